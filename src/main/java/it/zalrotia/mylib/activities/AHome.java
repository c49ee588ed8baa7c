/*
 * Runs the app's home screen. onCreate sets up the drawer, toolbar, FAB and a ViewPager whose
 * pages are named by the profile's "pagine" list, registers local broadcast receivers, starts
 * background loads, and rebuilds the navigation menu from Profile settings. The inner pager
 * adapter builds each page on demand; the "home" page is assembled by doBuildHomepage from the
 * profile's component list and tile array and kept in the static firstPageLayout. updateLoginData
 * fills the drawer header, card code and barcode from session preferences and restarts the
 * Messaggi task, which fetches messages off the main thread, caches them through store and fills
 * the messages area. Static fields expose the last created instance, its contexts and its
 * preference files to other classes.
 */
package it.zalrotia.mylib.activities;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Output;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.security.ProviderInstaller;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.google.zxing.oned.Code39Writer;

import it.zalrotia.andlib.DataHandler;
import it.zalrotia.andlib.SLog;
import it.zalrotia.andlib.util.Streams;
import it.zalrotia.mylib.R;
import it.zalrotia.mylib.activities.localization.ALocList;
import it.zalrotia.mylib.activities.localization.ALocListExpandable;
import it.zalrotia.mylib.activities.localization.ALocMapView;
import it.zalrotia.mylib.base.MSActivity;
import it.zalrotia.mylib.base.MSApplication;
import it.zalrotia.mylib.bean.Comunicazioni;
import it.zalrotia.mylib.bean.ComunicazioniBean;
import it.zalrotia.mylib.bean.SearchFilter;
import it.zalrotia.mylib.bean.SearchParams;
import it.zalrotia.mylib.bean.response.KOResponse;
import it.zalrotia.mylib.bean.response.Response;
import it.zalrotia.mylib.control.Credentials;
import it.zalrotia.mylib.control.EdicolaHandler;
import it.zalrotia.mylib.control.LibraryUserPrefs;
import it.zalrotia.mylib.control.ListHelper;
import it.zalrotia.mylib.control.Preferences;
import it.zalrotia.mylib.control.Profile;
import it.zalrotia.mylib.control.Talk;
import it.zalrotia.mylib.control.UserHandler;
import it.zalrotia.mylib.control.interactor.Interactor;
import it.zalrotia.mylib.fragments.FBacheca;
import it.zalrotia.mylib.fragments.FNewsBox;
import it.zalrotia.mylib.fragments.FShowCase;
import it.zalrotia.mylib.loaders.LNews;
import it.zalrotia.mylib.util.Network;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides being the home activity, the class is the drawer's item listener, a DataHandler whose
 * two callbacks have empty bodies, and the listener handed to ProviderInstaller in onCreate.
 */
public class AHome extends MSActivity implements
        NavigationView.OnNavigationItemSelectedListener,
        DataHandler<JSONObject>,
        ProviderInstaller.ProviderInstallListener {

    /**
     * Application context of the most recently created instance, set in onCreate; doBuildHomepage
     * inflates tile views through it rather than through the activity.
     */
    public static Context context;
    /**
     * The last AHome that ran onCreate; the drawer listener passes it to UserHandler and
     * promptReview launches the rating flow against it.
     */
    public static Activity activity;
    /**
     * Screen size in pixels, refreshed from the default display on every onStart.
     */
    static int width;
    static int height;
    /**
     * Private preference file "EDS"; when it holds any entry, the favourites drawer item and the
     * "liste" tile open the favourites screen even if the ListHelper list is empty.
     */
    public static SharedPreferences preferences;
    /**
     * Private preference file "SYNC"; it stores the "notFirstLogin" flag, so the first-login list
     * sync in receiverLogin runs once per installation data rather than once per launch.
     */
    public static SharedPreferences syncPrefs;
    /**
     * Created in onCreate for "login-event" broadcasts and unregistered in onDestroy; being
     * static, it is replaced by each new instance.
     */
    public static BroadcastReceiver receiverLogin;
    AsyncTask<Void, Void, Void> mRegisterTask;
    /**
     * Assigned in onCreate and fetched and activated again on every onPause.
     */
    public static FirebaseRemoteConfig mFirebaseRemoteConfig;
    /**
     * Handles "warning-event" broadcasts; it is registered in onCreate and onResume and removed in
     * onPause and onDestroy.
     */
    protected BroadcastReceiver receiverWarning;
    /**
     * Keeps the last dialog created by the warning receiver for a message that is not a connection
     * error.
     */
    static AlertDialog alert;
    public static SharedPreferences searchPrefs;
    /**
     * Reacts to "profileUpdate" broadcasts by reinitialising Profile; registered in onCreate and
     * removed in onDestroy.
     */
    protected BroadcastReceiver receiverProfileUpdate;
    /**
     * Every storage path is appended to the package name, so each package reads its own images,
     * for example "<package>/images/bg.png" for the home background.
     */
    private final static String FIREBASE_STORAGE_BG_PATH = "/images/bg.png";
    /**
     * Prefix for the extra button images; the button number and extension are appended, so extra1
     * loads "<package>/images/b1.png" and extra3 loads "<package>/images/b3.png".
     */
    private final static String FIREBASE_STORAGE_BB_PREFIX = "/images/b";
    private final static String FIREBASE_STORAGE_LOGO_HOME_PATH = "/images/logo_home.png";
    private final static String FIREBASE_STORAGE_BOTTOM_LOGO_PATH = "/images/bottom_logo.png";
    static boolean forceDarkMode = false;
    static boolean forceAvvisoImportante = false;

    /**
     * Returns the weak reference set in onCreate; it does not keep the activity alive, so get() on
     * it can return null once the activity has been collected.
     */
    public static WeakReference<android.app.Activity> getwActivity() {
        return wActivity;
    }

    private static WeakReference<android.app.Activity> wActivity;
    /**
     * Set when the tutorial dialog's OK button is pressed; being static and never saved, it
     * suppresses the tutorial only while the process lives, whereas the "TUTORIAL" session key
     * written by the skip button suppresses it permanently.
     */
    public static boolean tutorial = false;
    /**
     * Root view of the home page; doBuildHomepage overwrites it on every build and the pager
     * adapter returns it right after.
     */
    static ViewGroup firstPageLayout;
    /**
     * Page count computed once in onCreate from the profile's "pagine" list; the pager adapter's
     * getCount returns this value, so later profile changes do not change the count until the
     * activity is recreated.
     */
    protected int numberOfTabs;
    TabLayout tabLayout;
    ViewPager viewPager;
    /**
     * When true, onCreate skips the ViewPager and tab setup entirely; it starts false and is
     * changed only through the setLegacyHomepage methods.
     */
    private boolean legacyHomepage = false;

    @Override
    protected void onPause() {
        // Warning broadcasts are not received while the activity is paused; onResume registers the
        // receiver again.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.receiverWarning);
        mFirebaseRemoteConfig.fetchAndActivate();
        try {
            // Profile is reinitialised on every pause; a failure is only logged, so pausing
            // continues.
            Profile.init(getApplication());
        } catch (Exception e) {
            SLog.e("Error starting app", e);
        }
        super.onPause();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Runs on each user interaction and attaches new click handlers to the drawer header views
        // every time; if either view cannot be found, the resulting NullPointerException is caught
        // and printed.
        try {
            TextView loginButton;
            loginButton = findViewById(R.id.drawer_login);
            loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Guests start the login flow; logged-in users open preferences directly, with
                    // no further credential check in startIntent.
                    if (!Credentials.hold())
                        Credentials.doLogin(AHome.this);
                    else startIntent(APreferences.class, false);
                }
            });

            TextView account = findViewById(R.id.drawer_account);
            account.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For guests a tap on the account name does nothing.
                    if (Credentials.hold())
                        startIntent(APreferences.class, false);
                }
            });
        } catch (NullPointerException exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        // User data is refreshed through UserHandler each time the options menu opens, before the
        // framework handles the opening.
        new UserHandler(this).execute();
        return super.onMenuOpened(featureId, menu);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the forced day mode is already in place when AppCompat sets
        // up this activity.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO); //disabling dark mode
        super.onCreate(savedInstanceState);
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance(); //Recupero i custom parameters
        // The theme is applied after super.onCreate but before setContentView, so the layout
        // inflated below is styled with it.
        setTheme(R.style.AppTheme);
        // The static handles are filled before any receiver, thread or helper is created, because
        // those read AHome.activity, preferences, syncPrefs and context.
        activity = this;
        wActivity = new WeakReference<Activity>(activity);
        preferences = getSharedPreferences("EDS", MODE_PRIVATE);
        syncPrefs = getSharedPreferences("SYNC", MODE_PRIVATE);
        context = activity.getApplicationContext();
        View fab = findView(R.id.fab);
        // Requests an asynchronous security provider update; the outcome arrives later in
        // onProviderInstalled or onProviderInstallFailed.
        ProviderInstaller.installIfNeededAsync(getApplicationContext(), this);
        final SharedPreferences session = Profile.getSession();

        // The page count must be known before the pager adapter is created, since the adapter's
        // getCount returns this field.
        numberOfTabs = this.getNumberOfTabs();
        setContentView(R.layout.a_home);

        Profile.getHomeComponents();
        // Hiding the FAB and setting its 150 px bottom margin both sit in this try, so a missing
        // view or layout params of another type are caught and printed instead of stopping
        // onCreate.
        try {
            //Nascondo il FAB
            fab.setVisibility(View.GONE);

            //Imposto un margine dal bottone di layout
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) fab.getLayoutParams();
            params.bottomMargin = 150;


        } catch (Exception e) {
            e.printStackTrace();
        }

        // With a single page the tab strip is hidden and the pager keeps a 5 px bottom margin;
        // with two or more the strip is shown and the pager gets a 75 px bottom margin.
        if (!legacyHomepage) {
            viewPager = findViewById(R.id.viewpager);
            viewPager.setAdapter(new CustomPagerAdapter(this)); // Set adapter

            tabLayout = findViewById(R.id.tab_layout);

            RelativeLayout.LayoutParams layoutParameters =
                    (RelativeLayout.LayoutParams) viewPager.getLayoutParams();

            if (numberOfTabs == 1) {
                //Con una sola pagina nascondo i TAB
                tabLayout.setVisibility(View.GONE);

                layoutParameters.setMargins(0, 0, 0, 5);
            } else {
                tabLayout.setVisibility(View.VISIBLE);
                layoutParameters.setMargins(0, 0, 0, 75);
            }
            viewPager.setLayoutParams(layoutParameters);
            // Creates one tab per adapter page; the second argument makes the tab layout follow
            // later adapter changes.
            tabLayout.setupWithViewPager(viewPager, true);
            // Tab labels are blanked for up to three tabs, replacing the adapter's page titles;
            // requireNonNull throws if a tab the count promises is absent.
            Objects.requireNonNull(tabLayout.getTabAt(0)).setText("");
            if (numberOfTabs > 1)
                Objects.requireNonNull(tabLayout.getTabAt(1)).setText("");
            if (numberOfTabs > 2)
                Objects.requireNonNull(tabLayout.getTabAt(2)).setText("");
        }
        // On a login broadcast the header and card views are refreshed; if credentials are held
        // and "notFirstLogin" is missing from the SYNC file, syncListe runs with the launch intent
        // and the flag is written, so later logins skip the sync.
        receiverLogin = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                AHome.this.updateLoginData(true);
                //per prendere le liste al primo login
                if (Credentials.hold()) {
                    if (!syncPrefs.contains("notFirstLogin")) {
                        syncListe(getIntent());
                        syncPrefs.edit().putBoolean("notFirstLogin", true).apply();
                    }
                }
            }
        };
        // Stays registered for the whole lifetime of the activity, until onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiverLogin, new IntentFilter("login-event"));

        // The library preference merge runs on its own thread and nothing waits for it, so code
        // below must not rely on the merge having finished.
        Thread libUserPrefThread = new Thread(new Runnable() {
            @Override
            public void run() {
                LibraryUserPrefs.mergeRemoteWithLocalLibs();
            }
        });
        libUserPrefThread.start();

        // An intent carrying "cd" is acted on only when the code equals "error.authentication.ko",
        // which resets credentials and shows an invalid-credentials alert; any other code is
        // ignored. Without "cd", a null message or the connection-error text becomes a long toast,
        // and any other text opens a warning dialog stored in the static alert.
        this.receiverWarning = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String message = intent.getStringExtra("msg");

                if (intent.hasExtra("cd")) {
                    if (
                            Objects.equals(intent.getStringExtra("cd"), "error.authentication.ko")
                    ) {
                        Credentials.reset(AHome.this);
                        Talk.alert(AHome.this, R.string.credenziali_non_valide);
                    }
                } else {
                    if (message == null || message.equals(getString(R.string.connectionError))) {
                        Talk.lToast(AHome.this, R.string.connectionError);
                    } else {
                        AlertDialog.Builder ab = new AlertDialog.Builder(AHome.this);
                        ab.setTitle(R.string.warning).setMessage(message);
                        alert = ab.create();
                        alert.show();
                    }
                }
            }
        };
        // Registered here and re-registered in onResume after an unregister, so the receiver is
        // held once at a time.
        LocalBroadcastManager.getInstance(this).registerReceiver(
                this.receiverWarning,
                new IntentFilter("warning-event")
        );

        // Replaces the main thread's policy with one built only with permitNetwork, so network
        // access on this thread is not flagged from here on; it is set before the Profile.init
        // call below.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitNetwork().build();
        StrictMode.setThreadPolicy(policy);
        // A failing Profile.init is logged and startup continues with whatever state Profile has.
        try {
            Profile.init(this.getApplication());
        } catch (Exception e) {
            SLog.e("Error starting app", e);
        }
        //azzero i timestamp degli ultimi controlli
        session.edit().putLong("profile_last_check", 0)
                .putLong("locs_last_check", 0).apply();

        // With the messages module active, ALoginSOL.register is called with a null first argument
        // on every creation of this activity.
        if (Profile.isModActive(Profile.Module.COMUNICAZIONI)) {
            ALoginSOL.register(null, this);
        }
        // Logs a select-content analytics event with item id "launch" each time the activity is
        // created.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "launch");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Pagina iniziale");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "text");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

        // Subscribes to the "PUSH_RC" topic on every creation; repeated subscriptions to the same
        // topic are accepted by the messaging library.
        FirebaseMessaging.getInstance().subscribeToTopic("PUSH_RC");

        // loadProprietari runs on its own thread and its only output is the "jProprietari" session
        // entry, so nothing on screen waits for it.
        Thread proprietarithread = new Thread(new Runnable() {
            @Override
            public void run() {
                loadProprietari();
            }
        });
        proprietarithread.start();

        //creo un ricevitore per l'update di Profile
        this.receiverProfileUpdate = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Each "profileUpdate" broadcast reinitialises Profile and, when Profile reports a
                // non-empty maintenance text, shows it in a dialog whose OK button only closes it.
                try {
                    Profile.init(AHome.this.getApplication());
                } catch (Exception e) {
                    SLog.e("Error Profile init", e);
                }

                if (Profile.manutenzione() != null && !Profile.manutenzione().isEmpty()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(AHome.this);
                    builder.setTitle(R.string.manutTitle)
                            .setIcon(R.drawable.ic_launcher)
                            .setMessage(Profile.manutenzione())
                            .setPositiveButton(R.string.tutorial_ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            }
        };
        // Stays registered until onDestroy, so profile updates are handled even while the activity
        // is paused.
        LocalBroadcastManager.getInstance(this).registerReceiver(
                this.receiverProfileUpdate,
                new IntentFilter("profileUpdate")
        );

        // Message broadcasts named "messaggio" are shown as dialogs by mHandleMessageReceiver
        // until onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(mHandleMessageReceiver, new IntentFilter("messaggio"));

        Preferences.clearMaxRes();

        // A user refresh at start happens only when credentials are already held; guests are
        // refreshed later by the drawer and menu listeners.
        if (Credentials.hold()) {
            new UserHandler(this).execute();
        }

        // The toolbar must become the action bar before the drawer toggle below is built with it.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Before each search the filter is cleared and then restored from the session's
        // "PREF_FILTERS" entry, so a filter left from an earlier search never carries over when
        // nothing is saved. onStart later sets its own listener on the FAB it finds, replacing
        // this one on that view.
        if (fab != null) {
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //Caricare i filtri da SessioneSP

                    Preferences.setSearchFilter(null);
                    if (session.contains("PREF_FILTERS")) {
                        String filters = session.getString("PREF_FILTERS", null);
                        Preferences.setSearchFilter(new SearchFilter(filters));
                    }

                    if (Profile.isModActive(Profile.Module.ESPLORA)) {
                        Intent intent = new Intent(AHome.this, AEsplora.class);
                        startActivity(intent);
                    } else {
                        onSearchRequested();
                    }
                }
            });
        }

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(AHome.this);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle listens to the drawer and syncState aligns the toolbar icon with the drawer's
        // current open or closed state.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
        // Quando apro il drawer
        drawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                // Every drawer opening refreshes the user through UserHandler, using the static
                // activity.
                super.onDrawerOpened(drawerView);
                new UserHandler(activity).execute();
            }
        });

        Intent intent = getIntent();
        String action = intent.getAction();
        Uri data = intent.getData();
        if (data != null) {
            //If OAuth Registration return registerOAuth2Login
            if (data.getScheme().equals(Profile.getOAuthRedirectScheme()) ||
                    (data.getScheme() + "://" + data.getHost() + data.getPath()).equals(Profile.getOAuthRedirectUri()))
                Credentials.registerOAuth2Login(this, data);
            else {
                // Example: for a URI ending in "?idopac=123&a=b", the text after "idopac=" (7
                // characters) is "123&a=b", it is cut at the first "&" to "123", and a search for
                // "idOpac:123" starts. URIs without "idopac=" are ignored.
                String strScanned = data.toString();
                if (strScanned.contains("idopac=")) {
                    // NDEF Scan action
                    String id_opac = strScanned.substring(strScanned.indexOf("idopac=") + 7);
                    if (id_opac.contains("&")) {
                        id_opac = id_opac.substring(0, id_opac.indexOf("&"));
                    }
                    intent = new Intent(this, ASearchResult.class);
                    intent.setAction(Intent.ACTION_SEARCH);
                    intent.putExtra(SearchManager.QUERY, "idOpac:" + id_opac);

                    startActivity(intent);
                }
            }
        }

        // Any exception from starting the news loader is swallowed, so it cannot abort onCreate.
        try {
            new LNews(this).startLoading();
        } catch (Exception e) {
        }

        // The messages fetch and the menu build come last, after the layout, receivers and
        // Profile.init above are in place.
        new Messaggi().execute();
        doBuildMenu();
    }

    /**
     * Fetches messages with the stored credentials in the background, caches them through store,
     * then on the main thread fills the messages area with the first unread message's short text
     * and an unread badge. A fresh instance runs from onCreate and from every updateLoginData
     * call.
     */
    private class Messaggi extends AsyncTask<Void, Void, ComunicazioniBean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ComunicazioniBean doInBackground(Void... params) {
            try {
                Uri.Builder ub = new Uri.Builder();
                // Credentials.get must add the credentials to the builder; when it cannot, nothing
                // is requested and null is returned, which onPostExecute shows as no messages.
                if (!Credentials.get(ub)) return null;
                ub.appendQueryParameter("ac", "getPDAMessage");
                // A KOResponse is logged with its return code and treated as no data.
                Response response = Interactor.getNewSSL(ub, AHome.this);
                if (response instanceof KOResponse) {
                    SLog.e("JSON Error " + response.getReturnCode());
                    return null;
                }
                JSONObject json = response.getContent();
                ComunicazioniBean comunicazioniBean = new ComunicazioniBean(json);
                // If store throws, for example because the old cache file cannot be deleted, the
                // catch below logs it and the task returns null even though the response was
                // parsed.
                store(comunicazioniBean);
                return comunicazioniBean;
            } catch (Exception e) {
                SLog.e("Error fetching comunicazioni bean", e);
            }

            return null;
        }

        @Override
        protected void onPostExecute(ComunicazioniBean res) {
            String ultimoMessaggio = null;
            int contaNonLetti = 0;
            try {
                // A null result, a null list and an empty list all end with no preview and a zero
                // count.
                if (res == null || res.getComunicazioni() == null || res.getComunicazioni().isEmpty()) {
                    ultimoMessaggio = null;
                } else {
                    //Cerco se ho messaggi non letti
                    Iterator itMessaggi = res.getComunicazioni().iterator();
                    // A message counts as unread when getDsStato equals "N" in any letter case,
                    // and the first unread one in list order gives the preview; states "N", "S",
                    // "n" give a count of 2 and the first message's short text.
                    while (itMessaggi.hasNext()) {
                        Comunicazioni messaggio = (Comunicazioni) itMessaggi.next();
                        if (messaggio.getDsStato().equalsIgnoreCase("N")) {
                            contaNonLetti++;
                            if (ultimoMessaggio == null)
                                ultimoMessaggio = messaggio.getDsBreve();
                        }
                    }
                }
                // These views are looked up on the activity, so if the home page is not attached
                // yet they are null and the NullPointerException is caught at the end of this
                // method.
                TextView titolo = (TextView) findViewById(R.id.titolo_comunicazioni);
                TextView messaggio = (TextView) findViewById(R.id.ultimo_messaggio);
                TextView bollino = (TextView) findViewById(R.id.text_bollino);
                View areaComunicazioni = findViewById(R.id.area_comunicazioni);
                messaggio.setText(ultimoMessaggio);

                // With no unread preview the text is chosen in this order: offline, guest, logged
                // in with nothing new. The offline branch returns at once, so click handlers and
                // the badge keep their previous state.
                if (ultimoMessaggio == null) {
                    //Non ho nessun messaggio, invito a loggarsi
                    if (!Network.checkStatus(AHome.this)) {
                        messaggio.setText(getString(R.string.noConnectionShort));
                        return;
                    } else if (!Credentials.hold()) {
                        messaggio.setText(getString(R.string.loggati));
                        areaComunicazioni.setContentDescription(getString(R.string.loggati));
                    } else {
                        messaggio.setText(getString(R.string.no_nuovi_messaggi));
                        areaComunicazioni.setContentDescription(getString(R.string.no_nuovi_messaggi));
                    }
                    titolo.setVisibility(View.GONE);
                } else {
                    titolo.setVisibility(View.VISIBLE);
                }

                // Both the title and the preview open the messages screen through startIntent with
                // forceLogin, so guests are sent to login instead.
                View.OnClickListener apriComunicazioni = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startIntent(AComunicazioni.class, true);
                    }
                };

                titolo.setOnClickListener(apriComunicazioni);
                messaggio.setOnClickListener(apriComunicazioni);

                // The badge shows the count as text, e.g. "3", and the area's accessibility
                // description is rebuilt from the desc_nuovi_messaggi format with the same number.
                if (contaNonLetti > 0) {
                    bollino.setText("" + contaNonLetti);
                    bollino.setVisibility(View.VISIBLE);
                    //Aggiungo il contentDescription alla riga del messaggio
                    areaComunicazioni.setContentDescription(String.format(getString(R.string.desc_nuovi_messaggi), contaNonLetti));

                    // From API 26 a low-importance channel with badges enabled is created each
                    // time; creating a channel whose id already exists does not add a second one.
                    // A notification carrying the unread count is then built with that channel.
                    if (Build.VERSION.SDK_INT >= 26) {
                        String CHANNEL_ID = "my_channel_02";
                        CharSequence name = "Notifiche";
                        String Description = "Notifiche";
                        int importance = NotificationManager.IMPORTANCE_LOW;
                        NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
                        mChannel.setDescription(Description);
                        mChannel.setShowBadge(true);

                        NotificationManager nm = getSystemService(NotificationManager.class);
                        nm.createNotificationChannel(mChannel);

                        new NotificationCompat.Builder(AHome.this, mChannel.getId())
                                .setContentTitle(getString(R.string.nuovi_messaggi))
                                .setContentText(String.format(getString(R.string.hai_ricevuto_x_messaggi), contaNonLetti))
                                .setSmallIcon(R.drawable.ic_stat_gcm)
                                .setNumber(contaNonLetti)
                                .build();

                        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(AHome.this);
                    }
                } else {
                    bollino.setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onProviderInstalled() {

    }

    @Override
    public void onProviderInstallFailed(int errorCode, Intent recoveryIntent) {
        // Only errors the user can resolve get the Play services dialog, opened with request code
        // 1; other error codes are ignored here, and cancelling the dialog does nothing.
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        if (availability.isUserResolvableError(errorCode)) {
            // Recoverable error. Show a dialog prompting the user to
            // install/update/enable Google Play services.
            availability.showErrorDialogFragment(
                    this,
                    errorCode,
                    1,
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // The user chose not to take the recovery action
                        }
                    });
        }
    }

    /**
     * Pages at positions 0 and 1 refresh login data when the adapter creates them; any other
     * position does nothing.
     */
    protected void activateTab(int position) {

        if (position == 0) {
            updateLoginData(false);
        }

        if (position == 1) {
            updateLoginData(false);
        }
    }

    /**
     * Restarts Messaggi, sets the drawer header texts and fills the card code, card barcode and
     * codice fiscale views from session strings. The views are found on the activity, so a pager
     * page must already be attached for its views to be filled; any exception, such as a missing
     * navigation header view, is caught and printed.
     */
    protected void updateLoginData(boolean onlogin) {
        try {
            new Messaggi().execute();
            NavigationView navigationView = findViewById(R.id.nav_view);
            View nav_header_view = navigationView.getHeaderView(0);
            TextView drawer_login = nav_header_view.findViewById(R.id.drawer_login);
            TextView drawer_account = nav_header_view.findViewById(R.id.drawer_account);

            SharedPreferences session = Profile.getSession();

            // Missing session keys read as empty strings, never null.
            String user_card_altrocodice = session.getString("user_card_altrocodice", "");
            String user_codice_fiscale = session.getString("user_codice_fiscale", "");
            String user_card_name = session.getString("user_card_name", "");
            String user_card_code = session.getString("user_card_code", "");
            String user_card_number = session.getString("user_card_number", "");
            String user_name = session.getString("user_name_displayed", "");

            TextView card_code = (TextView) findViewById(R.id.card_code);

            // The card code view exists only on pages whose layout contains it; where it is absent
            // the card parts below are skipped.
            if (card_code != null) {
                card_code.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!Credentials.hold()) {
                            Credentials.doLogin(AHome.this);
                        } else {
                            Intent prefs = new Intent(AHome.this, APreferences.class);
                            startIntent(APreferences.class, false);
                        }
                    }
                });
                card_code.setVisibility(View.VISIBLE);
            }

            if (Credentials.hold()) {
                user_name = session.getString("user_name_displayed", "");
                drawer_login.setText(getString(R.string.benvenuto));
                drawer_account.setText(user_name);
                if (card_code != null) {
                    // Profile.fieldToUse selects the identifier shown: "altroCodice" uses
                    // user_card_altrocodice, "username" uses user_card_code and any other value
                    // uses user_card_number; the barcode below repeats the same choice so text and
                    // image agree.
                    if (Profile.fieldToUse().equals("altroCodice")) {
                        card_code.setText(user_card_altrocodice);
                    } else if (Profile.fieldToUse().equals("username")) {
                        card_code.setText(user_card_code);
                    } else {
                        card_code.setText(user_card_number);
                    }
                }
                //Genero in locale il codice a barre della tessera
                ImageView card_image = findViewById(R.id.card_image);
                if (card_image != null) {
                    Bitmap tessera;
                    if (Profile.fieldToUse().equals("altroCodice")) {
                        tessera = encodeAsBitmap(user_card_altrocodice);
                    } else if (Profile.fieldToUse().equals("username")) {
                        tessera = encodeAsBitmap(user_card_code);
                    } else {
                        tessera = encodeAsBitmap(user_card_number);
                    }

                    // A null bitmap, from an empty value or a failed encoding, leaves whatever
                    // image the view already showed.
                    if (tessera != null) {
                        card_image.setImageBitmap(tessera);
                    }

                    // The codice fiscale text and barcode appear only when the session value is
                    // non-empty and the profile enables them; otherwise both views are hidden.
                    if (!user_codice_fiscale.isEmpty() && Profile.showCodiceFiscale()) {
                        ImageView img_codiceFiscale = findViewById(R.id.codice_fiscale_image);
                        TextView text_codiceFiscale = findViewById(R.id.codice_fiscale_text);
                        text_codiceFiscale.setText(user_codice_fiscale);
                        Bitmap codiceFiscale = encodeAsBitmap(user_codice_fiscale);
                        if (codiceFiscale != null) {
                            img_codiceFiscale.setImageBitmap(codiceFiscale);
                        }
                        findViewById(R.id.codice_fiscale_image).setVisibility(View.VISIBLE);
                        findViewById(R.id.codice_fiscale_text).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.codice_fiscale_image).setVisibility(View.GONE);
                        findViewById(R.id.codice_fiscale_text).setVisibility(View.GONE);
                    }
                }
            } else {
                // Guests see the guest label in the header and card code; the card image is
                // cleared and both codice fiscale views hidden, but only when the card image view
                // is present.
                drawer_login.setText(getString(R.string.ospite));
                drawer_account.setText("");
                if (card_code != null) {
                    card_code.setText(getString(R.string.ospite));
                }
                if (findViewById(R.id.card_image) != null) {
                    ((ImageView) findViewById(R.id.card_image)).setImageDrawable(null);
                    findViewById(R.id.codice_fiscale_image).setVisibility(View.GONE);
                    findViewById(R.id.codice_fiscale_text).setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Renders str as a Code 39 barcode sized from the screen width: on a 1080 px wide display it
     * requests 1080 * 10 / 9 = 1200 px width and 1080 / 3 = 360 px height. Each set matrix cell
     * becomes opaque black and each clear one opaque white. Returns null when str is null or when
     * encoding or bitmap creation throws; the exception is logged under the "Tessera" tag.
     */
    public Bitmap encodeAsBitmap(String str) {
        Bitmap bitmap = null;
        BitMatrix result;
        int WHITE = 0xFFFFFFFF;
        int BLACK = 0xFF000000;

        try {
            if (str != null && str != "") {

                Point size_disp = new Point();
                getWindowManager().getDefaultDisplay().getSize(size_disp);
                int size_x = size_disp.x / 3; //Altezza: un terzo della larghezza dello schermo
                int size_y = size_disp.x * 10 / 9; //Larghezza: 10/9 della larghezza dello schermo

                Code39Writer writer = new Code39Writer();
                result = writer.encode(str,
                        BarcodeFormat.CODE_39,
                        size_y, size_x, null);
                // The matrix may differ from the requested size, so its own width and height are
                // used for the pixel array and the bitmap.
                int w = result.getWidth();
                int h = result.getHeight();
                int[] pixels = new int[w * h];
                for (int y = 0; y < h; y++) {
                    // Pixels are stored row by row at index y * w + x, which matches the stride w
                    // passed to setPixels below.
                    int offset = y * w;
                    for (int x = 0; x < w; x++) {
                        pixels[offset + x] = result.get(x, y) ? BLACK : WHITE;
                    }
                }
                bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
            }
        } catch (Exception e) {
            Log.e("Tessera", "Errore generazione immagine tessera", e);
        }
        return bitmap;
    }

    @Override
    public void cancel(Exception e) {

    }

    @Override
    public void receive(JSONObject res) {
    }

    @Override
    protected void onResume() {
        updateLoginData(false);
        super.onResume();
        // Unregistering first means the receiver is held once after resume, whether or not onPause
        // removed it earlier.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.receiverWarning);
        LocalBroadcastManager.getInstance(this).registerReceiver(this.receiverWarning, new IntentFilter("warning-event"));
        // A non-empty important message is shown in its box with a layout transition whose
        // disappearing animation is turned off; a null or empty text hides the box. A missing box
        // view makes the lookup null and the exception is printed.
        try {//Gestisco il messaggio in evidenza
            String testo = Profile.getMessaggioImportante();
            if (testo != null && !testo.isEmpty()) {
                ViewGroup contenitoreMessaggioImportante = (ViewGroup) findViewById(R.id.messaggio_importante_box);
                TextView titolo = (TextView) findViewById(R.id.messaggio_importante_testo);
                LayoutTransition layoutTransition = new LayoutTransition();
                layoutTransition.disableTransitionType(LayoutTransition.DISAPPEARING);
                contenitoreMessaggioImportante.setLayoutTransition(layoutTransition);
                // Imposto il testo del messaggio
                titolo.setText(testo);
                //Visualizzo il messaggio in evidenza
                contenitoreMessaggioImportante.setVisibility(View.VISIBLE);

            } else {
                //Nascondo il messaggio in evidenza
                ViewGroup contenitoreMessaggioImportante = (ViewGroup) findViewById(R.id.messaggio_importante_box);
                contenitoreMessaggioImportante.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Aggiorno le info utente
        updateLoginData(false);
    }


    @Override
    public void onBackPressed() {
        // An open drawer is closed by Back; only with the drawer closed does Back reach the
        // default handling.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        if (!Profile.isMenuDestroDisattivato()) {
            getMenuInflater().inflate(R.menu.ahome, menu);
        }

        // Returns true in both cases; when the profile turns the right-hand menu off, no items are
        // inflated.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The settings item opens preferences, and every item, handled or not, is then passed to
        // super.
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            Intent prefs = new Intent(this, APreferences.class);
            startActivity(prefs);
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Starts the given activity directly when forceLogin is false or credentials are held;
     * otherwise it starts the login flow instead and does not open the requested activity
     * afterwards.
     */
    public void startIntent(Class activity, boolean forceLogin) {
        if (!forceLogin || Credentials.hold()) {
            Intent intent = new Intent(this, activity);
            startActivity(intent);
        } else {
            Credentials.doLogin(this);
        }
    }


    /**
     * Requests the owner list with the stored credentials and saves the JSON text in the session
     * under "jProprietari". It returns without writing when credentials cannot be added or are not
     * held, on a null or KO response, and when the content is null or "{}", so an earlier saved
     * list is kept in those cases.
     */
    private void loadProprietari() {
        Response r;
        Uri.Builder ub = new Uri.Builder();
        ub.appendQueryParameter("ac", "listaProprietari");
        boolean g = Credentials.get(ub);
        if (!g) return;
        if (!Credentials.hold()) return;
        r = Interactor.getNewSSL(ub, null);

        if (r == null) return;

        if (!(r instanceof KOResponse)) {
            JSONObject json = r.getContent();
            if (json != null && !json.toString().equalsIgnoreCase("{}") && !json.toString().isEmpty()) {
                Profile.getSession().edit().putString("jProprietari", json.toString()).apply();
            }
        }
    }

    /**
     * Builds the named search from the view's tag and content description joined by "$": tag "A"
     * and description "B" give "A$B". Both must be Strings, or the casts throw.
     */
    public void doCustomizedSearch(View v) {
        String queryData = MessageFormat.format("{0}${1}", (String) v.getTag(), (String) v.getContentDescription());
        doNamedSearch(queryData);
    }


    /**
     * Clears any active filter, then opens the search results with the name in the "NAMEDSEARCH"
     * extra and the "SORTING" extra set to 3.
     */
    public void doNamedSearch(String s) {
        Preferences.setSearchFilter(null);

        Intent intentSearch = new Intent(this, ASearchResult.class);
        intentSearch.setAction(Intent.ACTION_SEARCH);
        intentSearch.putExtra("SORTING", 3);
        intentSearch.putExtra("NAMEDSEARCH", s);

        startActivity(intentSearch);
    }

    /**
     * Sets a filter of "###" followed by the name, e.g. "abc" gives "###abc", but a saved
     * "PREF_FILTERS" entry replaces it before the search opens.
     */
    public void doSearchFascia(String name) {
        Preferences.setSearchFilter(null);
        Preferences.setSearchFilter(new SearchFilter("###" + name));
        //Carico i filtri da SessioneSP
        SharedPreferences session = Profile.getSession();
        if (session.contains("PREF_FILTERS")) {
            Preferences.setSearchFilter(new SearchFilter(session.getString("PREF_FILTERS", null)));
        }
        onSearchRequested();
    }

    /**
     * The view's tag must be a String URL; it is opened through openURL.
     */
    public void goToUrl(View v) {
        openURL((String) v.getTag());
    }

    /**
     * Hands the parsed URL to whatever app handles ACTION_VIEW; when no app does, startActivity
     * throws ActivityNotFoundException.
     */
    public void openURL(String url) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse(url));
        startActivity(browserIntent);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }


    /**
     * Shows the text of each "messaggio" broadcast in a dialog; "Apri" opens the messages screen
     * and "OK" only closes the dialog. Registered in onCreate and removed in onDestroy.
     */
    private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AlertDialog.Builder builder = new AlertDialog.Builder(AHome.this);

            builder.setTitle(R.string.messaggi)
                    .setIcon(R.drawable.ic_stat_gcm)
                    .setMessage(intent.getStringExtra("messaggio"))
                    .setPositiveButton("Apri", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Intent i = new Intent(getApplicationContext(), AComunicazioni.class);
                            startActivity(i);
                        }
                    })
                    .setNegativeButton("OK", null);
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    };

    /**
     * Logs an analytics event with this activity's local class name, then opens the platform
     * search with an eBook filter (description "EBook", query "TDOC:eBook") that is both stored in
     * Preferences and passed as the search's app data bundle.
     */
    public void doEbook() {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "activity_launched");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, getLocalClassName());
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "text");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);


        SearchParams searchParams = new SearchParams();
        SearchFilter searchFilter = new SearchFilter();
        searchFilter.setDs("EBook");
        searchFilter.setQuery("TDOC:eBook");
        searchParams.setSearchFilter(searchFilter);

        Preferences.setSearchFilter(searchFilter);
        startSearch(null, false, searchParams.toBundle(), false);
    }

    /**
     * Most branches test the module flag before the id, so tapping an item whose module is off
     * matches no branch and only closes the drawer. Screens that need an account open only when
     * credentials are held, otherwise login starts. The drawer is closed and true returned for
     * every item.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        if (Credentials.hold()) {
            new UserHandler(this).execute();
        }
        int id = item.getItemId();

        // Search clears the filter, restores saved "PREF_FILTERS", then opens the explore screen
        // when that module is on, otherwise the platform search.
        if (id == R.id.nav_ricerca) {
            Preferences.setSearchFilter(null);
            //Carico i filtri da SessioneSP
            SharedPreferences session = Profile.getSession();
            if (session.contains("PREF_FILTERS")) {
                Preferences.setSearchFilter(new SearchFilter(session.getString("PREF_FILTERS", null)));
            }
            if (Profile.isModActive(Profile.Module.ESPLORA)) {
                startActivity(new Intent(this, AEsplora.class));
            } else {
                onSearchRequested();
            }
        } else if (Profile.isModActive(Profile.Module.SEARCH_EBOOK) && id == R.id.nav_ebook) {
            doEbook();

        } else if (Profile.isModActive(Profile.Module.BARCODE) && id == R.id.nav_scan) {
            doBarcode(null);
        } else if (Profile.isModActive(Profile.Module.NEWS) && id == R.id.nav_news) {
            startActivity(new Intent(this, ANewsList.class));
        } else if (
                id == R.id.nav_biblio
        ) {
            Class activity;

            // Maps "locationsystems" to the expandable list and "locationsmaps" to the map; any
            // other value, and a null mode, open the plain list.
            if (Profile.bibliotecheUsemode() != null) {
                switch (Profile.bibliotecheUsemode()) {
                    case "locationsystems":
                        activity = ALocListExpandable.class;
                        break;
                    case "locationsmaps":
                        activity = ALocMapView.class;
                        break;
                    case "locations":
                        activity = ALocList.class;
                        break;
                    default:
                        activity = ALocList.class;
                }
            } else activity = ALocList.class;

            startActivity(new Intent(this, activity));
        } else if (id == R.id.nav_menudue) {
            // The item is visible only when linkMenuDue is non-null, as set in doBuildMenu, so the
            // link is parsed and opened directly here.
            Uri menudue = Uri.parse(Profile.linkMenuDue());
            startActivity(new Intent(Intent.ACTION_VIEW, menudue));
        } else if (Profile.isModActive(Profile.Module.AREAPERSONALE) && id == R.id.nav_areaPersonale) {
            if (Credentials.hold())
                startActivity(new Intent(this, APersonalArea.class));
            else Credentials.doLogin(this);
        } else if (Profile.isModActive(Profile.Module.EDICOLA) && id == R.id.nav_edi) {
            // The newsstand and blogs items share EdicolaHandler; the third argument is null for
            // the newsstand and "blogs" for blogs.
            if (Credentials.hold())
                new EdicolaHandler(this, this, null).execute();
            else Credentials.doLogin(this);
        } else if (Profile.isModActive(Profile.Module.BLOG) && id == R.id.nav_blogs) {
            if (Credentials.hold())
                new EdicolaHandler(this, this, "blogs").execute();
            else Credentials.doLogin(this);
        } else if (Profile.isModActive(Profile.Module.PRENOEVENTI) && id == R.id.nav_eventiPreno) {
            if (Credentials.hold())
                startActivity(new Intent(this, AEventiList.class));
            else Credentials.doLogin(this);
        } else if (id == R.id.nav_movements) {
            // The movements item has no module check here, unlike its visibility in doBuildMenu,
            // which depends on the READERSITUATION module.
            startActivity(new Intent(this, AMovements.class));
        } else if (Profile.isModActive(Profile.Module.HISTORICALSITUATION) && id == R.id.nav_storici) {
            if (Credentials.hold())
                startActivity(new Intent(this, AStorico.class));
            else Credentials.doLogin(this);
        } else if (Profile.isModActive(Profile.Module.SUGGESTIONS) && id == R.id.nav_sugg) {
            startActivity(new Intent(this, ASuggestions.class));
        } else if (Profile.isModActive(Profile.Module.CHIEDI) && id == R.id.nav_chiedi) {
            gotoChiedi();

        } else if (id == R.id.nav_contattaci && Profile.emailContattaci() != null) {
            // Composes an email through ACTION_SENDTO with a "mailto:" URI built from the contact
            // address, repeats the address in EXTRA_EMAIL and shows it through a chooser titled by
            // the contattaci string.
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setType("text/plain");
            String uriText = "mailto:" + Profile.emailContattaci();
            intent.setData(Uri.parse(uriText));
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{Profile.emailContattaci()});
            startActivity(Intent.createChooser(intent, getString(R.string.contattaci)));
        } else if (id == R.id.nav_searchSpecifica) {
            // With no specific search configured, a generic error alert is shown instead of a
            // search.
            if (Profile.searchSpecifica() != null)
                doSearchFascia(Profile.searchSpecifica());
            else Talk.alert(this, R.string.genericError);
        } else if (Profile.isModActive(Profile.Module.COMUNICAZIONI) && id == R.id.nav_comunic) {
            if (Credentials.hold())
                startActivity(new Intent(this, AComunicazioni.class));
            else Credentials.doLogin(this);
        } else if (Profile.isModActive(Profile.Module.PRENOTAZIONI) && id == R.id.nav_prenotazioni) {

            if (Credentials.hold())
                startActivity(new Intent(this, APrenotazioniList.class));
            else Credentials.doLogin(this);
        } else if (Profile.isModActive(Profile.Module.GAMIFICATION) && id == R.id.nav_gamification) {

            if (Credentials.hold())
                startActivity(new Intent(this, AGamification.class));
            else Credentials.doLogin(this);
        } else if (Profile.isModActive(Profile.Module.SETTINGS) && id == R.id.nav_impostazioni) {
            startActivity(new Intent(this, APreferences.class));
        } else if (Profile.isModActive(Profile.Module.FAVORITES) && id == R.id.nav_pref) {
            // Without multi-library login, favourites open only when the ListHelper list or the
            // EDS preference file has entries, otherwise a no-results alert is shown; the helper
            // is closed in finally even if getList throws. With multi-library login the library
            // chooser opens instead.
            if (!Profile.getBibMultiLogin()) {
                ListHelper lh = new ListHelper(this);
                try {
                    if (lh.getList().size() > 0 || AHome.preferences.getAll().size() > 0) {
                        startActivity(new Intent(AHome.this, AFavorites.class));
                    } else {
                        Talk.alert(this, R.string.lsNoResults);
                    }
                } finally {
                    lh.close();
                }
            } else {
                startActivity(new Intent(AHome.this, ABiblioMultiple.class));
            }

        } else if (Profile.isModActive(Profile.Module.EDSSEARCH) && id == R.id.eds_search) {
            startActivity(new Intent(AHome.this, AEDSSearch.class));
        } else if (Profile.isModActive(Profile.Module.FTFSEARCH) && id == R.id.ftf_search) {
            startActivity(new Intent(AHome.this, AFTFSearch.class));
        } else if (Profile.isModActive(Profile.Module.TESSERA) && id == R.id.nav_tessera) {
            if (Credentials.hold())
                startActivity(new Intent(this, ATessera.class));
            else Credentials.doLogin(this);
        }


        // Closing the drawer comes after every branch, including those that only started login.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * A null or blank external URL, e.g. "  " which trims to empty, opens the internal history
     * screen and needs login; any other value is opened as a link with no login check.
     */
    private void gotoChiedi() {
        String serverUrlChiedi = Profile.serverUrlChiediExt();
        if (serverUrlChiedi == null || serverUrlChiedi.trim().length() == 0) {
            if (Credentials.hold())
                startActivity(new Intent(this, AChiediStorico.class));
            else Credentials.doLogin(this);
        } else {
            Uri externalChiediUri = Uri.parse(serverUrlChiedi);
            Intent urlActivity = new Intent(Intent.ACTION_VIEW, externalChiediUri);
            startActivity(urlActivity);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This listener replaces the one set in onCreate on the same view; it does not restore
        // saved filters, it only chooses between the platform search and the explore screen.
        final FloatingActionButton fab = (FloatingActionButton) findView(R.id.fab);
        if (fab != null) {
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!Profile.isModActive(Profile.Module.ESPLORA)) {
                        onSearchRequested();
                    } else {
                        startIntent(AEsplora.class, false);
                    }
                }
            });
        }

        // Check network status
        Network.checkStatusWithDialog(this, false);


        // The callback shows the maintenance text, when Profile reports a non-empty one, in a
        // dialog whose OK button only closes it.
        Profile.update(new Runnable() {
            @Override
            public void run() {
                if (Profile.manutenzione() != null && !Profile.manutenzione().isEmpty()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(AHome.this);
                    builder.setTitle(R.string.attenzione)
                            .setIcon(R.drawable.ic_launcher)
                            .setMessage(Profile.manutenzione())
                            .setPositiveButton(R.string.tutorial_ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            }
        });

        // The rating schedule is checked on every start, without forcing the prompt.
        promptReview(false);

        // Screen size is read on every start so the static width and height follow orientation
        // changes.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        width = size.x;
        height = size.y;

        final SharedPreferences session = Profile.getSession();
        // The tutorial shows only when the static flag is unset, the session has no true
        // "TUTORIAL" value and the profile supplies non-empty tutorial HTML; any failure building
        // the dialog is caught and printed.
        if (!tutorial && !session.getBoolean("TUTORIAL", false) && Profile.dsTUT() != null && !Profile.dsTUT().isEmpty()) {
            try {
                //Creazione del dialog che visualizza il tutorial
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(Profile.titoloTUT());
                builder.setIcon(R.drawable.ic_launcher);

                LayoutInflater inflater = this.getLayoutInflater();
                View tutorial = inflater.inflate(R.layout.tutorial_webview, null);

                ((WebView) tutorial.findViewById(R.id.contentHtml)).loadData(Profile.dsTUT(), "text/html", "utf-8");
                builder.setView(tutorial);
                // OK hides the tutorial only for the rest of this process, through the static
                // flag.
                builder.setPositiveButton(R.string.tutorial_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        AHome.tutorial = true;
                    }
                });

                // Skip writes "TUTORIAL" with commit, which saves synchronously, so the tutorial
                // does not return on later launches.
                builder.setNegativeButton(R.string.tutorial_salta, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        session.edit().putBoolean("TUTORIAL", true).commit();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A "msg01" extra on the launch intent opens the messages screen; the extra is removed
        // first so a later onStart with the same intent does not open it again.
        if (Profile.isModActive(Profile.Module.COMUNICAZIONI) && getIntent().getExtras() != null && getIntent().getExtras().getString("msg01") != null) {
            getIntent().removeExtra("msg01");
            startActivity(new Intent(this, AComunicazioni.class));
        }
    }

    /**
     * Rebuilds the drawer menu after clearing it: each item is added only when
     * Profile.checkMenuItem returns a value other than -1, that value becomes the item's order,
     * and its module flag then decides visibility. When an item was not added, findItem returns
     * null, setVisible throws, and the per-item catch prints it, so the item stays absent.
     * Example: checkMenuItem("nav_news") returning 4 places the news entry with order 4.
     */
    protected void doBuildMenu() {
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        final Menu menu = navigationView.getMenu();
        menu.clear();

        Menu submenuAreaPersonale = menu;
        // When the profile positions "INI_AREAPERSONALE", the personal items go into a submenu
        // with order 100; otherwise submenuAreaPersonale is the main menu itself and those items
        // are added there.
        if (Profile.checkMenuItem("INI_AREAPERSONALE") > -1) {
            //Visualizzo il submenu
            submenuAreaPersonale = menu.addSubMenu(R.id.mainMenu, R.id.nav_sezioneAreaPersonaleMenu, 100, R.string.tit_area_personale);
        }


        try {

            menu.removeItem(R.id.nav_ricerca);
            if (-1 != Profile.checkMenuItem("nav_ricerca")) {
                menu.add(R.id.mainMenu, R.id.nav_ricerca, Profile.checkMenuItem("nav_ricerca"), R.string.ricerca);
                menu.findItem(R.id.nav_ricerca).setIcon(R.drawable.ic_search);
            }
            // Visibility follows the SEARCH module even when the item was placed by the profile.
            menu.findItem(R.id.nav_ricerca).setVisible(Profile.isModActive(Profile.Module.SEARCH));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            menu.removeItem(R.id.eds_search);
            if (-1 != Profile.checkMenuItem("eds_search")) {
                menu.add(R.id.mainMenu, R.id.eds_search, Profile.checkMenuItem("eds_search"), R.string.EDSTitle);
                menu.findItem(R.id.eds_search).setIcon(R.drawable.ic_eds);
            }
            menu.findItem(R.id.eds_search).setVisible(Profile.isModActive(Profile.Module.EDSSEARCH));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            menu.removeItem(R.id.ftf_search);
            if (-1 != Profile.checkMenuItem("ftf_search")) {
                menu.add(R.id.mainMenu, R.id.ftf_search, Profile.checkMenuItem("ftf_search"), R.string.FTFTitle);
                menu.findItem(R.id.ftf_search).setIcon(R.drawable.ic_ftf);
            }
            menu.findItem(R.id.ftf_search).setVisible(Profile.isModActive(Profile.Module.FTFSEARCH));
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            menu.removeItem(R.id.nav_ebook);
            if (-1 != Profile.checkMenuItem("nav_ebook")) {
                menu.add(R.id.mainMenu, R.id.nav_ebook, Profile.checkMenuItem("nav_ebook"), R.string.ebook);
                menu.findItem(R.id.nav_ebook).setIcon(R.drawable.ic_searchebook);
            }
            menu.findItem(R.id.nav_ebook).setVisible(Profile.isModActive(Profile.Module.SEARCH_EBOOK));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            menu.removeItem(R.id.nav_scan);
            if (-1 != Profile.checkMenuItem("nav_scan")) {
                menu.add(R.id.mainMenu, R.id.nav_scan, Profile.checkMenuItem("nav_scan"), R.string.scan);
                menu.findItem(R.id.nav_scan).setIcon(R.drawable.ic_barcode);
            }
            menu.findItem(R.id.nav_scan).setVisible(Profile.isModActive(Profile.Module.BARCODE));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            menu.removeItem(R.id.nav_news);
            if (-1 != Profile.checkMenuItem("nav_news")) {
                menu.add(R.id.mainMenu, R.id.nav_news, Profile.checkMenuItem("nav_news"), R.string.eventi);
                menu.findItem(R.id.nav_news).setIcon(R.drawable.ic_rss);
            }
            menu.findItem(R.id.nav_news).setVisible(Profile.isModActive(Profile.Module.NEWS));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            menu.removeItem(R.id.nav_biblio);
            if (-1 != Profile.checkMenuItem("nav_biblio")) {
                // The title is the singular form when Profile has exactly one location and the
                // plural form otherwise; visibility depends only on a non-null locations mode.
                menu.add(R.id.mainMenu, R.id.nav_biblio, Profile.checkMenuItem("nav_biblio"),
                        Profile.getLocs().size() == 1 ? R.string.biblio_single : R.string.biblio);
                menu.findItem(R.id.nav_biblio).setIcon(R.drawable.ic_world);
            }
            menu.findItem(R.id.nav_biblio).setVisible(Profile.bibliotecheUsemode() != null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            menu.removeItem(R.id.nav_menudue);
            if (-1 != Profile.checkMenuItem("nav_menudue")) {
                menu.add(R.id.mainMenu, R.id.nav_menudue, Profile.checkMenuItem("nav_menudue"), R.string.menudue);
                menu.findItem(R.id.nav_menudue).setIcon(R.drawable.ic_menudue);
            }
            // The second-menu link is shown only when the profile provides a link, matching the
            // direct parse in onNavigationItemSelected.
            menu.findItem(R.id.nav_menudue).setVisible(Profile.linkMenuDue() != null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            menu.removeItem(R.id.nav_edi);
            if (-1 != Profile.checkMenuItem("nav_edi")) {
                menu.add(R.id.mainMenu, R.id.nav_edi, Profile.checkMenuItem("nav_edi"), R.string.edi);
                menu.findItem(R.id.nav_edi).setIcon(R.drawable.ic_edicola);
            }
            menu.findItem(R.id.nav_edi).setVisible(Profile.isModActive(Profile.Module.EDICOLA));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Personal items keep the main group id and use their own profile order inside
            // whichever menu submenuAreaPersonale refers to.
            submenuAreaPersonale.removeItem(R.id.nav_areaPersonale);
            if (-1 != Profile.checkMenuItem("nav_areaPersonale")) {
                submenuAreaPersonale.add(R.id.mainMenu, R.id.nav_areaPersonale, Profile.checkMenuItem("nav_areaPersonale"), R.string.areapers);
                submenuAreaPersonale.findItem(R.id.nav_areaPersonale).setIcon(R.drawable.ic_user);
            }
            submenuAreaPersonale.findItem(R.id.nav_areaPersonale).setVisible(Profile.isModActive(Profile.Module.AREAPERSONALE));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            submenuAreaPersonale.removeItem(R.id.nav_eventiPreno);
            if (-1 != Profile.checkMenuItem("nav_eventiPreno")) {
                submenuAreaPersonale.add(R.id.mainMenu, R.id.nav_eventiPreno, Profile.checkMenuItem("nav_eventiPreno"), R.string.eventiPrenotati);
                submenuAreaPersonale.findItem(R.id.nav_eventiPreno).setIcon(R.drawable.ic_evcal);
            }
            submenuAreaPersonale.findItem(R.id.nav_eventiPreno).setVisible(Profile.isModActive(Profile.Module.PRENOEVENTI));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            submenuAreaPersonale.removeItem(R.id.nav_blogs);
            if (-1 != Profile.checkMenuItem("nav_blogs")) {
                submenuAreaPersonale.add(R.id.mainMenu, R.id.nav_blogs, Profile.checkMenuItem("nav_blogs"), R.string.blogs);
                submenuAreaPersonale.findItem(R.id.nav_blogs).setIcon(R.drawable.ic_blogs);
            }
            submenuAreaPersonale.findItem(R.id.nav_blogs).setVisible(Profile.isModActive(Profile.Module.BLOG));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            submenuAreaPersonale.removeItem(R.id.nav_comunic);
            if (-1 != Profile.checkMenuItem("nav_comunic")) {
                submenuAreaPersonale.add(R.id.mainMenu, R.id.nav_comunic, Profile.checkMenuItem("nav_comunic"), R.string.messaggi);
                submenuAreaPersonale.findItem(R.id.nav_comunic).setIcon(R.drawable.ic_comu);
            }
            submenuAreaPersonale.findItem(R.id.nav_comunic).setVisible(Profile.isModActive(Profile.Module.COMUNICAZIONI));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            submenuAreaPersonale.removeItem(R.id.nav_prenotazioni);
            if (-1 != Profile.checkMenuItem("nav_prenotazioni")) {
                submenuAreaPersonale.add(R.id.mainMenu, R.id.nav_prenotazioni, Profile.checkMenuItem("nav_prenotazioni"), R.string.ic_prenotaorari);
                submenuAreaPersonale.findItem(R.id.nav_prenotazioni).setIcon(R.drawable.add_calendar);
            }
            submenuAreaPersonale.findItem(R.id.nav_prenotazioni).setVisible(Profile.isModActive(Profile.Module.PRENOTAZIONI));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            submenuAreaPersonale.removeItem(R.id.nav_tessera);
            if (-1 != Profile.checkMenuItem("nav_tessera")) {
                submenuAreaPersonale.add(R.id.mainMenu, R.id.nav_tessera, Profile.checkMenuItem("nav_tessera"), R.string.tessera);
                submenuAreaPersonale.findItem(R.id.nav_tessera).setIcon(R.drawable.ic_tessera);
            }
            submenuAreaPersonale.findItem(R.id.nav_tessera).setVisible(Profile.isModActive(Profile.Module.TESSERA));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            submenuAreaPersonale.removeItem(R.id.nav_movements);
            if (-1 != Profile.checkMenuItem("nav_movements")) {
                submenuAreaPersonale.add(R.id.mainMenu, R.id.nav_movements, Profile.checkMenuItem("nav_movements"), R.string.prestiti);
                submenuAreaPersonale.findItem(R.id.nav_movements).setIcon(R.drawable.ic_user);
            }
            // The movements entry is shown according to the READERSITUATION module.
            submenuAreaPersonale.findItem(R.id.nav_movements).setVisible(Profile.isModActive(Profile.Module.READERSITUATION));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            submenuAreaPersonale.removeItem(R.id.nav_storici);
            if (-1 != Profile.checkMenuItem("nav_storici")) {
                submenuAreaPersonale.add(R.id.mainMenu, R.id.nav_storici, Profile.checkMenuItem("nav_storici"), R.string.storici);
                submenuAreaPersonale.findItem(R.id.nav_storici).setIcon(R.drawable.prestiti_ic);
            }
            submenuAreaPersonale.findItem(R.id.nav_storici).setVisible(Profile.isModActive(Profile.Module.HISTORICALSITUATION));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            submenuAreaPersonale.removeItem(R.id.nav_pref);
            if (-1 != Profile.checkMenuItem("nav_pref")) {
                submenuAreaPersonale.add(R.id.mainMenu, R.id.nav_pref, Profile.checkMenuItem("nav_pref"), R.string.liste);
                submenuAreaPersonale.findItem(R.id.nav_pref).setIcon(R.drawable.ic_star);
            }
            submenuAreaPersonale.findItem(R.id.nav_pref).setVisible(Profile.isModActive(Profile.Module.FAVORITES));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            submenuAreaPersonale.removeItem(R.id.nav_sugg);
            if (-1 != Profile.checkMenuItem("nav_sugg")) {
                submenuAreaPersonale.add(R.id.mainMenu, R.id.nav_sugg, Profile.checkMenuItem("nav_sugg"), R.string.sugg);
                submenuAreaPersonale.findItem(R.id.nav_sugg).setIcon(R.drawable.ic_pencil);
            }
            submenuAreaPersonale.findItem(R.id.nav_sugg).setVisible(Profile.isModActive(Profile.Module.SUGGESTIONS));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            submenuAreaPersonale.removeItem(R.id.nav_chiedi);
            if (-1 != Profile.checkMenuItem("nav_chiedi")) {
                submenuAreaPersonale.add(R.id.mainMenu, R.id.nav_chiedi, Profile.checkMenuItem("nav_chiedi"), R.string.chiedi);
                submenuAreaPersonale.findItem(R.id.nav_chiedi).setIcon(R.drawable.ic_ask);
            }
            submenuAreaPersonale.findItem(R.id.nav_chiedi).setVisible(Profile.isModActive(Profile.Module.CHIEDI));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            submenuAreaPersonale.removeItem(R.id.nav_contattaci);
            if (-1 != Profile.checkMenuItem("nav_contattaci")) {
                submenuAreaPersonale.add(R.id.mainMenu, R.id.nav_contattaci, Profile.checkMenuItem("nav_contattaci"), R.string.contattaci);
                submenuAreaPersonale.findItem(R.id.nav_contattaci).setIcon(R.drawable.ic_mail2);
            }
            // The contact item is shown here whenever an address is configured; the later block
            // for the same id rebuilds it.
            submenuAreaPersonale.findItem(R.id.nav_contattaci).setVisible(Profile.emailContattaci() != null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            submenuAreaPersonale.removeItem(R.id.nav_impostazioni);
            if (-1 != Profile.checkMenuItem("nav_impostazioni")) {
                submenuAreaPersonale.add(R.id.mainMenu, R.id.nav_impostazioni, Profile.checkMenuItem("nav_impostazioni"), R.string.impost);
                submenuAreaPersonale.findItem(R.id.nav_impostazioni).setIcon(R.drawable.ic_preferences);
            }
            submenuAreaPersonale.findItem(R.id.nav_impostazioni).setVisible(Profile.isModActive(Profile.Module.SETTINGS));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            submenuAreaPersonale.removeItem(R.id.nav_gamification);
            if (-1 != Profile.checkMenuItem("nav_gamification")) {
                submenuAreaPersonale.add(R.id.mainMenu, R.id.nav_gamification,
                        Profile.checkMenuItem("nav_gamification"),
                        R.string.gioca_con_noi);
                submenuAreaPersonale.findItem(R.id.nav_gamification).setIcon(R.drawable.gam_icon_menu);
            }
            submenuAreaPersonale.findItem(R.id.nav_gamification).setVisible(Profile.isModActive(Profile.Module.GAMIFICATION));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            submenuAreaPersonale.removeItem(R.id.nav_searchSpecifica);
            if (-1 != Profile.checkMenuItem("nav_searchSpecifica")) {
                submenuAreaPersonale.add(R.id.mainMenu, R.id.nav_searchSpecifica, Profile.checkMenuItem("nav_searchSpecifica"), R.string.searchSpecifica);
                submenuAreaPersonale.findItem(R.id.nav_searchSpecifica).setIcon(R.drawable.ragazzi);
            }
            // The specific-search item is shown only when searchSpecifica is non-null and not the
            // literal "" reference.
            submenuAreaPersonale.findItem(R.id.nav_searchSpecifica).setVisible((Profile.searchSpecifica() != null) && Profile.searchSpecifica() != "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Rebuilds the contact item a second time with the same order and icon, so this
            // block's visibility setting is the one that stays in effect.
            submenuAreaPersonale.removeItem(R.id.nav_contattaci);
            if (-1 != Profile.checkMenuItem("nav_contattaci")) {
                submenuAreaPersonale.add(R.id.mainMenu, R.id.nav_contattaci, Profile.checkMenuItem("nav_contattaci"), R.string.contattaci);
                submenuAreaPersonale.findItem(R.id.nav_contattaci).setIcon(R.drawable.ic_mail2);
            }
            submenuAreaPersonale.findItem(R.id.nav_contattaci).setVisible((Profile.emailContattaci() == null || Profile.emailContattaci() == "") ? false : true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // After every rebuild the "CONFIG_STALE" flag in the default preferences is read and then
        // reset to false.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        boolean isStale = prefs.getBoolean("CONFIG_STALE", false);
        prefs.edit().putBoolean("CONFIG_STALE", false).apply();
    }

    /**
     * Builds the "home" pager page into the static firstPageLayout. Without profile home
     * components it inflates content_ahome and stops. Otherwise it inflates layout_p1, loads the
     * background and logo from Firebase Storage, creates the tile grid from the profile's "tiles"
     * array, adds to the "totale" container the components named in the comma-separated
     * "componenti" string in that order, and finally loads the footer logo.
     */
    protected void doBuildHomepage() {
        JSONObject componenti = Profile.getHomeComponents();
        if (componenti == null) {
            firstPageLayout = (ViewGroup) getLayoutInflater().inflate(R.layout.content_ahome, null, false);
            return;
        }
        String nomeComponente;
        String[] list_componenti;
        LinearLayout.LayoutParams spotParams;

        firstPageLayout = (ViewGroup) getLayoutInflater().inflate(R.layout.layout_p1, null, false);
        View messaggio_importante = firstPageLayout.findViewById(R.id.messaggio_importante);

        final View comunicazioniView = firstPageLayout.findViewById(R.id.area_comunicazioni);
        ImageView imgLogo = firstPageLayout.findViewById(R.id.logo_home);
        LinearLayout extraButton1Container = firstPageLayout.findViewById(R.id.extrabutton1_container_home);
        LinearLayout extraButton2Container = firstPageLayout.findViewById(R.id.extrabutton2_container_home);
        LinearLayout extraButton3Container = firstPageLayout.findViewById(R.id.extrabutton3_container_home);
        ImageView imgFooterLogo = firstPageLayout.findViewById(R.id.bottomLogo);

        int numTiles4riga;

        //Aggiorno la comunicazioni view: gestisco click
        try {
            // The whole messages area opens the messages screen, requiring login through
            // startIntent.
            comunicazioniView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startIntent(AComunicazioni.class, true);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        LinearLayout areaTiles = firstPageLayout.findViewById(R.id.area_tiles);

        LinearLayout v = firstPageLayout.findViewById(R.id.totale);
        // The background target is looked up in the activity's coordinator layout, not in the page
        // being built.
        RelativeLayout relativeLayout = ((CoordinatorLayout) findViewById(R.id.aHomeCoordinatorLayout)).findViewById(R.id.include3);
        try {
            // Any exception while setting up the storage loads is logged as "Storage not
            // configured", leaving the layout's default background and logo.
            FirebaseStorage storage = FirebaseStorage.getInstance();

            StorageReference storageRef = storage.getReference(getApplicationContext().getPackageName() + FIREBASE_STORAGE_BG_PATH);
            Glide.with(this)
                    .load(storageRef)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .centerCrop()
                    .into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            // The loaded image replaces the background; a cleared load puts the
                            // placeholder back.
                            relativeLayout.setBackground(resource);
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                            relativeLayout.setBackground(placeholder);
                        }
                    });

            StorageReference storageRefLogo = storage.getReference(getApplicationContext().getPackageName() + FIREBASE_STORAGE_LOGO_HOME_PATH);
            imgLogo.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imgLogo.setAdjustViewBounds(true);

            Glide.with(this)
                    .load(storageRefLogo)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .placeholder(R.drawable.loadingsmall)
                    .into(new CustomTarget<Drawable>() {
                        // The bundled logo is shown while loading and after a failed load; a
                        // cleared load leaves the image as it was.
                        @Override
                        public void onLoadStarted(Drawable placeholder) {
                            imgLogo.setImageResource(R.drawable.logo_home);
                        }

                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            imgLogo.setImageDrawable(resource);
                            imgLogo.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            imgLogo.setAdjustViewBounds(true);
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            imgLogo.setImageResource(R.drawable.logo_home);
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                        }
                    });

        } catch (Exception e) {
            Log.d("Firebase Storage", "Storage not configured");
        }

        // Emptied first, so only the components listed by the profile appear, added in the listed
        // order by the loop below.
        v.removeAllViews();

        String components;
        String comuBgHex = "#EB276B";
        JSONArray tiles = null;
        boolean showFab = false;
        if (componenti == null) {
            try {
                tiles = new JSONArray("[{ \"cd\": \"cerca\", \"bgHex\": \"#32a3a3\" },{ \"cd\": \"situte\", \"bgHex\": \"#6b8e23\" }, { \"cd\": \"tessera\", \"bgHex\": \"#ff6f00\" }, { \"cd\": \"liste\", \"bgHex\": \"#FFa3a3\" }, { \"cd\": \"sugg\", \"bgHex\": \"#6b8eFF\" }, { \"cd\": \"chiedi\", \"bgHex\": \"#ff0000\" }, { \"cd\": \"news\", \"bgHex\": \"#ffff00\" }, { \"cd\": \"novita\", \"bgHex\": \"#00ff99\" }, { \"cd\": \"prenosale\", \"bgHex\": \"#ff99FF\" }]");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            components = "msgUrg,comu,tiles,vet,vet1,vet2,vetEve";
            numTiles4riga = 3;
        } else {
            // Missing keys default to the components "msgUrg,comu,tiles,vet", the initial messages
            // background, 3 tiles per row and no FAB; a missing "tiles" array falls back to the
            // built-in list of nine tiles.
            components = componenti.optString("componenti", "msgUrg,comu,tiles,vet");
            comuBgHex = componenti.optString("comunicazioniBgHex", "#EB276B");
            numTiles4riga = componenti.optInt("numTiles4riga", 3);
            tiles = componenti.optJSONArray("tiles");
            showFab = componenti.optBoolean("fab", false);
            if (tiles == null) {
                try {
                    tiles = new JSONArray("[{ \"cd\": \"cerca\", \"bgHex\": \"#32a3a3\" },{ \"cd\": \"situte\", \"bgHex\": \"#6b8e23\" }, { \"cd\": \"tessera\", \"bgHex\": \"#ff6f00\" }, { \"cd\": \"liste\", \"bgHex\": \"#FFa3a3\" }, { \"cd\": \"sugg\", \"bgHex\": \"#6b8eFF\" }, { \"cd\": \"chiedi\", \"bgHex\": \"#ff0000\" }, { \"cd\": \"news\", \"bgHex\": \"#ffff00\" }, { \"cd\": \"novita\", \"bgHex\": \"#00ff99\" }, { \"cd\": \"prenosale\", \"bgHex\": \"#ff99FF\" }]");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        list_componenti = components.split(",");

        // The profile's "fab" flag decides the FAB's final visibility, overriding the hiding done
        // in onCreate.
        if (showFab)
            findViewById(R.id.fab).setVisibility(View.VISIBLE);
        else
            findViewById(R.id.fab).setVisibility(View.GONE);


        //Added weight_sum for Responsive Design Column
        spotParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        // The label takes weight 35 of its vertical container's weight sum of 100, so it fills
        // about a third of the tile height, anchored to the bottom.
        LinearLayout.LayoutParams spotParametriTile = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 35.0f);
        spotParametriTile.setMargins(20, 5, 20, 5);
        RelativeLayout.LayoutParams relLayoutParametri = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams spotRowsParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        // Tile rows and the tile area get 20 px top and bottom margins.
        spotRowsParams.setMargins(0, 20, 0, 20);

        // The messages area background comes from the profile; Color.parseColor throws
        // IllegalArgumentException for text it cannot parse as a color.
        comunicazioniView.setBackgroundColor(Color.parseColor(comuBgHex));

        LayoutInflater inflater = LayoutInflater.from(context);


        // The area's weight sum equals the number of rows, one weight per row: 9 tiles at 3 per
        // row give roundUp(9, 3) = 3, 10 tiles give 4.
        areaTiles.setWeightSum(roundUp(tiles.length(), numTiles4riga));
        areaTiles.setLayoutParams(spotRowsParams);

        //Ogni tile ha un codice "cd", un colore "bgHex" e opzionalmente "showTitle"
        LinearLayout rigaTile = null;

        for (int i = 0; i < tiles.length(); i++) {
            try {
                // A new row starts when i is a multiple of numTiles4riga: with 3 per row, rows
                // begin at tiles 0, 3 and 6, and each row's weight sum stays 3, so a short last
                // row keeps tiles at the same width as full rows.
                if (i % numTiles4riga == 0) {
                    rigaTile = (LinearLayout) inflater.inflate(R.layout.home_riga_tiles, null);
                    rigaTile.setWeightSum(numTiles4riga);
                    rigaTile.setLayoutParams(spotParams);
                    areaTiles.addView(rigaTile);
                }
                // The tile frame, image button and label are added to the current row before the
                // switch, so an unknown "cd", or an exception inside its case, leaves an empty
                // tile holding that slot.
                RelativeLayout tileLayout = new RelativeLayout(this);
                JSONObject tileObject = tiles.getJSONObject(i);

                String categoria = tileObject.getString("cd");
                ImageButton b = (ImageButton) inflater.inflate(R.layout.home_tile, null);
                TextView tt = (TextView) inflater.inflate(R.layout.text_home_tile, null);
                tt.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                LinearLayout testoContainer = new LinearLayout(this);
                testoContainer.setOrientation(LinearLayout.VERTICAL);
                testoContainer.setLayoutParams(spotParams);
                testoContainer.setWeightSum(100f);
                testoContainer.addView(tt);
                testoContainer.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                tt.setLayoutParams(spotParametriTile);
                tileLayout.addView(b);

                tileLayout.addView(testoContainer);

                if (rigaTile != null) {
                    rigaTile.addView(tileLayout);
                }
                tileLayout.setLayoutParams(spotParams);
                tt.setTextSize(16f);

                final String bgHex;
                // Each case sets the tile image, label, label visibility from "showTitle" (default
                // true), background from "bgHex" and a click action. Only "cerca" reads "bgHex"
                // with optString; the other cases use getString, which throws when the key is
                // missing, and the catch below then skips the rest of that tile, as it does when
                // parseColor rejects the value.
                switch (categoria) {
                    case "cerca":
                        b.setImageResource(R.drawable.tile_cerca);
                        bgHex = tileObject.optString("bgHex");
                        tt.setText(R.string.tile_cerca);
                        tt.setVisibility(tileObject.optBoolean("showTitle", true) ? View.VISIBLE : View.GONE);
                        b.setPadding(5, 5, 5, 5);
                        int cerca_bgRGB = -1;
                        // bgHex Convertito in RGB

                        if (bgHex != null && !bgHex.isEmpty()) {
                            cerca_bgRGB = Color.parseColor(bgHex);
                        }

                        //Colore default è bianco
                        b.setBackgroundColor(cerca_bgRGB);
                        b.setContentDescription(getResources().getString(R.string.tile_cerca));
                        b.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Unlike the FAB, this tile clears the filter and does not restore
                                // saved "PREF_FILTERS" before the platform search.
                                if (!Profile.isModActive(Profile.Module.ESPLORA)) {
                                    Preferences.setSearchFilter(null);
                                    onSearchRequested();
                                } else {
                                    startIntent(AEsplora.class, false);
                                }
                            }
                        });
                        break;
                    case "situte":
                        b.setImageResource(R.drawable.tile_situte);
                        bgHex = tileObject.getString("bgHex");
                        tt.setText(R.string.tile_situte);
                        tt.setVisibility(tileObject.optBoolean("showTitle", true) ? View.VISIBLE : View.GONE);
                        b.setPadding(5, 5, 5, 5);
                        int situte_bgRGB = -1;
                        // bgHex Convertito in RGB
                        if (bgHex != null && !bgHex.isEmpty()) {
                            situte_bgRGB = Color.parseColor(bgHex);
                        }
                        //Colore default è bianco
                        b.setBackgroundColor(situte_bgRGB);
                        b.setContentDescription(getResources().getString(R.string.tile_situte));
                        b.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startIntent(AMovements.class, true);
                            }
                        });
                        break;
                    case "tessera":
                        b.setImageResource(R.drawable.tile_tessera);
                        bgHex = tileObject.getString("bgHex");
                        tt.setText(R.string.tile_tessera);
                        tt.setVisibility(tileObject.optBoolean("showTitle", true) ? View.VISIBLE : View.GONE);
                        b.setPadding(5, 5, 5, 5);
                        int tessera_bgRGB = -1;
                        // bgHex Convertito in RGB
                        if (bgHex != null && !bgHex.isEmpty()) {
                            tessera_bgRGB = Color.parseColor(bgHex);
                        }
                        //Colore default è bianco
                        b.setBackgroundColor(tessera_bgRGB);
                        b.setContentDescription(getResources().getString(R.string.tile_tessera));
                        b.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startIntent(ATessera.class, true);
                            }
                        });
                        break;
                    case "liste":
                        b.setImageResource(R.drawable.tile_liste);
                        bgHex = tileObject.getString("bgHex");
                        tt.setText(R.string.tile_liste);
                        tt.setVisibility(tileObject.optBoolean("showTitle", true) ? View.VISIBLE : View.GONE);
                        b.setPadding(5, 5, 5, 5);
                        int liste_bgRGB = -1;
                        // bgHex Convertito in RGB
                        if (bgHex != null && !bgHex.isEmpty()) {
                            liste_bgRGB = Color.parseColor(bgHex);
                        }
                        //Colore default è bianco
                        b.setBackgroundColor(liste_bgRGB);
                        b.setContentDescription(getResources().getString(R.string.tile_liste));
                        b.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Same rule as the drawer's favourites item: without multi-library
                                // login favourites open only when the list or the EDS file has
                                // entries, and the helper is always closed.
                                if (!Profile.getBibMultiLogin()) {
                                    ListHelper lh = new ListHelper(AHome.this);
                                    try {
                                        if (lh.getList().size() > 0 || AHome.preferences.getAll().size() > 0) {
                                            Intent i = new Intent(AHome.this, AFavorites.class);
                                            startActivity(i);
                                        } else {
                                            Talk.alert(AHome.this, R.string.lsNoResults);
                                        }
                                    } finally {
                                        lh.close();
                                    }

                                } else {
                                    Intent i = new Intent(AHome.this, ABiblioMultiple.class);
                                    startActivity(i);
                                }
                            }
                        });
                        break;
                    case "sugg":
                        b.setImageResource(R.drawable.tile_sugg);
                        tt.setText(R.string.tile_suggerimenti);
                        bgHex = tileObject.getString("bgHex");
                        tt.setVisibility(tileObject.optBoolean("showTitle", true) ? View.VISIBLE : View.GONE);
                        b.setPadding(5, 5, 5, 5);
                        int sugg_bgRGB = -1;
                        // bgHex Convertito in RGB
                        if (bgHex != null && !bgHex.isEmpty()) {
                            sugg_bgRGB = Color.parseColor(bgHex);
                        }
                        //Colore default è bianco
                        b.setBackgroundColor(sugg_bgRGB);
                        b.setContentDescription(getResources().getString(R.string.tile_suggerimenti));
                        b.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startIntent(ASuggestions.class, true);
                            }
                        });
                        break;
                    case "chiediExt":
                    // Both "chiediExt" and "chiedi" go through gotoChiedi, which picks the
                    // external link or the internal screen from the profile.
                    case "chiedi":
                        b.setImageResource(R.drawable.tile_chiedi);
                        tt.setText(R.string.tile_chiedi);
                        bgHex = tileObject.getString("bgHex");
                        tt.setVisibility(tileObject.optBoolean("showTitle", true) ? View.VISIBLE : View.GONE);
                        b.setPadding(5, 5, 5, 5);
                        int chiedi_bgRGB = -1;
                        // bgHex Convertito in RGB
                        if (bgHex != null && !bgHex.isEmpty()) {
                            chiedi_bgRGB = Color.parseColor(bgHex);
                        }
                        //Colore default è bianco
                        b.setBackgroundColor(chiedi_bgRGB);
                        b.setContentDescription(getResources().getString(R.string.tile_chiedi));
                        b.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                gotoChiedi();

                            }
                        });
                        break;
                    case "consigli":
                        b.setImageResource(R.drawable.tile_sugg);
                        bgHex = tileObject.getString("bgHex");
                        tt.setText(R.string.tile_consigli);
                        tt.setVisibility(tileObject.optBoolean("showTitle", true) ? View.VISIBLE : View.GONE);
                        b.setPadding(5, 5, 5, 5);
                        int consigli_bgRGB = -1;
                        // bgHex Convertito in RGB;
                        if (bgHex != null && !bgHex.isEmpty()) {
                            consigli_bgRGB = Color.parseColor(bgHex);
                        }
                        //Colore default è bianco
                        b.setBackgroundColor(consigli_bgRGB);
                        b.setContentDescription(getResources().getString(R.string.tile_consigli));
                        b.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startIntent(AConsigliLettura.class, false);
                            }
                        });
                        break;
                    case "news":
                        b.setImageResource(R.drawable.tile_news);
                        bgHex = tileObject.getString("bgHex");
                        tt.setText(R.string.tile_news);
                        tt.setVisibility(tileObject.optBoolean("showTitle", true) ? View.VISIBLE : View.GONE);
                        b.setPadding(5, 5, 5, 5);
                        int news_bgRGB = -1;
                        // bgHex Convertito in RGB
                        if (bgHex != null && !bgHex.isEmpty()) {
                            news_bgRGB = Color.parseColor(bgHex);
                        }
                        //Colore default è bianco
                        b.setBackgroundColor(news_bgRGB);
                        b.setContentDescription(getResources().getString(R.string.tile_news));
                        b.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startIntent(ANewsList.class, false);
                            }
                        });
                        break;
                    case "novita":
                        b.setImageResource(R.drawable.tile_novita);
                        bgHex = tileObject.getString("bgHex");
                        tt.setText(R.string.tile_novita);
                        tt.setVisibility(tileObject.optBoolean("showTitle", true) ? View.VISIBLE : View.GONE);
                        b.setPadding(5, 5, 5, 5);
                        int novita_bgRGB = -1;
                        // bgHex Convertito in RGB
                        if (bgHex != null && !bgHex.isEmpty()) {
                            novita_bgRGB = Color.parseColor(bgHex);
                        }
                        //Colore default è bianco
                        b.setBackgroundColor(novita_bgRGB);
                        b.setContentDescription(getResources().getString(R.string.tile_novita));
                        b.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startIntent(AListaVetrine.class, false);
                            }
                        });
                        break;
                    case "prenosale":
                        b.setImageResource(R.drawable.tile_prenosale);
                        bgHex = tileObject.getString("bgHex");
                        tt.setText(R.string.tile_prenosale);
                        tt.setVisibility(tileObject.optBoolean("showTitle", true) ? View.VISIBLE : View.GONE);
                        b.setPadding(5, 5, 5, 5);
                        int prenosale_bgRGB = -1;
                        // bgHex Convertito in RGB
                        if (bgHex != null && !bgHex.isEmpty()) {
                            prenosale_bgRGB = Color.parseColor(bgHex);
                        }
                        //Colore default è bianco
                        b.setBackgroundColor(prenosale_bgRGB);
                        b.setContentDescription(getResources().getString(R.string.tile_prenosale));
                        b.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startIntent(APrenotazioniList.class, true);
                            }
                        });
                        break;
                    case "ebook":
                        b.setImageResource(R.drawable.tile_ebook);
                        bgHex = tileObject.getString("bgHex");
                        tt.setText(R.string.tile_ebook);
                        tt.setVisibility(tileObject.optBoolean("showTitle", true) ? View.VISIBLE : View.GONE);
                        b.setPadding(5, 5, 5, 5);
                        int ebook_bgRGB = -1;
                        // bgHex Convertito in RGB
                        if (bgHex != null && !bgHex.isEmpty()) {
                            ebook_bgRGB = Color.parseColor(bgHex);
                        }
                        //Colore default è bianco
                        b.setBackgroundColor(ebook_bgRGB);
                        b.setContentDescription(getResources().getString(R.string.tile_ebook));
                        b.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                doEbook();
                            }
                        });
                        break;
                    case "ftf":
                        b.setImageResource(R.drawable.tile_ftf);
                        bgHex = tileObject.getString("bgHex");
                        tt.setText(R.string.tile_ftf);
                        tt.setVisibility(tileObject.optBoolean("showTitle", true) ? View.VISIBLE : View.GONE);
                        b.setPadding(5, 5, 5, 5);
                        int ftf_bgRGB = -1;
                        // bgHex Convertito in RGB
                        if (bgHex != null && !bgHex.isEmpty()) {
                            ftf_bgRGB = Color.parseColor(bgHex);
                        }
                        //Colore default è bianco
                        b.setBackgroundColor(ftf_bgRGB);
                        b.setContentDescription(getResources().getString(R.string.tile_ftf));
                        b.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startIntent(AFTFSearch.class, false);
                            }
                        });
                        break;
                    case "eds":
                        b.setImageResource(R.drawable.tile_eds);
                        bgHex = tileObject.getString("bgHex");
                        tt.setText(R.string.tile_eds);
                        tt.setVisibility(tileObject.optBoolean("showTitle", true) ? View.VISIBLE : View.GONE);
                        b.setPadding(5, 5, 5, 5);
                        int eds_bgRGB = -1;
                        // bgHex Convertito in RGB
                        if (bgHex != null && !bgHex.isEmpty()) {
                            eds_bgRGB = Color.parseColor(bgHex);
                        }
                        //Colore default è bianco
                        b.setBackgroundColor(eds_bgRGB);
                        b.setContentDescription(getResources().getString(R.string.tile_eds));
                        b.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startIntent(AEDSSearch.class, false);
                            }
                        });
                        break;
                    case "biblio":
                    // "biblio" and "biblioteche" are the same tile.
                    case "biblioteche":
                        b.setImageResource(R.drawable.tile_biblio);
                        bgHex = tileObject.getString("bgHex");
                        tt.setText(R.string.tile_biblio);
                        tt.setVisibility(tileObject.optBoolean("showTitle", true) ? View.VISIBLE : View.GONE);
                        b.setPadding(5, 5, 5, 5);
                        int listabibio_bgRGB = -1;
                        // bgHex Convertito in RGB
                        if (bgHex != null && !bgHex.isEmpty()) {
                            listabibio_bgRGB = Color.parseColor(bgHex);
                        }
                        //Colore default è bianco
                        b.setBackgroundColor(listabibio_bgRGB);
                        b.setContentDescription(getResources().getString(R.string.tile_biblio));
                        b.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //Apro la lista delle biblioteche
                                try {
                                    // A null locations mode makes the switch on the String throw
                                    // NullPointerException, which the catch turns into opening the
                                    // plain list.
                                    switch (Profile.bibliotecheUsemode()) {
                                        case "locationsmaps":
                                            startIntent(ALocMapView.class, false);
                                            break;
                                        case "locations":
                                            startIntent(ALocList.class, false);
                                            break;
                                        case "locationsystems":
                                            startIntent(ALocListExpandable.class, false);
                                            break;
                                        default:
                                            startIntent(ALocList.class, false);
                                    }
                                } catch (Exception e) {
                                    startIntent(ALocList.class, false);
                                }
                            }
                        });
                        break;
                    case "mlol":
                        b.setImageResource(R.drawable.tile_mlol);
                        bgHex = tileObject.getString("bgHex");
                        tt.setText(R.string.tile_mlol);
                        tt.setVisibility(tileObject.optBoolean("showTitle", true) ? View.VISIBLE : View.GONE);
                        b.setPadding(5, 5, 5, 5);
                        int mlol_bgRGB = -1;
                        // bgHex Convertito in RGB
                        if (bgHex != null && !bgHex.isEmpty()) {
                            mlol_bgRGB = Color.parseColor(bgHex);
                        }
                        //Colore default è bianco
                        b.setBackgroundColor(mlol_bgRGB);
                        b.setContentDescription(getResources().getString(R.string.tile_mlol));
                        b.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The link comes from Profile at tap time, so later profile
                                // changes apply without rebuilding the tile.
                                String urlMlol = Profile.getUrlMlol();
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                                browserIntent.setData(Uri.parse(urlMlol));
                                startActivity(browserIntent);
                            }
                        });
                        break;
                    case "storico":
                        b.setImageResource(R.drawable.tile_storico);
                        bgHex = tileObject.getString("bgHex");
                        tt.setText(R.string.tile_storico);
                        tt.setVisibility(tileObject.optBoolean("showTitle", true) ? View.VISIBLE : View.GONE);
                        b.setPadding(5, 5, 5, 5);
                        int storico_bgRGB = -1;
                        // bgHex Convertito in RGB
                        if (bgHex != null && !bgHex.isEmpty()) {
                            storico_bgRGB = Color.parseColor(bgHex);
                        }
                        //Colore default è bianco
                        b.setBackgroundColor(storico_bgRGB);
                        b.setContentDescription(getResources().getString(R.string.tile_storico));
                        b.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startIntent(AStorico.class, true);
                            }
                        });
                        break;
                    case "scan":
                        b.setImageResource(R.drawable.tile_scan);
                        bgHex = tileObject.getString("bgHex");
                        tt.setText(R.string.tile_scan);
                        tt.setVisibility(tileObject.optBoolean("showTitle", true) ? View.VISIBLE : View.GONE);
                        b.setPadding(5, 5, 5, 5);
                        int scan_bgRGB = -1;
                        // bgHex Convertito in RGB
                        if (bgHex != null && !bgHex.isEmpty()) {
                            scan_bgRGB = Color.parseColor(bgHex);
                        }
                        //Colore default è bianco
                        b.setBackgroundColor(scan_bgRGB);
                        b.setContentDescription(getResources().getString(R.string.tile_scan));
                        b.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                doBarcode();
                            }
                        });
                        break;
                    case "game":
                        b.setImageResource(R.drawable.tile_game);
                        bgHex = tileObject.getString("bgHex");
                        tt.setText(R.string.tile_game);
                        tt.setVisibility(tileObject.optBoolean("showTitle", true) ? View.VISIBLE : View.GONE);
                        b.setPadding(5, 5, 5, 5);
                        int game_bgRGB = -1;
                        // bgHex Convertito in RGB
                        if (bgHex != null && !bgHex.isEmpty()) {
                            game_bgRGB = Color.parseColor(bgHex);
                        }
                        //Colore default è bianco
                        b.setBackgroundColor(game_bgRGB);
                        b.setContentDescription(getResources().getString(R.string.tile_game));

                        b.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startIntent(AGamification.class, true);
                            }
                        });
                        break;
                    case "newsletter":
                        b.setImageResource(R.drawable.tile_newsletter);
                        bgHex = tileObject.getString("bgHex");
                        tt.setText(R.string.tile_newsletter);
                        tt.setVisibility(tileObject.optBoolean("showTitle", true) ? View.VISIBLE : View.GONE);
                        b.setPadding(5, 5, 5, 5);
                        int newsletter_bgRGB = -1;
                        // bgHex Convertito in RGB
                        if (bgHex != null && !bgHex.isEmpty()) {
                            newsletter_bgRGB = Color.parseColor(bgHex);
                        }
                        //Colore default è bianco
                        b.setBackgroundColor(newsletter_bgRGB);
                        b.setContentDescription(getResources().getString(R.string.tile_newsletter));

                        b.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A NullPointerException while building or starting the browser
                                // intent is caught and shown as a generic-error toast.
                                try {
                                    String urlNewsletter = Profile.getNewsletterURL();
                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                                    browserIntent.setData(Uri.parse(urlNewsletter));
                                    startActivity(browserIntent);
                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                    Talk.lToast(AHome.this, R.string.genericError);
                                }
                            }
                        });
                        break;
                    case "kids":
                        b.setImageResource(R.drawable.tile_kids);
                        bgHex = tileObject.getString("bgHex");
                        b.setPadding(5, 5, 5, 5);
                        tt.setText(R.string.tile_kids);
                        tt.setVisibility(tileObject.optBoolean("showTitle", true) ? View.VISIBLE : View.GONE);
                        int kids_bgRGB = -1;
                        // bgHex Convertito in RGB
                        if (bgHex != null && !bgHex.isEmpty()) {
                            kids_bgRGB = Color.parseColor(bgHex);
                        }
                        //Colore default è bianco
                        b.setBackgroundColor(kids_bgRGB);
                        b.setContentDescription(getResources().getString(R.string.tile_kids));
                        b.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    String urlKids = Profile.getKidsURL();
                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                                    browserIntent.setData(Uri.parse(urlKids));
                                    startActivity(browserIntent);
                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                    Talk.lToast(AHome.this, R.string.genericError);
                                }
                            }
                        });
                        break;
                }

            } catch (
                    Exception e) {
                e.printStackTrace();
            }
        }

        //Aggiungo i componenti della home nell'ordine indicato dal profilo
        for (String
                comp : list_componenti) {
            try {

                // Each component has its own try, so a failing component does not stop the ones
                // after it. Names with no case fall to default, where only the "vetEve-" and "vet"
                // prefixes are handled; any other name adds nothing.
                switch (comp) {
                    case "logo":
                        v.addView(imgLogo);
                        break;
                    case "comu":
                        v.addView(comunicazioniView);
                        break;
                    case "tiles":
                        v.addView(areaTiles);
                        break;
                    case "msgUrg":
                        //Messaggio importante (onResume non lo trova la prima volta: la pagina si costruisce dopo)
                        ((TextView) messaggio_importante.findViewById(R.id.messaggio_importante_testo)).setText(Profile.getMessaggioImportante());
                        v.addView(messaggio_importante);
                        break;
                    case "vet2":
                    case "vet1":
                    case "vet":
                        // The suffix after "vet" names the showcase: "vet" becomes "0" and "vet1"
                        // becomes "1"; Profile.getVetDett for that name picks the FShowCase mode,
                        // and showcases other than "0" get the tag "vetrina" plus the name, e.g.
                        // "vetrina1".
                        nomeComponente = comp.replace("vet", "");
                        nomeComponente = nomeComponente.isEmpty() ? "0" : nomeComponente;
                        final boolean thumb = Profile.getVetDett(nomeComponente);
                        // Creo e popolo la vetrina
                        final FShowCase vetrinaFragm = new FShowCase(thumb ? 2 : 0);


                        // Per le vetrine diverse dalla 0 imposto un tag specifico
                        if (!nomeComponente.equals("0")) {
                            vetrinaFragm.overrideTag("vetrina" + nomeComponente);
                        }

                        RelativeLayout relativeLayoutVetrina = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.home_showcase, null);
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

                        // Id univoco per il contenitore del fragment
                        int indvet1 = View.generateViewId();
                        // Each showcase container gets a newly generated id before the replace, so
                        // several showcases inflated from the same layout do not share one
                        // container id.
                        relativeLayoutVetrina.findViewById(R.id.homeShowcaseRoot).setId(indvet1);
                        ft.replace(indvet1, vetrinaFragm);
                        ft.commit();
                        v.addView(relativeLayoutVetrina);
                        break;
                    case "bac":
                        View bachecaLayout = inflater.inflate(R.layout.home_bacheca, null);
                        FBacheca bacheca = new FBacheca();
                        FragmentTransaction ft5 = getSupportFragmentManager().beginTransaction();
                        // The board fragment is placed by its fixed layout id, so a single board
                        // component per page is expected.
                        ft5.replace(R.id.homeBachecaRoot, bacheca);
                        ft5.commit();
                        v.addView(bachecaLayout);
                        break;
                    case "extra1":
                        // Uses button config 0 and image "b1.png"; the label comes from the
                        // config's "ds" value and a tap opens its "url". With a null config taps
                        // do nothing, but the label line then throws and the catch ends this
                        // component after the container has already been added.
                        final HashMap buttonConf1 = Profile.getButtonConfig(0);
                        FirebaseStorage storageB1 = FirebaseStorage.getInstance();
                        v.addView(extraButton1Container);
                        ImageView extraButton1ImageView = extraButton1Container.findViewById(R.id.extrabutton1_imageview_home);
                        TextView extraButton1TextView = extraButton1Container.findViewById(R.id.extrabutton1_label_home);
                        StorageReference storageRefB1 = storageB1.getReference(getApplicationContext().getPackageName() + FIREBASE_STORAGE_BB_PREFIX + "1.png");
                        Glide.with(this).load(storageRefB1).diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(R.drawable.loading).error(R.drawable.ic_launcher).fitCenter().into(extraButton1ImageView);
                        extraButton1Container.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (buttonConf1 != null) {
                                    String url = (String) buttonConf1.get("url");
                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                                    browserIntent.setData(Uri.parse(url));
                                    startActivity(browserIntent);
                                }
                            }
                        });
                        extraButton1TextView.setText((CharSequence) buttonConf1.get("ds"));
                        break;
                    case "extra2":
                        // Same as extra1 with button config 1 and image "b2.png".
                        final HashMap buttonConf2 = Profile.getButtonConfig(1);
                        FirebaseStorage storageB2 = FirebaseStorage.getInstance();
                        v.addView(extraButton2Container);
                        StorageReference storageRefB2 = storageB2.getReference(getApplicationContext().getPackageName() + FIREBASE_STORAGE_BB_PREFIX + "2.png");
                        ImageView extraButton2ImageView = extraButton2Container.findViewById(R.id.extrabutton2_imageview_home);
                        TextView extraButton2TextView = extraButton2Container.findViewById(R.id.extrabutton2_label_home);
                        Glide.with(this).load(storageRefB2).diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(R.drawable.loading).error(R.drawable.ic_launcher).fitCenter().into(extraButton2ImageView);
                        extraButton2Container.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (buttonConf2 != null) {
                                    String url = (String) buttonConf2.get("url");
                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                                    browserIntent.setData(Uri.parse(url));
                                    startActivity(browserIntent);
                                }
                            }
                        });
                        extraButton2TextView.setText((CharSequence) buttonConf2.get("ds"));
                        break;
                    case "extra3":
                        // Same as extra1 with button config 2 and image "b3.png".
                        final HashMap buttonConf3 = Profile.getButtonConfig(2);
                        FirebaseStorage storageB3 = FirebaseStorage.getInstance();
                        v.addView(extraButton3Container);
                        StorageReference storageRefB3 = storageB3.getReference(getApplicationContext().getPackageName() + FIREBASE_STORAGE_BB_PREFIX + "3.png");
                        ImageView extraButton3ImageView = extraButton3Container.findViewById(R.id.extrabutton3_imageview_home);
                        TextView extraButton3TextView = extraButton3Container.findViewById(R.id.extrabutton3_label_home);
                        Glide.with(this).load(storageRefB3).diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(R.drawable.loading).error(R.drawable.ic_launcher).fitCenter().into(extraButton3ImageView);
                        extraButton3Container.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (buttonConf3 != null) {
                                    String url = (String) buttonConf3.get("url");
                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                                    browserIntent.setData(Uri.parse(url));
                                    startActivity(browserIntent);
                                }
                            }
                        });
                        extraButton3TextView.setText((CharSequence) buttonConf3.get("ds"));
                        break;
                    // The plain "vetEve" component places a default FNewsBox with no category or
                    // title override.
                    case "vetEve":
                        // Creo e popolo il newscase
                        View newscaseLayout = inflater.inflate(R.layout.home_newscase, null);
                        FNewsBox newscase = new FNewsBox();
                        FragmentTransaction ftb = getSupportFragmentManager().beginTransaction();
                        ftb.replace(R.id.homeNewscaseRoot, newscase);
                        ftb.commit();
                        v.addView(newscaseLayout);
                        break;
                    default:
                        // Checked before the "vet" prefix because both start with "vet". Example:
                        // "vetEve-2" splits into parts[1] = "2"; Profile.getVetEveDett returns the
                        // title first and a comma list of categories second, so "a,b" becomes
                        // ["a", "b"].
                        if (comp.startsWith("vetEve-")) {
                            String[] parts = comp.split("-");
                            List<String> ret = Profile.getVetEveDett(parts[1]);

                            // A null detail returns from doBuildHomepage itself, so components
                            // listed after it and the footer logo load are skipped.
                            if (ret == null) return;
                            // Creo e popolo il newscase
                            String thisTitle = ret.get(0);
                            List<String> categories = Arrays.asList(ret.get(1).split(","));
                            LayoutInflater inflaterEve = LayoutInflater.from(this);

                            RelativeLayout relativeLayoutNewscase = (RelativeLayout) inflaterEve.inflate(R.layout.home_newscase, null);
                            FNewsBox newscase2 = new FNewsBox();
                            newscase2.setCategory(categories);
                            newscase2.overrideTitle(thisTitle);
                            FragmentTransaction ft1 = getSupportFragmentManager().beginTransaction();

                            // Id univoco per il contenitore del fragment
                            int indvet = (int) System.currentTimeMillis();
                            relativeLayoutNewscase.findViewById(R.id.homeNewscaseRoot).setId(indvet);
                            ft1.replace(indvet, newscase2);
                            ft1.commit();
                            v.addView(relativeLayoutNewscase);
                        } else if (comp.startsWith("vet")) {
                            nomeComponente = comp.replace("vet", "");
                            nomeComponente = nomeComponente.isEmpty() ? "0" : nomeComponente;
                            final boolean thumb2 = Profile.getVetDett(nomeComponente);

                            // Creo e popolo la vetrina
                            final FShowCase vetrinaFragm2 = new FShowCase(thumb2 ? 2 : 0);

                            // Per le vetrine diverse dalla 0 imposto un tag specifico
                            if (!nomeComponente.equals("0")) {
                                vetrinaFragm2.overrideTag("vetrina" + nomeComponente);
                            }

                            RelativeLayout relativeLayoutVetrina2 = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.home_showcase, null);
                            FragmentTransaction ft3 = getSupportFragmentManager().beginTransaction();

                            // Id univoco per il contenitore del fragment
                            int indvet2 = View.generateViewId();
                            relativeLayoutVetrina2.findViewById(R.id.homeShowcaseRoot).setId(indvet2);
                            ft3.replace(indvet2, vetrinaFragm2);
                            ft3.commit();
                            v.addView(relativeLayoutVetrina2);
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The footer logo is shown only once an image has loaded; a cleared load hides it again.
        try {
            FirebaseStorage storage = FirebaseStorage.getInstance();
            StorageReference storageRef = storage.getReference(getApplicationContext().getPackageName() + FIREBASE_STORAGE_BOTTOM_LOGO_PATH);
            final ImageView finalImgFooter = imgFooterLogo;
            Glide.with(this)
                    .load(storageRef)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .centerCrop()
                    .into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            finalImgFooter.setImageDrawable(resource);
                            finalImgFooter.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                            finalImgFooter.setImageDrawable(placeholder);
                            finalImgFooter.setVisibility(View.GONE);
                        }
                    });
        } catch (Exception e) {
            Log.d("Firebase Storage", "Storage not configured");
        }

    }

    /**
     * Ceiling division for a positive divisor: (num + divisor - 1) / divisor, e.g. roundUp(7, 3) =
     * 9 / 3 = 3 and roundUp(6, 3) = 8 / 3 = 2; a zero divisor throws ArithmeticException.
     */
    public static long roundUp(long num, long divisor) {
        return (num + divisor - 1) / divisor;
    }

    /**
     * Schedules the in-app rating flow every Profile.getRateApp days, or shows it at once when
     * force is true. The first call with a positive interval stores now plus that many days as
     * "nextReviewTimestamp"; later calls compare the current time with the stored day and launch
     * the flow after that day has passed. Nothing happens when the rating info request fails, or
     * when the interval is zero or less and force is false.
     */
    protected void promptReview(final Boolean force) {
        final ReviewManager manager = ReviewManagerFactory.create(this);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(Task<ReviewInfo> task) {

                if (task.isSuccessful()) {
                    final ReviewInfo reviewInfo = task.getResult();
                    final int rateApp = Profile.getRateApp();
                    if (rateApp > 0 || force) {
                        Calendar now = Calendar.getInstance();
                        now.setTime(new Date());
                        final SharedPreferences sharedPreferences = Profile.getPreferences();
                        Calendar reviewDay;
                        // A stored day is reused as is; otherwise the first day is scheduled and
                        // saved, and because it lies in the future the flow does not launch on
                        // that same call unless forced.
                        if (sharedPreferences.contains("nextReviewTimestamp")) {

                            Long nextReviewTimeStamp = sharedPreferences.getLong("nextReviewTimestamp", -1);
                            reviewDay = Calendar.getInstance();
                            reviewDay.setTime(new Date(nextReviewTimeStamp));

                        } else {
                            reviewDay = Calendar.getInstance();
                            reviewDay.setTime(new Date());
                            reviewDay.add(Calendar.DATE, rateApp);
                            sharedPreferences.edit().putLong("nextReviewTimestamp", reviewDay.getTimeInMillis()).apply();
                        }

                        final Calendar thisReviewDay = reviewDay;
                        // Launches when the scheduled day has passed or when forced, using the
                        // static activity.
                        if (now.compareTo(thisReviewDay) > 0 || force) {
                            Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
                            flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(Task<Void> task) {
                                    // Only a due launch moves the schedule, counted from the
                                    // stored day, not from today: with a 30-day interval and
                                    // stored day D, the next day becomes D + 30. A forced launch
                                    // before D leaves the schedule unchanged.
                                    if (now.compareTo(thisReviewDay) > 0) {
                                        thisReviewDay.add(Calendar.DATE, rateApp);
                                        sharedPreferences.edit().putLong("nextReviewTimestamp", thisReviewDay.getTimeInMillis()).apply();
                                    }
                                    // The flow has finished. The API does not indicate whether the user
                                    // reviewed or not, or even whether the review dialog was shown. Thus, no
                                    // matter the result, we continue our app flow.
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    /**
     * Same flow as the drawer's search item: clear the filter, restore saved "PREF_FILTERS", then
     * open explore or the platform search depending on the module.
     */
    public void doSearch(View v) {
        Preferences.setSearchFilter(null);

        //Carico i filtri da SessioneSP
        SharedPreferences session = Profile.getSession();
        if (session.contains("PREF_FILTERS")) {
            Preferences.setSearchFilter(new SearchFilter(session.getString("PREF_FILTERS", null)));
        }
        if (Profile.isModActive(Profile.Module.ESPLORA)) {
            startActivity(new Intent(this, AEsplora.class));
        } else {
            onSearchRequested();
        }
    }

    /**
     * Opens favourites only when the ListHelper list has entries, otherwise shows a no-results
     * alert; unlike the drawer item it checks neither the EDS preferences nor multi-library login.
     * The helper is closed in finally.
     */
    public void doBiblio(View v) {
        ListHelper lh = new ListHelper(this);
        try {

            if (lh.getList().size() > 0) {
                startActivity(new Intent(this, AFavorites.class));
            } else {
                Talk.alert(this, R.string.lsNoResults);
            }
        } finally {
            lh.close();
        }
    }

    public void doBarcode(View v) {
        //Il risultato arriva in onActivityResult con requestCode 49374
        IntentIntegrator integrator = new IntentIntegrator(this);
        // Restricts scanning to EAN-8 and EAN-13 codes; the result comes back through
        // onActivityResult.
        integrator.setPrompt(getString(R.string.barcodeScanText));
        integrator.setDesiredBarcodeFormats(Collections.unmodifiableCollection(Arrays.asList("EAN_8", "EAN_13")));
        integrator.initiateScan();
    }

    public void doBarcode() {
        doBarcode(null);
    }

    public void doSettings(View v) {
        startActivity(new Intent(this, APreferences.class));
    }

    /**
     * Logged-in users are passed to onActivityResult with request code 9, result code -1 and the
     * launch intent; guests start the login flow.
     */
    public void doUser(View v) {
        if (Credentials.hold())
            onActivityResult(9, -1, getIntent());
        else
            Credentials.doLogin(this);
    }

    public void doLibraries(View v) {
        startActivity(new Intent(this, ALocList.class));
    }

    public void doNews(View v) {
        startActivity(new Intent(this, ANewsList.class));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only the scanner's request code is handled; results for any other request code are
        // dropped here without reaching super.
        if (requestCode == 49374) {
            IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
            // A parsed result with content goes to scanAction; a cancelled scan has null content
            // and does nothing; an unparsable result goes to super.
            if (scanResult != null) {
                if (scanResult.getContents() != null) {
                    scanAction(requestCode, resultCode, intent, this);
                }
            } else {
                super.onActivityResult(requestCode, resultCode, intent);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // All four local receivers registered in onCreate are removed here, so none can reach a
        // destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mHandleMessageReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiverLogin);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.receiverWarning);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.receiverProfileUpdate);
        super.onDestroy();

    }

    /**
     * Wraps a stream so that once the underlying array read has returned -1, every later array
     * read returns -1 without touching the wrapped stream. The single-byte read is not overridden
     * and still reaches the wrapped stream.
     */
    public class DoneHandlerInputStream extends FilterInputStream {
        private boolean done = false;

        /**
         * Creates a <code>FilterInputStream</code>
         * by assigning the  argument <code>in</code>
         * to the field <code>this.in</code> so as
         * to remember it for later use.
         *
         * @param in the underlying input stream, or <code>null</code> if
         *           this instance is to be created without an underlying stream.
         */
        public DoneHandlerInputStream(InputStream in) {
            super(in);
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            // Once the end has been seen the wrapped stream is not read again.
            if (done) return -1;
            final int r = super.read(b, off, len);
            if (r == -1) {
                done = true;
                return -1;
            }
            return r;
        }
    }

    /**
     * Puts the messages list on the application object and writes the whole bean to the
     * "comunicazioni" file in the cache directory with Kryo, replacing any earlier copy.
     */
    protected void store(ComunicazioniBean comunicazioniBean) {
        MSApplication ma = Profile.getApp();
        ma.comunicazioni = comunicazioniBean.getComunicazioni();

        final File cf = new File(ma.getCacheDir(), "comunicazioni");
        // An existing file must be deleted first; if deletion fails a RuntimeException is thrown,
        // which Messaggi's background step catches and logs.
        if (cf.isFile()) {
            if (!cf.delete()) {
                throw new RuntimeException("Cannot delete comunicazioni file");
            }
        }

        SLog.d("Storing comunicazioni to disk");
        // A new Kryo instance per call; write errors are logged and the stream is closed in
        // finally even when writing fails.
        final Kryo kryo = new Kryo();
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(cf);
            final Output ko = new Output(os);
            kryo.writeObject(ko, comunicazioniBean);
            ko.close();
        } catch (Exception e) {
            SLog.e("Error storing comunicazioni bean", e);
        } finally {
            Streams.close(os);
        }
    }

    /**
     * Counts the comma-separated names in the profile's "pagine" value, default "home":
     * "home,tessera,custom1" gives 3. Without home components the NullPointerException is caught
     * and the count is 1.
     */
    public int getNumberOfTabs() {
        JSONObject componenti = Profile.getHomeComponents();
        int numberOfTabs = 1;
        String[] list_componenti;
        String components;
        try {
            components = componenti.optString("pagine", "home");
            list_componenti = components.split(",");
            numberOfTabs = list_componenti.length;
        } catch (NullPointerException exception) {
            numberOfTabs = 1;
        }
        return numberOfTabs;
    }

    public boolean isLegacyHomepage() {
        return legacyHomepage;
    }

    public void setLegacyHomepage(boolean legacyHomepage) {
        this.legacyHomepage = legacyHomepage;
    }

    /**
     * Shorthand for setLegacyHomepage(true); it has an effect only if called before onCreate reads
     * the flag.
     */
    public void setLegacyHomepage() {
        setLegacyHomepage(true);
    }

    /**
     * Opens the demo screen with a slide-up enter animation and no exit animation.
     */
    public void doAR(View v) {
        startActivity(new Intent(this, ADemo.class));
        overridePendingTransition(R.anim.slide_up, 0);
    }

    // Custom Pager Adapter per la gestione dei TAB della home:
    // le pagine da mostrare sono lette dal profilo ("pagine")
    private class CustomPagerAdapter extends PagerAdapter {

        /**
         * Context used only to obtain layout inflaters for the pages.
         */
        private final Context mContext;

        public CustomPagerAdapter(Context context) {
            mContext = context;
        }

        /**
         * Builds the page for position and attaches it to the pager before refreshing login data,
         * because updateLoginData finds its views through the activity and only attached pages are
         * found. Failures in either refresh are caught so the page is still returned.
         */
        @Override
        public Object instantiateItem(ViewGroup collection, int position) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            ViewGroup layout = dynamicHomePager(collection, position);
            collection.addView(layout);

            try {
                updateLoginData(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                activateTab(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return layout;


        }

        /**
         * Picks the page layout by the name at this position in "pagine": "home" is built by
         * doBuildHomepage and read back from firstPageLayout, "tessera" uses layout_p2, "custom1"
         * to "custom3" use layout_p3 to layout_p5, and any other name yields an empty ViewGroup
         * that lays out nothing.
         */
        private ViewGroup dynamicHomePager(ViewGroup collection, int position) {
            LayoutInflater inflaterView = LayoutInflater.from(mContext);

            String[] listaPagineCustom = Profile.getHomeComponents().optString("pagine", "home").split(",");
            String layoutPagina = listaPagineCustom[position];
            ViewGroup layout;
            switch (layoutPagina) {
                case "home": {

                    doBuildHomepage();

                    layout = firstPageLayout;
                    break;
                }
                case "tessera":
                    layout = (ViewGroup) inflaterView.inflate(R.layout.layout_p2, collection, false);
                    break;
                case "custom1":
                    ViewGroup container = (ViewGroup) inflaterView.inflate(R.layout.layout_p3, collection, false);
                    layout = container;
                    break;
                case "custom2":
                    ViewGroup container1 = (ViewGroup) inflaterView.inflate(R.layout.layout_p4, collection, false);
                    layout = container1;
                    break;
                case "custom3":
                    ViewGroup container2 = (ViewGroup) inflaterView.inflate(R.layout.layout_p5, collection, false);
                    layout = container2;
                    break;
                default:
                    layout = new ViewGroup(AHome.this) {
                        @Override
                        protected void onLayout(boolean b, int i, int i1, int i2, int i3) {

                        }
                    };
                    break;
            }
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object view) {
            // The object given back is the page view itself, as returned by instantiateItem, so it
            // is removed directly.
            collection.removeView((View) view);
        }

        @Override
        public int getCount() {
            // Returns the count computed in onCreate, which must match the number of names in
            // "pagine" for the position lookup to stay in range.
            return numberOfTabs;

        }

        @Override
        public CharSequence getPageTitle(int position) {

            // Fixed titles for the first three positions and "" beyond; onCreate blanks the tab
            // labels for those three.
            switch (position) {
                case 2:
                    return "Biblioteca digitale";
                case 1:
                    return "Tessera";
                case 0:
                    return "Home";
            }
            return "";
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because instantiateItem returns the page view itself as
            // its key.
            return view == object;
        }
    }
}
