/*
 * Converts a density-independent pixel count to whole pixels using the activity's display metrics,
 * dropping any fraction.
 */
package it.zalrotia.andlib.util;

import android.app.Activity;
import android.util.TypedValue;

public class Units {

	public static int dip2Pixel(final int dip, final Activity activity) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip , activity.getResources().getDisplayMetrics());
	}

}
