package it.zalrotia.mylib.bean.readersituation;

import it.zalrotia.mylib.bean.Localization;
import it.zalrotia.mylib.bean.Suggestion;
import it.zalrotia.mylib.control.Profile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Contiene una lista di SuggGroup.LocGroup che contengono ognuno una lista di oggetti {@link it.zalrotia.mylib.bean.Suggestion}
 */
public class SuggGroup {
    private Map<String, LocGroup> locs = new HashMap<String, LocGroup>();

    /**
     * Restituisce la lista dei LocGroup le cui location sono presenti nel profilo.
     *
     * @return La lista dei LocGroup le cui location sono presenti nel profilo
     */
    public List<LocGroup> getLocs() {
        List<LocGroup> list = new ArrayList<LocGroup>();
        Set<String> keys = locs.keySet();
        String[] cds = keys.toArray(new String[]{});
        List<Localization> oProfileLocs = Profile.getLocs();
        for (int i = 0; i < cds.length; i++) {
            for (Localization aLoc : oProfileLocs) {
                if (aLoc.getCd().endsWith(cds[i])) {
                    list.add(locs.get(cds[i]));
                    break;
                }
            }
        }
        return list;
    }

    /**
     * Restituisce il LocGroup contrassegnato da cdLoc
     *
     * @param cdLoc Il codice della location attraversata dalla suggestion.
     * @return Il LocGroup contrassegnato dal codice della location. {@code null} altrimenti.
     */
    public SuggGroup.LocGroup get(final String cdLoc) {
        for (LocGroup loc : getLocs()) {
            if (loc.cd.equals(cdLoc)) {
                return loc;
            }
        }
        return null;
    }

    /**
     * Aggiunge un LocGroup alla lista dei LocGroup.
     *
     * @param locCD    Il codice della location a cui il LocGroup corrisponde.
     * @param locGroup Il gruppo di {@link Suggestion} che hanno la stessa location.
     */
    public void set(final String locCD, final SuggGroup.LocGroup locGroup) {
        this.locs.put(locCD, locGroup);
    }

    /**
     * Rimuove una suggestion dalla lista dei SuggGroup.LocGroup.
     * Se la lista {@link SuggGroup.LocGroup#suggs} di un {@link SuggGroup.LocGroup} diventa vuota rimuove anche il
     * LocGroup.
     *
     * @param sugg La suggestion da rimuovere.
     */
    public void removeSugg(final Suggestion sugg) {
        List<LocGroup> list = getLocs();
        String suggId = sugg.getId();

        for (Iterator<LocGroup> iterator = list.iterator(); iterator.hasNext(); ) {
            LocGroup group = iterator.next();

            for (Iterator<Suggestion> suggIterator = group.suggs.iterator(); suggIterator.hasNext(); ) {
                Suggestion groupSugg = suggIterator.next();

                if (groupSugg.getId().equalsIgnoreCase(suggId)) {
                    suggIterator.remove();
                    if (group.suggs.isEmpty()) {
                        iterator.remove();
                        locs.values().remove(group);
                    }
                    return;
                }
            }
        }
    }

    /**
     * @return La dimensione di questo set di SuggGroup
     */
    public int getSize() {
        return getLocs().size();
    }

    /**
     * Contiene una lista di suggestions con la stessa location
     */
    public class LocGroup {
        public List<Suggestion> suggs;
        public String cd;

        public LocGroup(String locCD) {
            cd = locCD;
            suggs = new ArrayList<Suggestion>();
        }
    }
}
