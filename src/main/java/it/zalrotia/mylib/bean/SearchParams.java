/*
 * Holds the parameters of one catalogue search and turns them into a request URL. An instance is
 * built empty, from a non-blank query, from a search Intent's extras, or from a Parcel. Sorting,
 * result count, the preferred-library flag and the search filter may stay unset; their getters
 * then fall back to Preferences. getURL returns a custom URL when one is set, and otherwise fills
 * placeholder tokens in the Profile.listQuery() template through one of two builders that Profile
 * selects. The nested StatusFacet records facet selections, which the facet helpers toggle and the
 * forSY builder reads.
 */
package it.zalrotia.mylib.bean;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import it.zalrotia.andlib.SLog;
import it.zalrotia.andlib.util.Strings;
import it.zalrotia.mylib.R;
import it.zalrotia.mylib.activities.AHome;
import it.zalrotia.mylib.control.Preferences;
import it.zalrotia.mylib.control.Profile;
import it.zalrotia.mylib.interfaces.WSConstants;
import it.zalrotia.mylib.util.Signature;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

public class SearchParams implements Parcelable {

    //intent for srp parcelable
    public final static String KEY = "SEARCH_PARAMS";

    //intent for srp bundle
    public static final String PREF_LIBS = "PREF_LIBS";
    /**
     * Bundle keys read by the Intent constructor and written by toBundle. FIELD, SORTING, QUERY,
     * FACCETTE, SIGNATURE, LOCALE and SIZE also serve as the placeholder tokens that forSY and
     * forOPAC search for in the server template.
     */
    public static final String FIELD = "FIELD";
    public static final String SORTING = "SORTING";
    public static final String MAXRES = "MAXRES";
    public static final String FILTER = "SEARCH_FILTER";
    public static final String QUERY = "QUERY";
    public static final String CUSTOM_PATH = "PATH";
    public static final String FACCETTE = "FACCETTE";
    public static final String SIGNATURE = "SIGNATURE";
    public static final String LIBRARIES = "LIBS";
    public static final String SUGGLETTURA = "SUGGLETTURA";
    public static final String NAMEDSEARCH = "NAMEDSEARCH";
    public static final String LOCALE = "LOCALE";
    public static final String SDL_TITOLO = "SDL_TITOLO";
    public static final String SDL_AUTORE = "SDL_AUTORE";
    public static final String SDL_DS = "SDL_DS";
    public static final String SDL_ID_ENT = "SDL_ID_ENT";
    public static final String CURRENT_PAGE = "CP";
    public static final String SIZE = "SIZE";

    public static final String ADVANCED_EDS_DATE_FROM = "ADVANCED_EDS_DATE_FROM";
    public static final String ADVANCED_EDS_DATE_TO = "ADVANCED_EDS_DATE_TO";
    public static final String ADVANCED_EDS_FULLTEXT = "ADVANCED_EDS_FULLTEXT";

    /**
     * getSorting returns one of these values, and it is used as an index into WSConstants.SORT
     * when a template contains the SORTING token.
     */
    public final static int SORT_RANKING = 0;
    public final static int SORT_TITLE = 1;
    public final static int SORT_AUTHOR = 2;
    public final static int SORT_YEAR = 3;

    private String query, field;
    /**
     * Boxed so that null, like -1, means "not chosen"; getSorting and getMaxRes resolve that case
     * through Preferences.
     */
    private Integer sorting, maxRes;
    private String customURL;
    private ArrayList<StatusFacet> facets;
    private String[] libraries;
    /**
     * Null means "use the stored preference", which getFilterByPrefLibs resolves.
     */
    private Boolean filterByPrefLibs;
    private SearchFilter filter;
    /**
     * Not written to the Parcel or the Bundle, so a copy made through either starts again at page
     * 0.
     */
    private int currentPage = 0; //0 based

    private String advancedEDSDate;
    private boolean advancedEDSFullText;

    private String namedSearchCd;

    private String sdlTitolo, sdlAutore, sdlDs;

    public SearchParams() {
        facets = new ArrayList<>();
    }

    /**
     * Reads values in exactly the order writeToParcel writes them; changing one side without the
     * other shifts every later value. Only these nine fields are carried, so the page, EDS,
     * named-search and sdl values come back at their defaults.
     */
    public SearchParams(Parcel in) {
        ClassLoader loader = getClass().getClassLoader();

        query = in.readString();
        sorting = (Integer) in.readValue(loader);
        field = (String) in.readValue(loader);
        maxRes = (Integer) in.readValue(loader);
        customURL = (String) in.readValue(loader);
        facets = in.createTypedArrayList(StatusFacet.CREATOR);
        libraries = in.createStringArray();
        filterByPrefLibs = (Boolean) in.readValue(loader);
        filter = in.readParcelable(loader);
    }

    /**
     * A blank query would make both URL builders return null, so it is rejected here with a plain
     * Exception.
     */
    public SearchParams(String query) throws Exception {
        facets = new ArrayList<>();
        if (Strings.isBlank(query))
            throw new Exception("Query is blank");
        this.query = query;
    }

    public SearchParams(Intent dataIntent) {
        facets = new ArrayList<>();

        // With no extras every field except facets stays null, and the getters later fall back to
        // Preferences.
        if (dataIntent == null || dataIntent.getExtras() == null)
            return;

        query = dataIntent.getStringExtra(SearchManager.QUERY);

        Bundle app_data = dataIntent.getExtras();
        // A search started through SearchManager carries the app's own values nested under
        // APP_DATA; when that bundle is present it replaces the top-level extras for every key
        // below, while the query itself is still read from the top level.
        Bundle bSearch = app_data.getBundle(SearchManager.APP_DATA);
        if (bSearch != null)
            app_data = bSearch;

        field = app_data.getString(FIELD);

        // Presence is tested with get(), so a missing key means the stored preference is used. A
        // present value that is not an int makes getInt return -1, which getSorting also treats as
        // unset; MAXRES below follows the same pattern.
        if (app_data.get(SORTING) != null)
            sorting = app_data.getInt(SORTING, -1);
        else
            sorting = Preferences.getSortType();

        if (app_data.get(MAXRES) != null)
            maxRes = app_data.getInt(MAXRES, -1);
        else
            maxRes = Preferences.getMaxRes();

        customURL = app_data.getString(CUSTOM_PATH);

        // Only replaces the empty list when the key is present, so facets stays non-null.
        if (app_data.getParcelableArrayList(FACCETTE) != null)
            facets = app_data.getParcelableArrayList(FACCETTE);

        libraries = app_data.getStringArray(LIBRARIES);

        if (app_data.get(PREF_LIBS) != null)
            filterByPrefLibs = app_data.getBoolean(PREF_LIBS, false);
        else
            filterByPrefLibs = Preferences.getFilterByPrefLibs();

        if (app_data.get(FILTER) != null)
            filter = app_data.getParcelable(FILTER);
        else
            filter = Preferences.getSearchFilter();
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        // The order must match the Parcel constructor. writeValue is used for the boxed and
        // nullable fields, so a null round-trips as null.
        dest.writeString(query);
        dest.writeValue(sorting);
        dest.writeValue(field);
        dest.writeValue(maxRes);
        dest.writeValue(customURL);
        dest.writeTypedList(facets);
        dest.writeStringArray(libraries);
        dest.writeValue(filterByPrefLibs);
        dest.writeParcelable(filter, i);
    }

    //all facet
    public ArrayList<StatusFacet> getFacets() {
        return facets;
    }

    //only active
    public ArrayList<StatusFacet> getActiveFacets() {
        // Builds a new list, but it holds the same StatusFacet objects, so toggling an entry
        // changes this instance too.
        ArrayList<StatusFacet> activeFacets = new ArrayList<>();

        for (StatusFacet facet : facets)
            if (facet.isActive())
                activeFacets.add(facet);

        return activeFacets;
    }

    public void setFacets(ArrayList<StatusFacet> facets) {
        // Keeps the caller's list itself rather than a copy, and accepts null, which the count
        // helpers treat as empty.
        this.facets = facets;
    }

    public String[] getLibraries() {
        return libraries;
    }

    public URL getURL() {

        // A custom URL takes priority over the profile template. If it is malformed, the error is
        // logged and null is returned, with no fallback to the template.
        if (customURL != null)
            try {
                return new URL(customURL);
            } catch (Exception e) {
                SLog.e(e);
                return null;
            }

        // Profile decides which template style applies: forSY builds one encoded search
        // expression, and forOPAC fills separate parameters.
        if (Profile.isZalrotiaYOU())
            return forSY();
        else
            return forOPAC();
    }

    private URL forSY() {

        String query = Profile.listQuery();
        URL url;

        // Returns null when there is no template or no usable query text.
        if (query == null || this.query == null || Strings.isBlank(this.query))
            return null;

        // Collects the whole search expression, then encodes it once as a single value that
        // replaces the QUERY token.
        if (query.contains(QUERY)) {
            StringBuilder queryToEncode = new StringBuilder();
            StringBuilder qFacet = new StringBuilder();

            // Only EAN_8 and EAN_13 fields get the ISBN: prefix.
            if (isISBN(field))
                queryToEncode.append("ISBN:");

            queryToEncode.append(this.query);

            if (getActiveFacetCount() > 0) {
                for (StatusFacet facet : getFacets()) {
                    if (facet.isActive()) {
                        // Each active facet adds "group:idTerm,"; for example, group AUT with
                        // idTerm 42 and group LAN with idTerm 7 give "AUT:42,LAN:7,", keeping the
                        // trailing comma.
                        qFacet.append(facet.groupCd)
                                .append(":")
                                .append(facet.idTerm)
                                .append(",");
                    }
                }

                // The facet prefix from resources goes straight after the user text and before the
                // facet list.
                queryToEncode.append(AHome.activity.getResources().
                        getString(R.string.SY_facets) + qFacet.toString());
            }

            //get server query from manager

            String modQuery = Profile.serverQueryMod();
            if (modQuery != null) {
                // Makes sure a space separates the profile's extra clause from what came before.
                queryToEncode.append(modQuery.startsWith(" ") ? "" : " ").append(modQuery);
            }

            // explicit libraries win; otherwise fall back to the preferred ones if filtering is on
            String[] libs;
            if (libraries == null && getFilterByPrefLibs()) {
                libs = Preferences.getPrefLibs();
            } else
                libs = libraries;

            // For example, libs {"A","B"} appends " AND (BIB:A OR BIB:B)"; a null or empty array
            // adds no library clause.
            if (libs != null && libs.length > 0) {
                queryToEncode.append(" AND (");
                for (int i = 0; i < libs.length; i++) {
                    if (i == 0)
                        queryToEncode.append("BIB:").append(libs[i]);
                    else
                        queryToEncode.append(" OR BIB:").append(libs[i]);
                }
                queryToEncode.append(")");
            }

            // URLEncoder also encodes any "&" and "=" that the resource prefix contains.
            query = query.replaceAll(QUERY, URLEncoder.encode(queryToEncode.toString()));
            // Turns an encoded "&qfacet=" back into a literal one, so the facet list becomes its
            // own request parameter instead of part of the encoded query value.
            query = query.replace("%26qfacet%3D", "&qfacet=");
        }

        if (query.contains(SIZE)) {
            query = query.replaceAll(SIZE, String.valueOf(getMaxRes()));
        }

        if (query.contains(SORTING)) {
            // getSorting resolves unset values first, so the array index comes from either the
            // field or the stored preference.
            query = query.replaceAll(SORTING, WSConstants.SORT[getSorting()]);
        }

        if (query.contains(LOCALE)) {
            query = query.replaceAll(LOCALE, Locale.getDefault().getLanguage());
        }

        if (query.contains(FACCETTE))
            query = query.replaceAll(FACCETTE, Profile.isModActive(Profile.Module.FACCETTE) ? "S" : "N");

        if (query.contains(SIGNATURE))
            query = query.replaceAll(SIGNATURE, Signature.sign("SIGNATURE_SECRET_PLACEHOLDER", this.query));

        try {
            url = new URL(query);
        } catch (MalformedURLException e) {
            SLog.e(e);
            return null;
        }

        return url;
    }

    /**
     * Fills the same kind of template as forSY but takes a simpler path: libraries and facets are
     * not used, and the field becomes its own token.
     */
    private URL forOPAC() {

        String query = Profile.listQuery();
        URL url;

        if (query == null || Strings.isBlank(this.query))
            return null;

        if (query.contains(FIELD)) {
            // For example, EAN_13 gives "Isbn", "Titolo" is inserted as given, and a blank field
            // gives "LIBERA".
            if (Strings.isNotBlank(field) && isISBN(field))
                query = query.replaceAll(FIELD, "Isbn");
            else if (Strings.isNotBlank(field))
                query = query.replaceAll(FIELD, field);
            else
                query = query.replaceAll(FIELD, "LIBERA");
        }

        if (query.contains(QUERY)) {

            //get server query from manager

            String modQuery = Profile.serverQueryMod(), realModQuery = "";
            // Makes the extra parameters start with "&"; for example, "x=1" becomes "&x=1". That
            // text is added after the encoded query without being encoded itself.
            if (modQuery != null)
                realModQuery = (modQuery.startsWith("&") ? "" : "&") + modQuery;

            query = query.replaceAll(QUERY, URLEncoder.encode(this.query) + realModQuery);
        }

        if (query.contains(SORTING)) {
            query = query.replaceAll(SORTING, WSConstants.SORT[getSorting()]);
        }

        if (query.contains(SIZE)) {
            query = query.replaceAll(SIZE, String.valueOf(getMaxRes()));
        }

        if (query.contains(LOCALE)) {
            query = query.replaceAll(LOCALE, Locale.getDefault().getLanguage());
        }

        if (query.contains(SIGNATURE))
            query = query.replaceAll(SIGNATURE, Signature.sign("SIGNATURE_SECRET_PLACEHOLDER",
                    String.valueOf(getMaxRes())));

        try {
            url = new URL(query);
        } catch (MalformedURLException e) {
            SLog.e(e);
            return null;
        }

        return url;
    }

    public boolean isISBN(String field) {

        // True only for the exact, case-sensitive values EAN_8 and EAN_13.
        return (Strings.isNotBlank(field) && (field.equals("EAN_8") || field.equals("EAN_13")));
    }

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setCustomURL(String url) {
        customURL = url;
    }


    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getSorting() {
        // Does not store the fallback, so a later change to the preference takes effect here until
        // setSorting is called.
        return sorting == null || sorting.equals(-1) ? Preferences.getSortType() : sorting;
    }

    public void setSorting(int sorting) {
        this.sorting = sorting;
        // Also saves the value as the default sort for later searches.
        Preferences.setSortType(sorting);
    }

    public int getMaxRes() {
        // Unlike getSorting, this stores the preference value in the field, so later preference
        // changes no longer affect this instance.
        if (maxRes == null || maxRes.equals(-1))
            maxRes = Preferences.getMaxRes();

        return maxRes;
    }

    public void setMaxRes(int maxRes) {
        this.maxRes = maxRes;
    }

    public void setMaxRes(final int maxRes, final boolean save) {
        setMaxRes(maxRes);

        // Saves to Preferences only when asked; the single-argument setter changes this search
        // alone.
        if (save)
            Preferences.setMaxRes(maxRes);
    }

    public boolean getFilterByPrefLibs() {
        return filterByPrefLibs == null ? Preferences.getFilterByPrefLibs() : filterByPrefLibs;
    }

    public void setFilterByPrefLibs(boolean filterByPrefLibs) {
        this.filterByPrefLibs = filterByPrefLibs;
    }

    public void setFilterByPrefLibs(final boolean filterByPrefLibs, final boolean save) {
        setFilterByPrefLibs(filterByPrefLibs);

        if (save)
            Preferences.setFilterByPrefLibs(filterByPrefLibs);
    }

    //
    //facets
    //
    public void setStatusFacet(String groupCode, String groupDesc, String facetCode,
                               int numResults, int id, boolean isActive) {

        // Recreates the list, since setFacets may have set it to null.
        if (facets == null)
            facets = new ArrayList<>();

        StatusFacet facet = getStatusFacet(groupCode, facetCode);

        // A match on group and facet code (case-insensitive) only changes its active flag; the new
        // description, count and id are ignored.
        if (facet == null)
            facets.add(new StatusFacet(groupCode, groupDesc, facetCode, numResults, id, isActive));
        else
            //update active status
            facet.isActive(isActive);
    }

    public boolean isFacetGroupActive(String groupCode) {

        if (facets == null || groupCode == null)
            return false;

        // True as soon as any facet in the group is active; inactive entries do not count.
        for (StatusFacet topUpFacet : facets)
            if (groupCode.equalsIgnoreCase(topUpFacet.groupCd) && topUpFacet.isActive())
                return true;

        return false;
    }

    public boolean isFacetActive(String groupCode, String facetCode) {

        StatusFacet facet = getStatusFacet(groupCode, facetCode);
        return facet != null && facet.isActive();
    }

    /**
     * Counts every recorded facet, active or not; getActiveFacetCount counts only the active ones.
     */
    public int getUsedFacetCount() {

        if (facets == null)
            return 0;

        return facets.size();
    }

    public int getActiveFacetCount() {

        if (facets == null)
            return 0;

        int counter = 0;

        for (StatusFacet facet : facets)
            if (facet.isActive())
                counter++;

        return counter;
    }

    public StatusFacet getStatusFacet(int position) {

        // The position must be within the list bounds; only a null list gives null.
        return (facets != null) ? facets.get(position) : null;
    }

    public int getStatusFacetsSize() {
        // Unlike the other helpers, this does not check for a null list.
        return facets.size();
    }

    public StatusFacet getStatusFacet(String groupCode, String facetCode) {

        if (facets == null || groupCode == null || facetCode == null)
            return null;

        // Returns the first entry whose group and facet codes both match, ignoring case.
        for (StatusFacet topUpFacet : facets)
            if (groupCode.equalsIgnoreCase(topUpFacet.groupCd) &&
                    facetCode.equalsIgnoreCase(topUpFacet.facetCd))
                return topUpFacet;

        return null;
    }

    //
    //filter
    //
    public SearchFilter getSearchFilter() {
        // Stores the preference value on first read, so later reads return the same object.
        filter = filter == null ? Preferences.getSearchFilter() : filter;

        return filter;
    }

    public void setSearchFilter(SearchFilter filter) {
        this.filter = filter;
    }

    //
    //advanced search (eds)
    //
    public String getAdvancedEDSDate() {
        return advancedEDSDate;
    }

    public void setAdvancedEDSDate(String advancedEDSDate) {
        this.advancedEDSDate = advancedEDSDate;
    }

    public boolean isAdvancedEDSFullText() {
        return advancedEDSFullText;
    }

    public void setAdvancedEDSFullText(boolean advancedEDSFullText) {
        this.advancedEDSFullText = advancedEDSFullText;
    }

    //
    //named search
    //
    public String getNamedSearchCd() {
        return namedSearchCd;
    }

    public void setNamedSearchCd(String namedSearchCd) {
        this.namedSearchCd = namedSearchCd;
    }

    //
    //sdl
    //
    public String getSdlTitolo() {
        return sdlTitolo;
    }

    public void setSdlTitolo(String sdlTitolo) {
        this.sdlTitolo = sdlTitolo;
    }

    public String getSdlAutore() {
        return sdlAutore;
    }

    public void setSdlAutore(String sdlAutore) {
        this.sdlAutore = sdlAutore;
    }

    public String getSdlDs() {
        return sdlDs;
    }

    public void setSdlDs(String sdlDs) {
        this.sdlDs = sdlDs;
    }

    //
    //helper
    //
    public Bundle toBundle() {

        Bundle bundle = new Bundle();

        // The lowercase form of QUERY is the same key as SearchManager.QUERY, which the Intent
        // constructor reads from the top-level extras.
        bundle.putString(QUERY.toLowerCase(), query);
        bundle.putString(FIELD, field);
        // -1 marks an unset value; read back, it is treated as unset and resolved through
        // Preferences. MAXRES below works the same way.
        bundle.putInt(SORTING, sorting != null ? sorting : -1);
        bundle.putInt(MAXRES, maxRes != null ? maxRes : -1);
        bundle.putString(CUSTOM_PATH, customURL);

        bundle.putParcelableArrayList(FACCETTE, facets);
        bundle.putStringArray(LIBRARIES, libraries);
        // A null flag is written as false, so after a round trip this search filters explicitly
        // instead of following the preference.
        bundle.putBoolean(PREF_LIBS, filterByPrefLibs != null ? filterByPrefLibs : false);
        bundle.putParcelable(FILTER, filter);

        return bundle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<SearchParams> CREATOR = new Parcelable.Creator<SearchParams>() {

        public SearchParams createFromParcel(Parcel parcel) {
            return new SearchParams(parcel);
        }

        public SearchParams[] newArray(int size) {
            return new SearchParams[size];
        }
    };

    //
    // inner class
    //
    public static class StatusFacet implements Parcelable {

        /**
         * groupCd and facetCd identify the facet in lookups, idTerm is the value forSY sends, and
         * occurrences holds the result count passed to the constructor.
         */
        public String groupCd, facetDs, facetCd;
        public int occurrences, idTerm;

        // 1 = active, 0 = inactive
        private int active = 1;

        public StatusFacet(String groupCd, String facetDs, String facetCd, int numResults, int id, boolean isActive) {
            this.groupCd = groupCd;
            this.facetDs = facetDs;
            this.facetCd = facetCd;
            this.occurrences = numResults;
            this.idTerm = id;
            this.active = isActive ? 1 : 0;
        }

        /**
         * Must read in the same order that writeToParcel writes.
         */
        public StatusFacet(Parcel in) {
            groupCd = in.readString();
            facetDs = in.readString();
            facetCd = in.readString();
            occurrences = in.readInt();
            idTerm = in.readInt();
            active = in.readInt();
        }

        public boolean isActive() {
            return active == 1;
        }

        /**
         * Setter overload of isActive; it stores 1 or 0 rather than the boolean.
         */
        public void isActive(boolean isActive) {
            this.active = isActive ? 1 : 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int i) {
            dest.writeString(groupCd);
            dest.writeString(facetDs);
            dest.writeString(facetCd);
            dest.writeInt(occurrences);
            dest.writeInt(idTerm);
            dest.writeInt(active);
        }

        public static final Parcelable.Creator<StatusFacet> CREATOR = new Parcelable.Creator<StatusFacet>() {

            public StatusFacet createFromParcel(Parcel parcel) {
                return new StatusFacet(parcel);
            }

            public StatusFacet[] newArray(int size) {
                return new StatusFacet[size];
            }
        };
    }
}
