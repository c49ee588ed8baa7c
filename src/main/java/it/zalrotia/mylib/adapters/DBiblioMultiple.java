/*
 * Adapter that shows a JSON array of objects as rows, each with a coloured "titolo" text and an
 * edit icon. The constructor keeps the array and calls sort, which builds sortedArray, a reordered
 * copy that getCount, getItem and getView all read. The source array is left as given, so sort can
 * be called again with another order. Tapping the edit icon while the network check passes opens
 * ABiblioMultipleModifica with the row's fields as extras and finishes the current activity.
 */
package it.zalrotia.mylib.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import it.zalrotia.andlib.SLog;
import it.zalrotia.mylib.R;
import it.zalrotia.mylib.activities.ABiblioMultipleModifica;
import it.zalrotia.mylib.control.Talk;
import it.zalrotia.mylib.util.Network;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DBiblioMultiple extends BaseAdapter implements ListAdapter {

    /**
     * Each pair selects one key: "titolo", "dt_var" or "dt_ins". The _R variant sorts that key in
     * descending order.
     */
    public enum SortOrder{
        TITOLO,
        TITOLO_R,
        DT_VAR,
        DT_VAR_R,
        DT_INS,
        DT_INS_R
    }

    /**
     * Kept in its original order; every sort call starts again from this same input.
     */
    private final JSONArray jsonArray;
    /**
     * Null until a sort completes; while null, getCount reports 0 and getItem returns null.
     */
    private JSONArray sortedArray;
    private final Activity activity;

    /**
     * Copies the objects into a list, sorts it with a comparator on the chosen key's string value,
     * then rebuilds sortedArray from the result. If reading an element throws, the exception is
     * logged and sortedArray keeps its previous value, which is null on the first call from the
     * constructor.
     */
    public void sort(final SortOrder order)  {
        try{
            List<JSONObject> tempList 	 = new ArrayList<JSONObject>();
            for (int i = 0; i < jsonArray.length(); i++) {
                tempList.add(jsonArray.getJSONObject(i));
            }
            final boolean REVERSE;
            final String KEY_NAME;
            switch (order) {
                case TITOLO_R:
                    REVERSE = true;
                    KEY_NAME = "titolo";
                    break;
                case DT_VAR_R:
                    REVERSE = true;
                    KEY_NAME = "dt_var";
                    break;
                case DT_VAR:
                    REVERSE = false;
                    KEY_NAME = "dt_var";
                    break;
                case DT_INS:
                    REVERSE = false;
                    KEY_NAME = "dt_ins";
                    break;
                case DT_INS_R:
                    REVERSE = true;
                    KEY_NAME = "dt_ins";
                    break;
                case TITOLO:
                default:
                    REVERSE = false;
                    KEY_NAME = "titolo";
                    break;
            }

            Collections.sort( tempList, new Comparator<JSONObject>() {

                @Override
                public int compare(JSONObject a, JSONObject b) {
                    // Comparison is lexicographic on the text, so "10" sorts before "9"; date keys
                    // are ordered by their string form.
                    String valA = "";
                    String valB = "";

                    try {
                        valA =  a.getString(KEY_NAME);
                        valB = b.getString(KEY_NAME);
                    }
                    catch (JSONException e) {
                        return 0;
                    }

                    // Negating the comparison gives descending order for the _R variants.
                    if (REVERSE)
                        return -valA.compareTo(valB);
                    else
                        return valA.compareTo(valB);
                }
            });

            sortedArray = new JSONArray();
            for (int i = 0; i < tempList.size(); i++) {
                sortedArray.put(tempList.get(i));
            }
        } catch(JSONException e) {
            SLog.e("Eccezione sort: "+e,e);
        }
    }

    public DBiblioMultiple(Activity activity, JSONArray array, SortOrder sort) {
        this.jsonArray = array;
        // sort uses only jsonArray, so it can run before activity is assigned.
        sort(sort);
        this.activity  = activity;
    }

    @Override
    public int getCount() {
        return sortedArray == null ? 0 : sortedArray.length();
    }

    @Override
    public JSONObject getItem(int position) {
        return sortedArray == null ? null : sortedArray.optJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        // Takes the object's "id", or 0 when the key is absent.
        return getItem(position).optLong("id");
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if(convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.bibliomultiple_list_item, null);
        }

        TextView titolo = (TextView) convertView.findViewById(R.id.titolo);
        ImageView modifica = (ImageView) convertView.findViewById(R.id.modifica);

        if (sortedArray != null) {

            try {
                titolo.setText(sortedArray.getJSONObject(position).optString("titolo"));
                String color = sortedArray.getJSONObject(position).optString("colore");
                // optString gives "" for a missing key, so an absent "colore" falls back to
                // OrangeRed; a present value goes to Color.parseColor, which takes forms such as
                // "#RRGGBB".
                if (color != null && !color.isEmpty()) {
                    titolo.setTextColor(Color.parseColor(color));
                } else {
                    titolo.setTextColor(activity.getResources().getColor(R.color.OrangeRed));
                }
            } catch (JSONException e) {
                SLog.e("Eccezione getView: "+e,e);
            }

            // A fresh listener is attached on every bind, so a recycled row's icon acts on its
            // current position.
            modifica.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // With no connectivity only a toast is shown and no activity is started.
                    if (!Network.checkStatus(activity)) {
                        Talk.sToast(activity, R.string.noConnection);
                    } else {

                        Intent intent = new Intent(activity, ABiblioMultipleModifica.class);
                        try {

                            // Passes the whole object as JSON text as well as its separate fields;
                            // "id" is sent as an int via optInt, which gives 0 when the key is
                            // missing.
                            intent.putExtra("resultJson", sortedArray.getJSONObject(position).toString());
                            intent.putExtra("titolo",sortedArray.getJSONObject(position).optString("titolo"));
                            intent.putExtra("note",sortedArray.getJSONObject(position).optString("note"));
                            intent.putExtra("id", sortedArray.getJSONObject(position).optInt("id"));
                            intent.putExtra("colore", sortedArray.getJSONObject(position).optString("colore"));
                            intent.putExtra("ds", sortedArray.getJSONObject(position).optString("ds"));
                            intent.putExtra("pubblica", sortedArray.getJSONObject(position).optString("pubblica"));

                        } catch (JSONException e) {
                            SLog.e("Eccezione getView: "+e,e);
                        }

                        // The list activity finishes after starting the editor, so leaving the
                        // editor does not return to this instance.
                        activity.startActivity(intent);
                        activity.finish();
                    }
                }
            });
        }

        return convertView;
    }

}
