/*
 * Compares two instants in milliseconds, with an optional tolerance that a null value sets to 1
 * ms. For a positive tolerance, isAfter, isBefore and equals split every difference into three
 * disjoint cases: at least the tolerance later, at least the tolerance earlier, or strictly within
 * it. The Calendar overloads only pass getTime to the Date versions.
 */
package it.zalrotia.mylib.util;

import java.util.Calendar;
import java.util.Date;

/**
 * Class which compares two different dates with different step values.
 * 
 */
public class DateCompare {
	
	/**
	 * These durations are in milliseconds and suit the tolerance parameters.
	 */
	public static final long SECOND	= 1000;
	public static final long MINUTE	= 60 * SECOND;
	public static final long HOUR	= 60 * MINUTE;
	public static final long DAY	= 24 * HOUR;
	public static final long WEEK	= 7 * DAY;
	
	public static boolean isAfter(Calendar a, Calendar b) {
		return isAfter(a.getTime(), b.getTime(), null);
	}

	public static boolean isAfter(Calendar a, Calendar b, Long r) {
		return isAfter(a.getTime(), b.getTime(), r);
	}

	public static boolean isAfter(Date a, Date b) {
		return isAfter(a, b, null);
	}

	public static boolean isAfter(Date a, Date b, Long r) {
		long diffMs	= compare(a, b);
		// Example: a is 30 s after b and r is MINUTE, so diff is 30000, below 60000, and the
		// result is false.
		return diffMs > 0 && diffMs >= step(r);
	}

	public static boolean isBefore(Calendar a, Calendar b) {
		return isBefore(a.getTime(), b.getTime(), null);
	}

	public static boolean isBefore(Calendar a, Calendar b, Long r) {
		return isBefore(a.getTime(), b.getTime(), r);
	}

	public static boolean isBefore(Date a, Date b) {
		return isBefore(a, b, null);
	}

	public static boolean isBefore(Date a, Date b, Long r) {
		long diffMs	= compare(a, b);
		return diffMs < 0 && Math.abs(diffMs) >= step(r);
	}

	public static boolean equals(Calendar a, Calendar b) {
		return equals(a.getTime(), b.getTime(), null);
	}

	public static boolean equals(Calendar a, Calendar b, Long range) {
		return equals(a.getTime(), b.getTime(), range);
	}

	public static boolean equals(Date a, Date b ) {
		return equals(a, b, null);
	}
	
	public static boolean equals(Date a, Date b, Long range) {
		long diffMs	= compare(a, b);
		// With a null range only a zero difference counts as equal. With MINUTE, 59999 ms is equal
		// and 60000 is not.
		return diffMs < step(range) && diffMs > -step(range);
	}
	
	/**
	 * The result is positive when a is later than b.
	 */
	public static long compare(Date a, Date b) {
		return (a.getTime() - b.getTime());
	}
	
	private static long step(Long step) {
		return (step != null ? step : 1);
	}
	
	/**
	 * Calendar.getInstance uses the default time zone, so two instants can fall on the same day in
	 * one zone but not in another.
	 */
	public static boolean isSameDay(Date a, Date b) {
		Calendar c1	= Calendar.getInstance();
		c1.setTime(a);
		Calendar c2	= Calendar.getInstance();
		c2.setTime(b);
		return (c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) && c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH) && c1.get(Calendar.DAY_OF_MONTH) == c2.get(Calendar.DAY_OF_MONTH));
	}

}
