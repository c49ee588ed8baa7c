/*
 * Carries a code, a description and an optional array of localization strings. Instances are built
 * from a JSON object, or restored from a Parcel that reads the fields in the same order
 * writeToParcel writes them.
 */
package it.zalrotia.mylib.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocSystem implements Parcelable {

	private String cd;
	private String ds;
	private String[] locs;

	public LocSystem(JSONObject jsys) throws JSONException {
		super();
		// getString throws JSONException when cd or ds is missing, unlike the optional
		// localizations array.
		this.cd = jsys.getString("cd");
		this.ds = jsys.getString("ds");
		JSONArray jlocs = jsys.optJSONArray("localizations");
		// Without a localizations array, locs stays null; writeStringArray and createStringArray
		// carry that null through a Parcel.
		if(jlocs != null){
			locs = new String[jlocs.length()];
			for(int i = 0; i < jlocs.length(); i++){
				locs[i] = jlocs.getString(i);
			}
		}
	}

	public LocSystem(Parcel in) {
		cd = in.readString();
		ds = in.readString();
		locs = in.createStringArray();
	}

	/**
	 * Leaves locs null until setLocs is called.
	 */
	public LocSystem(String cd, String ds) {
		this.cd = cd;
		this.ds = ds;
	}

	public String getCd() {
		return cd;
	}

	public void setCd(String cd) {
		this.cd = cd;
	}

	public String getDs() {
		return ds;
	}

	public void setDs(String ds) {
		this.ds = ds;
	}

	public String[] getLocs() {
		return locs;
	}

	public void setLocs(String[] locs) {
		this.locs = locs;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(cd);
		dest.writeString(ds);
		dest.writeStringArray(locs);		
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	public static final Parcelable.Creator<LocSystem> CREATOR = new Creator<LocSystem>() {
		@Override
		public LocSystem createFromParcel(Parcel in) {
			return new LocSystem(in);
		}

		@Override
		public LocSystem[] newArray(int size) {
			return (new LocSystem[size]);
		}
	};

}
