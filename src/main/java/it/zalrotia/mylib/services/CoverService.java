/*
 * Runs as an IntentService that, for each intent carrying a Document and a ResultReceiver, finds
 * the document's cover bitmap and sends it back. Intents are handled one at a time on the
 * service's worker thread. Lookup goes soft-reference map, then a JPEG in the "cover" cache folder
 * named by the MD5 of the cover URL, then the network; a network hit is replied first and written
 * to disk afterwards. Callers get RESULT_OK with the intent's extras plus the bitmap, or
 * RESULT_CANCELED when nothing usable is found.
 */
package it.zalrotia.mylib.services;

import android.app.Activity;
import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.ResultReceiver;

import it.zalrotia.andlib.SLog;
import it.zalrotia.andlib.stream.FlushedInputStream;
import it.zalrotia.andlib.util.MD5;
import it.zalrotia.andlib.util.Strings;
import it.zalrotia.mylib.bean.Document;
import it.zalrotia.mylib.control.Profile;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class CoverService extends IntentService {

    /**
     * Cover URL to bitmap; soft references let the VM reclaim entries under memory pressure, so a
     * present key may still yield null.
     */
    private Map<String, SoftReference<Bitmap>> cache;
    /**
     * Scheme and host of the server URL, computed on first relative cover URL and reused
     * afterwards.
     */
    private String serverName;

    public CoverService() {
        super("coverService");
    }

    /**
     * Deletes the files in the "cover" folder but leaves the folder itself.
     */
    public static void cleanCache(Activity act) {
        File dir = new File(act.getCacheDir(),"cover");
        if( !dir.isDirectory() ) return;

        File[] list = dir.listFiles();
        for(File cur:list) cur.delete();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Without a document, cover URL or receiver the intent is dropped and nothing is sent
        // back.
        if( intent == null ) return;
        Document doc = intent.getParcelableExtra("document");
        if( doc == null || doc.getCoverURL() == null ) return;

        ResultReceiver receiver = intent.getParcelableExtra("coverReceiver");
        if( receiver == null ) return;

        if( cache == null ) {
            cache = new HashMap<>();
        }

        Bitmap b = null;
        SoftReference<Bitmap> ref = cache.get(doc.getCoverURL());
        if( ref != null ) b = ref.get();
        if( b != null ) {
            reply(intent,receiver,b);
            return;
        }
        b = loadFromCache(doc);
        if( b != null ) {
            reply(intent,receiver,b);
            return;
        }
        b = loadFromURL(doc);
        if( b != null ) {
            reply(intent,receiver,b);
            storeInCache(doc,b);
            return;
        }

        // Reached only when memory, disk and network all came back empty.
        receiver.send(Activity.RESULT_CANCELED,null);
    }

    private Bitmap loadFromURL(Document doc) {
        // EDS documents never hit the network, so their covers come only from the caches.
        if(doc.isEdsDoc()) return null;
        String coverURL = doc.getCoverURL();
        if( Strings.isBlank(coverURL) ) return null;

        if( !coverURL.startsWith("http://") && !coverURL.startsWith("https://") ) {
            if( serverName == null ) {
                serverName = Profile.serverURL();
                int idx = serverName.indexOf("/", serverName.indexOf("://") + 3);
                if( idx > 0 ) serverName = serverName.substring(0, idx);
            }
            coverURL = serverName + (coverURL.startsWith("/")?"":"/") + coverURL;
        }
        SLog.d(coverURL);
        Bitmap image = null;
        InputStream is = null;

        try {
            URL url = new URL(coverURL);
            is = new FlushedInputStream(url.openStream());

            // Returns null when the stream does not decode to an image.
            image = BitmapFactory.decodeStream(is);
        } catch (Exception e) {
            SLog.e("Error retrieving cover from url", e);
        } finally {
            closeStream(is);
        }

        return image;
    }

    private Bitmap loadFromCache(Document doc) {
        File dir = new File(getCacheDir(),"cover");

        Bitmap ret = null;
        FileInputStream is = null;
        try {
            String name = MD5.getInstance().calculate(doc.getCoverURL());
            File file = new File(dir,name);
            if( !file.isFile() ) return null;
            SLog.d("Loaded from cache "+name);

            is = new FileInputStream(file);
            ret = BitmapFactory.decodeStream(is);

        } catch (Exception e) {
            SLog.e("error reading cover cache file", e);
        } finally {
            closeStream(is);
        }

        return ret;
    }

    private void storeInCache(Document doc, Bitmap bmp) {
        File dir = new File(getCacheDir(),"cover");
        // If the folder cannot be created the cover is simply not stored.
        if( !dir.isDirectory() && !dir.mkdirs()) {
            SLog.w("Non rieco a creare la cartella per la cache delle cover");
            return;
        }

        FileOutputStream os = null;
        try {
            String name = MD5.getInstance().calculate(doc.getCoverURL());
            File file = new File(dir,name);
            if( file.isFile() ) {
                SLog.w("Esiste il file, ma non sarebbe dovuto passare di qui");
                return;
            }

            os = new FileOutputStream(file);
            // Covers are stored as JPEG at quality 80.
            bmp.compress(Bitmap.CompressFormat.JPEG, 80, os);

            SLog.d("Stored in cache "+name);
        } catch (Exception e) {
            SLog.e("Error storing cover cache file", e);
        } finally {
            closeStream(os);
        }
    }

    private void reply(Intent intent,ResultReceiver receiver,Bitmap bmp) {
        // Bitmaps one pixel tall or less count as failures and are sent as RESULT_CANCELED.
        if( bmp == null || bmp.getHeight() <= 1 ) {
            receiver.send(Activity.RESULT_CANCELED,null);
            return;
        }
        Bundle bundle = intent.getExtras();
        bundle.putParcelable("coverBitmap", bmp);
        receiver.send(Activity.RESULT_OK, bundle);
    }

    /**
     * Close errors are logged and swallowed so they never mask the result.
     */
    private void closeStream(Closeable close) {
        if( close == null ) return;

        try {
            close.close();
        } catch (Exception e) {
            SLog.e("Error closing stream", e);
        }
    }
}
