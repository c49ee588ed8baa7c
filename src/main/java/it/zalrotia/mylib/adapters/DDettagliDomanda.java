/*
 * Lists a user's questions from a JSONArray. Each element supplies an id, the question HTML in
 * domanda and, once answered, the answer HTML in soluzione. Answered rows show the answer.
 * Unanswered rows show an input box whose send button posts the typed clarification through
 * aggiungiChiarimento and, on success, swaps the input for the submitted text in place. The shared
 * dialog field holds the progress dialog of the request in flight.
 */
package it.zalrotia.mylib.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.net.Uri;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import it.zalrotia.andlib.SLog;
import it.zalrotia.mylib.R;
import it.zalrotia.mylib.bean.response.KOResponse;
import it.zalrotia.mylib.bean.response.Response;
import it.zalrotia.mylib.control.Credentials;
import it.zalrotia.mylib.control.Talk;
import it.zalrotia.mylib.control.interactor.Interactor;

import java.text.MessageFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DDettagliDomanda extends BaseAdapter implements ListAdapter {
	
	private final Activity activity;
	private final JSONArray jsonArray;
	
	/**
	 * Progress dialog shown by aggiungiChiarimento; each of its exits dismisses it if it is still
	 * showing.
	 */
	Dialog dialog;
	
	public DDettagliDomanda(Activity activity, JSONArray jsonArray) {
		this.activity = activity;
		this.jsonArray = jsonArray;		
	}

	@Override
	public int getCount() {
		return jsonArray.length();
	}

	@Override
	public Object getItem(int position) {
		
		try {
			return jsonArray.get(position);
		} catch (JSONException e) {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		try {
			// The id value must be an Integer. A JSONException from a missing key or position
			// yields -1, while an id of another type throws ClassCastException.
			return (Integer) ((JSONObject)jsonArray.get(position)).get("id");
		} catch (JSONException e) {
			return -1;
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused, which is why both branches below set the visibility of the
		// answer view and the input container explicitly.
		View view = convertView;
		if (view == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			view = inflater.inflate(R.layout.chiedi_storico_list_item, null);
		}
		
		try {
			
			final JSONObject jo = jsonArray.getJSONObject(position);
			final TextView domanda = view.findViewById(R.id.domanda);
			domanda.setLinksClickable(true);
			domanda.setMovementMethod(LinkMovementMethod.getInstance());
			// Html.fromHtml renders the markup and LinkMovementMethod makes its links tappable,
			// while the content description is built from the raw, unrendered string.
			domanda.setText(Html.fromHtml((String)jo.get("domanda")));
			domanda.setContentDescription(MessageFormat.format("{0}: {1}", activity.getString(R.string.chiedi_risposta_titolo), jo.get("domanda")));
			
			if(jo.has("soluzione")){
				TextView risposta = view.findViewById(R.id.risposta);
				risposta.setLinksClickable(true);
				risposta.setMovementMethod(LinkMovementMethod.getInstance());
				risposta.setVisibility(View.VISIBLE);
				view.findViewById(R.id.inserisciRispostaContainer).setVisibility(View.GONE);
				risposta.setText(Html.fromHtml((String)jo.get("soluzione")));
				risposta.setContentDescription(MessageFormat.format("{0}: {1}", activity.getString(R.string.chiedi_domanda_titolo), jo.get("soluzione")));
			}
			else {
				view.findViewById(R.id.inserisciRispostaContainer).setVisibility(View.VISIBLE);
				view.findViewById(R.id.risposta).setVisibility(View.GONE);
				
				// Final copy of the row so the click listener can reach this row's EditText and
				// answer view.
				final View itemView = view; 
				
				((Button)view.findViewById(R.id.buttonInviaChiarimento)).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						EditText etChiar = (EditText) itemView.findViewById(R.id.inserisciRisposta);
						// Pairs the row's id with the typed text, so id 42 and "grazie" give
						// {"42", "grazie"}; a failed id lookup sends "-1".
						String[] chiarimento = new String[] {String.valueOf(getItemId(position)), String.valueOf(etChiar.getText())};
						// On success the submitted text is shown as the answer without reloading
						// the list, but the JSONArray element itself is not updated.
						if(DDettagliDomanda.this.aggiungiChiarimento(chiarimento)) {
							TextView risp = ((TextView)itemView.findViewById(R.id.risposta));
							risp.setVisibility(View.VISIBLE);
							risp.setLinksClickable(true);
							risp.setMovementMethod(LinkMovementMethod.getInstance());
							risp.setVisibility(View.VISIBLE);
							risp.setText(Html.fromHtml(chiarimento[1]));
							itemView.findViewById(R.id.inserisciRispostaContainer).setVisibility(View.GONE);
							Talk.lToast(DDettagliDomanda.this.activity, R.string.chiedi_chiar_success);
						}
						else {
							Talk.lToast(DDettagliDomanda.this.activity, R.string.genericError);
						}
					}
				});
			}
		} catch (JSONException e) { return view; }
		
		return view;
	}
	
	/**
	 * Sends ac=chiarimento with the question id and reply text as query parameters and returns
	 * true only when the response content's OK value equals the string "OK". Failed credentials, a
	 * null or KOResponse reply, empty content or any other value returns false.
	 */
	protected boolean aggiungiChiarimento(String[] operation) {
		dialog = ProgressDialog.show(activity, "", activity.getString(R.string.slWait), true);
		
		Uri.Builder builder = new Uri.Builder();
		builder.appendQueryParameter("ac", "chiarimento");
		builder.appendQueryParameter("id", operation[0]);
		builder.appendQueryParameter("risposta", operation[1]);
		
		// Credentials.get works on the same builder before the request, and when it returns false
		// no request is sent.
		if (!Credentials.get(builder)) {
			if (dialog != null && dialog.isShowing()) dialog.dismiss();
			return false;
		}
		
		Response resp = Interactor.getNewSSL(builder, activity);
		
		if (resp == null || resp instanceof KOResponse) {
			
			if (dialog != null && dialog.isShowing()) dialog.dismiss();
			return false;
		}
		
		JSONObject content = resp.getContent();
		String esito = null;
		try {
			// Content that prints as {} or as an empty string counts as failure before any field
			// is read.
			if (content != null && !content.toString().equalsIgnoreCase("{}") && !content.toString().isEmpty()) {
				
				if(content.optString("OK") != null || content.optString("OK") != null) 
					esito = content.getString("OK");
				else if(content.optJSONArray("KO") != null || content.optJSONArray("KO") != null)
					esito = content.getString("KO");
			} else {
				if (dialog != null && dialog.isShowing()) dialog.dismiss();
				return false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A JSONException here leaves esito null, which falls through to the false branch
			// below.
			SLog.e("Error fetching storico bean", e);
		}
		
		if (esito != null && esito.length() != 0) {
			if (esito.equals("OK"))	{
				if (dialog != null && dialog.isShowing()) dialog.dismiss();
				return esito.equals("OK");
			} else {
				if (dialog != null && dialog.isShowing()) dialog.dismiss();
				return false;
			}
		} else {
			if (dialog != null && dialog.isShowing()) dialog.dismiss();
			return false;
		}
		
	}

}
