/*
 * Shows the loan points where a document can be collected and books one after the user confirms.
 * onCreate reads the document name, the heading text and the "tipo" extra. It then starts a
 * LoanPointsHandler, which reports back through receive or cancel because this class is its
 * DataHandler. receive puts the user's preferred libraries first and fills the list. Tapping a
 * point asks for confirmation and then calls the InteractorDoc booking method chosen by tipo.
 */
package it.zalrotia.mylib.activities.document;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import it.zalrotia.andlib.DataHandler;
import it.zalrotia.mylib.R;
import it.zalrotia.mylib.adapters.DLoanPoint;
import it.zalrotia.mylib.base.MSActivity;
import it.zalrotia.mylib.bean.LoanPoint;
import it.zalrotia.mylib.bean.LoanPointsBean;
import it.zalrotia.mylib.control.LoanPointsHandler;
import it.zalrotia.mylib.control.Preferences;
import it.zalrotia.mylib.control.Profile;
import it.zalrotia.mylib.control.Talk;
import it.zalrotia.mylib.control.interactor.InteractorDoc;

import java.util.ArrayList;
import java.util.List;

public class ADocLoanPoints extends MSActivity implements DataHandler<LoanPointsBean> {
	/**
	 * Kept as a field so the dialog's inner listener can pass this activity to InteractorDoc.
	 */
	private MSActivity activity;
	String nomeDoc = null;
	String tipo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.document_loan_points);
		Intent intent = getIntent();
		String doc = intent.getStringExtra("document");
		String titolo = intent.getStringExtra("informativa");
		tipo = intent.getStringExtra("tipo");
		nomeDoc = doc;
		activity = this;
		TextView titoloLP = (TextView) findViewById(R.id.titolo);
		titoloLP.setText(titolo);
		LoanPointsHandler h = new LoanPointsHandler(this, this);
		h.setParametri(doc);
		h.execute();
	}

	public void doClose(View v) {
		onBackPressed();
	}

	@Override
	public void receive(LoanPointsBean result) {
		if (result != null && result.getLoanPoints()!= null) {
			List<LoanPoint> bib = result.getLoanPoints();
			String[] bibPref = Preferences.getPrefLibs();
			List<LoanPoint> tempBiblio = new ArrayList<LoanPoint>();
			List<LoanPoint> altreBiblio = new ArrayList<LoanPoint>();
			List<LoanPoint> ordBiblioteche = new ArrayList<LoanPoint>();
			// With no preferred libraries the received order is kept unchanged.
			if (bibPref.length > 0) {
				for (LoanPoint biblioteca : bib) {
					boolean preferita = false;
					for (String libreria : bibPref) {
						// A preference matches when the profile's hub code followed by the point's
						// code equals it, ignoring case; for hub "AB" and point "X1" the stored
						// key "abx1" matches.
						if ((Profile.cdPolo() + biblioteca.getCd()).equalsIgnoreCase(libreria)) {
							Log.w("biblio preferita", "Biblioteca preferita "+ libreria);
							preferita = true;
						}

					}
					// preferred libraries are listed first
					if (preferita) {
						tempBiblio.add(biblioteca);
					} else {
						altreBiblio.add(biblioteca);
					}
				}
				// Concatenating the two lists keeps each group in the order the handler returned
				// it.
				ordBiblioteche.addAll(tempBiblio);
				ordBiblioteche.addAll(altreBiblio);

			} else {
				ordBiblioteche.addAll(bib);
			}

			ListView lista = ((ListView) findViewById(R.id.lplistView));
			lista.setAdapter(new DLoanPoint(this, R.layout.loan_points, ordBiblioteche));
			lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					LoanPoint biblio = (LoanPoint) parent.getItemAtPosition(position);
					final String cdbib = biblio.getCd();
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ADocLoanPoints.this);
					alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
					alertDialogBuilder.setTitle(R.string.confermaPP);
					alertDialogBuilder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Log.d("PP",nomeDoc+" "+cdbib);
							boolean esito = false;
							// A tipo other than "prest" or "preno", including null, makes no call
							// and leaves esito false.
							if("prest".equalsIgnoreCase(tipo)){
							esito = InteractorDoc
									.rentLoanPoint(nomeDoc, cdbib, activity);
							}else if("preno".equalsIgnoreCase(tipo)){
								esito = InteractorDoc
										.rentLoanPointPre(nomeDoc, cdbib, activity);
							}
							if (esito) {
								Toast.makeText(
										ADocLoanPoints.this,
										getString(R.string.puntoPrestitoConfermato),
										Toast.LENGTH_LONG).show();
							}
							// On failure the screen stays open so another point can be chosen;
							// only a successful booking shows the confirmation and closes the
							// screen.
							if (!esito) {
								return;
							}
							finish();
						}
					});
					alertDialogBuilder.setNegativeButton(R.string.no, null);
					alertDialogBuilder.show();
				}
			});
		} else {
			// A null result or a null point list is treated as no loan points for the document.
			Toast.makeText(getApplicationContext(), R.string.ppnodoc,
					Toast.LENGTH_LONG).show();
			finish();
		}

	}

	@Override
	public void cancel(Exception cause) {
		// Errors from the handler show an alert whose callback finishes the activity.
		Talk.alert(this, null, R.string.newsEmpty, new Runnable() {
			@Override
			public void run() {
				finish();
			}
		});
	}
}
