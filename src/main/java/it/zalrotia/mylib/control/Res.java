/*
 * Resolves string resources through the application held by Profile, by id or by resource name.
 */
package it.zalrotia.mylib.control;

import android.app.Application;

public class Res {

    public static String getString(int resId) {
        return Profile.getApp().getString(resId);
    }

    public static String getString(String name) {
        Application app = Profile.getApp();
        // getIdentifier yields 0 for an unknown name, so the method returns null.
        int resId = app.getResources().getIdentifier(name, "string", app.getPackageName());

        return resId > 0 ? app.getString(resId) : null;
    }
}
