/*
 * Caches bitmaps fetched by URL in three tiers: an in-memory LRU sized from the device memory
 * class, a folder named after this instance under the app cache directory, and the network through
 * Picasso. get tries each tier in that order, copies disk hits into memory, and writes network
 * results, optionally downscaled, to both memory and disk. URLs whose download fails are kept in a
 * set and answered with null until cleanDisk clears it along with both caches. Disk files are
 * named by the MD5 hex of the URL, so one URL maps to one file whatever size was requested.
 */
package it.zalrotia.mylib.services;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.TypedValue;

import androidx.collection.LruCache;

import com.squareup.picasso.Picasso;

import it.zalrotia.andlib.SLog;
import it.zalrotia.andlib.util.Streams;
import it.zalrotia.andlib.util.Strings;
import it.zalrotia.mylib.control.Profile;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;

public class BitmapCache {

    /**
     * Subfolder of the app cache directory holding this instance's files, so instances with
     * different names never share files.
     */
    private String name;
    /**
     * URLs whose network fetch returned null; get answers them with null without retrying.
     */
    private HashSet<String> missing;
    private LruCache<String,Bitmap> cache;

    public BitmapCache(String name) {
        if(Strings.isBlank(name)) throw new NullPointerException();

        this.name = name;
        missing = new HashSet<>();

        // Get memory class of this device, exceeding this amount will throw an
        // OutOfMemory exception.
        ActivityManager am = (ActivityManager) Profile.getApp().getSystemService( Context.ACTIVITY_SERVICE);
        int memClass = am.getMemoryClass();

        // Use 50% of the available memory for this memory cache.
        int cacheSize = 1024 * 1024 * (int) (0.5 * memClass);

        // Capacity is counted in bytes: a memory class of 64 gives 1024*1024*32 = 33554432, and an
        // odd class truncates, so 65 also gives 32 MB.
        cache = new LruCache<String,Bitmap>(cacheSize) {

            // Each entry weighs its pixel storage, e.g. a 100x50 ARGB_8888 bitmap has 400 row
            // bytes and counts 400*50 = 20000 against the capacity.
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // The cache size will be measured in bytes rather than number of items.
                return bitmap.getRowBytes() * bitmap.getHeight();
            }
        };
    }

    /**
     * Returns the bitmap for url or null; width and height are dp targets, and values of zero or
     * less on both skip resizing.
     */
    public Bitmap get(String url, int width, int height) {
        // Blank URLs and URLs that already failed over the network return null at once, with no
        // disk or network access.
        if( Strings.isBlank(url) || missing.contains(url) ) return null;

        Bitmap b = cache.get(url);
        if( b != null ) return b;

        // A disk hit is returned as stored, without resizing, because the file already holds
        // whatever size was written on the first fetch.
        b = fromDiskCache(url);
        if( b != null ) {
            cache.put(url,b);
            return b;
        }

        b = fromURL(url);
        if( b == null ) {
            missing.add(url);
            return null;
        }

        // Only network results are resized, and the file keeps that first size, so a later call
        // for the same URL with other dimensions gets the earlier size back.
        if( width > 0 || height > 0  ) b = resizeTo(b,width,height);

        cache.put(url,b);
        toDiskCache(url,b);

        return b;

    }

    /**
     * Resets everything: forgets failed URLs, empties the memory LRU, and deletes this instance's
     * cache folder.
     */
    public void cleanDisk() {
        missing.clear();
        cache.evictAll();

        Application app = Profile.getApp();
        File dir = new File(app.getCacheDir(), name);
        if( dir.isDirectory() ) {
            // A directory can only be deleted once it is empty
            File[] list = dir.listFiles();
            if( list != null ) {
                for(File cur:list) cur.delete();
            }
            dir.delete();
        }
    }

    /**
     * Returns null when no file exists for the URL or when Picasso fails to decode it.
     */
    private Bitmap fromDiskCache(String url) {
        File dir = new File(Profile.getApp().getCacheDir(), name);
        String fileName = url2fileName(url);
        File file = new File(dir, fileName);
        FileInputStream fstream = null;

        if(!file.isFile()) return null;
        SLog.d("Loading from disk " + url);

        try {
            fstream = new FileInputStream(file);
            return Picasso.get().load(file).get();
        } catch (IOException e) {
            SLog.e("Error loading from disk", e);
        } finally {
            Streams.close(fstream);
        }

        return null;
    }

    /**
     * Writes the bitmap under the URL's hashed file name; failure to create the folder throws
     * RuntimeException out to the caller of get.
     */
    private void toDiskCache(String url,Bitmap obj) {
        File dir = new File(Profile.getApp().getCacheDir(), name);
        if(!dir.isDirectory() && !dir.mkdirs()) {
            throw new RuntimeException("Error creating cache dir");
        }

        String fileName = url2fileName(url);
        File file = new File(dir, fileName);
        // An existing file is never overwritten, so the first stored version of a URL wins.
        if(file.isFile()) {
            SLog.w("Cache file already exists");
            return;
        }
        FileOutputStream fstream = null;

        try {
            fstream = new FileOutputStream(file);
            // PNG is lossless, so the quality argument of 0 is ignored.
            obj.compress(Bitmap.CompressFormat.PNG, 0, fstream);
            SLog.d("Storing to disk " + url);
        } catch (IOException e) {
            SLog.e("Error storing cover cache file", e);
        } finally {
            Streams.close(fstream);
        }
    }

    /**
     * Turns a relative path into an absolute URL and loads it synchronously through Picasso;
     * returns null on IOException.
     */
    private Bitmap fromURL(String url) {
        if (Strings.isBlank(url)) return null;

        SLog.d("Loading from url" + url);

        Bitmap image = null;
        InputStream is = null;

        // For example "img/a b.png" becomes the server URL plus "/img/a b.png", and a leading
        // slash is not doubled.
        if( !url.startsWith("http://") && !url.startsWith("https://") ) {
            url = Profile.serverURL() + (url.startsWith("/")?"":"/") + url;
        }
        if( url.contains("slave2") ) {
            url = url.replace("slave2", "172.25.3.165" );
        }
        // Spaces are percent-encoded as %20.
        url = url.replaceAll(" ", "%20");
        try {
            URL urlConnection = new URL(url);
            image = Picasso.get().load(urlConnection.toString()).get();

        } catch (IOException e) {
            SLog.e("Error loading from url " + url, e);
        } finally {
            Streams.close(is);
        }
        return image;
    }

    /**
     * Hashes the URL to 16 MD5 bytes and renders them as 32 lowercase hex characters; returns null
     * if MD5 is unavailable.
     */
    private String url2fileName(String url) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(url.getBytes());
            byte[] result = md.digest();

            StringBuilder hexString = new StringBuilder(result.length << 1);
            for (int i=0; i < result.length; i++) {
                // High nibble first: byte 0xA3 appends 'a' then '3'.
                hexString.append(Character.forDigit((result[i] & 0xf0) >> 4, 16));
                hexString.append(Character.forDigit((result[i] & 0x0f), 16));
            }

            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            SLog.e("Error in md5", e);
        }

        return null;
    }

    /**
     * Downsamples by a power-of-two factor chosen from whichever requested dimension is farther
     * off; returns orig when no shrink is needed and null on any exception.
     */
    private Bitmap resizeTo( Bitmap orig, int width, int height ) {
        try {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            // A bounds-only decode fills outWidth and outHeight without allocating pixels.
            opt.inJustDecodeBounds = true;

            // BitmapFactory does not provide a way to access a source image from
            // a bitmap. We need to compress and decompress it.
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            orig.compress(Bitmap.CompressFormat.PNG, 0 , bos);
            final byte byteArray[] = bos.toByteArray();

            BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, opt);

            int errHeight=0,errWidth=0;
            // Only targets above 1 are converted from dp to px and scored; smaller ones leave
            // their error at 0.
            if( height > 1 ) {
                height = fromDp2Px(height);
                errHeight = Math.abs(opt.outHeight - height);
            }
            if( width > 1 ) {
                width = fromDp2Px(width);
                errWidth = Math.abs(opt.outWidth - width);
            }

            final int scale;
            // The larger error picks the dimension that drives the scale; on a tie height wins.
            if( errHeight >= errWidth ) {
                if( height > 0 && opt.outHeight > height ) {
                    // Target 100 dp at density 2 is 200 px; for an 800 px tall source,
                    // log(200/800)/log(0.5) = 2, so scale is 2^2 = 4 and the result is 200 px
                    // tall.
                    scale = (int) Math.pow(2.0, (int) Math.round(Math.log((double) height / opt.outHeight) / Math.log(0.5)));
                } else {
                    scale = 1;
                }
            } else {
                if( width > 0 && opt.outWidth > width ) {
                    scale = (int) Math.pow(2.0, (int) Math.round(Math.log((double) width / opt.outWidth) / Math.log(0.5)));
                } else {
                    scale = 1;
                }
            }
            // Images already no larger than the target come back unchanged.
            if( scale == 1 ) return orig;

            opt.inJustDecodeBounds = false;
            opt.inSampleSize = scale;

            return BitmapFactory.decodeByteArray(byteArray, 0 , byteArray.length, opt);

        } catch (Exception e) {
            SLog.e(e.getMessage(), e);
        }

        return null;
    }

    /**
     * Converts the given dp count to pixels with the display density, e.g. 48 at density 2.0 gives
     * 96.
     */
    private int fromDp2Px(int px) {
        return (int)TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            (float)px,
            Profile.getApp().getResources().getDisplayMetrics()
        );
    }
}
