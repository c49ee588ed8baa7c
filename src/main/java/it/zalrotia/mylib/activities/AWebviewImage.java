package it.zalrotia.mylib.activities;

import android.os.Bundle;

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
		ALinkViewImage.mostra(this, R.layout.credits_webview_info, R.id.title_label, getIntent().getStringExtra("title"), getIntent().getStringExtra("urlImage"));
	}
}
