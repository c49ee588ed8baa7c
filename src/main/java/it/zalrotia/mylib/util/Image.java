package it.zalrotia.mylib.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import it.zalrotia.andlib.SLog;
import it.zalrotia.andlib.util.Strings;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

/**
 * Classe per gestire l'import delle fotografie a partire da URL ed impostarle in ImageView.
 * Utilizza una maniera rapida per stabilire tramite ID se l'ImageView è ancora visibile nell'activity
 * 
 */
public class Image {
    
    private Bitmap image;
    private Integer id;
    private URL imageURL;
    private ImageView view;
    private ImageHandler handler;
    
    /**
     * Imposta l'immagine presidiata dall'URL in formato stringa all'interno dell'ImageView fornito.
     * @param imageName URL dell'immagine
     * @param imageView Vista in cui impostare l'immagine
     */
    public static void get(final String imageName,final ImageView imageView) {
        new Image().retrieve(imageName,imageView);
    }

    /**
     * Imposta l'immagine presidiata dall'URL in formato stringa all'interno dell'ImageView fornito
     * @param imageName URL dell'immagine
     * @param imageView Vista in cui impostare l'immagine
     */
    public void retrieve(final String imageName,final ImageView imageView) {
        
        if (Strings.isBlank(imageName))
            return;
        
        try {
            imageURL = new URL(imageName);
        } catch (MalformedURLException e) {
            SLog.e("Errore nell'url dell'immagine", e); 
            return;
        }

        this.view = imageView;
        this.view.setId(id = new Random().nextInt());
        
        handler = new ImageHandler();
        ImageThread thread = new ImageThread();
        thread.setPriority(Thread.NORM_PRIORITY - 1);
        thread.start();
        
        
    }

    /**
     * Scarica l'immagine dall'URL in formato Bitmap
     */
    private class ImageThread extends Thread {
        
        public void run() {
            Picasso p = Picasso.get();
            try {
                image = p.load(imageURL.toString()).get();
                handler.sendEmptyMessage(1);
            } catch (IOException e) {
                SLog.e("Errore in recupero immagine", e);
            }
        }

    }
    
    /**
     * Verifica se la View è ancora visibile tramite ID e imposta l'immagine all'ImageView
     */
    private class ImageHandler extends Handler {
        public void handleMessage(Message msg) {
            if (image != null && view.getId() == id) {
                view.setImageBitmap(image);
            }
        }
    }

}
