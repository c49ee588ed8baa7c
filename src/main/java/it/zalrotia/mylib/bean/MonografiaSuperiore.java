/*
 * Holds one work's metadata as an Android Parcelable so it can be passed between components, and
 * turns it into a Document. The Parcel constructor and writeToParcel handle the nine fields
 * positionally in the same fixed order, so adding or moving a field means editing both together.
 * asDocument copies the text fields and replaces the raw peso with the 0–5 score from getAffinity;
 * freqOpera and idOpera are not carried over.
 */
package it.zalrotia.mylib.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MonografiaSuperiore implements Parcelable {

	private String nome;
	private String titolo;
	private String autore;
	private Integer peso;
	private String abstr;
	private Integer freqOpera;
	private String coverURL;
	private String idOpera;
	private String classes;
	
	/**
	 * Builds a new Document on every call; affinity is computed at this moment, so a later setPeso
	 * does not change an already returned Document.
	 */
	public Document asDocument() {
		Document record = new Document();
		record.setName(this.nome);
		record.setTitle(this.titolo);
		record.setAuthor(this.autore);
		record.setAbstract(this.abstr);
		record.setCoverURL(this.coverURL);
		record.setClasses(this.classes);
		record.setAffinity(getAffinity());
		
		return record;
	}
	
	public MonografiaSuperiore() {
		super();
	}

	/**
	 * Each readValue must mirror the writeToParcel sequence, because values carry no field names;
	 * a shifted order would cast a String into an Integer slot and throw ClassCastException.
	 */
	public MonografiaSuperiore(Parcel in) {
		super();
		
		ClassLoader cl = getClass().getClassLoader();
		nome = (String) in.readValue(cl);
		titolo = (String) in.readValue(cl);
		autore = (String) in.readValue(cl);
		// peso and freqOpera are boxed Integers, so a null written by writeValue comes back here
		// as null.
		peso = (Integer) in.readValue(cl);
		abstr = (String) in.readValue(cl);
		freqOpera = (Integer) in.readValue(cl);
		coverURL = (String) in.readValue(cl);
		idOpera = (String) in.readValue(cl);
		classes = (String) in.readValue(cl);
	}
	
	/**
	 * Parcelable requires this static CREATOR to rebuild instances and arrays on the receiving
	 * side.
	 */
	public static final Parcelable.Creator<MonografiaSuperiore> CREATOR = new Parcelable.Creator<MonografiaSuperiore>() {
		@Override
		public MonografiaSuperiore createFromParcel(Parcel in) {
			return new MonografiaSuperiore(in);
		}

		@Override
		public MonografiaSuperiore[] newArray(int size) {
			return new MonografiaSuperiore[size];
		}
	};
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeValue(nome);
		out.writeValue(titolo);
		out.writeValue(autore);
		out.writeValue(peso);
		out.writeValue(abstr);
		out.writeValue(freqOpera);
		out.writeValue(coverURL);
		out.writeValue(idOpera);
		out.writeValue(classes);
	}
	
	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getTitolo() {
		return titolo;
	}

	public void setTitolo(String titolo) {
		this.titolo = titolo;
	}

	public String getAutore() {
		return autore;
	}

	public void setAutore(String autore) {
		this.autore = autore;
	}
	
	public Integer getPeso() {
		return peso;
	}

	public void setPeso(Integer peso) {
		this.peso = peso;
	}

	
	public String getAbstr() {
		return abstr;
	}

	public void setAbstr(String abstr) {
		this.abstr = abstr;
	}

	public Integer getFreqOpera() {
		return freqOpera;
	}
	
	public void setFreqOpera(Integer freqOpera) {
		this.freqOpera = freqOpera;
	}
	
	public String getCoverURL() {
		return coverURL;
	}
	
	public void setCoverURL(String coverImage) {
		this.coverURL = coverImage;
	}
	
	/**
	 * Maps peso onto a 0–5 scale: 400 and above gives 5, 200–399 gives 4, 100–199 gives 3, 75–99
	 * gives 2, 50–74 gives 1, and null, negatives or anything under 50 give 0; for example, peso
	 * 150 fails the first two tests and returns 3.
	 */
	public int getAffinity() {
		
		if (peso == null) {
			return 0;
		}
		
		if (peso >= 400) {
			return 5;
		} else if (peso >= 200 && peso < 400) {
			return 4;
		} else if (peso >= 100 && peso < 200) {
			return 3;
		} else if (peso >= 75 && peso < 100) {
			return 2;
		} else if (peso >= 50 && peso < 75) {
			return 1;
		}
		return 0;
	}

	public String getIdOpera() {
		return idOpera;
	}

	public void setIdOpera(String idOpera) {
		this.idOpera = idOpera;
	}

	public String getClasses() {
		return classes;
	}

	public void setClasses(String classes) {
		this.classes = classes;
	}
}
