/*
 * Lets a user change their password from a form holding the old password, the new password and its
 * confirmation, a control phrase and its answer. onChangePassword checks the fields locally, then
 * runs an InteractorChangePass task. Its onPostExecute turns each KO message code into a localized
 * alert, or on OK shows a success alert whose Runnable continues the flow. Without an OAuth2 token
 * in the intent, that Runnable logs in again through InteractorUser with the new password, stores
 * the credentials, broadcasts "login-event" and starts UserHandler; with a token it skips the
 * re-login. Both paths log a Firebase LOGIN event and may open the activity class passed as
 * "fwdClass".
 */
package it.zalrotia.mylib.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.analytics.FirebaseAnalytics;

import it.zalrotia.mylib.R;
import it.zalrotia.mylib.base.MSActivity;
import it.zalrotia.mylib.bean.response.KOResponse;
import it.zalrotia.mylib.bean.response.OKResponse;
import it.zalrotia.mylib.bean.response.Response;
import it.zalrotia.mylib.control.Credentials;
import it.zalrotia.mylib.control.Profile;
import it.zalrotia.mylib.control.Talk;
import it.zalrotia.mylib.control.UserHandler;
import it.zalrotia.mylib.control.interactor.InteractorChangePass;
import it.zalrotia.mylib.control.interactor.InteractorUser;

import org.json.JSONException;
import org.json.JSONObject;

public class AChangePassword extends MSActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_password);
		findViewById(R.id.oldPw);
		findViewById(R.id.newPw);
		findViewById(R.id.newPwConfirm);
		findViewById(R.id.controlPhrase);
		findViewById(R.id.controlPhraseAnswer);
	}

	public void onChangePassword(View v) {
		// The username and the optional token come from the launching intent; the token stays null
		// when the extra is absent, and that null later selects the re-login path.
		String username = getIntent().getStringExtra("username");
		final String token = getIntent().hasExtra("token") ? getIntent().getStringExtra("token") : null;
		EditText oldPwView = (EditText) findViewById(R.id.oldPw);
		final EditText newPwView = (EditText) findViewById(R.id.newPw);
		EditText newPwConfirmView = (EditText) findViewById(R.id.newPwConfirm);
		EditText controlPhraseView = (EditText) findViewById(R.id.controlPhrase);
		EditText controlPhraseAnswerView = (EditText) findViewById(R.id.controlPhraseAnswer);
		String oldPw = oldPwView.getText().toString();
		final String newPw = newPwView.getText().toString();
		String newPwConfirm = newPwConfirmView.getText().toString();
		String controlPhrase = controlPhraseView.getText().toString();
		String controlPhraseAnswer = controlPhraseAnswerView.getText().toString();

		// All five fields must be non-empty before the confirmation is compared, so a form with
		// any empty field shows only the missing-fields alert.
		if (oldPw.isEmpty() || newPw.isEmpty() || newPwConfirm.isEmpty() || controlPhrase.isEmpty() || controlPhraseAnswer.isEmpty()) {
			Talk.alert(this, getString(R.string.cambiapw_campiNonCompilati));
		} else if (!newPw.equals(newPwConfirm)) {
			Talk.alert(this, getString(R.string.cambiapw_pwNonCoincidente));
		} else {
			// The anonymous subclass overrides onPostExecute and calls super first, so the base
			// handling runs before the message codes are mapped to alerts.
			new InteractorChangePass(username, oldPw, newPw, controlPhrase, controlPhraseAnswer, token, this) {
				@Override
				protected void onPostExecute(Response response) {
					super.onPostExecute(response);
					if (response instanceof KOResponse) {
						String message = response.getMessage();
						// The server message code picks the alert text; "error.authentication.ko"
						// and "OLDPWD_NOT_EQUAL" share the wrong-old-password text.
						switch (message) {
							case "error.authentication.ko":
							case "OLDPWD_NOT_EQUAL":
								Talk.alert(AChangePassword.this, getString(R.string.cambiapw_pwNonCorretta));
								break;
							case "ERRORMAIL":
								Talk.alert(AChangePassword.this, getString(R.string.cambiapw_noUtenteOEmail));
								break;
							case "EMPTY_QUESTION":
								Talk.alert(AChangePassword.this, getString(R.string.cambiapw_noFraseControllo));
								break;
							case "ERROR":
								Talk.alert(AChangePassword.this, getString(R.string.cambiapw_noUtenteOFrase));
								break;
							case "EMPTY_ANSWER":
								Talk.alert(AChangePassword.this, getString(R.string.cambiapw_noRispostaMnemonica));
								break;
							case "WRONG":
								Talk.alert(AChangePassword.this, getString(R.string.cambiapw_rispostaErrata));
								break;
							case "MAX_QUESTION":
								Talk.alert(AChangePassword.this, getString(R.string.cambiapw_domandaTroppoLunga));
								break;
							case "MAX_ANSWER":
								Talk.alert(AChangePassword.this, getString(R.string.cambiapw_rispostaTroppoLunga));
								break;
							case "NEWPWD_NOTVALID_FO":
								Talk.alert(AChangePassword.this, getString(R.string.cambiapw_nuovaPwNonConforme));
								break;
							case "OLDPWD_EQUALS_NEWPWD":
								Talk.alert(AChangePassword.this, getString(R.string.cambiapw_nuovaPwUgualeVecchia));
								break;
							case "NEWPWD_NOT_EQUAL":
								Talk.alert(AChangePassword.this, getString(R.string.cambiapw_erroreConfermaNuovaPw));
								break;
							case "ANSWER_NOTVALID_UTE":
								Talk.alert(AChangePassword.this, getString(R.string.cambiapw_rispostaNonConforme));
								break;
							// Unlisted codes fall back to the JSON body. An ERROR object whose CD
							// is "error.authentication.ko" still maps to wrong password, and any
							// other CD maps to the internal-error text. If ERROR or CD is absent,
							// the JSONException is caught and only a stack trace is printed, with
							// no alert.
							default:
								try {
									JSONObject content = response.getContent();
									JSONObject error = content.getJSONObject("ERROR");
									if (error.getString("CD").equals("error.authentication.ko")) {
										Talk.alert(AChangePassword.this, getString(R.string.cambiapw_pwNonCorretta));
									} else {
										Talk.alert(AChangePassword.this, getString(R.string.cambiapw_erroreInterno));
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
						}
					} else if (response instanceof OKResponse) {
						// On success the next step runs inside the Runnable handed to the success
						// alert rather than straight away.
						Talk.alert(AChangePassword.this, getString(R.string.cambiapw_cambioPw), getString(R.string.cambiapw_successo),
								new Runnable() {
									@Override
									public void run() {
										// A null token means the password login path, so the user
										// is signed in again with the new password and the null
										// token is passed on.
										if (token == null) { // No OAuth2
											new InteractorUser(username, newPw, token, AChangePassword.this) {
												@Override
												protected void onPostExecute(Response response) {
													super.onPostExecute(response);
													if (response instanceof KOResponse) {
														Talk.alert(AChangePassword.this, response.getMessage());
													} else {
														// Username and new password are stored under USR and
														// PWD after passing through Credentials.cipher,
														// replacing the stored old password; commit writes
														// synchronously.
														Profile.getPreferences().edit()
																.putString("USR", Credentials.cipher(username))
																.putString("PWD", Credentials.cipher(newPw)).commit();
														// RESULT_OK tells the caller the change succeeded,
														// and the "login-event" local broadcast reaches
														// receivers inside this app only.
														setResult(Activity.RESULT_OK);
														Intent intent = new Intent("login-event");
														LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
														(token == null ? new UserHandler(AChangePassword.this) : new UserHandler(ALoginOAuth.activity)).execute();
														// Registration through ALoginSOL happens only when
														// the COMUNICAZIONI module is active.
														if (Profile.isModActive(Profile.Module.COMUNICAZIONI))
															ALoginSOL.register(null, AChangePassword.this);
														// This is the same LOGIN analytics event, with item
														// id "SOL/CHANGEPASS", that the token path logs
														// below.
														FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(AChangePassword.this);
														Bundle bundle = new Bundle();
														bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "SOL/CHANGEPASS");
														mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, bundle);
														Intent returnTo = getIntent();
														// "fwdClass" carries an Activity class to open next;
														// the unchecked cast assumes the extra holds a Class
														// object.
														if (returnTo.hasExtra("fwdClass")) {
															@SuppressWarnings("unchecked")
															Class<Activity> activityClass = (Class<Activity>) returnTo.getExtras().get("fwdClass");
															Intent i = new Intent(AChangePassword.this, activityClass);
															startActivity(i);
														}
														// finish runs whether or not a forward activity was
														// started.
														finish();
													}
												}
											}.execute();
										} else {
											// With a token, no re-login and no credential storage
											// take place; only the analytics event and the forward
											// follow.
											FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(AChangePassword.this);
											Bundle bundle = new Bundle();
											bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "SOL/CHANGEPASS");
											mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, bundle);
											Intent returnTo = getIntent();
											// On this path the activity finishes only when no
											// "fwdClass" is given; otherwise it stays on the back
											// stack under the started activity.
											if (returnTo.hasExtra("fwdClass")) {
												@SuppressWarnings("unchecked")
												Class<Activity> activityClass = (Class<Activity>) returnTo.getExtras().get("fwdClass");
												Intent i = new Intent(AChangePassword.this, activityClass);
												startActivity(i);
											} else
												finish();
										}
									}
								});
					}
				}
			}.execute();
		}
	}

	/**
	 * Handler for the back control, delegating to the standard back behaviour.
	 */
	public void doBack(View view) {
		onBackPressed();
	}
}
