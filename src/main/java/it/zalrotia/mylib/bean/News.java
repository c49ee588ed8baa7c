/*
 * A news item deserialized from a JSON object, kept Serializable so it can be passed around whole.
 * The JSON constructor reads the mandatory keys with get* calls, which throw when a key is absent,
 * and the optional keys with opt* calls. Date and time strings pass through the private parsers,
 * which share the static formats below across all instances. The booking-related keys are read
 * inside try blocks, so JSON without them still builds an object with those fields left at their
 * defaults. The remaining members are plain accessors.
 */
package it.zalrotia.mylib.bean;

import android.util.Log;

import it.zalrotia.andlib.util.Strings;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class News implements Serializable {

	private static final long serialVersionUID = -6391372295782389753L;

	/**
	 * The formats parse day-only dates, date-times with seconds, and hour:minute times. They are
	 * static, so every parse in every instance goes through these same objects.
	 */
	private static DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
	private static DateFormat dftf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private static DateFormat tf = new SimpleDateFormat("HH:mm");

	private int id;
	private String stato;
	private String cdCategoria;
	private Date dataDa;
	private Date dataA;
	private Date oraDa;
	private Date oraA;
	private int idEntita;
	private String cdBibl;
	private String titolo;
	private String riepilogo;
	private String testo;
	private String sysb;
	private String url;

	private String imgHQ;
	private String imgSquared;

	private Boolean prenotabile;
	private Date dataInizioPreno;
	private Date dataFinePreno;
	private int numeroPostiTot;
	private int numeroPostiPreno;
	private int numeroPostiMax;

	private String[] immagini;

	private String icona;

	private Integer idPadre;
	private Integer ordine;
	private String permalink;
	private Boolean inEvidenza;

	/**
	 * The keys id, stato, idEntita, titolo and testo are required and raise JSONException when
	 * missing. A ParseException from a malformed dataDa, dataA, oraDa or oraA also propagates,
	 * because those parses are outside any try block.
	 */
	public News(JSONObject jNews) throws Exception {
		id = jNews.getInt("id");
		stato = jNews.getString("stato");
		cdCategoria = jNews.optString("cdCategoria");
		dataDa = str2date(jNews.optString("dataDa"));
		dataA = str2date(jNews.optString("dataA"));
		oraDa = str2time(jNews.optString("oraDa"));
		oraA = str2time(jNews.optString("oraA"));
		idEntita = jNews.getInt("idEntita");
		cdBibl = jNews.optString("cdBibl");
		titolo = jNews.getString("titolo");
		// The summary comes from the key "ds" with a null fallback, so a missing summary stays
		// null rather than becoming the empty string that optString gives by default.
		riepilogo = jNews.optString("ds", null);
		testo = jNews.getString("testo");
		sysb = jNews.optString("sysb");
		url = jNews.optString("url");
		imgHQ = jNews.optString("immagineHQ");
		imgSquared = jNews.optString("imgSquared");

		// The field stays null when the key is missing or is not a boolean, so callers of
		// isPrenotabile must handle null.
		try {
			prenotabile = jNews.getBoolean("prenotabile");
		} catch (JSONException e) {
			Log.d("News", "Vecchia versione delle news sul SY");
		}

		setIcona(jNews.optString("urlicona", null));

		// The first failing step aborts the rest of this block. For example, if numeroPostiTot is
		// missing, the dates already parsed are kept, but numeroPostiPreno and numeroPostiMax stay
		// 0.
		try {
			dataInizioPreno = str2date(jNews.optString("prenoDataDa"));
			dataFinePreno = str2date(jNews.optString("prenoDataA"));

			numeroPostiTot = jNews.getInt("numeroPostiTot");

			numeroPostiPreno = jNews.getInt("numeroPostiPreno");

			numeroPostiMax = jNews.getInt("numeroPostiMax");
		} catch (Exception e) {
			Log.d("News", "Vecchia versione delle news sul SY");
		}

		// A missing or empty array leaves immagini null, never a zero-length array.
		JSONArray jArr = jNews.optJSONArray("immagini");
		if (jArr != null && jArr.length() > 0) {
			immagini = new String[jArr.length()];
			for (int i = 0; i < jArr.length(); i++)
				immagini[i] = jArr.getString(i);
		}

		// Only numeric values are kept, truncated by intValue, so 3.7 becomes 3. Strings, JSON
		// null and missing keys all give null.
		idPadre = jNews.opt("idPadre") instanceof Number ? Integer.valueOf(((Number) jNews.opt("idPadre")).intValue()) : null;
		ordine = jNews.opt("ordine") instanceof Number ? Integer.valueOf(((Number) jNews.opt("ordine")).intValue()) : null;

		permalink = jNews.optString("permalink");
		// When the key is absent, inEvidenza stays null. When it is present, any value that is not
		// a boolean or a "true"/"false" string reads as false.
		if (jNews.has("inEvidenza"))
			inEvidenza = jNews.optBoolean("inEvidenza");
	}

	/**
	 * Leaves every field at its default, so the object must be filled through the setters.
	 */
	public News() {
		super();
	}

	public String getSysb() {
		return sysb;
	}

	public void setSysb(String sysb) {
		this.sysb = sysb;
	}

	public Date getOraDa() {
		return oraDa;
	}

	public void setOraDa(Date oraDa) {
		this.oraDa = oraDa;
	}

	public Date getOraA() {
		return oraA;
	}

	public void setOraA(Date oraA) {
		this.oraA = oraA;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getStato() {
		return stato;
	}

	public void setStato(String stato) {
		this.stato = stato;
	}

	public String getCdCategoria() {
		return cdCategoria;
	}

	public void setCdCategoria(String cdCategoria) {
		this.cdCategoria = cdCategoria;
	}

	public Date getDataDa() {
		return dataDa;
	}

	public void setDataDa(Date dataDa) {
		this.dataDa = dataDa;
	}

	public Date getDataA() {
		return dataA;
	}

	public void setDataA(Date dataA) {
		this.dataA = dataA;
	}

	public int getIdEntita() {
		return idEntita;
	}

	public void setIdEntita(int idEntita) {
		this.idEntita = idEntita;
	}

	public String getCdBibl() {
		return cdBibl;
	}

	public void setCdBibl(String cdBibl) {
		this.cdBibl = cdBibl;
	}

	public String getTitolo() {
		return titolo;
	}

	public void setTitolo(String titolo) {
		this.titolo = titolo;
	}

	public String getRiepilogo() {
		return riepilogo;
	}

	public void setRiepilogo(String riepilogo) {
		this.riepilogo = riepilogo;
	}

	public String getTesto() {
		return testo;
	}

	public void setTesto(String testo) {
		this.testo = testo;
	}

	public String getIcona() {
		return icona;
	}

	public void setIcona(String icona) {
		this.icona = icona;
	}

	public String[] getImmagini() {
		return immagini;
	}

	public void setImmagini(String[] immagini) {
		this.immagini = immagini;
	}

	public Integer getIdPadre() {
		return idPadre;
	}

	public void setIdPadre(Integer idPadre) {
		this.idPadre = idPadre;
	}

	public Integer getOrdine() {
		return ordine;
	}

	public void setOrdine(Integer ordine) {
		this.ordine = ordine;
	}

	public String getPermalink() {
		return permalink;
	}

	public void setPermalink(String permalink) {
		this.permalink = permalink;
	}

	public Boolean isInEvidenza() {
		return inEvidenza;
	}

	public void setInEvidenza(Boolean inEvidenza) {
		this.inEvidenza = inEvidenza;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImgHQ() {
		return imgHQ;
	}

	public void setImgHQ(String imgHQ) {
		this.imgHQ = imgHQ;
	}

	private static Date str2date(String date) throws ParseException {

		// The blank check turns the empty string that optString returns for a missing key into
		// null. Text after a valid leading date is ignored by DateFormat.parse, while text that
		// does not start with a date throws.
		if (Strings.isBlank(date))
			return null;

		Date fromDate = df.parse(date);
		return fromDate;
	}

	private static Date str2dateHour(String date) throws ParseException {

		if (Strings.isBlank(date))
			return null;

		// The dot is quoted because split takes a regex in which a bare "." matches any character.
		// Only the part before the first dot is parsed, so fractional seconds are dropped.
		if (date.contains("."))
			return dftf.parse(date.split(Pattern.quote("."))[0]);

		else
			return dftf.parse(date);
	}

	private static Date str2time(String time) throws ParseException {

		if (Strings.isBlank(time))
			return null;

		String s = time;
		// Longer values are cut to the five characters of "HH:mm", so "09:30:00" becomes "09:30".
		// Shorter values are parsed as given, and the resulting Date carries only hour and minute.
		if (time.length() > 5) {
			s = time.substring(0, 5);
		}

		Date fromTime = tf.parse(s);
		return fromTime;
	}

	public String getImgSquared() {
		return imgSquared;
	}

	public void setImgSquared(String imgSquared) {
		this.imgSquared = imgSquared;
	}

	/**
	 * Returns null when the JSON lacked a boolean "prenotabile" or the object came from the
	 * no-argument constructor.
	 */
	public Boolean isPrenotabile() {
		return prenotabile;
	}

	public int getNumeroPostiMax() {
		return numeroPostiMax;
	}

	public void setNumeroPostiMax(int numeroPostiMax) {
		this.numeroPostiMax = numeroPostiMax;
	}

	public int getNumeroPostiPreno() {
		return numeroPostiPreno;
	}

	public void setNumeroPostiPreno(int numeroPostiPreno) {
		this.numeroPostiPreno = numeroPostiPreno;
	}

	public int getNumeroPostiTot() {
		return numeroPostiTot;
	}

	public void setNumeroPostiTot(int numeroPostiTot) {
		this.numeroPostiTot = numeroPostiTot;
	}

	public Date getDataInizioPreno() {
		return dataInizioPreno;
	}

	public void setDataInizioPreno(Date dataInizioPreno) {
		this.dataInizioPreno = dataInizioPreno;
	}

	public Date getDataFinePreno() {
		return dataFinePreno;
	}

	public void setDataFinePreno(Date dataFinePreno) {
		this.dataFinePreno = dataFinePreno;
	}
}
