/*
 * Shows on a Google map which of the libraries passed in the intent hold a copy of a document. The
 * "locs" extra lists library codes and the "document" extra holds the document. MarkerTask trims
 * the codes to Profile.getBiblioInMapDispoSize() when needed and asks Retriever.dispoInv for
 * inventories three codes at a time. It then sorts each located library into a green list (at
 * least one available copy) or a red list. onPostExecute draws red then green markers and fits the
 * camera, closing the screen through an alert if that fails; tapping an info window opens
 * ADocInventory for that library and document.
 */
package it.zalrotia.mylib.activities.localization;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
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

import it.zalrotia.mylib.R;
import it.zalrotia.mylib.activities.document.ADocInventory;
import it.zalrotia.mylib.bean.Document;
import it.zalrotia.mylib.bean.InventoriesContainer;
import it.zalrotia.mylib.bean.Inventory;
import it.zalrotia.mylib.bean.Localization;
import it.zalrotia.mylib.control.Comparators;
import it.zalrotia.mylib.control.OptionMenu;
import it.zalrotia.mylib.control.Profile;
import it.zalrotia.mylib.control.Retriever;
import it.zalrotia.mylib.control.Talk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Mappa delle biblioteche
 *
 */
public class ALocMapViewDispo2 extends FragmentActivity implements
		GoogleMap.OnMarkerClickListener {

	GoogleMap googleMap;
	private SupportMapFragment mapFragment;

	private SparseArray<Object> markerMap;

	/**
	 * Gathers every red and green marker position for the camera fit.
	 */
	LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
	LatLngBounds bounds;

	List<Localization> locsClean = new ArrayList<Localization>();
	/**
	 * All profile libraries; the info-window lookup searches this whole list, not only the drawn
	 * markers.
	 */
	List<Localization> locs = new ArrayList<Localization>();
	/**
	 * Static reference set in onCreate so the error alert's callback can finish this screen.
	 */
	static Activity activity;

	@Override
	protected void onCreate(final Bundle icicle) {
		super.onCreate(icicle);

		activity = this;

		setContentView(R.layout.mapviewv2);

		// Without profile libraries the screen ends with RESULT_CANCELED and no map is requested.
		locs = Profile.getLocs();
		if (locs != null && ! locs.isEmpty()) {
			markerMap = new SparseArray<Object>();

			mapFragment = ((SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.map));
			// googleMap stays null until this callback, and reloadAllMarkers is started only from
			// here.
			mapFragment.getMapAsync(new OnMapReadyCallback() {

				@Override
				public void onMapReady(GoogleMap googleMap) {
					ALocMapViewDispo2.this.googleMap = googleMap;
					ALocMapViewDispo2.this.googleMap.setTrafficEnabled(false);
					ALocMapViewDispo2.this
							.googleMap
							.setOnMarkerClickListener(ALocMapViewDispo2.this);
					ALocMapViewDispo2.this.googleMap
							.setMapType(GoogleMap.MAP_TYPE_NORMAL);
					ALocMapViewDispo2.this.googleMap
							.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {

								@Override
								public void onInfoWindowClick(Marker marker) {
									// Opens the first library whose description matches the marker
									// title, ignoring case. doc holds a value only after
									// MarkerTask's background step has read it from the intent.
									for (Localization loc : locs) {
										if (marker
												.getTitle()
												.equalsIgnoreCase(loc.getDs())) {

											Intent i = new Intent(
													ALocMapViewDispo2.this,
													ADocInventory.class);
											i.putExtra("loc", loc.getCd());

											i.putExtra("document", doc);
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
		} else {
			// Interrompi l'avvio se non ho localizzazioni
			this.setResult(RESULT_CANCELED);
			this.finish();
		}
	}

	private MarkerTask markerTask = null;

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return OptionMenu.selection(item, this);
	}

	/**
	 * Holds one inventory array per requested code, indexed by the code's position in locslist.
	 * The outer length comes from locslist.size(), so it must be built after locslist is trimmed.
	 */
	private class Inventories {
		Inventory[][] array;

		Inventories(int size) {
			array = new Inventory[locslist.size()][];
		}

		void set(Inventory[] inventories, int i) {
			array[i] = inventories;
		}

		Inventory[] get(int i) {
			return array[i];

		}

	}

	/**
	 * Filled by MarkerTask and read back through indexOfCd.
	 */
	private Inventories inventories;
	Localization loc;
	/**
	 * Document read from the intent in doInBackground and passed on to ADocInventory.
	 */
	Document doc;

	/**
	 * Task per l'inserimento dei marker
	 *
	 */
	private class MarkerTask extends
			AsyncTask<String, Void, ArrayList<Localization>> {

		Dialog dialog;

		@Override
		protected void onPreExecute() {
			// A progress dialog is shown while availability is fetched; the last argument makes it
			// cancelable by the user.
			ProgressDialog progressDialog = ProgressDialog.show(
					ALocMapViewDispo2.this, "",
					ALocMapViewDispo2.this.getString(R.string.slWait),
					Boolean.TRUE);
			dialog = progressDialog;

		}

		@Override
		protected ArrayList<Localization> doInBackground(String... ArrayList) {
			// Intent extras are read here, on the background thread, so doc and locslist hold no
			// intent data before the task runs.
			Intent i = getIntent();
			locslist = i.getStringArrayListExtra("locs");
			doc = (Document) i.getParcelableExtra("document");

			// When there are at least as many codes as the limit, they are sorted with
			// Comparators.Locs and only the first limit codes are kept; for example, 8 codes with
			// a limit of 5 keep the first 5 after sorting.
			if (locslist.size() >= Profile.getBiblioInMapDispoSize()) {
				Collections.sort(locslist, new Comparators.Locs());

				for (int indice = 0; indice < locslist.size(); indice++) {
					if (indice < Profile.getBiblioInMapDispoSize())
						locslist2.add(locslist.get(indice));
				}

				// locslist2 is an activity field; its contents replace locslist.
				locslist.clear();
				locslist.addAll(locslist2);
			}

			List<Localization> loc = Profile.getLocs();
			if (loc == null || loc.isEmpty()) {
				ALocMapViewDispo2.this.setResult(RESULT_CANCELED);
				ALocMapViewDispo2.this.finish();
			}

			// Builds listaDaMostrare in locslist order, adding every profile library whose code
			// matches ignoring case.
			for (String cd : locslist) {
				for (Localization loc1 : loc) {
					if (cd.equalsIgnoreCase(loc1.getCd())) {
						listaDaMostrare.add(loc1);
					}

				}
			}

			inventories = new Inventories(loc.size());

			// Each request covers startIndex up to startIndex+3, cut at the list end; for example,
			// 7 codes give requests for codes 0–2, 3–5 and 6.
			int startIndex = 0;

			// Richiede la disponibilità a blocchi di 3 biblioteche
			while (startIndex < locslist.size()) {

				int lastIndex = startIndex + 3;
				List<String> subLocsList = locslist.subList(startIndex,
						lastIndex <= locslist.size() ? lastIndex : locslist.size());

				List<InventoriesContainer> dispo = Retriever.dispoInv(doc,
						subLocsList.toArray(new String[] {}),
						ALocMapViewDispo2.this);
				if (dispo != null) {
					for (InventoriesContainer inv : dispo) {
						// Each returned container goes into the next slot from the block start, so
						// the k-th container of a block lands at the k-th code's position. The
						// increments are then dropped when startIndex jumps to lastIndex.
						inventories.set(inv.getInventories(), startIndex++);
					}
				}

				startIndex = lastIndex;
			}

			if (listaDaMostrare != null || !listaDaMostrare.isEmpty()) {
				for (int j = 0; j < listaDaMostrare.size(); j++) {
					if (listaDaMostrare.get(j).getLatitude() != null
							&& listaDaMostrare.get(j).getLongitude() != null) {
						// indexOfCd maps the library code back to its position in locslist, which
						// is also its slot in inventories.
						Inventory[] libri = inventories.get(indexOfCd(listaDaMostrare.get(j).getCd()));
						if (libri != null && libri.length > 0) {
							boolean disponibile = false;
							for (Inventory k : libri) {
								// A library counts as available when any inventory has dispCD "1"
								// or "1.noILL". A library with no inventories at all also goes to
								// the red list.
								if (k.getDispCD().equals("1")
										|| k.getDispCD().equals("1.noILL")) {
									disponibile = true;

									break;
								}

							}
							if (disponibile)
								locsCleanGreen.add(listaDaMostrare.get(j));
							else
								locsCleanRed.add(listaDaMostrare.get(j));
						}else{
							locsCleanRed.add(listaDaMostrare.get(j));
						}
					}
					else{
						Log.i("MAP",
								"biblioteca senza localizzazione: "
										+ listaDaMostrare.get(j).getCd());
					}
				}

			} else {
				ALocMapViewDispo2.this.setResult(RESULT_CANCELED);
				ALocMapViewDispo2.this.finish();
			}

			// The returned list holds every located profile library; onPostExecute draws from
			// locsCleanRed and locsCleanGreen instead.
			for (Localization loc1 : loc) {
				if (isCancelled()) {
					return null;
				} else if (null != loc1.getLatitude()
						&& null != loc1.getLongitude()) {
					points.add(loc1);
				}
			}
			return points;
		}

		@Override
		protected void onPostExecute(ArrayList<Localization> result) {

			// The progress dialog is closed first, whatever happens below.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}

			// Red markers are added before green ones; both use the library description as title
			// and the address as snippet.
			if (locsCleanRed.size() > 0) {
				for (Localization loc : locsCleanRed) {
					LatLng latLng = new LatLng(loc.getLatitude2(),
							loc.getLongitude2());
					googleMap
							.addMarker(new MarkerOptions()
									.position(latLng)
									.snippet(loc.getIndirizzo())
									.title(loc.getDs())
									.icon(BitmapDescriptorFactory
											.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
					boundsBuilder.include(latLng);

				}
			}

			if (locsCleanGreen.size() > 0) {
				for (Localization loc : locsCleanGreen) {
					LatLng latLng = new LatLng(loc.getLatitude2(),
							loc.getLongitude2());
					googleMap
							.addMarker(new MarkerOptions()
									.position(latLng)
									.snippet(loc.getIndirizzo())
									.title(loc.getDs())
									.icon(BitmapDescriptorFactory
											.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)));
					boundsBuilder.include(latLng);

				}

			}

			// build() throws IllegalStateException when no marker was added. This and any other
			// failure here ends in an error alert whose callback finishes the activity.
			try {
				bounds = boundsBuilder.build();

				float[] results = new float[1];
				Location.distanceBetween(bounds.southwest.latitude,
						bounds.southwest.longitude, bounds.northeast.latitude,
						bounds.northeast.longitude, results);
				// Under 150 m between corners, as with a single library, the camera centres at
				// zoom 17; otherwise it fits the bounds to the screen with 10 px padding.
				if (results[0] < 150) {
					googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
							bounds.getCenter(), 17));
				} else {
					googleMap.animateCamera(CameraUpdateFactory
							.newLatLngBounds(
									bounds,
									getResources().getDisplayMetrics().widthPixels,
									getResources().getDisplayMetrics().heightPixels,
									10));
				}
			} catch (Exception e) {
				Talk.alert(ALocMapViewDispo2.this, R.string.errore,
						R.string.genericError, new Runnable() {

							@Override
							public void run() {
								ALocMapViewDispo2.activity.finish();
							}
						});
			}

		}

	}

	/**
	 * Esegue o ri-esegue la rilettura delle librerie visualizzate in mappa.
	 */
	private void reloadAllMarkers() {
		// Does nothing until onMapReady has set googleMap. An earlier task is cancelled and
		// awaited with get(), which blocks the UI thread and throws CancellationException for a
		// cancelled task.
		if (googleMap == null)
			return;
		if (markerTask != null) {
			markerTask.cancel(true);
			try {
				markerTask.get();
			} catch (Exception e) {
				e.printStackTrace();
			}
			markerTask = null;
		}
		// A fresh MarkerTask is needed because an AsyncTask runs only once.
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

		// The map type constants run from NORMAL=1 to HYBRID=4, so subtracting 1 gives the index
		// in titoli; for example, terrain (3) checks item 2.
		checkedItem = googleMap.getMapType() - 1;

		// Visualizzazione del dialog
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(fMapTypeDialogTitle);
		builder.setSingleChoiceItems(titoli, checkedItem,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						// Index 0 and any unexpected index select MAP_TYPE_NORMAL.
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
	/**
	 * Filled in doInBackground and drawn in onPostExecute. Green entries have an available copy;
	 * red entries have none or no inventory.
	 */
	List<Localization> locsCleanGreen = new ArrayList<Localization>();
	List<Localization> locsCleanRed = new ArrayList<Localization>();

	List<Localization> listaDaMostrare = new ArrayList<Localization>();
	List<Localization> locsCleanAll = new ArrayList<Localization>();
	ArrayList<String> locslist = new ArrayList<String>();
	ArrayList<String> locslist2 = new ArrayList<String>();

	/**
	 * Linear search over locslist, ignoring case; returns -1 when the code is absent.
	 */
	private int indexOfCd(String cd) {
		for (int i = 0; i < locslist.size(); i++) {
			if (locslist.get(i).equalsIgnoreCase(cd))
				return i;
		}
		return -1;
	}

	@Override
	public boolean onMarkerClick(Marker arg0) {

		// Returning false keeps the default marker behaviour, so the info window appears and can
		// be tapped to open the inventory.
		return false;

	}

}
