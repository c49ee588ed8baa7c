/*
 * Base class for an asynchronous POST to the server. The constructor stores the action, parameters
 * and flags and starts an AsyncTask at once, so a subclass learns the outcome only through
 * onResponse or onError. Before the task runs it adds ac and the device language to the builder.
 * In the background it posts the encoded query as the body to Profile.serverSSLURL and parses the
 * reply as JSON. Since execute is called inside the constructor, instances must be created on the
 * main thread, as AsyncTask requires.
 */
package it.zalrotia.mylib.control.interactor;

import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import it.zalrotia.andlib.SLog;
import it.zalrotia.andlib.util.Strings;
import it.zalrotia.andlib.util.Timer;
import it.zalrotia.mylib.control.Profile;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Contiene la logica di trasferimento dati verso il server.
 */
public abstract class ServerTask {
	
	private String action;
	/**
	 * Only decides whether onPreExecute calls Profile.getSSLKeyStore; doInBackground always uses
	 * the SSL URL and keystore.
	 */
	private boolean SSL = false;
	private Uri.Builder params;
	private Date ifModifiedSince;
	private static final DateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.getDefault() );
	
	public ServerTask( final String action, final Uri.Builder params, final Date modificated, final boolean SSL ){
		
		// A blank action returns before the task starts, so neither onResponse nor onError is ever
		// called for this instance.
		if( Strings.isBlank(action) ) {
			SLog.e("Invalid server action");
			return;
		}
		
		this.action = action;
		this.params = params;
		this.ifModifiedSince = modificated;
		this.SSL = SSL;
		
		new AsyncServerTask().execute();
	}
	
	public ServerTask( final String action, final Uri.Builder params ){
		this( action, params, null, false );
	}
	
	public ServerTask( final String action, final Uri.Builder params, final Date modificated ){
		this( action, params, modificated, false );
	}
	
	private class AsyncServerTask extends AsyncTask<Void, Void, JSONObject>{
		
		/**
		 * Stays -1 unless the response code is read, and is passed to onResponse as is.
		 */
		int statusCode = -1;
		
		@Override
		protected void onPreExecute() {
			
			// The caller's builder is changed in place: ac and lc are appended, so reusing it for
			// another task would send them twice.
			if( params == null) params = new Uri.Builder();
			
			try{
				
				params.appendQueryParameter( Params.ACTION, action );

				Locale locale = Locale.getDefault();
				// lc is the bare language code, for example it for an Italian locale.
				if( locale != null ) params.appendQueryParameter( Params.LOCALE, locale.getLanguage() );
				
				if( SSL ){
					Profile.getSSLKeyStore();
				}
				
			} catch (Exception e) {
				SLog.e("Error pre execute server task", e );
				// Cancelling makes doInBackground return null at once and routes the outcome to
				// onError through onCancelled.
				cancel( true );
				return;
			}
		}

		@Override
		protected JSONObject doInBackground(Void... params) {
			
			if( isCancelled() ){
				cancel( true );
				return null;
			}
			
			Timer timer = new Timer( true );
			
			try {
				
				final String urlStr = Profile.serverSSLURL();
				
				final String sslKeyStore = Profile.getSSLKeyStore();
				final URL url = new URL( urlStr );
				HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
				
				Interactor.setSslSocketFactory( urlConnection, sslKeyStore );
				SLog.d( urlStr );
				SLog.d(timer.getTimeISO());
				
				urlConnection.setRequestMethod("POST");
				urlConnection.setDoInput(true);
				urlConnection.setDoOutput(true);
				
				// The encoded query is written as the POST body, not into the URL, so the logged
				// URL carries no parameters.
				String query = ServerTask.this.params.build().getEncodedQuery();
				
				Log.d("Chiamata server", url.toString());

				SLog.i("Chiamata server: " + url);
				
				OutputStream os = urlConnection.getOutputStream();
				BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, StandardCharsets.UTF_8));

				writer.write(query);
				writer.flush();
				
				StringBuilder result = new StringBuilder();
				String line = "";

				statusCode = urlConnection.getResponseCode();
				
				// Only a 200 body is read, line by line with a newline added back. For any other
				// code the result stays empty and null is returned, so onResponse gets for example
				// (404, null).
				if (statusCode == HttpURLConnection.HTTP_OK) {
					BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), StandardCharsets.UTF_8));
					while ((line = reader.readLine()) != null) {
						result.append(line + "\n");
					}
					reader.close();
				} else System.out.println(urlConnection.getResponseMessage());

				writer.close();
				os.close();
				urlConnection.connect();
				
				line = result.toString();
				if( Strings.isBlank(line) ) return null;
				
				// A body that is not valid JSON throws here; the catch cancels the task, so
				// onError runs instead of onResponse.
				JSONObject resultJSON = new JSONObject( line );
				return resultJSON;
				
			} catch (Exception e) {
				SLog.e("Error in server task", e );
				cancel( true );
				return null;
			} finally {
				
				SLog.i("Recupero dati: " + timer.getTimeISO() );
			}

		}
		
		@Override
		protected void onPostExecute(JSONObject result) {
			// Runs on the main thread; result is null for an empty or non-200 reply.
			onResponse( statusCode, result );
		}
		
		@Override
		protected void onCancelled() {
			onError();
		}
		
	}
	
	/**
	 * Invocato quando si verifica un errore durante la chiamata al server.<br><br>
	 * 
	 * Può essere invocato direttamente dall'implementazione di questa classe
	 */
	protected abstract void onError();
	
	/**
	 * Invocato quando si riceve una risposta dal server.<br>
	 * Il risultato è nullo se la risposta è vuota o non è stata letta
	 * 
	 * @param responseCode
	 * @param result
	 */
	protected abstract void onResponse( final int responseCode, final JSONObject result );
}
