package it.zalrotia.mylib.beacons;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import it.zalrotia.andlib.SLog;
import it.zalrotia.mylib.control.Profile;

import java.util.ArrayList;
import java.util.List;

/**
 * Beacons delle biblioteche letti dall'app: la scansione Bluetooth LE parte all'avvio (MSApplication);
 * un beacon annuncia come nome il codice della sua biblioteca.
 */
public class LeggoBeacons {

    // null finché non è stato letto alcun beacon: la funzione beacon non è attiva
    private static List<String> beacons = null;

    // avvio della scansione; beaconsTime: quando è stata aperta l'ultima pagina (beacons_bib)
    private static long inizio;

    public static List<String> getBeacons() {
        return beacons;
    }

    /**
     * Avvia la lettura dei beacon, dove il Bluetooth c'è ed è acceso (altrimenti non c'è lo scanner LE).
     */
    public static void avvia(final Context context) {
        final BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        final BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        final BluetoothLeScanner scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        if (scanner == null) {
            SLog.i("Bluetooth LE non disponibile: nessun beacon letto");
            return;
        }
        inizio = System.currentTimeMillis();
        scanner.startScan(new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                final String region = result.getScanRecord() == null ? null : result.getScanRecord().getDeviceName();
                if (region == null || !Profile.hasLoc(region)) {
                    return;
                }
                // la pagina si apre alla prima lettura del beacon, non a ogni suo annuncio
                final SharedPreferences prefs = Profile.getPreferences();
                if (region.equals(prefs.getString("beacons_bib", null)) && prefs.getLong("beaconsTime", 0) >= inizio) {
                    return;
                }
                leggi(context, region, Profile.getLocDs(region));
            }
        });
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
        // beaconsTime subito, anche prima che ABeacons lo registri: gli annunci successivi non riaprono la pagina
        Profile.getPreferences().edit().putString("beacons_bib", region).putLong("beaconsTime", System.currentTimeMillis()).apply();

        final Intent intent = new Intent(context, ABeacons.class);
        intent.putExtra("region", region);
        intent.putExtra("bib_ds", ds);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
