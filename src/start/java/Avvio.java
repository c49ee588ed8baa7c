/*
 * Robolectric test that runs the app end to end. It starts LibraryServer, then runs the launcher
 * activity only to capture the intent it fires, and opens the home activity with that intent.
 * After pumping the main looper for about five seconds, it prints the visible texts and saves the
 * rendered window as a PNG. testi walks the view tree depth first.
 */
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import standin.server.LibraryServer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): starts the stand-in library server, launches the manifest's launcher activity under
 * Robolectric, lets the splash hand over to the home screen, prints the texts it shows and writes its screenshot
 * to target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class Avvio {

	@Test
	public void avvia() throws Exception {
		LibraryServer.avvia();
		Activity splash = Robolectric.buildActivity(it.zalrotia.mylib.bribibljorete.AHome.class).setup().get();
		// This is null if the splash started nothing, and the next line would then throw a
		// NullPointerException.
		Intent next = shadowOf(splash).getNextStartedActivity();
		System.out.println("Splash -> " + next.getComponent().getClassName());
		Activity home = Robolectric.buildActivity(it.zalrotia.mylib.activities.AHome.class, next).setup().visible().get();
		// Fifty rounds of a 100 ms sleep followed by an idle, about five seconds in all. This lets
		// work on other threads post its results to the main looper, and those results run before
		// the screen is read.
		for (int i = 0; i < 50; i++) {
			Thread.sleep(100);
			shadowOf(getMainLooper()).idle();
		}
		View root = home.getWindow().getDecorView();
		System.out.println("Home screen texts:");
		testi(root);
		// The size follows the @Config qualifiers: 411x891 dp at xxhdpi (3x) gives about 1233x2673
		// pixels. NATIVE graphics mode makes draw produce real pixels.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/home.png");
		// Creates target when it does not exist yet, so the stream can open the file.
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + png.getAbsolutePath());
	}

	private static void testi(View v) {
		// A view that is not VISIBLE is skipped together with its whole subtree, even a child that
		// is itself visible.
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			System.out.println("  " + ((TextView) v).getText());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				testi(((ViewGroup) v).getChildAt(i));
	}
}
