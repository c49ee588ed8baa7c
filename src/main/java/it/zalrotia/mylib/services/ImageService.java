/*
 * Serves image requests on IntentService's background worker: an intent either clears the
 * BitmapCache's disk store or asks for a bitmap by url and size. The bitmap goes back through the
 * caller's ResultReceiver.
 */
package it.zalrotia.mylib.services;

import android.app.Activity;
import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.ResultReceiver;

import it.zalrotia.andlib.SLog;
import it.zalrotia.andlib.util.Strings;

public class ImageService extends IntentService {

    private BitmapCache cache;

    public ImageService() {
        super("imageService");
        cache = new BitmapCache("images");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if( intent == null ) return;

        // The clean request is checked before the url, so it needs no url or receiver and gets no
        // reply.
        if( intent.getBooleanExtra("clean",false) ) {
            cache.cleanDisk();
            return;
        }

        String url = intent.getStringExtra("url");
        if( Strings.isBlank(url) ) {
            SLog.w("Missing url");
            return;
        }

        ResultReceiver receiver = intent.getParcelableExtra("receiver");
        if( receiver == null ) {
            SLog.e("Missing receiver");
            return;
        }

        // Missing sizes default to 0 and are passed to the cache unchanged.
        int w = intent.getIntExtra("width",0);
        int h = intent.getIntExtra("height",0);

        try {
            Bitmap b = cache.get(url,w,h);
            if( b != null ) {
                // The reply reuses the request's extras, so it carries url, size and receiver
                // along with the bitmap.
                Bundle bundle = intent.getExtras();
                bundle.putParcelable("bitmap", b);
                receiver.send(Activity.RESULT_OK, bundle);
                return;
            }
        } catch ( Exception e ) {
            SLog.e("Error retrieving: "+url, e);
        }

        // Reached when the cache returns null or anything in the try throws. Once url and receiver
        // are present, the caller gets a reply either way.
        receiver.send(Activity.RESULT_CANCELED,null);
    }
}
