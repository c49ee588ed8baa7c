package it.zalrotia.mylib.bribibljorete;

import android.content.Context;
import android.content.Intent;

public final class CommonUtilities
{
    public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
    static final String TAG = "GCM";
    public static final String DISPLAY_MESSAGE_ACTION = "it.zalrotia.mylib.bribibljorete.DISPLAY_MESSAGE";
    public static final String EXTRA_MESSAGE = "message";

    /**
     * Notifies UI to display a message.
     * 
     * @param context application's context.
     * @param message message to be displayed.
     */
    static void displayMessage(final Context context, final String message)
    {
        final Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        intent.putExtra(EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }
}
