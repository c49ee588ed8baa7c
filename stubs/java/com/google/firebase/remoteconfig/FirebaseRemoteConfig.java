/* Stand-in for Firebase Remote Config (not served here): no server, so fetches complete with nothing new
   and every key reads as unset (""). */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class FirebaseRemoteConfig {
	private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

	public static FirebaseRemoteConfig getInstance() {
		return INSTANCE;
	}

	public Task<Void> fetch() {
		return Tasks.forResult(null);
	}

	/** Result: whether fetched values were activated; none ever are. */
	public Task<Boolean> fetchAndActivate() {
		return Tasks.forResult(false);
	}

	public String getString(String key) {
		return "";
	}
}
