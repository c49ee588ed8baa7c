/*
 * Groups movements in three levels: movement types, then locations within a type, then the
 * movements held by each location together with a status id. Each level's set stores into a
 * HashMap by code and clears a cached list, which is rebuilt the next time it is read. get scans
 * that list and compares each group's own cd, not the map key. Both inner classes are non-static,
 * so a TypeGroup is created through a TLMGroup instance and a LocGroup through a TypeGroup
 * instance.
 */
package it.zalrotia.mylib.bean.readersituation;

import it.zalrotia.mylib.bean.Movement;
import it.zalrotia.mylib.bean.MovementType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Ha una lista di TYPANDLOC ogni TLM a sua volta ha una lista di Location. Ogni Location ha una lista di Movs che
 * condividono lo stesso stato
 */
public class TLMGroup {
    private Map<String, TypeGroup> types = new HashMap<String, TypeGroup>();
    /**
     * Cached ordered view of types, rebuilt by getTypes whenever it is null.
     */
    private List<TypeGroup> oTypes;


    public TypeGroup get(final String typeCD) {
        for (TypeGroup aType : getTypes()) {
            if (aType.cd.equals(typeCD))
                return aType;
        }
        return null;
    }

    public void set(final String typeCD, final TypeGroup typeGroup) {
        this.types.put(typeCD, typeGroup);
        // Clears the cache so the next getTypes includes this entry.
        this.oTypes = null;
    }

    public int getSize() {
        return getTypes().size();
    }


    /**
     * The caller receives the cached list itself, so changes made to it persist until the next
     * set.
     */
    public List<TypeGroup> getTypes() {
        if (oTypes != null) {
          return oTypes;
        }

        oTypes = new ArrayList<TypeGroup>();
        String[] cds = types.keySet().toArray(new String[]{});
        // Orders types by the declaration order of MovementType.TYPE. A key that matches no enum
        // cd is left out, so get also returns null for it.
        for (MovementType.TYPE aType : MovementType.TYPE.values()) {
            for (int i = 0; i < cds.length; i++) {
                if (cds[i].equals(aType.cd)) {
                    oTypes.add(types.get(cds[i]));
                    break;
                }
            }
        }
        return oTypes;
    }

    public class TypeGroup {
        public String cd;
        private Map<String, LocGroup> locs;
        /**
         * Cached view of locs, cleared by set.
         */
        private List<LocGroup> oLocs;

        public TypeGroup(final String typeCD) {
            super();
            this.cd = typeCD;
            this.locs = new HashMap<String, LocGroup>();
        }

        public LocGroup get(final String locCD) {
            for (LocGroup loc : getLocs()) {
                if (loc.cd.equals(locCD)) {
                    return loc;
                }
            }
            return null;
        }

        public void set(final String locCD, final LocGroup locGroup) {
            this.locs.put(locCD, locGroup);
            oLocs = null;
        }

        public int getSize() {
            return getLocs().size();
        }

        /**
         * Unlike getTypes, the order here is simply the HashMap's iteration order.
         */
        public List<LocGroup> getLocs() {
            if (oLocs != null) {
                return oLocs;
            }

            oLocs = new ArrayList<LocGroup>();
            Set<String> keys = locs.keySet();
            String[] cds = keys.toArray(new String[]{});
            for (int i = 0; i < cds.length; i++) {
                oLocs.add(locs.get(cds[i]));
            }
            return oLocs;
        }

        public class LocGroup {
            public String cd;
            public String id;
            public List<Movement> movs;

            public LocGroup(String locCD, String statusId) {
                id = statusId;
                cd = locCD;
                movs = new ArrayList<Movement>();
            }
        }
    }
}
