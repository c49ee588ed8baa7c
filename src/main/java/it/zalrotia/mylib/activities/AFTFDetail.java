/*
 * Shows the detail screen for a catalogue record that arrives as a JSON string extra. At creation,
 * the record's own fields fill the header views, and a background request then fetches the full
 * detail and appends each labelled element the header has not already shown. The fieldsInDocBrief
 * list links the two stages: onCreate records the labels it rendered, and updateView skips them.
 * The favourite star either mirrors a server-side flag in multi-login mode or is toggled against
 * shared preferences keyed by the record's source. When the record is searchable, a second task
 * runs a query inside the publication and opens the search results screen with the response.
 */
package it.zalrotia.mylib.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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
import org.json.JSONException;
import org.json.JSONObject;

public class AFTFDetail extends MSActivity {
	
	/**
	 * Detail response from FTFDetailTask. It stays null until onPostExecute receives a non-empty
	 * reply, and updateView does nothing while it is null.
	 */
	JSONObject objDetail;
	/**
	 * The record passed in by the caller. Every handler and both tasks read it, so it must be set
	 * before any of them run.
	 */
	JSONObject ftfTitle;
	LinearLayout layout_2;
	/**
	 * Labels already rendered in the header ("Title", "PUBTYPE"). updateView skips detail elements
	 * with these labels so they are not shown twice.
	 */
	List<String> fieldsInDocBrief;
	/**
	 * Local favourite state in single-login mode, read and flipped by the star's click listener.
	 */
	Boolean isInLocalBib;

	@Override protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ftf_detail);

		fieldsInDocBrief = new ArrayList<String>();

		final View finalview = getContentView();

		// A failure anywhere in this block, for example when neither extra is present and ftfTitle
		// stays null, is only printed. The detail task below still starts.
		try {
			// The "ftfTitle" extra takes precedence when both extras are present. Either way the
			// value is cast to String and parsed as JSON.
			if(this.getIntent().hasExtra("ftfTitle"))
				ftfTitle = new JSONObject((String) this.getIntent().getSerializableExtra("ftfTitle"));
			else if(this.getIntent().hasExtra("edsTitle")){
				ftfTitle = new JSONObject((String) this.getIntent().getSerializableExtra("edsTitle"));
			}

			TextView title = (TextView) this.findViewById(R.id.title);
			if(ftfTitle.has("title")){
				title.setText(ftfTitle.optString("title"));
				fieldsInDocBrief.add("Title");	
			}else{
				title.setVisibility(View.GONE);
			}


			TextView authors = (TextView) this.findViewById(R.id.author);
			try {
				// Each FTH entry becomes a clickable line showing dsUrl in blue followed by dsExt,
				// and tapping it opens url with an ACTION_VIEW intent. A missing key in any entry
				// throws and skips the remaining entries, and the exception is caught below.
				if(ftfTitle.has("FTH")){
					LinearLayout ftf_detail = (LinearLayout) finalview.findViewById(R.id.fth_detail);
					if(ftfTitle.has("FTH")){
						ftf_detail.setVisibility(View.VISIBLE);
						
						JSONArray FTH = ftfTitle.getJSONArray("FTH");
						for(int j =0;j<FTH.length(); j++){
							TextView tv = new TextView(finalview.getContext());
							JSONObject obj = (JSONObject) FTH.get(j);
							String dsExt = obj.getString("dsExt");
							String dsUrl = obj.getString("dsUrl");
							// Declared final so the anonymous listener captures this entry's own
							// url rather than a shared variable.
							final String url = obj.getString("url");
							ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
							tv.setLayoutParams(layoutParams);
							tv.setText(Html.fromHtml("<span style=\"color:blue;\">"+dsUrl+"</span>"+" "+dsExt));
							tv.setOnClickListener(new View.OnClickListener() {
													@Override public void onClick(final View v) {
														finalview.getContext().startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(url)));
													}
								});
							ftf_detail.addView(tv);
						}
					}else{
						ftf_detail.setVisibility(View.GONE);
					}
				}else{
					authors.setVisibility(View.GONE);
				}
			} catch(Exception e){
				e.printStackTrace();
			}

			final View search = findViewById(R.id.ftfInSearchContainer);
			try {
				// getBoolean throws when isSearchable is absent or not a boolean, and the catch
				// below then hides the search box as well.
				if (ftfTitle.getBoolean("isSearchable")) {
					search.setVisibility(View.VISIBLE);
					final Button btnFtfInSearch = (Button) findViewById(R.id.ftfInSearchButton);
					final EditText editTextFTFInSearch = (EditText) findViewById(R.id.editTextFTFInSearch);
					btnFtfInSearch.setOnClickListener(new View.OnClickListener() {
						@Override public void onClick(final View v) {
							String query = editTextFTFInSearch.getText().toString();
							try {
								// Arguments are positional: query, then source as the publication
								// id, then title. EDSDetailTask.doInBackground reads them in that
								// same order.
								new EDSDetailTask().execute(query,ftfTitle.get("source").toString(),ftfTitle.get("title").toString());
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
				} else {
					search.setVisibility(View.GONE);
				}
			} catch(JSONException e) {
				e.printStackTrace();
				search.setVisibility(View.GONE);
			}

			final TextView type = (TextView) this.findViewById(R.id.type);
			if(ftfTitle.has("PUBTYPE")){
				type.setText(HtmlUtil.getHtml(ftfTitle.optString("PUBTYPE")));
				fieldsInDocBrief.add("PUBTYPE");
			}else{
				type.setVisibility(View.GONE);
			}

			final View link = findViewById(R.id.link);

			// When LINK is present, the view keeps its layout default, and doLink opens that
			// value.
			if(!ftfTitle.has("LINK")){
				link.setVisibility(View.GONE);
			}
			// In multi-login mode the star only mirrors the record's isInBib0 flag and gets no
			// click listener here. The ddBiblioMulti view is shown as well.
			if (Profile.getBibMultiLogin()) {
				// optBoolean returns false for a missing key, so a record without the flag shows
				// the star off.
				Boolean isInBib0 = ftfTitle.optBoolean("isInBib0");
				
				final ImageView imgStar = (ImageView) findViewById(R.id.starBib0);
				if (isInBib0) {
					imgStar.setBackgroundResource(R.drawable.ic_star_on);
					imgStar.setContentDescription(getString(R.string.desc_nei_preferiti));
				} else {
					imgStar.setBackgroundResource(R.drawable.ic_star_off);
					imgStar.setContentDescription(getString(R.string.desc_non_nei_preferiti));
				}
				imgStar.setVisibility(View.VISIBLE);

				final TextView ddBiblio = (TextView) findViewById(R.id.ddBiblioMulti);
				ddBiblio.setVisibility(View.VISIBLE);
			} else {
				final ImageView imgStar = (ImageView) findViewById(R.id.starBib0);
				Boolean isInBib0 = ftfTitle.optBoolean("isInBib0");
				imgStar.setVisibility(View.VISIBLE);
				
				// AHome.preferences is read here as a static field of another activity, so this
				// branch depends on that field being set.
				final SharedPreferences preferences = AHome.preferences;
				final String edID = ftfTitle.getString("source");
				
				// Presence of the record's source as a key is the favourite flag. For example, a
				// record whose source is "X" counts as a favourite exactly when the preferences
				// hold key "X".
				isInLocalBib = preferences.contains(edID);
				 if (isInLocalBib) {
					imgStar.setBackgroundResource(R.drawable.ic_star_on);
					imgStar.setContentDescription(getString(R.string.desc_nei_preferiti));
				} else {
					imgStar.setBackgroundResource(R.drawable.ic_star_off);
					imgStar.setContentDescription(getString(R.string.desc_non_nei_preferiti));
				}
				imgStar.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if (!isInLocalBib) {
							isInLocalBib = true;
							imgStar.setBackgroundResource(R.drawable.ic_star_on);
							imgStar.setContentDescription(getString(R.string.desc_nei_preferiti));
							// Adding stores the whole record JSON under the source key, and
							// removing deletes that key. apply() writes asynchronously, so the
							// star changes before the write finishes.
							SharedPreferences.Editor editor = preferences.edit();
							editor.putString(edID, ftfTitle.toString());
							editor.apply();					
						} else {
							isInLocalBib = false;
							imgStar.setBackgroundResource(R.drawable.ic_star_off);
							imgStar.setContentDescription(getString(R.string.desc_non_nei_preferiti));
							SharedPreferences.Editor editor = preferences.edit();
							editor.remove(edID);
							editor.apply();
						}
					}					
				});				
			}
			
			// This reference is looked up again in updateView before rows are added.
			layout_2 = (LinearLayout) findView(R.id.layout);
		} catch (Exception e) {
			e.printStackTrace();
		}

		final FTFDetailTask detail = new FTFDetailTask();
		// Runs whether or not the setup above succeeded. FTFDetailTask reads no parameters, so an
		// empty array is passed.
		detail.execute(new SearchParams[0]);
	}

	/**
	 * Re-applies the multi-login star from the isInBib0 flag each time the screen returns to the
	 * foreground, for example after the add-to-bibliography screen closes.
	 */
	@Override protected void onResume() {
		super.onResume();
		if (Profile.getBibMultiLogin()) {
			Boolean isInBib0 = ftfTitle.optBoolean("isInBib0");
			
			final ImageView imgStar = (ImageView) findViewById(R.id.starBib0);
			if (isInBib0) {
				imgStar.setBackgroundResource(R.drawable.ic_star_on);
				imgStar.setContentDescription(getString(R.string.desc_nei_preferiti));
			} else {
				imgStar.setBackgroundResource(R.drawable.ic_star_off);
				imgStar.setContentDescription(getString(R.string.desc_non_nei_preferiti));
			}
			imgStar.setVisibility(View.VISIBLE);

			final TextView ddBiblio = (TextView) findViewById(R.id.ddBiblioMulti);
			ddBiblio.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Builds the share text from title and descrizione, adding " / " only when the title is not
	 * blank. Title "A" with descrizione "B" gives "A / B", and descrizione "B" alone gives "B". A
	 * "share" gamification event is recorded before the chooser opens.
	 */
	public void doShare(@SuppressWarnings("unused") final View v) {
		if (ftfTitle == null)
			return;
		
		String text = "";
		if (ftfTitle.has("title")) {
			text = ftfTitle.optString("title");
		}
		if (ftfTitle.has("descrizione")) {
			if (StringUtils.isNotBlank(text))
				text += " / ";
			text += ftfTitle.optString("descrizione");
		}

		GamificationEventManager.onGamificationEvent("share");

		final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(android.content.Intent.EXTRA_TEXT, text);
		startActivity(Intent.createChooser(intent, getString(R.string.document_share)));
	}
	
	/**
	 * Opens the multi-bibliography add screen with the record wrapped in a Document and slides it
	 * in from below.
	 */
	public void doBiblioMultiple(@SuppressWarnings("unused") final View v) {
		final Intent detailIntent = new Intent(this, ABiblioMultipleAggiungi.class);
		detailIntent.putExtra("document", new Document(ftfTitle));
		startActivity(detailIntent);
		overridePendingTransition(R.anim.slide_up, 0);
	}

	/**
	 * Appends one inflated label/value row per element of the detail "elements" array, in array
	 * order. If that array is missing, optJSONArray returns null, the loop throws, and the catch
	 * leaves the layout unchanged.
	 */
	private void updateView() {
		if(objDetail == null) return;

		try {
			layout_2 = (LinearLayout) findViewById(R.id.layout);

			final JSONArray elements = objDetail.optJSONArray("elements");
			for(int i =0;i<elements.length(); i++){
				JSONObject element = elements.getJSONObject(i);
				// For example, an element labelled "Title" is skipped because the header already
				// shows the title.
				if (fieldsInDocBrief.contains(element.optString("label"))){
					continue;
				}
				final View v = getLayoutInflater().inflate(R.layout.ftf_detail_item,layout_2,false);

				final TextView n = (TextView) v.findViewById(R.id.name);
				n.setText(element.optString("label"));
				final TextView d = (TextView) v.findViewById(R.id.value);
				d.setText(HtmlUtil.getHtml(element.optString("value")));
				layout_2.addView(v);
			}
		} catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Fetches the full detail for ftfTitle. The progress dialog is shown before the request and
	 * dismissed on completion or cancellation.
	 */
	private class FTFDetailTask extends AsyncTask<SearchParams,Void,JSONObject> {
		Dialog dialog;

		@Override protected void onPreExecute() {
			dialog = ProgressDialog.show(AFTFDetail.this,"",AFTFDetail.this.getString(R.string.slWait),true);
		}

		/**
		 * Builds the query format=ftfdet, an=source, dbid=DB_ID and s=signature of the source,
		 * then reads serverURL/pda.do as UTF-8. An empty body, a parse error, a null Response or a
		 * KO response each yield null.
		 */
		@Override protected JSONObject doInBackground(final SearchParams... params) {
			try {
				final Uri.Builder b = new Uri.Builder();
				b.appendQueryParameter("format","ftfdet");
				final String source = ftfTitle.optString("source");
				b.appendQueryParameter("an",source);
				b.appendQueryParameter("dbid",ftfTitle.optString("DB_ID"));
				b.appendQueryParameter("s",Signature.sign("SIGNATURE_KEY_PLACEHOLDER",source));
				final URL url = new URL(Profile.serverURL() + "/pda.do?" + b.build().getEncodedQuery());
				final String res = Strings.fetchFromStream(url,Strings.UTF8);
				if(StringUtils.isEmpty(res)) return null;

				final JSONObject obj = new JSONObject(res);
				final Response response = Response.get(obj);
				if(response == null || response instanceof KOResponse)
					return null;

				return obj;
			} catch(Exception e) {
				e.printStackTrace();
				SLog.e("Error fetching ftf",e);
				return null;
			}
		}

		@Override protected void onCancelled() {
			if(dialog != null && dialog.isShowing()) dialog.dismiss();
		}

		@Override protected void onPostExecute(final JSONObject json) {
			if(dialog != null && dialog.isShowing()) dialog.dismiss();
			// A null result (failure) closes the screen. An empty object leaves only the header
			// from onCreate.
			if(json == null){
				finish();
				return;
			}

			if(json.length() == 0) return;
			objDetail = json;
			updateView();
		}

	}
	
	public void doBack(View v) {
		onBackPressed();
	}
	
	public void doLink(View v)	{
		// The stored session cookie, or an empty string if none is stored, is handed to the web
		// view together with the record's LINK.
		String cookies = Profile.getPreferences().getString("COOKIE","");
		final Intent webIntent = new Intent(this,AGenericWebView.class);
		webIntent.putExtra("cookie",cookies);
		webIntent.putExtra("url",ftfTitle.optString("LINK"));
		startActivity(webIntent);
	}

	/**
	 * Runs the search inside a publication. The fields keep the arguments so that onPostExecute
	 * can forward them to the results screen.
	 */
	private class EDSDetailTask extends AsyncTask<String,Void,JSONObject> {
		Dialog dialog;
		String query;
		String pubId;
		String title;

		@Override protected void onPreExecute() {
			dialog = ProgressDialog.show(AFTFDetail.this,"",AFTFDetail.this.getString(R.string.slWait),true);
		}

		@Override protected JSONObject doInBackground(final String... params) {
			try {
				final Uri.Builder b = new Uri.Builder();
				query = params[0];
				pubId = params[1];
				title = params[2];
				b.appendQueryParameter("pubID",pubId);
				b.appendQueryParameter("format","edsroster");
				b.appendQueryParameter("q",params[0]);
				// This signature covers the query text, whereas the detail request signs the
				// source.
				b.appendQueryParameter("s",Signature.sign("SIGNATURE_KEY_PLACEHOLDER",params[0]));
				final URL url = new URL(Profile.serverURL() + "/pda.do?" + b.build().getEncodedQuery());
				final String res = Strings.fetchFromStream(url,Strings.UTF8);
				if(StringUtils.isEmpty(res)) return null;

				final JSONObject obj = new JSONObject(res);
				final Response response = Response.get(obj);
				if(response == null || response instanceof KOResponse)
					return null;

				return obj;
			} catch(Exception e) {
				e.printStackTrace();
				SLog.e("Error fetching eds",e);
				return null;
			}
		}

		@Override protected void onCancelled() {
			if(dialog != null && dialog.isShowing()) dialog.dismiss();
		}

		@Override protected void onPostExecute(final JSONObject json) {
			if(dialog != null && dialog.isShowing()) dialog.dismiss();
			// A failure returns silently and an empty object shows a no-results toast. Otherwise
			// the raw JSON, title, pubID and query are passed to the EDS search screen.
			if(json == null) return;
			if(json.length() == 0){
				Talk.lToast(AFTFDetail.this, R.string.lsNoResults);
				return;
			}

			final Intent ftfIntent = new Intent(AFTFDetail.this, AEDSSearch.class);
			ftfIntent.putExtra("FTFInSearchJson",json.toString());
			ftfIntent.putExtra("title",title);
			ftfIntent.putExtra("pubID",pubId);
			ftfIntent.putExtra("searchQuery",query);
			ftfIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(ftfIntent);
		}

	}

}
