/*
 * Shows the detail screen for one search result, which arrives as a JSON string in the "edsTitle"
 * intent extra. onCreate fills the brief fields from that JSON and sets up the favourite star,
 * then starts EDSDetailTask to fetch the full record from the server in the background. When the
 * fetch succeeds, the task stores the record in objDetail and calls updateView, which adds a row
 * for each detail element not already in the brief. The share, multi-library, back and link
 * handlers are view callbacks that read edsTitle or objDetail.
 */
package it.zalrotia.mylib.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.zalrotia.andlib.SLog;
import it.zalrotia.andlib.util.Strings;
import it.zalrotia.mylib.R;
import it.zalrotia.mylib.base.MSActivity;
import it.zalrotia.mylib.bean.Document;
import it.zalrotia.mylib.bean.SearchParams;
import it.zalrotia.mylib.bean.response.KOResponse;
import it.zalrotia.mylib.bean.response.Response;
import it.zalrotia.mylib.control.Profile;
import it.zalrotia.mylib.control.Talk;
import it.zalrotia.mylib.util.GamificationEventManager;
import it.zalrotia.mylib.util.HtmlUtil;
import it.zalrotia.mylib.util.Signature;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class AEDSDetail extends MSActivity{
	JSONObject edsTitle;
	JSONObject objDetail;
	/**
	 * Labels of the fields already filled from edsTitle. updateView skips detail elements whose
	 * label matches one of these strings exactly, so they must use the server's label text.
	 */
	List<String> fieldsInDocBrief;
	/**
	 * True when the record's "source" id is a key in the local preferences. The star's click
	 * listener flips it.
	 */
	Boolean isInLocalBib;
	LinearLayout layout_2;
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// In multi-login mode, redraws the star from edsTitle's isInBib0 flag each time the screen
		// comes back, using the same steps as onCreate's multi-login branch.
		if (Profile.getBibMultiLogin()) {
			Boolean isInBib0 = edsTitle.optBoolean("isInBib0");
			
			ImageView starBib0 = (ImageView) findViewById(R.id.starBib0);
			if (isInBib0) {
				starBib0.setBackgroundResource(R.drawable.ic_star_on);
				starBib0.setContentDescription(getString(R.string.desc_nei_preferiti));
			} else {
				starBib0.setBackgroundResource(R.drawable.ic_star_off);
				starBib0.setContentDescription(getString(R.string.desc_non_nei_preferiti));
			}
			starBib0.setVisibility(View.VISIBLE);
		
			TextView dropDownBib = (TextView) findViewById(R.id.ddBiblioMulti);
			dropDownBib.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.eds_detail);
		
		fieldsInDocBrief = new ArrayList<String>();
		
		try{
			// The extra holds a JSON string. Any failure from here on jumps to the catch and
			// leaves the remaining views as the layout defines them.
			edsTitle = new JSONObject((String) getIntent().getSerializableExtra("edsTitle"));
					
			TextView title = (TextView) findViewById(R.id.title);
			if(edsTitle.has("title")){
				// Only the title is reduced to plain text with toString. The other fields keep the
				// styled text HTML parsing returns.
				title.setText(HtmlUtil.getHtml(edsTitle.optString("title")).toString());
				fieldsInDocBrief.add("Title");
			}else{
				title.setVisibility(View.GONE);
			}
			
			TextView author = (TextView) findViewById(R.id.author);
			if(edsTitle.has("descrizione")){
				author.setText(HtmlUtil.getHtml(edsTitle.optString("descrizione")));
				fieldsInDocBrief.add("Autore");
			}else{
				author.setVisibility(View.GONE);
			}
			
			TextView type = (TextView) findViewById(R.id.type);
			if(edsTitle.has("PUBTYPE")){
				type.setText(HtmlUtil.getHtml(edsTitle.optString("PUBTYPE")));
				fieldsInDocBrief.add("PUBTYPE");
			}else{
				type.setVisibility(View.GONE);
			}
			
			TextView subjects = (TextView) findViewById(R.id.subjects);
			if(edsTitle.has("SUBJECTS")){
				subjects.setText(HtmlUtil.getHtml(edsTitle.optString("SUBJECTS")));
				fieldsInDocBrief.add("Soggetti");
			}else{
				subjects.setVisibility(View.GONE);
			}
			
			View link = findViewById(R.id.link);
			// The link button starts hidden when the brief has no LINK. updateView shows it again
			// if the fetched detail carries one.
			if(!edsTitle.has("LINK")){
				link.setVisibility(View.GONE);
			}
			
			if (Profile.getBibMultiLogin()) {
				Boolean isInBib0 = edsTitle.optBoolean("isInBib0");
				
				ImageView starBib0 = (ImageView) findViewById(R.id.starBib0);
				if (isInBib0) {
					starBib0.setBackgroundResource(R.drawable.ic_star_on);
					starBib0.setContentDescription(getString(R.string.desc_nei_preferiti));
				} else {
					starBib0.setBackgroundResource(R.drawable.ic_star_off);
					starBib0.setContentDescription(getString(R.string.desc_non_nei_preferiti));
				}
				starBib0.setVisibility(View.VISIBLE);
			
				TextView dropDownBib = (TextView) findViewById(R.id.ddBiblioMulti);
				dropDownBib.setVisibility(View.VISIBLE);
			}else {
				final ImageView imgStar = (ImageView) findViewById(R.id.starBib0);
					Boolean isInBib0 = edsTitle.optBoolean("isInBib0");
					imgStar.setVisibility(View.VISIBLE);

					// Without multi-login, favourites live in AHome's shared preferences, keyed by
					// the "source" id with the whole edsTitle JSON as the value. getString throws
					// when "source" is missing, which lands in the catch.
					final SharedPreferences preferences = AHome.preferences;
					final String edID = edsTitle.getString("source");
					isInLocalBib = preferences.contains(edID);

					if(isInLocalBib){
						imgStar.setBackgroundResource(R.drawable.ic_star_on);
						imgStar.setContentDescription(getString(R.string.desc_nei_preferiti));
					} else {
						imgStar.setBackgroundResource(R.drawable.ic_star_off);
						imgStar.setContentDescription(getString(R.string.desc_non_nei_preferiti));
					}

					imgStar.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Each tap flips isInLocalBib, redraws the star and then adds or
							// removes the key with a synchronous commit, so the icon and the
							// stored entry change together.
							if(!isInLocalBib){
								isInLocalBib = true;
								imgStar.setBackgroundResource(R.drawable.ic_star_on);
								imgStar.setContentDescription(getString(R.string.desc_nei_preferiti));
								
								SharedPreferences.Editor modifier = preferences.edit();
								modifier.putString(edID, edsTitle.toString());
								modifier.commit();
							} else {
								isInLocalBib = false;
								imgStar.setBackgroundResource(R.drawable.ic_star_off);
								imgStar.setContentDescription(getString(R.string.desc_non_nei_preferiti));
								
								SharedPreferences.Editor modifier = preferences.edit();
								modifier.remove(edID);
								modifier.commit();
							}
						}
					});
			}
			
			// Container that updateView appends the extra detail rows to.
			layout_2 = (LinearLayout) findView(R.id.layout);
		}catch(Exception e){
			e.printStackTrace();
		}
		
		// The fetch starts even when the parsing above failed.
		new EDSDetailTask().execute();
	}
	
	public void doShare(View v){
		if(edsTitle == null) return;
		
		String data = "";
		// Builds "title / descrizione". The separator is added only when title text is already
		// present, so title "X" with descrizione "Y" gives "X / Y", and only descrizione "Y" gives
		// "Y".
		if (edsTitle.has("title"))
			data += edsTitle.optString("title");

		if(edsTitle.has("descrizione")){
			if(StringUtils.isNotBlank(data)){
				data += " / ";
			}
			data += edsTitle.optString("descrizione");
		}
		
		GamificationEventManager.onGamificationEvent("share");
		
		Intent i = new Intent(android.content.Intent.ACTION_SEND);
		i.setType("text/plain");
		i.putExtra(android.content.Intent.EXTRA_TEXT, data);
		startActivity(Intent.createChooser(i, getString(R.string.document_share)));
	}
	
	public void doBiblioMultiple(View v){
		Intent intent = new Intent(this, ABiblioMultipleAggiungi.class);
		intent.putExtra("document", new Document(edsTitle));
		
		startActivity(intent);
		overridePendingTransition(R.anim.slide_up, 0);
	}
	
	private void updateView(){
		// Runs only from onPostExecute, after a non-empty response has been stored.
		if(objDetail == null) 
			return;

		try {
			String detailLinkLbl = objDetail.optString("LINK_LBL");
			// When LINK_LBL is empty, the button keeps its label from the layout.
			if(detailLinkLbl != null && !detailLinkLbl.isEmpty()){
				((Button)findViewById(R.id.link)).setText(detailLinkLbl);
			}
			
			if(!objDetail.optString("LINK", "").equals(""))
				findView(R.id.link).setVisibility(View.VISIBLE);
				
			JSONArray elements = objDetail.optJSONArray("elements");

			for (int i = 0; i < elements.length(); i++) {
				JSONObject element = elements.getJSONObject(i);
				
				// For example, a brief with a title puts "Title" in the list, so an element
				// labelled "Title" is skipped, while an element with any other label gets a new
				// row.
				if(!fieldsInDocBrief.contains(element.optString("label"))){
					View ll = getLayoutInflater().inflate(R.layout.eds_detail_item, layout_2, false);
					((TextView) ll.findViewById(R.id.name)).setText(element.optString("label"));
					((TextView) ll.findViewById(R.id.value)).setText(HtmlUtil.getHtml(element.optString("value")));

					layout_2.addView(ll);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private class EDSDetailTask extends AsyncTask<SearchParams, Void, JSONObject> {
		Dialog dialog;

		@Override
		protected void onPreExecute() {
			// An indeterminate progress dialog that stays up until onPostExecute or onCancelled
			// dismisses it.
			dialog = ProgressDialog.show(AEDSDetail.this, "", getString(R.string.slWait), true);
		}

		@Override
		protected JSONObject doInBackground(SearchParams... arg0) {
			try {
				// Builds the query format=edsdet, an=<source>, dbid=<DB_ID>, s=<signature>, and
				// the signature is computed over the an value only.
				Uri.Builder builder = new Uri.Builder();
				builder.appendQueryParameter("format", "edsdet");
				String an = edsTitle.optString("source");
				builder.appendQueryParameter("an", an);
				builder.appendQueryParameter("dbid", edsTitle.optString("DB_ID"));
				builder.appendQueryParameter("s", Signature.sign("SIGNATURE_KEY_PLACEHOLDER", an));

				String encodedParams = builder.build().getEncodedQuery();
				URL url = new URL(Profile.serverURL() + "/pda.do?" + encodedParams);
				String data = Strings.fetchFromStream(url, Strings.UTF8);
				// An empty body, a JSON parse error, a null response or a KOResponse all return
				// null, which makes onPostExecute close the screen.
				if (StringUtils.isEmpty(data))
					return null;
				JSONObject doc = new JSONObject(data);
				Response response = Response.get(doc);
				if (response == null || response instanceof KOResponse)
					return null;
				return doc;
			} catch (Exception e) {
				e.printStackTrace();
				SLog.e("Error fetching eds", e);
				return null;
			}
		}

		@Override
		protected void onCancelled() {
			if (dialog != null && dialog.isShowing())
				dialog.dismiss();
		}

		@Override
		protected void onPostExecute(final JSONObject result) {
			if (dialog != null && dialog.isShowing())
				dialog.dismiss();
			// A null result means the fetch failed, so the activity finishes. An empty JSON object
			// keeps the screen showing the brief data and a no-results toast.
			if (result == null) {
				finish();
				return;
			}

			if (result.length() == 0) {
				Talk.lToast(AEDSDetail.this, R.string.lsNoResults);
				return;
			}

			objDetail = result;

			updateView();
		}
	}
	
	public void doBack(View v) {
		onBackPressed();
	}
	
	public void doLink(View v) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		// Opens the detail's LINK URL with whichever app handles ACTION_VIEW.
		i.setData(Uri.parse(objDetail.optString("LINK")));
		startActivity(i);		
	}
}
