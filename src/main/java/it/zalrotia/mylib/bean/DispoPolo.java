/*
 * A mutable Parcelable value object holding six int counts, two boolean flags and eight strings,
 * set through setters or rebuilt from a Parcel. writeToParcel writes every field with writeValue
 * in a fixed sequence, and the Parcel constructor, reached through CREATOR, reads them back in
 * exactly that sequence. Adding, removing or reordering a field therefore means changing both
 * lists together.
 */
package it.zalrotia.mylib.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DispoPolo implements Parcelable {		
    private int nrDispoPre;
    private boolean flPrest;
    private boolean flConsult;
    private int nrCopieCons;
    private int nrDispoCons;
    private int nrCopiePre;		
    private String cdDispo;
    private int nrPren;
    private String azione;
    private int nrRich;
    private String dtFine;
    private String msgCopiePrest;
    private String msgCopieDispPrest;
    private String msgCopiePreno;
    private String azioneDs;
    private String azioneMsg;
    
    /**
     * Leaves every int at 0, both flags false and every string null until the setters run.
     */
    public DispoPolo() {
    }
    
    public DispoPolo(Parcel in) {
    	// This loader is passed to each readValue call; every value here is a boxed primitive or a
    	// String.
    	ClassLoader classLoader = getClass().getClassLoader();

    	// Each cast assumes the read position matches writeToParcel's order. If a String was
    	// written where an Integer is expected, the cast throws ClassCastException. The int and
    	// boolean fields are written from primitives, so they are never null here and unboxing
    	// them cannot fail.
    	nrDispoPre = (Integer)in.readValue(classLoader);
    	flPrest = (Boolean)in.readValue(classLoader);
    	flConsult = (Boolean)in.readValue(classLoader);
    	nrCopieCons = (Integer)in.readValue(classLoader);
    	nrDispoCons = (Integer)in.readValue(classLoader);
    	nrCopiePre = (Integer)in.readValue(classLoader);
    	// A null string written by writeValue comes back from readValue as null, so unset strings
    	// survive the round trip.
    	cdDispo = (String)in.readValue(classLoader);
    	nrPren = (Integer)in.readValue(classLoader);
    	azione = (String)in.readValue(classLoader);
    	nrRich = (Integer)in.readValue(classLoader);
    	dtFine = (String)in.readValue(classLoader);
    	msgCopiePrest = (String)in.readValue(classLoader);
    	msgCopieDispPrest = (String)in.readValue(classLoader);
    	msgCopiePreno = (String)in.readValue(classLoader);
    	azioneDs = (String)in.readValue(classLoader);
    	azioneMsg = (String)in.readValue(classLoader);
    }

	/**
	 * writeValue boxes each primitive and tags it with its type, which is what lets the
	 * constructor read generic values back and cast them. The flags argument is not used.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeValue(nrDispoPre);
		dest.writeValue(flPrest);
		dest.writeValue(flConsult);
		dest.writeValue(nrCopieCons);
		dest.writeValue(nrDispoCons);
		dest.writeValue(nrCopiePre);
    	dest.writeValue(cdDispo);
    	dest.writeValue(nrPren);
    	dest.writeValue(azione);
    	dest.writeValue(nrRich);
    	dest.writeValue(dtFine);
    	dest.writeValue(msgCopiePrest);
    	dest.writeValue(msgCopieDispPrest);
    	dest.writeValue(msgCopiePreno);
    	dest.writeValue(azioneDs);
    	dest.writeValue(azioneMsg);
	}
	
	/**
	 * Zero declares that the parcel carries no file descriptors.
	 */
	public int describeContents() {
		return 0;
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

	public void setFlPrest(boolean FlPrest) {
		this.flPrest = FlPrest;
	}
	
	public boolean isFlConsult() {
		return flConsult;
	}

	public void setFlConsult(boolean FlConsult) {
		this.flConsult = FlConsult;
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

	public String getAzione() {
		return azione;
	}

	public void setAzione(String azione) {
		this.azione = azione;
	}

	public int getNrRich() {
		return nrRich;
	}

	public void setNrRich(int nrRich) {
		this.nrRich = nrRich;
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

	
	/**
	 * Android looks up this static field by name when unparcelling; createFromParcel delegates to
	 * the Parcel constructor, and newArray allocates a typed array of null slots.
	 */
	public static final Creator<DispoPolo> CREATOR = new Creator<DispoPolo>() {
        public DispoPolo createFromParcel(Parcel in) {
            return new DispoPolo(in);
        }

        public DispoPolo[] newArray(int size) {
            return new DispoPolo[size];
        }
    };

    /**
     * Returns the same static CREATOR instance rather than a new one.
     */
    public static Creator<DispoPolo> getCreator() {
        return CREATOR;
    }

}
