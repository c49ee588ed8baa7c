/* Stand-in for Firebase Analytics (not served here): logs events through android.util.Log. */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {
	public interface Event {
		String LOGIN = "login", SEARCH = "search", SELECT_CONTENT = "select_content", VIEW_ITEM = "view_item";
	}

	public interface Param {
		String CONTENT_TYPE = "content_type", ITEM_ID = "item_id", ITEM_NAME = "item_name",
				SCREEN_NAME = "screen_name", SEARCH_TERM = "search_term";
	}

	private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

	public static FirebaseAnalytics getInstance(Context context) {
		return INSTANCE;
	}

	/**
	 * Prints any event name unchecked, while Firebase Analytics validates names and sends events
	 * to its servers.
	 */
	public void logEvent(String name, Bundle params) {
		Log.i("FirebaseAnalytics", name + " " + params);
	}
}
