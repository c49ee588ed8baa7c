/* Stand-in for Firebase Storage (not served here): hands out references by path. */
package com.google.firebase.storage;

public final class FirebaseStorage {
	private static final FirebaseStorage INSTANCE = new FirebaseStorage();

	public static FirebaseStorage getInstance() {
		return INSTANCE;
	}

	public StorageReference getReference(String path) {
		return new StorageReference(path);
	}
}
