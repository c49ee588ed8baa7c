/*
 * Application base class that restarts the app, tests manifest flags, and keeps a static theme id.
 * setTheme records the id, and getThemeId otherwise takes the application theme from the package
 * info. The intent and network checks match the ones on the activity base class.
 */
package it.zalrotia.andlib;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.util.Log;

import java.util.List;

public class SApplication extends Application {
	// Attribues -----------------------------------------------------------------------------------

	private static int themeId;

	// Public Methods --------------------------------------------------------------------------

	public void restart() {
		Intent intent = getBaseContext().getPackageManager().getLaunchIntentForPackage(
				getBaseContext().getPackageName());
		// NEW_TASK is required because an Application context is not an activity, and CLEAR_TOP
		// closes activities above the launcher activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	public boolean hasFlag(int flag) {
		try {
			ApplicationInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_META_DATA).applicationInfo;
			// Bitwise test against ApplicationInfo.flags, so passing
			// ApplicationInfo.FLAG_DEBUGGABLE tells whether the app is debuggable.
			return (info.flags & flag) != 0;
		} catch (NameNotFoundException e) {
			Log.d("SApplication", "Flag not found: " + flag);
			return false;
		}
	}

	@Override
	public void setTheme(int resid) {
		themeId = resid;
		super.setTheme(resid);
	}

	public int getThemeId() {
		// Falls back to the manifest theme and caches it; if that theme is also 0, the lookup runs
		// again on each call.
		if (themeId == 0) {
			try {
				themeId = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_META_DATA).applicationInfo.theme;
			} catch (Exception e) {
				SLog.e("Error fetching theme id", e);
				// A failed lookup returns 0 without caching, so the next call tries again.
				return 0;
			}
		}

		return themeId;
	}

	// Intent

	public boolean isIntentAvailable(String action) {
		return isIntentAvailable(this, action);
	}

	public boolean isIntentAvailable(Intent intent) {
		return isIntentAvailable(this, intent);
	}

	public static boolean isIntentAvailable(Application application, String action) {
		return isIntentAvailable(application, new Intent(action));
	}

	public static boolean isIntentAvailable(Application application, Intent intent) {
		final PackageManager packageManager = application.getPackageManager();
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		return list.size() > 0;
	}

	// Network

	public boolean isNetworkAvailable() {
		return isNetworkAvailable(this);
	}

	public static boolean isNetworkAvailable(Application application) {
		ConnectivityManager cm = (ConnectivityManager) application.getSystemService(CONNECTIVITY_SERVICE);

		// True whenever the system reports an active network, without testing that it really
		// reaches the internet.
		return cm.getActiveNetworkInfo() != null;
	}

}
