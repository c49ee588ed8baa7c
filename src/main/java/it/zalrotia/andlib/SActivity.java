/*
 * Base activity that applies a saved theme and language and wraps common Android lookups.
 * setTheme(int) saves the theme id in the default shared preferences, and reload() puts that id
 * back into the intent, so the new instance calls setTheme before super.onCreate. The language
 * code saved by setLocale is checked against the current configuration. onCreate rewrites the
 * configuration when they differ, and onResume reloads the activity when they still differ. The
 * remaining helpers resolve resources by name, check intents, network and pixel sizes, and show or
 * hide the soft keyboard.
 */
package it.zalrotia.andlib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import it.zalrotia.andlib.util.Strings;

import java.util.List;
import java.util.Locale;

public abstract class SActivity extends AppCompatActivity {
	// Constants -----------------------------------------------------------------------------------

	private static final String LOCALE = "sactivity-locale";
	private static final String THEME = "sactivity-theme";

	// Protected Methods From Description ----------------------------------------------------------

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Only a positive id from the intent is applied, so a plain launch with no extra keeps the
		// manifest theme; it must run before super.onCreate to take effect on the views.
		int themeId = getIntent().getIntExtra(THEME, 0);
		if (themeId > 0) {
			setTheme(themeId);
		}

		super.onCreate(savedInstanceState);

		// Set Locale
		Configuration conf = getResources().getConfiguration();
		String lg = conf.locale.getLanguage();

		String locale = getLocale();
		// With no saved language nothing is changed and the device configuration stays in use.
		if (Strings.isBlank(locale)) {
			return;
		}

		// Only the language part is compared, so a saved "it" against a current "it" region
		// variant counts as a match.
		if (!lg.equals(locale)) {
			Locale myLocale = new Locale(locale);
			Locale.setDefault(myLocale);

			conf.locale = myLocale;
			// Updates the base context's resources, so strings loaded afterwards in this activity
			// come from the saved language.
			getBaseContext().getResources().updateConfiguration(conf, getBaseContext().getResources().getDisplayMetrics());
		}
	}

	@Override
	protected void onResume() {
		// Check locale to apply
		Configuration conf = getResources().getConfiguration();
		String lg = conf.locale.getLanguage();
		String locale = getLocale();
		if (Strings.isNotBlank(locale)) {
			// A language saved by setLocale while this activity was paused differs from the
			// running configuration, so the activity is restarted for onCreate to apply it.
			if (!lg.equals(locale)) {
				reload();
			}
		}

		super.onResume();
	}

	// Public Methods --------------------------------------------------------------------------

	protected View getContentView() {
		return findViewById(android.R.id.content);
	}

	protected String getLocale() {
		// Returns null when no language has ever been saved.
		return PreferenceManager.getDefaultSharedPreferences(this).getString(LOCALE, null);
	}

	protected void setLocale(String locale) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
		// commit writes synchronously, so a reload straight after sees the new value.
		editor.putString(LOCALE, locale).commit();
	}

	public void setTheme(String name) {
		setTheme(getStyle(name));
	}

	@Override
	public void setTheme(int resid) {
		// Also stores the id, so every theme change, including the one from the intent in
		// onCreate, becomes the one reload() passes on.
		super.setTheme(resid);

		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
		editor.putInt(THEME, resid).commit();
	}

	public int getThemeId() {
		SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(this);
		return spref.getInt(THEME, 0);
	}

	/**
	 * Restarts this activity with the same intent, no animation and the saved theme id as an
	 * extra, so the new instance starts with the current theme and language.
	 */
	public void reload() {
		Intent intent = getIntent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		intent.putExtra(THEME, getThemeId());
		finish();
		startActivity(intent);
		overridePendingTransition(0, 0);
	}

	public <T extends View> T findView(String id) {
		// getIdentifier returns 0 for an unknown name, which makes this return null instead of
		// looking up an invalid id.
		int resId = getResources().getIdentifier(id, "id", getPackageName());
		if (resId > 0) {
			return super.findViewById(resId);
		}
		return null;
	}

	public <T extends View> T findView(int id) {
		return super.findViewById(id);
	}

	// IDs

	public int getStyleId(String name) {
		return getStyleId(this, name);
	}

	public static int getStyleId(Context ctx, String name) {
		return ctx.getResources().getIdentifier(name, "style", ctx.getPackageName());
	}

	public int getStyle(String name) {
		return getResources().getIdentifier(name, "style", getPackageName());
	}


	public int getColorRinominato(int id) {
		return getResources().getColor(id);
	}

	public int getStringId(String name) {
		return getStringId(this, name);
	}

	public static int getStringId(Context ctx, String name) {
		return ctx.getResources().getIdentifier(name, "string", ctx.getPackageName());
	}

	public String getString(String name) {
		return getString(this, name);
	}

	public String getString(Context ctx, String name) {
		// An id of 0 means no string resource has that name, and null is returned.
		int id = getStringId(ctx, name);
		if (id > 0) {
			return ctx.getString(id);
		}
		return null;
	}

	public Drawable getResourceDrawable(int id) {
		return getResources().getDrawable(id);
	}

	public int getDrawableId(String name) {
		return getDrawableId(this, name);
	}

	public static int getDrawableId(Context ctx, String name) {
		return ctx.getResources().getIdentifier(name, "drawable", ctx.getPackageName());
	}

	public Drawable getDrawable(String name) {
		return getDrawable(this, name);
	}

	public Drawable getDrawable(Context ctx, String name) {
		// An id of 0 means no drawable has that name, and null is returned.
		int id = getDrawableId(ctx, name);
		if (id > 0) {
			return ctx.getResources().getDrawable(id);
		}
		return null;
	}

	public static int getRawId(Context ctx, String name) {
		return ctx.getResources().getIdentifier(name, "raw", ctx.getPackageName());
	}

	public int getRawId(String name) {
		return getRawId(this, name);
	}

	// Intent

	public boolean isIntentAvailable(String action) {
		return isIntentAvailable(this, action);
	}

	public boolean isIntentAvailable(Intent intent) {
		return isIntentAvailable(this, intent);
	}

	public static boolean isIntentAvailable(Activity activity, String action) {
		return isIntentAvailable(activity, new Intent(action));
	}

	public static boolean isIntentAvailable(Activity activity, Intent intent) {
		final PackageManager packageManager = activity.getPackageManager();
		// MATCH_DEFAULT_ONLY counts only activities that accept CATEGORY_DEFAULT, the ones an
		// implicit startActivity could launch.
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		return list != null && !list.isEmpty();
	}

	// Network

	public boolean isNetworkAvailable() {
		return isNetworkAvailable(this);
	}

	public static boolean isNetworkAvailable(Activity activity) {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(CONNECTIVITY_SERVICE);

		// True whenever the system reports an active network, without testing that it really
		// reaches the internet.
		return cm.getActiveNetworkInfo() != null;
	}

	// Helpers

	public int getPixels(int value) {
		return getPixels(this, value);
	}

	/**
	 * Converts density-independent pixels to pixels by truncation: 10 dp at density 1.5 gives 15,
	 * and 3 dp gives 4.5, cut to 4.
	 */
	public static int getPixels(Activity activity, int value) {
		// Get the screen's density scale
		final float scale = activity.getResources().getDisplayMetrics().density;

		// Convert the dps to pixels, based on density scale
		return (int) (value * scale);
	}

	// Soft Keyboard

	public void showSoftKeyboard(EditText editText) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}

	public void hideSoftKeyboard(EditText editText) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Uses the field's window token, so the field must be attached to a window.
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

}
