package it.zalrotia.mylib.bean;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * Messaggio (comunicazione) inviato dalla biblioteca al lettore
 */
public class Comunicazioni implements Serializable {

	private static final long serialVersionUID = 4926712839025517341L;

	private static DateFormat dftf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	private int id;
	private String dsBreve;
	private String dsEstesa;
	private String dsStato;
	private boolean flPush;
	private Date dtInvio;
	private String dsMittente;

	/**
	 * Crea il messaggio leggendo i campi dall'oggetto JSON della risposta getPDAMessage
	 * @param jComunicazione oggetto JSON del messaggio
	 */
	public Comunicazioni(JSONObject jComunicazione) throws Exception {
		id = jComunicazione.getInt("id");
		dsBreve = jComunicazione.getString("dsBreve");
		dsEstesa = jComunicazione.optString("dsEstesa");
		dsStato = jComunicazione.getString("dsStato");
		flPush = jComunicazione.optBoolean("flPush");
		dtInvio = dftf.parse(jComunicazione.getString("dtInvio"));
		dsMittente = jComunicazione.optString("dsMittente");
	}

	public Comunicazioni() {
		super();
	}

	public int getId() {
		return id;
	}

	public String getDsBreve() {
		return dsBreve;
	}

	public String getDsEstesa() {
		return dsEstesa;
	}

	/**
	 * @return lo stato del messaggio: "N" se non ancora letto
	 */
	public String getDsStato() {
		return dsStato;
	}

	public boolean flPush() {
		return flPush;
	}

	public Date getDtInvio() {
		return dtInvio;
	}

	public String getDsMittente() {
		return dsMittente;
	}
}
