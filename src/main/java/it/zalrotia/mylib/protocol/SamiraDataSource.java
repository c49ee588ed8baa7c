/*
 * Turns the places held by Profile into data for location features. getPointInProximity returns a
 * place within a radius of a location. getLocalizationMarkers groups places by system, picks the
 * group saved in preferences, sorts it by distance from ARData's current location, keeps the 50
 * nearest and builds icon markers from cached images. Coordinates are stored as integers scaled by
 * 1E6, so 45123456 becomes 45.123456 degrees. The static locsChild and systs are rebuilt on every
 * getLocalizationMarkers call.
 */
package it.zalrotia.mylib.protocol;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;

import it.zalrotia.andlib.util.ImageUtils;
import it.zalrotia.mylib.R;
import it.zalrotia.mylib.bean.LocSystem;
import it.zalrotia.mylib.bean.Localization;
import it.zalrotia.mylib.control.Profile;
import it.zalrotia.mylib.data.ARData;
import it.zalrotia.mylib.drawables.PoIAnnotationDrawable;
import it.zalrotia.mylib.ui.IconMarker;
import it.zalrotia.mylib.ui.Marker;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class SamiraDataSource {
	public static final int SAMIRA_UPDATE_TYPE_POIUPDATED=0;
	public static final int SAMIRA_UPDATE_TYPE_POI2UPDATED=0;
	public static final int SAMIRA_UPDATE_TYPE_PROVINCEUPDATED=0;
	public static final int SAMIRA_UPDATE_TYPE_NEWSUPDATED=1;
	public static final int SAMIRA_UPDATE_TYPE_ITINERARIUPDATED=0;

	public static final String SAMIRA_UPDATE_INTENT="it.zalrotia.mylib.protocol.SamiraDataSource_UPDATE";
	public static final String SAMIRA_UPDATE_EXTRA="SamiraDataSource_UPDATE_Intent_EXTRA";
	
	public static final String TIPO_POI = "poi";
	public static final String TIPO_POI2 = "poi2";
	public static final String TIPO_ITINERARI = "itinerari";
	public static final String TIPO_EVENTI = "eventi";
	
	static HashMap<String,List<Localization>> locsChild;
	static List<LocSystem> systs;
	private static boolean AGGIORNA_IMMAGINI=true;

	/**
	 * Removes any pending runs of the runnable and nulls both fields, so a second call does
	 * nothing.
	 */
	public static void stopUpdateCycle() {
		if (updaterHandle!=null && updaterRunnable!=null) {
			updaterHandle.removeCallbacks(updaterRunnable);
			updaterHandle=null;
			updaterRunnable=null;
		}
	}
	
	/**
	 * Returns the first place in list order whose distance is at or below the limit, not the
	 * nearest one. Places without coordinates are skipped, and null comes back when nothing
	 * matches or the list is null.
	 */
	public static Localization getPointInProximity(Context context, Location currentLocation, final int distance_in_meter) {

		List<Localization> lst=getLocalizationList(context);
		if (lst==null) { return null; }
		
		for (Localization l:lst) {
			if (l.getLatitude()!=null && l.getLongitude()!=null) {
				Location pointLocation= new Location("");
				pointLocation.setLatitude(l.getLatitude() / 1E6);
				pointLocation.setLongitude(l.getLongitude() / 1E6);
				if (pointLocation.distanceTo(currentLocation)<=distance_in_meter) {
					return l;
				}
			}
		}
		
		return null;
	}

	/**
	 * Sorts by ascending distance, so the nearest place comes first.
	 */
	private static final Comparator<DistanceLocation> comparator = new Comparator<DistanceLocation>() {
		@Override
		public int compare(final DistanceLocation o1, final DistanceLocation o2) {
			return Double.compare(o1.distance, o2.distance);
		}
	};
	private static class DistanceLocation {
		public Localization loc;
		public double distance;
		
		/**
		 * Throws NullPointerException on a null location. The caller must also make sure loc has
		 * non-null coordinates, because unboxing a null would fail.
		 */
		public synchronized void updateDistance(Location currentLocation) {
			if (currentLocation==null) { throw new NullPointerException(); }
			final float[] results = new float[1];
			
			Location.distanceBetween(loc.getLatitude() / 1E6, loc.getLongitude() / 1E6, currentLocation.getLatitude(), currentLocation.getLongitude(), results);
			distance=results[0];
		}
	}

	public static List<Marker> getLocalizationMarkers(Context c) {
		List<Localization> listAllPoi=Profile.getLocs();
		
		// Each call builds a new map. It maps the localized "tutte" label to every place, and each
		// system's description to the places whose codes it lists.
		locsChild=new HashMap<String, List<Localization>>();
		systs = Profile.getSystems();
		locsChild.put(c.getString(R.string.tutte), listAllPoi);
		for (int i = 0; i < systs.size(); i++) {
			LocSystem x = systs.get(i);
			String[] poi = x.getLocs();
			List<Localization> selectedPoi=new ArrayList<Localization>();
			if (poi != null && poi.length > 0) {
				for (int j = 0; j < poi.length; j++) {
					String s = poi[j];
					for (Localization l: listAllPoi) {
						// Codes are compared ignoring case. A code listed twice, or matching two
						// places, adds duplicate entries.
						if (s.equalsIgnoreCase(l.getCd())) {
							selectedPoi.add(l);
						}
					}
				}
      }
			// Systems with no matching places get no key, so a saved selection naming one of them
			// gives a null list and an empty result.
			if (!selectedPoi.isEmpty()) {
				locsChild.put(x.getDs(), selectedPoi);
      }
		}

		List<Marker> markers=new ArrayList<Marker>();
		SharedPreferences p = c.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
		p.edit();
		// Falls back to the all-places group when no system has been saved.
		String syst = p.getString("syst", c.getString(R.string.tutte));
		List<Localization> listFiltrata = locsChild.get(syst);

		final int size=80;
		// Markers are 80 dp on normal screens and 100 dp on large and xlarge screens. At a density
		// of 2.0 that is 160 or 200 pixels square.
		int screenSize = c.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		final int markerWidth;
		switch(screenSize) {
      			case Configuration.SCREENLAYOUT_SIZE_LARGE:
      			case Configuration.SCREENLAYOUT_SIZE_XLARGE:
      				markerWidth=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,size+20, c.getResources().getDisplayMetrics());
      				break;
      
      			default:
      				markerWidth=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,size, c.getResources().getDisplayMetrics());
		}

		
		System.gc();
    
		if (listFiltrata != null) {
			List<DistanceLocation> nearestLocs = new ArrayList<DistanceLocation>();
			for (Localization l: listFiltrata) {
				if (l.getLatitude()==null || l.getLongitude()==null) {
					continue;
        }

				DistanceLocation dl = new DistanceLocation();
				dl.loc = l;
				// Every kept place needs a current location here, or updateDistance throws.
				dl.updateDistance(ARData.getCurrentLocation());
				nearestLocs.add(dl);
			}

			Collections.sort(nearestLocs, comparator);
			
			// take the first few...
			if (nearestLocs.size() > 50) {
				// subList returns a view of the first 50 entries of the sorted list.
				nearestLocs = nearestLocs.subList(0, 50);
      }
		
		
			for (DistanceLocation dl: nearestLocs) {
				String myfile=null;
				Bitmap b=null;
				BitmapFactory.Options opt=new BitmapFactory.Options();
				opt.inSampleSize=5;

				if (dl.loc.getImages()!=null) {
					String[] img=dl.loc.getImages();
					myfile = img[0];
					// The first image name is mapped through ImageUtils.getImageName to a file in
					// the app's private "TMP" directory. That file is decoded without options.
					File f=new File(Profile.getApp().getDir("TMP",0),ImageUtils.getImageName(myfile));
	
					if (img!=null) {
						b = BitmapFactory.decodeFile(f.getAbsolutePath());
					}
		
					// If the cached file is missing or can't be decoded, the bundled pigna
					// drawable is used at full size and the file name is logged. A place with no
					// images keeps a null bitmap.
					if (b==null) {
						opt.inSampleSize=1;
						b=BitmapFactory.decodeResource(c.getResources(), R.drawable.pigna,opt);
						Log.e("--> DOWNERR",f.getName());
					}
				}
				
				PoIAnnotationDrawable d=new PoIAnnotationDrawable(b, 0xFF666680, 0xFF000026, 0xFF666666);
				d.setBounds(0,0,markerWidth,markerWidth);
	
				double alt=0;
				// Markers take their position from getLatitude2/getLongitude2 rather than the
				// scaled values used for sorting, and their altitude is always 0.
				markers.add(new IconMarker(dl.loc.getDs(), dl.loc.getCd(), dl.loc.getLatitude2(), dl.loc.getLongitude2(),alt , 0xFF444444, d));
				Log.i("MARKERS", "Aggiungo punto: "+dl.loc.getDs()+" lat:"+dl.loc.getLatitude()+" lon:"+dl.loc.getLongitude());
			}
    }
		
		return markers;
	}

	/**
	 * Returns Profile's list unchanged, or null after logging when Profile has none.
	 */
	public  static List<Localization> getLocalizationList(final Context context) {
		List<Localization> listAllPoi;
		
		listAllPoi = Profile.getLocs();
		if (listAllPoi != null) {
		} else {
			Log.i("SamiraDataSource", "ListHelper.getPOIListAll ha restituito una lista nulla!!!!");
			listAllPoi = null;
		}
		return listAllPoi;
	}
	
	


	/**
	 * Fetches and decodes an image over the network on the calling thread. It returns null when
	 * the connection or read fails or the data can't be decoded.
	 */
	public static Bitmap download_Image(String url) {
		//--------------------------
		//   BM DOWNLOADER
		//--------------------------
		
		Bitmap bm = null;
		try {
			URL aURL = new URL(url);
			URLConnection conn = aURL.openConnection();
			conn.connect();
			InputStream is = conn.getInputStream();
			BufferedInputStream bis = new BufferedInputStream(is);
			bm = BitmapFactory.decodeStream(bis);
			bis.close();
			is.close();
		} catch (IOException e) {
			Log.e("Hub","Error getting the image from server : " + e.getMessage());
		}
		return bm;
	}

	private static Handler updaterHandle=null;
	private static Runnable updaterRunnable=null;

}
