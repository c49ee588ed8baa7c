package it.zalrotia.mylib.control;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import it.zalrotia.andlib.SLog;
import it.zalrotia.andlib.util.Strings;
import it.zalrotia.andlib.util.Timer;
import it.zalrotia.mylib.R;
import it.zalrotia.mylib.activities.AHome;
import it.zalrotia.mylib.activities.ALoginOAuth;
import it.zalrotia.mylib.activities.ALoginSOL;
import it.zalrotia.mylib.base.MSActivity;
import it.zalrotia.mylib.bean.response.AULResponse;
import it.zalrotia.mylib.bean.response.KOResponse;
import it.zalrotia.mylib.bean.response.Response;
import it.zalrotia.mylib.control.interactor.AUnicaLogin;

import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

/**
 * Keeps login credentials in the Profile preferences as AES-ciphered Base64 strings and drives
 * login and logout for three modes: OAuth, OAuth2, and the username/password form opened through
 * ALoginSOL.
 */
public class Credentials {
  
  public static final String COOKIE = "COOKIE";
  /**
   * Preference keys used both in the session store and in the persistent preferences; the values
   * under them are always stored ciphered.
   */
  public static final String USERNAME = "USR";
  public static final String PASSWORD = "PWD";
  public static final String TOKEN = "TOKEN";
  
  /**
   * Intent extra set to true when doLogin skips the login screen because hold() already succeeds.
   */
  public static final String ALREADY_LOGGED_IN = "alreadyLoggedIn";
  
  /**
   * Built lazily by initCipher on first use, then reused by every cipher and decipher call for the
   * life of the process.
   */
  private static SecretKey secretKey;
  
  /**
   * Set after the first checkCredentials run, so the session-to-preferences migration happens at
   * most once per process.
   */
  private static boolean checkedCredentials;
  
  /**
   * Moves credentials left in the session store into the persistent preferences, or prunes
   * persisted ones that no longer decipher; every public reader calls this first.
   */
  private static void checkCredentials() {
    if(checkedCredentials) {
      return;
    }

    final SharedPreferences s = Profile.getSession();
    String usr = s.getString(USERNAME, null);
    String pass = s.getString(PASSWORD, null);
    String tok = s.getString(TOKEN, null);
    
    // The session holds nothing, so only the values already persisted are validated.
    if(usr == null && pass == null) {
      // Drop stored credentials that can no longer be deciphered
      String tempUsr = Profile.getPreferences().getString(USERNAME, null);
      // decipher returns null on any failure, so a stored name that fails under the current key is
      // treated as stale and all three keys are removed together.
      if(tempUsr != null && decipher(tempUsr) == null) {
        Profile.getPreferences().edit()
        .remove(USERNAME)
        .remove(PASSWORD)
        .remove(TOKEN)
        .apply();
      }
    } else {
      final SharedPreferences p = Profile.getPreferences();
      // Values are copied only if the session username deciphers under the current key; they are
      // copied still ciphered, as found.
      String u = decipher(usr);
      if(u != null) {
        p.edit().putString(USERNAME, usr).apply();
        p.edit().putString(PASSWORD, pass).apply();
        // The token is optional, because the password mode never stores one.
        if(tok != null) {
          p.edit().putString(TOKEN, tok).apply();
        }
      }
    }
    
    // Runs in both branches, so session copies never survive this check; TOKEN is left in the
    // session store.
    s.edit().remove(USERNAME).remove(PASSWORD).apply();
    checkedCredentials = true;
  }
  
  /**
   * Verifica se è presente almeno uno username ed una password. Se
   * no ritorna false
   */
  public static boolean hold() {
    checkCredentials();
    final SharedPreferences p = Profile.getPreferences();
    boolean out = true;
    String s = null;
    // OAuth modes need a username and a token, the form mode a username and a password; values are
    // tested while still ciphered, so this checks presence, not decryptability.
    if (Profile.isOAuth() || Profile.isOAuth2()) {
      s = p.getString(USERNAME, null);
      String u = p.getString(TOKEN, null);
      out = !(Strings.isBlank(s) || Strings.isBlank(u));
    } else {
      s = p.getString(USERNAME, null);
      String u = p.getString(PASSWORD, null);
      out = !(Strings.isBlank(s) || Strings.isBlank(u));
    }
    return out;
  }

  /**
   * Cancella tutti i dati presenti sulla classe di preference
   */
  public static void reset( final Activity activity ) {
    checkCredentials();
    final SharedPreferences p = Profile.getPreferences();
    
    // Removes the per-user "sysb_for_user" entry from UserHandler's preferences before the
    // credentials are cleared.
    UserHandler.getPreferences().edit().remove("sysb_for_user").apply();

    // The push id is looked up under "GCM" plus the deciphered username; "" is passed when none is
    // stored, and unregistration runs on an AsyncTask.
    new Unregister(activity).execute( p.getString("GCM" + Credentials.getUsername(), ""));

    if (Profile.isOAuth() || Profile.isOAuth2()) {
      // Read before the keys are removed below, because the logout thread may run after this
      // method has already cleared them.
      final String userTmp = decipher(p.getString(Credentials.USERNAME, null));
      final String tokenTmp = decipher(p.getString(Credentials.TOKEN, null));
      
      if (Profile.isOAuth2()) {
        Runnable myRunnable = new Runnable() {
          public void run() {
            // Logout sends a form-encoded POST with the app name, user and token, mirroring the
            // body built by registerOAuth2Login.
            String urlStr = Profile.getOAuthURL() + "oauth2logout.do";

            SLog.i("logout oauth2 URL: " + urlStr);

            try {
              //Query it
              URL url = new URL( urlStr );

              Uri.Builder builderTmp = new Uri.Builder();
              builderTmp.appendQueryParameter("APP_NAME", Profile.getOAuthAppName());
              builderTmp.appendQueryParameter("USER", userTmp);
              builderTmp.appendQueryParameter("OAUTH2_TOKEN", tokenTmp);

              HttpURLConnection conn = ((HttpURLConnection) url.openConnection());
              String query =  builderTmp.build().getEncodedQuery();
              byte[] postData       = query.getBytes( StandardCharsets.UTF_8 );

              conn.setRequestMethod("POST");
              conn.setDoInput(true);
              conn.setDoOutput(true);
              conn.setConnectTimeout(30000);
              conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
              conn.setRequestProperty("charset", "utf-8");
              // Content-Length counts UTF-8 bytes, not characters, so it matches postData exactly.
              conn.setRequestProperty("Content-Length", Integer.toString(postData.length));

              OutputStream os = conn.getOutputStream();
              DataOutputStream wr = new DataOutputStream(os);
              wr.write(postData);
              wr.flush();
              wr.close();
              os.close();

              //Ensure we got a good response
              if (HttpURLConnection.HTTP_OK != conn.getResponseCode()){
                String t = conn.getResponseMessage();
                SLog.i(t);
                return;
              }

              //Starts Reading The Feed
              InputStream is = conn.getInputStream();
              String data = Strings.fetchFromStream( is, Strings.UTF8 );

              final Response response = Response.get(new JSONObject(data));

              if(response instanceof KOResponse) {
                SLog.e(response.getReturnCode());
                return;
              }
              
            } catch ( Exception e1 ) {
              SLog.e("Errore server",e1);
            }
          }
        };
  
        // Network calls are not allowed on the main thread, so the request runs on a plain
        // background thread.
        Thread myThread = new Thread(myRunnable);
        myThread.start();        
      }

      p.edit().remove(Credentials.USERNAME).remove(Credentials.TOKEN).apply();

      // Browser cookies from the OAuth web login are cleared so the next login does not reuse that
      // session.
      CookieSyncManager.createInstance(activity);
      CookieManager.getInstance().removeAllCookie();
    } else {
      // Form mode leaves TOKEN in place here; dropAllPrefs below clears it along with everything
      // else.
      p.edit().remove(USERNAME).remove(PASSWORD).apply();
    }
    
    dropAllPrefs();

    // Listeners for "login-event" are told that the login state changed, the same event sent after
    // a successful OAuth2 login.
    final Intent loginEvent = new Intent("login-event");
    LocalBroadcastManager.getInstance(activity).sendBroadcast(loginEvent);
    Log.d("Reset?", String.valueOf(AHome.syncPrefs.edit().remove("notFirstLogin").commit()));
  }

  /**
   * Empties and deletes every file in the app's shared_prefs folder; files ending in .xml are
   * first cleared through SharedPreferences so in-memory instances are emptied as well.
   */
  private static void dropAllPrefs() {
    //clean app shared prefs
    File sharedPreferenceFolder = new File(AHome.activity.getApplicationInfo().dataDir, "shared_prefs");
    File[] listOfPreferenceFiles = sharedPreferenceFolder.listFiles();

    for (File file : listOfPreferenceFiles) {
      String name = file.getName();
      if (name.endsWith(".xml")) {
        // Stripping the 4-character ".xml" suffix gives the preferences name, e.g. "settings.xml"
        // becomes "settings".
        AHome.activity.getSharedPreferences(name.substring(0, name.length() - 4), Activity.MODE_PRIVATE).edit().clear().commit();
      }
      // Files without the .xml suffix are deleted without being cleared.
      file.delete();
    }
  }

  public static String getUsername() {
    checkCredentials();
    // Returns null when nothing is stored or when the stored value cannot be deciphered.
    return decipher(Profile.getPreferences().getString(USERNAME, null));
  }

  public static String getPassword() {
    checkCredentials();
    return decipher(Profile.getPreferences().getString(PASSWORD, null));
  }
  
  /**
   * Effettua il login richiedendo le credenziali all'utente.
   */
  public static void doLogin(MSActivity activity) {
    // With credentials held, onActivityResult is called directly with request code 9, the same
    // code the form path uses in startActivityForResult, so callers see one result path.
    if (Credentials.hold()) {
      Intent i = activity.getIntent();
      i.putExtra(Credentials.ALREADY_LOGGED_IN, true);
      activity.onActivityResult(9, Activity.RESULT_OK, i);
    }    
    else {
      // The cast selects the Activity overload, which starts the actual login flow.
      doLogin((Activity) activity);
    }
  }
  
  /**
   * Same as the single-argument version, but fwdClass is passed to the login flow when credentials
   * are missing.
   */
  public static void doLogin(MSActivity activity, Class fwdClass) {
    if (Credentials.hold()) {
      Intent i = activity.getIntent();
      i.putExtra(Credentials.ALREADY_LOGGED_IN, true);      
      activity.onActivityResult(9, Activity.RESULT_OK, i);
    }
    else {
      doLogin((Activity) activity, fwdClass);
    }
  }
  
  /**
   * Exchanges the OAuth2 access code for a token and stores the credentials.
   */
  public static void registerOAuth2Login(final Activity activity, Uri url) {
    // Takes the "code" query parameter from the OAuth2 redirect URI and exchanges it on a
    // background thread for the user and access token.
    String oauth_access_code = url.getQueryParameter("code");
    Runnable myRunnable = new Runnable() {
      public void run() {
        String urlStr = Profile.getOAuthURL() + "oauth2access.do";
        SLog.i("registerOAuth2Login URL: " + urlStr);

        try {
          //Query it
          URL url = new URL( urlStr );

          Uri.Builder builderTmp = new Uri.Builder();
          builderTmp.appendQueryParameter( "OAUTH_ACCESS_CODE", oauth_access_code );
          // SO is sent as the fixed value "A", alongside the access code and app name.
          builderTmp.appendQueryParameter( "SO", "A");
          builderTmp.appendQueryParameter( "APP_NAME", Profile.getOAuthAppName() );

          HttpURLConnection conn = ((HttpURLConnection) url.openConnection());
          String query =  builderTmp.build().getEncodedQuery();
          byte[] postData       = query.getBytes( StandardCharsets.UTF_8 );

          conn.setRequestMethod("POST");
          conn.setDoInput(true);
          conn.setDoOutput(true);
          conn.setConnectTimeout(30000);
          conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
          conn.setRequestProperty("charset", "utf-8");
          conn.setRequestProperty("Content-Length", Integer.toString(postData.length));

          OutputStream os = conn.getOutputStream();
          DataOutputStream wr = new DataOutputStream(os);
          wr.write(postData);
          wr.flush();
          wr.close();
          os.close();

          //Ensure we got a good response
          if (HttpURLConnection.HTTP_OK != conn.getResponseCode()){
            String t = conn.getResponseMessage();
            SLog.i(t);
            return;
          }

          //Starts Reading The Feed
          InputStream is = conn.getInputStream();
          String data = Strings.fetchFromStream( is, Strings.UTF8 );

          JSONObject res = new JSONObject(data);
          final Response r = Response.get(res);
          if(r instanceof KOResponse) {
            SLog.e(r.getReturnCode());
            return;
          }

          // getString throws if a field is missing; the catch below logs it and nothing is stored.
          String token = res.getString("ACCESS_TOKEN");
          String user = res.getString("CD_USER");

          SharedPreferences.Editor editor = Profile.getPreferences().edit();
          // Both values are ciphered before storage; cipher returns null for blank or failing
          // input, and that null is what gets stored.
          editor.putString(Credentials.USERNAME, Credentials.cipher(user));
          editor.putString(Credentials.TOKEN, Credentials.cipher(token));
          editor.apply();
          
          // Toasts must be shown on the main thread, so the message is posted to the main looper.
          new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
              Talk.lToast(activity, R.string.userCheckOK);
            }
          });
          
          final Intent loginEvent = new Intent("login-event");
          LocalBroadcastManager.getInstance(activity.getApplicationContext()).sendBroadcast(loginEvent);
        } catch ( Exception e1 ) {
          SLog.e("Errore server",e1);
        }
      }
    };

    Thread myThread = new Thread(myRunnable);
    myThread.start(); 
  }
  
  /**
   * Effettua il login richiedendo le credenziali all'utente.
   * 
   * @param activity Activity chiamante
   */
  public static void doLogin(final Activity activity) {
    // OAuth opens ALoginOAuth directly; OAuth2 first asks the server for a login URL; any other
    // mode opens the username/password form.
    if (Profile.isOAuth()) {
      Intent i = new Intent(activity.getBaseContext(), ALoginOAuth.class);      
      activity.startActivity(i);
    } else if (Profile.isOAuth2()) {
      Runnable myRunnable = new Runnable() {
        public void run() {
          // Fetching the login URL needs the network, so it runs off the main thread before the
          // web view is started.
          String urlStr = Profile.getOAuthURL() + "oauth2loginurl.do?APP_NAME="+Profile.getOAuthAppName();
          SLog.i("doLogin URL: " + urlStr);

          try {
            //Query it
            URL url = new URL( urlStr );
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.connect();

            //Ensure we got a good response
            if ( conn.getResponseCode() != HttpURLConnection.HTTP_OK ) {
              SLog.e("doLogin error: " + conn.getResponseMessage());
              return;
            }

            //Starts Reading The Feed
            InputStream is = conn.getInputStream();
            String data = Strings.fetchFromStream( is, Strings.UTF8 );

            JSONObject res = new JSONObject(data);
            final Response r = Response.get(res);
            if(r instanceof KOResponse) {
              SLog.e(r.getReturnCode());
              return;
            }
            String u = res.getString("LOGIN_URL");

            // open in webview
            Intent i = new Intent(activity.getBaseContext(), ALoginOAuth.class);
            i.putExtra("url", u);
            activity.startActivity(i);
          } catch ( Exception e1 ) {
          }
        }
      };

      Thread myThread = new Thread(myRunnable);
      myThread.start();        
    } else {
      // Request code 9 is the same code that the MSActivity overload passes to onActivityResult.
      Intent i = new Intent(activity.getBaseContext(), ALoginSOL.class);
      activity.startActivityForResult(i, 9); 
    }
  }
  
  /**
   * Differs from doLogin(Activity) in two paths: OAuth2 opens the login URL in an external
   * browser, and the form receives fwdClass as an extra.
   */
  public static void doLogin(final Activity activity, Class fwdClass) {
    if (Profile.isOAuth()) {
        Intent i = new Intent(activity.getBaseContext(), ALoginOAuth.class);      
        activity.startActivity(i);
    } else if (Profile.isOAuth2()) {
      Runnable myRunnable = new Runnable() {
        public void run() {
          String urlStr = Profile.getOAuthURL() + "oauth2loginurl.do?APP_NAME="+Profile.getOAuthAppName();
          SLog.i("doLogin URL: " + urlStr);

          try {
            //Query it
            URL url = new URL( urlStr );
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.connect();

            //Ensure we got a good response
            if ( conn.getResponseCode() != HttpURLConnection.HTTP_OK ) {
              SLog.e("doLogin error: " + conn.getResponseMessage());
              return;
            }

            //Starts Reading The Feed
            InputStream is = conn.getInputStream();
            String data = Strings.fetchFromStream( is, Strings.UTF8 );

            JSONObject res = new JSONObject(data);
            final Response r = Response.get(res);
            if(r instanceof KOResponse) {
              SLog.e(r.getReturnCode());
              return;
            }
            String u = res.getString("LOGIN_URL");

            // open in browser
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(u));
            activity.startActivity(i);
          } catch ( Exception e1 ) {
          }
        }
      };

      Thread myThread = new Thread(myRunnable);
      myThread.start();        

    } else {
      Intent i = new Intent(activity.getBaseContext(), ALoginSOL.class);
      i.putExtra("fwdClass", fwdClass);
      activity.startActivityForResult(i, 9); 
    }
  }

  /**
   * Encrypts UTF-8 text with AES using the provider's default mode and padding, then
   * Base64-encodes it with flag 0 (DEFAULT); returns null for blank input or on any failure.
   */
  public static String cipher(String str) {
    if(Strings.isBlank(str))
      return null;
   
    try {
      initCipher();
      Cipher c = Cipher.getInstance("AES");
      c.init(Cipher.ENCRYPT_MODE, secretKey);
      return Base64.encodeToString(c.doFinal(str.getBytes(StandardCharsets.UTF_8)), 0);
    } catch(Exception e) {
      SLog.e(e);
    }
    return null;
  }
  
  /**
   * Reverses cipher: Base64-decodes with the same flag, decrypts with the shared key, and reads
   * the bytes as UTF-8; returns null for blank input or when decoding or decryption throws.
   */
  public static String decipher(String str) {
    if(Strings.isBlank(str))
      return null;
    
    try {
      initCipher();
      Cipher c = Cipher.getInstance("AES");
      c.init(Cipher.DECRYPT_MODE, secretKey);
      return new String(c.doFinal(Base64.decode(str, 0)), StandardCharsets.UTF_8);
    } catch(Exception e) {
      SLog.e(e);
    }
    return null;
  }
  
  private static void initCipher() throws Exception {
    if(secretKey == null) {
      // The key material is Settings.Secure.ANDROID_ID joined with Profile.serverURL(), so values
      // stored under one server URL do not decipher under another.
      byte[] key = (Settings.Secure.ANDROID_ID + Profile.serverURL()).getBytes(StandardCharsets.UTF_8);
      MessageDigest sha = MessageDigest.getInstance("SHA-1");
      key = sha.digest(key);
      // SHA-1 yields 20 bytes; keeping the first 16 gives a 128-bit AES key. Because the key is
      // cached, a serverURL change within the same process does not change it.
      key = Arrays.copyOf(key, 16); // use only first 128 bit
      secretKey = new SecretKeySpec(key, "AES");
    }
  }

  /**
   * Se presenti, vengono aggiunti a params i valori di username e password
   * come parametri 'us' e 'pw'.
   * Se non presenti, ritorno false
   */
  public static boolean get( Uri.Builder params ) {
    // Appends authentication parameters for the current login mode to params and returns false
    // when the needed values are missing.
    checkCredentials();
    
    final SharedPreferences p = Profile.getPreferences();
    
    String s = decipher(p.getString(USERNAME, null));
    String u = decipher(p.getString(PASSWORD, null));
    String t = decipher(p.getString(TOKEN, null));
    
    // AUnica mode exchanges username and password for an id and ticket on every call; the elapsed
    // time is logged in finally, even if getResponse throws.
    if(Profile.isAUnicaLogin()) {
      Timer timer = new Timer(true);
      if(!Strings.isBlank(s) && !Strings.isBlank(u)) {
        try {
          AULResponse r = AUnicaLogin.getResponse(s, u);
          if(r == null) {
            return false;
          }
          
          // Here "us" carries the person id from the AUnica response, not the stored username.
          params.appendQueryParameter("us", r.getIdPersona());
          params.appendQueryParameter("ti", r.getTicket());
        } finally {
          SLog.i("Tempo di risposta AUnicaLogin: " + timer.getTimeISO());
        }
        return true;
      }
      
      return false;
    }
      
    // OAuth modes check only the token; USER is appended with whatever the username deciphered to.
    if (Profile.isOAuth()) {
      if(Strings.isBlank(t))
        return false;
      params.appendQueryParameter("APP_NAME",Profile.getOAuthAppName());
      params.appendQueryParameter("USER",s);
      params.appendQueryParameter("OAUTH_TOKEN",t);
    } else if (Profile.isOAuth2()) {
      if(Strings.isBlank(t))
        return false;
      params.appendQueryParameter("APP_NAME",Profile.getOAuthAppName());
      params.appendQueryParameter("USER", s);
      params.appendQueryParameter("OAUTH2_TOKEN", t);
    } else {
      if(Strings.isBlank(s) || Strings.isBlank(u))
        return false;
      
      params.appendQueryParameter("us", s);
      params.appendQueryParameter("pw", u);
    }
    return true;
  }

  /**
   * Background task that unregisters the push id handed to it by reset.
   */
  private static class Unregister extends AsyncTask<String, Void, Void> {

    private Activity activity = null;

    public Unregister (Activity a) { activity = a; }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Void doInBackground(String... v) {
      // Only the first argument is used; reset always passes exactly one push id, possibly "".
      String gcmid = v[0];
      ALoginSOL.unregister(gcmid, activity );
      return null;
    }

    @Override
    protected void onProgressUpdate(Void... values) {
    }

  }
}
