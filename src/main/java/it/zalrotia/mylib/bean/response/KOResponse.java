/*
 * Turns a failed JSON reply into a user-facing message. A null reply gives the connection-error
 * text and logs an analytics event. Otherwise the reason is read from the RESULT_KO entry, or from
 * RESULT_ERROR if that is absent. Any exception falls back to the generic error text.
 */
package it.zalrotia.mylib.bean.response;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import it.zalrotia.andlib.SLog;
import it.zalrotia.andlib.util.Strings;
import it.zalrotia.mylib.R;
import it.zalrotia.mylib.activities.AHome;
import it.zalrotia.mylib.control.Res;

import org.json.JSONObject;

public class KOResponse extends Response {

    public KOResponse() {
    }

    public KOResponse(JSONObject content_) {
        try {
            this.content = content_;
            if (this.content == null) {
                message = Res.getString(R.string.connectionError);
                // This step depends on AHome.activity being set. If it fails, the catch below
                // replaces the message with the generic error.
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(AHome.activity);
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "KO_RESPONSE_response_null");
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "text");
                firebaseAnalytics.logEvent("connectionError", bundle);
                return;
            }

            Object reason = null;
            // RESULT_KO takes priority, so when both keys are present RESULT_ERROR is ignored.
            if (this.content.has(RESULT_KO))
                reason = this.content.get(RESULT_KO);
            else if (this.content.has(RESULT_ERROR))
                reason = this.content.get(RESULT_ERROR);

            if (reason == null) {
                message = Res.getString(R.string.genericError);
            } else if (reason instanceof String) {
                this.message = (String) reason;
            } else if (reason instanceof JSONObject) {
                JSONObject rsn = (JSONObject) reason;
                // DS holds ready-to-show text. CD is a code that is first looked up as a string
                // resource, and the raw code is shown if no text is found.
                if (rsn.has("DS")) {
                    message = rsn.getString("DS");
                } else if (rsn.has("CD")) {
                    String rsnCd = rsn.getString("CD");
                    String ds = Res.getString(rsnCd);
                    if (Strings.isNotBlank(ds)) {
                        message = ds;
                    } else {
                        message = rsnCd;
                    }

                } else {
                    message = Res.getString(R.string.genericError);
                }
            }
        } catch (Exception e) {
            SLog.w(e.getMessage(), e);
            message = Res.getString(R.string.genericError);
        }
    }

    @Override
    public void run(boolean result, String message) {
    }
}
