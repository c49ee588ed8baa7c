package it.zalrotia.mylib.activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import it.zalrotia.mylib.R;
import it.zalrotia.mylib.base.MSActivity;

/**
 * Immagine (copertina o immagine del documento) all'indirizzo dell'extra "urlImage",
 * col titolo dell'extra "title".
 */
public class AWebviewImage extends MSActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.credits_webview_info);
		findView(R.id.backButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		((TextView) findView(R.id.title_label)).setText(getIntent().getStringExtra("title"));

		// l'immagine si adatta allo schermo e si può ingrandire
		WebView webView = findView(R.id.webview);
		WebSettings settings = webView.getSettings();
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);
		settings.setBuiltInZoomControls(true);
		settings.setDisplayZoomControls(false);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("urlImage"));
	}
}
