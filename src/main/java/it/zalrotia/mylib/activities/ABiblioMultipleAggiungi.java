/*
 * Shows the bibliography lists for the current document and lets the user add the document to a
 * list, remove it from one, or create a new list that holds it. onCreate loads the lists with
 * BibliografieTask, which sends a "getBib2" request. Each row's action goes through
 * doModBibliografia, which builds an "add" or "del" payload and runs ModBibliografiaTask, a
 * "setBib2" request. Both tasks keep the returned "liste" array with store, in the application
 * object and in a Kryo file in the cache directory, and read it back with retrieve when the
 * request fails. The new-list button swaps in a form whose submit sends its own "setBib2" request
 * and then finishes the activity.
 */
package it.zalrotia.mylib.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;

import it.zalrotia.andlib.SLog;
import it.zalrotia.andlib.util.Streams;
import it.zalrotia.andlib.util.Timer;
import it.zalrotia.mylib.R;
import it.zalrotia.mylib.activities.document.ADoc;
import it.zalrotia.mylib.adapters.DBiblioMultipleAggiungi;
import it.zalrotia.mylib.base.MSApplication;
import it.zalrotia.mylib.bean.Document;
import it.zalrotia.mylib.bean.response.KOResponse;
import it.zalrotia.mylib.bean.response.OKResponse;
import it.zalrotia.mylib.bean.response.Response;
import it.zalrotia.mylib.control.Credentials;
import it.zalrotia.mylib.control.Profile;
import it.zalrotia.mylib.control.Talk;
import it.zalrotia.mylib.control.interactor.Interactor;
import it.zalrotia.mylib.util.Network;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ABiblioMultipleAggiungi extends ADoc{

    EditText titolo;
    EditText desc;
    EditText note;
    RadioButton radio1;
    RadioButton radio2;
    RadioButton radio3;
    /**
     * Holds the "idBib0" value of the row most recently acted on in doModBibliografia; it stays
     * null until the first row action.
     */
    private String bib0 = null;
    private ListView listView;
    /**
     * Created only when a task returns a non-empty array. doModBibliografia calls
     * notifyDataSetChanged on it.
     */
    DBiblioMultipleAggiungi jSONAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bibliomultiple_aggiungi);
		listView = (ListView) findView(R.id.listeDisponibili);
		// Without held credentials the login flow starts instead, and no list is loaded here.
		if (Credentials.hold()) {
				new BibliografieTask().execute();
		} else {
			Credentials.doLogin(ABiblioMultipleAggiungi.this);
		}
		
		ImageButton nuovaSugg = (ImageButton) findViewById(R.id.biblio_aggiungi);
		nuovaSugg.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{	
				// The form widgets exist only in the new layout, so they are looked up after the
				// swap.
				setContentView(R.layout.bibliomultiple_aggiungi_nuova);
				titolo = (EditText) findViewById(R.id.titoloEdit);
				desc = (EditText) findViewById(R.id.descrizioneEdit);
				note = (EditText) findViewById(R.id.noteEdit);
				radio1 = (RadioButton) findViewById(R.id.radio1);
				radio2 = (RadioButton) findViewById(R.id.radio2);
				radio3 = (RadioButton) findViewById(R.id.radio3);
				Button invia = (Button) findViewById(R.id.invia);
				invia.setOnClickListener(new View.OnClickListener(){

					public void onClick(View v) {
						if (!Network.checkStatus(ABiblioMultipleAggiungi.this)) {
							Talk.sToast(ABiblioMultipleAggiungi.this, R.string.noConnection);
							return;
						}
						// An empty title shows a toast and sends nothing, and the form stays open.
						if (titolo.getText().toString() == null || titolo.getText().toString().isEmpty()){
							Talk.sToast(ABiblioMultipleAggiungi.this, R.string.slSuggMissingTitle);
						} else {
							// The document comes from ADoc.getDoc(); without a document or its
							// name nothing is sent.
							if(ADoc.getDoc()==null || ADoc.getDoc().getName()== null)
					        {
					            Talk.sToast(ABiblioMultipleAggiungi.this,R.string.genericError);
					        }
					        else
					        {
					        	// Builds ac=setBib2 with a json parameter of the form
					        	// {"add":[{...}]}: one object holding the document ids and the new
					        	// list's title, description, notes and publication flag.
					        	Uri.Builder builder = new Uri.Builder();
								builder.appendQueryParameter("ac", "setBib2");
								builder.appendQueryParameter("bb", "");
								JSONObject jsonParams = new JSONObject();
								// The publication flag is "F" when radio3 is checked, "S" when
								// radio2 is, and "N" otherwise.
								String pubList = "N";
								JSONObject doc = new JSONObject();
								JSONArray docs = new JSONArray();
								if(radio3.isChecked()) pubList = "F";
								else if(radio2.isChecked()) pubList = "S";
								try {
									doc.put("idDoc", ADoc.getDoc().getName());
									doc.put("edsDoc", ADoc.getDoc().isEdsDoc());
									doc.put("dbId", ADoc.getDoc().getDbid());
									doc.put("titList", titolo.getText().toString());
									if(desc.getText().toString() != null || !desc.getText().toString().isEmpty())
										doc.put("dsList", desc.getText().toString());
									if(note.getText().toString() != null || !note.getText().toString().isEmpty())
										doc.put("ntList", note.getText().toString());
									doc.put("pubList", pubList);
									docs.put(doc);
									jsonParams.put("add", docs);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								builder.appendQueryParameter("json", jsonParams.toString());
								Credentials.get(builder);
								Response res = Interactor.getNewSSL(builder, ABiblioMultipleAggiungi.this);
								// Success shows a toast. On any outcome the activity then
								// finishes, so a failed request closes the form without a message.
								if (res != null && !(res instanceof KOResponse)) {
									Talk.sToast(ABiblioMultipleAggiungi.this, R.string.addNewBiblioOk);
									finish();
								} else {
									finish();
								}
					        }
				        }
						
					}});
			}
		});
	}
	
	/**
	 * jsonParams must be set before execute(), as doModBibliografia does, because doInBackground
	 * serialises it.
	 */
	public class ModBibliografiaTask extends AsyncTask<Void, Void, JSONArray>{
    	Dialog dialog;
    	JSONObject jsonParams;
    	
    	@Override
    	protected void onPreExecute(){
    		dialog = ProgressDialog.show(ABiblioMultipleAggiungi.this, "", getString(R.string.slWait), true);
    	}
    	
    	@Override
		protected JSONArray doInBackground(Void... params) {
    		Uri.Builder builder = new Uri.Builder();
			builder.appendQueryParameter("ac", "setBib2");
			builder.appendQueryParameter("bb", "");
			builder.appendQueryParameter("json", jsonParams.toString());
			Credentials.get(builder);
			Response res = Interactor.getNewSSL(builder, ABiblioMultipleAggiungi.this);
			// Only an OKResponse counts as success. Any other result, null included, falls back to
			// the cached lists through retrieve.
			if(res instanceof OKResponse){
				JSONArray liste = res.getContent().optJSONArray("liste");
				if (liste!=null){
					store(liste);
				}
				// An OK reply without a "liste" array returns null, and onPostExecute then shows
				// the empty-lists toast.
				return liste;
			} else {
				//KO
				return retrieve(false);
			}
		}
    	
    	@Override
    	protected void onCancelled(){
    		if(dialog!=null && dialog.isShowing()){
    			dialog.dismiss();
    		}
    	}
		
    	@Override
        protected void onPostExecute(final JSONArray result){
    		if(dialog!=null && dialog.isShowing()){
    			dialog.dismiss();
    		}
    		// Looks the list view up again if the field is null.
    		if (listView == null)
    			listView = (ListView) ABiblioMultipleAggiungi.this.findViewById(R.id.listeDisponibili);
    		// A null or empty result keeps whatever adapter is already set and only shows a toast.
    		if(result!=null && result.length() > 0){
        		jSONAdapter = new DBiblioMultipleAggiungi(ABiblioMultipleAggiungi.this, result, ABiblioMultipleAggiungi.this.getDoc());
                listView.setAdapter(jSONAdapter);
                listView.setClickable(false);
    		} else {
    			Talk.lToast(ABiblioMultipleAggiungi.this, R.string.slListsEmpty);
    		}
		}
	}

    public String getBib0() {
		return bib0;
	}

    /**
     * The view tag is a HashMap carrying "idBib0" and "action", and for deletes "idBibliografia".
     * With action "add" the payload is {"add":[{"idList":idBib0,"dbId":…,"idDoc":…,"edsDoc":…}]}.
     * With "del" it is {"del":[{"id":idBibliografia}]}. The action string is used verbatim as the
     * key, and any other action sends an empty object under that key.
     */
    public void doModBibliografia(View v) {
    	@SuppressWarnings("unchecked")
		HashMap<String, String> entry = (HashMap<String, String>) v.getTag();
    	bib0 = entry.get("idBib0");
    	ModBibliografiaTask task =  new ModBibliografiaTask();
    	String action = entry.get("action");
		try {
			JSONObject jsonSend = new JSONObject();
			if(action.equalsIgnoreCase("add")){
				jsonSend.put("idList",entry.get("idBib0"));
	    		jsonSend.put("dbId", getDoc().getDbid());
	    		jsonSend.put("idDoc", getDoc().getName());
	    		jsonSend.put("edsDoc", getDoc().isEdsDoc());
			} else if (action.equalsIgnoreCase("del")) {
				jsonSend.put("id", entry.get("idBibliografia"));
			}
    		JSONArray jsonArray = new JSONArray().put(jsonSend);
    		task.jsonParams = new JSONObject().put(action, jsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		task.execute();
		// This runs right after the task starts, before the reply arrives. The refreshed lists
		// appear when onPostExecute installs a new adapter.
		jSONAdapter.notifyDataSetChanged();	
    }
    
    private class BibliografieTask extends AsyncTask<Void, Void, JSONArray>{
		Dialog dialog;
		
		@Override
		protected void onPreExecute(){
			dialog = ProgressDialog.show(ABiblioMultipleAggiungi.this, "", getString(R.string.slWait), true);
		}

		@Override
		protected  JSONArray doInBackground(Void... params) {
			
			JSONArray liste = null;
			Uri.Builder builder = new Uri.Builder();
			builder.appendQueryParameter("ac", "getBib2");
			builder.appendQueryParameter("bb", "");
			
			// If Credentials.get returns false, the task returns null with no cache fallback, so
			// the user sees the empty-lists toast.
			if (!Credentials.get(builder))
				return null;
			
			Response res = Interactor.getNewSSL(builder, ABiblioMultipleAggiungi.this);
			// A null or KO response is answered from memory or disk instead.
			if (res == null || res instanceof KOResponse) {
				// try retrieve from disk
				return retrieve(false);
			}
			
			
			try {
				JSONObject object = res.getContent();
				
				// getJSONArray throws when "liste" is missing. The exception is caught below, and
				// the task then also falls back to the cache.
				liste = object.getJSONArray("liste");
			} catch (JSONException e) {
				SLog.e("Error fetching news bean", e);
				return retrieve(false);
			}
			
			if (liste!=null){
				store(liste);
			}
			return liste;
		}
		
		@Override
		protected void onCancelled(){
			if(dialog!=null && dialog.isShowing()){
				dialog.dismiss();
			}
		}
		@Override
		protected void onPostExecute(final JSONArray result){
			if(dialog!=null && dialog.isShowing()){
				dialog.dismiss();
			}
			if (listView == null)
    			listView = (ListView) ABiblioMultipleAggiungi.this.findViewById(R.id.listeDisponibili);
			if(result!=null && result.length() > 0){
				jSONAdapter = new DBiblioMultipleAggiungi(ABiblioMultipleAggiungi.this, result, ABiblioMultipleAggiungi.this.getDoc());
	            listView.setAdapter(jSONAdapter);
	            listView.setClickable(false);
				} else {
					Talk.lToast(ABiblioMultipleAggiungi.this, R.string.slListsEmpty);
			}
		}
	}

	/**
	 * Keeps the latest lists in two places: the application field, which retrieve checks first,
	 * and a Kryo file named "biblioMultiple" in the cache directory.
	 */
	private void store(JSONArray result) {
		Timer timer = new Timer(true);
		final MSApplication app = Profile.getApp();
    	
    	// store in bean
    	app.biblioMultiple = result;
    	
    	// and store in disk
    	File file = new File(app.getCacheDir(), "biblioMultiple");
		// An old file is deleted before writing. If the delete fails, a RuntimeException
		// propagates out of the caller.
		if (file.isFile() && !file.delete())
			throw new RuntimeException("Cannot delete dizionario file");
		SLog.d("Storing dizionario to disk");
		Kryo kryo = new Kryo();
		FileOutputStream fout = null;
		try {
			fout = new FileOutputStream(file);
			Output output = new Output(fout);
		      kryo.writeObject(output, result);
		      output.close();
		} catch (Exception e) {
			SLog.e("Error storing dizionario bean", e);
		}
		finally {
			Streams.close(fout);
			SLog.d(timer.getTimeISO());
		}
	}
	
	@SuppressWarnings("resource")
	private JSONArray retrieve(boolean offline) {
		Timer timer = new Timer(true);
		final MSApplication app = Profile.getApp();
		JSONArray result = null;
	
		// is in bean?
		if (app.biblioMultiple!=null) {
			result = app.biblioMultiple;
		} else {
	    	// try in disk
	    	File file = new File(app.getCacheDir(), "biblioMultiple");
	    	if (!file.isFile())
	    		return null;
			// only check whether the on-disk file exists
	    	if (offline)
	    		return new JSONArray();
	    	
			SLog.d("Retrieving dizionario from disk");
			Kryo kryo = new Kryo();
			FileInputStream fin = null;
			try {
				fin = new FileInputStream(file);
				Input input = new Input(fin);
			    result = kryo.readObject(input, JSONArray.class);
			    input.close();

			    app.biblioMultiple = result;
			} catch (FileNotFoundException e) {
				SLog.d("Biblio cache not present");
			} catch (Exception e) {
				SLog.d("Error retrieving news bean", e);
			}
			finally {
				Streams.close(fin);
				SLog.d(timer.getTimeISO());
			}
			
		}
		return result;
	}
    
	public void doBack(View v) {
		onBackPressed();
	}
	
	@Override
    protected void onDocumentRetrieval(Document doc) {
    	
    }

    @Override
    protected void onDocumentRetrievalFailure() {
    	// Shows a long toast when the document cannot be retrieved.
    	Toast.makeText(this, getString(R.string.docError), Toast.LENGTH_LONG).show();
    }
}
