package it.zalrotia.andlib;

/**
 * Static logging helpers that send every message at the matching priority under one shared tag.
 * Each message is prefixed with the calling class's short name, method and line number, taken from
 * the stack. The Throwable overloads log the exception's message, or an empty string when it has
 * none, together with its stack trace.
 */
public class SLog {
	// Constants -----------------------------------------------------------------------------------

	private static final String TAG = "ZalrotiaMS";

	// Public Methods --------------------------------------------------------------------------

	public static void e(String text) {
		android.util.Log.e(TAG, getPrefix() + text);
	}

	public static void e(Throwable e) {
		android.util.Log.e(TAG, getPrefix() + (e.getMessage() != null ? e.getMessage() : ""), e);
	}

	public static void e(String text, Throwable e) {
		android.util.Log.e(TAG, getPrefix() + text, e);
	}

	public static void w(String text) {
		android.util.Log.w(TAG, getPrefix() + text);
	}

	public static void w(Throwable e) {
		android.util.Log.w(TAG, getPrefix() + (e.getMessage() != null ? e.getMessage() : ""), e);
	}

	public static void w(String text, Throwable e) {
		android.util.Log.w(TAG, getPrefix() + text, e);
	}

	public static void i(String text) {
		android.util.Log.i(TAG, getPrefix() + text);
	}

	public static void i(Throwable e) {
		android.util.Log.i(TAG, getPrefix() + (e.getMessage() != null ? e.getMessage() : ""), e);
	}

	public static void i(String text, Throwable e) {
		android.util.Log.i(TAG, getPrefix() + text, e);
	}

	public static void d(String text) {
		android.util.Log.d(TAG, getPrefix() + text);
	}

	public static void d(Throwable e) {
		android.util.Log.d(TAG, getPrefix() + (e.getMessage() != null ? e.getMessage() : ""), e);
	}

	public static void d(String text, Throwable e) {
		android.util.Log.d(TAG, getPrefix() + text, e);
	}

	public static void v(String text) {
		android.util.Log.v(TAG, getPrefix() + text);
	}

	public static void v(Throwable e) {
		android.util.Log.v(TAG, getPrefix() + (e.getMessage() != null ? e.getMessage() : ""), e);
	}

	public static void v(String text, Throwable e) {
		android.util.Log.v(TAG, getPrefix() + text, e);
	}

	// Private Methods --------------------------------------------------------------------------

	private static String getPrefix() {
		try {
			// Index 2 skips getPrefix and the SLog method, leaving the frame of the code that
			// called SLog.
			StackTraceElement loc = new Throwable().getStackTrace()[2];
			String cl = loc.getClassName();
			int lastDot = cl.lastIndexOf(".");
			if (lastDot >= 0) {
				// Keeps only the simple class name: "a.b.Foo" becomes "Foo", giving a prefix such
				// as "Foo::bar[42] ".
				cl = cl.substring(lastDot + 1);
			}
			return cl + "::" + loc.getMethodName() + "[" + loc.getLineNumber() + "] ";
		} catch (Exception e) {
			// Any failure in reading the stack drops the prefix instead of losing the log message.
			return "";
		}
	}

}
