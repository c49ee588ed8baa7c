package it.zalrotia.mylib.activities;

import android.content.Intent;
import android.os.Bundle;

import it.zalrotia.andlib.SActivity;
import it.zalrotia.andlib.SLog;
import it.zalrotia.mylib.R;
import it.zalrotia.mylib.control.Profile;
import it.zalrotia.mylib.control.Talk;

/**
 * Avvio dell'app: carica il profilo e passa alla home, con i dati, l'azione e gli extra ricevuti
 * (redirect OAuth, link idopac=, msg01).
 */
public class ASplash extends SActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			Profile.init(getApplication());
		} catch (Exception e) {
			SLog.e("Profilo non caricato", e);
			Talk.alert(this, null, R.string.genericError, new Runnable() {
				@Override
				public void run() {
					finish();
				}
			});
			return;
		}

		Intent intent = new Intent(this, AHome.class);
		intent.setAction(getIntent().getAction());
		intent.setData(getIntent().getData());
		if (getIntent().getExtras() != null)
			intent.putExtras(getIntent().getExtras());
		startActivity(intent);
		finish();
	}
}
