/*
 * Keeps the list of preferred library names in a static JSONArray and stores it in one of two
 * places, depending on Credentials.hold(). When hold() is false, the list lives in the
 * "pref_def_bib" shared preference as comma-joined text. When it is true, each change is sent to
 * the server with an "updBibPref" request. Every setter and add/remove call ends in sync(), which
 * picks the destination, and mergeRemoteWithLocalLibs folds the locally stored names into the
 * server list before clearing the local preference. The second array, biblioPREST, is only held
 * and returned.
 */
package it.zalrotia.mylib.control;

import android.content.Intent;
import android.net.Uri;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import it.zalrotia.mylib.activities.AHome;
import it.zalrotia.mylib.bean.response.OKResponse;
import it.zalrotia.mylib.bean.response.Response;
import it.zalrotia.mylib.control.interactor.Interactor;

import org.json.JSONArray;
import org.json.JSONException;

public class LibraryUserPrefs {
    /**
     * When Credentials.hold() is true, this array is the only copy on the device, because
     * getBiblioPREF rereads the preference only in the other state.
     */
    private static JSONArray biblioPREF = new JSONArray();
    private static JSONArray biblioPREST = new JSONArray();

    public static JSONArray getBiblioPREF() {
        // When hold() is false, the array is rebuilt from the preference on every call; an empty
        // preference splits into [""], giving a one-element array that holds an empty string.
        if (!Credentials.hold()) {
            String biblist = Profile.getPreferences().getString("pref_def_bib", "");
            String[] biblist_arr = biblist.split(",");
            try {
                biblioPREF = new JSONArray(biblist_arr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return biblioPREF;
    }

    public static void setBiblioPREF(JSONArray biblioPREF) {
        LibraryUserPrefs.biblioPREF = biblioPREF;
        sync();
    }

    public static JSONArray getBiblioPREST() {
        return biblioPREST;
    }

    public static void setBiblioPREST(JSONArray biblioPREST) {
        LibraryUserPrefs.biblioPREST = biblioPREST;
    }

    public static void addBiblioPREF(String name) {
        try {
            // Membership is tested by substring search on the indented JSON text, so a name that
            // is part of an already stored name counts as present and is not added.
            if (!biblioPREF.toString(1).contains(name))
                biblioPREF.put(name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sync();
    }

    public static void removeBiblioPREF(String name) {
        for (int i = 0; i < biblioPREF.length(); i++) {
            try {
                if (biblioPREF.getString(i).equals(name))
                    biblioPREF.remove(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        sync();
    }

    public static boolean hasBiblioPREF(String name) {
        boolean has = false;
        try {
            // Uses the same substring test as addBiblioPREF, so it answers true for any name
            // contained in a stored entry.
            if (biblioPREF.toString(1).contains(name))
                has = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return has;
    }

    public static void mergeRemoteWithLocalLibs() {
        if (Credentials.hold()) {
            JSONArray jsonArray = pullRemoteLibs();
            // These are the names saved locally while hold() was false; they seed the merged list,
            // and remote names are appended to them.
            String list = Profile.getPreferences().getString("pref_def_bib", "");
            if (jsonArray != null && jsonArray.length() != 0) {
                // merge
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        // Example: with local "A,B" and remote ["B","C"], "B" is already contained
                        // and skipped and "C" is appended, giving "A,B,C"; with empty local text
                        // and remote ["X","Y"], the first item goes in without a leading comma,
                        // giving "X,Y".
                        if (!list.contains(jsonArray.getString(i)))
                            if (!jsonArray.getString(i).equals(""))
                                if (i == 0 && list.isEmpty())
                                    list = list.concat(jsonArray.getString(i));
                                else
                                    list = list.concat("," + jsonArray.getString(i));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
            Uri.Builder b = new Uri.Builder();
            Credentials.get(b);
            b.appendQueryParameter("ac", "updBibPref");
            b.appendQueryParameter("bb", list);
            // Sends the merged list to the server; setBiblioPREF below sends it again through
            // sync, since hold() is true in this branch.
            Interactor.getNewSSL(b, null);
            String[] split = list.split(",");
            // update local and remote storage
            JSONArray newJsonArray = new JSONArray();
            for (String aSplit : split) newJsonArray.put(aSplit);
            setBiblioPREF(newJsonArray);
            // With the key removed after the merge, a later merge starts from the server list
            // alone.
            Profile.getPreferences().edit().remove("pref_def_bib").apply();

            Intent intent = new Intent("biblio-sync");
            // The merged list travels as JSON text under the Intent.ACTION_SEND extra key to
            // receivers registered for "biblio-sync" through LocalBroadcastManager, using
            // AHome.activity as context.
            intent.putExtra(Intent.ACTION_SEND, newJsonArray.toString());
            LocalBroadcastManager.getInstance(AHome.activity).sendBroadcast(intent);
        }
    }

    /**
     * Returns the server response when hold() is true and null otherwise.
     */
    private static Response sync() {
        //This converts the JSONArray to one String with commas that separate the list elements.
        String biblist = "";
        if (Credentials.hold()) {
            Uri.Builder b = new Uri.Builder();
            Credentials.get(b);
            b.appendQueryParameter("ac", "updBibPref");
            for (int i = 0; i < biblioPREF.length(); i++)
                try {
                    // In this branch empty entries are left out, so ["A","","B"] becomes "A,B";
                    // the local branch below keeps them.
                    if (!biblioPREF.getString(i).equals(""))
                        if (i == 0)
                            biblist = biblist.concat(biblioPREF.getString(i));
                        else
                            biblist = biblist.concat("," + biblioPREF.getString(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            b.appendQueryParameter("bb", biblist);
            return Interactor.getNewSSL(b, null);
        } else {
            for (int i = 0; i < biblioPREF.length(); i++)
                try {
                    if (i == 0)
                        biblist = biblist.concat(biblioPREF.getString(i));
                    else
                        biblist = biblist.concat("," + biblioPREF.getString(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            // apply() writes asynchronously, and getBiblioPREF reads this key back on its next
            // call.
            Profile.getPreferences().edit().putString("pref_def_bib", biblist).apply();
            return null;
        }
    }

    private static JSONArray pullRemoteLibs() {
        Uri.Builder b = new Uri.Builder();
        // Returns null when Credentials.get returns false or the answer is not an OKResponse;
        // optJSONArray also yields null when "biblio_PREF" is absent, and the merge then adds
        // nothing.
        if (Credentials.get(b)) {
            b.appendQueryParameter("ac", "infoUser");
            Response response = Interactor.getNewSSL(b, null);
            if (response instanceof OKResponse) {
                return response.getContent().optJSONArray("biblio_PREF");
            }
        }
        return null;
    }
}
