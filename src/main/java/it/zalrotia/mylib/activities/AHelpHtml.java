package it.zalrotia.mylib.activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import it.zalrotia.mylib.R;
import it.zalrotia.mylib.base.MSActivity;
import it.zalrotia.mylib.control.Profile;

/**
 * Pagina di aiuto del profilo; ACreditsHtml e APrivacyHtml cambiano solo layout e pagina.
 */
public class AHelpHtml extends MSActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayout());
		findView(R.id.backButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// nel profilo la pagina è un indirizzo oppure direttamente l'HTML
		String html = getHtml();
		WebView webView = findView(R.id.webview);
		webView.setWebViewClient(new WebViewClient());
		if (html != null && html.startsWith("http")) {
			webView.loadUrl(html);
		} else {
			webView.loadDataWithBaseURL(Profile.serverURL(), html, "text/html", "UTF-8", null);
		}
	}

	protected int getLayout() {
		return R.layout.help_html;
	}

	protected String getHtml() {
		return Profile.helpHtml();
	}
}
