/*
 * Builds an editable form of the user's data from a JSON description and sends the edited values
 * back to the server. The handler started in onCreate delivers the description to receive. receive
 * stores the "dati" array in jArray and adds one row per entry: a label, plus either an EditText
 * ("String") or a Spinner ("Combo"), each tagged with the entry's "codice". onSubmit walks jArray
 * again and finds each widget by that tag. It builds query parameters keyed by "codice", so it
 * does nothing until receive has set jArray.
 */
package it.zalrotia.mylib.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;

import it.zalrotia.andlib.DataHandler;
import it.zalrotia.mylib.R;
import it.zalrotia.mylib.base.MSActivity;
import it.zalrotia.mylib.bean.response.OKResponse;
import it.zalrotia.mylib.bean.response.Response;
import it.zalrotia.mylib.control.Credentials;
import it.zalrotia.mylib.control.DatiUtenteHandler;
import it.zalrotia.mylib.control.Talk;
import it.zalrotia.mylib.control.interactor.Interactor;
import it.zalrotia.mylib.control.interactor.ServerTask;
import it.zalrotia.mylib.util.Network;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ADatiUtente extends MSActivity implements DataHandler<JSONObject>{

	/**
	 * Set only by receive. It stays null until a valid result arrives. Each element describes one
	 * field through tipo, codice, nome, valore, obbligatorio and editabile, and Combo entries also
	 * carry a "combo" array of codice/valore pairs.
	 */
	JSONArray jArray = null;
	EditText telefono, mail, fonti;
	Spinner tipo, motivo;
	String selectedTipo, selectedMotivo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.dati_utente);
		FirebaseAnalytics fa = FirebaseAnalytics.getInstance(this);
		Bundle b = new Bundle();
		b.putString(FirebaseAnalytics.Param.ITEM_ID, "activity_launched");
		b.putString(FirebaseAnalytics.Param.ITEM_NAME, this.getLocalClassName());
		b.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "text");
		fa.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, b);

		// This activity is passed as the handler's DataHandler, so the form is built later in
		// receive rather than here.
		new DatiUtenteHandler(this, this).execute();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result for request code 9 that is not RESULT_OK closes the activity.
		if (requestCode == 9 && resultCode != RESULT_OK)
			finish();
	}

	public void onSubmit(View v) {
		// The connectivity check comes first, so nothing is read or shown while offline.
		if (!Network.checkStatus(this)) {
            Talk.sToast(ADatiUtente.this, R.string.noConnection);
            return;
        }
		if (jArray == null)
			return;
		
		LinearLayout container = (LinearLayout)findView(R.id.datiutenteContainer);
		Uri.Builder request = new Uri.Builder();
		boolean error = false;
		EditText e;
		String codice = "";
		
		
		// Entries are visited in descriptor order. Each widget is found by the same "codice" tag
		// that receive assigned, so request keys match the descriptor codes.
		for (int i = 0; i < jArray.length(); i++) {
		    try {
                if (jArray.getJSONObject(i).optString("tipo").equalsIgnoreCase("String")) {
                	e = (EditText)container.findViewWithTag(jArray.getJSONObject(i).optString("codice"));
                	String valore = "";
                	// If no widget carries the tag, the parameter is still appended with an empty
                	// value.
                	if (e != null) {
                		valore = e.getText().toString();
                		// A required field left empty shows a dialog, sets error and leaves the
                		// loop. No request is sent and the user stays on the form.
                		if(valore.isEmpty() && jArray.getJSONObject(i).optBoolean("obbligatorio")){
                			AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setMessage(getString(R.string.dati));
                            builder.setCancelable(true);
                            builder.setPositiveButton(getString(R.string.tutorial_ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }});
                            AlertDialog msg = builder.create();
                            msg.show();
                            error = true;
                            break;
                		}
                	}
                    request.appendQueryParameter(jArray.getJSONObject(i).optString("codice"), valore);
                } else if (jArray.getJSONObject(i).optString("tipo").equalsIgnoreCase("Combo")) {
                	Spinner tipo = (Spinner)container.findViewWithTag(jArray.getJSONObject(i).optString("codice"));
                	JSONArray comboarray = jArray.getJSONObject(i).optJSONArray("combo");
                	for(int c = 0; c < comboarray.length(); c++) {
                		// The spinner shows "valore" labels, so the selected label is matched
                		// case-insensitively back to its "codice", which is what gets sent. For
                		// example, if "Email" is selected in [{codice:"E", valore:"Email"}], "E"
                		// is sent.
                		if(tipo.getSelectedItem().toString().equalsIgnoreCase(comboarray.getJSONObject(c).optString("valore"))){
                			codice = comboarray.getJSONObject(c).optString("codice");
                		}
                	}
                    request.appendQueryParameter(jArray.getJSONObject(i).optString("codice"), codice);
                }
            } catch (JSONException e1) {
                // A malformed entry is logged and skipped, and the remaining entries are still
                // processed.
                e1.printStackTrace();
            }
		}
		
		if(!error){
			Credentials.get(request);
			// The progress dialog stays up until onResponse or onError dismisses it.
			final Dialog p = ProgressDialog.show(this, "", getString(R.string.wait));
			
			new ServerTask("datiUtenteModifica", request, null, true){
				@Override
				protected void onResponse(int status, JSONObject json) {
					if (p != null && p.isShowing())
                        p.dismiss();
					// Success is decided by whether Interactor.getNewSSL returns an OKResponse.
					// Only then is its message toasted and the activity closed; any other response
					// leaves the form open.
					Response response = Interactor.getNewSSL(request, ADatiUtente.this);
					if (response instanceof OKResponse) {
						Talk.sToast(ADatiUtente.this, response.getMessage());
						ADatiUtente.this.finish();
					}							
				}
				@Override
				protected void onError() {
					if (p != null && p.isShowing())
                        p.dismiss();
					// On error the dialog is closed and a failure toast is shown, and the form
					// stays open for another try.
					Talk.lToast(ADatiUtente.this, R.string.chiedi_failure);
				}
			};
		}
	}
	
	public void onCancel(View v) {
		onBackPressed();
	}

	@Override
	public void cancel(Exception e) {
		
	}

	@Override
	public void receive(JSONObject result) {
		// A null result leaves the container empty and jArray null, so submitting does nothing.
		if (result != null) {
			try {
				// If "dati" is missing or not an array, the error is logged and no views are
				// built.
				jArray = result.getJSONArray("dati");
			} catch (JSONException e1) {
				e1.printStackTrace();
				return;
			}
			
			LayoutInflater inflater = LayoutInflater.from(getBaseContext());
			final TextView tv[] = new TextView[jArray.length()];
			// Both arrays are sized to the entry count. Only "String" entries fill their slot in
			// et.
			final EditText et[] = new EditText[jArray.length()];
			Spinner spin;
			LinearLayout ll;
			
			LinearLayout.LayoutParams textLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			
			for (int i = 0; i < jArray.length(); i++) {
				// Each entry gets its own inflated row. The row holds the label and the
				// userDataContainer that receives the input widget.
				View item = inflater.inflate(R.layout.user_data_row, null, false);
				
				tv[i] = (TextView)item.findViewById(R.id.userDataLabel);
				
				try {
					// Required entries get a trailing asterisk after their name.
					if (jArray.getJSONObject(i).optBoolean("obbligatorio"))
							tv[i].setText(jArray.getJSONObject(i).optString("nome") + "*");
					else
						tv[i].setText(jArray.getJSONObject(i).optString("nome"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				tv[i].setTextSize(20);
				tv[i].setLayoutParams(textLP);
			
				ll = (LinearLayout)item.findViewById(R.id.userDataContainer);
				
				try {
					if (jArray.getJSONObject(i).optString("tipo").equalsIgnoreCase("String")) {
						et[i] = new EditText(this);
						et[i].setText(jArray.getJSONObject(i).optString("valore"));
						
						// This tag is the only link between the widget and onSubmit, which looks
						// it up by the same "codice".
						et[i].setTag(jArray.getJSONObject(i).optString("codice"));
						et[i].setMinimumWidth(200);
						// A non-editable field is disabled but still read and submitted by
						// onSubmit.
						if (!jArray.getJSONObject(i).optBoolean("editabile"))
							et[i].setEnabled(false);
						
						ll.addView(et[i]);
					}
					else if (jArray.getJSONObject(i).optString("tipo").equalsIgnoreCase("Combo")) {
						spin = new Spinner(this);
						List<CharSequence> lcs = new ArrayList<CharSequence>();
						JSONArray comboarray = jArray.getJSONObject(i).optJSONArray("combo");
						// The entry's "valore" holds a combo code. The option whose "codice"
						// matches becomes selected, otherwise the first. For example, valore "M"
						// with combo [F, M] selects index 1.
						int current = 0;
						for (int c = 0; c < comboarray.length(); c++) {
							lcs.add(comboarray.getJSONObject(c).optString("valore"));
							
							if(jArray.getJSONObject(i).optString("valore").equalsIgnoreCase(
									comboarray.getJSONObject(c).optString("codice"))) {
								current = c;
							}
						}
						ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_dropdown_item, lcs);
						spin.setAdapter(adapter);
						spin.setSelection(current);
						
						//spinner enabled?
						if (!jArray.getJSONObject(i).optBoolean("editabile"))
							spin.setEnabled(false);
						
						spin.setTag(jArray.getJSONObject(i).optString("codice"));
						// The spinner's height is a fixed 70 pixels, since LayoutParams take pixel
						// sizes.
						spin.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 70));
						ll.addView(spin);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				((LinearLayout)findView(R.id.datiutenteContainer)).addView(item);
			}
		}	
	}
}
