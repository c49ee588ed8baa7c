/*
 * Shows the libraries of the user's profile as markers on a Google map, or only one library when
 * the launching intent carries a "locCD" code. onCreate builds locsClean by dropping entries
 * without coordinates, codes containing "$" when the profile preference asks for it, and codes
 * listed by Profile.getSystemsNODisp(). If nothing remains, it finishes at once with a toast. Once
 * the map is ready, reloadAllMarkers runs MarkerTask: its background step collects the located
 * entries, and its UI step adds the markers and fits the camera to them. Tapping a marker's info
 * window opens ALocDetail for the library whose description equals the marker title.
 */
package it.zalrotia.mylib.activities.localization;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.firebase.analytics.FirebaseAnalytics;

import it.zalrotia.mylib.R;
import it.zalrotia.mylib.bean.Localization;
import it.zalrotia.mylib.control.OptionMenu;
import it.zalrotia.mylib.control.Profile;

import java.util.ArrayList;
import java.util.List;

/**
 * Mappa delle biblioteche
 *
 */
public class ALocMapView extends FragmentActivity
		implements GoogleMap.OnMarkerClickListener {

	private GoogleMap googleMap;
	private SupportMapFragment mapFragment;
	private SparseArray<Object> markerMap;

	/**
	 * Collects every marker position added by MarkerTask. As a field it is never reset, so
	 * positions from earlier runs stay in later bounds.
	 */
	LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
	/**
	 * Built from boundsBuilder in onPostExecute; the distance between its corners decides how the
	 * camera moves.
	 */
	LatLngBounds bounds;

	/**
	 * Entries that passed the filters in onCreate; both the markers and the info-window lookup
	 * read this list.
	 */
	List<Localization> locsClean = new ArrayList<Localization>();
	/**
	 * Source list: a single entry when a code comes in the intent, otherwise the list from
	 * Profile.getLocs().
	 */
	List<Localization> locs = new ArrayList<Localization>();

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics
				.getInstance(this);
		Bundle bundle = new Bundle();
		bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "activity_launched");
		bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,
				this.getLocalClassName());
		bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "text");
		// Invia al motore statistico
		mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT,
				bundle);
		// With a code, only that library is shown; if Profile.getLoc finds nothing, locs stays
		// empty and the activity finishes below.
		String cd = getIntent().getStringExtra("locCD");
		if (cd != null) {
			Localization l = Profile.getLoc(cd);
			if (l != null) {
				locs.add(l);
			}
		} else {
			locs = Profile.getLocs();
		}
		// If anything in the filtering throws, for example on a null code or a null system list,
		// the unfiltered locs are used instead.
		try {
			ArrayList<String> locsNotDisp = new ArrayList<String>(
					Profile.getSystemsNODisp());
			for (Localization loc : locs) {
				if (null != loc.getLatitude() && null != loc.getLongitude()) {
					// Codes containing "$" are kept only when Profile.getNoVirtualiInPreferite()
					// is false.
					if (!loc.getCd().contains("$")
							|| !Profile.getNoVirtualiInPreferite()) {
						// Codes returned by Profile.getSystemsNODisp() are left off the map.
						if (!locsNotDisp.contains(loc.getCd())) {
							locsClean.add(loc);
						} else {
							Log.i("MAP", "biblioteca senza localizzazione: "
									+ loc.getCd());
						}
					} else {
						Log.i("MAP", "biblioteca senza localizzazione: "
								+ loc.getCd());
					}
				} else {
					Log.i("MAP",
							"biblioteca senza localizzazione: " + loc.getCd());
				}
			}
		} catch (Exception e) {
			locsClean = locs;
		}
		// Finishing before setContentView means no layout or map is created when there is nothing
		// to show.
		if (locsClean.isEmpty()) {
			Toast.makeText(this, R.string.noLoc, Toast.LENGTH_LONG).show();
			super.finish();
			return;
		}
		setContentView(R.layout.mapviewv2);
		markerMap = new SparseArray<Object>();
		mapFragment = ((SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.map));
		// The map arrives asynchronously, so googleMap stays null until this callback, and
		// reloadAllMarkers returns early before then.
		mapFragment.getMapAsync(new OnMapReadyCallback() {
			@Override
			public void onMapReady(GoogleMap googleMap) {
				ALocMapView.this.googleMap = googleMap;
				ALocMapView.this.googleMap.setTrafficEnabled(false);
				ALocMapView.this.googleMap
						.setOnMarkerClickListener(ALocMapView.this);
				ALocMapView.this.googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
				ALocMapView.this.googleMap
						.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
							@Override
							public void onInfoWindowClick(Marker marker) {
								// Matches the title against descriptions ignoring case and stops
								// at the first hit, so two libraries with the same description
								// both open the first one.
								for (Localization loc : locsClean) {
									if (marker.getTitle()
											.equalsIgnoreCase(loc.getDs())) {
										Intent i = new Intent(
												ALocMapView.this,
												ALocDetail.class);
										i.putExtra("cd", loc.getCd());
										startActivity(i);
										break;
									}
								}
							}
						});
				reloadAllMarkers();
			}
		});

		// Pulsante per il cambio del tipo di mappa
		ImageButton options = (ImageButton) findViewById(R.id.options_img_button);
		// The map-type button is shown only when the TIPIMAPPA module is active in the profile.
		if (Profile.isModActive(Profile.Module.TIPIMAPPA)) {
			options.setVisibility(View.VISIBLE);
			options.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showMapTypeSelectorDialog();
				}
			});
		} else {
			options.setVisibility(View.GONE);
		}
	}

	/**
	 * The running marker task, kept so reloadAllMarkers can cancel it before starting another.
	 */
	private MarkerTask markerTask = null;

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return OptionMenu.selection(item, this);
	}

	/**
	 * Task per l'inserimento dei marker
	 *
	 */
	private class MarkerTask extends
			AsyncTask<String, Void, ArrayList<Localization>> {

		@Override
		protected ArrayList<Localization> doInBackground(String... ArrayList) {

			// Runs off the UI thread and only copies located entries. A cancelled task returns
			// null, and AsyncTask then calls onCancelled instead of onPostExecute, so that null is
			// never iterated.
			for (Localization loc : locsClean) {
				if (isCancelled()) {
					return null;
				} else if (null != loc.getLatitude()
						&& null != loc.getLongitude()) {
					// points is an activity field not cleared here, so a second run appends the
					// same entries again.
					points.add(loc);
				}
			}
			return points;
		}

		@Override
		public void onPostExecute(ArrayList<Localization> result) {
			for (Localization loc : result) {
				LatLng latLng = new LatLng(loc.getLatitude2(),
						loc.getLongitude2());
				googleMap.addMarker(new MarkerOptions().position(latLng)
						.snippet(loc.getIndirizzo()).title(loc.getDs())
						.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.ic_library)));
				boundsBuilder.include(latLng);
			}
			// LatLngBounds.Builder.build throws IllegalStateException if no point has been
			// included.
			bounds = boundsBuilder.build();

			float[] results = new float[1];
			// distanceBetween writes the distance in metres between the two corners into
			// results[0].
			Location.distanceBetween(bounds.southwest.latitude,
					bounds.southwest.longitude, bounds.northeast.latitude,
					bounds.northeast.longitude, results);

			// Under 150 m the camera centres on the bounds at zoom 17; a single library has equal
			// corners, so its distance is 0 and takes this path. Otherwise the bounds are fitted
			// to the screen size with 50 px padding.
			if (results[0] < 150) {
				googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
						bounds.getCenter(), 17));
			} else {
				googleMap.animateCamera(CameraUpdateFactory
						.newLatLngBounds(bounds, getResources()
								.getDisplayMetrics().widthPixels, getResources()
								.getDisplayMetrics().heightPixels, 50));
			}

		}

	}

	/**
	 * Esegue o ri-esegue la rilettura delle librerie visualizzate in mappa.
	 */
	private void reloadAllMarkers() {
		// There is nothing to draw until onMapReady has set googleMap.
		if (googleMap == null)
			return;
		if (markerTask != null) {
			// get() blocks the UI thread until the old task ends; for a cancelled task it throws
			// CancellationException, which is caught and printed.
			markerTask.cancel(true);
			try {
				markerTask.get();
			} catch (Exception e) {
				e.printStackTrace();
			}
			markerTask = null;
		}
		// An AsyncTask can execute only once, so each reload needs a new instance.
		markerTask = new MarkerTask();
		markerTask.execute();
	}

	/**
	 * Dialog per la scelta del tipo di mappa.
	 */
	private void showMapTypeSelectorDialog() {
		// Preparazione dei dati per il dialog

		final String fMapTypeDialogTitle = getString(R.string.selectMapType);

		final CharSequence[] titoli = { getString(R.string.mapTypeNormal),
				getString(R.string.mapTypeSatellite),
				getString(R.string.mapTypeTerrain),
				getString(R.string.mapTypeHybrid) };

		// tipo mappa attuale
		int checkedItem = 0;

		// The GoogleMap type constants run NORMAL=1, SATELLITE=2, TERRAIN=3 and HYBRID=4, so
		// subtracting 1 gives the index in titoli; for example, satellite checks item 1.
		checkedItem = googleMap.getMapType() - 1;

		// Visualizzazione del dialog
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(fMapTypeDialogTitle);
		builder.setSingleChoiceItems(titoli, checkedItem,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						// Maps the chosen index back to a map type; index 0 and any other value
						// fall to MAP_TYPE_NORMAL.
						switch (item) {
						case 1:
							googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
							break;

						case 2:
							googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
							break;

						case 3:
							googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
							break;

						default:
							googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
							break;
						}
						dialog.dismiss();
					}
				});
		AlertDialog alertDialog = builder.create();
		alertDialog.setCanceledOnTouchOutside(true);
		alertDialog.show();
	}

	ArrayList<Localization> points = new ArrayList<Localization>();

	@Override
	public boolean onMarkerClick(Marker arg0) {
		// Returning false keeps the map's default marker behaviour, which opens the info window
		// that leads to the detail screen.
		return false;
	}

}
