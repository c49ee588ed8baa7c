/*
 * Holds one inventory entry of a holdings result as a set of strings, all optional. It shares a
 * Parcel layout with its own constructor, through writeValue and readValue, so null fields survive
 * a round trip. It also builds display text from several fields: an identifier from the series,
 * number and appendix, and an availability line that can add an end date and a reservation count.
 */
package it.zalrotia.mylib.bean;

import android.os.Parcel;
import android.os.Parcelable;

import it.zalrotia.andlib.util.Strings;

/**
 * This class defines the structure of an inventory result from Zalrotia OPAC.
 */
public class Inventory implements Parcelable{
	private String notaSezione;
	private String biblioteca;
	private String serie;
	private String numero;
	private String appendice;
	private String dispCD;
	private String dispDS;
	private String dataFine;
	private String prenoNumDs;
	private String note;
	private String prenoNum;
	private String richNum;
	private String azione;
	private String collocazione;
	private String azioneDs;
	private String azioneUrl;
	private String sezioneTransitoria;

	/**
	 * The read order here, starting with biblioteca and ending with notaSezione, differs from the
	 * field declaration order but must match writeToParcel exactly.
	 */
	public Inventory(Parcel in) {

		ClassLoader classLoader = getClass().getClassLoader();
		this.biblioteca = (String) in.readValue(classLoader);
		this.serie = (String) in.readValue(classLoader);
		this.numero = (String) in.readValue(classLoader);
		this.appendice = (String) in.readValue(classLoader);
		this.dispCD = (String) in.readValue(classLoader);
		this.dispDS = (String) in.readValue(classLoader);
		this.dataFine = (String) in.readValue(classLoader);
		this.prenoNumDs = (String) in.readValue(classLoader);
		this.note = (String) in.readValue(classLoader);
		this.prenoNum = (String) in.readValue(classLoader);
		this.richNum = (String)in.readValue(classLoader);
		this.azione = (String)in.readValue(classLoader);
		this.collocazione = (String)in.readValue(classLoader);
		this.azioneDs = (String)in.readValue(classLoader);
		this.azioneUrl = (String)in.readValue(classLoader);
		this.sezioneTransitoria = (String)in.readValue(classLoader);
		this.notaSezione = (String)in.readValue(classLoader);
	}

	public String getAzioneUrl() {
		return azioneUrl;
	}

	public void setAzioneUrl(String azioneUrl) {
		this.azioneUrl = azioneUrl;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getNotaSezione() {
		return notaSezione;
	}

	public void setNotaSezione(String notaSezione) {
		this.notaSezione = notaSezione;
	}

	public Inventory(){
		
	}

	@Override
	public String toString() {
		StringBuilder str = new StringBuilder();
		if (serie!=null) {
			str.append(serie);
			str.append(" ");
		}
		str.append(numero);
		if (appendice!=null) {
			str.append(" ");
			str.append(appendice);
		}
		
		return str.toString();
	}

	public String getBiblioteca() {
		return this.biblioteca;
	}

	public void setBiblioteca(String biblioteca) {
		this.biblioteca = biblioteca;
	}

	public String getSerie() {
		return serie;
	}

	public void setSerie(String serie) {
		this.serie = serie;
	}

	public String getNumero() {
		return numero;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}

	public String getAppendice() {
		return appendice;
	}

	public void setAppendice(String appendice) {
		this.appendice = appendice;
	}

	public String getDispCD() {
		return dispCD;
	}

	public void setDispCD(String dispCD) {
		this.dispCD = dispCD;
	}

	public String getDispDS() {
		// Returns dispDS unchanged unless both dispDS and dataFine pass Strings.isNotBlank. For
		// example, dispDS "Loaned", dataFine "D", prenoNumDs "Holds" and prenoNum "2" give "Loaned
		// D\nHolds 2". Without the two reservation values the result is "Loaned D".
		boolean showDispDS = (Strings.isNotBlank(dispDS) &&
								Strings.isNotBlank(dataFine) );
		
		if (showDispDS) {
			if (this.prenoNumDs!=null && this.prenoNum!=null && Strings.isNotBlank(this.prenoNumDs) && Strings.isNotBlank(this.prenoNum)) {
				return dispDS + " " + dataFine+"\n"+this.prenoNumDs+" "+this.prenoNum;
			}
			return dispDS + " " + dataFine;
		}
		
		return dispDS;
	}

	public void setDispDS(String dispDS) {
		this.dispDS = dispDS;
	}

	public String getDataFine() {
		return dataFine;
	}

	public void setDataFine(String dataFine) {
		this.dataFine = dataFine;
	}

	public String getPrenoNum() {
		return prenoNum;
	}

	public void setPrenoNum(String prenoNum) {
		this.prenoNum = prenoNum;
	}

	public String getPrenoNumDs() {
		return prenoNumDs;
	}

	public void setPrenoNumDs(String prenoNumDs) {
		this.prenoNumDs = prenoNumDs;
	}
	
	public String getRichNum() {
		return richNum;
	}

	public void setRichNum(String richNum) {
		this.richNum = richNum;
	}

	public String getAzione() {
		return azione;
	}

	public void setAzione(String azione) {
		this.azione = azione;
	}

	public String getAzioneDs() {
		return azioneDs;
	}

	public void setAzioneDs(String azioneDs) {
		this.azioneDs = azioneDs;
	}

	public String getCollocazione() {
		return collocazione;
	}
	
	/**
	 * Returns the same note field as getNote.
	 */
	public String getNot() {
		return note;
	}
	
	/**
	 * Unlike toString, this does not skip null parts, so each null one appears as the text null
	 * between the spaces.
	 */
	public String getInventar() {
		return getSerie()+" "+getNumero()+" "+getAppendice(); 
	}
	

	public void setCollocazione(String collocazione) {
		this.collocazione = collocazione;
	}

        public static final Parcelable.Creator<Inventory> CREATOR = new Parcelable.Creator<Inventory>() {
		@Override
		public Inventory createFromParcel(Parcel in) {
			return new Inventory(in);
		}

		@Override
		public Inventory[] newArray(int size) {
			return new Inventory[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Uses writeValue, which records a type marker with each value, so nulls are kept and the
		// Parcel constructor can cast each value back to String.
		dest.writeValue(biblioteca);
		dest.writeValue(serie);
		dest.writeValue(numero);
		dest.writeValue(appendice);
		dest.writeValue(dispCD);
		dest.writeValue(dispDS);
		dest.writeValue(dataFine);
		dest.writeValue(prenoNumDs);
		dest.writeValue(note);
		dest.writeValue(prenoNum);
		dest.writeValue(richNum);
		dest.writeValue(azione);
		dest.writeValue(collocazione);
		dest.writeValue(azioneDs);
		dest.writeValue(azioneUrl);
		dest.writeValue(sezioneTransitoria);
		dest.writeValue(notaSezione);
	}

	public String getSezioneTransitoria() {
		return sezioneTransitoria;
	}

	public void setSezioneTransitoria(String sezioneTransitoria) {
		this.sezioneTransitoria = sezioneTransitoria;
	}
}
