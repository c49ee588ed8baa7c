/*
 * Parcelable link with a URL, a description and an icon, all strings set through setters. The
 * Parcel constructor reads them in the order writeToParcel writes them: url, ds, icon.
 */
package it.zalrotia.mylib.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Link implements Parcelable {
	private String url;
	private String ds;
	private String icon;

	public Link() {
		super();
	}

	public Link(Parcel in) {
		ClassLoader classLoader = getClass().getClassLoader();
		// Each field goes through readValue, so a null written on one side comes back as null
		// here.
		url = (String) in.readValue(classLoader);
		ds = (String) in.readValue(classLoader);
		icon = (String) in.readValue(classLoader);
	}

	public static final Parcelable.Creator<Link> CREATOR = new Parcelable.Creator<Link>() {

		@Override
		public Link createFromParcel(Parcel in) {
			return new Link(in);
		}

		@Override
		public Link[] newArray(int size) {
			return new Link[size];
		}

	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeValue(url);
		out.writeValue(ds);
		out.writeValue(icon);
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDs() {
		return ds;
	}

	public void setDs(String ds) {
		this.ds = ds;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

}
