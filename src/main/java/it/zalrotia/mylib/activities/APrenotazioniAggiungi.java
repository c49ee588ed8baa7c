/*
 * Runs a two-step booking picker: the user chooses an owner and then an item of the chosen type,
 * and the screen shows that item's available times day by day. A radio group sets the type ("S" or
 * "A"). ListaProprietariTask loads the owner list, taking it from the session cache or from the
 * server, and fills the owner spinner. Picking an owner runs ListaRisorseTask, which fills the
 * item spinner. Picking an item runs the same task again with soloRicerca set, and the returned
 * "ORARI" entries are grouped by "giorno" into outputOrari for the horizontal list. The search
 * window starts at startDate, and dispoSucc moves it 11 days forward, appending the new days to
 * the days already shown.
 */
package it.zalrotia.mylib.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.zalrotia.mylib.R;
import it.zalrotia.mylib.adapters.DPrenotazioniAggiungi;
import it.zalrotia.mylib.base.MSActivity;
import it.zalrotia.mylib.bean.response.KOResponse;
import it.zalrotia.mylib.bean.response.Response;
import it.zalrotia.mylib.control.Credentials;
import it.zalrotia.mylib.control.Profile;
import it.zalrotia.mylib.control.Talk;
import it.zalrotia.mylib.control.interactor.Interactor;
import it.zalrotia.mylib.util.HtmlUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class APrenotazioniAggiungi extends MSActivity {

    /**
     * JSON object of the chosen item. The item spinner listener sets it from result[position - 1].
     * ListaRisorseTask replaces it with the entry at the same index in its fresh result.
     */
    JSONObject risorsaSelezionata = null;
    public static int idRisorsa;
    public static int numeroPostiRichiesti;
    /**
     * Taken from "MAX_POSTI_PRENOTABILI" of the chosen item. A value of zero or less stops the
     * time search and shows a toast. Otherwise the value is passed to the list adapter.
     */
    int maxPostiPreno = 0;
    /**
     * Rebuilt on every time search with the whole outputOrari map, including days appended by
     * earlier batches.
     */
    static DPrenotazioniAggiungi jSONAdapter;
    static int spinnerRisorsePosition;
    public static Context context;
    RecyclerView dateHorList;
    /**
     * First day of the search window. Every spinner selection resets it to now, and dispoSucc
     * moves it forward. It is static, so its value outlives the activity instance.
     */
    static Date startDate;

    /**
     * Set from the "DS" and "ID" fields of the chosen owner. biblioID is sent to the server as
     * idProp, and biblioNome is captured when the details dialog is built.
     */
    static String biblioNome;
    static int biblioID;

    /**
     * Chooses tpRisorsa "S" or "A" in the item request, and which owner array (PROPRIETARI_S or
     * PROPRIETARI_A) is read.
     */
    boolean isSale = true;

    /**
     * Filled from "CP_ROOM_RESERVATION_INFO" in the item response. It is placed first in the
     * details dialog.
     */
    static String currentRisorsaInfo = "";
    /**
     * Last day of the previous batch, in dd/MM/yyyy. It starts at the early sentinel date, so the
     * first batch is never judged to be the last one. Every spinner selection resets it to that
     * sentinel.
     */
    static String prevDate = "01/01/1970";
    /**
     * Key of the day group filled most recently. It ends up as the last "giorno" of the batch and
     * is later parsed as dd/MM/yyyy.
     */
    String lastDate;
    /**
     * Cached owner response. The request is sent only while this is null. A failed or KO response
     * clears it, so the next run tries again.
     */
    static Response responseListaProprietari;
    /**
     * True only while a dispoSucc batch is being fetched. It makes onPostExecute add to
     * outputOrari instead of replacing it. It is cleared at the end of that branch and also when
     * no item matches.
     */
    boolean keepData = false;
    /**
     * Chooses between the two branches of ListaRisorseTask.onPostExecute: false refills the item
     * spinner, true builds the time list. The slot branch clears it before anything else, so the
     * next plain call refills the spinner.
     */
    boolean soloRicerca = false;
    /**
     * Maps a day string to an object keyed "0", "1", ... that holds that day's time entries in the
     * order they arrived.
     */
    static JSONObject outputOrari;
    String dsEstesa;
    public static Activity activity;
    /**
     * numberOfElements counts the days already shown, and newElements counts the days the current
     * batch added. Together they choose the scroll position after an append.
     */
    int newElements;
    int numberOfElements;
    /**
     * Index chosen in the item spinner. Index 0 is the prompt entry, so the item itself is at
     * position - 1 in the result array.
     */
    int position;

    public void doBack(View view) {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        dateHorList = (RecyclerView) findView(R.id.dateHorList);
        activity = this;
        context = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prenotazioni_aggiungi);

        // Every control below the owner spinner stays hidden until an owner and then an item with
        // availability are chosen.
        findViewById(R.id.textRisorsa).setVisibility(View.INVISIBLE);
        findViewById(R.id.spinnerRisorsa).setVisibility(View.INVISIBLE);
        findViewById(R.id.cercaDispSucc).setVisibility(View.INVISIBLE);
        findViewById(R.id.cercaDispoSuccContainer).setVisibility(View.INVISIBLE);
        findViewById(R.id.dividerText).setVisibility(View.INVISIBLE);
        findViewById(R.id.dividerLine).setVisibility(View.INVISIBLE);
        findViewById(R.id.dateHorList).setVisibility(View.INVISIBLE);
        findViewById(R.id.dettagliRisorsa).setVisibility(View.INVISIBLE);

        // The first owner load happens on creation. The radio listener starts it again whenever
        // the type changes.
        new ListaProprietariTask().execute();

        ((RadioGroup) findViewById(R.id.radioGroupSaleAttrezzature)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The owner arrays differ by type, so a type change hides the dependent controls
                // and reloads the owner list with the new isSale.
                isSale = checkedId == R.id.radioSale;
                try {
                    findViewById(R.id.textRisorsa).setVisibility(View.INVISIBLE);
                    findViewById(R.id.spinnerRisorsa).setVisibility(View.INVISIBLE);
                    findViewById(R.id.cercaDispSucc).setVisibility(View.INVISIBLE);
                    findViewById(R.id.cercaDispoSuccContainer).setVisibility(View.INVISIBLE);
                    findViewById(R.id.dividerText).setVisibility(View.INVISIBLE);
                    findViewById(R.id.dividerLine).setVisibility(View.INVISIBLE);
                    findViewById(R.id.dateHorList).setVisibility(View.INVISIBLE);
                    findViewById(R.id.dettagliRisorsa).setVisibility(View.INVISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                new ListaProprietariTask().execute();
            }
        });

    }

    /**
     * Calendar.setTime throws a NullPointerException when startDate has not been set yet. The
     * catch starts the window at the current date.
     */
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        TextView textView = (TextView) findViewById(R.id.dividerText);
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(startDate);
        } catch (NullPointerException e) {
            startDate = new Date();
            cal.setTime(startDate);
        }
        int day = cal.get(Calendar.DATE);
        int mounth = cal.get(Calendar.MONTH);
        int year = cal.get(Calendar.YEAR);
        textView.setText(getString(R.string.elencoDisponibilita));
    }

    /**
     * Fills the item spinner with a prompt at index 0 and each "DSRISORSA" after it, so spinner
     * index i maps to result[i - 1]. A null result leaves the spinner untouched.
     */
    private void setSpinnerRisorse(final JSONArray result) {
        if (result == null) return;

        Spinner spinnerRisorsa = (Spinner) findViewById(R.id.spinnerRisorsa);
        // The index is read before the new adapter is set, so the previous choice can be restored
        // afterwards.
        int positionFromSavedState = spinnerRisorsa.getSelectedItemPosition();
        List<String> risorseNomi = new ArrayList<String>();

        risorseNomi.add(getString(R.string.preno_selez_risorsa));
        for (int i = 0; i < result.length(); i++)
            try {
                final JSONObject jBibli = result.getJSONObject(i);
                risorseNomi.add(jBibli.optString("DSRISORSA"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, risorseNomi);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerRisorsa.setAdapter(adapter1);
        spinnerRisorsa.setSelection(positionFromSavedState);
        spinnerRisorsa.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Each item choice restarts the search: the window begins today, the day counters
                // go back to zero, and the "later availability" control becomes active again.
                position = i;
                startDate = new Date();
                numberOfElements = 0;
                newElements = 0;

                // Resetting to the sentinel makes the first batch for the new item count as new
                // days.
                APrenotazioniAggiungi.prevDate = "01/01/1970";
                findView(R.id.cercaDispoSuccContainer).setClickable(true);
                TextView textView = (TextView) findView(R.id.cercaDispSucc);
                textView.setText(getResources().getString(R.string.cerca_disponibilit_successive));
                textView.setTextColor(getResources().getColor(R.color.Blue));
                // Index 0 is the prompt, so the availability controls are shown only for a real
                // item.
                if (position > 0) {
                    findViewById(R.id.cercaDispSucc).setVisibility(View.VISIBLE);
                    findViewById(R.id.cercaDispoSuccContainer).setVisibility(View.VISIBLE);
                    findViewById(R.id.dividerText).setVisibility(View.VISIBLE);
                    findViewById(R.id.dividerLine).setVisibility(View.VISIBLE);
                    findViewById(R.id.dateHorList).setVisibility(View.VISIBLE);
                    findViewById(R.id.dettagliRisorsa).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.cercaDispSucc).setVisibility(View.INVISIBLE);
                    findViewById(R.id.cercaDispoSuccContainer).setVisibility(View.INVISIBLE);
                    findViewById(R.id.dividerText).setVisibility(View.INVISIBLE);
                    findViewById(R.id.dividerLine).setVisibility(View.INVISIBLE);
                    findViewById(R.id.dateHorList).setVisibility(View.INVISIBLE);
                    findViewById(R.id.dettagliRisorsa).setVisibility(View.INVISIBLE);
                }
                try {
                    if (result != null && result.length() > 0) {
                        if (position > 0) {
                            risorsaSelezionata = result.getJSONObject(position - 1);
                            // Both fields are read as strings and parsed with Integer.parseInt.
                            idRisorsa = Integer.parseInt(risorsaSelezionata.optString("IDRISORSA"));
                            maxPostiPreno = Integer.parseInt(risorsaSelezionata.optString("MAX_POSTI_PRENOTABILI"));

                            // Items that allow bookings start a time search, and soloRicerca
                            // routes its result to the time list. Other items keep their controls
                            // hidden and show a toast.
                            if (maxPostiPreno > 0) {
                                soloRicerca = true;
                                new ListaRisorseTask().execute();
                            } else {
                                findViewById(R.id.cercaDispSucc).setVisibility(View.INVISIBLE);
                                findViewById(R.id.cercaDispoSuccContainer).setVisibility(View.INVISIBLE);
                                findViewById(R.id.dividerText).setVisibility(View.INVISIBLE);
                                findViewById(R.id.dividerLine).setVisibility(View.INVISIBLE);
                                findViewById(R.id.dateHorList).setVisibility(View.INVISIBLE);
                                findViewById(R.id.dettagliRisorsa).setVisibility(View.INVISIBLE);
                                Talk.lToast(APrenotazioniAggiungi.this, R.string.preno_nessuna_disponibilita);
                            }
                        }
                    }
                } catch (JSONException e) {
                    // On a JSON error the details listener below is not replaced.
                    e.printStackTrace();
                    return;
                }

                // The dialog text is built from values captured now. If no item has been chosen
                // yet, risorsaSelezionata is null, the exception is caught and no listener is set.
                try {
                    final String finalDsRisorsa = risorsaSelezionata.optString("DSRISORSA");
                    final String finalBiblioNome = APrenotazioniAggiungi.biblioNome;
                    final String finalIndirizzoBiblio = risorsaSelezionata.optString("INDIRIZZO");
                    final String finalNoteEstese = risorsaSelezionata.optString("DSESTESA");
                    final String finalTelefono = risorsaSelezionata.optString("TELEFONO");
                    final String finalEMail = risorsaSelezionata.optString("EMAIL");
                    TextView textView1 = (TextView) findViewById(R.id.dettagliRisorsa);
                    textView1.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    // Non-empty parts are joined with "<br/>" in this order:
                                    // reservation info, DSESTESA, INDIRIZZO, TELEFONO, EMAIL. The
                                    // info part already ends with a break, so info "A" and address
                                    // "B" give "A<br/><br/>B".
                                    String msg = "";

                                    if (!currentRisorsaInfo.isEmpty()) msg = currentRisorsaInfo + "<br/>";

                                    if (!(finalNoteEstese == null || finalNoteEstese.isEmpty())) {
                                        if (!msg.isEmpty()) msg = msg + "<br/>";
                                        msg = msg + finalNoteEstese;
                                    }

                                    if (!(finalIndirizzoBiblio == null || finalIndirizzoBiblio.isEmpty())) {
                                        if (!msg.isEmpty()) msg = msg + "<br/>";
                                        msg = msg + finalIndirizzoBiblio;
                                    }

                                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                    final TextView textbox = new TextView(APrenotazioniAggiungi.this);
                                    if (!finalTelefono.isEmpty()) msg = msg + "<br/>" + finalTelefono;
                                    if (!finalEMail.isEmpty()) msg = msg + "<br/>" + finalEMail;

                                    // An empty message shows the generic error string. Otherwise
                                    // the HTML is rendered, and LinkMovementMethod makes any links
                                    // in it clickable.
                                    textbox.setText(msg.isEmpty() ? activity.getResources().getString(R.string.genericError) : Html.fromHtml(msg));
                                    textbox.setPadding(20, 20, 20, 20);
                                    // TextView.setTextAppearance(int) exists only from API level
                                    // 23, so older devices keep the default look.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                                        textbox.setTextAppearance(R.style.TextAppearance_MaterialComponents_Body1);
                                    textbox.setMovementMethod(LinkMovementMethod.getInstance());
                                    builder.setCancelable(true);

                                    // The directions button appears only when an address is
                                    // present. It passes the address to HtmlUtil.openMapsURL.
                                    if (!finalIndirizzoBiblio.isEmpty()) {
                                        String msgPosNeg = getString(R.string.indicazioni);
                                        builder.setPositiveButton(msgPosNeg, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                HtmlUtil.openMapsURL(finalIndirizzoBiblio, activity);
                                            }
                                        });
                                    }
                                    String msgPosNeg = getString(R.string.close);
                                    builder.setNegativeButton(msgPosNeg,
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.cancel();
                                                }
                                            });

                                    builder.setView(textbox);
                                    if (!finalDsRisorsa.isEmpty()) builder.setTitle(finalDsRisorsa);
                                    builder.show();
                                }
                            }
                    );
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // The restored index is applied again now that the listener is attached.
        spinnerRisorsa.setSelection(positionFromSavedState);

    }


    /**
     * Moves the window 11 days forward; for example, day 1 becomes day 12 of the same month.
     * keepData makes the new days join the ones already shown, and soloRicerca sends the result to
     * the time list.
     */
    public void dispoSucc(View v) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(startDate);
        cal.add(Calendar.DATE, 11);

        startDate = cal.getTime();

        keepData = true;
        soloRicerca = true;
        new ListaRisorseTask().execute();
    }

    /**
     * Requests the item list for the current owner, type and start date. It returns the "RISORSE"
     * array, or null when credentials or the request fail or the array is absent.
     */
    private class ListaRisorseTask extends AsyncTask<Void, Void, JSONArray> {
        Dialog dialog;
        JSONArray resultRisorse;

        @Override
        protected void onPreExecute() {
            // An indeterminate progress dialog blocks the screen until onPostExecute dismisses it.
            dialog = ProgressDialog.show(APrenotazioniAggiungi.this, "", getString(R.string.slWait), true);
        }

        @Override
        protected JSONArray doInBackground(Void... params) {
            Uri.Builder b = new Uri.Builder();

            b.appendQueryParameter("ac", "listaRisorse");

            Calendar calD = Calendar.getInstance();
            calD.setTime(startDate);

            String numPostiMSG;
            String dataDaMSG;

            numPostiMSG = String.valueOf(numeroPostiRichiesti);
            b.appendQueryParameter("nrPosti", "1");

            // Calendar.MONTH counts from zero, hence the + 1. Parts are not zero-padded, so day 5
            // of month index 2 gives "5-3-" followed by the year.
            dataDaMSG = calD.get(Calendar.DATE) + "-" + (calD.get(Calendar.MONTH) + 1) + "-" + calD.get(Calendar.YEAR);

            b.appendQueryParameter("idProp", String.valueOf(biblioID));
            if (isSale)
                b.appendQueryParameter("tpRisorsa", "S");
            else
                b.appendQueryParameter("tpRisorsa", "A");

            // If either credential step returns false, the task returns null. In the spinner
            // branch setSpinnerRisorse then does nothing; in the time branch the result is
            // ignored.
            if (!Credentials.get(b)) return null;

            // dataDa is appended only after both credential steps have succeeded.
            if (!Credentials.hold()) return null;
            b.appendQueryParameter("dataDa", dataDaMSG);
            Response response = Interactor.getNewSSL(b, null);
            // A null response or a KOResponse counts as failure and gives null.
            if (response != null && !(response instanceof KOResponse)) {
                JSONObject json = response.getContent();
                try {
                    // For an empty content object, resultRisorse is returned while it is still
                    // null.
                    if (json == null || json.toString().equalsIgnoreCase("{}") || json.toString().isEmpty())
                        return resultRisorse;

                    if (null != json.optJSONArray("RISORSE")) {
                        resultRisorse = json.getJSONArray("RISORSE");
                    }
                    if (null != json.optJSONArray("CP_ROOM_RESERVATION_INFO")) {
                        currentRisorsaInfo = json.getString("CP_ROOM_RESERVATION_INFO");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else return null;

            return resultRisorse;
        }

        @Override
        protected void onPostExecute(final JSONArray result) {
            // The dialog is dismissed first, whichever branch runs next.
            if (dialog != null && dialog.isShowing()) dialog.dismiss();
            if (!APrenotazioniAggiungi.this.soloRicerca) {
                setSpinnerRisorse(result);
            } else {
                APrenotazioniAggiungi.this.soloRicerca = false;
                // soloRicerca is already cleared at this point, so a failed search still leaves
                // the next plain call refilling the spinner.
                if (result == null) return;

                if (dateHorList == null) dateHorList = findViewById(R.id.dateHorList);

                // The controls are shown only when the response lists at least one item.
                if (result.length() > 0) {
                    findViewById(R.id.cercaDispoSuccContainer).setVisibility(View.VISIBLE);
                    findViewById(R.id.dividerText).setVisibility(View.VISIBLE);
                    findViewById(R.id.dividerLine).setVisibility(View.VISIBLE);
                    findViewById(R.id.dateHorList).setVisibility(View.VISIBLE);
                    findViewById(R.id.dettagliRisorsa).setVisibility(View.VISIBLE);
                    dateHorList.setClickable(false);
                } else {
                    findViewById(R.id.cercaDispoSuccContainer).setVisibility(View.INVISIBLE);
                    findViewById(R.id.dividerText).setVisibility(View.INVISIBLE);
                    findViewById(R.id.dividerLine).setVisibility(View.INVISIBLE);
                    findViewById(R.id.dateHorList).setVisibility(View.INVISIBLE);
                    findViewById(R.id.dettagliRisorsa).setVisibility(View.INVISIBLE);
                    Talk.lToast(APrenotazioniAggiungi.this, getString(R.string.nessuna_risorsa_dispo));
                }

                // The chosen item is looked up by the same spinner index in the fresh result. A
                // null here (index out of range, or position 0) stops the update and drops the
                // append mode.
                risorsaSelezionata = result.optJSONObject(position - 1);
                if (risorsaSelezionata == null) {
                    keepData = false;
                    return;
                }

                JSONArray jSONOrariArray = risorsaSelezionata.optJSONArray("ORARI");
                JSONObject datiPerData = new JSONObject();
                // A new search starts an empty map, and an append keeps the days gathered so far.
                if (!keepData) outputOrari = new JSONObject();

                if (jSONOrariArray != null) {
                    int indiceOrari = 0;
                    // Consecutive entries with the same "giorno" form one group, keyed "0", "1",
                    // ... For example, days A, A, B give {A:{0,1}, B:{0}}. Entries for the same
                    // day must be contiguous: a later run of that day replaces the earlier group
                    // under the same key.
                    for (int i = 0; i < jSONOrariArray.length(); i++) {
                        try {

                            JSONObject obj = jSONOrariArray.getJSONObject(i);
                            if (i == 0) {
                                // The first entry seeds lastDate, so the first comparison never
                                // closes an empty group.
                                lastDate = obj.getString("giorno");
                            }
                            if (!lastDate.equals(obj.getString("giorno"))) {
                                if (datiPerData != null && datiPerData.length() > 0) {
                                    outputOrari.put(lastDate, datiPerData);
                                    lastDate = obj.getString("giorno");
                                    datiPerData = new JSONObject();
                                    indiceOrari = 0;
                                }
                            }
                            datiPerData.put(String.valueOf(indiceOrari), obj);
                            indiceOrari = indiceOrari + 1;
                            // Days added by this batch, measured against the count before it. For
                            // example, 10 days shown and 21 in the map give 11.
                            newElements = outputOrari.length() - numberOfElements;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            // The current group is stored again after every entry, so the last
                            // group of the loop is saved without a separate step. Storing it under
                            // the same key replaces the earlier copy.
                            outputOrari.put(lastDate, datiPerData);
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
                Log.i("", "");

                // No day at all: "PRENOTABILE" equal to "false" chooses the limit-reached message.
                // Any other value shows the no-times message and hides the list controls.
                if (outputOrari.length() == 0) {
                    String prenotabile = risorsaSelezionata.optString("PRENOTABILE");
                    if (prenotabile.equals("false")) {
                        Talk.lToast(APrenotazioniAggiungi.this, getString(R.string.max_preno_raggiunto));
                    } else {
                        Talk.lToast(APrenotazioniAggiungi.this, getString(R.string.no_orari));
                        findViewById(R.id.cercaDispSucc).setVisibility(View.INVISIBLE);
                        findViewById(R.id.cercaDispoSuccContainer).setVisibility(View.INVISIBLE);
                        findViewById(R.id.dividerText).setVisibility(View.INVISIBLE);
                        findViewById(R.id.dividerLine).setVisibility(View.INVISIBLE);
                        findViewById(R.id.dateHorList).setVisibility(View.INVISIBLE);
                        findViewById(R.id.dettagliRisorsa).setVisibility(View.INVISIBLE);
                    }
                }
                // The adapter gets the whole map, including earlier days when appending, plus the
                // booking limit and the append flag.
                jSONAdapter = new DPrenotazioniAggiungi(APrenotazioniAggiungi.this, outputOrari, maxPostiPreno, keepData);


                dateHorList.setAdapter(jSONAdapter);
                Locale currentLocale = Locale.getDefault();

                DateFormat format = new SimpleDateFormat("dd/MM/yyyy", currentLocale);
                Date strDate = null;
                try {
                    strDate = format.parse(lastDate);
                } catch (ParseException | NullPointerException e) {
                    // lastDate is null when no time slots were ever returned
                    e.printStackTrace();
                }

                // The list scrolls to the first new day. The first batch scrolls to 0; if it held
                // 10 days, the next batch scrolls to index 10.
                LinearLayoutManager layoutManager = new LinearLayoutManager(APrenotazioniAggiungi.this, LinearLayoutManager.HORIZONTAL, false);

                dateHorList.setLayoutManager(layoutManager);
                layoutManager.scrollToPosition(numberOfElements);
                numberOfElements = numberOfElements + newElements;
                keepData = false;
            }
            // This check runs after both branches. In the spinner branch lastDate may still be
            // null, and the caught exception skips the check.
            Locale currentLocale = Locale.getDefault();
            SimpleDateFormat currentFormatter = new SimpleDateFormat("dd/MM/yyyy", currentLocale);
            Calendar strDate = Calendar.getInstance();
            try {
                strDate.setTime(currentFormatter.parse(lastDate));
                Calendar prvDate = Calendar.getInstance();
                prvDate.setTime(currentFormatter.parse(prevDate));
                // If the newest day is not later than the previous batch's newest day, the batch
                // brought no new days and the control is marked as the last one. prevDate then
                // moves to this batch's last day.
                if (prvDate.after(strDate) || prvDate.equals(strDate)) {
                    setLastTranche(true);
                }
                prevDate = lastDate;
            } catch (ParseException | NullPointerException e) {
                e.printStackTrace();
            }
        }

        /**
         * Disables the "later availability" container and replaces its label with a fixed grey
         * text. The spinner selection handlers restore the label and clickability.
         */
        private void setLastTranche(boolean lastTranche) {
            if (lastTranche) {
                findView(R.id.cercaDispoSuccContainer).setClickable(false);
                TextView result = (TextView) findView(R.id.cercaDispSucc);
                result.setText("Nessuna disponibilità successiva");
                result.setTextColor(getResources().getColor(R.color.DNGrayContrastOK));
            }
        }
    }

    /**
     * Loads the owner list. The raw JSON is cached in session preferences under "jProprietari", so
     * later loads, such as after a type change, read the cache and send no request. The array is
     * chosen by isSale.
     */
    private class ListaProprietariTask extends AsyncTask<Void, Void, JSONArray> {
        JSONArray resultProprietari;
        Dialog dialog;

        @Override
        protected void onPreExecute() {
            dialog = ProgressDialog.show(APrenotazioniAggiungi.this, "", getString(R.string.slWait), true);
        }

        @Override
        protected JSONArray doInBackground(Void... voids) {
            SharedPreferences prefs = Profile.getSession();
            JSONObject json;

            // Cached path: malformed JSON sets json to null, and the task then returns null.
            if (prefs.contains("jProprietari")) {
                try {
                    json = new JSONObject(prefs.getString("jProprietari", null));
                } catch (JSONException e) {
                    json = null;
                    Log.wtf("APrenotazioniAggiungi", "Malformed json jProprietari");
                }
            } else {
                Uri.Builder b = new Uri.Builder();
                b.appendQueryParameter("ac", "listaProprietari");

                if (!Credentials.get(b)) return null;
                if (!Credentials.hold()) return null;
                // The static response is reused, and a new request is sent only when none is
                // cached.
                if (responseListaProprietari == null)
                    responseListaProprietari = Interactor.getNewSSL(b, null);
                if (responseListaProprietari != null && !(responseListaProprietari instanceof KOResponse)) {
                    json = responseListaProprietari.getContent();
                    // The whole response is cached, including both the S and A arrays, so
                    // switching type can use the same entry.
                    prefs.edit().putString("jProprietari", json.toString()).apply();
                } else {
                    responseListaProprietari = null;
                    return null;
                }
            }

            try {
                // An empty object returns resultProprietari while it is still null, which hides
                // the owner spinner.
                if (json == null || json.toString().equalsIgnoreCase("{}") || json.toString().isEmpty())
                    return resultProprietari;

                if (isSale) {
                    if (null != json.optJSONArray("PROPRIETARI_S"))
                        resultProprietari = json.getJSONArray("PROPRIETARI_S");
                } else if (null != json.optJSONArray("PROPRIETARI_A"))
                    resultProprietari = json.getJSONArray("PROPRIETARI_A");

            } catch (Exception e) {
                e.printStackTrace();
            }


            return resultProprietari;
        }

        @Override
        protected void onCancelled() {
            // The progress dialog is also closed on cancellation, because onPostExecute is not
            // called then.
            if (dialog != null && dialog.isShowing()) dialog.dismiss();
        }

        @Override
        protected void onPostExecute(final JSONArray result) {
            if (dialog != null && dialog.isShowing()) dialog.dismiss();
            // A null or empty list hides the owner spinner and shows the no-availability toast.
            if (result == null || result.length() == 0) {
                findViewById(R.id.textProprietario).setVisibility(View.INVISIBLE);
                findViewById(R.id.spinnerProprietario).setVisibility(View.INVISIBLE);
                Talk.lToast(APrenotazioniAggiungi.activity, getString(R.string.preno_nessuna_disponibilita));
            } else {
                findViewById(R.id.textProprietario).setVisibility(View.VISIBLE);
                findViewById(R.id.spinnerProprietario).setVisibility(View.VISIBLE);
                List<String> biblioNomi = new ArrayList<String>();
                try {
                    biblioNomi = new ArrayList<String>();
                    // Index 0 holds the prompt, so spinner index i maps to result[i - 1].
                    biblioNomi.add(getString(R.string.seleziona_proprietario));
                    for (int i = 0; i < result.length(); i++)
                        try {
                            final JSONObject jBibli = result.getJSONObject(i);
                            biblioNomi.add(jBibli.optString("DS"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(APrenotazioniAggiungi.this, android.R.layout.simple_spinner_item, biblioNomi);
                adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                Spinner spinnerBiblioteche = (Spinner) findViewById(R.id.spinnerProprietario);
                spinnerBiblioteche.setAdapter(adapter1);
                spinnerBiblioteche.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // A new owner resets the search window and the last-batch marker, the same
                        // way an item choice does.
                        APrenotazioniAggiungi.startDate = new Date();
                        numberOfElements = 0;
                        newElements = 0;

                        APrenotazioniAggiungi.prevDate = "01/01/1970";
                        findView(R.id.cercaDispoSuccContainer).setClickable(true);
                        TextView textView = (TextView) findView(R.id.cercaDispSucc);
                        textView.setText(getResources().getString(R.string.cerca_disponibilit_successive));
                        textView.setTextColor(getResources().getColor(R.color.Blue));
                        if (i > 0 && result.length() > 0) {
                            try {
                                // The owner's "ID" becomes idProp for the item request. The item
                                // spinner goes back to its prompt before the new list arrives.
                                // Unless a time search is still running, soloRicerca is false, so
                                // the result refills the item spinner.
                                biblioID = result.getJSONObject(i - 1).optInt("ID");
                                biblioNome = result.getJSONObject(i - 1).optString("DS");
                                findViewById(R.id.textRisorsa).setVisibility(View.VISIBLE);
                                Spinner spinnerRisorsa = (Spinner) findViewById(R.id.spinnerRisorsa);
                                spinnerRisorsa.setVisibility(View.VISIBLE);
                                spinnerRisorsa.requestFocus();
                                spinnerRisorsa.setSelection(0);
                                new ListaRisorseTask().execute();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                // The prompt entry hides every control below the owner spinner.
                                findViewById(R.id.textRisorsa).setVisibility(View.INVISIBLE);
                                findViewById(R.id.spinnerRisorsa).setVisibility(View.INVISIBLE);
                                findViewById(R.id.cercaDispSucc).setVisibility(View.INVISIBLE);
                                findViewById(R.id.cercaDispoSuccContainer).setVisibility(View.INVISIBLE);
                                findViewById(R.id.dividerText).setVisibility(View.INVISIBLE);
                                findViewById(R.id.dividerLine).setVisibility(View.INVISIBLE);
                                findViewById(R.id.dateHorList).setVisibility(View.INVISIBLE);
                                findViewById(R.id.dettagliRisorsa).setVisibility(View.INVISIBLE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });
                // If the launching intent carries "biblioteca", the owner whose "CD" matches is
                // preselected at i + 1 because of the prompt. When several match, the last one
                // wins, and selecting it triggers the listener above.
                final Intent biblioIntent = getIntent();
                if (biblioIntent.hasExtra("biblioteca"))
                    try {
                        for (int i = 0; i < result.length(); i++)
                            if (result.getJSONObject(i).optString("CD").equals(biblioIntent.getStringExtra("biblioteca")))
                                spinnerBiblioteche.setSelection(i + 1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

            }
        }

        private void setLastTranche(boolean lastTranche) {
            if (lastTranche) {
                findView(R.id.cercaDispoSuccContainer).setClickable(false);
                TextView result = (TextView) findView(R.id.cercaDispSucc);
                result.setText("Nessuna disponibilità successiva");
                result.setTextColor(getResources().getColor(R.color.DNGrayContrastOK));
            }
        }
    }
}
