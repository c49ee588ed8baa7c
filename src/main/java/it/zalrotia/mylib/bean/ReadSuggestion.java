/*
 * A reading suggestion carrying name, title, author, weight, abstract, frequency, cover URL and
 * work id, passed between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor handle the eight fields in one fixed order, with peso and freqOpera kept as nullable
 * Integer. asDocument copies the suggestion into a Document, turning the numeric weight into a 0
 * to 5 affinity score through getAffinity.
 */
package it.zalrotia.mylib.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ReadSuggestion implements Parcelable {

	private String nome;
	private String titolo;
	private String autore;
	private Integer peso;
	private String abstr;
	private Integer freqOpera;
	private String coverURL;
	private String idOpera;

	public ReadSuggestion() {
		super();
	}

	public ReadSuggestion(Parcel in) {
		ClassLoader classLoader = getClass().getClassLoader();
		nome = (String) in.readValue(classLoader);
		titolo = (String) in.readValue(classLoader);
		autore = (String) in.readValue(classLoader);
		// The casts rely on the write order; if the orders diverged, a String landing here would
		// throw ClassCastException.
		peso = (Integer) in.readValue(classLoader);
		abstr = (String) in.readValue(classLoader);
		freqOpera = (Integer) in.readValue(classLoader);
		coverURL = (String) in.readValue(classLoader);
		idOpera = (String) in.readValue(classLoader);
	}

	public static final Parcelable.Creator<ReadSuggestion> CREATOR = new Parcelable.Creator<ReadSuggestion>() {

		@Override
		public ReadSuggestion createFromParcel(Parcel in) {
			return new ReadSuggestion(in);
		}

		@Override
		public ReadSuggestion[] newArray(int size) {
			return new ReadSuggestion[size];
		}

	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Same order as the Parcel constructor; writeValue keeps a null Integer distinct from
		// zero.
		out.writeValue(nome);
		out.writeValue(titolo);
		out.writeValue(autore);
		out.writeValue(peso);
		out.writeValue(abstr);
		out.writeValue(freqOpera);
		out.writeValue(coverURL);
		out.writeValue(idOpera);
	}

	/**
	 * @return the nome
	 */
	public String getNome() {
		return nome;
	}

	/**
	 * @param nome
	 *          the nome to set
	 */
	public void setNome(String nome) {
		this.nome = nome;
	}

	/**
	 * @return the titolo
	 */
	public String getTitolo() {
		return titolo;
	}

	/**
	 * @param titolo
	 *          the titolo to set
	 */
	public void setTitolo(String titolo) {
		this.titolo = titolo;
	}

	/**
	 * @return the autore
	 */
	public String getAutore() {
		return autore;
	}

	/**
	 * @param autore
	 *          the autore to set
	 */
	public void setAutore(String autore) {
		this.autore = autore;
	}

	/**
	 * @return the peso
	 */
	public Integer getPeso() {
		return peso;
	}

	/**
	 * @param peso
	 *          the peso to set
	 */
	public void setPeso(Integer peso) {
		this.peso = peso;
	}

	/**
	 * @return the abstr
	 */
	public String getAbstr() {
		return abstr;
	}

	/**
	 * @param abstr
	 *          the abstr to set
	 */
	public void setAbstr(String abstr) {
		this.abstr = abstr;
	}

	/**
	 * @return the freqOpera
	 */
	public Integer getFreqOpera() {
		return freqOpera;
	}

	/**
	 * @param freqOpera
	 *          the freqOpera to set
	 */
	public void setFreqOpera(Integer freqOpera) {
		this.freqOpera = freqOpera;
	}

	/**
	 * @return the coverURL
	 */
	public String getCoverURL() {
		return coverURL;
	}

	/**
	 * @param coverURL
	 *          the coverURL to set
	 */
	public void setCoverURL(String coverURL) {
		this.coverURL = coverURL;
	}

  /**
   * Only name, title, author, abstract, cover URL and the derived affinity are copied; idOpera,
   * freqOpera and the raw peso do not reach the Document.
   */
  public Document asDocument() {
    Document doc = new Document();

    doc.setName(this.nome);
    doc.setTitle(this.titolo);
    doc.setAuthor(this.autore);
    doc.setAbstract(this.abstr);
    doc.setCoverURL(this.coverURL);
    doc.setAffinity(this.getAffinity());

    return doc;
  }

	/**
	 * Buckets peso into a score: null or below 50 gives 0, 50 to 74 gives 1, 75 to 99 gives 2, 100
	 * to 199 gives 3, 200 to 399 gives 4, 400 and above gives 5. E.g. peso 150 fails the 400 and
	 * 200 tests and returns 3 at the 100 check; negative values fall through to 0.
	 */
	public int getAffinity() {

		if (peso == null)
			return 0;
		if (peso >= 400)
			return 5;

		if (peso >= 200 && peso < 400)
			return 4;

		if (peso >= 100 && peso < 200)
			return 3;

		if (peso >= 75 && peso < 100)
			return 2;

		if (peso >= 50 && peso < 75)
			return 1;
		return 0;

	}

	public String getIdOpera() {
		return idOpera;
	}

	public void setIdOpera(String idOpera) {
		this.idOpera = idOpera;
	}

}
