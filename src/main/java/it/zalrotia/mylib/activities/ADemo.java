/*
 * Shows localization markers in an augmented reality view and keeps them current. On every resume,
 * an AsyncTask clears ARData's markers and reloads them from SamiraDataSource. A broadcast
 * receiver, registered only between onResume and onPause, starts the same reload when an update
 * intent carries extra 0. Separately, onStart and zoom changes hand a download over every
 * NetworkDataSource in the static sources map to a single-thread executor, so requests beyond its
 * capacity are dropped. The selected marker lives in a static field shared across instances.
 */
package it.zalrotia.mylib.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import it.zalrotia.mylib.R;
import it.zalrotia.mylib.activities.localization.ALocDetail;
import it.zalrotia.mylib.ar.AAugmentedReality;
import it.zalrotia.mylib.ar.NetworkDataSource;
import it.zalrotia.mylib.data.ARData;
import it.zalrotia.mylib.protocol.SamiraDataSource;
import it.zalrotia.mylib.ui.IconMarker;
import it.zalrotia.mylib.ui.Marker;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Augmented reality view showing the localization markers. Marker downloads
 * run on a background executor.
 */
public class ADemo extends AAugmentedReality {

	private static final String TAG = "ADemo";

	private static Context context = null;
	
	// Preferences File
	public static final String PREFS_NAME = "MyPrefsFile";
	// Parametro SottoSistema salvato nelle preferenze
	public static final String PREFS_SOTTOSISTEMA = "syst";

	
	/** Coda notifiche AGs/localizzazioni */

	private static final BlockingQueue<Runnable> queue = 
		new ArrayBlockingQueue<Runnable>(1);

	/**
	 * One worker thread plus a one-slot queue allow one download running and one waiting; a third
	 * execute while both are taken throws RejectedExecutionException, which updateData catches.
	 */
	private static final ThreadPoolExecutor exeService = 
		new ThreadPoolExecutor(1, 1, 20, TimeUnit.SECONDS, queue);

	/** Notifiche AGs/localizzazioni */
	private static final Map<String, NetworkDataSource> sources = 
		new ConcurrentHashMap<String, NetworkDataSource>();

	/**
	 * Static, so the selection survives recreation of the activity; markerTouched compares it by
	 * identity.
	 */
	private static IconMarker selectedMarker;
	/**
	 * The pattern keeps one or two significant digits, e.g. 347 formats as "350" and 2.3 as "2.3".
	 */
	private static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat("@#");

	// -------------------- Samira Update --------------------------

	public static final String 
	SAMIRA_UPDATE_INTENT = "it.zalrotia.mylib.protocol.SamiraDataSource_UPDATE";
	public static final String 
	SAMIRA_UPDATE_EXTRA = "SamiraDataSource_UPDATE_Intent_EXTRA";

	public SamiraUpdateReceiver samUpdReceiver = null;
	/**
	 * Guards against registering twice or unregistering a receiver that is not registered, which
	 * throws IllegalArgumentException.
	 */
	public Boolean samUpdReceiverIsRegistered = false;

	/**
	 * The running reload task; replaced on every resume or forced reload, and cleared on pause.
	 */
	private ADemo.MarkerGetterAsync markerAGetterTask = null;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Requested before the superclass onCreate because window features must be requested
		// before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this.getApplicationContext();
		super.onCreate(savedInstanceState);

		// Apro le preferenze
		SharedPreferences settings = getSharedPreferences(PREFS_NAME,
				MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();

		// Recupero sottosistema
		String sotto = settings.getString(PREFS_SOTTOSISTEMA, "Tutte");

		samUpdReceiver = new SamiraUpdateReceiver();
	}

	@Override
	public void onStart() {
		super.onStart();
		Location gpsData;
		gpsData = ARData.getCurrentLocation();
		// Uses ARData's current location and needs it to be non-null.
		updateData(gpsData.getLatitude(), gpsData.getLongitude(), gpsData
				.getAltitude());
	}

	@Override
	public void onResume() {
		super.onResume();

		// The previous task is cancelled first so two purge-and-load cycles do not overlap;
		// cancelling does not remove markers it has already added.
		if (markerAGetterTask != null)
			markerAGetterTask.cancel(true);

		markerAGetterTask = new ADemo.MarkerGetterAsync();
		markerAGetterTask.execute();

		if (!samUpdReceiverIsRegistered) {
			registerReceiver(samUpdReceiver,
					new IntentFilter(SAMIRA_UPDATE_INTENT));
			samUpdReceiverIsRegistered = true;
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		if (samUpdReceiverIsRegistered) {
			unregisterReceiver(samUpdReceiver);
			samUpdReceiverIsRegistered = false;
		}

		if (markerAGetterTask != null) {
			markerAGetterTask.cancel(true);
			markerAGetterTask = null;
		}
	}
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.home, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Log.v(TAG, "onOptionsItemSelected() item=" + item);
		if (item.getItemId() == R.id.exit) {
	        this.finish();
	        // Killing the process after finish also ends the executor thread and clears all static
	        // state.
	        android.os.Process.killProcess(android.os.Process.myPid());
	    }
		return true;
	}

	@Override
	protected void markerTouched(final Marker marker) {

		// Touching the already selected marker changes nothing.
		if (marker == selectedMarker)
			return;

		if ((marker instanceof IconMarker) && (selectedMarker != null))
			selectedMarker.setSelected(false);

		// The cast expects every touched marker to be an IconMarker.
		selectedMarker = (IconMarker) marker;
		selectedMarker.setSelected(true);

		poi_description.setVisibility(View.VISIBLE);
		TextView testo = (TextView) findViewById(R.id.testo_domanda);

		double valDistanza = marker.getDistance();

		String distanza = "";

		// Example: 850 gives " (850m)", while 2300 is divided by 1000 and gives " (2.3km)".
		if (valDistanza < 1000)
			distanza = " (" + DECIMAL_FORMAT.format(valDistanza) + "m)";
		else
			distanza = " (" + DECIMAL_FORMAT.format(valDistanza / 1000) + "km)";

		testo.setText(marker.getName() + " " + distanza);

		ImageView sd = (ImageView) findViewById(R.id.goto_poi);

		// The listener is replaced on each touch and captures the touched marker, whose cd is
		// passed to ALocDetail under the key "cd".
		sd.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(ADemo.this, ALocDetail.class);

				intent.putExtra("cd", marker.getCd());
				startActivity(intent);
			}
		});
	}

	@Override
	protected void updateDataOnZoom() {
		super.updateDataOnZoom();
		Location last = ARData.getCurrentLocation();
		updateData(last.getLatitude(), last.getLongitude(), last.getAltitude());
	}

	private void updateData(final double latitude, final double longitude,
			final double altitude) {
		try {
			// The coordinates are captured at submit time, and the sources are downloaded one
			// after another on the worker thread.
			exeService.execute(new Runnable() {
				public void run() {

					for (NetworkDataSource source : ADemo.sources.values())

						download(source, latitude, longitude, altitude);

				}
			});
		} catch (RejectedExecutionException rej) {
			Log.w(TAG, "Not running new download Runnable, queue is full.");
		} catch (Exception e) {
			Log.e(TAG, "Exception running download Runnable.", e);
		}

	}

	/**
	 * Downloads the markers of a source around the given position and adds
	 * them to ARData.
	 * 
	 * @return true if download was successful, false otherwise.
	 */
	private static boolean download(NetworkDataSource source, double latitude,
			double longitude, double altitude) {

		if (source == null)
			return false;

		List<Marker> markers = null;
		try {
			markers = source.parse(source.createRequestURL(latitude, longitude, altitude,
					ARData.getRadius()));
		} catch (NullPointerException e) {
			return false;
		}

		ARData.addMarkers(markers);

		return true;
	}

	@Override
	public void onStop() {

		super.onStop();
	}

	/**
	 * Performs the same restart as onResume without touching the receiver; the receiver calls it
	 * on the main thread.
	 */
	void forceARDataReload() {
		if (markerAGetterTask != null)
			markerAGetterTask.cancel(true);

		markerAGetterTask = new ADemo.MarkerGetterAsync();
		markerAGetterTask.execute();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	

	// inner class to intercept forced POI update requests
	private class SamiraUpdateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context ct, Intent it) {

			System.out
			.println("*** *** Richiesta aggiornamento forzato ADemo *** ***");

			if (!it.getAction().equals(SAMIRA_UPDATE_INTENT))
				return;

			// The default of 1 means an intent without the extra causes no reload; only the value
			// 0 forces one.
			int val = it.getIntExtra(SAMIRA_UPDATE_EXTRA, 1);

			if (val == 0) {
				Log.i(TAG, "Aggiornamento POI, forzato ricaricamento");
				forceARDataReload();
			}
		}

	}

	private class MarkerGetterAsync extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {

			// Runs on the UI thread before the background load, so old markers are cleared even if
			// the task is cancelled.
			ARData.purgeMarkers();

		}

		@Override
		protected Void doInBackground(Void... arg0) {
			// Reloads from SamiraDataSource only, not from the sources map used by updateData.
			ARData.addMarkers(SamiraDataSource.getLocalizationMarkers(getApplicationContext()));
			
			return null;
		}

		@Override
		protected void onPostExecute(Void v) {
		}

	}
}
