/*
 * Builds and drives the settings screen: it shows the app version, the server description and the
 * login state, and it shows or hides optional sections depending on which Profile modules and
 * contents are present. onCreate looks up the section views, wires their listeners and creates a
 * PreferenceCache that holds the views whose text changes. onStart then re-stacks the sections in
 * rootLinearLayout in the order given by a comma-separated settings string. The resume and restart
 * callbacks, the activity results and a local "biblio-sync" broadcast all refresh the
 * favourite-libraries summary through prefLibsPopulate. Helper methods share the app, rate it,
 * open related screens and wipe app data and cache.
 */
package it.zalrotia.mylib.activities;

import android.app.Activity;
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
import it.zalrotia.mylib.control.Profile.Module;
import it.zalrotia.mylib.control.Talk;
import it.zalrotia.mylib.interfaces.Callback;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.MessageFormat;

import org.apache.commons.lang3.StringUtils;

/**
 * Questa activity gestisce sostanzialmente 
 * - il server a cui connettersi
 * - le credenziali di autenticazione
 * - le librerie preferite
 * - alcuni parametri relativi alle notifiche
 * - visualizzazione della versione dell'applicazione
 */
public class APreferences extends MSActivity {
    /**
     * Public key constant; nothing in this class reads it.
     */
    public static final String SERVER_NAME = "server_name";

    /**
     * Section views found once in onCreate; onStart detaches and re-adds them to rootLinearLayout
     * in the configured order, so each field must refer to the same view for the life of the
     * activity.
     */
    View serverGroup;
    View credentialsGroup;
    View localizationGroup;
    View biblioPrefGroup;
    View searchFilterGroup;
    View datiUtenteGroup;
    View playStoreGroup;
    View tutorialGroup;
    View privacyGroup;
    View infoHtmlGroup;
    View cacheGroup;
    View beaconGroup;
    View dMGroup;
    View situazioneGroup;
    View listeGroup;
    View suggerimentiGroup;
    View debugDataGroup;
    /**
     * Container whose children are rebuilt on every onStart from the settings composition string.
     */
    LinearLayout rootLinearLayout;

    /**
     * Built in onCreate and set to null in onDestroy; any use outside that window reaches a null
     * reference.
     */
    private PreferenceCache cache=null;
    PackageInfo pInfo;
    private final long mLastClickTime=0;
    View divider;
    private BroadcastReceiver receiver;

    /**
     * Static so other classes can reach the most recently created instance through getWActivity;
     * the weak reference lets a destroyed activity be garbage collected instead of being held by
     * the static field.
     */
    private static WeakReference<Activity> activityWeakReference;

    public void onClickWebsite1(View view)
    {
        // Opens the address stored in the url1 string resource in whatever app handles ACTION_VIEW
        // for it.
        Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse(getString( R.string.url1)));
        startActivity(i);

    }
    public void onClickWebsite2(View view)
    {
        Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse(getString( R.string.url2)));
        startActivity(i);

    }
    @Override
    protected void onRestart()
    {

        super.onRestart();
        // Coming back from another screen may have changed the favourite libraries, so the summary
        // text is recomputed from Preferences.
        prefLibsPopulate(Preferences.getPrefLibs());

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        // Replaces any reference left by an earlier instance, so getWActivity points to the newest
        // settings screen.
        activityWeakReference = new WeakReference<Activity>(this);
        setContentView( R.layout.preferences );
        try {
            // Version name and code come from the package manager, e.g. name "2.1" and code 45
            // give "2.1 (build 45)"; if the lookup or the view fails, the label is left as the
            // layout defines it.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            int    code    = pInfo.versionCode;
            TextView tv = (TextView) findView( R.id.version );
            tv.setText( MessageFormat.format( "{0} (build {1})", version, code ) );
        }catch (Exception e) {
            e.printStackTrace();
        }
        // Records one analytics select_content event per creation, with the activity's local class
        // name as item_name.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle params = new Bundle();
    params.putString("item_id", "activity_launched");
    params.putString("item_name", this.getLocalClassName());
    params.putString("content_type", "text");
    mFirebaseAnalytics.logEvent("select_content", params);
        rootLinearLayout=(LinearLayout)findView(R.id.preferencesListRoot);
        serverGroup=findView(R.id.prefServerGroup);
        credentialsGroup=findView(R.id.prefCredentialsGroup);
        localizationGroup=findView(R.id.prefLocalizationsGroup);
        biblioPrefGroup=findView(R.id.prefBiblioPreferiteGroup);
        searchFilterGroup=findView(R.id.prefSearchFilterGroup);
        datiUtenteGroup=findView(R.id.prefDatiUtenteGroup);
        tutorialGroup=findViewById(R.id.prefTutorialGroup);
        privacyGroup=findView(R.id.prefPrivacyGroup);
        cacheGroup=findView(R.id.prefCacheGroup);
        beaconGroup=findView(R.id.prefBeaconGroup);
        infoHtmlGroup=findView(R.id.infoHtmlGroup);
        playStoreGroup=findView(R.id.prefPlayStoreGroup);
        dMGroup=findView(R.id.prefDMGroup);
        situazioneGroup=findView(R.id.prefSituazioneGroup);
        listeGroup=findView(R.id.prefListeGroup);
        suggerimentiGroup=findView(R.id.prefSuggGroup);
        debugDataGroup=findView(R.id.prefDebugDataGroup);
        divider=findView(R.id.prefDivider);

        // Any local broadcast with action "biblio-sync" refreshes the favourite-libraries summary;
        // the receiver stays registered until onDestroy.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                prefLibsPopulate( Preferences.getPrefLibs() );
            }
        };
        LocalBroadcastManager.getInstance( this ).registerReceiver( receiver, new IntentFilter( "biblio-sync" ) );

        // The cache must be created after setContentView, because its constructor looks its views
        // up in the inflated layout.
        cache=new PreferenceCache( this );
        final String serverDs=Profile.dsPolo();
        final String urlInfoServer=Profile.serverWebURL();

        // Se il modulo non c'è "azzero" la visualizzazione della prima sezione
        if(Strings.isBlank( serverDs ))
        {
            // With no server description the method returns here, so the module sections below and
            // the single-localization, rental and search-filter steps at the end of onCreate are
            // all skipped.
            cache.serverGroup.setVisibility( View.GONE );
            return;
        }
        else
        {
            // Sets the search-or-highlight radio pair from the stored filterByPrefLibs flag before
            // the user can touch it.
            updatePrefLibsRadio();
            // Html.fromHtml strips the markup, so the server name is shown as plain text.
            cache.serverName.setText( Html.fromHtml(serverDs).toString() );
            // The tutorial section appears only when the TUTORIAL module is active, the polo code
            // is not "RMS", and both the tutorial title and its HTML body are non-empty.
            if(Profile.isModActive( Module.TUTORIAL )&&!("RMS".equals( Profile.cdPolo() ))
                    && !Strings.isEmpty( Profile.titoloTUT()) && !Strings.isEmpty( Profile.dsTUT() )
            )
            {
                findView( R.id.prefTutorialGroup ).setVisibility( View.VISIBLE );
                ((Button) findView( R.id.tutorialButton )).setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View view) { //mostro il Tutorial
                        // Each click builds a new dialog whose WebView renders the tutorial HTML
                        // held in Profile.
                        AlertDialog.Builder builder = new AlertDialog.Builder( APreferences.this );
                        builder.setTitle( Profile.titoloTUT() );
                        builder.setIcon( R.drawable.ic_launcher );
                            //carico il layout e lo mostro come dialog
                            LayoutInflater inflater = getLayoutInflater();
                            final View view1 = inflater.inflate( R.layout.tutorial_webview, null );
                            ((WebView) view1.findViewById( R.id.contentHtml )).loadData( Profile.dsTUT(), "text/html", "utf-8" );
                            builder.setView( view1 );
                        // The empty listener still gives the dialog an OK button; an AlertDialog
                        // button closes the dialog after its listener returns.
                        builder.setPositiveButton(R.string.tutorial_ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
                        builder.create().show();
                    }
                 });
            }
            if(Profile.isModActive( Module.DATIUTENTE )) {
                findView( R.id.prefDatiUtenteGroup ).setVisibility( View.VISIBLE );
                ((Button) findView( R.id.datUtenteButton )).setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View view) { //mostro Dati Utente
                        // The user-data screen needs a logged-in user; otherwise the click starts
                        // the login flow instead and does not open the screen afterwards.
                        if(Credentials.hold()) {
                            Intent i = new Intent( APreferences.this, ADatiUtente.class );
                            startActivity( i );
                        } else {
                            Credentials.doLogin( APreferences.this);
                        }

                    }
                 });
            } // fine modulo datiutente

            final View prefBeaconGroup=findView( R.id.prefBeaconGroup );
            // The beacon section is shown only when LeggoBeacons has a beacon list; otherwise it
            // is hidden.
            if(LeggoBeacons.getBeacons()!=null){
                prefBeaconGroup.setVisibility( View.VISIBLE );
                final SharedPreferences prefs = Profile.getPreferences();
                CheckBox prefBeaconCheckNews=(CheckBox)findView(R.id.prefBeaconCheckNews);
                // Both beacon options default to true when the key has never been saved.
                prefBeaconCheckNews.setChecked(prefs.getBoolean("BEACON_AVVISI",true));
                prefBeaconCheckNews.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // commit writes the flag to storage synchronously on the UI thread before
                        // the listener returns.
                        prefs.edit().putBoolean( "BEACON_AVVISI", isChecked ).commit();
                    }
                });
                CheckBox prefBeaconCheckTitoli=(CheckBox)findView(R.id.prefBeaconCheckTitoli);
                prefBeaconCheckTitoli.setChecked(prefs.getBoolean("BEACON_TITOLI",true));
                prefBeaconCheckTitoli.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        prefs.edit().putBoolean( "BEACON_TITOLI", isChecked ).commit();
                    }
                });

            }else{
                prefBeaconGroup.setVisibility( View.GONE );
            }// fine modulo beacon

            // se il modulo necessario non c'è lo "azzero"
            if(Profile.isModActive(Profile.Module.CACHE)) {
                // The cache section, and its clear-data action, exist only when the CACHE module
                // is active.
                findView(R.id.prefCacheGroup).setVisibility(View.VISIBLE);
                ((Button) findView(R.id.cacheButton)).setOnClickListener( new View.OnClickListener() {
                                                                     @Override
                                                                     public void onClick(View v) {
                                                                         AlertDialog.Builder builder = new AlertDialog.Builder( APreferences.this );

                                                                         builder.setTitle( getString(R.string.cache_title) )
                                                                                 .setIcon( R.drawable.ic_launcher )
                                                                                 .setMessage( getString(R.string.cache_message))
                                                                                 .setPositiveButton( R.string.tutorial_ok, new DialogInterface.OnClickListener() {
                                                                                     public void onClick(DialogInterface dialog, int which) {
                                                                                         // Deletes every entry in the app data directory
                                                                                         // except "lib", then the cache directory, then
                                                                                         // closes the screen. The cache directory sits inside
                                                                                         // the data directory, so once the first step removes
                                                                                         // it, deleteCache finds no directory and does
                                                                                         // nothing.
                                                                                         clearApplicationData();
                                                                                        deleteCache( getApplicationContext() );
                                                                                        finish();
                                                                                     }

                                                                                 } );
                                                                         AlertDialog alert = builder.create();
                                                                         alert.show();

                                                                     }
                });

            }// fine modulo cache

            //Se il modulo necessario non c'è lo "azzero" e gestisco i bottoni con la visualizzazione del sito Html
            if((Profile.creditsHtml() != null && !Profile.creditsHtml().isEmpty())||(Profile.privacyHtml() != null && !Profile.privacyHtml().isEmpty())||(Profile.helpHtml() != null && !Profile.helpHtml().isEmpty()) )
            {
                // The info section is visible when at least one of help, credits or privacy HTML
                // is non-empty; below, each link is shown only when its own content is non-empty.
                findView( R.id.infoHtmlGroup ).setVisibility( View.VISIBLE );
                if (Profile.helpHtml() != null && !Profile.helpHtml().isEmpty()) {
                    TextView helpView = (TextView) findView(R.id.helpHtml);
                    helpView.setVisibility( View.VISIBLE );
                    helpView.setOnClickListener( new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent i = new Intent( APreferences.this, AHelpHtml.class );
                            startActivity( i );
                        }
                    } );
                }
                if(Profile.creditsHtml() != null && !Profile.creditsHtml().isEmpty()) {
                    TextView creditsView = (TextView) findView(R.id.creditsHtml);
                    creditsView.setVisibility( View.VISIBLE );
                    creditsView.setOnClickListener( new View.OnClickListener() {
                                                                         @Override
                                                                         public void onClick(View view) {
                                                                             Intent i = new Intent( APreferences.this, ACreditsHtml.class );
                                                                             startActivity( i );
                                                                         }
                                                                     } );
                }
                if(Profile.privacyHtml() != null && !Profile.privacyHtml().isEmpty()) {
                    TextView privacyView = (TextView) findView(R.id.privacyHtml);
                    privacyView.setVisibility( View.VISIBLE );
                    privacyView.setOnClickListener( new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent i = new Intent( APreferences.this, APrivacyHtml.class );
                            startActivity( i );
                        }
                    } );
                }
            }

            // The server link opens urlInfoServer in a browser when one is configured; with a
            // blank URL the link is hidden instead.
            if (Strings.isNotBlank( urlInfoServer ))
                cache.serverLink.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent( Intent.ACTION_VIEW );
                        i.setData( Uri.parse( urlInfoServer ) );
                        startActivity( i );
                    }
                } );
            else
                cache.serverLink.setVisibility( View.GONE );

        }

        // These last checks run only when a server description exists, because of the early return
        // above.
        if(Profile.isSingleLocalization())
            cache.localizationGroup.setVisibility( View.GONE );

        if(!Profile.isModActive( Module.RENTAL ))
            cache.credentialsGroup.setVisibility( View.GONE );

        // Passes the stored search filter to ASearchAdvanced.doSearchFilter; whatever filter its
        // callback returns is saved back into Preferences.
        prefSearchFilterPopulate();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState, PersistableBundle persistentState) {


        super.onPostCreate(savedInstanceState, persistentState);
    }

    @Override
    protected void onStart() {
        SharedPreferences prefs=Profile.getSession();
        super.onStart();
        // onStart runs again after onRestart, and the sections are still attached from the last
        // pass; clearing first avoids adding a view that already has a parent, which throws
        // IllegalStateException.
        rootLinearLayout.removeAllViews();
        String composizioneSettings=Profile.getSettingsComponents();
        if(composizioneSettings==null || composizioneSettings.isEmpty())
            composizioneSettings="auth,bibl,beacon,SEP,sito,info,tutorial,store,made";

        // Tokens are matched exactly and case-sensitively, and no whitespace is trimmed, so "auth,
        // bibl" turns " bibl" into an unknown token. Apart from "SEP", a token should appear once,
        // since the same view cannot be added twice.
        String[] components= composizioneSettings.split ( "," );
        //frammento con switch-case che compone la parte scorrevole di seguito alle librerie preferite
        for ( String sg : components ) {
            switch (sg) {
                case "auth":
                    rootLinearLayout.addView(credentialsGroup);
                    break;
                case "bibl":
                    rootLinearLayout.addView(localizationGroup);
                    // When the session flag singleLoc is true, the favourite-libraries group is
                    // left out and only the localization group is shown.
                    if(!prefs.getBoolean( "singleLoc", false ))
                        rootLinearLayout.addView(biblioPrefGroup);
                    break;
                case "beacon":
                    rootLinearLayout.addView(beaconGroup);
                    break;
                case "SEP":
                    LayoutInflater inflater = LayoutInflater.from( this);
                    // inflate with a root attaches a new divider to the container each time, so
                    // "SEP" may appear any number of times.
                    inflater.inflate(R.layout.divider, rootLinearLayout);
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
                case "cache":
                    rootLinearLayout.addView(cacheGroup);
                    break;
                case "store":
                    rootLinearLayout.addView(playStoreGroup);
                    break;
                case "made":
                    rootLinearLayout.addView(dMGroup);
                    break;
                case "situ":
                    rootLinearLayout.addView(situazioneGroup);
                    break;
                case "bib0":
                    rootLinearLayout.addView(listeGroup);
                    break;
                case "dati":
                    rootLinearLayout.addView(datiUtenteGroup);
                    break;
                case "sugg":
                    rootLinearLayout.addView(suggerimentiGroup);
                    break;
                    default:
                    // An unrecognised token adds nothing and is only logged, so the other sections
                    // still appear.
                    Log.wtf( "composePreferences", "Valore non riconosciuto");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Summary text is refreshed on every resume because the previous screen may have changed
        // the stored values.
        maxResPopulate(Preferences.getMaxRes());
        if (!Profile.isSingleLocalization())
            prefLibsPopulate(Preferences.getPrefLibs());
        // Keeps the credentials row in step with the login state, which login or logout in other
        // screens may have changed.
        if (Credentials.hold())
            cache.setCredentialsOFF(Credentials.getUsername());
        else
            cache.setCredentialsON();


    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Runs after onResume, so the favourite-libraries summary is recomputed even when the
        // single-localization check in onResume skipped it.
        prefLibsPopulate( Preferences.getPrefLibs() );
    }

    public void serverClick(View view) {
        // The clicked view's tag must hold the URL as a String; a tag of another type makes the
        // cast throw ClassCastException.
        String serverURL=(String)view.getTag();
        Intent i = new Intent( Intent.ACTION_VIEW );
        i.setData( Uri.parse( serverURL ) );
        startActivity( i );
    }

    private void maxResPopulate(int maxRes)
    {
        // Fills the NUM placeholder of pref_resultSize_text with the number, e.g. 50 yields the
        // template with "50" in place of NUM.
        String maxResStr = getString( R.string.pref_resultSize_text ).replace( "NUM", String.valueOf( maxRes ) );
    }

    /**
     * Visualizzo il dialog con cui l'utente seleziona il numero
     * di risultati al Lista
     * @param view
     */
    public void maxResClick(View view)
    {
        // The field starts with the stored maximum and accepts only digits through the number
        // input type.
        final AlertDialog.Builder builder = new AlertDialog.Builder( this );
        final EditText valueEditText = new EditText( this );
        int maxRes=Preferences.getMaxRes();
        valueEditText.setInputType( InputType.TYPE_CLASS_NUMBER );
        valueEditText.setText( String.valueOf( maxRes ) );

        builder.setView( valueEditText );
        builder.setNegativeButton( R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        } );
        builder.setPositiveButton( R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String newResString = valueEditText.getText().toString();
                // StringUtils.isNumeric rejects empty text and any sign or decimal point, so only
                // plain digits reach parsing.
                if( ! StringUtils.isNumeric( newResString ) ) return;
                int newRes;
                // Digits alone can still overflow int; e.g. "99999999999" passes isNumeric but
                // makes valueOf throw, and the value is then dropped without saving.
                try {
                    newRes = Integer.valueOf( newResString );
                } catch( NumberFormatException e ) {
                    return;
                }
                maxResPopulate(newRes);
                // The new value is saved only after it has parsed; the AlertDialog button closes
                // the dialog even on the early returns.
                Preferences.setMaxRes(newRes);
                dialog.dismiss();
            }
        } );
        builder.show();
        // Shows the keyboard right away so the number can be typed without tapping the field.
        showSoftKeyboard(valueEditText);
    }

    /**
     * Popolo il campo con la descrizione delle librerie preferite
     * scelte.
     * @param prefLibs
     */
    private void prefLibsPopulate(String[] prefLibs)
    {
        String prefLibsDS;

        // Null or empty gives the "no favourites" text, exactly one gives the single-library text,
        // and more fill NUM with the count, e.g. three libraries put "3" in place of NUM.
        if( prefLibs != null && prefLibs.length > 0 )
        {
            if( prefLibs.length == 1 )
                prefLibsDS = getString( R.string.pref_localization_bibDef_single );
            else
                prefLibsDS = getString( R.string.pref_localization_bibDef ).replace( "NUM", String.valueOf( prefLibs.length ) );
        }
        else
            prefLibsDS = getString( R.string.pref_localization_noBibDef );


        // cache is still null while PreferenceCache's constructor runs (it calls this method
        // through setCredentialsON), and again after onDestroy; the NullPointerException is caught
        // so those calls leave the text unchanged.
        try
        {
            cache.localizationDS.setText( prefLibsDS );
        }
        catch(NullPointerException e)
        {
            e.printStackTrace();
        }
    }

    private void prefSearchFilterPopulate()
    {
        ASearchAdvanced.doSearchFilter( Preferences.getSearchFilter(), this, new Callback<SearchFilter>() {
            @Override
            public void run(SearchFilter arg) {
                Preferences.setSearchFilter( arg );
            }
        } );
    }

    /**
     * Click sulla preferenza dell'utente relativa alle biblioteche che l'utente vuole selezionare
     * come preferite
     * @param view
     */
    public void prefLibsClick(View view)
    {
        // Request code 1 makes onActivityResult refresh the favourite-libraries summary when this
        // screen returns with any result except RESULT_CANCELED.
        Intent intentListPrefLibs = new Intent( APreferences.this, ALocFavourites.class );
        startActivityForResult( intentListPrefLibs, 1 );
    }


    /**
     * Click sulla scelta se filtrare la ricerca per le biblioteche preferite
     * o soltanto evidenziarle
     *
     * @param view
     */
    public void onPrefClick(View view)
    {
        RadioButton preferiteRicerca = (RadioButton)findViewById(R.id.preferiteRicerca);
        RadioButton preferiteEvidenzia = (RadioButton)findViewById(R.id.preferiteEvidenzia);
        // Check which radio button was clicked
        if(preferiteRicerca.isChecked()){
            Preferences.setFilterByPrefLibs(true);
        }else if(preferiteEvidenzia.isChecked()){
            Preferences.setFilterByPrefLibs(false);
        }

    }

    public void logoDMClick(View view)
    {
        try{
            // Uses the site URL from Profile when one is set, otherwise a fixed default address;
            // any exception while opening the first URL retries with that default.
            String urlSito = Profile.getUrlSitoRealizzatore();
            Uri url = null;

            if(urlSito != null && urlSito != "" )
                url = Uri.parse(urlSito);
            else
                url = Uri.parse("https://www.maker.example");
            Intent i = new Intent(Intent.ACTION_VIEW, url);
            startActivity(i);
        }
        catch(Exception e){
            Uri url =  Uri.parse("https://www.maker.example");
            Intent i = new Intent(Intent.ACTION_VIEW, url);
            startActivity(i);
        }
    }

    public void doBack(View view)
    {
        // Behaves exactly like the system back button.
        onBackPressed();
    }

    public void mostraUserData(View view){
        Intent intent = new Intent( APreferences.this, ADatiUtente.class );
        // Shares request code 1 with the favourites screen, so a non-cancelled return from the
        // user-data screen also refreshes the favourite-libraries summary.
        startActivityForResult( intent, 1 );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult( requestCode, resultCode, data );

        // A cancelled result changes nothing on screen for either request code.
        if( resultCode == RESULT_CANCELED ) return;

        switch( requestCode )
        {
            case 1:
                // Librerie preferite
                prefLibsPopulate(Preferences.getPrefLibs());
                break;

            // Request code 9 marks a finished login and switches the credentials row to the
            // logged-in username.
            case 9:
                // Credenziali
                cache.setCredentialsOFF( Credentials.getUsername() );
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy()
    {
        // Unregistering first means a late "biblio-sync" broadcast cannot arrive after the cache
        // is released.
        LocalBroadcastManager.getInstance( this ).unregisterReceiver( receiver );
        // Drops the cached view references before the field is nulled.
        cache.clean();
        cache = null;
        super.onDestroy();
    }

    /* metodo "shareApp"
    permette la condivisione del link di Play Store contestuale all'applicazione */
    public void shareApp(View view) {

        //Creo il link di Play Store in base al nome del package dell'applicazione
        String packageName = getPackageName();

        //Definisco il contenuto di ACTION_SEND
        Intent share = new Intent(Intent.ACTION_SEND);
        // Plain text with the app name as subject and the store page for this package as body; the
        // chooser is shown with an empty title.
        share.setType("text/plain");

        //Inserisco i dati da inviare
        share.putExtra(Intent.EXTRA_SUBJECT, getApplicationName( getApplication() ));
        share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + packageName);

        //Richiamare il nuovo intent
        startActivity(Intent.createChooser(share, ""));

    }

    /* Metodo "updatePrefLibsRadio"
    Imposta la selezione dei radio button delle biblioteche preferite sulla pagina di opzioni
    di ricerca
     */
    private void updatePrefLibsRadio()
    {
        RadioButton preferiteRicerca = (RadioButton)findViewById(R.id.preferiteRicerca);
        RadioButton preferiteEvidenzia = (RadioButton)findViewById(R.id.preferiteEvidenzia);
        // Unboxed for the if, so Preferences must return a non-null value. True checks the search
        // option, false the highlight option.
        Boolean filterByPrefLibs=Preferences.getFilterByPrefLibs();

        if(filterByPrefLibs){
            preferiteRicerca.setChecked(true);
        }else {
            preferiteEvidenzia.setChecked(true);
        }
    }

    public void rateApp(View view)
    {
        final String packageName = getPackageName();
        try {
            // Tries the store app's market scheme first; if no activity handles it, the same
            // details page opens in a browser.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException ignored) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    public static String getApplicationName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        // labelRes is zero when the label is declared as a literal string, so nonLocalizedLabel is
        // used then; otherwise the label resource is resolved for the current locale.
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
    }

    /**
     * Metodo che gestisce il click su Situazione
     * Se l'utente è autenticato apre i movimenti, altrimenti
     * avvia il login
     *
     * @param view
     */
    public void onSituazione(View view)
    {
        // A logged-in user goes straight to the movements screen; otherwise only the login flow
        // starts.
        if(Credentials.hold()){
            Intent intent = new Intent( this, AMovements.class );
            startActivity( intent );
        }else {
            Credentials.doLogin(this);
        }
    }

    public void onListe(View view)
        {
        // Without multi-login the local list decides: at least one entry opens AFavorites, an
        // empty list shows an alert.
        if (!Profile.getBibMultiLogin())
            {
            //la libreria è singola, vado alla Lista
            ListHelper listHelper=new ListHelper(this);
            try
                {
                //Se l'utente ha almeno un elemento nella lista dei preferiti visualizzo la lista dei preferiti
                if(listHelper.getList().size()>0)
                    {
                    Intent intent = new Intent(this, AFavorites.class);
                    startActivity(intent);
                    }
                else
                    Talk.alert(this, R.string.lsNoResults);
                }
            finally
                {
                // The helper is closed in finally, so it is released even if reading the list
                // throws.
                listHelper.close();
                }
            }
        else
            { //Le librerie sono più di una, vado a ABiblioMultiple
            // In multi-login mode a user who is not logged in gets no screen and no login prompt.
            if (Credentials.hold())
                {
                Intent intent = new Intent( this, ABiblioMultiple.class );
                startActivity( intent );
                }
            }
        }

    public void doSuggerimenti(View v)
    {
        // Suggestions need a logged-in user; otherwise the click starts the login flow.
        if(Credentials.hold()){
            Intent intent = new Intent( APreferences.this, ASuggestions.class);
            startActivity( intent );
        }else{
            Credentials.doLogin(this);
        }
    }


    public static WeakReference<Activity> getWActivity()
    {
        // Returns the reference set by the newest onCreate; get() yields null once that activity
        // has been collected, and the field is null until the first onCreate.
        return activityWeakReference;
    }

    /**
     * Inner class so its methods can call getString, prefLibsPopulate and the enclosing activity's
     * context; it holds the views whose text or listeners change with login state.
     */
    private class PreferenceCache
    {
        public RelativeLayout serverGroup;
        public TextView serverName;
        public TextView serverLink;

        public RelativeLayout localizationGroup;
        public TextView localizationDS;

        public RelativeLayout credentialsGroup;
        public TextView credentialsText;
        public Button credentialsButton;

        public RelativeLayout newsTypeGroup;
        public TextView newsTypeDS;

        /**
         * Releases the server, localization and credentials views so they are not reachable from
         * the cache once the activity is destroyed.
         */
        public void clean()
        {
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
         * Looks up the views in the activity's content, so it requires setContentView to have run,
         * then sets the credentials row from the current login state.
         */
        public PreferenceCache(final MSActivity activity)
        {
            this.serverGroup = (RelativeLayout) activity.findViewById( R.id.prefServerGroup );
            this.serverName = (TextView) activity.findViewById( R.id.prefServerName );
            this.serverLink =(TextView) activity.findViewById( R.id.prefServerLink );

            this.localizationGroup = (RelativeLayout) activity.findViewById( R.id.prefLocalizationsGroup );
            this.localizationDS = (TextView) activity.findViewById( R.id.prefLocalizationDS );

            this.credentialsGroup = (RelativeLayout) activity.findViewById( R.id.prefCredentialsGroup );
            this.credentialsText = (TextView) activity.findViewById( R.id.prefCredentials );
            this.credentialsButton = (Button) activity.findViewById( R.id.prefCredentialsButton );

            if(Credentials.hold())
                this.setCredentialsOFF( Credentials.getUsername() );
            else
                this.setCredentialsON();
        }

        private void setCredentialsON()
        {
            // Shows the logged-out text and turns the button into a login button.
            String text = getString( R.string.pref_credentials_noUsername );
            credentialsText.setText( text );

            credentialsButton.setText( R.string.pref_credentials_button );
            credentialsButton.setOnClickListener( new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Credentials.doLogin( APreferences.this );
                }
            } );

            // An empty array makes prefLibsPopulate show the "no favourites" text.
            prefLibsPopulate(new String[] {});
        }

        private void setCredentialsOFF(String username)
        {

            // The label and username are joined with one space, e.g. label "User:" and name
            // "mrossi" give "User: mrossi".
            final String text = getString( R.string.pref_credentials_ilTuoUtente );
            credentialsText.setText( text + " " + username );
            credentialsButton.setText( R.string.pref_remove_credentials_button );
            credentialsButton.setOnClickListener( new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The row switches to logged-out first, then the stored credentials are reset,
                    // then the notFirstLogin flag in AHome.syncPrefs is removed if present.
                    setCredentialsON();
                    Credentials.reset( APreferences.this );
                    if(AHome.syncPrefs.contains( "notFirstLogin" )){
                        AHome.syncPrefs.edit().remove( "notFirstLogin" ).apply();
                    }
                }
            } );
        }
    }

        /**
         * Deletes the app's cache directory recursively; a missing directory or any exception
         * leaves it as it is and returns quietly.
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
         * Deletes the children first, because File.delete only removes empty directories, and
         * stops at the first child that fails, leaving the directory in place.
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
            // For a plain file the loop is skipped and only the file itself is deleted.
            return dir.delete();
        }


        public void clearApplicationData() {
            File cache = getCacheDir();
            // The parent of the cache directory is the app's own data directory, so this walks
            // every top-level entry the app stores there.
            File appDir = new File(cache.getParent());
            if (appDir.exists()) {
                String[] children = appDir.list();
                for (String s : children) {
                    // "lib" is kept; every other entry, files and folders alike, is deleted
                    // recursively and logged, and individual failures are ignored.
                    if (!s.equals("lib")) {
                        deleteDir(new File(appDir, s));
                        Log.i("TAG", "**************** File /data/data/APP_PACKAGE/" + s + " DELETED *******************");
                    }
                }
            }
        }
        /**
         * Recursive delete with the same rules as deleteCacheDir: children first, false on the
         * first failure, then the entry itself.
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






}
