/*
 * Reads and writes user settings in the SharedPreferences returned by Profile.getPreferences, one
 * key per setting, with a default returned when a key is missing. Writers use apply, so values are
 * stored asynchronously but are visible to later reads in the same process. getPrefLibs reads its
 * list from LibraryUserPrefs, while setPrefLibs and isPrefLibs use the PREF_LIBS key. The static
 * filterByPrefLibsThisTime can override the stored library-filter setting for the whole process.
 */
package it.zalrotia.mylib.control;

import android.content.SharedPreferences;

import it.zalrotia.andlib.util.Strings;
import it.zalrotia.mylib.bean.SearchFilter;

import org.apache.commons.lang3.text.StrMatcher;
import org.apache.commons.lang3.text.StrTokenizer;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Gestisce tutte le preferenze utente
 *
 */
public class Preferences {

    final public static String MAX_RESULTS = "pref_max_results";
    final public static String SORT_TYPE = "pref_sort_type";
    final public static String PREF_LIBS_FILTER = "pref_pref_libs_mode";
    final public static String PREF_LIBS = "pref_def_bib";
    final public static String NEWS_TYPES = "pref_news_types";
    final public static String SEARCH_FILTER = "pref_search_filter";

    /**
     * Null means no override; any non-null value wins over the stored setting in
     * getFilterByPrefLibsAndSettings until it is set back to null.
     */
    public static Boolean filterByPrefLibsThisTime;

    public static int getMaxRes() {
        SharedPreferences prefs = Profile.getPreferences();
        // Falls back to 60 results when no value has been stored.
        return prefs.getInt(MAX_RESULTS, 60);
    }

    public static void setMaxRes(int i) {
        Profile.getPreferences().edit().putInt(MAX_RESULTS, i).apply();
    }

    public static void clearMaxRes() {
        Profile.getPreferences().edit().remove(MAX_RESULTS).apply();
    }

    public static String[] getPrefLibs() {
        JSONArray arr = LibraryUserPrefs.getBiblioPREF();
        // A missing or empty list returns an empty array, never null.
        if (arr == null || arr.length() == 0) {
            return new String[0];
        }

        // Entries are joined with commas so the tokenizer below can split them again.
        StringBuilder cds = new StringBuilder();

        if (arr != null && arr.length() > 0) {
            for (int i = 0; i < arr.length(); i++) {
                try {
                    if (i == 0) {
                        cds.append(arr.get(i));
                    } else {
                        cds.append(",");
                        cds.append(arr.get(i));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // The tokenizer splits on commas and trims spaces; for example the entries "A1" and " B2"
        // join to "A1, B2" and come back as {"A1", "B2"}.
        final StrTokenizer st = new StrTokenizer(cds.toString()).setDelimiterMatcher(StrMatcher.commaMatcher())
                .setTrimmerMatcher(StrMatcher.spaceMatcher());
        return st.getTokenArray();
    }

    public static void setPrefLibs(String[] cdbbls) {
        Profile.getPreferences().edit().putString(PREF_LIBS, Strings.fromArray(cdbbls)).apply();
    }

    public static boolean isPrefLibs() {
        SharedPreferences prefs = Profile.getPreferences();
        // True only when the key holds a non-blank string; a missing key reads as null and gives
        // false.
        return !Strings.isBlank(prefs.getString(PREF_LIBS, null));
    }

    public static boolean getFilterByPrefLibsAndSettings(){
        if(filterByPrefLibsThisTime != null)
            return filterByPrefLibsThisTime;
        return getFilterByPrefLibs();
    }

    public static boolean getFilterByPrefLibs() {
        SharedPreferences prefs = Profile.getPreferences();
        return prefs.getBoolean(PREF_LIBS_FILTER, false);
    }

    public static void setFilterByPrefLibs(boolean filter) {
        Profile.getPreferences().edit().putBoolean(PREF_LIBS_FILTER, filter).apply();
    }

    public static int getSortType() {
        SharedPreferences prefs = Profile.getPreferences();
        // When no sort type is stored, the profile's default sorting is used.
        return prefs.getInt(SORT_TYPE, Profile.getDefaultSorting());
    }

    public static void setSortType(int type) {
        Profile.getPreferences().edit().putInt(SORT_TYPE, type).apply();
    }

    public static String[] getNewsTypes() {
        SharedPreferences prefs = Profile.getPreferences();
        String cds = prefs.getString(NEWS_TYPES, null);
        // Returns null both when the key is missing and when it holds an empty string, which is
        // what setNewsTypes stores for a null or empty array.
        if (Strings.isBlank(cds))
            return null;
        return cds.split(",");
    }

    public static void setNewsTypes(String[] cds) {
        final StringBuilder builder = new StringBuilder();
        if (cds != null) {
            for (String cd : cds) {
                // Each code gets a trailing comma that is then removed once; for example {"a",
                // "b"} builds "a,b," and stores "a,b".
                builder.append(cd).append(",");
            }
            if (builder.length() > 0)
                builder.deleteCharAt(builder.length() - 1);
        }
        Profile.getPreferences().edit().putString(NEWS_TYPES, builder.toString()).apply();
    }

    public static SearchFilter getSearchFilter() {
        SharedPreferences prefs = Profile.getPreferences();
        String s = prefs.getString(SEARCH_FILTER, null);
        if (Strings.isBlank(s)) {
            return null;
        }
        // The filter round-trips through its toString form and the String constructor.
        return new SearchFilter(s);
    }

    public static void setSearchFilter(SearchFilter filter) {
        SharedPreferences.Editor ed = Profile.getPreferences().edit();
        // A null filter removes the key, so getSearchFilter then returns null.
        if (filter == null) {
            ed.remove(SEARCH_FILTER);
        } else
            ed.putString(SEARCH_FILTER, filter.toString());
        ed.apply();
    }

}
