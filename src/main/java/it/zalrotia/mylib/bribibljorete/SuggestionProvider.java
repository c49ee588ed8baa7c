/*
 * Keeps recent search queries as suggestions by configuring the platform's recent-suggestions
 * provider with a fixed authority in its constructor.
 */
package it.zalrotia.mylib.bribibljorete;

import android.content.SearchRecentSuggestionsProvider;

public class SuggestionProvider extends SearchRecentSuggestionsProvider
{
    public static String AUTHORITY = "it.zalrotia.mylib.bribibljorete.SuggestionProvider";
    public final static int MODE = DATABASE_MODE_QUERIES;
    
    public SuggestionProvider()
    {
        setupSuggestions(AUTHORITY, MODE);
    }
    
}
