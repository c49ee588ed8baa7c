package it.zalrotia.mylib.bean.response;

import it.zalrotia.andlib.util.Strings;
import it.zalrotia.mylib.control.Profile;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public abstract class Response implements Runnable {

    public static final String RESULT_OK = "OK";
    public static final String RESULT_ERROR = "ERROR";
    public static final String RESULT_KO = "KO";

    protected boolean result;
    protected String returnCode;
    protected String message;
    protected JSONObject content;

    private final Pattern p = Pattern.compile("##([A-Za-z0-9$]{4,})##");

    protected Response() {
        this.result = false;
    }

    public static Response get(JSONObject content) {
        if (content != null && !content.has(RESULT_KO) && !content.has(RESULT_ERROR)) {
            return new OKResponse(content);
        }
        return new KOResponse(content);
    }

    public abstract void run(boolean result, String message);

    public String getReturnCode() {
        return returnCode;
    }

    /**
     * The message proposed to the user and/or the description of the error.
     * The response message can propose a localization to get it from the configuration file, in this case the format is:
     * <pre>
     *  ##<code>##
     * </pre>
     * <code> </code> contains the code representing the target localization in the configuration.
     * Markers whose localization is found are replaced by the localized text.
     *
     * @return A string describing the error or the proposed affermation.
     */
    public String getMessage() {
        parseLocalizations();
        return message;
    }

    public JSONObject getContent() {
        return content;
    }

    public void setResult(boolean done) {
        result = done;
    }

    private void parseLocalizations() {
        if (message == null)
            return;

        Matcher m = p.matcher(message);
        if (!m.find())
            return;

        m.reset();

        StringBuffer result = new StringBuffer();
        while (m.find()) {
            String mMatch = m.group(0);
            if (m.groupCount() > 0) {

                String cd = m.group(1);
                String ds = Profile.getLocDs(cd);

                if (Strings.isBlank(ds))
                    continue;

                m.appendReplacement(result, Matcher.quoteReplacement(ds));
            } else {
                m.appendReplacement(result, mMatch);
            }

        }
        m.appendTail(result);
        message = result.toString();

    }

    @Override
    public final void run() {
        run(result, message);
    }
}
