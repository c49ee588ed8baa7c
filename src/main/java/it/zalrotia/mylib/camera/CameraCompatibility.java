/*
 * Looks up Camera.Parameters.getSupportedPreviewSizes and Display.getRotation by reflection once,
 * when the class loads, and caches them in static fields. The two public methods invoke those
 * cached handles, so a platform that lacks a method leaves its field null instead of failing at
 * class load.
 */
package it.zalrotia.mylib.camera;

import android.app.Activity;
import android.hardware.Camera;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class CameraCompatibility
{
    private static Method getSupportedPreviewSizes;
    private static Method mDefaultDisplay_getRotation;

    static
    {
        initCompatibility();
    };

    /**
     * Both lookups share one try, so if the first method is missing the second is never attempted
     * and both fields stay null.
     */
    private static void initCompatibility()
    {
        try
        {
            getSupportedPreviewSizes = Camera.Parameters.class.getMethod("getSupportedPreviewSizes",
                    new Class[] {});
            mDefaultDisplay_getRotation = Display.class.getMethod("getRotation", new Class[] {});
        }
        catch (NoSuchMethodException nsme)
        {
            // Compatibility mode
        }
    }
    
    /**
     * The method to get Display rotation
     * 
     * @param activity The activity
     * @return The rotation
     */
    public static int getRotation(final Activity activity)
    {
        // This default is returned when the display lookup, the invocation or the unboxing throws,
        // or when the call yields null.
        int result = 1;
        try
        {
            Display activityDisplay = ((WindowManager) activity.getSystemService(Activity.WINDOW_SERVICE)).getDefaultDisplay();
            Object output = mDefaultDisplay_getRotation.invoke(activityDisplay);
            result = output == null ? result : (Integer) output;
        }
        catch (Exception invALex)
        {
            invALex.printStackTrace();
        }
        return result;
    }

    public static List<Camera.Size> getSupportedPreviewSizes(Camera.Parameters p)
    {
        List<Camera.Size> result = null;
        try
        {
            try
            {
                Object output = getSupportedPreviewSizes.invoke(p);
                // A null result from the call stays null, which is also what callers get after an
                // IllegalAccessException.
                result = output == null ? result : (List<Camera.Size>) output;
            }
            catch (InvocationTargetException se)
            {
                // Unwraps the exception thrown inside the reflected call so that unchecked ones
                // reach the caller unchanged; a checked cause is wrapped in a RuntimeException.
                Throwable te = se.getCause();
                if (te instanceof RuntimeException)
                {
                    throw (RuntimeException) te;
                }
                else if (te instanceof Error)
                {
                    throw (Error) te;
                }
                else
                {
                    throw new RuntimeException(se);
                }
            }
        }
        catch (IllegalAccessException iae)
        {
            iae.printStackTrace();
        }
        return result;
    }
}
