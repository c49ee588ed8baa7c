/*
 * Sends loan and reservation requests for a document copy, either as an email composed through the
 * system chooser or as a web-service call made by Interactor.getNewSSL with query parameters
 * collected on a Uri.Builder. The web-service paths first need Credentials.get to fill the
 * builder, then add an action code and the copy's identifiers. On an OK reply, the server message
 * is shown and the user may be sent on to a reservation screen or to a returned URL. The
 * loan-point variants add "PP" to the action and send a library code and document name instead of
 * inventory fields.
 */
package it.zalrotia.mylib.control.interactor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import it.zalrotia.mylib.R;
import it.zalrotia.mylib.activities.AHome;
import it.zalrotia.mylib.activities.APrenotazioniAggiungi;
import it.zalrotia.mylib.bean.Document;
import it.zalrotia.mylib.bean.Inventory;
import it.zalrotia.mylib.bean.Localization;
import it.zalrotia.mylib.bean.response.OKResponse;
import it.zalrotia.mylib.bean.response.Response;
import it.zalrotia.mylib.control.Credentials;
import it.zalrotia.mylib.control.Profile;
import it.zalrotia.mylib.control.Talk;

import org.json.JSONException;
import org.json.JSONObject;

public class InteractorDoc {

	public static boolean rent(Document document, Localization library, Inventory inventory, Activity activity){
		// Email is chosen only when Credentials.hold() is false, Profile.emailRichieste() is true
		// and the library has a request address; any other combination goes to the web service.
		if(Credentials.hold() || !Profile.emailRichieste() || library.geteMailRichieste() == null)
			return requestByWS("richPres", inventory, activity);
		return requestByMail("richPres", document, library, inventory, activity);
	}
	
	/**
	 * Always goes to the web service, with action "richPresInt".
	 */
	public static boolean rentInt(Document document, Localization library, Inventory inventory, Activity activity){
		return requestByWS("richPresInt", inventory, activity);
	}

	public static boolean prenote(Document document, Localization library, Inventory inventory, Activity activity){
		if(Credentials.hold() || !Profile.emailRichieste() || library.geteMailRichieste() == null)
			return requestByWS("richPren", inventory, activity);
		return requestByMail("richPren", document, library, inventory, activity);
	}

	private static boolean requestByMail(String action, Document document, Localization library, Inventory inventory, Activity activity){
		final Intent intent =  new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_EMAIL, new String[]{ library.geteMailRichieste() });
		// Only the action "richPres" selects the loan strings; any other action, such as
		// "richPren", gets the reservation subject and message.
		intent.putExtra(Intent.EXTRA_SUBJECT, (action.equals("richPres"))? activity.getString(R.string.prestito_soggetto) : activity.getString(R.string.prenotazione_soggetto));
		// The format string receives six arguments in this order: title, author, publisher,
		// getCollocazione, the inventory's toString and the document notes.
		intent.putExtra(Intent.EXTRA_TEXT, activity.getString((action.equals("richPres"))? R.string.prestito_messaggio : R.string.prenotazione_messaggio,
				document.getTitle(), document.getAuthor(), document.getPublisher(), inventory.getCollocazione(), inventory.toString(), document.getNote()));
		// The type message/rfc822 restricts the chooser to apps that handle email messages.
		intent.setType("message/rfc822");
		activity.startActivity(Intent.createChooser(intent, null));
		// True means the chooser was launched, not that the user actually sent the mail.
		return true;
	}

	private static boolean requestByWS(String action, Inventory inventory, Activity activity){
		final Uri.Builder builder = new Uri.Builder();
		// If Credentials.get cannot fill the builder, no request is made and false is returned.
		if(!Credentials.get(builder))
			return false;
		builder.appendQueryParameter("ac", action);
		builder.appendQueryParameter("bb", inventory.getBiblioteca());
		builder.appendQueryParameter("sr", inventory.getSerie());
		builder.appendQueryParameter("in", inventory.getNumero());
		builder.appendQueryParameter("ap", inventory.getAppendice());
		Response response = Interactor.getNewSSL(builder, activity);
		// Any reply other than an OKResponse returns false without showing an alert here.
		if(response instanceof OKResponse){
			final JSONObject jResponse = response.getContent();
				try {
					// optBoolean yields false when "prenosale" is absent, so such replies get the
					// plain alert.
					if(jResponse.optBoolean("prenosale"))
					{
						// getString throws when "URL" is missing; the catch below then shows the
						// plain alert. An empty URL, or an active PRENOTAZIONI module, sends the
						// user to the in-app reservation screen instead of the URL.
						if(jResponse.getString("URL") == null || jResponse.getString("URL").isEmpty() || Profile.isModActive(Profile.Module.PRENOTAZIONI))
						{
							AlertDialog.Builder aDialog = new AlertDialog.Builder(activity);
					        aDialog.setMessage(response.getMessage());
					        aDialog.setPositiveButton("OK", new android.content.DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									try {
					                    Intent i = new Intent(AHome.context,APrenotazioniAggiungi.class);
					                    // NEW_TASK is set because the launch goes through
					                    // AHome.context rather than the dialog's activity;
					                    // NO_HISTORY removes the screen from the back stack once
					                    // the user leaves it.
					                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					                    i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY); 
					                    i.getFlags();
					                    AHome.context.startActivity(i);

					                    // apro la pagina
					                } catch (Exception e) {
					                    e.printStackTrace();
					                }								}
							});
					        aDialog.show();
						}
						else
						{
							AlertDialog.Builder aDialog = new AlertDialog.Builder(activity);
					        aDialog.setMessage(response.getMessage());
					        aDialog.setPositiveButton("OK", new android.content.DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent i = null;
									try {
										// The URL is read again when the button is pressed, and
										// ACTION_VIEW passes it to whichever app handles its
										// scheme.
										i = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(jResponse.getString("URL")));
										i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									} catch (Exception e) {
										e.printStackTrace();
									}
									
									
									AHome.context.startActivity(i);
								}
							});
					        aDialog.show();
						}
						
						// True is returned as soon as the dialog is shown; the button's action
						// runs later.
						return true;
					}
					else
					{
						Talk.alert(activity, response.getMessage());
						return true;
					}
					
				} catch (JSONException e) {
					// A JSON error still counts as handled, so the server message is shown and
					// true is returned.
					Talk.alert(activity, response.getMessage());
					return true;
				}
		}
		return false;
	}
	
	//punto prestito
	public static boolean rentLoanPoint(String docName, String localCode, Activity activity){
		return requestByLP("richPres", docName, localCode, activity);
	}
	
	public static boolean rentLoanPointPre(String docName, String localCode, Activity activity){
		return requestByLP("richPren", docName, localCode, activity);
	}
	private static boolean requestByLP(String action,String docName, String localCode, Activity activity){
		final Uri.Builder builder = new Uri.Builder();
		if(!Credentials.get(builder))
			return false;
		// For example, "richPres" becomes "richPresPP".
		action += "PP";
				
		builder.appendQueryParameter("ac", action);
		builder.appendQueryParameter("bb", localCode);
		builder.appendQueryParameter("do", docName);
		
		Response response = Interactor.getNewSSL(builder, activity);
		if(response instanceof OKResponse)
		{
			return true;
		}
		else
		{
			try 
			{
				// The server's ERROR.DS text is shown unless it contains "???", in which case the
				// generic loan-point error string is shown.
				if(!response.getContent().getJSONObject("ERROR").getString("DS").contains("???"))
					Talk.alert(activity,  response.getContent().getJSONObject("ERROR").getString("DS"));
				else
					Talk.alert(activity, activity.getString(R.string.puntoPrestitoErrore));
				return false;
			} 
			catch (JSONException e) 
			{
				// If the reply lacks ERROR or DS, no alert appears and the method falls through to
				// false.
				e.printStackTrace(); 
			}
			
		}
		return false;	
	}
	
	 
	
}
