/*
 * Binds a JSONArray of reading suggestions to list rows. Each element is a JSON object whose
 * TITOLO, DS, FIRMA, ID, ID_ENTITA and COVER fields fill a freshly inflated row with a title, an
 * optional description and author, and up to three cover images loaded by Glide. Tapping a row
 * starts ASearchResult as a search Intent that carries those same fields as extras. A static
 * helper downloads a URL into a Drawable on the calling thread.
 */
package it.zalrotia.mylib.adapters;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import it.zalrotia.mylib.R;
import it.zalrotia.mylib.activities.ASearchResult;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DConsigliLettura extends BaseAdapter implements ListAdapter {
	
	private final Activity activity;
	private final JSONArray jsonArray;
	
	public DConsigliLettura(Activity activity, JSONArray jsonArray) {
		
		this.activity = activity;
		this.jsonArray = jsonArray;
		
	}

	@Override
	public int getCount() {
		return jsonArray.length() ;
	}

	@Override
	public Object getItem(int position) {
		try {
			return jsonArray.get(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached only when get throws, for example for a position outside 0..length()-1, so the
		// caller receives the Integer -1 instead of an element.
		return -1;
	}

	@Override
	public long getItemId(int position) {
		JSONObject jsonObject = jsonArray.optJSONObject(position);
		try {
			jsonObject.get("ID");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return -1;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		DisplayMetrics displaymetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int height = displaymetrics.heightPixels;
		int width = displaymetrics.widthPixels;
		
		LayoutInflater inflater = activity.getLayoutInflater();
		// A new row is inflated on every call and convertView is never reused, so nothing from an
		// earlier row needs resetting.
		View view = inflater.inflate(R.layout.consigli_lettura_item, null);
		ImageView cover1 = (ImageView) view.findViewById(R.id.raccoltaCover1);
		ImageView cover2 = (ImageView) view.findViewById(R.id.raccoltaCover2);
		ImageView cover3 = (ImageView) view.findViewById(R.id.raccoltaCover3);
		
		String titolo = null;
		String idBib0 = null;
		String descrizione = null;
		String autore = null;
		String idEnt = null;
		
		try {
			JSONObject t = jsonArray.getJSONObject(position);
			// optString yields an empty string for a missing key, and the isEmpty checks below
			// rely on that to hide the description and author views.
			titolo = t.optString("TITOLO");		
			idBib0 = t.optString("ID");		
			idEnt = t.optString("ID_ENTITA");		
			descrizione = t.optString("DS");		
			autore = t.optString("FIRMA");	
			// COVER is null when it is absent or not an array. Each cover slot below is filled
			// only if the array has an entry at its index: two URLs show cover1 and cover2 and
			// leave cover3 as the layout declares it.
			JSONArray images = t.optJSONArray("COVER"); 
			   
			((TextView)view.findViewById(R.id.raccoltaTitle)).setText(titolo);
			TextView tDesc = ((TextView)view.findViewById(R.id.raccoltaDescrizione));
			if(descrizione.isEmpty())
				tDesc.setVisibility(View.GONE);
			tDesc.setText(descrizione);
			
			TextView tAuth = ((TextView)view.findViewById(R.id.raccoltaAuthor));
			if(autore.isEmpty())
				tAuth.setVisibility(View.GONE);
			tAuth.setText(autore);
			   
			if(images != null && images.length() > 0){
				cover1.setVisibility(View.VISIBLE);
				Glide.with(activity)
				.load(images.getString(0))
				.transition(DrawableTransitionOptions.withCrossFade(250))
				.placeholder(R.drawable.loading)
				.error(R.drawable.ic_launcher)
				.centerCrop()
				.into(cover1);
			}
			
			if(images != null && images.length() > 1){
				cover2.setVisibility(View.VISIBLE);
				Glide.with(activity)
				.load(images.getString(1))
				.transition(DrawableTransitionOptions.withCrossFade(250))
				.placeholder(R.drawable.loading)
				.error(R.drawable.ic_launcher)
				.centerCrop()
				.into(cover2);
			}
			
			if(images != null && images.length() > 2){
				cover3.setVisibility(View.VISIBLE);
				Glide.with(activity)
				.load(images.getString(2))
				.transition(DrawableTransitionOptions.withCrossFade(250))
				.placeholder(R.drawable.loading)
				.error(R.drawable.ic_launcher)
				.centerCrop()
				.into(cover3);
			}
			
			// With no covers at all, all three image slots are hidden, so the row shrinks to its
			// text.
			if(images == null || images.length() == 0) {
				cover1.setVisibility(View.GONE);
				cover2.setVisibility(View.GONE);
				cover3.setVisibility(View.GONE);
			}
			
		} catch (Exception e2) {
			// If the element is not a JSONObject, the row is returned with only the fields set
			// before the failure, and the unread values stay null and travel as null extras on
			// click.
			e2.printStackTrace();
		}
		
		// Final copies let the anonymous click listener capture the values read above.
		final String finalAuthor = autore;
		final String finalDesc = descrizione;
		final String finalTitle = titolo;
		final String finalIdEnt = idEnt;
		final String finalId = idBib0;
		
		view.findViewById(R.id.rootConsigli).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(activity, ASearchResult.class);
				i.setAction(Intent.ACTION_SEARCH);
				// FLAG_ACTIVITY_NEW_TASK is added while the adapter's Activity is the context. The
				// boolean SUGGLETTURA extra and the SDL_* extras pass the tapped row's fields to
				// ASearchResult.
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.putExtra("SUGGLETTURA", true);
				i.putExtra("idBib0", finalId);
				i.putExtra("SDL_AUTORE", finalAuthor);
				i.putExtra("SDL_DS", finalDesc);
				i.putExtra("SDL_TITOLO", finalTitle);
				i.putExtra("SDL_ID_ENT", finalIdEnt);
				activity.startActivity(i);
				
			}
		});
		
		return view;
	}
	
	/**
	 * Opens an HTTP connection, decodes the whole response body with BitmapFactory and wraps it
	 * using system resources. The call blocks on the network, so it must not run on Android's main
	 * thread, and decodeStream returns null for data it cannot decode.
	 */
	public static Drawable drawableFromUrl(String url) throws IOException {
	    Bitmap x;

	    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
	    connection.connect();
	    InputStream input = connection.getInputStream();

	    x = BitmapFactory.decodeStream(input);
	    return new BitmapDrawable(Resources.getSystem(), x);
	}
	
	private void setAnimation(final JSONArray images, ImageView cover){
        final AnimationDrawable animationDrawable = new AnimationDrawable();

        for (int i = 0; i < images.length(); i++) {
            final int index = i;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    //code to get the image from internet
                    try {
                        animationDrawable.addFrame(drawableFromUrl(images.getString(index)), 2000);
                    }
                    catch (IOException | JSONException e)
                    {
                        e.printStackTrace();
                    }
                    animationDrawable.start();
                }
            }).start();
        }

        cover.setBackground(animationDrawable);
        animationDrawable.start();
    }

}
