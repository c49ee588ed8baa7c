/*
 * A RecyclerView adapter shows a JSONArray of history entries using the same row layout as the
 * list adapter, with each row showing the titolo and DT_FINE fields. The info icon opens an alert
 * built from four labelled fields through Talk.alert. A click listener on the root of the title's
 * view hierarchy starts a GetMLOLToken task with the entry's nomeDocumento. The array and activity
 * are set once in the constructor and read on every bind.
 */
package it.zalrotia.mylib.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import it.zalrotia.mylib.R;
import it.zalrotia.mylib.control.Talk;
import it.zalrotia.mylib.util.GetMLOLToken;

import java.text.MessageFormat;

import org.json.JSONArray;
import org.json.JSONObject;

public class DStoricoMLOL extends RecyclerView.Adapter<DStoricoMLOL.ViewHolder> {

    Activity activity;
    JSONArray pregressi;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView titolo;
        public TextView dataDa;
        public ImageView info;

        /**
         * Looks up the three row views once per holder, so binds reuse them without repeated
         * findViewById calls.
         */
        public ViewHolder(View v) {
            super(v);
            titolo = (TextView) v.findViewById(R.id.titolo);
            dataDa = (TextView) v.findViewById(R.id.data);
            info = (ImageView) v.findViewById(R.id.info);
        }

    }

    public DStoricoMLOL(JSONArray pregressi, Activity activity) {
        this.pregressi = pregressi;
        this.activity = activity;
    }

    @Override
    public DStoricoMLOL.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.storico_list_item, null);
        DStoricoMLOL.ViewHolder vh = new DStoricoMLOL.ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(DStoricoMLOL.ViewHolder holder, int position) {
        // Captured as final so both listeners read the record bound now, not whatever position
        // this holder shows later.
        final JSONObject pregresso = pregressi.optJSONObject(position);
        String tit = pregresso.optString("titolo");
        // The date column shows DT_FINE, the end date, unlike the list adapter, which shows
        // DT_INI.
        String data = pregresso.optString("DT_FINE");
        holder.titolo.setText(tit);
        holder.dataDa.setText(data);
        holder.info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tit = pregresso.optString("titolo");
                String autore = pregresso.optString("autore");
                String dataInizio = pregresso.optString("DT_FINE");
                String stato = pregresso.optString("dsTipoMovimento");
                // MessageFormat fills {0} through {7} in argument order, giving four lines of
                // label, space, value; for example "{2} {3}" becomes the end-date label followed
                // by the DT_FINE value.
                String message = MessageFormat.format(
                        "{0} {1}\n{2} {3}\n{4} {5}\n{6} {7}",
                        activity.getString(R.string.storico_tit),
                        tit,
                        activity.getString(R.string.storico_autore),
                        autore,
                        activity.getString(R.string.storico_dt_fine),
                        dataInizio,
                        activity.getString(R.string.storico_ds),
                        stato
                );
                Talk.alert(activity, activity.getResources().getString(R.string.storico_info), message);
            }
        });
        // optString gives an empty string when nomeDocumento is missing, and that empty string is
        // still passed to the task.
        holder.titolo.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetMLOLToken tkt = new GetMLOLToken();
                tkt.execute(pregresso.optString("nomeDocumento"));
            }
        });
    }

    /**
     * Reads the array's length directly, so the array given to the constructor must not be null.
     */
    @Override
    public int getItemCount() {
        return pregressi.length();
    }
}
