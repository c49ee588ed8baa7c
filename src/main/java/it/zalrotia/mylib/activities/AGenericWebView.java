/*
 * Shows a web page chosen by intent extras in an embedded WebView, under a title bar whose back
 * button acts as the system back. The extras pick one load mode: a URL preloaded with a cookie,
 * raw HTML, or a URL loaded with GET or sent with POST data.
 */
package it.zalrotia.mylib.activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import it.zalrotia.mylib.R;
import it.zalrotia.mylib.base.MSActivity;

public class AGenericWebView extends MSActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_a_generic_web_view);

        WebView webView = (WebView) findViewById(R.id.mainWebView);
        ImageButton backButton = (ImageButton) findView(R.id.backButton);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }

        });

        webView.getSettings().setJavaScriptEnabled(true);
        Bundle extras = getIntent().getExtras();

        webView.getSettings().setSaveFormData(false);

        TextView title = (TextView) findView(R.id.title);
        // The title extra wins; without it a string resource is shown.
        title.setText(extras.containsKey("title") ? extras.getString("title") : getResources().getString(R.string.navigazione));

        // Checked first, so cookie plus url takes precedence over the html and plain url extras;
        // with none of these keys nothing is loaded.
        if(extras.containsKey("cookie") && extras.containsKey("url")){

            String cookie = extras.getString("cookie");
            String url    = extras.getString("url");

            // The cookie is stored for the target URL before loading, so the first request already
            // carries it.
            CookieManager.getInstance().setCookie(url, cookie);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);

            // Only this mode installs a WebViewClient, which keeps followed links inside this
            // WebView.
            webView.setWebViewClient(new WebViewClient());
            webView.getSettings().setDomStorageEnabled(true);
            webView.loadUrl(url);

        } else if(extras.containsKey("html")){
            webView.loadDataWithBaseURL(null, extras.getString("html"), "text/html", "UTF-8", null);
        } else if(extras.containsKey("url")){
            String url = extras.getString("url");
            // The post data string is encoded with the platform default charset, UTF-8 on Android.
            if(extras.containsKey("postdata"))
                webView.postUrl(url, extras.getString("postdata").getBytes());
            else
                webView.loadUrl(url);
        }
    }
}
