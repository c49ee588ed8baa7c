/*
 * Pairs a bitmap drawable with the task that loads its picture, which getBitmapWorkerTask reads
 * back.
 */
package it.zalrotia.mylib.picGallery.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

/**
 * Placeholder shown while its BitmapWorkerTask loads the picture.
 */
public class AsyncDrawable extends BitmapDrawable {
	/**
	 * Weak, so this drawable alone does not keep the task reachable.
	 */
	private final WeakReference<BitmapWorkerTask> bitmapWorkerTaskReference;

	public AsyncDrawable(Resources res, Bitmap bitmap, BitmapWorkerTask bitmapWorkerTask) {
		super(res, bitmap);
		bitmapWorkerTaskReference = new WeakReference<BitmapWorkerTask>(bitmapWorkerTask);
	}

	/**
	 * Gives null once the task has been garbage collected.
	 */
	public BitmapWorkerTask getBitmapWorkerTask() {
		return bitmapWorkerTaskReference.get();
	}
}
