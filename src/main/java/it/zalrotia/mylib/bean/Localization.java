/*
 * Holds one place record: address parts, phone, contact e-mails, web and social links, image URLs,
 * an HTML body and coordinates, filled either from a JSON object or from a code/description pair.
 * The record passes between Android components as a Parcelable, so the Parcel constructor must
 * read fields in exactly the order writeToParcel writes them. loadFromFile and writeToFile store
 * only cd and ds of each entry as "cd=ds" text lines, so every other field is lost on that round
 * trip. distanceFrom gives the great-circle distance from this place's integer coordinates to a
 * point in degrees, and getIndirizzo formats the postal address.
 */
package it.zalrotia.mylib.bean;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import it.zalrotia.andlib.SLog;
import it.zalrotia.andlib.util.Strings;
import it.zalrotia.mylib.util.HtmlUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Localization implements Parcelable {

	/**
	 * Sphere radius used by distanceFrom; the returned distance is in the same unit as this value.
	 */
	private double EARTH_RADIUS = 6372.795477598;
	
	private String id;
	private String cd;
	private String ds;
	private String link;
	private String via;
	private String cap;
	private String citta;
	private String provincia;
	private String telefono;
	private String eMail;
	private String eMailSuggerimenti;
	private String eMailRichieste;
	private String eMailRiproduzioni;
	/**
	 * Latitude and longitude in millionths of a degree, set only by the JSON and Parcel
	 * constructors; distanceFrom reads these, not the Double pair below.
	 */
	private Integer latitude;
	private Integer longitude;
	/**
	 * Plain degree values from the JSON; optDouble stores NaN rather than null when the key is
	 * missing.
	 */
	private Double latitude2;
	private Double longitude2;
	private String[] images;
	private String url1;
	private String url2;
	private String url3;
	private String urlFacebook;
	private String urlTwitter;
	private String urlInstagram;
	private String urlYouTube;
	
	private String html;
	
	private String permalink;
	
	public Localization() {
		super();
	}

	public Localization(Parcel in) {
		super();
		// Each readValue must match the type and position of the matching writeValue in
		// writeToParcel; changing the order on one side only shifts every later field.
		ClassLoader cl = getClass().getClassLoader();
		id = (String) in.readValue(cl);
		cd = (String) in.readValue(cl);
		ds = (String) in.readValue(cl);
		link = (String) in.readValue(cl);
		via = (String) in.readValue(cl);
		cap = (String) in.readValue(cl);
		citta = (String) in.readValue(cl);
		provincia = (String) in.readValue(cl);
		telefono = (String) in.readValue(cl);
		eMail = (String) in.readValue(cl);
		url1 = (String) in.readValue(cl);
		url2 = (String) in.readValue(cl);
		url3 = (String) in.readValue(cl);
		urlFacebook = (String) in.readValue(cl);
		urlInstagram = (String) in.readValue(cl);
		urlTwitter = (String) in.readValue(cl);
		urlYouTube = (String) in.readValue(cl);
		latitude = (Integer) in.readValue(cl);
		longitude = (Integer) in.readValue(cl);
		latitude2 = (Double) in.readValue(cl);
		longitude2 = (Double) in.readValue(cl);
		images = in.createStringArray();
		eMailSuggerimenti = (String) in.readValue(cl);
		eMailRichieste = (String) in.readValue(cl);
		eMailRiproduzioni = (String) in.readValue(cl);
		html = (String) in.readValue(cl);
		permalink = (String) in.readValue(cl);
	}
	
	public Localization(String cd) {
		super();
		this.cd = cd;
	}

	public Localization(String id, String cd, String ds) {
		super();
		this.id = id;
		this.cd = cd;
		this.ds = ds;
	}

	/**
	 * id stays null here; a missing "cd" or "ds" key throws JSONException, while every other key
	 * is optional.
	 */
	public Localization(JSONObject jLoc) throws JSONException {
		
		this.cd = jLoc.getString("cd");
		this.ds = HtmlUtil.getHtml(jLoc.getString("ds")).toString();
		// Single-argument optString yields an empty string for a missing key, whereas the calls
		// with a null fallback below leave the field null, so address fields come out as "" and
		// e-mail and URL fields as null.
		this.link = jLoc.optString("info");
		this.via = jLoc.optString("via");
		this.cap = jLoc.optString("cap");
		this.citta = jLoc.optString("citta");
		this.provincia = jLoc.optString("provincia");
		this.telefono = jLoc.optString("telefono");
		this.eMail = jLoc.optString("email");
		this.eMailSuggerimenti = jLoc.optString("emailAcquisti", null);
		this.eMailRichieste = jLoc.optString("emailPrestiti", null);
		this.eMailRiproduzioni = jLoc.optString("emailCopie", null);
		this.url1 = jLoc.optString("url1", null);
		this.url2 = jLoc.optString("url2", null);
		this.url3 = jLoc.optString("url3", null);
		this.urlFacebook = jLoc.optString("url_facebook", null);
		this.urlInstagram = jLoc.optString("url_instagram", null);
		this.urlTwitter = jLoc.optString("url_twitter", null);
		this.urlYouTube = jLoc.optString("url_youtube", null);
		
		// Le coordinate intere vengono memorizzate in milionesimi di grado
		String latStr = jLoc.optString("latitudine");
		if (Strings.isNotBlank(latStr)) {
			// The text is parsed as a float, scaled by 10^6 and truncated, so "45.5" becomes
			// 45500000.
			this.latitude = Double.valueOf(Float.valueOf(latStr) * Math.pow(10, 6)).intValue();
		}
		
		String longStr = jLoc.optString("longitudine");
		if (Strings.isNotBlank(longStr)) {
			this.longitude = Double.valueOf(Float.valueOf(longStr) * Math.pow(10, 6)).intValue();
		}

		this.latitude2 = jLoc.optDouble("latitudine");
		this.longitude2 = jLoc.optDouble("longitudine");
		
		JSONArray j = jLoc.optJSONArray("immagini");
		if (j != null && j.length() > 0) {
			images = new String[j.length()];
			for (int i=0; i<j.length(); i++) {
				images[i] = j.getString(i);
			}
		} else {
			// Reached only when "immagini" is absent or empty; optString without a fallback does
			// not return null, so this branch leaves a one-entry array.
			String image = jLoc.optString("url_image");
			if (image != null) {
				images = new String[] {image};
			}
		}
		
		this.html = jLoc.optString("html");
		
		this.permalink = jLoc.optString("permalink");
	}
	
	/**
	 * Android unparcels by looking up this static CREATOR field, which delegates to the Parcel
	 * constructor.
	 */
	public static final Parcelable.Creator<Localization> CREATOR = new Parcelable.Creator<Localization>() {
		@Override
		public Localization createFromParcel(Parcel in) {
			return new Localization(in);
		}

		@Override
		public Localization[] newArray(int size) {
			return new Localization[size];
		}
	};
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeValue(id);
		out.writeValue(cd);
		out.writeValue(ds);
		out.writeValue(link);
		out.writeValue(via);
		out.writeValue(cap);
		out.writeValue(citta);
		out.writeValue(provincia);
		out.writeValue(telefono);
		out.writeValue(eMail);
		out.writeValue(url1);
		out.writeValue(url2);
		out.writeValue(url3);
		out.writeValue(urlFacebook);
		out.writeValue(urlInstagram);
		out.writeValue(urlTwitter);
		out.writeValue(urlYouTube);
		out.writeValue(latitude);
		out.writeValue(longitude);
		out.writeValue(latitude2);
		out.writeValue(longitude2);
		// The array is written between the Double coordinates and the three extra e-mails, the
		// same slot the Parcel constructor reads it from.
		out.writeStringArray(images);
		out.writeValue(eMailSuggerimenti);
		out.writeValue(eMailRichieste);
		out.writeValue(eMailRiproduzioni);
		out.writeValue(html);
		out.writeValue(permalink);
	}

	/**
	 * Builds entries with a null id from "cd=ds" lines; lines without "=" are skipped, and ds is
	 * only the text between the first and second "=", so "A=B=C" gives cd "A" and ds "B".
	 */
	public static void loadFromFile(List<Localization> localizations, FileInputStream fis) {
		
		InputStreamReader isr = new InputStreamReader(fis);
        BufferedReader bufferedReader = new BufferedReader(isr);
        String lineOfText = null;
        
        List<Localization> list = new ArrayList<Localization>();

        try {
    		while ((lineOfText = bufferedReader.readLine()) != null) {
    			
    			if (lineOfText.indexOf("=") < 0) continue;
    			
    			String cd = lineOfText.split("=")[0];
    			String ds = lineOfText.split("=")[1];
        		
    			list.add(new Localization(null, cd, ds));
    		}
    		
    		// The caller's list is replaced only after the whole stream is read, so any exception,
    		// such as a line "A=" whose split has no second element, is logged and leaves the list
    		// unchanged.
    		localizations.clear();
    		localizations.addAll(list);
    		
    		bufferedReader.close();
		} catch (Exception e) {
			SLog.e(e);
		}
	}
	
	/**
	 * Writes one "cd=ds" line per entry with the platform line separator, the format loadFromFile
	 * reads back; a ds containing "=" reads back only up to that sign, and write errors are
	 * logged, not thrown.
	 */
	public static void writeToFile(List<Localization> localizations, FileOutputStream fos) {
		OutputStreamWriter osw = new OutputStreamWriter(fos);
	    BufferedWriter bufferedWriter = new BufferedWriter(osw);
	    
        String ls = System.getProperty("line.separator");
        
        try {
        	for (Localization loc : localizations) {
        		bufferedWriter.write(loc.getCd() + "=" + loc.getDs() + ls);
        	}
        	
        	bufferedWriter.flush();
        	bufferedWriter.close();
        	
        } catch (Exception e) {
			SLog.e(e);
		}
	}

	/**
	 * Builds up to two lines: via "Via Roma 1", cap "00100", citta "Roma" and provincia "RM" give
	 * "Via Roma 1\n00100 Roma (RM)". Without citta, cap and provincia are dropped and no newline
	 * follows via; if every part is blank the result is "".
	 */
	public String getIndirizzo() {
		StringBuilder str = new StringBuilder();
		if (Strings.isNotBlank(via)) {
			str.append(via);
			if (Strings.isNotBlank(citta)) {
				str.append("\n");
			}
		}
		
		if (Strings.isNotBlank(citta)) {
			if (Strings.isNotBlank(cap)) {
				str.append(cap).append(" ");
			}
			
			str.append(citta);
			
			if (Strings.isNotBlank(provincia)) {
				str.append(" (").append(provincia).append(")");
			}
		}
		
		return str.toString();
	}

	public String getId() {
		return id;
	}

	public String getCd() {
		return cd;
	}

	public String getDs() {
		return ds;
	}

	public String getLink() {
		return link;
	}

	public String getVia() {
		return via;
	}

	public String getCap() {
		return cap;
	}

	public String getCitta() {
		return citta;
	}

	public String getProvincia() {
		return provincia;
	}
	
	public String getTelefono() {
		return telefono;
	}

	public String getEMail() {
		return eMail;
	}

	public String geteMailSuggerimenti() {
		return eMailSuggerimenti;
	}

	public String geteMailRichieste() {
		return eMailRichieste;
	}

	public String geteMailRiproduzioni() {
		return eMailRiproduzioni;
	}

	public Integer getLatitude() {
		return latitude;
	}

	public Integer getLongitude() {
		return longitude;
	}

	public Double getLatitude2() {
		return latitude2;
	}

	public Double getLongitude2() {
		return longitude2;
	}

	public String[] getImages() {
		return images;
	}

	public String getHtml() {
		return html;
	}

	public String getPermalink() {
		return permalink;
	}

	/**
	 * Location supplies plain degrees, which is what the overload below expects for its
	 * parameters.
	 */
	public double distanceFrom(Location loc) {
		return distanceFrom(loc.getLatitude(), loc.getLongitude());
	}
	
	/**
	 * Distanza sferica (legge dei coseni) moltiplicata per il raggio terrestre; -1 se mancano le coordinate.
	 */
	public double distanceFrom(Double latitude2, Double longitude2) {
		
		// The parameters shadow the Double fields, so the check and the formula use the caller's
		// point and this place's integer coordinates.
		if (getLatitude() == null || getLongitude() == null || latitude2 == null || longitude2 == null) {
			return -1;
		} else {
			
			// The integer fields hold millionths of a degree, so dividing by 10^6 gives degrees
			// before conversion to radians; the caller's values are already in degrees.
			double lat1 = getLatitude() / Math.pow(10, 6) * Math.PI / 180;
			double lng1 = getLongitude() / Math.pow(10, 6) * Math.PI / 180;
			double lat2 = latitude2 * Math.PI / 180;
			double lng2 = longitude2 * Math.PI / 180;
			
			double deltaLng = Math.abs(lng1-lng2);
			
			// val is the cosine of the central angle between the two points; for identical points
			// it is 1, acos gives 0 and the distance is 0.
			double val = (Math.sin(lat2) * Math.sin(lat1)) + (Math.cos(lat2) * Math.cos(lat1) * Math.cos(deltaLng));
			
			return Math.acos(val) * EARTH_RADIUS;
		}
	}

	public String getUrl1() {
		return url1;
	}

	public String getUrl2() {
		return url2;
	}

	public String getUrl3() {
		return url3;
	}
	
	/**
	 * The URL and social link fields are the only ones with setters; every other field is fixed by
	 * the constructors.
	 */
	public void setUrl1(String url) {
		this.url1 = url;
	}

	public void setUrl2(String url) {
		this.url2 = url;
	}

	public void setUrl3(String url) {
		this.url3 = url;
	}

	public String getUrlFacebook() {
		return urlFacebook;
	}

	public void setUrlFacebook(String urlFacebook) {
		this.urlFacebook = urlFacebook;
	}

	public String getUrlTwitter() {
		return urlTwitter;
	}

	public void setUrlTwitter(String urlTwitter) {
		this.urlTwitter = urlTwitter;
	}

	public String getUrlInstagram() {
		return urlInstagram;
	}

	public void setUrlInstagram(String urlInstagram) {
		this.urlInstagram = urlInstagram;
	}

	public String getUrlYouTube() {
		return urlYouTube;
	}

	public void setUrlYouTube(String urlYouTube) {
		this.urlYouTube = urlYouTube;
	}
}
