/*
 * Describes one ebook format or resource, built from a JSON object in one of two modes picked by
 * the noaut flag, and passed between components as a Parcel. In noaut mode every key is optional
 * and only cd, ds, dsURL and cat can be filled. In the other mode most keys are required and a
 * missing one aborts construction. The three booleans travel as boxed values.
 */
package it.zalrotia.mylib.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class EBookFormat implements Parcelable{
    private String cd;
    private String ds;
    private String cdTipo;
    private String dsTipo;
    private boolean free;
    private boolean risorsaWeb;
    private boolean noaut;
    private String dsURL;
    private String cat;

    /**
     * With noaut true, each key is read in its own try block, so a missing key leaves only that
     * field null, and free and risorsaWeb stay false.
     */
    public EBookFormat(JSONObject jObj, boolean noaut) throws JSONException {
        this.noaut = noaut;
        if(noaut){
            try {
                // Builds the label from CAT plus a space plus DS_URL. For example, CAT "PDF" and
                // no DS_URL give "PDF ". If CAT is missing, getString throws and ds stays null.
                ds = jObj.getString("CAT") + " " + jObj.optString("DS_URL");

            }catch (Exception e){}

            try {
                cd = jObj.getString("URL");
            }catch (Exception e){}
            try {
                dsURL = jObj.optString("DS_URL");
            }catch (Exception e){}
            try {
                cat = jObj.getString("CAT");
            }catch (Exception e){}
        } else {
            // AZIONE is optional. A missing value is logged and cd stays null.
            try {
                cd = jObj.getString("AZIONE");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // These getString and getBoolean calls are not caught, so a missing AZIONE_DS,
            // CD_TIPO, TIPO or FREE makes the constructor throw JSONException.
            ds = jObj.getString("AZIONE_DS");
            cdTipo = jObj.getString("CD_TIPO");
            dsTipo = jObj.getString("TIPO");
            free = jObj.getBoolean("FREE");
            risorsaWeb = jObj.optBoolean("RISORSA_WEB");
            // A missing DS_URL leaves null here, whereas the noaut branch stores "".
            dsURL = jObj.optString("DS_URL", null);
        }
    }

    /**
     * Reads in the same order writeToParcel writes. The booleans come back as boxed Boolean values
     * and are unboxed by the casts.
     */
    public EBookFormat(Parcel in) {
        ClassLoader classLoader = getClass().getClassLoader();
        cd = in.readString();
        ds = in.readString();
        cdTipo = in.readString();
        dsTipo = in.readString();
        free = (Boolean) in.readValue(classLoader);
        risorsaWeb = (Boolean) in.readValue(classLoader);
        noaut = (Boolean) in.readValue(classLoader);
        dsURL = in.readString();
        cat = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cd);
        dest.writeString(ds);
        dest.writeString(cdTipo);
        dest.writeString(dsTipo);
        dest.writeValue(free);
        dest.writeValue(risorsaWeb);
        dest.writeValue(noaut);
        dest.writeString(dsURL);
        dest.writeString(cat);
    }

    public static final Creator<EBookFormat> CREATOR = new Creator<EBookFormat>() {
        @Override
        public EBookFormat createFromParcel(Parcel in) {
            return new EBookFormat(in);
        }

        @Override
        public EBookFormat[] newArray(int size) {
            return new EBookFormat[size];
        }
    };

    public String getCd() {
        return cd;
    }

    public void setCd(String cd) {
        this.cd = cd;
    }

    public String getDs() {
        return ds;
    }

    public void setDs(String ds) {
        this.ds = ds;
    }

    public String getCdTipo() {
        return cdTipo;
    }

    public void setCdTipo(String cdTipo) {
        this.cdTipo = cdTipo;
    }

    public String getDsTipo() {
        return dsTipo;
    }

    public String getDsURL() {
        return dsURL;
    }

    public void setDsTipo(String dsTipo) {
        this.dsTipo = dsTipo;
    }

    public boolean isFree() {
        return free;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    public boolean isRisorsaWeb() {
        return risorsaWeb;
    }

    public boolean isNoaut() {
        return noaut;
    }

    public void setRisorsaWeb(boolean risorsaWeb) {
        this.risorsaWeb = risorsaWeb;
    }

    public String getCat() {
        return cat;
    }

    public void setCat(String cat) {
        this.cat = cat;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
