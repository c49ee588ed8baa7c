/*
 * Parcelable holder for a reading list that contains a document: its title, numeric id and colour.
 * The Parcel constructor reads the three fields in the same order writeToParcel writes them, so a
 * new field must go at the same position in both.
 */
package it.zalrotia.mylib.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Lista di lettura (bibliografie multiple) in cui compare un documento.
 */
public class BiblioMultiListe implements Parcelable {
	private String tit;
	private int id;
	private String color;

	public BiblioMultiListe() {
		super();
	}

	public BiblioMultiListe(Parcel in) {
		ClassLoader classLoader = getClass().getClassLoader();
		tit = (String) in.readValue(classLoader);
		// id is written boxed through writeValue, so it reads back as an Integer and is unboxed
		// here.
		id = (Integer) in.readValue(classLoader);
		color = (String) in.readValue(classLoader);
	}

	public static final Parcelable.Creator<BiblioMultiListe> CREATOR = new Parcelable.Creator<BiblioMultiListe>() {

		@Override
		public BiblioMultiListe createFromParcel(Parcel in) {
			return new BiblioMultiListe(in);
		}

		@Override
		public BiblioMultiListe[] newArray(int size) {
			return new BiblioMultiListe[size];
		}

	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeValue(tit);
		out.writeValue(id);
		out.writeValue(color);
	}

	public String getTit() {
		return tit;
	}

	public void setTit(String tit) {
		this.tit = tit;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

}
