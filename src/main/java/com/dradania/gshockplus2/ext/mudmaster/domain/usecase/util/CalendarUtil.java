/*
 * Formats dates and builds calendars in the home time zone, which MDWHomeSettingSource supplies as
 * a millisecond offset applied as the raw offset of a UTC zone. The formatting methods read their
 * pattern from string resources and format with Locale.US, so digits and month names do not follow
 * the device language. The calendar builders return a calendar set to midnight on the first day of
 * a month or on the Sunday that starts a week.
 */
package com.dradania.gshockplus2.ext.mudmaster.domain.usecase.util;

import android.content.Context;

import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.mudmaster.data.datasource.MDWHomeSettingSource;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Calendar Util.
 */
public class CalendarUtil {

    /**
     * Get Activity Calendar Title Display Date.
     *
     * @param context context
     * @param date    date
     * @return Title Display Date
     */
    public static CharSequence getActivityCalendarTitleDisplayDate(Context context, Date date) {
        // Replacing the raw offset of the UTC zone gives a zone with no daylight saving rules, so
        // times shift by the home offset alone. The long offset is cast to int, which holds any
        // offset of a day or less.
        TimeZone tz = TimeZone.getTimeZone("UTC");
        tz.setRawOffset((int) MDWHomeSettingSource.getTimeZoneMilliseconds());
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                context.getString(R.string.stw_activity_calendar_title_date), Locale.US);
        dateFormat.setTimeZone(tz);
        return dateFormat.format(date);
    }

    /**
     * Get Activity Detail Title Display Date.
     *
     * @param context context
     * @param date    date
     * @return Title Display Date
     */
    public static CharSequence getActivityDetailTitleDisplayDate(Context context, Date date) {
        TimeZone tz = TimeZone.getTimeZone("UTC");
        tz.setRawOffset((int) MDWHomeSettingSource.getTimeZoneMilliseconds());
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                context.getString(R.string.mdw_activity_detail_title_date), Locale.US);
        dateFormat.setTimeZone(tz);
        return dateFormat.format(date);
    }

    /**
     * Get hour index.
     *
     * @param calendar calendar
     * @return hour index
     */
    public static int getHourIndex(Calendar calendar) {
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    public static int getHourIndex(Date date) {
        TimeZone tz = TimeZone.getTimeZone("UTC");
        tz.setRawOffset((int) MDWHomeSettingSource.getTimeZoneMilliseconds());
        Calendar cal = Calendar.getInstance(tz);
        // The instant is moved back by getDiffTime() before the hour is read. With a +9 h offset
        // (32,400,000 ms) and a zero diff, an instant at 15:30 UTC reads as hour 0, because it is
        // 00:30 of the next day at home.
        cal.setTimeInMillis(date.getTime() - MDWHomeSettingSource.getDiffTime());
        return getHourIndex(cal);
    }

    public static CharSequence getLocationPointDateDisplayDate(Context context, Date date) {
        TimeZone tz = TimeZone.getTimeZone("UTC");
        tz.setRawOffset((int) MDWHomeSettingSource.getTimeZoneMilliseconds());
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                context.getString(R.string.mdw_location_point_date_display_format), Locale.US);
        dateFormat.setTimeZone(tz);
        // The formatted text is upper-cased with the default locale, so any letters the pattern
        // produces, such as month names, come out in capitals.
        return dateFormat.format(date).toUpperCase();
    }

    public static CharSequence getLocationPointTimeDisplayDate(Context context, Date date) {
        TimeZone tz = TimeZone.getTimeZone("UTC");
        tz.setRawOffset((int) MDWHomeSettingSource.getTimeZoneMilliseconds());
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                context.getString(R.string.mdw_location_point_time_display_format) ,Locale.US);
        dateFormat.setTimeZone(tz);
        return dateFormat.format(date);
    }

    /**
     * month is 0-based, as in Calendar.MONTH. Calendar is lenient by default, so month 12 becomes
     * January of the next year.
     */
    public static Calendar getMonthFirstDayCalendar(int year, int month) {
        TimeZone tz = TimeZone.getTimeZone("UTC");
        tz.setRawOffset((int) MDWHomeSettingSource.getTimeZoneMilliseconds());
        Calendar calendar = Calendar.getInstance(tz);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    public static Calendar getWeekFirstDayCalendar(int year, int month, int day) {
        TimeZone tz = TimeZone.getTimeZone("UTC");
        tz.setRawOffset((int) MDWHomeSettingSource.getTimeZoneMilliseconds());
        Calendar weekFirstDayCalendar = Calendar.getInstance(tz);
        weekFirstDayCalendar.set(Calendar.YEAR, year);
        weekFirstDayCalendar.set(Calendar.MONTH, month);
        weekFirstDayCalendar.set(Calendar.DAY_OF_MONTH, day);

        // SUNDAY is 1 and DAY_OF_WEEK runs from 1 to 7, so the step is zero or negative and moves
        // back to the Sunday on or before the given day. A Wednesday (4) moves back 3 days.
        // Reading DAY_OF_WEEK also makes the calendar recompute from the fields just set.
        weekFirstDayCalendar.add(Calendar.DATE,
                Calendar.SUNDAY - weekFirstDayCalendar.get(Calendar.DAY_OF_WEEK));
        // The time fields are cleared only after the move. Until here they still hold the time of
        // day at which the calendar was created, and the day shift keeps that time.
        weekFirstDayCalendar.set(Calendar.HOUR_OF_DAY, 0);
        weekFirstDayCalendar.set(Calendar.MINUTE, 0);
        weekFirstDayCalendar.set(Calendar.SECOND, 0);
        weekFirstDayCalendar.set(Calendar.MILLISECOND, 0);
        return weekFirstDayCalendar;
    }
}
