/*
 * Runs a catalogue search. work fetches the URL built by SearchParams as UTF-8 and treats a blank
 * body as a network failure. It rejects replies that Response.get classifies as KOResponse and
 * wraps the remaining JSON in a SearchResult. Every failure is logged and turned into null.
 */
package it.zalrotia.mylib.control;

import it.zalrotia.andlib.SLog;
import it.zalrotia.andlib.util.Strings;
import it.zalrotia.andlib.util.Timer;
import it.zalrotia.mylib.bean.SearchParams;
import it.zalrotia.mylib.bean.SearchResult;
import it.zalrotia.mylib.bean.response.KOResponse;
import it.zalrotia.mylib.bean.response.Response;
import it.zalrotia.mylib.interfaces.WSConstants;

import java.io.IOException;
import java.net.URL;

import org.json.JSONObject;

public class Searcher implements WSConstants {

	/**
	 * Returns null both for a blank query and for any fetch or parse error, so callers can't tell
	 * these cases apart from the result.
	 */
	public static SearchResult work(SearchParams params) {
		if (Strings.isBlank(params.getQuery())) {
			SLog.d("search, query is null");
			return null;
		}
		URL url = params.getURL();
		try {
			SLog.d("Fetching: " + url.toString());

			Timer timer = new Timer(true);
			String fetched = Strings.fetchFromStream(url, Strings.UTF8);
			if(Strings.isBlank(fetched)){
				//risposta vuota: eccezione per problemi di rete
				throw new IOException();
			}

			SLog.d("Fetching time: " + timer.getTimeISO());

			JSONObject jsonObject = new JSONObject(fetched);

			Response resp = Response.get(jsonObject);
			if(resp instanceof KOResponse){

				throw new Exception(resp.getMessage());
			}

			return new SearchResult(jsonObject);
		} catch (Exception e) {
			SLog.e(e);
		}
		return null;
	}


}
