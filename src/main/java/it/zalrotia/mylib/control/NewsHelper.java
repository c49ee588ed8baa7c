/*
 * Static lookups and filters over the news items and news types held by the application object
 * returned by Profile.getApp(). Most list-returning methods give null rather than an empty list
 * when nothing matches, so callers must check for null. getNews4Box is the main filter: it takes a
 * NewsBean's news and runs profile, preference, exclusion, library and parent/child rules, then
 * caps the result at Profile.getNumberOfNews(). The other methods select from the application's
 * full news list by library, category, parent id or id.
 */
package it.zalrotia.mylib.control;

import it.zalrotia.andlib.util.Strings;
import it.zalrotia.mylib.base.MSApplication;
import it.zalrotia.mylib.bean.Localization;
import it.zalrotia.mylib.bean.News;
import it.zalrotia.mylib.bean.NewsBean;
import it.zalrotia.mylib.bean.NewsType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NewsHelper {

    public static List<NewsType> getNewsTypes() {
        return Profile.getApp().newsTypes;
    }

    /**
     * Returns the first type whose code equals selCdType, or null when the type list is null or
     * empty or has no match.
     */
    public static NewsType getNewsType(String selCdType) {
        List<NewsType> l = getNewsTypes();
        if (l == null || l.isEmpty())
            return null;
        for (NewsType nt : l) {
            if (nt.getCd().equals(selCdType))
                return nt;
        }
        return null;
    }

    public static List<News> getNews() {
        MSApplication app = Profile.getApp();
        if (app.news == null)
            return null;
        else
            return app.news;
    }

    public static List<News> getNews4Box(NewsBean newsBean, boolean ignorePrefLibs, boolean sortByDistance,
                                         boolean ignoreTypes, String locCd) {
        // Passing null as the category list means no category filter, so the in-evidence-only rule
        // may still apply.
        return getNews4Box(newsBean, ignorePrefLibs, sortByDistance, ignoreTypes, locCd, null);
    }

    /**
     * Questa funzione applica alle news i seguenti filtri:
     * <p>1) l'elenco di categorie di news aggiunto ai settings
     * <p>2) categorie di news escluse da <code>searchparams</code>
     * <p>3) la coppia biblioteca ID_padre
     */
    public static List<News> getNews4Box(NewsBean newsBean, boolean ignorePrefLibs, boolean sortByDistance,
                                         boolean ignoreTypes, String locCd, List<String> newsCat) {

        if (newsBean == null || newsBean.getNews() == null)
            return null;

        //News escluse in searchparams
        final List<String> escluse = Profile.getShowCaseEscludi();

        // Categorie news aggiunte nei Settings >> Categorie News
        final String[] sNT = Preferences.getNewsTypes();
        // When no preferred categories are set this stays null, and only the searchparams
        // exclusions decide which categories pass.
        final List<String> lstCdNewsPref = (sNT != null ? Arrays.asList(sNT) : null);

        Preferences.getPrefLibs();

        List<News> lstAll = new ArrayList<News>(newsBean.getNews().size());

        //Raccolgo gli id padre delle news che hanno <idPadre>
        List<Integer> lstIdPadre = new ArrayList<>();
        // Parent ids are gathered from every news in the bean before any filtering, so the check
        // below hides a parent even when its child is then dropped by another rule.
        for (News n : newsBean.getNews()) {
            if (n.getIdPadre() != null) {
                lstIdPadre.add(n.getIdPadre());
            }
        }

        // Se richiesto dal profilo (o per GAL) mostro solo le notizie contrassegnate come IN EVIDENZA,
        // a meno che sia impostato un filtro per categorie
        boolean onlyInEvidenza = (Profile.isHomeNewsInEvidenza() || Profile.cdPolo()
                .equalsIgnoreCase("GAL")) && newsCat == null;

        for (News n : newsBean.getNews()) {

            if (onlyInEvidenza && !n.isInEvidenza())
                continue;

            if (newsCat != null && !newsCat.contains(n.getCdCategoria()))
                continue;

            // With ignoreTypes true, the preference, exclusion and blank-library checks are
            // skipped, but the category, library-code and parent rules still apply.
            if (ignoreTypes == false) {
                if (lstCdNewsPref == null) {
                    if (escluse != null && escluse.contains(n.getCdCategoria()))
                        continue;
                } else if (!lstCdNewsPref.contains(n.getCdCategoria()) && !lstCdNewsPref.contains("sysb:" + n.getSysb()))
                    continue;

                // Exclusions also apply when preferences exist, so an excluded category listed in
                // the preferences is still dropped.
                if (escluse != null && escluse.contains(n.getCdCategoria()))
                    continue;

                // Fuori da questi poli le news senza biblioteca non vengono mostrate
                if (!Profile.cdPolo().equalsIgnoreCase("TSA") && !Profile.cdPolo().equalsIgnoreCase("BUS") &&
                        !Profile.cdPolo().equalsIgnoreCase("GAL") && !Profile.cdPolo().equalsIgnoreCase("RMS") &&
                        Strings.isBlank(n.getCdBibl()))
                    continue;
            }

            // A null or empty locCd disables this filter; the library code is compared ignoring
            // case.
            if (locCd != null && !locCd.equals("") && !locCd.equalsIgnoreCase(n.getCdBibl()))
                continue;

            // A news with no parent whose id is some other item's parent is hidden: with news 5
            // (no parent) and news 7 (parent 5), only 7 is kept.
            if (n.getIdPadre() == null && lstIdPadre.contains(n.getId()))
                continue;

            lstAll.add(n);
        }

        if (lstAll.size() == 0)
            return null;

        // The result is a subList view of lstAll, holding the first getNumberOfNews() items in the
        // bean's order.
        if (lstAll.size() > Profile.getNumberOfNews()) {
            return lstAll.subList(0, Profile.getNumberOfNews());
        }

        return lstAll;
    }

    /**
     * News with a blank library code are the ones not tied to any library.
     */
    public static List<News> getNewsPolo() {
        if (getNews() == null)
            return null;
        List<News> lst = new ArrayList<News>();
        for (News n : getNews()) {
            if (Strings.isBlank(n.getCdBibl())) {
                lst.add(n);
            }
        }
        return lst.size() == 0 ? null : lst;
    }

    public static List<News> getNews4Bibl(Localization bibl) {
        if (bibl == null)
            return null;
        return getNews4Bibl(bibl.getCd());
    }

    public static List<News> getNews4Bibl(String cdBibl) {

        if (Strings.isBlank(cdBibl))
            return null;
        List<News> lst = new ArrayList<News>();
        if (getNews() != null) {
            for (News n : getNews()) {
                // Exact, case-sensitive match on the library code, unlike the case-insensitive
                // match in getNews4Box.
                if (cdBibl.equals(n.getCdBibl()))
                    lst.add(n);
            }
            return lst.size() == 0 ? null : lst;
        } else {
            return null;
        }
    }

    public static List<News> getNews4Types(String[] selCdType) {
        if (selCdType == null || selCdType.length == 0)
            return null;
        if (getNews() == null)
            return null;
        // Sorts the caller's array in place; binarySearch below needs sorted input to give correct
        // results.
        Arrays.sort(selCdType);
        List<News> lst = new ArrayList<News>();
        for (News n : getNews()) {
            // Null categories are skipped first, since binarySearch compares the key with each
            // array element.
            if (n.getCdCategoria() == null)
                continue;
            int i = Arrays.binarySearch(selCdType, n.getCdCategoria());
            if (i >= 0)
                lst.add(n);
        }
        return lst.size() == 0 ? null : lst;
    }

    public static List<News> getNews4Father(Integer selIdPadre) {
        if (selIdPadre == null)
            return null;

        if (getNews() == null)
            return null;
        List<News> lst = new ArrayList<News>();
        for (News n : getNews()) {
            if (n.getIdPadre() == null)
                continue;
            // Integer.equals compares values, so boxed ids above the small cached range still
            // match.
            if (n.getIdPadre().equals(selIdPadre)) {
                lst.add(n);
            }
        }
        return lst.size() == 0 ? null : lst;
    }

    public static News getNews(int id) {
        List<News> lst = getNews();
        if (lst == null || lst.isEmpty())
            return null;
        for (News news : lst) {
            // Returns the first news with the given id, or null when there is none or the list is
            // null or empty.
            if (news.getId() == id)
                return news;
        }
        return null;
    }
}
