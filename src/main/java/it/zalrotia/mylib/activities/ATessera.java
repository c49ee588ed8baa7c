/*
 * Shows the user's library card as text and a Code 39 barcode, built from values stored in the
 * session preferences. Profile.fieldToUse selects which stored value is the card code, and the tax
 * code barcode appears only when present and enabled. Without credentials the card views are
 * cleared. Independently, a logo is loaded from Firebase Storage with Glide, with the bundled logo
 * used while loading or on failure.
 */
package it.zalrotia.mylib.activities;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code39Writer;

import it.zalrotia.mylib.R;
import it.zalrotia.mylib.base.MSActivity;
import it.zalrotia.mylib.control.Credentials;
import it.zalrotia.mylib.control.Profile;

/**
 * Activity that shows the library card
 */
public class ATessera extends MSActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
    	try {
    		super.onCreate(savedInstanceState);
    	
    		setContentView(R.layout.tessera);
    	
    		// All card values default to "" when missing from the session.
    		SharedPreferences session = Profile.getSession();
    	
    		String altroCodice      = session.getString("user_card_altrocodice", "");
    	    String codiceFiscale    = session.getString("user_codice_fiscale", "");
    		session.getString("user_card_name", "");
    	
    		String username = session.getString("user_card_code", "");
    		String elibSession = session.getString("user_card_number", "");
    	
    		// The same fieldToUse choice picks both the text and the barcode: "altroCodice",
    		// "username", or the card number for any other value.
    		if (Credentials.hold()) {
	    		session.getString("user_name_displayed", "");
	    		if (Profile.fieldToUse().equals("altroCodice")) {
	    			((TextView) findViewById(R.id.card_code)).setText(altroCodice);
	    		} else if (Profile.fieldToUse().equals("username")){
	    			((TextView) findViewById(R.id.card_code)).setText(username);
	    		} else {
	    			((TextView) findViewById(R.id.card_code)).setText(elibSession);
	    		}
	    		ImageView img = (ImageView) findViewById(R.id.card_image);
	    		Bitmap bitmap = null;
	    		if (Profile.fieldToUse().equals("altroCodice")) {
	        		bitmap = encodeAsBitmap(altroCodice);
	        	} else if (Profile.fieldToUse().equals("username")){
	        		bitmap = encodeAsBitmap(username);
	        	} else {
	        		bitmap = encodeAsBitmap(elibSession);
	        	}
	    		// encodeAsBitmap returns null on error, and then the image is left unchanged.
	    		if (bitmap != null) {
	    			img.setImageBitmap(bitmap);
	    		}
	    		// The tax code block is shown only when the value is non-empty and
	    		// Profile.showCodiceFiscale allows it; otherwise both views are hidden.
	    		if (codiceFiscale != null && !codiceFiscale.isEmpty() && Profile.showCodiceFiscale()) {
	    			ImageView img_cf = (ImageView) findViewById(R.id.codice_fiscale_image);
	    			((TextView) findViewById(R.id.codice_fiscale_text)).setText(codiceFiscale);
	    			Bitmap bitmap_cf = encodeAsBitmap(codiceFiscale);
	    			if (bitmap_cf != null) {
	    				img_cf.setImageBitmap(bitmap_cf);
	    			}
	    			findViewById(R.id.codice_fiscale_image).setVisibility(View.VISIBLE);
	    			((TextView) findViewById(R.id.codice_fiscale_text)).setVisibility(View.VISIBLE);
	    			
	    		} else {
	    			findViewById(R.id.codice_fiscale_image).setVisibility(View.GONE);
	        		((TextView) findViewById(R.id.codice_fiscale_text)).setVisibility(View.GONE);
	    		}
    		} else {
    			((TextView) findViewById(R.id.card_code)).setText(null);
    			// When logged out, the code text and barcode are cleared and the tax code views
    			// are hidden.
    			ImageView img = (ImageView) findViewById(R.id.card_image);
    			img.setImageDrawable(null);
    			
    			findViewById(R.id.codice_fiscale_image).setVisibility(View.GONE);
        		((TextView) findViewById(R.id.codice_fiscale_text)).setVisibility(View.GONE);
    		}
    	} catch (NullPointerException e) {
			// A NullPointerException anywhere in the card setup is only printed, so the logo
			// loading below still runs.
			e.printStackTrace();
		}
    	
    	try {
    		final ImageView logo_home = (ImageView) findView(R.id.logo_home); 
			// The path is the app package name followed by "/images/logo_home.png", so each
			// package reads its own logo.
			StorageReference storageRef = FirebaseStorage.getInstance().getReference(getApplicationContext().getPackageName() +"/images/"+ "logo_home.png");
			
			logo_home.setScaleType(ImageView.ScaleType.CENTER_CROP);
			logo_home.setAdjustViewBounds(true);
			
			Glide.with(this)
					.load(storageRef)
					.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
					.placeholder(R.drawable.loadingsmall)
					.into(new CustomTarget<Drawable>() {

						@Override
						public void onLoadStarted(Drawable placeholder) {
							// While loading, the bundled logo is shown instead of the placeholder
							// Drawable that is passed in; a failed load falls back to the same
							// image.
							logo_home.setImageResource(R.drawable.logo_home);
						}

						@Override
						public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
							logo_home.setImageDrawable(resource);
							logo_home.setScaleType(ImageView.ScaleType.CENTER_CROP);
							logo_home.setAdjustViewBounds(true);
						}

						@Override
						public void onLoadFailed(Drawable errorDrawable) {
							logo_home.setImageResource(R.drawable.logo_home);
						}

						@Override
						public void onLoadCleared(Drawable placeholder) {

						}
					});
			
		} catch(Exception e) {
			// Any exception here, such as Firebase Storage not being available, is only logged at
			// debug level, and the logo view is left as it is.
			Log.d("Firebase Storage", "Storage not configured");
		}
    }

    /**
     * Encodes str as Code 39, sized from the screen width: width x*10/9 and height x/3. For
     * example, a 1080 px wide display gives a 1200 x 360 request. Any exception, such as an
     * invalid character, is logged and null is returned.
     */
    public Bitmap encodeAsBitmap(String str) {
    	Bitmap bitmap = null;
    	try {
    		Point point = new Point();
    		getWindowManager().getDefaultDisplay().getSize(point);
    		Code39Writer cod39 = new Code39Writer();
    		BitMatrix result = cod39.encode(str, BarcodeFormat.CODE_39, point.x*10/9, point.x/3, null);
    		int w = result.getWidth();
    		int h = result.getHeight();
    		int[] pixels = new int[w * h];
    		// Copies the matrix row by row into a row-major ARGB array: set bits become opaque
    		// black and all others opaque white.
    		for (int y = 0; y < h; y++) {
    			int offset = y * w;
    			for (int x = 0; x < w; x++) {
    				pixels[offset + x] = result.get(x, y) ? 0xFF000000
    						: 0xFFFFFFFF;
    			}
    		} 
    		bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    	} catch (Exception e) {
    		Log.e("Tessera", "Errore generazione immagine tessera", e);
    	}
    	
        return bitmap;
    }
    
    /**
     * Only delegates to the default back behaviour, which doBack also uses.
     */
    @Override
    public void onBackPressed() {
    	super.onBackPressed();
    }
    
    public void doBack(View v){
    	onBackPressed();
    }
}
