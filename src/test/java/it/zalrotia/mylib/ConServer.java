package it.zalrotia.mylib;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import standin.server.LibraryServer;

/** Base of the tests that run the app against the stand-in library server (reset before each test). */
@RunWith(RobolectricTestRunner.class)
public abstract class ConServer {

	@Before
	public void avviaServer() throws Exception {
		// Each test starts against freshly started server data, so results and requests made by
		// earlier tests are not seen.
		LibraryServer.avvia();
		// a new LocalBroadcastManager, as in a new process: the static one keeps the receivers of earlier tests' screens
		java.lang.reflect.Field f = androidx.localbroadcastmanager.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
		// The field is private, and it is static, hence the null target in the next line; the next
		// getInstance then builds a new manager.
		f.setAccessible(true);
		f.set(null, null);
	}

	/** Runs the main looper, and the app's background work, until the condition holds (at most 10 s). */
	public static void attendi(BooleanSupplier condizione) {
		// The deadline is wall-clock time, because background threads run in real time and not on
		// the paused main looper.
		long fine = System.currentTimeMillis() + 10000;
		while (true) {
			// This runs only work already posted to the main thread; results from background
			// threads arrive between passes.
			shadowOf(getMainLooper()).idle();
			// The condition is checked after idling, so attendi(() -> true) drains the main looper
			// exactly once.
			if (condizione.getAsBoolean())
				return;
			// The deadline is checked after the condition, so a condition that holds on the last
			// pass still counts.
			if (System.currentTimeMillis() > fine)
				throw new AssertionError("condizione non raggiunta");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Starts an activity as the app would, through its whole lifecycle up to resumed and visible. */
	public static <T extends Activity> T avvia(Class<T> classe, Intent intent) {
		return Robolectric.buildActivity(classe, intent).setup().visible().get();
	}

	/** The activity that the given one has started since the last call, started in its turn. */
	public static Activity successiva(Activity da) throws Exception {
		// This consumes the recorded intent: each started activity is returned once, and null
		// means nothing was started since the last call.
		Intent i = shadowOf(da).getNextStartedActivity();
		if (i == null)
			throw new AssertionError("nessuna activity avviata da " + da);
		@SuppressWarnings("unchecked")
		Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(i.getComponent().getClassName());
		return avvia(c, i);
	}
}
