/*
 * Robolectric tests of the augmented-reality screen reached from the home button. Each test grants
 * camera and location permission, registers fake accelerometer and magnetic sensors and clears the
 * shared position in ARData before opening the screen. apri waits for the markers and then feeds
 * readings that turn the device north; tocca draws the marker overlay and taps its centre, so a
 * library counts as shown only if it projects onto the middle of the view within the radius. The
 * tests vary the GPS fix, the zoom bar and the library-system filter and check which description,
 * if any, the tap brings up.
 */
package it.zalrotia.mylib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;

import it.zalrotia.mylib.activities.AHome;
import it.zalrotia.mylib.activities.localization.ALocDetail;
import it.zalrotia.mylib.camera.CameraSurface;
import it.zalrotia.mylib.data.ARData;
import it.zalrotia.mylib.view.GPSSignalView;

/** The AR view of the libraries: from the home's AR button, the device looking north from 233 m south of BRIB01. */
public class ArTest extends ConServer {

	Application app;
	SensorManager sensori;
	/**
	 * Sensors built by ShadowSensor exist for the screen only once added to the manager in
	 * dispositivo.
	 */
	Sensor acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER), mag = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
	LocationManager gps;

	@Before
	public void dispositivo() {
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
		sensori = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensori).addSensor(acc);
		shadowOf(sensori).addSensor(mag);
		gps = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// the process starts without a position
		ARData.setCurrentLocation(new Location("ARData"));
	}

	/**
	 * A fix 233 m south of BRIB01, with 10 m accuracy and the current time.
	 */
	static Location posizione() {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(44.7100);
		l.setLongitude(10.4312);
		l.setAccuracy(10);
		l.setTime(System.currentTimeMillis());
		return l;
	}

	/** From the home screen, the device upright looking north; the markers loaded. */
	Activity apri() throws Exception {
		AHome home = avvia(AHome.class, new Intent());
		Button entrata = home.findViewById(R.id.homeAR);
		assertTrue(entrata.getGlobalVisibleRect(new Rect()));
		assertEquals("Realtà aumentata", entrata.getText().toString());
		entrata.performClick();
		Activity ar = successiva(home);
		// Markers are loaded asynchronously into the static ARData, so the test waits for at least
		// one.
		attendi(() -> ARData.getMarkers().size() > 0);
		for (int i = 0; i < 100; i++) {
			// Gravity along +y means the device is upright; since -y points down and -z is where
			// the camera looks, a field of 40 toward -y and 20 toward -z points down and north, so
			// the camera faces north.
			shadowOf(sensori).sendSensorEventToListeners(SensorEventBuilder.newBuilder(acc, new float[] {0, 9.81f, 0}).build(), acc);
			shadowOf(sensori).sendSensorEventToListeners(SensorEventBuilder.newBuilder(mag, new float[] {0, -40, -20}).build(), mag);
		}
		return ar;
	}

	/** Touches the middle of the camera view; the description shown, or null. */
	static String tocca(Activity ar) {
		// Child 0 of the frame is the camera surface, child 1 the marker overlay.
		View markers = ((ViewGroup) ar.findViewById(R.id.ar_frame)).getChildAt(1);
		// The overlay is drawn on an offscreen bitmap before the tap, so the markers have screen
		// positions to test it against.
		markers.draw(new Canvas(Bitmap.createBitmap(markers.getWidth(), markers.getHeight(), Bitmap.Config.ARGB_8888)));
		// With Marker's own size of 2 × 5 px, only a marker whose centre is within 5 px of the
		// view centre in both directions is hit.
		markers.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, markers.getWidth() / 2f, markers.getHeight() / 2f, 0));
		return ar.findViewById(R.id.poi_description).getVisibility() == View.VISIBLE
				? ((TextView) ar.findViewById(R.id.testo_domanda)).getText().toString() : null;
	}

	@Test
	public void laBibliotecaDavantiSiToccaEPortaAllaScheda() throws Exception {
		// A last known fix is set before opening, so the screen starts with a position.
		shadowOf(gps).setLastKnownLocation(LocationManager.GPS_PROVIDER, posizione());
		Activity ar = apri();
		assertTrue(((ViewGroup) ar.findViewById(R.id.ar_frame)).getChildAt(0) instanceof CameraSurface);
		// BRIB01 lies due north, straight ahead of the camera, so it is the one under the centre.
		assertTrue(tocca(ar).startsWith("Biblioteca Civica Arturo Gelmini"));
		ar.findViewById(R.id.goto_poi).performClick();
		Intent scheda = shadowOf(ar).getNextStartedActivity();
		assertEquals(ALocDetail.class.getName(), scheda.getComponent().getClassName());
		assertEquals("BRIB01", scheda.getStringExtra("cd"));
	}

	@Test
	public void ilRaggioEIlSistemaScelgonoLeBibliotecheMostrate() throws Exception {
		shadowOf(gps).setLastKnownLocation(LocationManager.GPS_PROVIDER, posizione());
		Activity ar = apri();
		SeekBar zoom = ar.findViewById(R.id.zoomSeekBar);
		// the system button, all libraries in range: only the children's ones (BRIB02, to the north-west), then all
		zoom.setProgress(30);
		ar.findViewById(R.id.button_syst).performClick();
		ShadowAlertDialog scelta = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("Biblioteche per ragazzi", scelta.getItems()[2].toString());
		scelta.clickOnItem(2);
		attendi(() -> ARData.getMarkers().size() == 1);
		// BRIB02 lies to the north-west, away from the centre, so the tap finds nothing.
		assertEquals(null, tocca(ar));
		ar.findViewById(R.id.button_syst).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		attendi(() -> ARData.getMarkers().size() == 4);
		// 0.1 km: BRIB01, 233 m away, is out of range; 0.35 km takes it in
		zoom.setProgress(0);
		assertEquals("0.1 km", ((TextView) ar.findViewById(R.id.ar_zoomLabel)).getText().toString());
		// Against Marker.isOnRadar's test distance ≤ radius × 1000, the 233 m of BRIB01 fails for
		// 0.1 km (100 m) and passes for 0.35 km (350 m).
		assertEquals(null, tocca(ar));
		zoom.setProgress(5);
		assertEquals("0.35 km", ((TextView) ar.findViewById(R.id.ar_zoomLabel)).getText().toString());
		assertTrue(tocca(ar).startsWith("Biblioteca Civica"));
	}

	@Test
	public void senzaPosizioneNessunaBibliotecaFinoAlPrimoFix() throws Exception {
		// No fix is set here, so the position is the empty one left by dispositivo.
		Activity ar = apri();
		GPSSignalView segnale = ar.findViewById(R.id.gPSSignalView);
		assertEquals(GPSSignalView.GPSSignalType.GPS_Signal_None, segnale.signalType());
		assertEquals(null, tocca(ar));
		// simulateLocation delivers the fix to the screen's listeners, unlike the last known fix
		// set before opening.
		shadowOf(gps).simulateLocation(posizione());
		attendi(() -> segnale.signalType() == GPSSignalView.GPSSignalType.GPS_Signal_Good);
		assertTrue(tocca(ar).startsWith("Biblioteca Civica"));
	}
}
