/*
 * Shows the showcases listed by the profile: with none, a static layout is used; otherwise one
 * FShowCase fragment per showcase name is added to a container, tagged with that name. Back simply
 * finishes the activity.
 */
package it.zalrotia.mylib.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import it.zalrotia.mylib.R;
import it.zalrotia.mylib.control.Profile;
import it.zalrotia.mylib.fragments.FShowCase;

public class AListaVetrine extends FragmentActivity {

	private ListView listViewDoc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		String[] vet = Profile.getVetrine();
		super.onCreate(savedInstanceState);
		if(vet == null || vet.length == 0){
			setContentView(R.layout.listavetrine);
		}else{
			setContentView(R.layout.listavetrine2);

			FShowCase fVetrine;
			FragmentManager fm;
			FragmentTransaction fragmentTransaction;
			LinearLayout vetrineTotale;
			vetrineTotale = (LinearLayout) findViewById(R.id.vetrineTotale);

			for (String v : vet){
				fm = getSupportFragmentManager();
				// Names whose tag the manager already holds, such as fragments restored after
				// recreation, are skipped so they are not added twice.
				if (fm.findFragmentByTag(v) != null) continue;
				fVetrine = new FShowCase();
				final View view = getLayoutInflater().inflate(R.layout.home_showcase, null);
				fVetrine.overrideTag(v);
				view.setTag(v);
				fragmentTransaction = fm.beginTransaction();
				fragmentTransaction.add(R.id.vetrineTotale, fVetrine, v);
				fragmentTransaction.commit();
			}

		}
	}

	@Override
	public void onBackPressed() {
		doBack(null);
	}

	/**
	 * Takes a View only to match a click handler signature; the argument is ignored.
	 */
	public void doBack(View view){
		finish();
	}

}
