/*
 * Holds one question record, built either from a server JSONObject, from explicit values, or by
 * reading back a Parcel so it can be passed between Android components. writeToParcel and the
 * Parcel constructor must stay in the same field order, because Parcel data carries no field
 * names. The two JSON arrays of clarifications and attachments cross the Parcel as JSON text and
 * are parsed again on arrival. The highlight flag is stored as the text "true" or "false", and
 * isInEvidenza and setInEvidenza convert between that text and a boolean.
 */
package it.zalrotia.mylib.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Domanda implements Parcelable{

	private String stato="";
    private String soluzione="";
    private String dtRisoluzione = "";
    private String cdStato="";
    private String dtIns="";
    private String domanda="";
    private String inEvidenza; // booleano come stringa (true, false)
    /**
     * Kept as a raw JSONArray. A null array is written to the Parcel as an empty string and read
     * back as an empty array, so null does not survive a round trip.
     */
    private JSONArray chiarimenti;
    private int id=0;
    private String dtChiusura;
    private String tipo;
    private String motivo;
    private String email;
    private String telefono;
    private String note;
    private JSONArray allegati;

    /**
     * Android's Parcelable mechanism uses this static CREATOR to rebuild instances and arrays on
     * the receiving side.
     */
    public static final Creator<Domanda> CREATOR = new Creator<Domanda>() {
        @Override
        public Domanda createFromParcel(Parcel in) {
            return new Domanda(in);
        }

        @Override
        public Domanda[] newArray(int size) {
            return new Domanda[size];
        }
    };

    /**
     * Leaves the first six strings as "" and id as 0, while inEvidenza, both arrays and the later
     * strings stay null until a setter assigns them.
     */
    public Domanda() {
        super();
    }

    /**
     * Reads values in exactly the order writeToParcel writes them: seven strings, clarifications
     * as JSON text, the int id, six strings, then attachments as JSON text. Adding or moving a
     * field in one method needs the same change in the other.
     */
    protected Domanda(Parcel in) {
        stato = in.readString();
        soluzione = in.readString();
        dtRisoluzione = in.readString();
        cdStato = in.readString();
        dtIns = in.readString();
        domanda = in.readString();
        inEvidenza = in.readString();

        // writeToParcel writes "" for a null array, and new JSONArray("") throws JSONException, so
        // the catch turns that case into an empty array.
        try {
            chiarimenti = new JSONArray(in.readString());
        }catch (JSONException je){
            chiarimenti = new JSONArray();
        }
        id = in.readInt();
        dtChiusura = in.readString();
        tipo = in.readString();
        motivo = in.readString();
        email = in.readString();
        telefono = in.readString();
        note = in.readString();

        try {
            allegati = new JSONArray(in.readString());
        }catch (JSONException je){
            allegati = new JSONArray();
        }
    }

    public Domanda(String stato, String soluzione, String dtRisoluzione, String cdStato, String dtIns, String domanda, String inEvidenza, JSONArray chiarimenti, int id, String dtChiusura, String tipo, String motivo, String email, String telefono, String note, JSONArray allegati) {
        super();
        this.stato = stato;
        this.soluzione = soluzione;
        this.dtRisoluzione = dtRisoluzione;
        this.cdStato = cdStato;
        this.dtIns = dtIns;
        this.domanda = domanda;
        this.inEvidenza = inEvidenza;
        this.chiarimenti = chiarimenti;
        this.id = id;
        this.dtChiusura = dtChiusura;
        this.tipo = tipo;
        this.motivo = motivo;
        this.email = email;
        this.telefono = telefono;
        this.note = note;
        this.allegati = allegati;
    }

    /**
     * Prende come parametro un JSONObject ottenuto dal server,
     * parsa e estrae i valori di tale JSONObject dei campi di interesse e li assegna alle variabili d'istanza
     * @param jsonObject JSONObject ottenuto dal server, contente domanda, chiarimenti, allegati e stato
     */
    public Domanda(JSONObject jsonObject){

        // optString returns "" rather than null for a missing key, so these string fields are
        // never null after this constructor.
        this.stato = jsonObject.optString("stato");
        this.soluzione = jsonObject.optString("soluzione");
        this.dtRisoluzione = jsonObject.optString("dtRisoluzione");
        this.cdStato = jsonObject.optString("cd_stato");
        this.dtIns = jsonObject.optString("dtIns");
        this.domanda = jsonObject.optString("domanda");
        // Reduces the server value to the text "true" or "false", so a missing key becomes
        // "false".
        this.inEvidenza = jsonObject.optBoolean("inEvidenza", false) ? "true" : "false";
        // optJSONArray gives null when the key is absent or not an array, so both array fields may
        // be null afterwards.
        this.chiarimenti = jsonObject.optJSONArray("chiarimenti");
        this.id = jsonObject.optInt("id", 0);
        this.dtChiusura = jsonObject.optString("dtChiusura");
        this.tipo = jsonObject.optString("tipo");
        this.motivo = jsonObject.optString("motivo");
        this.email = jsonObject.optString("email");
        this.telefono = jsonObject.optString("telefono");
        this.note = jsonObject.optString("note");
        // The attachments come from the key "allegato", not "allegati".
        this.allegati = jsonObject.optJSONArray("allegato");
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(stato);
        dest.writeString(soluzione);
        dest.writeString(dtRisoluzione);
        dest.writeString(cdStato);
        dest.writeString(dtIns);
        dest.writeString(domanda);
        dest.writeString(inEvidenza);

        // Sends the array as JSON text so the Parcel only carries strings; "" marks a null array.
        dest.writeString(chiarimenti != null ?  chiarimenti.toString() : "");

        dest.writeInt(id);
        dest.writeString(dtChiusura);
        dest.writeString(tipo);
        dest.writeString(motivo);
        dest.writeString(email);
        dest.writeString(telefono);
        dest.writeString(note);

        dest.writeString(allegati != null ? allegati.toString() : "");

    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getStato() {
        return stato;
    }

    public void setStato(String stato) {
        this.stato = stato;
    }

    public String getSoluzione() {
        return soluzione;
    }

    public void setSoluzione(String soluzione) {
        this.soluzione = soluzione;
    }

    public String getCdStato() {
        return cdStato;
    }

    public void setCdStato(String cdStato) {
        this.cdStato = cdStato;
    }

    public String getDtIns() {
        return dtIns;
    }

    public void setDtIns(String dtIns) {
        this.dtIns = dtIns;
    }

    public String getDomanda() {
        return domanda;
    }

    public void setDomanda(String domanda) {
        this.domanda = domanda;
    }

    public String getDtChiusura() {
        return this.dtChiusura;
    }

    public void setDtChiusura(String dtChiusura) {
        this.dtChiusura = dtChiusura;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDtRisoluzione() {
        return dtRisoluzione;
    }

    public void setDtRisoluzione(String dtRisoluzione) {
        this.dtRisoluzione = dtRisoluzione;
    }

    public JSONArray getChiarimenti() {
        return chiarimenti;
    }

    public void setChiarimenti(JSONArray chiarimenti) {
        this.chiarimenti = chiarimenti;
    }

    /**
     * Only the exact text "true" counts as true. The field must already be set, because the
     * default constructor leaves it null.
     */
    public boolean isInEvidenza() {
        return inEvidenza.equals("true") ? true : false;
    }

    public void setInEvidenza(boolean inEvidenza) {
        this.inEvidenza = inEvidenza ? "true" : "false";
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getMotivo() {
        return motivo;
    }

    public void setMotivo(String motivo) {
        this.motivo = motivo;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTelefono() {
        return telefono;
    }

    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public JSONArray getAllegati() {
        return allegati;
    }

    public void setAllegati(JSONArray allegati) {
        this.allegati = allegati;
    }

    /**
     * Copies the attachment array into a list of strings. A null array gives an empty list.
     */
    public ArrayList<String> getAllegatiList(){
        ArrayList<String> array = new ArrayList<String>();

        for (int i=0 ; this.allegati != null && i < this.allegati.length() ; i++){
            try {
                array.add(this.allegati.getString(i));
            } catch (JSONException e) {
                e.printStackTrace();
                // An element that fails conversion is logged and kept as a null entry, so list
                // positions still match the array indexes.
                array.add(null);
            }
        }
        return  array;
    }
}
