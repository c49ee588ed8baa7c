/*
 * Builds an Intent for an activity, preferring the class with the same simple name in the running
 * app's package and otherwise keeping the given class.
 */
package it.zalrotia.mylib.intents;

import android.app.Activity;
import android.content.Intent;

import it.zalrotia.mylib.control.Profile;

public class IntentExtender {
    public static Intent build(Activity src, Class<? extends Activity> tgtClassStatic) {
        Class<?> tgtClass = tgtClassStatic;
        try {
            tgtClass = Class.forName(Profile.getApp().getPackageName() + "." + tgtClassStatic.getSimpleName());
        } catch (ClassNotFoundException ignore) {
        }
        return new Intent(src, tgtClass);
    }
}
