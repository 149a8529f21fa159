/*
 * Wraps a SimpleDateFormat that runs in UTC and applies the home time-zone offset from
 * HomeSettingSource by hand. format adds the offset before printing and parse subtracts it after
 * reading, so for the same offset the two undo each other.
 */
package com.dradania.gshockplus2.ext.gravitymaster.util;

import com.dradania.gshockplus2.ext.gravitymaster.data.datasource.HomeSettingSource;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 日付フォーマット
 */
public class GDateFormat{

    /**
     * フォーマット
     */
    DateFormat df;

    /**
     * ロケール指定のコンストラクタ
     * @param format
     * @param locale
     */
    GDateFormat(String format, Locale locale){
        df = new SimpleDateFormat(format, locale);
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * デフォルトロケールのコンストラクタ
     * @param format
     */
    GDateFormat(String format){
        df = new SimpleDateFormat(format);
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * フォーマット
     * @param milliseconds
     * @return
     */
    public String format(long milliseconds) {
        // Example: with an offset of 32,400,000 ms (9 hours), epoch 0 prints as 09:00 under an
        // HH:mm pattern.
        milliseconds += HomeSettingSource.getInstance().getTimeZoneMilliseconds();
        return (df.format(milliseconds));
    }

    /**
     * フォーマット
     * @param date
     * @return
     */
    public String format(Date date) {
        return (format(date.getTime()));
    }

    /**
     * パース
     * @param value
     * @return
     */
    public Date parse(String value) {
        Date date = null;
        try {
            date = df.parse(value);
            long milliseconds = date.getTime();
            milliseconds -= HomeSettingSource.getInstance().getTimeZoneMilliseconds();
            date = new Date(milliseconds);
        } catch (ParseException e) {
            // A string that does not match the pattern only logs the stack trace, and the method
            // returns null, so callers must check the result.
            e.printStackTrace();
        }
        return (date);
    }

}
