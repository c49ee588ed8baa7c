package it.zalrotia.mylib.beacons;

import android.content.Context;
import android.content.Intent;

import it.zalrotia.mylib.control.Profile;

import java.util.ArrayList;
import java.util.List;

/**
 * Beacons delle biblioteche letti dall'app.
 */
public class LeggoBeacons {

    // null finché non è stato letto alcun beacon: la funzione beacon non è attiva
    private static List<String> beacons = null;

    public static List<String> getBeacons() {
        return beacons;
    }

    /**
     * Un beacon di biblioteca è stato letto: ricordo la biblioteca
     * (LNotizie e LTitoli la leggono da beacons_bib) e apro la sua pagina.
     *
     * @param region il codice della biblioteca del beacon
     * @param ds     il nome della biblioteca
     */
    public static void leggi(Context context, String region, String ds) {
        if (beacons == null) {
            beacons = new ArrayList<String>();
        }
        if (!beacons.contains(region)) {
            beacons.add(region);
        }
        Profile.getPreferences().edit().putString("beacons_bib", region).apply();

        final Intent intent = new Intent(context, ABeacons.class);
        intent.putExtra("region", region);
        intent.putExtra("bib_ds", ds);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
