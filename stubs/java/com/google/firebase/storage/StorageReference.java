/* Stand-in for a Firebase Storage reference (not served here): carries its path only. No Glide model
   loader is registered for it, so Glide.load(ref) fails and shows the request's error drawable. */
package com.google.firebase.storage;

public final class StorageReference {
	private final String path;

	StorageReference(String path) {
		this.path = path;
	}

	@Override
	public String toString() {
		// Gives the bare path; in Firebase the string also carries the gs scheme and the bucket.
		return path;
	}
}
