/*
 * Stores recent search queries in a suggestions provider whose authority is the app package name
 * plus ".SuggestionProvider".
 */
package it.zalrotia.mylib.control;

import android.app.Activity;
import android.content.SearchRecentSuggestionsProvider;

import it.zalrotia.mylib.activities.AHome;

public class SuggestionProvider extends SearchRecentSuggestionsProvider {
    public static final int MODE = SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES;

    public SuggestionProvider(Activity activity) {
        setupSuggestions(getAuthority(activity), MODE);
    }

    public SuggestionProvider() {
    }

    @Override
    public boolean onCreate() {
        // This setup must come before super.onCreate, which relies on the authority and mode set
        // here.
        setupSuggestions(getContext().getPackageName() + ".SuggestionProvider", MODE);
        return super.onCreate();
    }

    /**
     * For package "a.b" this gives "a.b.SuggestionProvider", the same string onCreate builds.
     */
    public static String getAuthority(Activity activity) {
        return activity.getApplication().getPackageName() + ".SuggestionProvider";
    }
}
