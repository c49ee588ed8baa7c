/*
 * Runs a two-round password recovery screen. In the first round only the username is sent, and the
 * server may answer with a secret question. The question and answer fields are then shown and the
 * username field is locked, so the next confirm sends the username and the answer together.
 * RecoveryPassword builds the signed query off the UI thread and reads the JSON reply. Its
 * onPostExecute checks the reply's keys in a fixed order to show an alert, reveal the question,
 * open a browser or move on to AChangePassword.
 */
package it.zalrotia.mylib.activities;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import it.zalrotia.andlib.util.Strings;
import it.zalrotia.mylib.R;
import it.zalrotia.mylib.control.Profile;
import it.zalrotia.mylib.control.Talk;
import it.zalrotia.mylib.control.interactor.Interactor;
import it.zalrotia.mylib.util.Signature;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class AForgottenPassword extends AppCompatActivity {

    /**
     * Set in onCreate, so it points at the instance created last; RecoveryPassword uses it for
     * alerts, dialogs and the browser intent.
     */
    public static Activity activity;
    TextView TWSecretQuestion;

     EditText ETUsername;
     EditText ETAnswer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgotten_password);

        TWSecretQuestion = (TextView) findViewById(R.id.secret_question);
        ETUsername = (EditText) findViewById(R.id.username);
        ETAnswer = (EditText) findViewById(R.id.answer);

        activity = this;

        ViewGroup anim = (ViewGroup)findViewById(R.id.fp_root);

        // With DISAPPEARING turned off, only views appearing or changing are animated, such as the
        // question container when it becomes visible.
        LayoutTransition layoutTransition = new LayoutTransition();
        layoutTransition.disableTransitionType(LayoutTransition.DISAPPEARING);

        anim.setLayoutTransition(layoutTransition);
    }

    /****************************
     *  Functions
     ***************************/

    public void onConfirm(View view){
        String us = String.valueOf(ETUsername.getText());
        String answer = String.valueOf(ETAnswer.getText());

        // The answer field picks the round. If it is empty, only the username is sent, which asks
        // for the question. If it is not empty, both values are sent, and doInBackground tells the
        // two apart by the argument count.
        if(!answer.isEmpty())
            new RecoveryPassword().execute(us, answer);
        else
            new RecoveryPassword().execute(us);
    }

    public void onCancel(View view){
        finish();
    }

    private void showQuestion(String question){

        findViewById(R.id.questionAnswerContainer).setVisibility(View.VISIBLE);
        // The username is locked once the question is shown, so the answer is always sent with the
        // username the question was asked for.
        ETUsername.setEnabled(false);
        TWSecretQuestion.setText(question);
    }

    private void goToChangePassword(){
        String username = String.valueOf(ETUsername.getText());
        Intent intent = new Intent(this, AChangePassword.class);
        // AChangePassword reads the username from the "username" extra; finish() keeps this screen
        // from returning on Back.
        intent.putExtra("username", username);
        startActivity(intent);
        finish();
    }

    /****************************
     *  Asynctask
     ***************************/

    private class RecoveryPassword extends AsyncTask<String, Void, JSONObject> {

        Dialog dialog;

        @Override
        protected void onPreExecute() {
            // Indeterminate progress dialog; it is dismissed in onPostExecute, or in onCancelled
            // when onPostExecute never runs.
            dialog = ProgressDialog.show(AForgottenPassword.this, "",
                    getString(R.string.slWait), true);
        }

        @Override
        protected JSONObject doInBackground(String... strings) {
            // ottengo la signature per la password realm
            Uri.Builder url = new Uri.Builder();

            String username = String.valueOf(strings[0]);
            String answer = null;

            // One argument means the first round, and two mean the answer round.
            if(strings.length > 1)
                answer = strings[1];

            url.appendQueryParameter("format", "forgotPwd");
            url.appendQueryParameter("us", username);


            // The signature covers the answer when there is one, and the username otherwise. For
            // example, a first round for "mario" sends format=forgotPwd, us=mario and s signed
            // over "mario".
            if(answer != null) {
                url.appendQueryParameter("a", answer);
                url.appendQueryParameter("s", Signature.sign("SIGNATURE_SECRET_PLACEHOLDER", answer));
            }

            else
                url.appendQueryParameter("s", Signature.sign("SIGNATURE_SECRET_PLACEHOLDER", username));


            // The builder holds only query parameters. The address is Profile.serverURL() followed
            // by /pda.do.
            InputStream in = Interactor.getStream(Profile.serverURL() + "/pda.do", url, true);
            String buffer = Strings.fetchFromStream(in, Strings.UTF8);
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(buffer);
            }catch (JSONException | NullPointerException e){
                e.printStackTrace();
                jsonObject = null;
            }

            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);

            if(dialog != null && dialog.isShowing())
                    dialog.dismiss();

            // The keys are tested in priority order. A reply with both ERROR and KO is handled as
            // ERROR, and only the first matching branch runs.
            if(jsonObject == null)
                Talk.alert(AForgottenPassword.activity, R.string.genericError);

            else if(jsonObject.has("ERROR")){
                Log.wtf("Errore WTF", "Errore di generazioe della signature!");
                Talk.alert(AForgottenPassword.activity, R.string.genericError);
            }

            else if(jsonObject.has("KO"))
                try {
                    String error = jsonObject.getString("KO");
                    // The KO value is shown to the user as the server's own error text.
                    Talk.alert(AForgottenPassword.activity, error);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Talk.alert(AForgottenPassword.activity, R.string.genericError);
                }
            else if(jsonObject.has("question")) {
                try {
                    String secretQuestion = jsonObject.getString("question");
                    showQuestion(secretQuestion);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            else if(jsonObject.has("url") && jsonObject.has("realm")) {
                try {
                    String realm = jsonObject.getString("realm");
                    String url = jsonObject.getString("url");
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    activity.startActivity(browserIntent);

                } catch (JSONException e) {
                    e.printStackTrace();
                    Talk.alert(activity, R.string.genericError);
                }
            }
            else if(jsonObject.has("OK")) {
                try {
                    String okMessage = jsonObject.getString("OK");

                    // The dialog cannot be cancelled, so its button is the only way out, and it
                    // leads to the change-password screen.
                    new AlertDialog.Builder(activity)
                            .setMessage(okMessage)
                            .setCancelable(false)
                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int i) {
                                    goToChangePassword();
                                }
                            })
                            .show();

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else
                    Talk.alert(activity, R.string.genericError);

        }

        @Override
        protected void onCancelled() {
            // A cancelled task skips onPostExecute, so the progress dialog has to be dismissed
            // here.
            if(dialog != null && dialog.isShowing())
                dialog.dismiss();

            super.onCancelled();
        }
    }

}
