/*
 * Holds one purchase suggestion with its book details, notes, status code and text, and a
 * cancellable flag, and passes it between components as a Parcelable. The Parcel constructor and
 * writeToParcel share one field order, which differs from the declaration order. hasMore tells
 * whether any optional detail is filled in.
 */
package it.zalrotia.mylib.bean;

import android.os.Parcel;
import android.os.Parcelable;

import it.zalrotia.andlib.util.Strings;

/**
 * Wrapper bean di un suggerimento di acquisto
 */
public class Suggestion implements Parcelable
{
	private String id;
	private String titolo;
	private String autore;
	private String editore;
	private String anno;
	private String prezzo;
	private String data;
	private String notaUtente;
	private String notaBibliotecario;
	private String cdStato;
	private String dsStato;
	/**
	 * Starts at false, but setCancellabile accepts null and the Parcel round trip keeps it, so
	 * isCancellabile can return null.
	 */
	private Boolean cancellabile = false;

	public Suggestion() {}

	/**
	 * The read order (id, titolo, data, cdStato, dsStato, then the details, notes and flag) must
	 * match writeToParcel exactly, because readValue returns values by position.
	 */
	public Suggestion(Parcel in)
	{
		ClassLoader loader = getClass().getClassLoader();
		this.id = (String) in.readValue(loader);
		this.titolo = (String) in.readValue(loader);
		this.data = (String) in.readValue(loader);
		this.cdStato = (String) in.readValue(loader);
		this.dsStato = (String) in.readValue(loader);
		this.autore = (String) in.readValue(loader);
		this.editore = (String) in.readValue(loader);
		this.anno = (String) in.readValue(loader);
		this.prezzo = (String) in.readValue(loader);
		this.notaUtente = (String) in.readValue(loader);
		this.notaBibliotecario = (String) in.readValue(loader);
		this.cancellabile = (Boolean) in.readValue(loader);
	}

	@Override
	public int describeContents() { return 0; }

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeValue(id);
		dest.writeValue(titolo);
		dest.writeValue(data);
		dest.writeValue(cdStato);
		dest.writeValue(dsStato);
		dest.writeValue(autore);
		dest.writeValue(editore);
		dest.writeValue(anno);
		dest.writeValue(prezzo);
		dest.writeValue(notaUtente);
		dest.writeValue(notaBibliotecario);
		dest.writeValue(cancellabile);
	}

	/**
	 * @return vero se questo suggerimento ha dati aggiuntivi di rilievo
	 */
	public boolean hasMore()
	{
		// Only the six optional details count, and titolo, data and the status fields are ignored.
		// A suggestion with just a title gives false, while one where Strings.isNotBlank holds
		// only for prezzo gives true.
		return Strings.isNotBlank(autore)
				|| Strings.isNotBlank(editore) || Strings.isNotBlank(anno)
				|| Strings.isNotBlank(prezzo) || Strings.isNotBlank(notaUtente)
				|| Strings.isNotBlank(notaBibliotecario);
	}

	public String getId() { return id; }

	public void setId(String id) { this.id = id; }

	public String getTitolo() { return titolo; }

	public void setTitolo(String titolo) { this.titolo = titolo; }

	public String getAutore() { return autore; }

	public void setAutore(String autore) { this.autore = autore; }

	public String getEditore() { return editore; }

	public void setEditore(String editore) { this.editore = editore; }

	public String getAnno() { return anno; }

	public void setAnno(String anno) { this.anno = anno; }

	public String getPrezzo() { return prezzo; }

	public void setPrezzo(String prezzo) { this.prezzo = prezzo; }

	public String getData() { return data; }

	public void setData(String data) { this.data = data; }

	public String getNotaUtente() { return notaUtente; }

	public void setNotaUtente(String notaUtente) { this.notaUtente = notaUtente; }

	public String getNotaBibliotecario() { return notaBibliotecario; }

	public void setNotaBibliotecario(String notaBibliotecario)
	{
		this.notaBibliotecario = notaBibliotecario;
	}

	public String getCdStato() { return cdStato; }

	public void setCdStato(String cdStato) { this.cdStato = cdStato; }

	public String getDsStato() { return dsStato; }

	public Boolean isCancellabile() { return cancellabile; }

	public void setCancellabile(Boolean cancellabile) { this.cancellabile = cancellabile; }

	public void setDsStato(String dsStato) { this.dsStato = dsStato; }

	/**
	 * Lets Android rebuild a Suggestion from a Parcel through the Parcel constructor.
	 */
	public static final Parcelable.Creator<Suggestion> CREATOR = new Creator<Suggestion>()
	{
		@Override
		public Suggestion createFromParcel(Parcel source)
		{
			return new Suggestion(source);
		}

		@Override
		public Suggestion[] newArray(int size)
		{
			return new Suggestion[size];
		}
	};
}
