package it.zalrotia.mylib.loaders;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import androidx.loader.content.AsyncTaskLoader;

import it.zalrotia.andlib.SLog;
import it.zalrotia.andlib.util.Strings;
import it.zalrotia.mylib.R;
import it.zalrotia.mylib.activities.localization.ALocDetail;
import it.zalrotia.mylib.bean.ShowCase;
import it.zalrotia.mylib.bean.response.KOResponse;
import it.zalrotia.mylib.bean.response.Response;
import it.zalrotia.mylib.control.Credentials;
import it.zalrotia.mylib.control.Preferences;
import it.zalrotia.mylib.control.Profile;
import it.zalrotia.mylib.control.interactor.Interactor;
import it.zalrotia.mylib.util.Signature;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LShowCase extends AsyncTaskLoader<ShowCase> {

	public String                cod             = null;
	public String                SHOWCASE_CACHE  = "showcase";
	boolean cart1=false;
	public static final String PREFS_NAME = "MyPrefsFile";

	ShowCase showCase;
	
	public LShowCase(Context context) {
		super(context);
	}

	/**
	 * Handles a request to start the Loader. Refresh the data if there is
	 * no current data or if the data has changed.
	 */
	@Override
	protected void onStartLoading() {
		if (showCase != null) {
			deliverResult(showCase);
		}
		// Even when a result is already held and delivered above, a fresh load is forced whenever
		// the profile code equals "VIA", ignoring case.
		if (takeContentChanged() || showCase == null || Profile.cdPolo().equalsIgnoreCase("VIA")) {
			// If the data has changed, then forceLoad.
			forceLoad();
		}
	}

	/**
	 * Handles a request to cancel a load.
	 */
	@Override
	public void onCanceled(ShowCase data) {
	}

	/**
	 * Handles a request to completely reset the Loader.
	 */
	@Override
	protected void onReset() {
		super.onReset();

		// Ensure the loader is stopped.
		onStopLoading();
	}

	/**
	 * Handles a request to stop the Loader.
	 */
	@Override
	protected void onStopLoading() {
		// Attempt to cancel the current load task if possible.
		cancelLoad();
	}

	/**
	 * Performs the actual loading.
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public ShowCase loadInBackground() {
		// Mode 0 is private to this application.
		SharedPreferences settings = getContext().getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor edit = settings.edit();
		cart1 = settings.getBoolean("save", false);
		//showcase di giunzione sezioni

		if(cod!=null && cod.startsWith("SUG-") )
		{

			Response resp;
			String nomedoc = "";
			try
			{
				// Only the first segment after the prefix is used: "SUG-ABC-2" gives "ABC". "SUG-"
				// alone splits to a single element, so indexing throws and the load yields null.
				nomedoc = cod.split("-")[1];
			}
			catch (IndexOutOfBoundsException e)
			{
				return null;
			}


			Uri.Builder uriB=new Uri.Builder();
			// The boolean returned here selects between the two request shapes below; both sign
			// the same document name.
			boolean x =  Credentials.get(uriB);
			if(x)//https
			{
				uriB.appendQueryParameter("ac", "det");
				uriB.appendQueryParameter("scheda", "s");
				uriB.appendQueryParameter("nomedoc", nomedoc);
				uriB.appendQueryParameter("lc", Locale.getDefault().getLanguage());
				uriB.appendQueryParameter("s", Signature.sign("SIGNATURE_KEY_PLACEHOLDER", nomedoc));
				resp = Interactor.getNewSSL(uriB, null);
			}
			else//http
			{
				uriB.appendQueryParameter("format", "detext2");
				uriB.appendQueryParameter("nomedoc", nomedoc);
				uriB.appendQueryParameter("scheda", "s");
				String url = Profile.serverURL() + "/pda.do";
				uriB.appendQueryParameter("s", Signature.sign("SIGNATURE_KEY_PLACEHOLDER", nomedoc));
				String s = Strings.fetchFromStream(Interactor.getStream(url, uriB, true), Strings.UTF8);
				try { resp = Response.get(new JSONObject(s)); } catch (JSONException e) {e.printStackTrace();resp = null;}
			}


			if(resp == null)
				return null;
			if(resp instanceof KOResponse)
			{
				SLog.e(resp.getReturnCode());
				return null;
			}

			JSONObject content = resp.getContent();
			JSONArray suggestion = new JSONArray();
			try
			{
				suggestion = content.getJSONArray("suggestion");
			}
			catch (JSONException e) {
				return null;
			}

			JSONObject showCaseContent = new JSONObject();

			try
			{
				// Wraps the suggestion array in the same DS_RESULT and RESULT keys that the
				// showcase constructor reads, under a localized title.
				showCaseContent.put("DS_RESULT", getContext().getString(R.string.ha_letto_anche));
				showCaseContent.put("hmtl", "");
				showCaseContent.put("RESULT", suggestion);
			}
			catch (Exception e)
			{
				return null;
			}


			try {
				return new ShowCase(showCaseContent);
			} catch (JSONException e) {
				return null;
			}

		}


		//recupero il valore della query per la vetrina
		String query = Profile.topQuery();
		//se non esiste lancio un runtime exception perche' il parametro e' essenziale al funzionamento
		if ( Strings.isBlank(query) ) {
			// A missing top query is the one case that throws instead of returning null.
			throw new RuntimeException("TOP query is null");
		}
		//se il parametro della query contiene le stringa SIZE sostituisco il placeholder con il valore salvato nel profilo
		if ( query.contains("SIZE") ) {
			// replaceAll substitutes every occurrence, so each SIZE placeholder gets the profile
			// size.
			query = query.replaceAll("SIZE", Profile.getShowCaseSize()+"");
		}
		//se il parametro della query contiene la stringa LOCALE sostituisco il placeholder con il valore del locale
		if ( query.contains("LOCALE") ) {
			query = query.replaceAll("LOCALE", Locale.getDefault().getLanguage());
		}
		if ( query.contains("BIB") ) {
			Preferences.getPrefLibs();
		}
		//se c'e' il codice per il quale richiedere gli ultimi documenti, lo aggiungo come argomento per new
		if ( cod != null ) {
			if (cod.equals("dettaglioBibl") ){
				String loc = ALocDetail.loc.getCd();
				// Everything from just after "&b=" to the end of the query is replaced, e.g.
				// "...&b=BIB&x=1" becomes "...&b=" plus the location code, dropping later
				// parameters.
				query = query.replaceAll("(?<=&b=)(.*)($)",loc);
				Log.d("LOC", ALocDetail.loc.getCd());
			}
			else {
				query = query + "&cod=" + cod;
				// Without a library detail, the library filter parameter is removed entirely.
				query = query.replaceAll("&b=BIB", "");
			}
		}
		else	query = query.replaceAll("&b=BIB", "");
		
		HttpURLConnection conn = null;
		try {
			URL url = new URL(query);
			SLog.d(url.toString());
			conn = (HttpURLConnection)url.openConnection();
			conn.connect();
			// A non-200 status returns null directly and never reaches the cache fallback below.
			if( conn.getResponseCode()!=HttpURLConnection.HTTP_OK ) {
				SLog.e(conn.getResponseMessage());
				return null;
			}
			String s = Strings.fetchFromStream(conn.getInputStream(), Strings.UTF8);
			JSONObject result = new JSONObject(s);
			Response resp = Response.get(result);
			if ( resp instanceof KOResponse ) {
				SLog.e(resp.getReturnCode());
				return null;
			}
			// The raw body is cached, and the "save" flag read at the start is set, only when
			// showcase caching is enabled in the profile.
			if(Profile.getCacheVetrina())
			{
				edit.putString(SHOWCASE_CACHE, s);
				edit.putBoolean("save", true);
				edit.apply();
			}
			// una SHowCase non è una response quindi mi regolo di conseguenza
			return new ShowCase(result);
		}
		catch (Exception e) {
			// Any exception from connecting or parsing falls back to the last cached body. An
			// empty default means nothing was cached, so the error is logged and null is returned.
			try {
				String s = settings.getString(SHOWCASE_CACHE,"");//cerco in cache
				if(s != null && !s.isEmpty() )
				{
					JSONObject result = null;
					try { result = new JSONObject(s);} catch (JSONException e1) {e1.printStackTrace();}
					Response resp = Response.get(result);
					if ( resp instanceof KOResponse ) {
						SLog.e(resp.getReturnCode());
						return null;
					}
					return new ShowCase(result);
				}
			}
			catch (JSONException e1){
				e1.printStackTrace();
			}
			// se in cache non c'è manco la vecchia vetrina allora do un errore
			SLog.e("Error fetching showCase", e);
		} finally {
			// Runs on every exit path, including the cache fallback.
			if( conn!=null )
				conn.disconnect();
		}
		return null;
	}

	/**
	 * Called when there is new data to deliver to the client.  The
	 * super class will take care of delivering it; the implementation
	 * here just adds a little more logic.
	 */
	@Override
	public void deliverResult(ShowCase showCase) {
		if (isReset()) {
			// An async query came in while the loader is stopped.
			// We don't need the result.
			if (this.showCase != null) {
				this.showCase = null;
				return;
			}
		}
		this.showCase = showCase;

		if (isStarted()) {
			// If the Loader is currently started, we can immediately
			// deliver its results.
			super.deliverResult(showCase);
		}
	}
}
