/* Stand-in for the Play Core 1.x review API (not served here): there is no store, so a review flow
   completes without showing anything. */
package com.google.android.play.core.review;

import android.app.Activity;
import android.util.Log;
import com.google.android.play.core.tasks.Task;

public class ReviewManager {
	ReviewManager() {
	}

	public Task<ReviewInfo> requestReviewFlow() {
		return new Task<>(new ReviewInfo());
	}

	public Task<Void> launchReviewFlow(Activity activity, ReviewInfo info) {
		Log.i("ReviewManager", "no store: review flow ends unshown");
		return new Task<>(null);
	}
}
