/*
 * Builds a tabbed user panel whose first tab always hosts AMovements and whose second tab hosts
 * ASuggestions only when the suggestions module is active. It then selects the first tab and logs
 * a launch event to Firebase Analytics. The options menu is filled by OptionMenu.create, and the
 * search key is swallowed unless the search module is active.
 */
package it.zalrotia.mylib.activities;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.TabHost;

import com.google.firebase.analytics.FirebaseAnalytics;

import it.zalrotia.mylib.R;
import it.zalrotia.mylib.control.OptionMenu;
import it.zalrotia.mylib.control.Profile;

public class AUserPanel extends TabActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_panel);

        TabHost myTabHost = getTabHost(); //ci recuperiamo il tabhost componente

        //MOVIMENTI

        //creaiamo l'intent per AMovements
        Intent intentSitlet = new Intent().setClass(this, AMovements.class);

        //creiamo poi l'oggetto TabHost.tabSpec
        TabHost.TabSpec tabSpecSitlet = myTabHost
                .newTabSpec("sitlet")
                .setIndicator(getString(R.string.tabSitLet), getResources().getDrawable(R.drawable.ic_tab_movements))
                .setContent(intentSitlet);

        //aggiungiamo la nuova tab al tabHost
        myTabHost.addTab(tabSpecSitlet);

        // Child 0 is the movements tab because it is added first; only when cdPolo equals "BUS",
        // ignoring case, does it get a white background.
        if (Profile.cdPolo().equalsIgnoreCase("BUS"))
            myTabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.WHITE);


        //L'EVENTUALE TAB DEI SUGGERIMENTI
        if(Profile.isModActive(Profile.Module.SUGGESTIONS)){
            Intent intentSqg = new Intent().setClass(this, ASuggestions.class);
            TabHost.TabSpec tabSpecSqg = myTabHost
                    .newTabSpec("buyingSuggestions")
                    .setIndicator(getString(R.string.tabSugg), getResources().getDrawable(R.drawable.ic_tab_suggestions))
                    .setContent(intentSqg);

            myTabHost.addTab(tabSpecSqg);

            // Index 1 exists only inside this branch, since the suggestions tab is the second one
            // added.
            if (Profile.cdPolo().equalsIgnoreCase("BUS"))
                myTabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#C9E5FF"));
        }

        // Whether or not suggestions were added, the panel opens on the movements tab.
        myTabHost.setCurrentTab(0);


        // Each creation logs a SELECT_CONTENT event carrying this activity's class name, so the
        // event fires again whenever the activity is recreated.
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, "activity_launched");
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, getLocalClassName());
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "text");
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The value from OptionMenu.create is returned directly, so it decides whether Android
        // shows the menu.
        return OptionMenu.create(menu, this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With the search module active, every key, including search, goes to the default
        // handling.
        if(Profile.isModActive(Profile.Module.SEARCH))
            return super.onKeyDown(keyCode, event);
        // Returning true consumes the search key, so no default search action starts.
        if (keyCode == KeyEvent.KEYCODE_SEARCH) //se viene premuto il tasto cerca
            return true; //lo sfanghiamo
        return super.onKeyDown(keyCode, event);
    }

}
