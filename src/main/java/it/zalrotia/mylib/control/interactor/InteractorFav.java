package it.zalrotia.mylib.control.interactor;

import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import it.zalrotia.andlib.SLog;
import it.zalrotia.mylib.bean.FavoriteList;
import it.zalrotia.mylib.control.Credentials;
import it.zalrotia.mylib.control.Profile;
import it.zalrotia.mylib.interfaces.WSCallback;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class InteractorFav {
	
	private static boolean error = false;
	private static int id = -1;
	
	private static final String ACTION_SET = "setBib";
	private static final String ACTION_SET2 = "setBib2";
	private static final String ACTION_GET2 = "getBib2";
	private static final String ACTION_GET = "getBib";
	
	private static final String IF_MODIFIED_SINCE = "favorites_last_modified";
	
	private static final String PARAM_ADD = "add";
	private static final String PARAM_REMOVE = "rem";
	private static final String PARAM_JSON = "json";
	

	/******************** SET *********************/

	/**
	 * Richiede al server l'aggiunta di un documento
	 * @param docName codice del documento da aggiungere
	 * @param callback callback per ricevere la risposta
	 */
	public static void add(String docName, final WSCallback<Boolean> callback){
		add(new String[]{docName}, callback);
	}

	/**
	 * Richiede al server l'aggiunta di più documenti
	 * @param docNames codici dei documenti da aggiungere
	 * @param callback callback per ricevere la risposta
	 */
	public static void add(final String[] docNames, final WSCallback<Boolean> callback){
		if(docNames == null||docNames.length == 0){
			SLog.w("No docs to add");
			callback.sendError();
			return;
		}

		final Uri.Builder builder = new Uri.Builder();
		final Uri.Builder builderEds = new Uri.Builder();
		
		if(!Credentials.get(builder)){
			callback.sendError();
			return;
		}
		
		if(!Credentials.get(builderEds)){
			callback.sendError();
			return;
		}

		error = false; // each request reports its own outcome
		id = -1;
		StringBuilder stringBuilder = new StringBuilder();
		final ArrayList<String> edsElements = new ArrayList<String>();
		
		for(int i = 0; i < docNames.length; i++) {
			if(docNames[i].startsWith(Profile.cdPolo()) || docNames[i].startsWith("WRK")) {
				stringBuilder.append(docNames[i]);
				if(i < docNames.length - 1) stringBuilder.append(",");
			} else {
				edsElements.add(docNames[i]);
			}
		}

		builder.appendQueryParameter(PARAM_ADD, stringBuilder.toString());
		new ServerTask(ACTION_SET,builder,null,true){
		
			@Override
			protected void onResponse(int code, JSONObject json) {
				if(code != 200 || json== null || !json.has("OK"))
					error = true;
				if(edsElements.size() == 0)
					writeEds(edsElements, callback); // nothing else to write: reports the outcome
			}

			@Override
			protected void onError() {
				callback.sendError();
			}
		};
		if(edsElements.size() != 0) {
			new ServerTask(ACTION_GET2,builderEds,null,true){
				
				@Override
				protected void onResponse(int code, JSONObject json) {
					
					if(code == 200 && json != null) {
						JSONArray listeObj = null;
						try {
							listeObj = (JSONArray) json.get("liste");
						
							for(int j = 0; j < listeObj.length(); j++) {
								
								JSONObject list = (JSONObject) listeObj.get(j);
								
								if(list.getString("titolo").equals("Mobile")) {
									id = list.getInt("id");
								}
								Log.d("liste", listeObj.toString());
							}
							writeEds(edsElements, callback);
							return;
						} catch (Exception e) {
							e.printStackTrace();
							callback.sendError();
						}
					} else {
						error = true;
						writeEds(edsElements, callback);
					}
				}	

				@Override
				protected void onError() {
					callback.sendError();
				}
			};
		}
	}
	
	private static void writeEds(ArrayList<String> edsElements, WSCallback<Boolean> callback) {
		
		
		for(int i = 0; i < edsElements.size();i++) {
			final boolean ultimo = i == edsElements.size() - 1;
			
			Uri.Builder builderEds2 = new Uri.Builder();
			
			if(!Credentials.get(builderEds2)){
				callback.sendError();
				return;
			}
			
			
			
			if(id > 0) {
				String param = "{\"add\":[{\"idList\":\""+id+"\",\"idDoc\":\""+edsElements.toArray()[i]+"\",\"titList\":\"Mobile\",\"edsDoc\":true}]}";
				builderEds2.appendQueryParameter(PARAM_JSON, param);
				
			} else {
				String param = "{\"add\":[{\"idDoc\":\""+edsElements.toArray()[i]+"\",\"titList\":\"Mobile\",\"edsDoc\":true}]}";
				builderEds2.appendQueryParameter(PARAM_JSON, param);
			}
			new ServerTask(ACTION_SET2,builderEds2,null,true){
				
				@Override
				protected void onResponse(int code, JSONObject json) {
					if(code != 200 || json== null)
						error = true;
					if(ultimo) // the tasks run in turn: after the last reply, nothing left to write reports the outcome
						writeEds(new ArrayList<String>(), callback);
				}

				@Override
				protected void onError() {
					onResponse(-1, null);
				}
			};
		}
		
		if(edsElements.size() != 0)
			return; // the last write's reply reports the outcome
		if(error) {
			callback.sendError();
		} else {
			callback.sendResponse(true);
		}
		
		
	}

	/**
	 * Richiede al server la rimozione di un documento
	 * @param docName codice del documento da rimuovere
	 * @param callback callback per ricevere la risposta
	 */
	public static void remove(String docName, final WSCallback<Boolean> callback){
		remove(new String[]{docName}, callback);
	}

	/**
	 * Richiede al server la rimozione di più documenti
	 * @param docNames codici dei documenti da rimuovere
	 * @param callback callback per ricevere la risposta
	 */
	public static void remove(final String[] docNames, final WSCallback<Boolean> callback){
		if(docNames == null || docNames.length == 0){
			SLog.w("No docs to remove");
			callback.sendError();
			return;
		}

		final Uri.Builder builder = new Uri.Builder();
		if(!Credentials.get(builder)) {
			callback.sendError();
			return;
		}

		StringBuilder stringBuilder = new StringBuilder();
		for(int i = 0; i < docNames.length; i++) {
			stringBuilder.append(docNames[i]);
			if(i < docNames.length - 1) stringBuilder.append(",");
		}
		
		builder.appendQueryParameter(PARAM_REMOVE, stringBuilder.toString());
		new ServerTask(ACTION_SET,builder,null,true){
		
			@Override
			protected void onResponse(int code, JSONObject json) {
				if(code == 200 && json!= null && json.has("OK"))
					callback.sendResponse(true);
				else
					callback.sendError();
			}

			@Override
			protected void onError() {
				callback.sendError();
			}
		};
	}

	/******************** GET ********************/

	/**
	 * Richiede al server la lista dei preferiti
	 * @param checkModified true se si vuole eseguire un controllo per determinare se dall'ultima visualizzazione sono state fatte modifiche ai preferiti
	 * @param callback callback per ricevere la risposta
	 */
	public static void retrieve(boolean checkModified, final WSCallback<FavoriteList> callback){
		final Uri.Builder builder = new Uri.Builder();
		if(!Credentials.get(builder)){
			callback.sendError();
			return;
		}

		final SharedPreferences session = Profile.getSession();
		final Date ims;
		if(checkModified){
			long l = session.getLong(IF_MODIFIED_SINCE, 0);
			if(l > 0) ims = new Date(l);   //contollo modifiche successive al timestamp
			else ims = null;  //nessun controllo
			session.edit().putLong(IF_MODIFIED_SINCE, System.currentTimeMillis()).commit(); //update timestamp
		} else
			ims = null;

		new ServerTask(ACTION_GET,builder,ims,true){
		
			@Override
			protected void onResponse(int code, JSONObject json) {
				if(code == 304)
					callback.sendNotModified();
				else if(code != 200)
					onError();
				else {
					FavoriteList list = FavoriteList.get(json);
					if(list != null)
						callback.sendResponse(list);
					else
						callback.sendError();
				}
			}

			@Override
			protected void onError() {
				callback.sendError();
			}
		};
	}
	
	public static boolean isNumeric(Character s) {
		
		boolean isNumeric =  true;
		
		try {
			Double.parseDouble(s.toString());
		} catch (NumberFormatException e) {
			isNumeric = false;
		}
		
		return isNumeric;
	}
	
}
