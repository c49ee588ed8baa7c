/*
 * Builds an image showcase from a JSON object: the object goes to JSONSource first, then a result
 * text, a subtitle and the "schede" array are read, and each array entry becomes an ImageVetrina
 * through an ImageParserSY.
 */
package it.zalrotia.mylib.bean;

import it.zalrotia.mylib.bean.parsers.ImageParser;
import it.zalrotia.mylib.bean.parsers.ImageParserSY;
import it.zalrotia.mylib.interfaces.JSONSource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageShowCase extends JSONSource {
    private String ds;
    private String sottotitolo;
    private ImageVetrina []items;

    public ImageShowCase(JSONObject j) throws JSONException {
        super(j);
        // optString gives an empty string when a key is absent, but the "schede" array below is
        // required, since getJSONArray throws JSONException if it is missing or not an array.
        ds = j.optString("DS_RESULT");
        sottotitolo = j.optString("html");
        JSONArray listItem = j.getJSONArray("schede");
        ImageParser parser = new ImageParserSY();
        // The array is sized from the JSON list so slot i holds entry i; an empty list yields a
        // zero-length array, which isEmpty reports as true.
        items = new ImageVetrina[listItem.length()];
        for(int i = 0; i < listItem.length(); i++){
            items[i] = parser.fromJSON(listItem.getJSONObject(i));
        }
    }

    public boolean isEmpty(){
        return ((items == null) || (items.length == 0));
    }


    public String getDs() {
        return ds;
    }

    public void setDs(String ds) {
        this.ds = ds;
    }

    public String getSottotitolo() {
        return sottotitolo;
    }

    public void setSottotitolo(String sottotitolo) {
        this.sottotitolo = sottotitolo;
    }

    public ImageVetrina[] getItems() {
        return items;
    }

    public void setItems(ImageVetrina[] items) {
        this.items = items;
    }
}
