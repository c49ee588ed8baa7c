/*
 * Data holder for one movement record: identifiers, texts, dates kept as strings, a reservation
 * count, a list of Capitoli and four boolean flags. Its type code cdTipoMovimento is resolved on
 * demand into a MovementType.TYPE constant by getMovementType, so this string and the enum must
 * use the same codes. The flag setters are named isX(Boolean) and overload the getters rather than
 * using setX.
 */
package it.zalrotia.mylib.bean;

import it.zalrotia.andlib.util.Strings;

import java.util.ArrayList;

public class Movement {
	
	private String idMovimento;
	private ArrayList<Capitoli> cap;
	private String strInventario;
	private String messaggio;
	private String dataInizio;
	private String dataFine;
	private Integer prenotazioni;
	private String titolo;
	private String autore;
	private String dsTipoMovimento;
	private String cdTipoMovimento;
	private String cdStatoMovimento;
	private String dsStatoMovimento;
	private String locDS;
	private String download;
	private String puntoRitiro;
	private String puntoConsegna;
	private String nomeDocumento;
	private Boolean scaduto;
	private Boolean prorogabile;
	private Boolean cancellabile;
	private Boolean riceb;
	
	
	/**
	 * Starting the four flags at false keeps isScaduto and the other flag getters from unboxing
	 * null on an instance whose flags were never set.
	 */
	public Movement() {
		super();
		scaduto = false;
		prorogabile = false;
		cancellabile = false;
		riceb = false;
	}
	
	/**
	 * Returns null when Strings.isNotBlank rejects the code, and also when a non-blank code
	 * matches no constant, because TYPE.get returns null then; for example "PB" yields TYPE.PB and
	 * "XX" yields null, so callers must null-check.
	 */
	public MovementType.TYPE getMovementType() {
		if(Strings.isNotBlank(cdTipoMovimento))
			return MovementType.TYPE.get(cdTipoMovimento);
		else
			return null;
	}
	
	public String getIdMovimento() {
		return idMovimento;
	}
	
	public void setIdMovimento(String idMovimento) {
		this.idMovimento = idMovimento;
	}
	
	/**
	 * Hands back the stored list itself, so a caller's changes show up here; it stays null until
	 * setCapitoli is called.
	 */
	public ArrayList<Capitoli> getCapitoli() {
		return cap;
	}
	
	public void setCapitoli(ArrayList<Capitoli> cap) {
		this.cap = cap;
	}

	public String getCdTipoMovimento() {
		return cdTipoMovimento;
	}

	public void setCdTipoMovimento(String cdTipoMovimento) {
		this.cdTipoMovimento = cdTipoMovimento;
	}

	public String getTitolo() {
		return titolo;
	}

	public void setTitolo(String titolo) {
		this.titolo = titolo;
	}

	/**
	 * Unboxes and reboxes the flag; if null was stored through the setter, booleanValue throws
	 * NullPointerException, so every flag setter needs a non-null argument.
	 */
	public Boolean isScaduto() {
		return scaduto.booleanValue();
	}

	/**
	 * Setter despite its name: it overloads isScaduto with a Boolean parameter, as do the other
	 * three flags.
	 */
	public void isScaduto(Boolean scaduto) {
		this.scaduto = scaduto;
	}
	
	public Boolean isProrogabile() {
		return prorogabile.booleanValue();
	}

	public void isProrogabile(Boolean prorogabile) {
		this.prorogabile = prorogabile;
	}

	public Boolean isCancellabile() {
		return cancellabile.booleanValue();
	}

	public void isCancellabile(Boolean cancellabile) {
		this.cancellabile = cancellabile;
	}
	
	public Boolean isRiceb() {
		return riceb.booleanValue();
	}

	public void isRiceb(Boolean riceb) {
		this.riceb = riceb;
	}

	public String getStrInventario() {
		return strInventario;
	}

	public void setStrInventario(String strInventario) {
		this.strInventario = strInventario;
	}

	public String getMessaggio() {
		return messaggio;
	}

	/**
	 * The parameter name differs from the field, but the value is stored in messaggio.
	 */
	public void setMessaggio(String informazione) {
		this.messaggio = informazione;
	}

	/**
	 * Start and end dates are kept as raw strings; nothing here parses or checks them.
	 */
	public String getDataInizio() {
		return dataInizio;
	}

	public void setDataInizio(String dataInizio) {
		this.dataInizio = dataInizio;
	}

	public String getDataFine() {
		return dataFine;
	}

	public void setDataFine(String dataFine) {
		this.dataFine = dataFine;
	}

	public Integer getPrenotazioni() {
		return prenotazioni;
	}

	public void setPrenotazioni(Integer prenotazioni) {
		this.prenotazioni = prenotazioni;
	}
	
	public String getDsTipoMovimento() {
		return dsTipoMovimento;
	}

	public void setDsTipoMovimento(String dsTipoMovimento) {
		this.dsTipoMovimento = dsTipoMovimento;
	}
	
	public String getCdStatoMovimento() {
		return cdStatoMovimento;
	}

	public void setCdStatoMovimento(String cdStatoMovimento) {
		this.cdStatoMovimento = cdStatoMovimento;
	}
	
	public String getDsStatoMovimento() {
		return dsStatoMovimento;
	}

	public void setDsStatoMovimento(String dsStatoMovimento) {
		this.dsStatoMovimento = dsStatoMovimento;
	}
	
	public String getLocDS() {
		return locDS;
	}

	/**
	 * The value is stored in locDS regardless of the parameter name.
	 */
	public void setLocDS(String locDescrizione) {
		this.locDS = locDescrizione;
	}
	
	public String getDownload() {
		return download;
	}
	public void setDownload(String download) {
		this.download = download;
	}
	
	public String getPuntoRitiro() {
		return puntoRitiro;
	}
	
	public void setPuntoRitiro(String puntoRitiro) {
		this.puntoRitiro = puntoRitiro;
	}
	
	public String getPuntoConsegna() {
		return puntoConsegna;
	}
	
	public void setPuntoConsegna(String puntoConsegna) {
		this.puntoConsegna = puntoConsegna;
	}
	
	public String getNomeDocumento() {
		return nomeDocumento;
	}
	
	public void setNomeDocumento(String nomeDocumento){
		this.nomeDocumento=nomeDocumento;
	}
	
	public void setAutore(String autore) {
		this.autore=autore;
	}
	public String getAutore() {
		return autore;
	}
}
