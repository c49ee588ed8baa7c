/*
 * Static HTTP helpers for the app's server calls, plus an AsyncTask base that concrete interactors
 * extend. getNewSSL posts a form-encoded query, adding "sysb", locale and "tkPDA" parameters, then
 * parses the body into a Response; for null or KO replies outside the login screen it logs an
 * analytics event and broadcasts "warning-event". getStream sends the query by GET or POST and
 * hands back the raw input stream on HTTP 200. Only getStream installs the trust store socket
 * factory from setSslSocketFactory.
 */
package it.zalrotia.mylib.control.interactor;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.analytics.FirebaseAnalytics;

import it.zalrotia.andlib.SLog;
import it.zalrotia.andlib.util.Strings;
import it.zalrotia.andlib.util.Timer;
import it.zalrotia.mylib.R;
import it.zalrotia.mylib.activities.AHome;
import it.zalrotia.mylib.activities.ALoginSOL;
import it.zalrotia.mylib.bean.response.KOResponse;
import it.zalrotia.mylib.bean.response.Response;
import it.zalrotia.mylib.control.Profile;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.text.MessageFormat;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONObject;

public abstract class Interactor<T> extends AsyncTask<Void, Integer, T> {

	/**
	 * Leaves the connection unchanged when no store is named or it is not HTTPS; otherwise loads
	 * the BKS asset, builds trust managers from it and sets them on the connection, so the server
	 * certificate must chain to that store. Any failure is only logged, and the connection keeps
	 * its default factory.
	 */
	public static void setSslSocketFactory(HttpURLConnection urlConnection, String sslKeyStore) {
		if (Strings.isBlank(sslKeyStore))
			return;

		if (!(urlConnection instanceof HttpsURLConnection))
			return;

		try {
			KeyStore trustedKeyStore = KeyStore.getInstance("BKS");
			InputStream trustedKeyStoreInputStream = Profile.getApp().getAssets().open(sslKeyStore,
					AssetManager.ACCESS_BUFFER);
			if (trustedKeyStoreInputStream == null)
				return;

			trustedKeyStore.load(trustedKeyStoreInputStream, "TRUSTSTORE_PASSWORD".toCharArray());

			trustedKeyStoreInputStream.close();

			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init(trustedKeyStore);

			SSLContext context = SSLContext.getInstance("TLS");
			// Null key managers mean no client certificate; null randomness uses the default
			// source.
			context.init(null, tmf.getTrustManagers(), null);
			((HttpsURLConnection) urlConnection).setSSLSocketFactory(context.getSocketFactory());
		} catch (FileNotFoundException e) {
			SLog.d("Certificato " + sslKeyStore + " non presente: " + e);
		} catch (Exception e) {
			SLog.d("Errore gestione certificato: " + e, e);
		}
	}

	/**
	 * Targets Profile.serverSSLURL().
	 */
	public static Response getNewSSL(Uri.Builder builder, Activity activity) {
		return getNewSSL(Profile.serverSSLURL(), builder, activity);
	}

	/**
	 * Defaults to POST.
	 */
	public static InputStream getStream(String path, Uri.Builder builder) {
		return getStream(path, builder, false);
	}

	/**
	 * Returns the open response stream on HTTP 200, which the caller must read and close, and null
	 * on any other status or exception.
	 */
	public static InputStream getStream(String path, Uri.Builder builder, boolean get) {
		Timer timer = new Timer(true);

		// A null builder still sends the "lc" parameter.
		if (builder == null)
			builder = new Uri.Builder();

		addLocale(builder);

		try {

			// Computed after addLocale so "lc" is part of both the URL and the body.
			String query = builder.build().getEncodedQuery();

			if (get) // CON IL GET ACCODO IL QUERY STRING AD OGNI CHIAMATA
				path += "?" + query;

			URL url = new URL(path);
			HttpURLConnection urlConnection = null;

			String sslKeyStore =  Profile.getSSLKeyStore();
			SLog.d(sslKeyStore);

			urlConnection = (HttpURLConnection) url.openConnection();
			// Must run before anything opens the connection, since the socket factory cannot
			// change afterwards.
			setSslSocketFactory(urlConnection,sslKeyStore);

			// the query string may carry credentials, so only host and path are logged
			SLog.d(url.getAuthority() + url.getPath());

			SLog.d("Connection open, time:" + timer.getTimeISO());

			if (!get) {
				urlConnection.setRequestMethod("POST");
				urlConnection.setDoOutput(true);

				OutputStream os = urlConnection.getOutputStream();
				BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, StandardCharsets.UTF_8));
				writer.write(query);
				writer.flush();

				os.close();
			}

			SLog.i("Recupero: " + url.getAuthority() + url.getPath());

			SLog.d("Letta risposta - time:" + timer.getTimeISO());

			// Non-200 responses print the message and fall through to return null.
			if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				final InputStream in = urlConnection.getInputStream();

				return in;

			} else {

				System.out.println(urlConnection.getResponseMessage());
			}
		} catch (Exception exc) {
			SLog.e(exc.getMessage(), exc);
		} finally {

			// Runs even when the stream is returned above.
			SLog.i("Recupero dati: " + timer.getTimeISO());
		}

		return null;
	}

	/**
	 * Appends only the language code, for example "it", not the country.
	 */
	private static void addLocale(Uri.Builder builder) {
		Locale locale = Locale.getDefault();
		if (locale == null)
			return;

		builder.appendQueryParameter("lc", locale.getLanguage());
	}

	/**
	 * Returns null for a null builder, a blank body or a read interrupted by timeout,
	 * KOResponse(null) for other exceptions, and otherwise the parsed Response, which is a
	 * KOResponse on the warning path.
	 */
	public static Response getNewSSL(String path, Uri.Builder builder, Activity activity) {

		Timer timer = new Timer(true);

		if (builder == null || builder.build().getEncodedQuery().isEmpty()) {
			return null;
		}

		// Parameters end up in the order: caller's, "sysb", "lc", then "tkPDA".
		if (Profile.dsSysb() != null) {
			builder.appendQueryParameter("sysb", Profile.dsSysb());
		}

		addLocale(builder);

		try {
			URL url = new URL(path);
			HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

			// Appended before the query is encoded, so it goes into the body.
			builder.appendQueryParameter("tkPDA", ALoginSOL.getRegId());

			String query = builder.build().getEncodedQuery();
			// the query string may carry credentials, so only the URL is logged
			SLog.d(url.toString());

			// Content-Length comes from the UTF-8 byte count, so "è" counts as 2, not 1.
			byte[] postData = query.getBytes(StandardCharsets.UTF_8);

			SLog.d(timer.getTimeISO());

			urlConnection.setRequestMethod("POST");
			urlConnection.setDoInput(true);
			urlConnection.setDoOutput(true);
			// Only the connect timeout is set; reads use the connection default.
			urlConnection.setConnectTimeout(30 * 1000);
			urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			urlConnection.setRequestProperty("charset", "utf-8");

			urlConnection.setRequestProperty("Content-Length", Integer.toString(postData.length));

			OutputStream outStream = urlConnection.getOutputStream();
			DataOutputStream wr = new DataOutputStream(outStream);

			wr.write(postData);
			wr.flush();

			SLog.d(MessageFormat.format("Interactor: {0}", url));

			wr.close();
			outStream.close();

			StringBuilder s = new StringBuilder();
			try {

				// A non-200 status leaves the body empty, which returns null below and skips the
				// warning broadcast.
				if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {

					BufferedReader in = new BufferedReader(
							new InputStreamReader(urlConnection.getInputStream(), StandardCharsets.UTF_8));
					String temp;
					while ((temp = in.readLine()) != null) {
						s.append(temp + "\n");
					}
					in.close();
				} else {
					SLog.i("HTTP ERROR -> " + urlConnection.getResponseCode() + ": " + urlConnection.getResponseMessage() + " ");
				}

				String string = s.toString();

				if (Strings.isBlank(string))
					return null;

				JSONObject jObject = new JSONObject(string);

				Response response = Response.get(jObject);
				// The warning path is skipped when there is no activity or it is the login screen,
				// so those callers see the raw null or KO.
				if ((response == null || response instanceof KOResponse) && activity != null && !(activity instanceof ALoginSOL)) {

					Intent intent = new Intent("warning-event");

					String msg = response == null ? activity.getString(R.string.connectionError) : response.getMessage();

					// The analytics instance is obtained from AHome.activity, not from the calling
					// activity.
					FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(AHome.activity);

					Bundle bndl = new Bundle();

					bndl.putString("ko_msg", msg);
					bndl.putString("activity_name", activity.getLocalClassName());
					bndl.putString("content_type", "text");
					mFirebaseAnalytics.logEvent("connectionError", bndl);

					// A KO body without ERROR.CD throws JSONException here, which the outer catch
					// turns into KOResponse(null) with no broadcast sent.
					if (response != null && response.getContent() != null) {
						intent.putExtra("cd", response.getContent().getJSONObject("ERROR").getString("CD"));
					}
					intent.putExtra("msg", msg);

					LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);

					// Callers on the warning path get a KO response instead of null.
					if (response == null)
						response = new KOResponse(null);
				}

				return response;
			} catch (InterruptedIOException exc) {
				exc.printStackTrace();
				return null;
			}

		} catch (Exception exc) {
			SLog.e(exc.getMessage(), exc);
		} finally {
			SLog.i("Recupero dati: " + timer.getTimeISO());
		}
		return new KOResponse(null);
	}
}
