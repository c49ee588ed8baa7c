/*
 * Shows one library on a Google Map, with its name and address as the marker's info window.
 * onCreate reads the coordinates and labels from the launching Intent and looks up the matching
 * Localization in Profile, closing the screen if any of these are missing. Once the map loads
 * asynchronously, the ready callback configures it and starts a MarkerTask, whose onPostExecute
 * adds the marker and moves the camera. Tapping the info window opens ALocDetail for the
 * localization whose description matches the marker title. A map-type selector button appears only
 * when the TIPIMAPPA module is active.
 */
package it.zalrotia.mylib.activities.localization;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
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

import it.zalrotia.mylib.R;
import it.zalrotia.mylib.bean.Localization;
import it.zalrotia.mylib.control.OptionMenu;
import it.zalrotia.mylib.control.Profile;

import java.util.ArrayList;
import java.util.List;

public class ALocMapViewLP2 extends FragmentActivity implements GoogleMap.OnMarkerClickListener {

    GoogleMap googleMap;

    Localization loc;

    /**
     * Kept across MarkerTask runs, so each marker position it includes stays in the bounds that
     * are built later.
     */
    LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();

    LatLngBounds bounds;

    List<Localization> locsClean = new ArrayList<Localization>();
    List<Localization> locs = new ArrayList<Localization>();
    private SparseArray<Object> markerMap;

    String locCD;
    String tipo;
    Double latB;
    Double lonB;
    String nome;
    String indirizzo;

    private MarkerTask markerTask = null;

    private SupportMapFragment mapFragment;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        // The code looks up locCD in Profile, while nome and indirizzo become the marker's title
        // and snippet.
        locCD = getIntent().getStringExtra("locCD");

        tipo = getIntent().getStringExtra("tipoBiblio");

        // getDoubleExtra returns a primitive that is autoboxed, so these fields are never null
        // here, and a missing extra arrives as 0.
        latB = getIntent().getDoubleExtra("lat", 0);

        lonB = getIntent().getDoubleExtra("lon", 0);

        nome = getIntent().getStringExtra("biblio");

        indirizzo = getIntent().getStringExtra("indirizzo");

        // A coordinate of exactly 0 is treated as "no location": the toast is shown and the
        // activity ends before any layout is set.
        if (latB == null || lonB == null || latB == 0 || lonB == 0) {
            Toast.makeText(this, R.string.noLoc, Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        loc = Profile.getLoc(locCD);

        locs = Profile.getLocs();

        if (loc == null || loc.getLatitude() == null || loc.getLongitude() == null) {
            Toast.makeText(this, R.string.noLoc, Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        // A NaN coordinate falls back to the stored localization, whose value is read as an
        // integer scaled by 1E6; for example, 45464200 becomes 45.4642.
        if (latB.isNaN()) {
            latB = new Double(loc.getLatitude().intValue() / 1E6);
        }

        if (lonB.isNaN()) {
            lonB = new Double(loc.getLongitude().intValue() / 1E6);
        }

        setContentView(R.layout.mapviewv2);

        markerMap = new SparseArray<Object>();


        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // The map is not usable until this callback runs, so every map setup step and the first
        // marker load wait for it.
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMaps) {
                googleMap = googleMaps;
                googleMap.setTrafficEnabled(false);

                // setMyLocationEnabled fails without a location permission, so the my-location
                // layer is switched on only if coarse location has been granted.
                if (ALocMapViewLP2.this.checkCallingOrSelfPermission(
                        Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    googleMap.setMyLocationEnabled(true);
                }
                googleMap.setOnMarkerClickListener(ALocMapViewLP2.this);

                googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                    @Override
                    public void onInfoWindowClick(Marker marker) {
                        // Open the detail of the localization whose name matches the marker title
                        for (Localization nextLoc : locs) {
                            // The first localization whose description matches the title
                            // case-insensitively wins, and nothing opens if none matches.
                            if (marker.getTitle().equalsIgnoreCase(nextLoc.getDs())) {
                                Intent singleLoc = new Intent(ALocMapViewLP2.this, ALocDetail.class);
                                singleLoc.putExtra("cd", nextLoc.getCd());
                                startActivity(singleLoc);
                                break;
                            }
                        }
                    }
                });
                // Runs only after googleMap has been assigned, which the guard in reloadAllMarkers
                // relies on.
                reloadAllMarkers();
            }

        });

        ImageButton options = (ImageButton) findViewById(R.id.options_img_button);
        if (Profile.isModActive(Profile.Module.TIPIMAPPA)) {
        options.setVisibility(View.VISIBLE);

        options.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showMapTypeSelectorDialog();
            }
        });
        }
        else
        {
            options.setVisibility(View.GONE);
        }

    }

    // Opzioni del menu
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Menu handling is delegated entirely to OptionMenu.
        return OptionMenu.selection(item, this);
    }

    private void reloadAllMarkers() {

        // Skips loading if called before the map callback has run.
        if (googleMap == null) {
            return;
        }

        // A task still in flight is cancelled and waited on, so only one MarkerTask adds markers
        // at a time; get() on a cancelled task throws, which is caught here.
        if (markerTask != null) {
            markerTask.cancel(true);
            try {
                markerTask.get();
            } catch (Exception e) {
                e.printStackTrace();
            }
            markerTask = null;
        }
        markerTask = new MarkerTask();
        markerTask.execute();

    }

    private class MarkerTask extends AsyncTask<String, Void, Localization> {

        @Override
        protected Localization doInBackground(String... params) {
            // No background work is done; the task only moves marker placement to onPostExecute on
            // the UI thread.
            return loc;
        }

        @Override
        public void onPostExecute(Localization loc) {
            // The marker is added only when both labels were passed in the Intent; otherwise the
            // map keeps its default camera.
            if (latB != null && lonB != null && (nome != null && indirizzo != null)) {
                LatLng pos = new LatLng(latB, lonB);
                googleMap.addMarker(new MarkerOptions().position(pos)
                        .snippet(indirizzo).title(nome)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_library)));

                boundsBuilder.include(pos);

                // With a single included point the bounds collapse to that position, so the camera
                // zooms in on the one library.
                bounds = boundsBuilder.build();
                if (bounds != null) {
                    // Uses the full screen size and 10 pixels of padding, so the bounds fit the
                    // display.
                    googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds,
                            getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels, 10));
                }
            }
        }

    }

    private void showMapTypeSelectorDialog() {
        // Prepare the dialog by setting up a Builder.
        final String fDialogTitle = getString(R.string.selectMapType);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(fDialogTitle);
        // Find the current map type to pre-check the item representing the current state.
        int checkItem = (googleMap.getMapType() - 1);

        // Add an OnClickListener to the dialog, so that the selection will be handled.
        builder.setSingleChoiceItems(
                new CharSequence[]
                        {getString(R.string.mapTypeNormal),
                                getString(R.string.mapTypeSatellite),
                                getString(R.string.mapTypeTerrain),
                                getString(R.string.mapTypeHybrid)}
                , checkItem,
                new DialogInterface.OnClickListener() {

                    // The implementation of onClick gets the dialog value and sets
                    // the map to the corresponding type.
                    public void onClick(DialogInterface dialog, int item) {

                        // Indices match the order of the labels above; index 0 and any other value
                        // fall to the default and select the normal map.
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
                        }
                        // The dialog closes as soon as a choice is made, so no confirm button is
                        // needed.
                        dialog.dismiss();
                    }
                }
        );

        AlertDialog fMapTypeDialog = builder.create();
        // Tapping outside the dialog closes it without changing the map type.
        fMapTypeDialog.setCanceledOnTouchOutside(true);
        fMapTypeDialog.show();
    }

    @Override
    public boolean onMarkerClick(Marker arg0) {
        // Returning false lets the map run its default marker behaviour, which centres the camera
        // on the marker and shows its info window.
        return false;
    }

}
