/*
 * A Parcelable holder of seven string fields with getters and setters, so the values can be passed
 * between Android components. writeToParcel and the Parcel constructor must handle the fields in
 * the same order, because the parcel stores values by position, not by name. CREATOR is the static
 * hook Android uses to rebuild an instance or an array from a parcel.
 */
package it.zalrotia.mylib.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PartOf implements Parcelable {

	private String source;
	private String ds;
	private String nt;
	private String descrizione;
	private String cover;
	private String classes;
	private String titolo;

	public PartOf() {
		super();
	}

	public PartOf(Parcel in) {
		// readValue pairs with writeValue, which also records nulls, so fields that were never set
		// come back null instead of failing.
		ClassLoader classLoader = getClass().getClassLoader();
		source = (String) in.readValue(classLoader);
		ds = (String) in.readValue(classLoader);
		nt = (String) in.readValue(classLoader);
		descrizione = (String) in.readValue(classLoader);
		cover = (String) in.readValue(classLoader);
		classes = (String) in.readValue(classLoader);
		titolo = (String) in.readValue(classLoader);
	}

	public static final Parcelable.Creator<PartOf> CREATOR = new Parcelable.Creator<PartOf>() {

		@Override
		public PartOf createFromParcel(Parcel in) {
			return new PartOf(in);
		}

		@Override
		public PartOf[] newArray(int size) {
			return new PartOf[size];
		}

	};

	@Override
	public int describeContents() {
		// 0 tells Android the parcel holds no special objects such as file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// This order must match the Parcel constructor exactly; a new field has to be added at the
		// same position in both places.
		out.writeValue(source);
		out.writeValue(ds);
		out.writeValue(nt);
		out.writeValue(descrizione);
		out.writeValue(cover);
		out.writeValue(classes);
		out.writeValue(titolo);

	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getDs() {
		return ds;
	}

	public void setDs(String ds) {
		this.ds = ds;
	}

	public String getNt() {
		return nt;
	}

	public void setNt(String nt) {
		this.nt = nt;
	}

	public String getDescrizione() {
		return descrizione;
	}

	public void setDescrizione(String descrizione) {
		this.descrizione = descrizione;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getClasses() {
		return classes;
	}

	public void setClasses(String classes) {
		this.classes = classes;
	}

	public String getTitolo() {
		return titolo;
	}

	public void setTitolo(String titolo) {
		this.titolo = titolo;
	}

}
