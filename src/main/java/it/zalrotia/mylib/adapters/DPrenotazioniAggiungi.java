/*
 * Shows one row per day of bookable slots and lets the user book seats in one of them. The
 * constructor flattens the values of the day map into a list. Binding a row reads the first slot's
 * date for the header and fills a time spinner with the slots that still have places, hiding the
 * row when none do. Picking a slot opens a dialog whose seat spinner is filled by setSpinnerPosti,
 * which also stores the slot's date, start time, label and free places in adapter fields. The
 * confirm button then starts ChiediPrenotazioniTask, which reads those fields and the chosen seat
 * count to send the booking request.
 */
package it.zalrotia.mylib.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.zalrotia.mylib.R;
import it.zalrotia.mylib.activities.APrenotazioniAggiungi;
import it.zalrotia.mylib.activities.APrenotazioniList;
import it.zalrotia.mylib.bean.response.KOResponse;
import it.zalrotia.mylib.bean.response.Response;
import it.zalrotia.mylib.control.Credentials;
import it.zalrotia.mylib.control.Res;
import it.zalrotia.mylib.control.Talk;
import it.zalrotia.mylib.control.interactor.Interactor;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DPrenotazioniAggiungi extends RecyclerView.Adapter<DPrenotazioniAggiungi.ViewHolder> {

    /**
     * Upper bound on the seats offered in the confirmation dialog, applied together with each
     * slot's own free places.
     */
    private final int maxPostiPreno;
    private final JSONObject jsonObject;
    private final Activity activity;
    /**
     * Date (with dashes), start time, label and free places of the slot picked last, written by
     * setSpinnerPosti and read by ChiediPrenotazioniTask; they are shared by all rows, so they
     * always describe only the most recent selection.
     */
    private String   oraDa="", stringData="";
    /**
     * Seat spinner of the open dialog; the task sends its selected position plus one as the seat
     * count.
     */
    private Spinner spinnerNumeroPosti;
    private String label="";
    private int numeroPosti;
    private JSONArray result;
    private boolean keepData=false;
    private ArrayList<JSONObject> arrayList;

    private Calendar calendar;

    /**
     * Each value of result must be a JSON object mapping keys "0", "1", … to slot objects; values
     * that are not objects are logged and skipped. Row order follows the iteration order of
     * result.keys().
     */
    public DPrenotazioniAggiungi(Activity activity, JSONObject result, int maxPostiPreno, boolean keepData) {
        this.maxPostiPreno = maxPostiPreno;
        this.jsonObject = result;
        this.activity = activity;
        this.keepData=keepData;
        arrayList = new ArrayList<>();
        Iterator<String> iterator = result.keys();
        while (iterator.hasNext()){
            try {
                arrayList.add(result.getJSONObject(iterator.next()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @NonNull
    @Override
    public DPrenotazioniAggiungi.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.prenotazione_aggiungi_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TextView giornoRow = holder.getGiorno();
        TextView meseRow = holder.getMese();
        TextView tGiornoSettimana = holder.gettGiornoSettimana();
        ImageView icon = holder.getCalendar();
        final Spinner spinnerOrario = holder.getSpinnerOrario();
        View rootPrenoItem = holder.getRootPrenoItem();

        // A day's slots keyed by their index as a string. The header comes from slot "0", whose
        // "giorno" must be dd/MM/yyyy; if it is missing or unparsable the header texts keep
        // whatever the recycled view showed before.
        JSONObject object = arrayList.get(position);
        Log.v("", "");
        String data;
        try {
            data = object.getJSONObject(String.valueOf(0)).getString("giorno");
            Date d0 = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).parse(data);
            Calendar cal0= Calendar.getInstance();
            cal0.setTime(d0);
            String giorno = String.valueOf(cal0.get(Calendar.DAY_OF_MONTH));
            giornoRow.setText(giorno);

            // LLL is the stand-alone abbreviated month name, upper-cased for the header, while
            // EEEE gives the full weekday name.
            SimpleDateFormat sdf =
                    new SimpleDateFormat("LLL", Locale.getDefault());
            String giornoSettimana = new SimpleDateFormat("EEEE", Locale.getDefault()).format(d0);
            String mese = sdf.format(d0).toUpperCase();

            meseRow.setText(mese);
            tGiornoSettimana.setText(giornoSettimana);
            rootPrenoItem.setContentDescription(giornoSettimana + " " + giorno + " " + mese);
            icon.setContentDescription(MessageFormat.format("{0} {1}", giorno, mese));
            // Tapping the calendar icon opens the time spinner's drop-down.
            icon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    spinnerOrario.performClick();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A day with no free slot is collapsed to zero size and hidden rather than removed, so
        // positions stay aligned with arrayList. The original layout params are saved once in the
        // view's tag and restored when a recycled holder later binds a day that has slots.
        if(!loadSpinner(spinnerOrario, object, "label", APrenotazioniAggiungi.context)){
            if (holder.itemView.getTag() == null)
                holder.itemView.setTag(holder.itemView.getLayoutParams());
            holder.itemView.setVisibility(View.GONE);
            holder.itemView.setLayoutParams( new RecyclerView.LayoutParams(0,0) );
        } else if (holder.itemView.getTag() instanceof ViewGroup.LayoutParams) {
            holder.itemView.setVisibility(View.VISIBLE);
            holder.itemView.setLayoutParams((ViewGroup.LayoutParams) holder.itemView.getTag());
        }

    }

    public Object getItem(int position) {
        return jsonObject == null ? null : arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // A day object without an "id" key gives 0.
        JSONObject object = (JSONObject) getItem(position);
        return object.optLong("id");
    }

    @Override
    public int getItemCount() {
        return jsonObject == null ? 0 : arrayList.size();
    }



    /**
     * Builds a placeholder string at index 0 followed by the labels of slots whose "dispo" is
     * above 0, scanning keys "0", "1", … in order; a missing key throws JSONException, which is
     * logged and skipped. Returns false, without touching the spinner, when only the placeholder
     * is left.
     */
    private boolean loadSpinner(final Spinner spinner, final JSONObject result, String key, Context context) {
        List<String> listaOrari = new ArrayList<>();

        listaOrari.add(context.getString(R.string.fascia_oraria));
        for(int i = 0; i <= result.length(); i++){
            try {
                if(result.getJSONObject(String.valueOf(i)).optInt("dispo")> 0)
                    listaOrari.add(result.getJSONObject(String.valueOf(i)).optString(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if(listaOrari.size()<2)
            return false;

        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, listaOrari);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the placeholder, which the cancel button also restores.
                if(i == 0)
                    return;
                // Removes the placeholder offset, so i becomes the index among available slots
                // only.
                i-=1;
                JSONObject selected;
                try {
                    // the spinner lists only the slots with free places: the i-th of those
                    int k = -1;
                    // Slots with no places are skipped without counting; each available slot
                    // decrements i, and the loop stops on the one reached while i is 0. Example:
                    // dispo values 0, 3, 2 and spinner position 2 give i = 1; key "0" is skipped,
                    // key "1" brings i to 0, and key "2" stops the loop, so slot "2" is chosen.
                    do selected = result.getJSONObject(String.valueOf(++k)); while (selected.optInt("dispo") <= 0 || i-- > 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                // The dialog cannot be dismissed by back or outside touch; cancel resets the
                // spinner to the placeholder so the same slot can be picked again.
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                View dialogView = View.inflate(context, R.layout.preno_alert, null);
                dialogBuilder.setView(dialogView);
                dialogBuilder.setPositiveButton(R.string.confermiPrenotazione,
                        (dialog, which) -> new ChiediPrenotazioniTask().execute());
                dialogBuilder.setNegativeButton(R.string.dn_annulla,new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {spinner.setSelection(0);}
                });
                dialogBuilder.setCancelable(false);
                AlertDialog alert = dialogBuilder.create();
                alert.show();
                // Runs on the UI thread right after show(), so the fields the task reads are set
                // before the confirm button can be pressed.
                setSpinnerPosti(dialogView, selected);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        return true;
    }

    /**
     * Copies the slot into the shared fields and the dialog texts, then offers seat counts 1 to
     * min(dispo, maxPostiPreno): with dispo 5 and a cap of 3 the spinner lists 1, 2, 3. If a key
     * is missing the exception is logged and fields not yet reached keep their previous values.
     */
    private void setSpinnerPosti(View dialogView, JSONObject selected) {
        spinnerNumeroPosti   = (Spinner) dialogView.findViewById(R.id.spinnerPosti);
        try {
            oraDa=selected.getString("ora_da");
            label=selected.getString("label");
            // The dashed form is both shown in the dialog and sent as the data parameter.
            stringData=selected.getString("giorno").replace("/","-");
            numeroPosti=selected.getInt("dispo");
            TextView data =  (TextView)     dialogView.findViewById(R.id.preno_alert_date);
            TextView text =  (TextView)     dialogView.findViewById(R.id.preno_alert_text);
            TextView postiLabel = (TextView)dialogView.findViewById(R.id.preno_alert_postiLabel);
            data.setText(stringData);
            text.setText(label);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        List<Integer> listaPosti = new ArrayList<>();
        for (int i = 0; i < Math.min(numeroPosti, maxPostiPreno); i++) {
            listaPosti.add(i+1);
        }
        ArrayAdapter<Integer> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, listaPosti);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerNumeroPosti.setAdapter(adapter);


    }


    /**
     * Sends the booking on a background thread between a progress dialog and a result alert.
     */
    private class ChiediPrenotazioniTask extends AsyncTask<Void, Void, JSONArray> {
        Dialog dialog;

        @Override
        protected void onPreExecute() {
            dialog = ProgressDialog.show(APrenotazioniAggiungi.context, "", Res.getString(R.string.slWait), true);
        }

        @Override
        protected JSONArray doInBackground(Void... params) {
            Uri.Builder builder = new Uri.Builder();
            builder.appendQueryParameter("ac", "prenoSaleInsert");
            builder.appendQueryParameter("idRisorsa", String.valueOf(APrenotazioniAggiungi.idRisorsa));
            builder.appendQueryParameter("data", stringData);
            builder.appendQueryParameter("orario", oraDa);
            // The seat spinner holds 1, 2, …, so position + 1 is the chosen count.
            builder.appendQueryParameter("nrPosti", String.valueOf(spinnerNumeroPosti.getSelectedItemPosition()+1));
            // A false result from either Credentials call ends the task with null, which
            // onPostExecute reports as the generic booking error.
            if (!Credentials.get(builder))
                return null;
            if (!Credentials.hold())
                return null;
            it.zalrotia.mylib.bean.response.Response response =
                    Interactor.getNewSSL(builder, null);
            // The Response is wrapped in a one-element JSONArray to fit the task's result type;
            // onPostExecute unwraps index 0.
            result=new JSONArray();
            result.put(response);
            return result;
        }

        @Override
        protected void onCancelled() {
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
        }

        @Override
        protected void onPostExecute(final JSONArray result) {
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();

            it.zalrotia.mylib.bean.response.Response response = null;
            try {
                 response = result == null ? null : (Response) result.get(0);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // A response that is not a KOResponse counts as success: its message is shown, with a
            // Runnable that opens the booking list with FLAG_ACTIVITY_NO_HISTORY and finishes
            // APrenotazioniAggiungi.activity. A null response shows the generic error, a
            // KOResponse its own message.
            if(response != null && (!(response instanceof KOResponse))){
                Talk.alert(APrenotazioniAggiungi.activity, "",response.getMessage(), new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(APrenotazioniAggiungi.activity, APrenotazioniList.class);
                        intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NO_HISTORY);
                        activity.startActivity(intent);
                        APrenotazioniAggiungi.activity.finish();
                    }
                });
            }else if(response == null){
                Talk.alert(APrenotazioniAggiungi.activity, activity.getString(R.string.generic_preno_error));

            }else {
                Talk.alert(APrenotazioniAggiungi.activity, response.getMessage());
            }
        }

        /**
         * Only dismisses the progress dialog through onCancelled; the background work goes on.
         */
        public void doBack(View v) {
            onCancelled();
        }
    }



    /**
     * Looks up the row's views once per inflation so binding does not search the hierarchy again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tMese;
        private final TextView tGiorno;
        private final TextView tGiornoSettimana;
        private final ImageView vCalendar;
        private final Spinner spinnerOrario;
        private final View rootPrenoItem;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tMese=itemView.findViewById(R.id.mese);
            tGiorno = itemView.findViewById(R.id.giorno);
            tGiornoSettimana = itemView.findViewById(R.id.giornoSettimana);
            vCalendar = itemView.findViewById(R.id.emptyCalendar);
            spinnerOrario = itemView.findViewById(R.id.spinnerOrario);
            rootPrenoItem = itemView.findViewById(R.id.rootPrenoItem);
        }

        public TextView getMese() {
            return tMese;
        }

        public TextView getGiorno() {
            return tGiorno;
        }

        public ImageView getCalendar() {
            return vCalendar;
        }

        public Spinner getSpinnerOrario() {
            return spinnerOrario;
        }

        public View getRootPrenoItem() {
            return rootPrenoItem;
        }

        public TextView gettGiornoSettimana() {
            return tGiornoSettimana;
        }
    }
}
