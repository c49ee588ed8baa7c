/*
 * Builds the options menu for the app's activities and dispatches taps on the shared entries.
 * create picks a list of entry ids from the activity's type, adds each entry whose module is
 * enabled in Profile, and returns true. selection maps a tapped item id back to an action, so the
 * constants serve both as menu item ids and as switch labels and must stay distinct.
 */
package it.zalrotia.mylib.control;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import com.google.zxing.integration.android.IntentIntegrator;

import it.zalrotia.mylib.R;
import it.zalrotia.mylib.activities.AFavorites;
import it.zalrotia.mylib.activities.AHome;
import it.zalrotia.mylib.activities.APreferences;
import it.zalrotia.mylib.activities.ASearchResult;
import it.zalrotia.mylib.activities.AUserPanel;
import it.zalrotia.mylib.activities.document.ADoc;
import it.zalrotia.mylib.activities.localization.ALocMapView;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class OptionMenu {

    /**
     * The FAV_* and MAP_* ids are added by create but not handled in selection, so the owning
     * activity must handle them.
     */
    public static final int SEARCH = 1, BARCODE = 2, FAVORITES = 3, SETTINGS = 4, EXIT = 8, USER = 10,
            MAPTYPES = 11, MAP_SATELLITE = 12, MAP_TRAFFIC = 13, MAP_STREETVIEW = 14,
            LIBRARIES = 15, FAV_EMPTY = 5, FAV_ADD = 6, FAV_REMOVE = 7;

    /**
     * The instanceof checks run in order and the first match wins; any activity not listed gets
     * the default list, and AUserPanel gets an empty list, so its menu has no items even though
     * true is returned.
     */
    public static <T extends Activity> boolean create(Menu menu, Activity activity) {
        int[] options = null;

        if (activity instanceof AHome) {
            options = new int[]{BARCODE, SETTINGS, USER, EXIT};
        } else if (activity instanceof ASearchResult) {
            options = new int[]{SEARCH, BARCODE, FAVORITES, SETTINGS, USER, EXIT};
        } else if (activity instanceof AFavorites) {
            options = new int[]{FAV_EMPTY, SEARCH, BARCODE, SETTINGS, USER, EXIT};
        } else if (activity instanceof APreferences) {
            options = new int[]{SEARCH, BARCODE, FAVORITES, USER, EXIT};
        } else if (activity instanceof ADoc) {
            options = new int[]{FAV_ADD, FAV_REMOVE, SEARCH, BARCODE, FAVORITES, SETTINGS, USER, EXIT};
        } else if (activity instanceof AUserPanel) {
            options = new int[]{};
        } else if (activity instanceof ALocMapView) {
            options = new int[]{MAPTYPES};
        } else {
            options = new int[]{SEARCH, BARCODE, FAVORITES, SETTINGS, USER, EXIT};
        }

        // Items are added in the order of the chosen array, while the order argument passed to add
        // decides their final position.
        for (int o : options) {
            switch (o) {
                case SEARCH:
                    // Each entry follows the same pattern: if its module is disabled the case
                    // breaks out early and nothing is added.
                    if (!Profile.isModActive(Profile.Module.SEARCH))
                        break;
                    MenuItem search = menu.add(Menu.NONE, SEARCH, Menu.CATEGORY_SECONDARY, R.string.search_text);
                    // Devices below API level 10 get the plain icon and newer ones the white
                    // variant; on API 9 this picks ic_search, on API 21 ic_search_white.
                    search.setIcon(Build.VERSION.SDK_INT < 10 ? R.drawable.ic_search
                            : R.drawable.ic_search_white);

                    break;
                case BARCODE:
                    if (!Profile.isModActive(Profile.Module.BARCODE))
                        break;
                    MenuItem barcode = menu.add(Menu.NONE, BARCODE, Menu.CATEGORY_SECONDARY, R.string.barcode_text);
                    barcode.setIcon(Build.VERSION.SDK_INT < 10 ? R.drawable.ic_barcode
                            : R.drawable.ic_barcode_white);
                    break;
                case FAVORITES:
                    if (!Profile.isModActive(Profile.Module.FAVORITES))
                        break;

                    MenuItem favs = menu.add(Menu.NONE, FAVORITES, Menu.CATEGORY_SECONDARY, R.string.lists_text);
                    favs.setIcon(Build.VERSION.SDK_INT < 10 ? R.drawable.ic_star
                            : R.drawable.ic_star_white);

                    break;
                case SETTINGS:
                    if (!Profile.isModActive(Profile.Module.SETTINGS))
                        break;

                    MenuItem settings = menu.add(Menu.NONE, SETTINGS, Menu.CATEGORY_SECONDARY, R.string.settings_text);
                    settings.setIcon(Build.VERSION.SDK_INT < 10 ? R.drawable.ic_preferences
                            : R.drawable.ic_preferences_white);

                    break;
                case USER:
                    if (!Profile.isModActive(Profile.Module.READERSITUATION))
                        break;

                    MenuItem user = menu.add(Menu.NONE, USER, Menu.CATEGORY_SECONDARY, R.string.reader_title);
                    user.setIcon(Build.VERSION.SDK_INT < 10 ? R.drawable.ic_user
                            : R.drawable.ic_user_white);
                    break;
                case EXIT:
                    // EXIT has no module check, so every activity whose list includes it always
                    // shows it.
                    MenuItem exit = menu.add(Menu.NONE, EXIT, Menu.CATEGORY_SECONDARY, R.string.exit_button);
                    exit.setIcon(Build.VERSION.SDK_INT < 10 ? R.drawable.ic_delete
                            : R.drawable.ic_delete_white);

                    break;
                case FAV_EMPTY:
                    if (!Profile.isModActive(Profile.Module.FAVORITES))
                        break;

                    // The three favourites-list actions use CATEGORY_ALTERNATIVE as their order,
                    // so they are sorted in a different category from the SECONDARY entries.
                    MenuItem empty = menu.add(Menu.NONE, FAV_EMPTY, Menu.CATEGORY_ALTERNATIVE, R.string.lists_empty);
                    empty.setIcon(Build.VERSION.SDK_INT < 10 ? R.drawable.ic_trash
                            : R.drawable.ic_trash_white);

                    break;
                case FAV_ADD:
                    if (!Profile.isModActive(Profile.Module.FAVORITES))
                        break;

                    MenuItem add = menu.add(Menu.NONE, FAV_ADD, Menu.CATEGORY_ALTERNATIVE, R.string.lists_add);
                    add.setIcon(Build.VERSION.SDK_INT < 10 ? R.drawable.ic_piu
                            : R.drawable.ic_piu_white);

                    break;
                case FAV_REMOVE:
                    if (!Profile.isModActive(Profile.Module.FAVORITES))
                        break;

                    MenuItem remove = menu.add(Menu.NONE, FAV_REMOVE, Menu.CATEGORY_ALTERNATIVE, R.string.lists_remove);
                    remove.setIcon(Build.VERSION.SDK_INT < 10 ? R.drawable.ic_meno
                            : R.drawable.ic_meno_white);

                    break;
                case MAPTYPES:
                    // The map-type submenu has no module check; its three child ids fall to the
                    // default branch of selection and return false.
                    SubMenu sub = menu.addSubMenu(Menu.NONE, MAPTYPES, Menu.CATEGORY_SECONDARY, R.string.mapmodes)
                            .setIcon(android.R.drawable.ic_menu_mapmode);
                    sub.add(Menu.NONE, MAP_SATELLITE, Menu.CATEGORY_SECONDARY, R.string.maptypes_satellite);
                    sub.add(Menu.NONE, MAP_TRAFFIC, Menu.CATEGORY_SECONDARY, R.string.maptypes_traffic);
                    sub.add(Menu.NONE, MAP_STREETVIEW, Menu.CATEGORY_SECONDARY, R.string.maptypes_streetview);

                    break;
            }
        }
        return true;
    }

    /**
     * Returns true when the item was handled here and false otherwise, so the caller can pass
     * unhandled ids on to its own logic.
     */
    public static boolean selection(MenuItem item, Activity a) {
        switch (item.getItemId()) {
            case SEARCH:
                a.onSearchRequested();
                return true;
            case BARCODE:
                // The ZXing integrator starts an external scanner; the scan result comes back
                // through the activity's onActivityResult, not through this method.
                IntentIntegrator i = new IntentIntegrator(a);
                i.setPrompt(a.getString(R.string.barcodeScanText));

                // Only EAN-8 and EAN-13 barcodes are requested from the scanner.
                List<String> codesFormat = Arrays.asList("EAN_8", "EAN_13");
                i.setDesiredBarcodeFormats(Collections.unmodifiableCollection(codesFormat));

                i.initiateScan();
                return true;
            case FAVORITES:
                a.startActivity(new Intent(a, AFavorites.class));
                return true;
            case SETTINGS:
                a.startActivity(new Intent(a, APreferences.class));
                return true;
            case EXIT:
                // This finishes only the current activity; other activities in the back stack stay
                // open.
                a.finish();
                return true;
            case USER:
                a.startActivity(new Intent(a, AUserPanel.class));
                return true;
            default:
                return false;
        }
    }

}
