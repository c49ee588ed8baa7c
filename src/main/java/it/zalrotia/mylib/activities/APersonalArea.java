/*
 * Builds and drives the personal area screen, where the user manages login, favourite libraries,
 * beacons, cache, help pages and store links. onCreate logs an analytics event, looks up every
 * section view and registers two local broadcast receivers. It then builds a PreferenceCache
 * around the server, localization and credential views, and shows or wires each section according
 * to the active Profile modules. onStart empties the root layout and re-adds the sections in the
 * order of a comma-separated component list. onResume and onPostResume then refresh the
 * favourite-library label and the credentials row. onDestroy unregisters the receivers and drops
 * the cache, so nothing may use cache after it.
 */
package it.zalrotia.mylib.activities;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.Html;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.analytics.FirebaseAnalytics;

import it.zalrotia.andlib.util.Strings;
import it.zalrotia.mylib.R;
import it.zalrotia.mylib.base.MSActivity;
import it.zalrotia.mylib.beacons.LeggoBeacons;
import it.zalrotia.mylib.bean.SearchFilter;
import it.zalrotia.mylib.control.Credentials;
import it.zalrotia.mylib.control.ListHelper;
import it.zalrotia.mylib.control.Preferences;
import it.zalrotia.mylib.control.Profile;
import it.zalrotia.mylib.control.Talk;
import it.zalrotia.mylib.interfaces.Callback;

import java.io.File;

import org.apache.commons.lang3.StringUtils;

/**
 * Gestione schermata preferenze.
 */
public class APersonalArea extends MSActivity {

    public static final String SERVER_NAME = "server_name";

    @SuppressWarnings("unused")
    private final long mLastClickTime = 0;
    /**
     * Created in onCreate after setContentView, set to null in onDestroy; prefLibsPopulate and
     * onActivityResult reach the label and credential views through it.
     */
    private PreferenceCache cache;
    /**
     * Reacts to "login-event" broadcasts; registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver listener;
    /**
     * Reacts to "biblio-sync" broadcasts by refreshing the favourite-library label; registered and
     * unregistered alongside listener.
     */
    private BroadcastReceiver listener2;

    /**
     * Public and taking a View, which is the signature the framework needs for a click handler
     * declared in a layout.
     */
    public void onClickWebsite1(View v){
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
                .parse(getString(R.string.url1)));
        startActivity(browserIntent);
    }

    public void onClickWebsite2(View v){
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
                .parse(getString(R.string.url2)));
        startActivity(browserIntent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refreshes the favourite-library label when the activity comes back from the stopped
        // state, since the list may have changed in another screen.
        prefLibsPopulate(Preferences.getPrefLibs());
    }

    View divider;

    // Componenti disponibili
    LinearLayout rootLinearLayout;
    /**
     * Each group view is looked up once in onCreate and then attached to rootLinearLayout by
     * onStart, in the order the profile's component list gives.
     */
    View serverGroup;
    View credentialsGroup;
    View localizationGroup;
    View biblioPrefGroup;
    View dMGroup;
    View searchFilterGroup;
    View situazioneGroup;
    View datiUtenteGroup;
    View tutorialGroup;
    View privacyGroup;
    View cacheGroup;
    View beaconGroup;
    View infoHtmlGroup;
    View playStoreGroup;
    View listeGroup;
    View suggerimentiGroup;
    View debugDataGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.preferences);

        // Logs one SELECT_CONTENT event per creation, with the local class name as item name, so
        // launches of this screen can be counted.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID,"activity_launched");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,getLocalClassName());
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "text");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

        // Imposta il titolo
        final TextView title = (TextView) findView(R.id.personalizzaTitle);
        title.setText(R.string.areapers);

        // Componenti
        rootLinearLayout = (LinearLayout) findView(R.id.preferencesListRoot);
        serverGroup = findView(R.id.prefServerGroup);
        credentialsGroup = findView(R.id.prefCredentialsGroup);
        localizationGroup = findView(R.id.prefLocalizationsGroup);
        biblioPrefGroup = findView(R.id.prefBiblioPreferiteGroup);
        searchFilterGroup = findView(R.id.prefSearchFilterGroup);
        datiUtenteGroup = findView(R.id.prefDatiUtenteGroup);
        tutorialGroup = findViewById(R.id.prefTutorialGroup);
        privacyGroup = findView(R.id.prefPrivacyGroup);
        cacheGroup = findView(R.id.prefCacheGroup);
        beaconGroup = findView(R.id.prefBeaconGroup);
        infoHtmlGroup = findView(R.id.infoHtmlGroup);
        playStoreGroup = findView(R.id.prefPlayStoreGroup);
        dMGroup = findView(R.id.prefDMGroup);
        situazioneGroup = findView(R.id.prefSituazioneGroup);
        listeGroup = findView(R.id.prefListeGroup);
        suggerimentiGroup = findView(R.id.prefSuggGroup);
        debugDataGroup = findView(R.id.prefDebugDataGroup);
        divider = findView(R.id.prefDivider);

        // Se è cambiato il login e non è mai stato fatto nessun caricamento di elenco, lo fa.
        listener = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (!AHome.syncPrefs.contains("notFirstLogin") && Credentials.hold()) {

                    // Sincronizza elenco
                    syncListe(getIntent());

                    // Imposta l'utente come già loggato
                    AHome.syncPrefs.edit().putBoolean("notFirstLogin", true).apply();

                }
            }
        };
        // LocalBroadcastManager only delivers broadcasts sent inside this app's process, and
        // onDestroy must unregister this receiver to release the activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(listener, new IntentFilter("login-event"));


        // Se ha elaborato le biblioteche favorite riaggiorna la visualizzazione.
        listener2 = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                prefLibsPopulate(Preferences.getPrefLibs());
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(listener2, new IntentFilter("biblio-sync"));


        // Caricamento dati iniziali
        cache = new PreferenceCache(this);

        // Informazioni del progetto--> scomposte in più sezioni
        final String serverDescription = Profile.dsPolo();
        final String urlInfoServer = Profile.serverWebURL();
        // With no server description the server group is hidden and onCreate returns here. None of
        // the module setup below runs in that case, and neither does prefSearchFilterPopulate at
        // the end; both receivers are already registered.
        if (Strings.isBlank(serverDescription)) {
            cache.serverGroup.setVisibility(View.GONE);
            return;
        } else {
            // Sets the search/highlight radio buttons from the stored preference before the rest
            // of the screen is filled in.
            updatePrefLibsRadio();
            // Html.fromHtml followed by toString keeps only the text of the description, dropping
            // its markup.
            cache.serverName.setText(Html.fromHtml(serverDescription).toString());

            // Tutorial iniziale.
            if (Profile.isModActive(Profile.Module.TUTORIAL)) {

                // The tutorial button is shown only when the polo code is not "RMS" and both the
                // tutorial title and its HTML body are non-empty.
                if (!"RMS".equals(Profile.cdPolo()) && !Strings.isEmpty(Profile.titoloTUT()) && !Strings.isEmpty(Profile.dsTUT())) {
                    findView(R.id.prefTutorialGroup).setVisibility(View.VISIBLE);
                    Button b = ((Button) findView(R.id.tutorialButton));
                    b.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(APersonalArea.this);
                            builder.setTitle(Profile.titoloTUT());
                            builder.setIcon(R.drawable.ic_launcher);
                            LayoutInflater inflater = getLayoutInflater();
                            final View contentTUT = inflater.inflate(R.layout.tutorial_webview, null);
                            final WebView wv = (WebView) contentTUT.findViewById(R.id.contentHtml);
                            // The tutorial body is profile HTML rendered inside a WebView inflated
                            // just for this dialog, so each click builds a fresh view.
                            wv.loadData(Profile.dsTUT(), "text/html", "utf-8");
                            builder.setView(contentTUT);

                            // The button only closes the dialog; AlertDialog dismisses itself on
                            // any button click.
                            builder.setPositiveButton(R.string.tutorial_ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    // Non fa nulla.
                                }

                            });
                            builder.create().show();
                        }
                    });
                }
            }

            // Dati utente
            if (Profile.isModActive(Profile.Module.DATIUTENTE)) {
                findView(R.id.prefDatiUtenteGroup).setVisibility(View.VISIBLE);
                Button b = ((Button)findView(R.id.datUtenteButton));
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Without stored credentials the click starts the login flow instead of
                        // opening the user data screen.
                        if (Credentials.hold()){
                            final Intent intent = new Intent(APersonalArea.this, ADatiUtente.class);
                            startActivity(intent);
                        }else{
                            Credentials.doLogin(APersonalArea.this);
                        }
                    }
                });
            }

            // Beacon attivati.
            final View beaconContainer = findView(R.id.prefBeaconGroup);
            // The beacon section appears only when a beacon list exists; its two checkboxes read
            // and write keys in the profile preferences.
            if (LeggoBeacons.getBeacons() != null) {

                beaconContainer.setVisibility(View.VISIBLE);
                final SharedPreferences pref = Profile.getPreferences();

                // Preferenza: avvisi
                final CheckBox cbAvvisi = (CheckBox) findView(R.id.prefBeaconCheckNews);
                cbAvvisi.setChecked(pref.getBoolean("BEACON_AVVISI", false));
                cbAvvisi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        // commit writes synchronously, so each toggle is persisted at once; the
                        // key is read back with a default of false.
                        pref.edit().putBoolean("BEACON_AVVISI", b).commit();
                    }
                });

                // Preferenza: titoli
                final CheckBox cbTitoli = (CheckBox) findView(R.id.prefBeaconCheckTitoli);
                cbTitoli.setChecked(pref.getBoolean("BEACON_TITOLI", false));
                cbTitoli.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        pref.edit().putBoolean("BEACON_TITOLI", b).commit();
                    }
                });

            } else {
                beaconContainer.setVisibility(View.GONE);
            }

            // Cancella cache
            if (Profile.isModActive(Profile.Module.CACHE)) {
                findView(R.id.prefCacheGroup).setVisibility(View.VISIBLE);
                Button b = ((Button)findView(R.id.cacheButton));
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(APersonalArea.this);
                        builder.setTitle(getString(R.string.cache_title)).setIcon(R.drawable.ic_launcher);
                        builder.setMessage(getString(R.string.cache_message));

                        // Viene premuto il pulsante positivo
                        builder.setPositiveButton(R.string.tutorial_ok, new DialogInterface.OnClickListener() {
                            // Click sul pulsante: cancella i dati e chiude l'attività.
                            public void onClick(DialogInterface dialog, int id) {
                                // clearApplicationData empties the app data folder, which contains
                                // the cache folder, so deleteCache usually finds nothing left; its
                                // isDirectory check lets it return without work. The activity then
                                // finishes, because the state it shows has been removed.
                                clearApplicationData();
                                deleteCache(getApplicationContext());
                                APersonalArea.this.finish();
                            }

                        });
                        builder.create().show();
                    }
                });
            }

            // Help, crediti, privacy.
            if ((Profile.creditsHtml() != null && !Profile.creditsHtml().isEmpty())
                    || (Profile.privacyHtml() != null && !Profile.privacyHtml().isEmpty())
                    || (Profile.helpHtml() != null && !Profile.helpHtml().isEmpty())) {
                findView(R.id.infoHtmlGroup).setVisibility(View.VISIBLE);

                // Help
                if (Profile.helpHtml() != null && !Profile.helpHtml().isEmpty()) {
                    final TextView contentHTML = (TextView) findView(R.id.helpHtml);
                    contentHTML.setVisibility(View.VISIBLE);
                    contentHTML.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            final Intent intent = new Intent(APersonalArea.this, AHelpHtml.class);
                            startActivity(intent);
                        }
                    });
                }

                // Credits
                if (Profile.creditsHtml() != null && !Profile.creditsHtml().isEmpty()) {
                    final TextView contentHTML = (TextView) findView(R.id.creditsHtml);
                    contentHTML.setVisibility(View.VISIBLE);
                    contentHTML.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            final Intent intent = new Intent(APersonalArea.this, ACreditsHtml.class);
                            startActivity(intent);
                        }
                    });
                }

                // Privacy
                if (Profile.privacyHtml() != null && !Profile.privacyHtml().isEmpty()) {
                    final TextView contentHTML = (TextView) findView(R.id.privacyHtml);
                    contentHTML.setVisibility(View.VISIBLE);
                    contentHTML.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            final Intent intent = new Intent(APersonalArea.this, APrivacyHtml.class);
                            startActivity(intent);
                        }
                    });
                }
            }

            // urlInfoServer is captured as final so the click listener can open it later; with a
            // blank URL the link is hidden instead.
            if (Strings.isNotBlank(urlInfoServer)) {
                cache.serverLink.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(urlInfoServer));
                        startActivity(intent);
                    }
                });
            } else {
                cache.serverLink.setVisibility(View.GONE);
            }

            // Se su profilo è settato come location "singola" si nasconde la voce del menu relativa.
            if (Profile.isSingleLocalization()) {
                cache.localizationGroup.setVisibility(View.GONE);
            }

            // Se nel profilo non è abilitato il noleggio del lettore non è presente la gestione
            // delle credenziali.
            if (!Profile.isModActive(Profile.Module.RENTAL)){
                cache.credentialsGroup.setVisibility(View.GONE);
            }

        }

        // Passes the stored search filter to ASearchAdvanced and stores whatever filter its
        // callback returns.
        prefSearchFilterPopulate();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        // The two-argument onPostCreate is only invoked for activities that persist across
        // reboots; this override just forwards to the superclass.
        super.onPostCreate(savedInstanceState, persistentState);
    }

    @Override
    protected void onStart() {

        SharedPreferences preferences = Profile.getSession();

        super.onStart();

        // addView throws IllegalStateException for a view that already has a parent, and onStart
        // runs every time the screen becomes visible. Without this reset the second onStart would
        // fail on the first section it re-adds.
        rootLinearLayout.removeAllViews();

        final String s = Profile.getPersonalAreaComponents();
        // With no profile list the default order gives: credentials, localization (plus favourites
        // unless "singleLoc" is set), beacons, a divider, server, info and privacy, tutorial,
        // store, and the maker section. Sections such as cache, dati, situ, sugg and bib0 appear
        // only when the profile list names them. Each token except SEP may appear only once,
        // because the same view cannot be added twice.
        String l = (s == null || s.isEmpty()) ? "auth,bibl,beacon,SEP,sito,info,tutorial,store,made" : s;
        for (String value : l.split(",")) {
            switch (value) {
                case "auth":
                    rootLinearLayout.addView(credentialsGroup);
                    break;
                case "bibl":
                    rootLinearLayout.addView(localizationGroup);
                    // "singleLoc" is read from the session preferences, defaulting to false, so
                    // the favourites group is shown unless the session says otherwise.
                    if (!preferences.getBoolean("singleLoc", false)) {
                        rootLinearLayout.addView(biblioPrefGroup);
                    }
                    break;
                case "dati":
                    rootLinearLayout.addView(datiUtenteGroup);
                    break;
                case "beacon":
                    rootLinearLayout.addView(beaconGroup);
                    break;
                case "sito":
                    rootLinearLayout.addView(serverGroup);
                    break;
                case "info":
                    rootLinearLayout.addView(infoHtmlGroup);
                    rootLinearLayout.addView(privacyGroup);
                    break;
                case "tutorial":
                    rootLinearLayout.addView(tutorialGroup);
                    break;
                case "store":
                    rootLinearLayout.addView(playStoreGroup);
                    break;
                case "made":
                    rootLinearLayout.addView(dMGroup);
                    break;
                case "cache":
                    rootLinearLayout.addView(cacheGroup);
                    break;
                case "SEP":
                    // Each SEP inflates a new divider and attaches it to the root, so unlike the
                    // other tokens it may repeat.
                    LayoutInflater inflater = LayoutInflater.from(this);
                    inflater.inflate(R.layout.divider,rootLinearLayout);
                    break;
                case "situ":
                    rootLinearLayout.addView(situazioneGroup);
                    break;
                case "sugg":
                    rootLinearLayout.addView(suggerimentiGroup);
                    break;
                case "bib0":
                    rootLinearLayout.addView(listeGroup);
                    break;
                default:
                    // split does not trim, so a list like "auth, bibl" yields " bibl", which lands
                    // here and is only logged; that section is then missing.
                    Log.wtf("composePreferences", "Valore non riconosciuto");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Numero massimo di risultati da visualizzare nelle liste.
        maxResPopulate(Preferences.getMaxRes());

        // Ricerca locale: biblioteche da tenere in considerazione, modifica a seguito delle
        // impostazioni
        if (!Profile.isSingleLocalization()) {
            prefLibsPopulate(Preferences.getPrefLibs());
        }

        // Credenziali per utente vigente: caricamento
        if (Credentials.hold()) {
            cache.setCredentialsOFF(Credentials.getUsername());
        } else {
            cache.setCredentialsON();
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // onPostResume runs after onResume. When logged out, onResume's setCredentialsON leaves
        // the label at "no libraries" through prefLibsPopulate(new String[0]), and this call sets
        // it back from the stored list.
        prefLibsPopulate(Preferences.getPrefLibs());
    }

    @Override
    protected void onDestroy() {
        // Receivers are unregistered before the cache is cleared and set to null, so a late
        // broadcast cannot reach a cleared cache.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(listener);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(listener2);
        cache.clean();
        cache = null;
        super.onDestroy();
    }

    public void serverClick(View v) {
        // The clicked view's tag must hold the URL as a String; a tag of another type makes this
        // cast throw.
        String link = (String) v.getTag();
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        startActivity(browserIntent);
    }

    private void maxResPopulate(int nbr) {
        getString(R.string.pref_resultSize_text).replace("NUM", String.valueOf(nbr));
    }

    /**
     * Opens a dialog with a numeric field prefilled with the current maximum number of results;
     * only the OK button saves.
     */
    public void maxResClick(View v) {

        final AlertDialog.Builder alert = new AlertDialog.Builder(this);

        final EditText input = new EditText(this);
        int nbrRes = Preferences.getMaxRes();

        // Accetta solo numeri.
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setText(String.valueOf(nbrRes));

        alert.setView(input);
        alert.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });

        alert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                final String value = input.getText().toString();
                // Input is accepted only if StringUtils.isNumeric passes; it returns false for an
                // empty string, so clearing the field and pressing OK changes nothing.
                if (!StringUtils.isNumeric(value)) {
                    return;
                }

                int newNbrRes;
                try {
                    // Digits alone can still overflow an int: "99999999999" passes isNumeric but
                    // makes valueOf throw, and the stored value is kept.
                    newNbrRes = Integer.valueOf(value);
                } catch (NumberFormatException e) {
                    return;
                }
                maxResPopulate(newNbrRes);

                Preferences.setMaxRes(newNbrRes);
                dialog.dismiss();

            }
        });

        alert.show();
        showSoftKeyboard(input);
    }

    /**
     * Caricamento delle biblioteche favorite da visualizzare.
     */
    private void prefLibsPopulate(String[] prefLibs) {
        String labelStr;

        // Picks the label by count: null or empty gives the no-libraries text, one gives the
        // single text, and three replaces "NUM" with "3".
        if (prefLibs == null || prefLibs.length <= 0) {
            labelStr = getString(R.string.pref_localization_noBibDef);
        } else if (prefLibs.length == 1) {
            labelStr = getString(R.string.pref_localization_bibDef_single);
        } else {
            labelStr = getString(R.string.pref_localization_bibDef).replace("NUM", String.valueOf(prefLibs.length));
        }
        // Inside the PreferenceCache constructor, setCredentialsON calls this method before the
        // cache field is assigned. That throws a NullPointerException, which is caught here and
        // only printed, so construction goes on.
        try {
            cache.localizationDS.setText(labelStr);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Caricamento dei filtri di ricerca.
     */
    private void prefSearchFilterPopulate() {
        ASearchAdvanced.doSearchFilter(Preferences.getSearchFilter(), this, new Callback<SearchFilter>() {
            @Override
            public void run(SearchFilter sf) {
                Preferences.setSearchFilter(sf);
            }
        });
    }

    /**
     * Seleziona le biblioteche da poter memorizzare nelle preferenze.
     */
    @SuppressWarnings("UnusedParameters")
    public void prefLibsClick(View v) {

        Intent intent = new Intent(this, ALocFavourites.class);
        // Request code 1 is handled in onActivityResult by refreshing the favourite-library label.
        startActivityForResult(intent, 1);

    }

    // Gestisce la selezione biblioteche favorite
    public void onPrefClick(View view) {

        RadioButton ricerca = (RadioButton) findViewById(R.id.preferiteRicerca);
        RadioButton evidenzia = (RadioButton) findViewById(R.id.preferiteEvidenzia);

        // Checking "ricerca" makes favourites filter search results and checking "evidenzia" makes
        // them only highlighted; with neither checked the stored setting is left as it is.
        if (ricerca.isChecked()) {
            Preferences.setFilterByPrefLibs(true);
        } else if (evidenzia.isChecked()) {
            Preferences.setFilterByPrefLibs(false);
        }

    }

    //Apre il link del realizzatore
    public void logoDMClick(View v){
        // A null or empty maker URL from the profile, or any exception while building or starting
        // the intent, falls back to a fixed address.
        try{
            String urlSitoDM = Profile.getUrlSitoRealizzatore();
            Uri uri;
            if (urlSitoDM == null || urlSitoDM == ""){
                uri = Uri.parse("https://www.maker.example");
            }else{
                uri = Uri.parse(urlSitoDM);
            }
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(browserIntent);
        }catch (Exception e){
            Uri uri = Uri.parse("https://www.maker.example");
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(browserIntent);
        }
    }

    // Torna indietro
    public void doBack(View view) {
        onBackPressed();
    }

    //Finestra dati utente
    @SuppressWarnings("UnusedParameters")
    public void mostraUserData(View v) {
        Intent intent = new Intent(this, ADatiUtente.class);
        // Shares request code 1 with the favourites picker, so a non-cancelled return from the
        // user data screen also refreshes the favourite-library label.
        startActivityForResult(intent, 1);
    }
    /** Processa il risultato di ciascuna attività invocata dal menu. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result leaves the screen as it is. Code 1 refreshes the favourite-library
        // label, and code 9 marks the login as done by showing the current username.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            case 1: // Biblioteche preferite
                prefLibsPopulate(Preferences.getPrefLibs());
                break;
            case 9: // login completato
                cache.setCredentialsOFF(Credentials.getUsername());
                break;
        }
    }

    /**
     * An inner class, so it can call the activity's prefLibsPopulate and getString; it holds the
     * views that the credential and localization logic updates.
     */
    private class PreferenceCache {

        public RelativeLayout serverGroup;
        public TextView serverName;
        public TextView serverLink;
        public RelativeLayout newsTypeGroup;
        public RelativeLayout localizationGroup;
        public RelativeLayout credentialsGroup;

        public TextView newsTypeDS;
        public TextView localizationDS;
        public TextView credentialsText;

        public Button credentialsButton;

        /**
         * Libera i riferimenti alle viste.
         */
        public void clean() {
            // Drops the view references so they are not held after onDestroy; any later use of
            // these fields would throw.
            this.serverGroup = null;
            this.serverName = null;
            this.serverLink = null;
            this.localizationGroup = null;
            this.localizationDS = null;
            this.credentialsGroup = null;
            this.credentialsText = null;
            this.credentialsButton = null;
        }

        /**
         * Looks up its views from the activity passed in, then sets the credentials row for the
         * current login state.
         */
        public PreferenceCache(final MSActivity activity) {
            serverGroup = (RelativeLayout) activity.findViewById(R.id.prefServerGroup);
            serverName = (TextView) activity.findViewById(R.id.prefServerName);
            serverLink = (TextView) activity.findViewById(R.id.prefServerLink);
            localizationGroup = (RelativeLayout) activity.findViewById(R.id.prefLocalizationsGroup);
            localizationDS = (TextView) activity.findViewById(R.id.prefLocalizationDS);
            credentialsGroup = (RelativeLayout) activity.findViewById(R.id.prefCredentialsGroup);
            credentialsText = (TextView) activity.findViewById(R.id.prefCredentials);
            credentialsButton = (Button) activity.findViewById(R.id.prefCredentialsButton);
            if(Credentials.hold()) {
                setCredentialsOFF(Credentials.getUsername());
            }else{
                setCredentialsON();
            }
        }

        /**
         * Setta tutti i cmp per visualizzare la possibilità di effettuare un login.
         */
        private void setCredentialsON() {
            // Logged-out state: shows the no-username text, turns the button into a login button
            // and resets the favourite-library label to none.
            String labelStr = APersonalArea.this.getString(R.string.pref_credentials_noUsername);
            credentialsText.setText(labelStr);
            credentialsButton.setText(R.string.pref_credentials_button);
            credentialsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Credentials.doLogin(APersonalArea.this);
                }
            });

            // Cancella elenco preferenze su biblioteche
            prefLibsPopulate(new String[0]);
        }

        /**
         * Setta tutti i cmp per visualizzare la possibilità di effettuare una logout.
         */
        private void setCredentialsOFF(String cardCode) {
            // Logged-in state: the label is the localized prefix plus a space and the card code,
            // and the button becomes a logout button.
            String labelStr = APersonalArea.this.getString(R.string.pref_credentials_ilTuoUtente);
            credentialsText.setText(labelStr + " " + cardCode);
            credentialsButton.setText(R.string.pref_remove_credentials_button);
            credentialsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The row switches to the logged-out state first, then credentials are reset.
                    // Removing "notFirstLogin" lets the next login broadcast trigger a list sync
                    // again.
                    PreferenceCache.this.setCredentialsON();
                    Credentials.reset(APersonalArea.this);
                    if (AHome.syncPrefs.contains("notFirstLogin")) {
                        AHome.syncPrefs.edit().remove("notFirstLogin").apply();
                    }
                }
            });
        }
    }

    /**
     * Ritorna il nome visualizzato della app attuale.
     */
    public static String getApplicationName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        // labelRes is 0 when the app label is not a string resource; then the plain label stored
        // in ApplicationInfo is used.
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
    }

    // Apre la situazione dell'utente
    public void onSituazione(View v) {
        // Shows the user's account situation when logged in; otherwise it starts the login flow
        // instead.
        if (Credentials.hold()) {
            Intent intent = new Intent(this, AMovements.class);
            startActivity(intent);
        } else {
            Credentials.doLogin(this);
        }
    }

    /**
     * Apre le liste dell'utente
     */
    public void onListe(View view){
        // With single login the lists come from local storage: the favourites screen opens only if
        // the list has entries, otherwise an alert is shown. The helper is closed in finally even
        // if getList throws. With multiple logins the click does nothing unless credentials are
        // held.
        if(!Profile.getBibMultiLogin()){
            ListHelper helper = new ListHelper(this);
            try {
                if(helper.getList().size() > 0){
                    final Intent intent = new Intent(this, AFavorites.class);
                    startActivity(intent);
                } else {
                    Talk.alert(this, R.string.lsNoResults);
                }
            }finally {
                helper.close();
            }
        }else{
            if(Credentials.hold()){
                final Intent intent = new Intent(this,ABiblioMultiple.class);
                startActivity(intent);
            }
        }
    }
    public void doSuggerimenti(View v){
        // Suggestions need a logged-in user, so without credentials the login flow is started
        // instead.
        if (Credentials.hold()) {
            Intent intent = new Intent(this, ASuggestions.class);
            startActivity(intent);
        } else {
            Credentials.doLogin(this);
        }
    }

    public void shareApp(View v){
        // Shares a store web link built from the package name, with the app's display name as
        // subject, through a chooser with an empty title.
        String APP_STORE="https://play.google.com/store/apps/details?id=";
        String shareBody = APP_STORE+getPackageName();
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getApplicationName(getApplication()));
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, ""));
    }

    /**
     * Any exception during deletion is swallowed, so callers get no report of a partial delete.
     */
    public static void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            if (dir != null && dir.isDirectory()) {
                deleteCacheDir(dir);
            }
        } catch (Exception e) {}
    }

    /**
     * Removes the folder's contents through deleteDir, stopping at the first failure, and then the
     * folder itself; a folder can only be deleted once it is empty.
     */
    public static boolean deleteCacheDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    /**
     * The parent of the cache folder is the app's data folder. Every entry in it except "lib" is
     * deleted recursively, and each deleted name is logged.
     */
    public void clearApplicationData() {
        File cache = getCacheDir();
        File appDir = new File(cache.getParent());
        if(appDir.exists()){
            String[] children = appDir.list();
            for(String s : children){
                if(!s.equals("lib")){
                    deleteDir(new File(appDir, s));
                    Log.i("TAG", "**************** File /data/data/APP_PACKAGE/" + s + " DELETED *******************");
                }
            }
        }
    }

    /**
     * Depth first: a file is deleted directly, and a folder has its children deleted before
     * itself. The first failed delete returns false and leaves the remaining entries in place.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    PackageInfo pInfo;
    /**
     * The market: link opens the store app directly; if no activity can handle it,
     * ActivityNotFoundException is caught and the web store page is opened instead.
     */
    public void rateApp(View v){
        String APP_DIRECT="market://details?id=";
        String STORE_URL="https://play.google.com/store/apps/details?id=";
        String pckName = getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(APP_DIRECT + pckName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_URL + pckName)));
        }
    }

    /**
     * Checks exactly one of the two radio buttons from the stored filter flag; onPrefClick writes
     * the user's choice back.
     */
    private void updatePrefLibsRadio(){
        RadioButton ricerca = (RadioButton) findViewById(R.id.preferiteRicerca);
        RadioButton evidenzia = (RadioButton) findViewById(R.id.preferiteEvidenzia);

        if (Preferences.getFilterByPrefLibs()) {
            ricerca.setChecked(true);
        } else {
            evidenzia.setChecked(true);
        }
    }

}
