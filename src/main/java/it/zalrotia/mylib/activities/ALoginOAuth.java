/*
 * Runs an OAuth or OAuth2 login inside a WebView and records the result. onCreate clears cookies,
 * builds the login URL from the intent or profile, and loads it after a slide-in animation. Each
 * finished page goes to wvClient: for OAuth2 a redirect to the configured scheme is handed to
 * Credentials, and for OAuth the oauth_token cookie is parsed into a ciphered user and token saved
 * in preferences. Success sets RESULT_OK, broadcasts "login-event" and starts a UserHandler; both
 * the cookie success path and a back press leave through a slide-out animation whose end calls
 * back().
 */
package it.zalrotia.mylib.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.analytics.FirebaseAnalytics;

import it.zalrotia.mylib.R;
import it.zalrotia.mylib.base.MSActivity;
import it.zalrotia.mylib.control.Credentials;
import it.zalrotia.mylib.control.Profile;
import it.zalrotia.mylib.control.Talk;
import it.zalrotia.mylib.control.UserHandler;
import it.zalrotia.mylib.util.Anim;

public class ALoginOAuth extends MSActivity {

    WebView webView;
    /**
     * Public static and assigned the latest instance in onCreate, so the login screen is reachable
     * from outside this class.
     */
    public static Activity activity;

    /**
     * Ends the slide-out animation by running the default back handling, which finishes the
     * activity; shared by onBackPressed and the OAuth success path.
     */
    private Animation.AnimationListener backListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            back();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    WebViewClient wvClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            setTitle(url);
            Log.i("mylib", "onPageStarted: " + url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i("mylib", "shouldOverrideUrlLoading: " + url);
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.i("mylib", "onPageFinished: " + url);
            // Writes cookies to storage so the session set by this page persists.
            CookieManager.getInstance().flush();

            //Login OAuth2: check redirect scheme
            if (Profile.isOAuth2() && url.startsWith(Profile.getOAuthRedirectScheme())) {

                Uri uri = Uri.parse(url);

                Credentials.registerOAuth2Login(ALoginOAuth.this, uri);
                setResult(Activity.RESULT_OK);

                Intent broadcastIntent = new Intent("login-event");
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(broadcastIntent);

                UserHandler uh = new UserHandler(ALoginOAuth.this);
                uh.execute();

                try {
                    // Also closes the activity held by APreferences, if it is still there; any
                    // exception is only printed so this activity still finishes.
                    Activity compl = APreferences.getWActivity().get();
                    if(compl != null)
                        compl.finish();
                }catch (Exception e){
                    e.printStackTrace();
                }
                // No return follows finish(), so when isOAuth() also holds, the cookie block below
                // still runs for this URL.
                finish();

            }

            //Login OAuth: get cookies
            if (Profile.isOAuth()) {
                String cook_str = CookieManager.getInstance().getCookie(url);
                // No cookies for this URL means no token yet; each later page is checked again.
                if (cook_str == null) return;
                String[] temp = cook_str.split(";");
                for (int i = 0; i < temp.length; i++) {
                    // Limit 2 keeps any '=' inside the value; the name is trimmed and matched
                    // ignoring case, since pairs after ';' start with a space.
                    String[] ar = temp[i].split("=", 2);
                    if (ar.length == 2 && ar[0].trim().equalsIgnoreCase("oauth_token")) {
                        Log.d("oauth_token", ar.toString());

                        // A first-access marker opens AChangePassword with the username and token
                        // taken from between and after the first two '#'; the code then goes on to
                        // store the credentials as well.
                        if (ar[1].startsWith("WARN_USER_PRIMO_ACCESSO-")) {
                            Intent intent = new Intent(ALoginOAuth.this, AChangePassword.class);

                            //estraggo username e token
                            int i1 = ar[1].indexOf("#");
                            int i2 = ar[1].indexOf("#", i1 + 1);
                            intent.putExtra("username", ar[1].substring(i1 + 1, i2));
                            intent.putExtra("token", ar[1].substring(i2 + 1));

                            //passare oggetto extra usato per lanciare intent login
                            if (getIntent().hasExtra("fwdClass")) {
                                // Passes on the class the caller supplied, so the flow after the
                                // password change can forward to it.
                                intent.putExtra("fwdClass", (Class<?>) getIntent().getExtras().get("fwdClass"));
                            }

                            Talk.lToast(ALoginOAuth.this, R.string.userCheckOK);

                            startActivity(intent);
                        }

                        // Value layout is prefix#user#token: for "P#u1#\"abc\"" the user is u1 and
                        // the token abc once quotes are stripped. Both are ciphered before saving,
                        // and the raw cookie string is kept too.
                        int i1 = ar[1].indexOf("#");
                        int i2 = ar[1].indexOf("#", i1 + 1);
                        String usr = Credentials.cipher(ar[1].substring(i1 + 1, i2));
                        String tok = Credentials.cipher(ar[1].substring(i2 + 1).replace("\"", ""));
                        Profile.getPreferences()
                                .edit()
                                .putString("USR", usr)
                                .putString("TOKEN", tok)
                                .putString("COOKIE", cook_str)
                                .apply();
                        setResult(Activity.RESULT_OK);

                        Intent broadcastIntent = new Intent("login-event");
                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(broadcastIntent);

                        UserHandler uh = new UserHandler(ALoginOAuth.this);
                        uh.execute();

                        // Posted to the view's queue; when the slide-out ends, backListener
                        // finishes the activity.
                        webView.post(new Runnable() {
                            @Override
                            public void run() {
                                Animation anim = Anim.slideToRight();
                                anim.setAnimationListener(backListener);
                                webView.startAnimation(anim);
                            }
                        });
                        if (Profile.isModActive(Profile.Module.COMUNICAZIONI))
                            ALoginSOL.register(null, ALoginOAuth.this);

                        FirebaseAnalytics mFirebaseAnalytics;

                        mFirebaseAnalytics = FirebaseAnalytics.getInstance(ALoginOAuth.this);
                        Bundle bundle = new Bundle();
                        bundle.putString("method", "OAUTH");
                        mFirebaseAnalytics.logEvent("login", bundle);

                        Intent broadcastIntent1 = new Intent("login-event");
                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(broadcastIntent1);
                    }
                }
            }
        }
    };

    /**
     * Returns the default display's width in pixels, or its height when size is "H"; any other
     * value gives the width.
     */
    protected int getScreenSize(Context context, String size) {

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int sw = metrics.widthPixels;
        int sh = metrics.heightPixels;
        int s = sw;
        if (size.equals("H")) {
            s = sh;
        }
        return s;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.login_oauth);

        // Starting without cookies means the cookie read after each page only sees what this login
        // set.
        CookieManager.getInstance().removeAllCookie();

        webView = (WebView) findViewById(R.id.webviewLogin);
        webView.getSettings().setJavaScriptEnabled(true);

        int sw = getScreenSize(this, "W");

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // In portrait the initial zoom percentage is a quarter of the screen width: 1080 px
            // wide gives 270.
            webView.setInitialScale(sw / 4);
        }

        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                // WebView reports 0 to 100 while the activity progress scale runs to 10000, hence
                // the factor of 100.
                ALoginOAuth.this.setProgress(progress * 100);
            }
        });

        webView.setWebViewClient(wvClient);

        String url = null;

        if (!getIntent().hasExtra("url")) {
            url = Profile.getOAuthURL().replace("{APP_NAME}", Profile.getOAuthAppName());
        } else {
            url = getIntent().getStringExtra("url");
        }

        // A relative URL is appended to the server SSL URL cut before its last '/': base
        // ".../app/api" with "/login" gives ".../app/login".
        if (!url.startsWith("http"))
            url = Profile.serverSSLURL().substring(0, Profile.serverSSLURL().lastIndexOf('/')) + url;

        Log.i("LOGIN", "Login url: " + url);

        String t_url = url;

        // For OAuth the shown address stops before "oauthtoken", leaving it and the rest of the
        // URL out of the title; the URL is expected to contain it.
        if (Profile.isOAuth()) {
            t_url = t_url.substring(0, t_url.indexOf("oauthtoken"));
        }

        TextView title = (TextView) findViewById(R.id.urlLogin);
        title.setText(t_url);

        final String finalUrl = url;
        // Posted so the animation and the request start once the view is attached.
        webView.post(new Runnable() {
            @Override
            public void run() {
                Animation anim = Anim.slideFromLeft();
                webView.startAnimation(anim);
                webView.loadUrl(finalUrl);
            }
        });

    }

    @Override
    protected void onResume() {
        // Disabling window transitions on resume and pause leaves the WebView slide animations as
        // the only visible motion.
        overridePendingTransition(0, 0);
        super.onResume();
    }

    public void doClose(View view) {
        finish();
    }

    @Override
    protected void onPause() {
        overridePendingTransition(0, 0);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        webView.loadUrl("");
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Cancel is recorded first; the real back handling waits for the slide-out to end through
        // backListener.
        setResult(Activity.RESULT_CANCELED);
        webView.post(new Runnable() {
            @Override
            public void run() {
                Animation anim = Anim.slideToRight();
                anim.setAnimationListener(backListener);
                webView.startAnimation(anim);
            }
        });
    }

    private void back() {
        super.onBackPressed();
    }

}
