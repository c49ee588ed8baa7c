/*
 * Wraps the suggestion server calls: inserting a purchase suggestion, cancelling one, listing the
 * reader's suggestions and fetching the list of libraries. Each method needs Credentials.get to
 * succeed on a fresh builder, sets ac and sends the builder through Interactor.getNewSSL. Only an
 * OKResponse counts as success.
 */
package it.zalrotia.mylib.control.interactor;

import android.net.Uri;

import it.zalrotia.andlib.util.Strings;
import it.zalrotia.mylib.base.MSActivity;
import it.zalrotia.mylib.bean.Suggestion;
import it.zalrotia.mylib.bean.parsers.ReadSuggestionParser;
import it.zalrotia.mylib.bean.readersituation.SuggGroup;
import it.zalrotia.mylib.bean.response.KOResponse;
import it.zalrotia.mylib.bean.response.OKResponse;
import it.zalrotia.mylib.bean.response.Response;
import it.zalrotia.mylib.control.Credentials;
import it.zalrotia.mylib.control.Talk;

import java.util.List;

import org.json.JSONException;

public class InteractorSugg {

	/**
	 * Inserisce un suggerimento
	 * 
	 * @param locCD
	 * @param sugg
	 * @param activity
	 * @param aCallback
	 */
	public static void insert( String locCD, final Suggestion sugg,
			final MSActivity activity, final Response aCallback ){

		Uri.Builder params = new Uri.Builder();

		// Without credentials the callback runs at once with false, so the caller still gets an
		// outcome.
		if( !Credentials.get(params) ) {
			aCallback.run(false, null);
			return;
		}

		params.appendQueryParameter( Params.ACTION, "sugg" );
		params.appendQueryParameter( Params.BIB, locCD );

		// Title, author, publisher, year, price and the user's note go under tt, au, ed, an, pr
		// and nt.
		params.appendQueryParameter( Params.TITOLO, sugg.getTitolo() );
		params.appendQueryParameter( Params.AUTORE, sugg.getAutore() );
		params.appendQueryParameter( Params.EDITORE, sugg.getEditore() );

		params.appendQueryParameter( Params.ANNO, sugg.getAnno() );
		params.appendQueryParameter( Params.PREZZO, sugg.getPrezzo() );
		params.appendQueryParameter( Params.NOTE, sugg.getNotaUtente() );


		Response resp = Interactor.getNewSSL(params, activity);
		if (resp instanceof OKResponse) {

			// On OK the callback's result is set to true before it is passed to Talk.alert with
			// the message. On KO only the message is shown and the callback is not run, and a
			// reply of neither type does nothing.
			aCallback.setResult(true);
			Talk.alert(activity, null, resp.getMessage(), aCallback);

		} else if (resp instanceof KOResponse) {
			Talk.alert(activity, resp.getMessage());
		}
	}


	public static boolean remove( final Suggestion sugg, final MSActivity activity){

		Uri.Builder params = new Uri.Builder();

		if ( !Credentials.get(params) ) return false;

		params.appendQueryParameter(Params.ACTION, "cancSugg");

		String id = sugg.getId();
		// A blank id returns false without contacting the server.
		if ( Strings.isBlank(id) ) return false;
		params.appendQueryParameter(Params.ID_SUGGERIMENTO, id);

		Response resp = Interactor.getNewSSL(params, activity);
		if ( resp instanceof OKResponse) {

			Talk.alert(activity, resp.getMessage());

			return true;
		}

		return false;
	}


	public static SuggGroup getSuggestions( final MSActivity activity ) throws JSONException{

		Uri.Builder params = new Uri.Builder();

		if( !Credentials.get(params) ) return null;

		params.appendQueryParameter( Params.ACTION, "listSugg" );

		Response resp = Interactor.getNewSSL(params, activity);
		if( resp instanceof OKResponse ){

			// ReadSuggestionParser builds the group from the OK content; its JSONException reaches
			// the caller.
			SuggGroup group = ReadSuggestionParser.getSuggestions(resp.getContent());

			return group;
		}

		return null;

	}

	/**
	 * Returns the strings parsed from the bibAbiSugg reply, or null when credentials or the call
	 * fail.
	 */
	public static List<String> getLocs ( final MSActivity activity ) {

		Uri.Builder params = new Uri.Builder();

		if ( !Credentials.get(params) ) return null;

		params.appendQueryParameter( Params.ACTION, "bibAbiSugg" );

		Response resp = Interactor.getNewSSL(params, activity);
		if ( resp instanceof OKResponse ){
			return ReadSuggestionParser.parseLocs(resp.getContent());
		}

		return null;

	}
}
