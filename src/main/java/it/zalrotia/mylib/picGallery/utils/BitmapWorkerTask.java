/*
 * Decodes an image file on a background thread at a reduced sample size, then sets it on an
 * ImageView and fades it in if the task was not cancelled and the view still exists. The static
 * cancelPotentialWork reads the task attached to an ImageView's AsyncDrawable: if that task is
 * loading the same path it is kept, otherwise it is cancelled. picPath is shared between the
 * background thread that sets it and callers of cancelPotentialWork.
 */
package it.zalrotia.mylib.picGallery.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

public class BitmapWorkerTask extends AsyncTask<String, Void, Bitmap> {
    /**
     * Held weakly so a pending decode does not keep a discarded view alive; get() may return null
     * by the time the result arrives.
     */
    private final WeakReference<ImageView> imageViewReference;
    private final Context context;
    /**
     * Stays null until doInBackground runs, so a task that has not started yet never matches a
     * path in cancelPotentialWork and gets cancelled.
     */
    public String picPath;
	/**
	 * Must be positive: zero makes getResizedPic divide by zero for any image with a positive
	 * side.
	 */
	private final int max_disp_size;

    public BitmapWorkerTask(Context context, ImageView imageView,final int max_disp_size) {
        this.max_disp_size=max_disp_size;
        this.context = context;
        this.imageViewReference = new WeakReference<ImageView>(imageView);
        this.picPath=null;
    }
    
	@Override
    protected Bitmap doInBackground(final String... params) {
		// Only the first parameter is used, as both the remembered path and the file to decode.
		this.picPath=params[0];
		return getResizedPic(params[0]);
    }

	private Bitmap getResizedPic(final String url) {
		if (url==null) {
			return null;
		}
		
		// The first pass reads only the dimensions so the sample size can be chosen before any
		// pixels are allocated.
		BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(url, opts);
        
        
        // Example: a 4000x3000 image with max_disp_size 1000 gives 4000/1000 = 4. Integer division
        // means 1999 against 1000 gives 1, so that image is decoded at full size.
        int sourcemax=Math.max(opts.outWidth, opts.outHeight);
        if (sourcemax>max_disp_size) {
            opts.inSampleSize=sourcemax/max_disp_size;
        } else {
            opts.inSampleSize=1;
        }

        opts.inJustDecodeBounds = false;
		
		return BitmapFactory.decodeFile(url,opts);
	}

	// Once complete, see if ImageView is still around and set bitmap.
    @SuppressWarnings("deprecation")
    @Override
    protected void onPostExecute(final Bitmap bitmap) {
        // A cancelled task leaves the view alone, because the view may already be showing a
        // different path.
        if (isCancelled()) {
            return;
        }

        if (imageViewReference != null && bitmap != null) {
            final ImageView imageView = imageViewReference.get();
            if (imageView != null) {
                imageView.setImageBitmap(bitmap);
                // API 12 and later animate alpha up to fully opaque over 300 ms. Older versions
                // set the 0–255 alpha straight to 255.
                if (Build.VERSION.SDK_INT >= 12) {
                	imageView.animate().alpha(1f).setDuration(300).setListener(null);	
                } else {
                	imageView.setAlpha(255);
                }
            }
        }
    }
    
    private static BitmapWorkerTask getBitmapWorkerTask(final ImageView imageView) {
    	if (imageView!=null) {
    	   final Drawable drawable = imageView.getDrawable();
    	   if (drawable instanceof AsyncDrawable) {
    	       final AsyncDrawable downloadedDrawable = (AsyncDrawable)drawable;
    	       return downloadedDrawable.getBitmapWorkerTask();
    	   }
    	}

    	return null;
    }

    /**
     * Returns true when the caller should start a new task for url. It returns false only when the
     * view's current task already holds the same path.
     */
    public static boolean cancelPotentialWork(final String url, final ImageView imageView) {
    	final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView); 

	    if (bitmapWorkerTask != null) {
	        if (bitmapWorkerTask.picPath != null && bitmapWorkerTask.picPath.equals(url)) {
	        	// The same path is already being loaded.
	        	return false;
	        } else {
	            bitmapWorkerTask.cancel(true);
	        }
	    }
	    
	    return true;
    }

}
