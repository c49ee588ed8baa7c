/* Stand-in for the Play Core 1.x review API (not served here): a handle for one review flow. */
package com.google.android.play.core.review;

public final class ReviewInfo {
	ReviewInfo() {
	}
}
