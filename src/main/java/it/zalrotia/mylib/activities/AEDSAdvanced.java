/*
 * Screen for the advanced search filters. It reads the previous filter choices from the launching
 * Intent's extras and fills the form with them. It checks the date range when confirm is pressed.
 * It then writes every choice back into that same Intent and returns it as the result. The "all
 * languages" box and the five language boxes keep each other consistent through check listeners,
 * and applyFilters turns the checked boxes into a comma-joined "languages" extra that onCreate
 * parses again on the next visit.
 */
package it.zalrotia.mylib.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;

import it.zalrotia.mylib.R;
import it.zalrotia.mylib.base.MSActivity;
import it.zalrotia.mylib.control.Talk;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AEDSAdvanced extends MSActivity {

    /**
     * Free-text filters; their Editable contents are stored as extras by applyFilters and restored
     * with toString in onCreate.
     */
    EditText etDateFrom, etDateTo, autore, nomeRivista, titolo;
    CheckBox italian, english, spanish, french, german, allLangs, fullTextSearch, rivisti, soloCatalogo;
    Spinner modRicerca, espandiSu, searchContext;
    /**
     * Parsed range set by the confirm handler just before applyFilters formats it; null means that
     * bound was left empty.
     */
    Date dateFrom, dateTo;
    DateFormat formatYYYYMM;
    AlertDialog alertDialog;
    String sDateFrom, sDateTo;
    /**
     * Points at the current instance so the click handlers can pass it as the Context for dialogs
     * and Talk alerts; it is assigned first in onCreate.
     */
    static Activity activity;
    View gruppoEspandi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must be set before any listener can run, since the dialogs built in the confirm handler
        // use it.
        activity = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eds_advanced);

        ImageButton confirmButton = (ImageButton)findViewById(R.id.confirmButton);

        searchContext = (Spinner) findViewById(R.id.adv_eds_search_context);
        etDateFrom = (EditText) findViewById(R.id.text_date_from);
        etDateTo = (EditText) findViewById(R.id.text_date_to);
        fullTextSearch = (CheckBox) findViewById(R.id.full_text_search);
        rivisti = (CheckBox) findViewById(R.id.adv_eds_rivisti);
        soloCatalogo = (CheckBox) findViewById(R.id.adv_eds_solo_catalogo);
        autore = (EditText) findViewById(R.id.adv_eds_autore);
        nomeRivista = (EditText) findViewById(R.id.adv_eds_nome_rivista);
        titolo = (EditText) findViewById(R.id.adv_eds_titolo);
        espandiSu = (Spinner) findViewById(R.id.adv_eds_espandi_su);
        allLangs = (CheckBox) findViewById(R.id.adv_eds_all_langs);
        italian = (CheckBox) findViewById(R.id.adv_eds_italian);
        english = (CheckBox) findViewById(R.id.adv_eds_english);
        german = (CheckBox) findViewById(R.id.adv_eds_german);
        french = (CheckBox) findViewById(R.id.adv_eds_french);
        spanish = (CheckBox) findViewById(R.id.adv_eds_spanish);
        modRicerca = (Spinner) findViewById(R.id.adv_eds_mod_ricerca);
        gruppoEspandi = findViewById(R.id.adv_eds_espandi);

        // Accepts only year-month input such as "2021-03"; a bare year fails here and is retried
        // with a month appended in the confirm handler.
        formatYYYYMM = new SimpleDateFormat("yyyy-MM", Locale.getDefault());

        try {
            // When the Intent has no extras, bundle is null and the first containsKey throws, so
            // the catch below still applies the default search mode.
            Bundle bundle = getIntent().getExtras();
            if (bundle.containsKey("ADVANCED_EDS_DATE_FROM"))
                etDateFrom.setText(bundle.getString("ADVANCED_EDS_DATE_FROM"));
            if (bundle.containsKey("ADVANCED_EDS_DATE_TO"))
                etDateTo.setText(bundle.getString("ADVANCED_EDS_DATE_TO"));
            if (bundle.containsKey("ADVANCED_EDS_FULLTEXT"))
                fullTextSearch.setChecked(bundle.getBoolean("ADVANCED_EDS_FULLTEXT"));
            if (bundle.containsKey("rivisti"))
                rivisti.setChecked(bundle.getBoolean("rivisti"));
            if (bundle.containsKey("soloCatalogo"))
                soloCatalogo.setChecked(bundle.getBoolean("soloCatalogo"));
            if (bundle.containsKey("autore")){
                // Read through get().toString() because applyFilters stores the field's Editable
                // rather than a String.
                autore.setText(bundle.get("autore").toString());
            }
            if (bundle.containsKey("nomeRivista")){
                nomeRivista.setText(bundle.get("nomeRivista").toString());
            }
            if (bundle.containsKey("titolo")){
                titolo.setText(bundle.get("titolo").toString());
            }
            // Uses substring matching on the joined list, so "Italian,English" checks those two
            // boxes and clears allLangs; with no key at all, every language is assumed.
            if (bundle.containsKey("languages")){
                String langKeys = bundle.getString("languages");
                if (langKeys.contains("Italian")){
                    italian.setChecked(true);
                    allLangs.setChecked(false);
                }
                if (langKeys.contains("French")){
                    french.setChecked(true);
                    allLangs.setChecked(false);
                }
                if (langKeys.contains("German")){
                    german.setChecked(true);
                    allLangs.setChecked(false);
                }
                if (langKeys.contains("Spanish")){
                    spanish.setChecked(true);
                    allLangs.setChecked(false);
                }
                if (langKeys.contains("English")){
                    english.setChecked(true);
                    allLangs.setChecked(false);
                }
            } else {
                allLangs.setChecked(true);
            }
            if (bundle.containsKey("espandiSu"))
                espandiSu.setSelection(Integer.parseInt(bundle.get("espandiSu").toString()));
            if (bundle.containsKey("searchContext"))
                searchContext.setSelection(Integer.parseInt(bundle.get("searchContext").toString()));
            if (bundle.containsKey("modRicerca"))
                modRicerca.setSelection(Integer.parseInt(bundle.get("modRicerca").toString()));
            else
                modRicerca.setSelection(1); //selezione di default
        } catch (Exception e){
            e.printStackTrace();
            modRicerca.setSelection(1); //selezione di default
        }

        // When this flag is true the caller hides the whole expand section, and its spinner value
        // is still returned unchanged.
        if (getIntent().getBooleanExtra("FTFInSearch", false)) {
            gruppoEspandi.setVisibility(View.GONE);
        }

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reset on every press so a range from an earlier attempt is not reused when a
                // field is now empty.
                dateFrom = null;
                dateTo = null;
                //prima controllo la data di inizio
                if (!etDateFrom.getText().toString().equals("")) {
                    //l' utente ha inserito una data di inizio
                    try {
                        sDateFrom = String.valueOf(etDateFrom.getText());
                        dateFrom = formatYYYYMM.parse(sDateFrom);
                    } catch (ParseException e) {
                        e.printStackTrace();
                        //è stato inserito un formato non valido
                        //se manca il mese provo ad aggiungerlo
                        try {
                            // A year alone is taken as its first month, e.g. "2019" becomes
                            // "2019-01" and so January 2019; any other unparsable text clears both
                            // fields, shows an alert and stops.
                            dateFrom = formatYYYYMM.parse(sDateFrom + "-01");
                        } catch (ParseException pe) {
                            pe.printStackTrace();
                            alertDialog = buildGenericAlertDialog(activity, getString(R.string.edsa_data_non_valida));
                            alertDialog.show();
                            etDateFrom.setText("");
                            etDateTo.setText("");
                            return;
                        }
                    }
                }
                //poi controllo la data di fine
                if (!etDateTo.getText().toString().equals("")) {
                    //l' utente ha inserito una data di fine
                    try {
                        sDateTo = String.valueOf(etDateTo.getText());
                        dateTo = formatYYYYMM.parse(sDateTo);
                    } catch (ParseException e) {
                        e.printStackTrace();
                        //è stato inserito un formato non valido
                        //se manca il mese provo ad aggiungerlo
                        try {
                            sDateTo = String.valueOf(etDateTo.getText());
                            // For the end of the range a year alone becomes December, e.g. "2019"
                            // becomes "2019-12", so "2019" to "2019" spans the whole year.
                            dateTo = formatYYYYMM.parse(sDateTo + "-12");
                        } catch (ParseException pe) {
                            //data non valida
                            etDateFrom.setText("");
                            etDateTo.setText("");
                            // Shows a new alert only when no dialog built here is already on
                            // screen.
                            if (alertDialog == null || !alertDialog.isShowing()){
                                alertDialog = buildGenericAlertDialog(activity, getString(R.string.edsa_data_non_valida));
                                alertDialog.show();
                                return;
                            }
                        }
                    }
                }
                // Ordering and future checks run only when both bounds are given; a single bound
                // is returned without either check.
                if (dateFrom != null && dateTo != null){
                    //entrambe le date sono state inserite, controllo date coerenti
                    if (dateFrom != null && dateTo != null && (dateFrom.after(dateTo) || dateFrom.equals(dateTo))){
                        //data di inizio maggiore o uguale di quella di fine
                        Talk.alert(activity, getString(R.string.edsa_data_fine_precedente_inizio));
                        etDateFrom.setText("");
                        etDateTo.setText("");
                        return;
                    } else if (dateFrom.after(new Date()) || dateTo.after(new Date())){
                        //l' utente ha messo una data superiore a quella corrente
                        Talk.alert(activity, getString(R.string.edsa_selezionata_data_futura));
                        etDateFrom.setText("");
                        etDateTo.setText("");
                        return;
                    }
                    // The filled Intent becomes the result, and onBackPressed then leaves the
                    // screen so the caller receives it.
                    Intent data = applyFilters();
                    setResult(RESULT_OK, data);
                    onBackPressed();
                } else {
                    //almeno una delle date non è stata inserita
                    Intent data = applyFilters();
                    setResult(RESULT_OK, data);
                    onBackPressed();
                }

            }
        });

        // Checking "all languages" clears each single language. The single-language listeners
        // below clear it in turn, so the two kinds never stay checked together. The listeners are
        // attached after the extras are restored, so that restore does not set them off.
        allLangs.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    spanish.setChecked(false);
                    italian.setChecked(false);
                    french.setChecked(false);
                    german.setChecked(false);
                    english.setChecked(false);
                }
            }
        });
        italian.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    allLangs.setChecked(false);
                }
            }
        });
        french.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    allLangs.setChecked(false);
                }
            }
        });
        german.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    allLangs.setChecked(false);
                }
            }
        });
        english.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    allLangs.setChecked(false);
                }
            }
        });
        spanish.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    allLangs.setChecked(false);
                }
            }
        });
    }

    /**
     * Builds a cancelable message dialog whose OK button only dismisses it; the caller decides
     * when to show it.
     */
    private AlertDialog buildGenericAlertDialog(Context context, String msg){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(msg);
        builder.setCancelable(true);
        builder.setPositiveButton("OK",
                new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                    }
                });
        AlertDialog alertDialog = builder.create();
        return alertDialog;
    }


    /**
     * Both view callbacks leave without setting a result themselves, unlike the confirm path.
     */
    public void doBack(View view) {
        onBackPressed();
    }

    public void onCancel(View view) {
        onBackPressed();
    }



    /**
     * Imposta i filtri per la ricerca a seconda di quello scelto dall'utente
     */
    private Intent applyFilters(){
        // Reuses and changes the launching Intent, so the extras not touched here are passed back
        // as they were received.
        Intent lData = getIntent();
        // These three keys are removed first so that a cleared filter does not keep the value it
        // had on entry.
        lData.removeExtra("languages");
        lData.removeExtra("ADVANCED_EDS_DATE_FROM");
        lData.removeExtra("ADVANCED_EDS_DATE_TO");

        lData.putExtra("autore", autore.getText());
        lData.putExtra("nomeRivista", nomeRivista.getText());
        lData.putExtra("titolo", titolo.getText());
        lData.putExtra("ADVANCED_EDS_FULLTEXT", fullTextSearch.isChecked());
        lData.putExtra("rivisti", rivisti.isChecked());
        lData.putExtra("soloCatalogo", soloCatalogo.isChecked());
        // Stores the row id of each spinner's selection, which onCreate later applies as a
        // position.
        lData.putExtra("espandiSu", espandiSu.getSelectedItemId());
        lData.putExtra("searchContext", searchContext.getSelectedItemId());
        lData.putExtra("modRicerca", modRicerca.getSelectedItemId());

        // Joins the checked languages in a fixed order, e.g. Italian and French give
        // "Italian,French," and then "Italian,French" once the last comma is cut; when none is
        // checked the key stays removed, which onCreate reads as all languages.
        StringBuilder sbLanguages = new StringBuilder();
        if (italian.isChecked())
            sbLanguages.append("Italian,");
        if (english.isChecked())
            sbLanguages.append("English,");
        if (spanish.isChecked())
            sbLanguages.append("Spanish,");
        if (german.isChecked())
            sbLanguages.append("German,");
        if (french.isChecked())
            sbLanguages.append("French,");
        if (!sbLanguages.toString().isEmpty()){
            //leva la virgola dopo l' ultima lingua
            String sLanguages = sbLanguages.toString();
            sLanguages = sLanguages.substring(0, sLanguages.length()-1);
            lData.putExtra("languages", sLanguages);
        }

        try {
            // When a bound is null, formatting throws and the catch leaves that key absent, so an
            // empty date field means no limit on that side.
            lData.putExtra("ADVANCED_EDS_DATE_FROM", formatYYYYMM.format(dateFrom));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            lData.putExtra("ADVANCED_EDS_DATE_TO", formatYYYYMM.format(dateTo));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return lData;
    }

}
