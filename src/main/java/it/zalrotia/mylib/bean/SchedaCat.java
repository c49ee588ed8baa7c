/*
 * A Parcelable pair of strings, tit and ds, with getters and setters. The Parcel constructor reads
 * them in the order writeToParcel writes them, tit then ds, and the two must stay in step or the
 * values swap.
 */
package it.zalrotia.mylib.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SchedaCat implements Parcelable {
	private String tit;
	private String ds;

	public SchedaCat() {
		super();
	}

	public SchedaCat(Parcel in) {
		ClassLoader classLoader = getClass().getClassLoader();
		tit = (String) in.readValue(classLoader);
		ds = (String) in.readValue(classLoader);
	}

	public static final Parcelable.Creator<SchedaCat> CREATOR = new Parcelable.Creator<SchedaCat>() {

		@Override
		public SchedaCat createFromParcel(Parcel in) {
			return new SchedaCat(in);
		}

		@Override
		public SchedaCat[] newArray(int size) {
			return new SchedaCat[size];
		}

	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// writeValue also records nulls, so an unset field arrives null after unparceling.
		out.writeValue(tit);
		out.writeValue(ds);
	}

	public String getTit() {
		return tit;
	}

	public void setTit(String tit) {
		this.tit = tit;
	}

	public String getDs() {
		return ds;
	}

	public void setDs(String ds) {
		this.ds = ds;
	}

}
