/*
 * Binds a JSONArray of loan-history records to a list. Each row shows a record's TIT and DT_INI
 * values, and tapping a row's info icon builds a labelled, multi-line summary of that record and
 * shows it in an AlertDialog. getCount and getItem read the same array and treat a null array as
 * empty. The info click first checks connectivity through Network and stops with a toast when
 * offline. Otherwise it writes the summary to the shared dettagli field and then displays it, so
 * the dialog shows whatever that field holds at that moment.
 */
package it.zalrotia.mylib.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import it.zalrotia.mylib.R;
import it.zalrotia.mylib.control.Res;
import it.zalrotia.mylib.control.Talk;
import it.zalrotia.mylib.util.Network;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DStorico extends BaseAdapter implements ListAdapter {

    /**
     * Set once at construction and may be null; in that case the list is empty and rows get no
     * text or click handler.
     */
    private final JSONArray jsonArray;
    /**
     * Holds the last summary built by an info click and is shared by all rows, so if building
     * fails with a JSONException the dialog shows the previous summary, or an empty message the
     * first time.
     */
    String dettagli = "";
    private final Activity activity;

    public DStorico(Activity av, JSONArray myjsonArray) {
        jsonArray = myjsonArray;
        activity = av;
    }

    @Override
    public int getCount() {
        if (jsonArray == null) {
            return 0;
        } else {
            return jsonArray.length();
        }
    }

    /**
     * optJSONObject returns null instead of throwing when the position is out of range or the
     * entry is not an object.
     */
    @Override
    public JSONObject getItem(int position) {
        if (jsonArray == null) {
            return null;
        } else {
            return jsonArray.optJSONObject(position);
        }
    }

    /**
     * Uses the record's numeric "id" field; optLong yields 0 when the field is missing or not
     * numeric.
     */
    @Override
    public long getItemId(int position) {
        return getItem(position).optLong("id");
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A recycled row is reused as is; only when the list offers none is a fresh row inflated.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.storico_list_item, null);
        }

        TextView title = convertView.findViewById(R.id.titolo);
        TextView data = convertView.findViewById(R.id.data);
        ImageView info = convertView.findViewById(R.id.info);

        // Text and listener are set again on every bind, so a recycled row's icon refers to the
        // current position, which the listener captures as final.
        if (jsonArray != null) {
            try {
                title.setText(jsonArray.getJSONObject(position).optString("TIT"));
                data.setText(jsonArray.getJSONObject(position).optString("DT_INI"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The offline check runs before any text is built; returning here leaves
                    // dettagli untouched and shows no dialog.
                    if (!Network.checkStatus(activity)) {
                        Talk.sToast(activity, R.string.noConnection);
                        return;
                    }
                    try {
                        String tit = Res.getString(R.string.storico_tit);
                        String titVal = jsonArray.getJSONObject(position).optString("TIT");
                        String autore = Res.getString(R.string.storico_autore);
                        String autoreVal = jsonArray.getJSONObject(position).optString("AUTORE");
                        String bds = Res.getString(R.string.storico_bib_ds);
                        String bdsVal = jsonArray.getJSONObject(position).optString("BIB_DS");
                        String inv = Res.getString(R.string.storico_inv);
                        String invVal = jsonArray.getJSONObject(position).optString("INV");
                        String dtInizio = Res.getString(R.string.storico_dt_inizio);
                        String dtInizioVal = jsonArray.getJSONObject(position).optString("DT_INI");
                        String dtFine = Res.getString(R.string.storico_dt_fine);
                        String dtFineVal = jsonArray.getJSONObject(position).optString("DT_FINE");
                        String mov = Res.getString(R.string.storico_mov);
                        String movVal = jsonArray.getJSONObject(position).optString("STATO_MOV");
                        String ds = Res.getString(R.string.storico_ds);
                        String dsVal = jsonArray.getJSONObject(position).optString("DS");
                        String sttoMovDs = Res.getString(R.string.storico_stato_mov_ds);
                        String sttoMovDsVal = jsonArray.getJSONObject(position).optString("STATO_MOV_DS");
                        String sospRitiro = Res.getString(R.string.storico_dt_sosp_ritiro);
                        String sospRitiroVal = jsonArray.getJSONObject(position).optString("dtSospRitiro");
                        // Each line is a label, a space, then the value; optString gives an empty
                        // string for a missing key, so a record without AUTORE yields the author
                        // label followed by just a space.
                        dettagli = tit + " " + titVal + "\n"
                                + autore + " " + autoreVal + "\n"
                                + bds + " " + bdsVal + "\n"
                                + inv + " " + invVal + "\n"
                                + dtInizio + " " + dtInizioVal + "\n"
                                + dtFine + " " + dtFineVal + "\n"
                                + ds + " " + dsVal + "\n"
                                + sttoMovDs + " " + sttoMovDsVal + "\n";
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
                    dialog.setTitle("Info").setMessage("" + dettagli)
                            .setPositiveButton(R.string.exit, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    //chiudi
                                }
                            });
                    dialog.show();
                }
            });
        }

        return convertView;
    }
}
