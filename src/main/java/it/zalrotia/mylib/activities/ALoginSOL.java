/*
 * A login screen that fills its username and password fields from stored, ciphered preferences and
 * can show a tutorial help dialog. onLogin checks the fields and sends them through an
 * InteractorUser task. On success it stores the credentials, announces the login with a local
 * "login-event" broadcast, starts UserHandler and may register the push token. It then forwards to
 * an optional "fwdClass" activity, or to the password change screen on a first access. Static
 * helpers register and unregister the push token with the server, keeping the last confirmed token
 * for each user under the key "GCM" plus the username.
 */
package it.zalrotia.mylib.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import it.zalrotia.andlib.SLog;
import it.zalrotia.andlib.util.Strings;
import it.zalrotia.mylib.R;
import it.zalrotia.mylib.base.MSActivity;
import it.zalrotia.mylib.bean.response.KOResponse;
import it.zalrotia.mylib.bean.response.OKResponse;
import it.zalrotia.mylib.bean.response.Response;
import it.zalrotia.mylib.control.Credentials;
import it.zalrotia.mylib.control.Profile;
import it.zalrotia.mylib.control.Profile.Module;
import it.zalrotia.mylib.control.Talk;
import it.zalrotia.mylib.control.UserHandler;
import it.zalrotia.mylib.control.interactor.Interactor;
import it.zalrotia.mylib.control.interactor.InteractorUser;
import it.zalrotia.mylib.util.HtmlUtil;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class ALoginSOL extends MSActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.login);
		SLog.d("Starting LOGIN SOL");
		// "USR" and "PWD" are written only after a successful login in onLogin, so the fields
		// reopen holding the last accepted credentials.
		SharedPreferences p = Profile.getPreferences();
		String score = p.getString("USR", null);
		if (score != null) {
			((EditText) this.findViewById(R.id.username)).setText(Credentials.decipher(score));
		}
		score = p.getString("PWD", null);
		if (score != null) {
			((EditText) this.findViewById(R.id.password)).setText(Credentials.decipher(score));
		}
		// The help button is made visible only when the tutorial module is active and both the
		// title and the description are non-empty.
		if (Profile.isModActive(Module.TUTORIAL)
			&& !Strings.isEmpty(Profile.titoloTUT())
			&& !Strings.isEmpty(Profile.dsTUT())) {
			
			Button btn = (Button) findViewById(R.id.help);
			btn.setVisibility(Button.VISIBLE);
			btn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					AlertDialog.Builder builder = new AlertDialog.Builder(ALoginSOL.this);
					builder.setTitle(Profile.titoloTUT())
					.setIcon(R.drawable.ic_launcher)
					.setMessage(HtmlUtil.getHtml(Profile.dsTUT()))
					.setPositiveButton(R.string.tutorial_ok, new DialogInterface.OnClickListener() {
						
							// The positive button does nothing beyond closing the dialog.
							public void onClick(DialogInterface dialog, int id) {
							}
					});
					AlertDialog dialog = builder.create();
					dialog.show();
				}
			});
		}
	}
	
	public void onCancel(View view) {
		// Going through onBackPressed means the Cancel button also sets RESULT_CANCELED before
		// closing.
		onBackPressed();
	}

	public void onLogin(View view) {
		
		EditText eUser = (EditText) findViewById(R.id.username);
		EditText ePass = (EditText) findViewById(R.id.password);
		
		final String user = eUser.getText().toString();
		final String pwd = ePass.getText().toString();

		// A blank username or password only shows a toast, and no request is sent.
		if (Strings.isBlank(user) || Strings.isBlank(pwd)) {

			Toast.makeText(this, R.string.pref_credentials_noUsername, Toast.LENGTH_SHORT).show();
			

		} else {
			new InteractorUser(user, pwd, this) {
				@Override
				protected void onPostExecute(Response result) {
					super.onPostExecute(result);
					if (result == null) {
						Talk.alert(ALoginSOL.this, R.string.genericError);
					} else if (result instanceof KOResponse) {
						Talk.alert(ALoginSOL.this, result.getMessage());
					} else {

						if(Profile.isModActive(Module.GAMIFICATION))
							gamRegApp(user,pwd);
						

						// If the content's "OK" value is WARN_USER_PRIMO_ACCESSO, AChangePassword
						// is opened with the username and any fwdClass. An exception here, such as
						// a missing "OK" key, is printed, and the login goes on as usual.
						boolean primoAccesso = false;
						if(result != null) {
							try {
								String ok = result.getContent().getString("OK");
								if(ok.equals("WARN_USER_PRIMO_ACCESSO")){
									primoAccesso = true;
									Intent changePwd = new Intent(ALoginSOL.this, AChangePassword.class);
									changePwd.putExtra("username", user);
									if(getIntent().hasExtra("fwdClass")){
										changePwd.putExtra("fwdClass", (Class<?>)getIntent().getExtras().get("fwdClass"));
									}									
									Talk.lToast(ALoginSOL.this, R.string.userCheckOK);
									startActivity(changePwd);
								}
								
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						// The credentials are saved only on this success path, which is what lets
						// onCreate prefill them next time.
						Profile.getPreferences().edit().
							putString("USR", Credentials.cipher(user)).
							putString("PWD", Credentials.cipher(pwd)).apply();
							
						Talk.lToast(ALoginSOL.this, R.string.userCheckOK);
						
						// RESULT_OK tells the calling activity that login succeeded, and the
						// broadcast reaches local receivers listening for "login-event".
						ALoginSOL.this.setResult(RESULT_OK);
						Intent i = new Intent("login-event");
						LocalBroadcastManager.getInstance(ALoginSOL.this.getApplicationContext()).sendBroadcast(i);
						new UserHandler(ALoginSOL.this).execute();
						if (Profile.isModActive(Module.COMUNICAZIONI))
							ALoginSOL.register(null,ALoginSOL.this);
						Intent intent = getIntent();

						FirebaseAnalytics mFirebaseAnalytics;
						mFirebaseAnalytics = FirebaseAnalytics.getInstance(ALoginSOL.this);
						Bundle bundle = new Bundle();
						bundle.putString("method", "SOL");
						mFirebaseAnalytics.logEvent("login", bundle);
						// on a first access the password change goes on to the forward class itself
						if(intent.hasExtra("fwdClass") && !primoAccesso){
							Class<?> forwardClass = (Class<?>) intent.getExtras().get("fwdClass");
							Intent i2login = new Intent(ALoginSOL.this, forwardClass);
							ALoginSOL.this.startActivity(i2login);
						}						
						// The activity always finishes on success; on a first access, the password
						// change screen it started is left in front.
						ALoginSOL.this.finish();
					}
				}
			}.execute();

		}
	}
	
	/**
	 * Sends ac=gamRegApp with the user and password, and returns true only for an OKResponse.
	 * onLogin ignores the return value.
	 */
	private static boolean gamRegApp(String user, String pwd) {

		Uri.Builder b = new Uri.Builder();
		b.appendQueryParameter("ac", "gamRegApp");
		
		b.appendQueryParameter("us", user);
		b.appendQueryParameter("pw", pwd);
		
		Response resp = Interactor.getNewSSL(b, null);
		if(resp instanceof OKResponse){
			return true;
		}else{
			return false;
		}
	}
	
	@Override
	public void onBackPressed() {
		// The result is set before super so the caller sees a cancellation.
		this.setResult(RESULT_CANCELED);
		super.onBackPressed();
	}

	/**
	 * The stored token is prefixed with "Andr", so with no stored token the result is just "Andr".
	 * An IllegalStateException from the preferences leaves the empty string.
	 */
	public static String getRegId() {
		String s = "";
		try {
			s = "Andr" + Profile.getPreferences().getString("GCMToken", "");
		} catch (IllegalStateException e) { }
		return s;
	}

	/**
	 * Gets the Firebase token asynchronously, and a failed task ends the work. A non-null
	 * givenToken replaces the fetched one and is always saved as "GCMToken". For example, if user
	 * anna has "GCManna"="t1" and the token is "t1", no call is made; if the token is "t2", it is
	 * sent, and "t2" is stored on success.
	 */
	public static void register(final String givenToken, final Activity callerActivity) {
		FirebaseMessaging.getInstance().getToken()
				.addOnCompleteListener(new OnCompleteListener<String>() {
					@Override
					public void onComplete(Task<String> task) {
						if (!task.isSuccessful()) {
							return;
						}

						String token = givenToken;
						if(token==null) token= task.getResult();
						Profile.getPreferences().edit().putString("GCMToken", token).apply();

						String oldToken = Profile.getPreferences().getString("GCM" + Credentials.getUsername(), "");

						// skip the server call when this user already registered the same token
						if (!oldToken.isEmpty()) {
							boolean stessoToken = oldToken.equals(token);
							if (stessoToken)
								return;
						}

						try {
							Uri.Builder b = new Uri.Builder();
							// When Credentials.get returns false, no request is sent.
							if (!Credentials.get(b))
								return;
							b.appendQueryParameter("cdAppPush", Profile.getCdAppPush());
							b.appendQueryParameter("tkPDA", "Andr" + token);

							Response resp = Interactor.getNewSSL(b, callerActivity);
							// The token is recorded only when the response is OK and has an "OK"
							// key, so a failed registration is tried again on a later call.
							if (resp instanceof OKResponse && resp.getContent().has("OK")) {
								Log.d("GCM", "Registered from server " + token);
								Profile.getPreferences().edit().putString("GCM" + Credentials.getUsername(), token).apply();
							}

						} catch (Exception e) {
							Log.e("error", e.getMessage());
						}
					}
				});

	}

	public static void unregister(String regId, Activity a) {
    	// Nothing is sent when this user has no recorded token.
    	if (Profile.getPreferences().getString("GCM" + Credentials.getUsername(), "").isEmpty())
			return;

		try {
			Uri.Builder b = new Uri.Builder();
			if (!Credentials.get(b))
				return;
			b.appendQueryParameter("ac", "remPDA");
			b.appendQueryParameter("tkPDA", "Andr" + regId);
			
			Response resp = Interactor.getNewSSL(b, a);
			if (resp instanceof OKResponse) {
				if (resp.getContent().has("OK")) {
					// Clearing the per-user key makes the next register call send the token again
					// instead of skipping it.
					Profile.getPreferences().edit().putString("GCM" + Credentials.getUsername(), "").apply();
				}
			}

		} catch (Exception e) {
			Log.e("error", e.getMessage());
		}
	}

    public static JSONObject getJSONObject(final String link) throws Exception {
    	
    	// Reads the whole stream as UTF-8 and parses it, so text that is not valid JSON makes
    	// JSONObject throw to the caller.
    	InputStream input = Interactor.getStream(link, null);
    	
    	String rst = Strings.fetchFromStream(input, Strings.UTF8);
    	
    	return new JSONObject(rst);
    }
    
    // once the end of the stream is reached, every further read returns -1
    public class DoneHandlerInputStream extends FilterInputStream {

    	/**
    	 * Set on the first -1 from the wrapped stream, after which the wrapped stream is no longer
    	 * read.
    	 */
    	private boolean done;

    	public DoneHandlerInputStream(final InputStream in) {
    		super(in);
    	}

    	@Override
    	public int read(final byte[] buffer, final int offset, final int length) throws IOException {
    		if (!done) {
    			final int n = super.read(buffer, offset, length);
    			if (n != -1)
    				return n;
    		}
    		done = true;
    		return -1;
    	}
    }

	public void doForgottenPassword(View view) {
		// Starts the forgotten password screen without waiting for a result, and leaves this
		// activity open.
		this.startActivity(new Intent(this, AForgottenPassword.class));
    }
	
	
}
