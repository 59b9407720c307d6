/*
 * Adds, finds and deletes events in the device's calendar through the CalendarContract provider.
 * addEvent writes the event into the first calendar that the provider lists, then a reminder tied
 * to the new event's id. checkEvent and delEvent find events only by exact title, start and end
 * millis, so the same three values must be passed as when adding.
 */
package com.taobao.windmill.api.basic.calendar;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.Calendar;
import java.util.TimeZone;

/** The mini app's events in the device's calendar, found again by title and times. */
public class CalendarManager {
    public static boolean addEvent(Context context, String title, String note, Calendar start, Calendar end, int remindMinutes) {
        ContentResolver resolver = context.getContentResolver();
        long calendarId;
        // No calendar on the device, or a null cursor, makes addEvent return false before anything
        // is inserted.
        try (Cursor cursor = resolver.query(CalendarContract.Calendars.CONTENT_URI, new String[]{CalendarContract.Calendars._ID}, null, null, null)) {
            if (cursor == null || !cursor.moveToFirst()) {
                return false;
            }
            calendarId = cursor.getLong(0);
        }
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        event.put(CalendarContract.Events.TITLE, title);
        event.put(CalendarContract.Events.DESCRIPTION, note);
        event.put(CalendarContract.Events.DTSTART, start.getTimeInMillis());
        event.put(CalendarContract.Events.DTEND, end.getTimeInMillis());
        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        event.put(CalendarContract.Events.HAS_ALARM, 1);
        Uri uri = resolver.insert(CalendarContract.Events.CONTENT_URI, event);
        if (uri == null) {
            return false;
        }
        ContentValues reminder = new ContentValues();
        // The new event's URI ends in its row id, which the reminder must point at. If the
        // reminder insert fails, the event stays and false is returned.
        reminder.put(CalendarContract.Reminders.EVENT_ID, Long.parseLong(uri.getLastPathSegment()));
        reminder.put(CalendarContract.Reminders.MINUTES, remindMinutes);
        reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        return resolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder) != null;
    }

    public static boolean checkEvent(Context context, String title, String note, Calendar start, Calendar end) {
        try (Cursor cursor = query(context, title, start, end)) {
            // The note plays no part in the match; any row with the same title and times counts.
            return cursor != null && cursor.getCount() > 0;
        }
    }

    public static boolean delEvent(Context context, String title, Calendar start, Calendar end) {
        // Deletes every matching event, not just one, and returns true if at least one row went.
        return context.getContentResolver().delete(CalendarContract.Events.CONTENT_URI, SELECTION,
                args(title, start, end)) > 0;
    }

    private static final String SELECTION = CalendarContract.Events.TITLE + "=? AND " + CalendarContract.Events.DTSTART
            + "=? AND " + CalendarContract.Events.DTEND + "=?";

    private static Cursor query(Context context, String title, Calendar start, Calendar end) {
        return context.getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                new String[]{CalendarContract.Events._ID}, SELECTION, args(title, start, end), null);
    }

    private static String[] args(String title, Calendar start, Calendar end) {
        // Times are passed as millis text to be matched against the stored DTSTART and DTEND: a
        // start whose getTimeInMillis() is 90000 becomes "90000".
        return new String[]{title, String.valueOf(start.getTimeInMillis()), String.valueOf(end.getTimeInMillis())};
    }
}
