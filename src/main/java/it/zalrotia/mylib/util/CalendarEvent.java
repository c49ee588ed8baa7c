/*
 * Opens an editor for one timed calendar event, prefilled with the fields fixed at construction.
 * addEvent builds a fresh ACTION_EDIT intent on each call and starts it through AHome.context.
 */
package it.zalrotia.mylib.util;

import android.content.Intent;
import android.provider.CalendarContract;

import it.zalrotia.mylib.activities.AHome;

public class CalendarEvent  {
	
    private final String eventLocation;
    private final long startMs;
    private final long endMs;
    private final String title;
    private final String description;
    private int notifyMinutesBefore;

    public CalendarEvent(long dstart, long dend, String title, String descr, String address, int notifyMinutesBefore) {
        this.startMs	= dstart;
        this.endMs		= dend;
        this.title 		= title;
        this.description= descr;
        this.eventLocation	= address;
        this.notifyMinutesBefore	= notifyMinutesBefore;
    }
    
    public void addEvent() {
   		Intent i	= new Intent(Intent.ACTION_EDIT);
		i.setType("vnd.android.cursor.item/event");
		i.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startMs);
		i.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, false);
		// A null or empty description or location is left out instead of being sent as a blank
		// extra.
		if(description != null && !description.isEmpty())
			i.putExtra(CalendarContract.Events.DESCRIPTION, description);
		i.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endMs);
		i.putExtra(CalendarContract.Events.TITLE, title);
		if(eventLocation != null && !eventLocation.isEmpty())
			i.putExtra(CalendarContract.Events.EVENT_LOCATION, eventLocation);
		// A negative minute count turns the reminder off, and zero puts the alarm at the start
		// time. Example: 15 minutes gives an alarm time 900000 ms before startMs.
		if(notifyMinutesBefore >= 0) {
			i.putExtra("hasAlarm", true);
			i.putExtra("allowedReminders", true);
			i.putExtra("alarmTime", startMs-notifyMinutesBefore*60*1000);
		}
		// Starting an activity from a context that is not an Activity requires the new-task flag.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		AHome.context.startActivity(i);
    }

}
