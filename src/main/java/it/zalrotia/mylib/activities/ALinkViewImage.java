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
 * Immagine di un link del documento (extra "link"), col suo titolo (extra "titolo").
 */
public class ALinkViewImage extends MSActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mostra(this, R.layout.link_image_webview, R.id.titolo, getIntent().getStringExtra("titolo"), getIntent().getStringExtra("link"));
	}

	/**
	 * Mostra nel layout dato l'immagine all'indirizzo url, col suo titolo.
	 */
	static void mostra(final MSActivity activity, int layout, int idTitolo, String titolo, String url) {
		activity.setContentView(layout);
		activity.findView(R.id.backButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.onBackPressed();
			}
		});
		((TextView) activity.findView(idTitolo)).setText(titolo);

		// l'immagine si adatta allo schermo e si può ingrandire
		WebView webView = activity.findView(R.id.webview);
		WebSettings settings = webView.getSettings();
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);
		settings.setBuiltInZoomControls(true);
		settings.setDisplayZoomControls(false);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(url);
	}
}
