/*
 * Camera preview with a marker overlay, a radar and a GPS signal indicator. Accelerometer and
 * magnetometer readings are smoothed and turned into a rotation matrix. That matrix is remapped to
 * the display rotation, corrected for magnetic declination and passed to ARData with the azimuth.
 * Location fixes update ARData and the declination, and the zoom bar sets ARData's radius; each
 * change redraws the overlay and the radar. Listeners are registered in onStart and released in
 * onStop.
 */
package it.zalrotia.mylib.ar;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import it.zalrotia.andlib.SLog;
import it.zalrotia.mylib.R;
import it.zalrotia.mylib.bean.LocSystem;
import it.zalrotia.mylib.camera.CameraCompatibility;
import it.zalrotia.mylib.camera.CameraSurface;
import it.zalrotia.mylib.common.Calculator;
import it.zalrotia.mylib.control.Profile;
import it.zalrotia.mylib.data.ARData;
import it.zalrotia.mylib.protocol.SamiraDataSource;
import it.zalrotia.mylib.ui.Marker;
import it.zalrotia.mylib.view.GPSSignalView;
import it.zalrotia.mylib.view.RadarView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Camera view with the markers of ARData on it, the radar and the GPS signal.
 * Sensors and location feed ARData; the zoom bar sets the radius.
 */
public class AAugmentedReality extends Activity implements SensorEventListener, LocationListener {

	/**
	 * Radius label with at most two decimals; for example, 12.3456 shows as 12.35.
	 */
	private static final DecimalFormat FORMAT = new DecimalFormat("#.##");
	private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION};
	private static final int PERMISSIONS_REQUEST = 1;
	// Radius range of the zoom bar, in km
	private static final float MIN_RADIUS = 0.1f;
	private static final float MAX_RADIUS = 100f;
	// Weight of a new sensor reading (low-pass filter)
	private static final float ALPHA = 0.1f;
	/**
	 * Location updates come at most every 30 seconds (the value is in milliseconds) and after at
	 * least 10 metres of movement.
	 */
	private static final long MIN_TIME = 30 * 1000;
	private static final float MIN_DISTANCE = 10;

	protected View poi_description;

	private MarkerView markerView;
	private RadarView radar;
	private GPSSignalView gpsSignal;
	private SeekBar zoomBar;
	private TextView zoomLabel;

	private SensorManager sensorMgr;
	private Sensor accelerometer;
	private Sensor magnetometer;
	private LocationManager locationMgr;
	private int displayRotation;
	private final float[] grav = new float[3];
	private final float[] mag = new float[3];
	/**
	 * rotation holds the raw device matrix. remapped is the screen-aligned, north-corrected matrix
	 * that is passed to ARData.
	 */
	private final float[] rotation = new float[9];
	private final float[] remapped = new float[9];
	// Magnetic declination: from magnetic to true north
	private float cosDecl = 1;
	/**
	 * cos 1 and sin 0 apply no correction until the first location arrives.
	 */
	private float sinDecl = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// la preview della camera è orizzontale
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(R.layout.augmented_reality);

		// A single missing permission is enough to request the whole set once.
		for (String permission : PERMISSIONS) {
			if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSIONS_REQUEST);
				break;
			}
		}

		sensorMgr = (SensorManager) getSystemService(SENSOR_SERVICE);
		accelerometer = sensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		magnetometer = sensorMgr.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
		locationMgr = (LocationManager) getSystemService(LOCATION_SERVICE);

		markerView = new MarkerView(this);
		FrameLayout frame = (FrameLayout) findViewById(R.id.ar_frame);
		// The marker view is created even without sensors, because the zoom and location code
		// invalidate it in every case.
		if (accelerometer == null || magnetometer == null) {
			// senza accelerometro e bussola la realtà aumentata non è disponibile
			frame.setVisibility(View.GONE);
			findViewById(R.id.ar_unavailable_frame).setVisibility(View.VISIBLE);
		} else {
			// The camera is added first so that the markers are drawn on top of it.
			frame.addView(new CameraSurface(this));
			frame.addView(markerView);
			findViewById(R.id.ar_unavailable_frame).setVisibility(View.GONE);
		}

		radar = (RadarView) findViewById(R.id.radarAR);
		gpsSignal = (GPSSignalView) findViewById(R.id.gPSSignalView);
		poi_description = findViewById(R.id.poi_description);
		poi_description.setVisibility(View.GONE);

		zoomLabel = (TextView) findViewById(R.id.ar_zoomLabel);
		// The starting progress is the inverse of calcZoomLevel, the square root of the radius
		// fraction. A 25.075 km radius gives fraction 0.25, whose square root 0.5 puts the bar at
		// half.
		zoomBar = (SeekBar) findViewById(R.id.zoomSeekBar);
		// la barra parte dal raggio corrente
		zoomBar.setProgress(Math.round(zoomBar.getMax() * (float) Math.sqrt((ARData.getRadius() - MIN_RADIUS) / (MAX_RADIUS - MIN_RADIUS))));
		zoomBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				applyZoom();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Runs once when the finger lifts, after the live updates from onProgressChanged.
				// Subclasses can override updateDataOnZoom.
				updateDataOnZoom();
			}
		});
		// setProgress ran before the listener existed, so this call syncs the label and ARData
		// with the bar.
		applyZoom();

		findViewById(R.id.button_syst).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chooseSystem();
			}
		});
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Any denied permission leaves the screen unchanged. An empty result, as when the request
		// is cancelled, skips recreate as well.
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED) return;
		}
		// con i permessi ricreo camera e localizzazione
		if (grantResults.length > 0) recreate();
	}

	@Override
	public void onStart() {
		super.onStart();
		displayRotation = CameraCompatibility.getRotation(this);
		if (accelerometer != null && magnetometer != null) {
			sensorMgr.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
			sensorMgr.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_GAME);
		}

		gpsSignal.setSignalType(GPSSignalView.GPSSignalType.GPS_Signal_None);
		Location last = null;
		// Both providers are registered. The first last-known fix, from GPS before network, is
		// applied at once so markers can be placed without waiting for a fresh update.
		for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
			try {
				locationMgr.requestLocationUpdates(provider, MIN_TIME, MIN_DISTANCE, this);
				if (last == null) last = locationMgr.getLastKnownLocation(provider);
			} catch (SecurityException | IllegalArgumentException e) {
				SLog.w("Location provider " + provider + " not available", e);
			}
		}
		if (last != null) onLocationChanged(last);
	}

	@Override
	public void onStop() {
		sensorMgr.unregisterListener(this);
		locationMgr.removeUpdates(this);
		super.onStop();
	}

	// Sensors -------------------------------------------------------------------------------------

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Only these two sensors are registered, so any other event is magnetometer data.
		float[] values = event.sensor.getType() == Sensor.TYPE_ACCELEROMETER ? grav : mag;
		for (int i = 0; i < 3; i++) {
			// Low-pass step: each reading moves the stored value 10% of the way. A stored 9.0 with
			// a reading of 10.0 gives 9.1.
			values[i] += ALPHA * (event.values[i] - values[i]);
		}
		// Returns false when no matrix can be computed, for instance in free fall. The event then
		// updates only the filtered vector.
		if (!SensorManager.getRotationMatrix(rotation, null, grav, mag)) return;

		// assi del dispositivo -> assi dello schermo ruotato
		switch (displayRotation) {
			case Surface.ROTATION_90:
				SensorManager.remapCoordinateSystem(rotation, SensorManager.AXIS_Y, SensorManager.AXIS_MINUS_X, remapped);
				break;
			case Surface.ROTATION_180:
				SensorManager.remapCoordinateSystem(rotation, SensorManager.AXIS_MINUS_X, SensorManager.AXIS_MINUS_Y, remapped);
				break;
			case Surface.ROTATION_270:
				SensorManager.remapCoordinateSystem(rotation, SensorManager.AXIS_MINUS_Y, SensorManager.AXIS_X, remapped);
				break;
			default:
				System.arraycopy(rotation, 0, remapped, 0, 9);
		}
		// nord magnetico -> nord geografico
		for (int k = 0; k < 3; k++) {
			// Rows 0 and 1 are the east and north world axes. Rotating them by the declination
			// turns magnetic headings into true ones, and a declination of 0 leaves them
			// unchanged.
			float east = remapped[k];
			float north = remapped[3 + k];
			remapped[k] = cosDecl * east + sinDecl * north;
			remapped[3 + k] = -sinDecl * east + cosDecl * north;
		}

		// ARData receives the corrected matrix before Calculator derives the azimuth from it.
		ARData.setRotationMatrix(remapped);
		Calculator.calcPitchBearing(remapped);
		ARData.setAzimuth(Calculator.getAzimuth());
		markerView.invalidate();
		radar.invalidate();
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	// Location ------------------------------------------------------------------------------------

	@Override
	public void onLocationChanged(Location location) {
		ARData.setCurrentLocation(location);
		// The declination depends on position, altitude and time, so each fix recomputes it for
		// the next sensor events.
		GeomagneticField field = new GeomagneticField((float) location.getLatitude(),
				(float) location.getLongitude(), (float) location.getAltitude(), System.currentTimeMillis());
		double declination = Math.toRadians(field.getDeclination());
		cosDecl = (float) Math.cos(declination);
		sinDecl = (float) Math.sin(declination);

		// Accuracy is in metres. A missing value or more than 100 counts as bad, more than 30 up
		// to 100 as average, and 30 or less as good; for example, 45 shows average.
		if (!location.hasAccuracy() || location.getAccuracy() > 100)
			gpsSignal.setSignalType(GPSSignalView.GPSSignalType.GPS_Signal_Bad);
		else if (location.getAccuracy() > 30)
			gpsSignal.setSignalType(GPSSignalView.GPSSignalType.GPS_Signal_Average);
		else
			gpsSignal.setSignalType(GPSSignalView.GPSSignalType.GPS_Signal_Good);

		markerView.invalidate();
		radar.invalidate();
	}

	// required by LocationListener before API 30
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	// Zoom ----------------------------------------------------------------------------------------

	/**
	 * The radius grows with the square of the bar: fine steps near the user.
	 */
	private float calcZoomLevel() {
		// At half the bar the fraction 0.5 squared gives 0.1 + 99.9 * 0.25 = 25.075 km. The bar's
		// ends give 0.1 and 100 km.
		float fraction = (float) zoomBar.getProgress() / zoomBar.getMax();
		return MIN_RADIUS + (MAX_RADIUS - MIN_RADIUS) * fraction * fraction;
	}

	private void applyZoom() {
		ARData.setRadius(calcZoomLevel());
		zoomLabel.setText(FORMAT.format(ARData.getRadius()) + " km");
		markerView.invalidate();
		radar.invalidate();
	}

	/**
	 * Called when the user has set a new radius.
	 */
	protected void updateDataOnZoom() {
		applyZoom();
	}

	// Markers -------------------------------------------------------------------------------------

	/**
	 * Called when the user touches a marker.
	 */
	protected void markerTouched(Marker marker) {
		SLog.w("markerTouched() not implemented");
	}

	/**
	 * Lets the user pick the system whose libraries are shown, then asks for the markers again.
	 */
	private void chooseSystem() {
		// le chiavi con cui SamiraDataSource filtra le biblioteche
		final List<String> systs = new ArrayList<String>();
		// Index 0 is the "all" entry, so each dialog position is one ahead of
		// Profile.getSystems().
		systs.add(getString(R.string.tutte));
		for (LocSystem syst : Profile.getSystems()) {
			systs.add(syst.getDs());
		}
		new AlertDialog.Builder(this)
				.setItems(systs.toArray(new String[0]), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The chosen label is saved under "syst", then a broadcast reports updated
						// points so that the markers are requested again.
						getSharedPreferences("MyPrefsFile", MODE_PRIVATE).edit().putString("syst", systs.get(which)).apply();
						Intent intent = new Intent(SamiraDataSource.SAMIRA_UPDATE_INTENT);
						intent.putExtra(SamiraDataSource.SAMIRA_UPDATE_EXTRA, SamiraDataSource.SAMIRA_UPDATE_TYPE_POIUPDATED);
						sendBroadcast(intent);
					}
				})
				.show();
	}

	/**
	 * Transparent view over the camera: paints the markers and reports their touches.
	 */
	private class MarkerView extends View {

		MarkerView(Context context) {
			super(context);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			List<Marker> markers = ARData.getMarkers();
			// i più vicini sopra ai più lontani
			for (int i = markers.size() - 1; i >= 0; i--) {
				Marker marker = markers.get(i);
				// Each draw projects every marker with the current matrix and this view's size, so
				// the markers follow the device.
				marker.update(ARData.getRotationMatrix(), getWidth(), getHeight());
				marker.draw(canvas);
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// Returning true for the other actions keeps the gesture coming to this view, and only
			// the lift counts as a tap.
			if (event.getAction() != MotionEvent.ACTION_UP) return true;
			// onDraw paints the list from its end, so testing in list order checks the topmost
			// marker first. Only the first hit is reported.
			for (Marker marker : ARData.getMarkers()) {
				if (marker.handleClick(event.getX(), event.getY())) {
					markerTouched(marker);
					break;
				}
			}
			return true;
		}
	}
}
