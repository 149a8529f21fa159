/*
 * Wraps a SimpleDateFormat fixed to UTC and shifts millisecond values by
 * FishHomeSettingSource.getTimeZoneMilliseconds. The formatted text therefore shows the wall clock
 * of that configured offset rather than of the device zone, and parse removes the same shift. The
 * static helpers work in the device's default zone instead, formatting a Date to read back its
 * hour, minute or second and then subtracting them.
 */
package com.dradania.gshockplus2.ext.fish.util;

import com.dradania.gshockplus2.ext.fish.data.datasource.FishHomeSettingSource;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class FishDateFormat {
    /**
     * Every instance method uses this formatter, so the UTC zone set in the constructors is what
     * makes the added offset the only zone adjustment.
     */
    DateFormat df;

    public FishDateFormat(String pattern, Locale locale) {
        df = new SimpleDateFormat(pattern, locale);
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    public FishDateFormat(String pattern) {
        df = new SimpleDateFormat(pattern);
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    public String format(Date date) {
        return format(date.getTime());
    }

    /**
     * With isRealTime false the configured offset is skipped and the plain UTC time is printed.
     */
    public String format(Date date, boolean isRealTime) {
        if (isRealTime) {
            return format(date.getTime());
        } else {
            return df.format(date);
        }
    }

    /**
     * With an offset of 9 h (32,400,000 ms), ms = 0 (midnight UTC) prints as 09:00.
     */
    public String format(long ms) {
        ms = ms + FishHomeSettingSource.getTimeZoneMilliseconds();
        return df.format(ms);
    }

    /**
     * No offset is added, so the text shows UTC time.
     */
    public String photoFormat(long ms) {
        return df.format(ms);
    }

    /**
     * Reverses format(long): with a 9 h offset, text reading 09:00 parses as 09:00 UTC, then 9 h
     * is subtracted to give 00:00 UTC. Returns null when the text does not match the pattern.
     */
    public Date parse(String str) {
        try {
            Date date = df.parse(str);
            long mmSec = date.getTime() - FishHomeSettingSource.getTimeZoneMilliseconds();
            return new Date(mmSec);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getDatePoor(Date endDate, Date startDate) {

        // The modulo discards whole days, so only the hours and minutes left over count: a 26 h 30
        // min gap gives 2 h 30 min and "2:30min". Minutes are not zero-padded, so 2 h 5 min gives
        // "2:5min".
        long diff = (endDate.getTime() - startDate.getTime()) % (1000 * 60 * 60 * 24);
        long diffHour = diff / (60 * 60 * 1000) % 24;
        long diffMinute = diff / (60 * 1000) % 60;

        return diffHour + ":" + diffMinute + "min";
    }

    /**
     * @brief 引数から現在年の何日か計算し応答する。
     *
     * @param year
     * @param selmonth
     * @param selday
     * @return
     */
    private static double getDays(int year,int selmonth,int selday){
        // Returns the zero-based day of the year in the default zone: 1 January gives 0 and 1
        // February gives 31. A parse failure leaves the result at 0.
        double tout = 0;
        String tday = null;
        String strMonth = String.format("%1$02d",selmonth);
        String strDay = String.format("%1$02d",selday);
        tday = year + "/"+strMonth+"/"+strDay;
        Date toutDate;
        Date yearDate;
        String startYear = year + "/01/01";
        SimpleDateFormat toutFormat = new SimpleDateFormat("yyyy/MM/dd");

        try{
            toutDate = toutFormat.parse(tday);
            yearDate = toutFormat.parse(startYear);

            long toutTime = toutDate.getTime();
            long firstTime = yearDate.getTime();

            //ミリ秒から日付を算出する。
            tout = (toutTime - firstTime) / (24 * 60 * 60 * 1000) ;
        }
        catch (Exception e){
        }
        return tout;
    }
    /**
     * Parses "yyyyMMdd" in the default zone; a malformed string throws ParseException to the
     * caller.
     */
    public static Calendar getBirthCal(String birthString) throws ParseException {
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        Calendar nCal = Calendar.getInstance();
        nCal.setTime(sdf.parse(birthString));
        return nCal;
    }

    public static String getDateStr(Date date) {
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        return sdf.format(date);
    }

    public static String getHHmmStr(Date date) {
        final SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(date);
    }

    public static long getEndTime(Date mDate)
    {
        // Adds 23 h 59 min 59 s (86,399,000 ms) to the result of getStartTime.
        return getStartTime(mDate) + ((1000 * 60 * 60 * 23) + (1000 * 60 * 59) + 1000 * 59);
    }

    public static long getStartTime(Date mDate)
    {
        // The hour and minute are read from the formatted text; for "201607041016", index 8–10
        // gives 10 and index 10–12 gives 16, so 10 h 16 min is subtracted. Seconds and
        // milliseconds stay, so 10:16:30 becomes 00:00:30.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
        String ymdHm = sdf.format(mDate);

        //ymdHm 201607041016
        String hString = ymdHm.substring(8, 10);
        String minString = ymdHm.substring(10, 12);

        int h = Integer.parseInt(hString);
        int min = Integer.parseInt(minString);
        return mDate.getTime() - (h * 60 * 60 * 1000) - (min * 60 * 1000);
    }

    public static long getEndTime2(Date mDate)
    {
        // Drops the seconds and adds one minute: 10:16:30 becomes 10:17:00. Milliseconds are kept.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String ymdHm = sdf.format(mDate);

        int sec = Integer.parseInt(ymdHm.substring(12, 14));
        return mDate.getTime() - (sec * 1000) + 1000 * 60 * 1;
    }

    public static long getStartTime2(Date mDate)
    {
        // Drops the seconds only: 10:16:30 becomes 10:16:00.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String ymdHm = sdf.format(mDate);
        int sec = Integer.parseInt(ymdHm.substring(12, 14));
        return mDate.getTime() - (sec * 1000);
    }
}
