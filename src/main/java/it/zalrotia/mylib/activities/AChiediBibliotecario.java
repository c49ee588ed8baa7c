/*
 * Collects a question for the library staff, optionally with uploaded attachments, and sends it to
 * the server under the "chiedi" action. onCreate builds the form only when Credentials.hold() is
 * true and hides optional fields according to Profile.getChiediFields(). An AskHandler started
 * there delivers a JSONObject to receive(), which fills the three spinners and prefills e-mail and
 * phone. Spinner choices are kept as server ids in the selected* fields, and attachment names
 * returned by AUploadFile are collected in the static filenames list. onSubmit checks the input,
 * builds query parameters from all this state and posts them, closing the activity on HTTP 200.
 */
package it.zalrotia.mylib.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import it.zalrotia.andlib.DataHandler;
import it.zalrotia.andlib.util.Strings;
import it.zalrotia.mylib.R;
import it.zalrotia.mylib.base.MSActivity;
import it.zalrotia.mylib.control.AskHandler;
import it.zalrotia.mylib.control.Credentials;
import it.zalrotia.mylib.control.DFilesList;
import it.zalrotia.mylib.control.Profile;
import it.zalrotia.mylib.control.Talk;
import it.zalrotia.mylib.control.interactor.ServerTask;
import it.zalrotia.mylib.util.ListViewUtility;
import it.zalrotia.mylib.util.Network;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AChiediBibliotecario extends MSActivity implements DataHandler<JSONObject> {

	/**
	 * These statics let the static removeFromList refresh the list without an instance. They are
	 * set only in the logged-in branch of onCreate, so removeFromList needs that branch to have
	 * run first.
	 */
	static DFilesList dFilesList;
	static ListView listView;
	/**
	 * Attachment names in the order they are sent as allegato1, allegato2 and so on.
	 * onActivityResult refuses duplicates.
	 */
	public static ArrayList<String> filenames;
	/**
	 * Held weakly so this static field does not keep a finished activity alive.
	 */
	public static WeakReference<Activity> mActivity;
	EditText mail, fonti, telefono;
	TextView tipoLabel, mailLabel, motivoLabel, tipoUtenteLabel, fontiLabel;
	Spinner tipo, motivo, tipoUtente;
	/**
	 * Server ids of the current spinner choices. Each is null when the blank first entry or
	 * nothing is selected, and onSubmit sends null as an empty string.
	 */
	String selectedTipo, selectedMotivo, selectedTipoUtente;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chiedi_bibliotecario);
		mActivity = new WeakReference<Activity>(this);
		// Without credentials no views are bound and no AskHandler runs. Every later method that
		// touches mail, telefono or the spinners assumes this branch ran.
		if (Credentials.hold()) {
			TextView telefonoLabel = (TextView) findViewById(R.id.telefono_label);
			telefono = (EditText) findViewById(R.id.telefono);
			mailLabel = (TextView) findView(R.id.email_label);
			mail = (EditText) findViewById(R.id.email);
			motivoLabel = (TextView) findViewById(R.id.motivo_label);
			motivo = (Spinner) findViewById(R.id.motivo);
			tipoLabel = (TextView) findViewById(R.id.tipo_label);
			tipo = (Spinner) findViewById(R.id.tipo);
			tipoUtente = (Spinner) findViewById(R.id.tipo_utente);
			tipoUtenteLabel = (TextView) findViewById(R.id.tipo_utente_label);
			fontiLabel = (TextView) findViewById(R.id.fonti_label);
			fonti = (EditText) findViewById(R.id.fonti);
			JSONObject chiediFields = Profile.getChiediFields();
			// Each flag defaults to true, so a key missing from the profile leaves its field
			// visible.
			boolean emailEnabled = chiediFields.optBoolean("email", true);
			boolean telefonoEnabled = chiediFields.optBoolean("telefono", true);
			boolean noteEnabled = chiediFields.optBoolean("note", true);
			filenames = new ArrayList<String>();
			if (telefonoEnabled) {
				telefonoLabel.setVisibility(View.VISIBLE);
				telefono.setVisibility(View.VISIBLE);
			} else {
				telefonoLabel.setVisibility(View.GONE);
				telefono.setVisibility(View.GONE);
			}
			if (emailEnabled) {
				mailLabel.setVisibility(View.VISIBLE);
				mail.setVisibility(View.VISIBLE);
			} else {
				mailLabel.setVisibility(View.GONE);
				mail.setVisibility(View.GONE);
			}
			if (noteEnabled) {
				fontiLabel.setVisibility(View.VISIBLE);
				fonti.setVisibility(View.VISIBLE);
			} else {
				fontiLabel.setVisibility(View.GONE);
				fonti.setVisibility(View.GONE);
			}
			// Spinners and labels start visible. receive() hides any spinner whose list cannot be
			// read from the response.
			motivoLabel.setVisibility(View.VISIBLE);
			motivo.setVisibility(View.VISIBLE);
			tipo.setVisibility(View.VISIBLE);
			tipoLabel.setVisibility(View.VISIBLE);
			tipoUtente.setVisibility(View.VISIBLE);
			tipoUtenteLabel.setVisibility(View.VISIBLE);
			View allegato = findView(R.id.seleziona_allegato);
			allegato.setVisibility(Profile.getChiediAllegato() ? View.VISIBLE : View.GONE);
			listView = (ListView) findViewById(R.id.lista_allegati);
			// Sizes the list to its rows, empty at this point. onResume, which runs after each
			// activity result, sizes it again after files are added.
			ListViewUtility.setListViewHeightBasedOnChildren(listView);
			dFilesList = new DFilesList(filenames, this);
			listView.setAdapter(dFilesList);
			// Starts loading the form options, which reach this activity through its receive()
			// callback.
			new AskHandler(this, this).execute();
		} else
			Credentials.doLogin(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any result other than RESULT_OK for request code 9 closes the form.
		if (requestCode == 9) {
			if (resultCode != RESULT_OK)
				finish();
		}

		// Code 10 is the AUploadFile request started in onAddToUploads. RESULT_OK carries the file
		// name in the "filename" extra, while codes 1, 2 and 0 each show their own toast.
		if (requestCode == 10) {
			if (resultCode == RESULT_OK) {
				String itemname = data.getExtras().getString("filename");
				// A name already in the list is not added again, so each attachment parameter
				// names a different file.
				if (!filenames.contains(itemname)) {
					Talk.lToast(this, R.string.caricamento_file_ok);
					filenames.add(itemname);
					dFilesList.notifyDataSetChanged();
				} else
					Talk.lToast(this, getString(R.string.file_gia_selezionato));
			}

			if (resultCode == 1)
				Talk.lToast(this, R.string.genericError);

			if (resultCode == 2)
				Talk.lToast(this, R.string.dim_file_eccessive);

			if (resultCode == 0)
				Talk.lToast(this, R.string.caricamento_file_annullato);
		}
	}

	/**
	 * The position must lie within filenames, or ArrayList.remove throws
	 * IndexOutOfBoundsException.
	 */
	public static void removeFromList(int position) {
		filenames.remove(position);
		dFilesList.notifyDataSetChanged();
		ListViewUtility.setListViewHeightBasedOnChildren(listView);
	}

	public void onSubmit(final View v) {
		// The checks run in order: connection, e-mail, then question text. The first one that
		// fails shows a toast and returns without sending.
		if (!Network.checkStatus(this)) {
			Talk.sToast(this, R.string.noConnection);
			return;
		}
		// The e-mail is checked even when its field is hidden. In that case only the value set by
		// receive() can satisfy the check.
		String respMail = mail.getText().toString();
		if (Strings.isBlank(respMail)) {
			Talk.sToast(this, R.string.chiedi_missing_email);
			return;
		}
		EditText testo = (EditText) findViewById(R.id.testo_domanda);
		String text = testo.getText().toString();
		if (Strings.isBlank(text)) {
			Talk.sToast(this, R.string.chiedi_missing_testo);
			return;
		}
		String fontiText = fonti.getText().toString();
		String telefonoText = telefono.getText().toString();
		// The builder only collects query parameters, which Uri encodes as they are appended.
		Uri.Builder b = new Uri.Builder();
		b.appendQueryParameter("email", respMail);
		b.appendQueryParameter("ds", text);
		b.appendQueryParameter("mot", selectedMotivo == null ? "" : selectedMotivo);
		b.appendQueryParameter("tp", selectedTipo == null ? "" : selectedTipo);
		b.appendQueryParameter("tpUtente", selectedTipoUtente == null ? "" : selectedTipoUtente);
		b.appendQueryParameter("nt", fontiText);
		b.appendQueryParameter("tel", telefonoText);
		// Parameters are numbered from 1. With files ["a.pdf", "b.jpg"] and username u, this adds
		// allegato1=u___a.pdf and allegato2=u___b.jpg.
		for (int i = 0; i < filenames.size(); i++) {
			b.appendQueryParameter("allegato" + String.valueOf(i + 1), Credentials.getUsername() + "___" + filenames.get(i));
		}
		Credentials.get(b);
		// Both onResponse and onError dismiss this dialog, each first checking that it is still
		// showing.
		final Dialog dialog = ProgressDialog.show(this, "",
				getString(R.string.wait));
		new ServerTask("chiedi", b, null, true) {
			@Override
			protected void onResponse(int status, JSONObject json) {
				if (dialog != null && dialog.isShowing())
					dialog.dismiss();
				// Only HTTP 200 counts as success and closes the form. Any other status keeps the
				// form open with its input, so it can be sent again.
				if (status != HttpURLConnection.HTTP_OK) {
					Talk.lToast(AChiediBibliotecario.this, R.string.chiedi_failure);
					return;
				} else
					Talk.sToast(AChiediBibliotecario.this, R.string.chiedi_success);
				AChiediBibliotecario.this.finish();
			}

			@Override
			protected void onError() {
				if (dialog != null && dialog.isShowing())
					dialog.dismiss();
				Talk.lToast(AChiediBibliotecario.this, R.string.chiedi_failure);
			}
		};
	}

	public void onCancel(final View v) {
		onBackPressed();
	}

	/**
	 * A failure reported here changes nothing on screen.
	 */
	@Override
	public void cancel(Exception e) { }

	@Override
	public void receive(JSONObject t) {
		if (t == null)
			return;
		try {
			final JSONArray tipiRichiesta = t.getJSONArray("tipiRichiesta");
			// Slot 0 is a blank entry meaning no choice, so entries shift by one. With two request
			// types the array is ["", ds0, ds1].
			String[] tipiVocali = new String[tipiRichiesta.length() + 1];
			tipiVocali[0] = "";
			for (int i = 0; i < tipiVocali.length - 1; i++) {
				JSONObject obj = tipiRichiesta.getJSONObject(i);
				tipiVocali[i + 1] = obj.optString("ds");
			}
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					R.layout.spinner_item, tipiVocali);
			if (!adapter.isEmpty()) {
				tipo.setAdapter(adapter);
				tipo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
						// The position maps back to index position - 1 in the JSON array. Position
						// 2 picks element 1 and stores its "id", not the "ds" text shown.
						if (position == 0) {
							selectedTipo = null;
						} else
							try {
								selectedTipo = tipiRichiesta.getJSONObject(position - 1).optString("id");
							} catch (JSONException e) {
								e.printStackTrace();
							}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
						selectedTipo = null;
					}
				});
			} else {
				tipo.setVisibility(View.GONE);
				tipoLabel.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
			tipo.setVisibility(View.GONE);
			tipoLabel.setVisibility(View.GONE);
		}

		try {
			// Same layout as the type list: a blank first entry, "ds" shown, and "id" stored on
			// selection.
			final JSONArray motiviRichiesta = t.getJSONArray("motiviRichiesta");
			String[] motivi = new String[motiviRichiesta.length() + 1];
			motivi[0] = "";
			for (int i = 0; i < motivi.length - 1; i++) {
				JSONObject obj = motiviRichiesta.getJSONObject(i);
				motivi[i + 1] = obj.optString("ds");
			}
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					R.layout.spinner_item, motivi);
			if (!adapter.isEmpty()) {
				motivo.setAdapter(adapter);
				motivo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
						if (position == 0) {
							selectedMotivo = null;
						} else
							try {
								selectedMotivo = motiviRichiesta.getJSONObject(position - 1).optString("id");
							} catch (JSONException e) {
								e.printStackTrace();
							}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
						selectedMotivo = null;
					}
				});
			} else {
				motivo.setVisibility(View.GONE);
				motivoLabel.setVisibility(View.GONE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			motivo.setVisibility(View.GONE);
			motivoLabel.setVisibility(View.GONE);
		}

		try {
			// The user-type list is read from the server key "tipiUtente" and uses the same
			// blank-first mapping.
			final JSONArray tipologiaUtente = t.getJSONArray("tipiUtente");
			String[] tipiUtenti = new String[tipologiaUtente.length() + 1];
			tipiUtenti[0] = "";
			for (int i = 0; i < tipiUtenti.length - 1; i++) {
				JSONObject obj = tipologiaUtente.getJSONObject(i);
				tipiUtenti[i + 1] = obj.optString("ds");
			}
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					R.layout.spinner_item, tipiUtenti);
			if (!adapter.isEmpty()) {
				tipoUtente.setAdapter(adapter);
				tipoUtente.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
						if (position == 0) {
							selectedTipoUtente = null;
						} else
							try {
								selectedTipoUtente = tipologiaUtente.getJSONObject(position - 1).optString("id");
							} catch (JSONException e) {
								e.printStackTrace();
							}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
						selectedTipoUtente = null;
					}
				});
			} else {
				tipoUtente.setVisibility(View.GONE);
				tipoUtenteLabel.setVisibility(View.GONE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			tipoUtente.setVisibility(View.GONE);
			tipoUtenteLabel.setVisibility(View.GONE);
		}

		// Prefills from the response, overwriting anything typed before the answer arrived.
		// optString yields an empty string for a missing key.
		mail.setText(t.optString("email"));
		telefono.setText(t.optString("telefono"));
	}

	public void onAddToUploads(View view) {
		// The result arrives in onActivityResult with request code 10.
		Intent intent = new Intent(this, AUploadFile.class);
		startActivityForResult(intent, 10);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// dFilesList is still null if no logged-in onCreate has run in this process, for example
		// while login is pending.
		if (dFilesList == null)
			return;
		dFilesList.notifyDataSetChanged();
		ListViewUtility.setListViewHeightBasedOnChildren(listView);
	}
}
