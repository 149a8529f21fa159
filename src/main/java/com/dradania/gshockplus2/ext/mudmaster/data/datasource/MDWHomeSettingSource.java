/*
 * Wraps the time offset ("diff time") and time zone milliseconds stored by MDWPreferenceManager,
 * and uses them to compute times. Both addTime and getGTSDate first pass the time through
 * MDWDateFormatManager's UTC0 string conversion and back, then do the arithmetic in a zero-offset
 * UTC Calendar. getDiffTime is the value the data sources subtract from the system time for their
 * timestamps.
 */
package com.dradania.gshockplus2.ext.mudmaster.data.datasource;

import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.mudmaster.data.util.MDWDateFormat;
import com.dradania.gshockplus2.ext.mudmaster.util.MDWDateFormatManager;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class MDWHomeSettingSource {
    /**
     * 時刻の保存.
     *
     * @param time セットする時間
     */
    public static void setDiffTime(Date time) {
        MDWPreferenceManager.setDiffTime(time);
    }

    /**
     * 時刻の取得.
     *
     * @return time 現在のGTSからの差分単位はミリ秒
     */
    public static long getDiffTime() {
        // The value is in milliseconds and is subtracted from the current time. For example, a
        // value of 60000 gives a time one minute earlier.
        return MDWPreferenceManager.getDiffTime();
    }

    /**
     * タイムゾーンの保存.
     *
     * @param timeZone タイムゾーン
     */
    public static void setTimeZoneMilliseconds(long timeZone) {
        MDWPreferenceManager.setTimeZoneMilliseconds(timeZone);
    }

    /**
     * タイムゾーンの取得.
     *
     * @return タイムゾーン 単位はミリ秒
     */
    public static long getTimeZoneMilliseconds() {
        // MDWAltitudeDataSource uses this as the raw offset of the zone that defines day
        // boundaries.
        return MDWPreferenceManager.getTimeZoneMilliseconds();
    }

    /**
     * 時間の加算.
     *
     * @param baseTime 加算前の時刻
     * @param time     加算する時間 単位は分
     * @return 加算後の時刻
     */
    public static Date addTime(Date baseTime, int time) {


        // time is in minutes and may be negative. For example, 90 moves baseTime forward by one
        // hour thirty minutes.
        Date startDate = MDWDateFormatManager.utc0StringToDate(MDWDateFormatManager.dateToStringUTC0(baseTime));

        TimeZone utc = TimeZone.getTimeZone("UTC");
        utc.setRawOffset(0);
        Calendar cal = Calendar.getInstance(utc);
        cal.setTimeInMillis(startDate.getTime());
        cal.add(Calendar.MINUTE, time);

        MDWDateFormat dateTimeFormat = MDWDateFormatManager.getInstance().getMDWDateTime();
        _Log.d("addTime before:" + dateTimeFormat.format(baseTime) + " after:" + dateTimeFormat.format(cal.getTime()));

        return cal.getTime();
    }

    /**
     * GTS時間を取得する.
     *
     * @return GTS時間の Date
     */
    public static Date getGTSDate() {
        // Returns the current time after the UTC0 string round trip, minus the stored diff time.
        long timeUK = MDWDateFormatManager.utc0StringToDate(MDWDateFormatManager.dateToStringUTC0(new Date(System.currentTimeMillis()))).getTime();
        long diffTime = getDiffTime();
        long offsetUK = getTimeZoneMilliseconds();

        TimeZone uk = TimeZone.getTimeZone("UTC");
        uk.setRawOffset(0);
        Calendar cal = Calendar.getInstance(uk);
        cal.setTimeInMillis(timeUK - getDiffTime());

        _Log.d("getNowTimeCalender[" + cal.getTime() + " " + new Date(timeUK).toString() + "][" + diffTime +"," + offsetUK + "]");
        return cal.getTime();
    }
}
