/*
 * Holds one loan point's record and moves it between an org.json object and an Android Parcel. The
 * JSON constructor fills every field from upper-case keys using opt* lookups. writeToParcel and
 * the Parcel constructor write and read the same twenty-six fields through writeValue and
 * readValue in one fixed order, so an instance can be passed between Android components and
 * rebuilt intact. CREATOR hands Parcel reconstruction to the Parcel constructor, and plain getters
 * and setters expose each field.
 */
package it.zalrotia.mylib.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class LoanPoint implements Parcelable {

	/**
	 * Boxed, so it stays null on an instance built with the no-arg constructor until a setter
	 * runs; writeValue and readValue carry that null through a Parcel unchanged.
	 */
	private Integer id;
	private String nome;
	/**
	 * Boxed like id, but the JSON constructor stores NaN rather than null when LATITUDINE is
	 * absent, because optDouble falls back to NaN.
	 */
	private Double lat;
	private Double lon;
	private Integer tipo;
	private String indirizzo;
	private String cd;
	private String dispo;
	/**
	 * Primitive fields like this one are boxed by writeValue and unboxed after readValue; this
	 * works only because a primitive is never written as null.
	 */
	private int nrDispoPre;
	private boolean flPrest;
	private String dtFine;
	private String msgCopiePrest;
	private String msgCopieDispPrest;
	private String msgCopiePreno;
	private boolean flConsult;
	private int nrCopieCons;
	private int nrDispoCons;
	private int nrCopiePre;
	private String cdDispo;
	private int nrPren;
	private boolean bloccante;
	private String azione;
	private String azioneDs;
	private String azioneMsg;
	private int nrRich;
	private int ggDispoMedia;

	/**
	 * Leaves boxed fields null and primitive fields at 0 or false, for callers that fill the
	 * object through the setters.
	 */
	public LoanPoint() {
	}

	/**
	 * Must read the values in exactly the order writeToParcel writes them. Adding, removing or
	 * moving a field on only one side shifts every later read, which either makes a cast throw
	 * ClassCastException or puts values into the wrong fields.
	 */
	public LoanPoint(Parcel in) {
		// Passed to each readValue call as the class loader the Parcel uses when resolving a
		// value's type.
		final ClassLoader loader = getClass().getClassLoader();
		dispo = (String) in.readValue(loader);
		tipo = (Integer) in.readValue(loader);
		indirizzo = (String) in.readValue(loader);
		cd = (String) in.readValue(loader);
		lat = (Double) in.readValue(loader);
		nome = (String) in.readValue(loader);
		id = (Integer) in.readValue(loader);
		lon = (Double) in.readValue(loader);
		// The value is cast to Integer and then auto-unboxed into the int field; a null in this
		// slot would throw NullPointerException, but writeToParcel always writes a boxed primitive
		// here.
		nrDispoPre = (Integer) in.readValue(loader);
		flPrest = (Boolean) in.readValue(loader);
		msgCopiePrest = (String) in.readValue(loader);
		msgCopieDispPrest = (String) in.readValue(loader);
		msgCopiePreno = (String) in.readValue(loader);
		dtFine = (String) in.readValue(loader);
		flConsult = (Boolean) in.readValue(loader);
		nrCopieCons = (Integer) in.readValue(loader);
		nrDispoCons = (Integer) in.readValue(loader);
		nrCopiePre = (Integer) in.readValue(loader);
		cdDispo = (String) in.readValue(loader);
		nrPren = (Integer) in.readValue(loader);
		bloccante = (Boolean) in.readValue(loader);
		azione = (String) in.readValue(loader);
		azioneDs = (String) in.readValue(loader);
		azioneMsg = (String) in.readValue(loader);
		nrRich = (Integer) in.readValue(loader);
		ggDispoMedia = (Integer) in.readValue(loader);
	}

	@Override
	public int describeContents() {
		// Zero because none of the fields holds a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This write order is the contract the Parcel constructor reads back, so keep the two
		// lists in step whenever a field is added.
		dest.writeValue(dispo);
		dest.writeValue(tipo);
		dest.writeValue(indirizzo);
		dest.writeValue(cd);
		dest.writeValue(lat);
		dest.writeValue(nome);
		dest.writeValue(id);
		dest.writeValue(lon);
		dest.writeValue(nrDispoPre);
		dest.writeValue(flPrest);
		dest.writeValue(msgCopiePrest);
		dest.writeValue(msgCopieDispPrest);
		dest.writeValue(msgCopiePreno);
		dest.writeValue(dtFine);
		dest.writeValue(flConsult);
		dest.writeValue(nrCopieCons);
		dest.writeValue(nrDispoCons);
		dest.writeValue(nrCopiePre);
		dest.writeValue(cdDispo);
		dest.writeValue(nrPren);
		dest.writeValue(bloccante);
		dest.writeValue(azione);
		dest.writeValue(azioneDs);
		dest.writeValue(azioneMsg);
		dest.writeValue(nrRich);
		dest.writeValue(ggDispoMedia);
	}

	/**
	 * Android requires this static field to rebuild LoanPoint instances from a Parcel.
	 */
	public static final Parcelable.Creator<LoanPoint> CREATOR = new Creator<LoanPoint>() {
		@Override
		public LoanPoint createFromParcel(Parcel in) {
			return new LoanPoint(in);
		}

		@Override
		public LoanPoint[] newArray(int size) {
			// Returns an array of nulls of the requested size for the Parcel framework to fill.
			return (new LoanPoint[size]);
		}
	};

	public String getDispo() {
		return dispo;
	}

	public void setDispo(String dispo) {
		this.dispo = dispo;
	}

	public Integer getTipo() {
		return tipo;
	}

	public void setTipo(Integer tipo) {
		this.tipo = tipo;
	}

	public String getIndirizzo() {
		return indirizzo;
	}

	public void setIndirizzo(String indirizzo) {
		this.indirizzo = indirizzo;
	}

	public String getCd() {
		return cd;
	}

	public void setCd(String cd) {
		this.cd = cd;
	}

	public Double getLat() {
		return lat;
	}

	public void setLat(Double lat) {
		this.lat = lat;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Double getLon() {
		return lon;
	}

	public void setLon(Double lon) {
		this.lon = lon;
	}

	public int getNrDispoPre() {
		return nrDispoPre;
	}

	public void setNrDispoPre(int nrDispoPre) {
		this.nrDispoPre = nrDispoPre;
	}

	public boolean isFlPrest() {
		return flPrest;
	}

	public void setFlPrest(boolean flPrest) {
		this.flPrest = flPrest;
	}

	public String getDtFine() {
		return dtFine;
	}

	public void setDtFine(String dtFine) {
		this.dtFine = dtFine;
	}

	public String getMsgCopiePrest() {
		return msgCopiePrest;
	}

	public void setMsgCopiePrest(String msgCopiePrest) {
		this.msgCopiePrest = msgCopiePrest;
	}

	public String getMsgCopieDispPrest() {
		return msgCopieDispPrest;
	}

	public void setMsgCopieDispPrest(String msgCopieDispPrest) {
		this.msgCopieDispPrest = msgCopieDispPrest;
	}

	public String getMsgCopiePreno() {
		return msgCopiePreno;
	}

	public void setMsgCopiePreno(String msgCopiePreno) {
		this.msgCopiePreno = msgCopiePreno;
	}

	public boolean isFlConsult() {
		return flConsult;
	}

	public void setFlConsult(boolean flConsult) {
		this.flConsult = flConsult;
	}

	public int getNrCopieCons() {
		return nrCopieCons;
	}

	public void setNrCopieCons(int nrCopieCons) {
		this.nrCopieCons = nrCopieCons;
	}

	public int getNrDispoCons() {
		return nrDispoCons;
	}

	public void setNrDispoCons(int nrDispoCons) {
		this.nrDispoCons = nrDispoCons;
	}

	public int getNrCopiePre() {
		return nrCopiePre;
	}

	public void setNrCopiePre(int nrCopiePre) {
		this.nrCopiePre = nrCopiePre;
	}

	public String getCdDispo() {
		return cdDispo;
	}

	public void setCdDispo(String cdDispo) {
		this.cdDispo = cdDispo;
	}

	public int getNrPren() {
		return nrPren;
	}

	public void setNrPren(int nrPren) {
		this.nrPren = nrPren;
	}

	public boolean isBloccante() {
		return bloccante;
	}

	public void setBloccante(boolean bloccante) {
		this.bloccante = bloccante;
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

	public String getAzioneMsg() {
		return azioneMsg;
	}

	public void setAzioneMsg(String azioneMsg) {
		this.azioneMsg = azioneMsg;
	}

	public int getNrRich() {
		return nrRich;
	}

	public void setNrRich(int nrRich) {
		this.nrRich = nrRich;
	}

	public int getGgDispoMedia() {
		return ggDispoMedia;
	}

	public void setGgDispoMedia(int ggDispoMedia) {
		this.ggDispoMedia = ggDispoMedia;
	}

	/**
	 * 
	 * Crea un oggetto LoanPoint da un JSON {@link JSONObject}
	 * 
	 * @param jLoanPoints
	 *            - {@link JSONObject}
	 */
	public LoanPoint(JSONObject jLoanPoints) throws Exception {

		// Every lookup uses opt*, so a missing key falls back to the org.json default (an empty
		// string, 0, NaN or false) instead of throwing. For example, an object with IDBIB but no
		// LONGITUDINE gives a numeric id and lon = NaN, never null.
		dispo = jLoanPoints.optString("DSDISPOMEDIA");
		// optInt returns a primitive, so tipo and id are never null after this constructor even
		// though both fields are boxed.
		tipo = jLoanPoints.optInt("TIPOPUNTO");
		indirizzo = jLoanPoints.optString("INDIRIZZOBIB");
		cd = jLoanPoints.optString("CDBIB");
		lat = jLoanPoints.optDouble("LATITUDINE");
		nome = jLoanPoints.optString("NOMEPP");
		id = jLoanPoints.optInt("IDBIB");
		lon = jLoanPoints.optDouble("LONGITUDINE");
		nrDispoPre = jLoanPoints.optInt("NR_DISPO_PRE");
		msgCopiePrest = jLoanPoints.optString("MSG_NR_COPIE_PRESTITO");
		msgCopieDispPrest = jLoanPoints
				.optString("MSG_NR_COPIE_DISP_PRESTITO");
		msgCopiePreno = jLoanPoints.optString("MSG_NR_COPIE_PRENOTATE");
		// optBoolean yields false when FL_PREST is absent.
		flPrest = jLoanPoints.optBoolean("FL_PREST");
		dtFine = jLoanPoints.optString("DT_FINE");
		flConsult = jLoanPoints.optBoolean("FL_CONSULT");
		nrCopieCons = jLoanPoints.optInt("NR_COPIE_CONS");
		nrDispoCons = jLoanPoints.optInt("NR_DISPO_CONS");
		nrCopiePre = jLoanPoints.optInt("NR_COPIE_PRE");
		cdDispo = jLoanPoints.optString("CD_DISPO");
		nrPren = jLoanPoints.optInt("NR_PREN");
		bloccante = jLoanPoints.optBoolean("BLOCCANTE");
		azione = jLoanPoints.optString("AZIONE");
		azioneDs = jLoanPoints.optString("AZIONE_DS");
		azioneMsg = jLoanPoints.optString("AZIONE_MSG");
		nrRich = jLoanPoints.optInt("NR_RICH");
		ggDispoMedia = jLoanPoints.optInt("GGDISPOMEDIA");
	}

}
