/*
 * Parcelable user comment on a document, carrying id, title, text, rating and whether it may be
 * edited. Fields are written and read with writeValue and readValue in one fixed order, so both
 * sides must change together.
 */
package it.zalrotia.mylib.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Commento di un utente a un documento.
 */
public class Comment implements Parcelable {
	private Long id;
	private String titolo;
	private String commento;
	private Integer rating;
	private boolean modificabile;

	public Comment() {
		super();
	}

	public Comment(Parcel in) {
		ClassLoader classLoader = getClass().getClassLoader();
		// id and rating are boxed and may travel as null; modificabile is written from a
		// primitive, so the Boolean read back is never null.
		id = (Long) in.readValue(classLoader);
		titolo = (String) in.readValue(classLoader);
		commento = (String) in.readValue(classLoader);
		rating = (Integer) in.readValue(classLoader);
		modificabile = (Boolean) in.readValue(classLoader);
	}

	public static final Parcelable.Creator<Comment> CREATOR = new Parcelable.Creator<Comment>() {

		@Override
		public Comment createFromParcel(Parcel in) {
			return new Comment(in);
		}

		@Override
		public Comment[] newArray(int size) {
			return new Comment[size];
		}

	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeValue(id);
		out.writeValue(titolo);
		out.writeValue(commento);
		out.writeValue(rating);
		out.writeValue(modificabile);
	}

	public Long getId() {
		return id;
	}

	/**
	 * The setters take primitives, so id and rating are null only when a parcel carried null or
	 * the default constructor left them unset.
	 */
	public void setId(long id) {
		this.id = id;
	}

	public String getTitolo() {
		return titolo;
	}

	public void setTitolo(String titolo) {
		this.titolo = titolo;
	}

	public String getCommento() {
		return commento;
	}

	public void setCommento(String commento) {
		this.commento = commento;
	}

	public Integer getRating() {
		return rating;
	}

	public void setRating(int rating) {
		this.rating = rating;
	}

	public boolean getModificabile() {
		return modificabile;
	}

	public void setModificabile(boolean modificabile) {
		this.modificabile = modificabile;
	}

}
