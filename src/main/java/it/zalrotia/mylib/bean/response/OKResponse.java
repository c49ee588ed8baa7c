/*
 * Takes the RESULT_OK value of a successful JSON reply and resolves it as a string resource key,
 * falling back to the raw value. A reply without that key sets no message. Null content throws
 * inside the try and yields the generic confirmation text.
 */
package it.zalrotia.mylib.bean.response;

import it.zalrotia.andlib.SLog;
import it.zalrotia.andlib.util.Strings;
import it.zalrotia.mylib.R;
import it.zalrotia.mylib.control.Res;

import org.json.JSONObject;

public class OKResponse extends Response {

    public OKResponse() {
    }

    public OKResponse(JSONObject content_) {

        try {
            this.content = content_;

            if (this.content.has(RESULT_OK)) {
                String mes = this.content.getString(RESULT_OK);

                String ds = Res.getString(mes);
                if (Strings.isNotBlank(ds)) {
                    message = ds;
                } else {
                    message = mes;
                }
            }
        } catch (Exception e) {
            SLog.w(e);
            message = Res.getString(R.string.genericConfirmation);
        }

    }

    @Override
    public void run(boolean result, String message) {
    }

}
