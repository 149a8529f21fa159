/*
 * Formats and parses dates with a SimpleDateFormat pinned to UTC, then shifts the result by the
 * app's configured time zone offset from MDWHomeSettingSource. format adds the offset before
 * rendering, and parse subtracts it after reading, so formatting a Date and parsing the text back
 * returns the same instant. photoFormat and the false branch of the flagged overload render plain
 * UTC with no shift.
 */
package com.dradania.gshockplus2.ext.mudmaster.data.util;

import com.dradania.gshockplus2.ext.mudmaster.data.datasource.MDWHomeSettingSource;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class MDWDateFormat {

    DateFormat df;

    public MDWDateFormat(String format) {
        df = new SimpleDateFormat(format);
        // UTC is pinned so the device's own zone never enters the output; the only offset applied
        // is the one that format adds and parse removes.
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    public MDWDateFormat(String format, Locale locale) {
        df = new SimpleDateFormat(format, locale);
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    public String format(long date) {
        // Example: with an offset of 3,600,000 ms, instant 0 renders as 01:00.
        date += MDWHomeSettingSource.getTimeZoneMilliseconds();
        return df.format(date);
    }

    public String format(Date date) {
        return format(date.getTime());
    }

    public String format(Date date, boolean timeZoneFlag) {
        if (timeZoneFlag) {
            return format(date.getTime());
        } else {
            // Without the flag, the date renders as plain UTC with no configured offset.
            return df.format(date);
        }
    }

    public Date parse(String source) {
        try {
            Date date = df.parse(source);
            // This undoes the offset that format adds, so the text "01:00" read with a 3,600,000
            // ms offset yields instant 0.
            date = new Date(date.getTime() - MDWHomeSettingSource.getTimeZoneMilliseconds());
            return date;
        } catch (ParseException e) {
            e.printStackTrace();
            // Unparseable text yields null after printing the stack trace, so callers must check
            // for null.
            return null;
        }
    }

    public String photoFormat(long date) {
        return df.format(date);
    }
}
