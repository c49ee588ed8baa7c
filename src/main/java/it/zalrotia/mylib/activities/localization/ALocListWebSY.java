/*
 * Shows a web page in the app with a back button that returns to the previous screen. The page
 * comes from Profile: the Italian one when the device language is Italian, the English one for any
 * other language.
 */
package it.zalrotia.mylib.activities.localization;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import it.zalrotia.mylib.R;
import it.zalrotia.mylib.base.MSActivity;
import it.zalrotia.mylib.control.Profile;

import java.util.Locale;

/**
 * Pagina web delle biblioteche del polo (SebinaYOU), nella lingua del dispositivo.
 */
public class ALocListWebSY extends MSActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.localization_webview);
		findView(R.id.backButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		WebView webView = findView(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// With a plain WebViewClient set, links open inside this WebView instead of in an external
		// browser.
		webView.setWebViewClient(new WebViewClient());
		if ("it".equals(Locale.getDefault().getLanguage())) {
			webView.loadUrl(Profile.infoPageIta());
		} else {
			webView.loadUrl(Profile.infoPageEn());
		}
	}
}
