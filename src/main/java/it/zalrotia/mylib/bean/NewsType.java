/*
 * A news category built from a JSON object with the required keys cd, ds, icona and ordine; a
 * missing or mistyped key makes the constructor throw JSONException. Instances sort by ordine
 * ascending through compareTo.
 */
package it.zalrotia.mylib.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsType implements Comparable<NewsType> {

    private String cd;
    private String ds;
    private String icona;
    private int ordine;

    public NewsType(JSONObject jNewsType) throws JSONException {
        cd = jNewsType.getString("cd");
        ds = jNewsType.getString("ds");
        icona = jNewsType.getString("icona");
        ordine = jNewsType.getInt("ordine");
    }

    public NewsType() {
        super();
    }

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

    public String getIcona() {
        return icona;
    }

    public void setIcona(String icona) {
        this.icona = icona;
    }

    public int getOrdine() {
        return ordine;
    }

    public void setOrdine(int ordine) {
        this.ordine = ordine;
    }

    @Override
    public int compareTo(NewsType o) {
        // Compares ordine only, so categories with equal ordine compare as 0 whatever their other
        // fields; e.g. ordine 2 against 5 gives a negative result.
        return Integer.valueOf(ordine).compareTo(o.getOrdine());
    }
}
