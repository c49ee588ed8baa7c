/*
 * Wraps one history entry read from a JSON object and passes it between Android components as a
 * Parcelable. The JSON constructor fills the fields, and the Parcel constructor and writeToParcel
 * move the values in one fixed order. Getters and setters expose the fields.
 */
package it.zalrotia.mylib.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * Wrapper bean di uno storico
 */
public class Storici implements Parcelable
{
	private String dt_ini;
	private String inv;
	private String autore;
	private String tipo;
	private String dt_fine;
	private String stato_mov;
	/**
	 * Boxed so that writeValue and readValue can carry it. From JSON it is never null, because
	 * optInt yields 0 when ID is missing or not a number.
	 */
	private Integer id;
	private String titolo;
	private String ds;
	private String stato_mov_ds;
	private String dt_sosp_ritiro;
	private String bib;
	private String bibDs;

	public Storici() {}

	/**
	 * Reads values with readValue in the exact order writeToParcel writes them; the casts fail if
	 * that order changes.
	 */
	public Storici(Parcel in)
	{
		ClassLoader loader = getClass().getClassLoader();
		this.dt_ini = (String) in.readValue(loader);
		this.inv = (String) in.readValue(loader);
		this.autore = (String) in.readValue(loader);
		this.tipo = (String) in.readValue(loader);
		this.dt_fine = (String) in.readValue(loader);
		this.stato_mov = (String) in.readValue(loader);
		this.id = (Integer) in.readValue(loader);
		this.titolo = (String) in.readValue(loader);
		this.ds = (String) in.readValue(loader);
		this.stato_mov_ds = (String) in.readValue(loader);
		this.dt_sosp_ritiro = (String) in.readValue(loader);
	}

	@Override
	public int describeContents() { return 0; }

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// writeValue tags the type of each value, so null fields survive the round trip.
		dest.writeValue(dt_ini);
		dest.writeValue(inv);
		dest.writeValue(autore);
		dest.writeValue(tipo);
		dest.writeValue(dt_fine);
		dest.writeValue(stato_mov);
		dest.writeValue(id);
		dest.writeValue(titolo);
		dest.writeValue(ds);
		dest.writeValue(stato_mov_ds);
		dest.writeValue(dt_sosp_ritiro);
	}

	public String getDt_ini() { return dt_ini; }

	public void setDt_ini(String dt_ini) { this.dt_ini = dt_ini; }

	public String getInv() { return inv; }

	public void setInv(String inv) { this.inv = inv; }

	public String getAutore() { return autore; }

	public void setAutore(String autore) { this.autore = autore; }

	public String getTipo() { return tipo; }

	public void setTipo(String tipo) { this.tipo = tipo; }

	public String getDt_fine() { return dt_fine; }

	public void setDt_fine(String dt_fine) { this.dt_fine = dt_fine; }

	public String getStato_mov() { return stato_mov; }

	public void setStato_mov(String stato_mov) { this.stato_mov = stato_mov; }

	public Integer getId() { return id; }

	public void setId(Integer id) { this.id = id; }

	public String getTitolo() { return titolo; }

	public void setTitolo(String titolo) { this.titolo = titolo; }

	public String getDs() { return ds; }

	public void setDs(String ds) { this.ds = ds; }

	public String getStato_mov_ds() { return stato_mov_ds; }

	public void setStato_mov_ds(String stato_mov_ds)
	{
		this.stato_mov_ds = stato_mov_ds;
	}

	public String getDt_sosp_ritiro() { return dt_sosp_ritiro; }

	public void setDt_sosp_ritiro(String dt_sosp_ritiro)
	{
		this.dt_sosp_ritiro = dt_sosp_ritiro;
	}

	/**
	 * Crea lo storico leggendo i campi dall'oggetto JSON
	 * @param jStorico oggetto JSON da wrappare
	 */
	public Storici(JSONObject jStorico) throws Exception
	{
		// optString turns every missing key into an empty string rather than null, so entries
		// built from JSON hold no null strings.
		dt_ini = jStorico.optString("DT_INI");
		inv = jStorico.optString("INV");
		autore = jStorico.optString("AUTORE");
		tipo = jStorico.optString("TIPO");
		dt_fine = jStorico.optString("DT_FINE");
		stato_mov = jStorico.optString("STATO_MOV");
		id = jStorico.optInt("ID");
		titolo = jStorico.optString("TIT");
		ds = jStorico.optString("DS");
		stato_mov_ds = jStorico.optString("STATO_MOV_DS");
		dt_sosp_ritiro = jStorico.optString("dtSospRitiro");
		bib = jStorico.optString("BIB");
		bibDs = jStorico.optString("BIB_DS");
	}

	/**
	 * Android uses this to rebuild instances from a Parcel through the Parcel constructor.
	 */
	public static final Parcelable.Creator<Storici> CREATOR = new Creator<Storici>()
	{
		@Override
		public Storici createFromParcel(Parcel source)
		{
			return new Storici(source);
		}

		@Override
		public Storici[] newArray(int size)
		{
			return new Storici[size];
		}
	};
}
