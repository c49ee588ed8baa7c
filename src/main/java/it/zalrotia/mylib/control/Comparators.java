/*
 * Orders localization codes for sorting: blank codes go after every non-blank one, and non-blank
 * codes compare by their descriptions fetched through Profile, ignoring case.
 */
package it.zalrotia.mylib.control;

import it.zalrotia.andlib.util.Strings;
import it.zalrotia.mylib.bean.Localization;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class Comparators
{
    /** Comparator for localization codes: blank codes go last, the others
     * are sorted by description.
     */
    public static class Locs implements Comparator<String>
    {
        private List<String> locs;
        private boolean sortLibByDist;
        private String[] prefLibs;
        
        public Locs()
        {
            locs = new ArrayList<String>();
            for(Localization loc:Profile.getLocs())
            {
                locs.add(loc.getCd());
            }
            // Arrays.sort orders the returned array in place.
            prefLibs = Preferences.getPrefLibs();
            Arrays.sort(prefLibs);
            sortLibByDist = Profile.getSortLibByDist();
        }
        
        @Override
        public int compare(String str1, String str2)
        {
            // Blank means Strings.isBlank, so two blank codes compare equal.
            if(Strings.isBlank(str1) && Strings.isBlank(str2))
            {
                return 0;
            }
            if(Strings.isBlank(str1))
            {
                return 1;
            }
            if(Strings.isBlank(str2))
            {
                return -1;
            }
            
            // Profile.getLoc must return a localization for each non-blank code. Example:
            // descriptions "beta" and "Alpha" give a positive result, so "Alpha" sorts first.
            return Profile.getLoc(str1).getDs().compareToIgnoreCase(Profile.getLoc(str2).getDs());
        }
    };
}
