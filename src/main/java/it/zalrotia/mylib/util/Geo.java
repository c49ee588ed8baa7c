/*
 * Compares two Location fixes by timestamp or by reported accuracy radius. A null first fix never
 * counts as better and a null second fix is always beaten. The older and less-accurate checks are
 * plain negations, so for them the null cases and ties come out the other way round.
 */
package it.zalrotia.mylib.util;

import android.location.Location;

import it.zalrotia.andlib.util.Timer;

public class Geo {
    public static boolean isNewer(Location that, Location then) {
        return isNewer(that, then, null);
    }

    public static boolean isNewer(Location that, Location then, Long seconds) {
        if (that == null)
            return false;
        if (then == null)
            return true;
        // Without seconds the threshold is 0, so equal times such as 5000 and 5000 give 0 > 0,
        // which is false; isOlder then returns true for that tie.
        return that.getTime() - then.getTime() > (seconds != null ? seconds * Timer.SECONDS : 0L);

    }

    public static boolean isOlder(Location that, Location then) {
        return !isNewer(that, then, null);
    }

    public static boolean isOlder(Location that, Location then, Long seconds) {
        return !isNewer(that, then, seconds);
    }

    public static boolean isMoreAccurate(Location that, Location then) {
        if (that == null)
            return false;
        if (then == null)
            return true;

        // getAccuracy() is an error radius: a smaller value means a more accurate fix
        return that.getAccuracy() < then.getAccuracy();
    }

    public static boolean isLessAccurate(Location that, Location then) {
        return !isMoreAccurate(that, then);
    }
}
