/*
 * Wraps the server calls about a reader's movements: listing them, cancelling one, extending a
 * loan and sending the PB_DA_PREB request. Each method builds a fresh Uri.Builder and returns
 * early unless Credentials.get succeeds on it. It then appends an ac action and its own fields and
 * sends the builder through Interactor.getNewSSL with the caller's activity. No state is kept
 * between calls.
 */
package it.zalrotia.mylib.control.interactor;

import android.net.Uri;

import it.zalrotia.andlib.SLog;
import it.zalrotia.andlib.util.Strings;
import it.zalrotia.mylib.R;
import it.zalrotia.mylib.activities.AMovements;
import it.zalrotia.mylib.base.MSActivity;
import it.zalrotia.mylib.bean.Movement;
import it.zalrotia.mylib.bean.MovementType;
import it.zalrotia.mylib.bean.parsers.MovementParser;
import it.zalrotia.mylib.bean.readersituation.TLMGroup;
import it.zalrotia.mylib.bean.response.KOResponse;
import it.zalrotia.mylib.bean.response.OKResponse;
import it.zalrotia.mylib.bean.response.Response;
import it.zalrotia.mylib.control.Credentials;
import it.zalrotia.mylib.control.Profile;
import it.zalrotia.mylib.control.Talk;

import org.json.JSONException;
import org.json.JSONObject;

public class InteractorMov {

	/**
	 * Returns the unparsed situ2 content, adding msgBib=S only while the MESSBIB module is active;
	 * gives null when credentials fail, the response is null or it is not an OKResponse.
	 */
	public static JSONObject getMovementsJson( final MSActivity activity ) throws JSONException{

		Uri.Builder params = new Uri.Builder();

		if( !Credentials.get(params) )
			return null;

		params.appendQueryParameter( Params.ACTION, "situ2");

		if( Profile.isModActive(Profile.Module.MESSBIB) ) params.appendQueryParameter( Params.MSGBIB, "S" );

		Response resp = Interactor.getNewSSL(params, activity);

		if( resp == null || !(resp instanceof OKResponse ) ) return null;

		return resp.getContent();
	}


	/**
	 * Sends the same situ2 request, then hands the OK content and the activity to MovementParser
	 * to build a TLMGroup; a JSONException from parsing reaches the caller.
	 */
	public static TLMGroup getMovements( final MSActivity activity ) throws JSONException{

		Uri.Builder params = new Uri.Builder();

		if( !Credentials.get(params) )
			return null;

		params.appendQueryParameter( Params.ACTION, "situ2");

		if( Profile.isModActive(Profile.Module.MESSBIB) ) params.appendQueryParameter( Params.MSGBIB, "S" );

		Response resp = Interactor.getNewSSL(params, activity);

		if( resp == null || !(resp instanceof OKResponse ) ) return null;

		return MovementParser.getMovements(resp.getContent(), activity);
	}


	/**
	 * Builds the same request as getMovementsJson and returns the same unparsed content.
	 */
	public static JSONObject getMovementsAsJson( final MSActivity activity ) throws JSONException{

		Uri.Builder params = new Uri.Builder();

		if( !Credentials.get(params) )
			return null;

		params.appendQueryParameter( Params.ACTION, "situ2");

		if( Profile.isModActive(Profile.Module.MESSBIB) ) params.appendQueryParameter( Params.MSGBIB, "S" );

		Response resp = Interactor.getNewSSL(params, activity);

		if( resp == null || !(resp instanceof OKResponse ) ) return null;

		return resp.getContent();
	}



	/**
	 * Elimina un movimento: per i tipi RPE e RPI invia l'azione "cancPres",
	 * per gli altri tipi l'azione "cancPren".
	 * 
	 * @param mov
	 * @param locCD
	 * @param activity
	 * @return true se il server ha risposto positivamente
	 */
	public static boolean remove(
			final Movement mov, final String locCD, final MSActivity activity) {

		Uri.Builder params = new Uri.Builder();

		if ( !Credentials.get(params) )
			return false;

		// Only the RPE and RPI type codes are cancelled with cancPres; every other code goes to
		// cancPren.
		if (mov.getCdTipoMovimento().equals(MovementType.TYPE.RPE.cd) || mov.getCdTipoMovimento().equals(MovementType.TYPE.RPI.cd) )
			params.appendQueryParameter(Params.ACTION, "cancPres");
		else 
			params.appendQueryParameter(Params.ACTION, "cancPren");

		// A blank id returns false after the action is chosen but before anything is sent.
		String id = mov.getIdMovimento();
		if ( Strings.isBlank(id) )
			return false;
		params.appendQueryParameter(Params.ID_MOVIMENTO, id);
		params.appendQueryParameter(Params.BIB, locCD);

		Response resp = Interactor.getNewSSL(params, activity);
		// A null response also lands on false, since instanceof is false for null; only success
		// shows the server message as a toast.
		if (resp instanceof OKResponse) {
			Talk.lToast(activity, resp.getMessage());
			return true;
		}
		return false;
	}

	/**
	 * Esegue la chiamata al server per la proroga di un prestito
	 * 
	 * @param mov
	 * @param activity
	 * @return la nuova data di fine, o null in caso di errore
	 */

	public static String prorogate( final Movement mov, String locID, final String locCD, final MSActivity activity ) {
		Uri.Builder params = new Uri.Builder();

		try{

			if ( !Credentials.get(params) ) return null;

			params.appendQueryParameter( Params.ACTION, "richPror" );

			String idMov = mov.getIdMovimento();
			if( Strings.isBlank(idMov) ) return null;

			// id biblioteca, "1" se non indicato
			if( locID != null && !Strings.isBlank(locID) )
				params.appendQueryParameter( Params.BIB_ID, locID);
			else
				params.appendQueryParameter( Params.BIB_ID, "1");

			// The library code goes under bb and its id under ib, next to the movement id under
			// im.
			params.appendQueryParameter(Params.BIB, locCD);

			params.appendQueryParameter(Params.ID_MOVIMENTO, idMov);

			Response r = Interactor.getNewSSL(params, activity);

			// DT_FINE is read with getString, so a reply without it throws JSONException; the
			// catch logs it and the method returns null.
			if( r instanceof OKResponse ){
				Talk.lToast(activity, r.getMessage());
				return r.getContent().getString("DT_FINE");
			} else {
				// Any non-OK reply shows its message as an alert and yields null.
				Talk.alert(activity, r.getMessage());
			}

			return null;

		} catch( JSONException je ) {
			SLog.e(je);
		}

		return null;
	}



	/**
	 * Sends PB_DA_PREB and decides by the ESITO field of the content: KO alerts MSG or the
	 * genericError string and returns false, OK alerts MSG, reloads the movements and returns
	 * true, and any other value returns false with no alert.
	 */
	public static boolean richeb(final Movement mov, final MSActivity activity){

		Uri.Builder params = new Uri.Builder();

		if ( !Credentials.get(params) ) return false;

		params.appendQueryParameter( Params.ACTION, "PB_DA_PREB" );

		String idMov = mov.getIdMovimento();
		if( Strings.isBlank(idMov) ) return false;

		params.appendQueryParameter(Params.ID_MOVIMENTO, idMov);

		Response resp = Interactor.getNewSSL(params, activity);

		if( resp == null || (resp instanceof KOResponse) ) return false;

		JSONObject json = resp.getContent();
		String esito = json.optString( "ESITO" );
		// MSG defaults to null instead of empty text, so the check below can fall back to the
		// generic error string.
		String message = json.optString( "MSG", null );

		if( esito == null || esito.equals("KO") ) {
			if( message != null ) Talk.alert(activity, message);
			else Talk.alert(activity, activity.getString(R.string.genericError));
			return false;
		}
		if( esito.equals("OK") ){
			Talk.alert(activity, message);
			((AMovements)activity).refreshMovs();
			return true;
		}

		return false;
	}


}
