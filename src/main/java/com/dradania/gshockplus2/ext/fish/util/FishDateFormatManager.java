/*
 * Builds one shared holder, created on first use, with three FishDateFormat instances using the US
 * locale for date, time and date-time text. Because these are FishDateFormat objects, they apply
 * the configured offset on top of UTC. The static helpers convert between a Date and a
 * twelve-character "yyyyMMddHHmm" string in either the device zone or UTC, parse a "yyyyMM"
 * string, and turn metres into feet rounded to a multiple of five.
 */
package com.dradania.gshockplus2.ext.fish.util;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class FishDateFormatManager {
    static FishDateFormatManager self;

    private static final String mdwDate = "MMM.dd.yyyy";
    /**
     * "H" prints the hour without a leading zero, so 9:05 stays four characters.
     */
    private static final String mdwTime = "H:mm";
    private static final String mdwDateTime = "MMM.dd.yyyy H:mm";

    private static final String yearMMDateFormat = "yyyyMM";
    private static final String kftfDateFormat14 = "yyyyMMddHHmm";

    private FishDateFormat FishDate;
    private FishDateFormat FishTime;
    private FishDateFormat FishDateTime;

    public FishDateFormatManager() {
        FishDate = new FishDateFormat(mdwDate, Locale.US);
        FishTime = new FishDateFormat(mdwTime, Locale.US);
        FishDateTime = new FishDateFormat(mdwDateTime, Locale.US);
    }

    public FishDateFormat getFishDate() {
        return FishDate;
    }

    public FishDateFormat getFishTime() {
        return FishTime;
    }

    public FishDateFormat getFishDateTime() {
        return FishDateTime;
    }

    public static final int yyyyMM_LENGTH = 6;
    /**
     * Twelve is the length of the kftfDateFormat14 pattern "yyyyMMddHHmm", which the string
     * parsers check against.
     */
    public static final int yyyyMMddHHmmss_LENGTH = 12;

    public static synchronized FishDateFormatManager getInstance() {

        if (self == null) {
            self = new FishDateFormatManager();
        }
        return self;
    }

    public static String dateToString(Date date) {
        // Formats in the device's default zone; dateToStringUTC0 gives the UTC form of the same
        // instant.
        SimpleDateFormat sdf14 = new SimpleDateFormat(kftfDateFormat14, Locale.US);
        return sdf14.format(date);
    }

    public static String dateToStringUTC0(Date date) {
        SimpleDateFormat sdf14 = new SimpleDateFormat(kftfDateFormat14, Locale.US);
        sdf14.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf14.format(date);
    }

    private Date datetime = null;

    public static Date stringToDate(String targetDateString) {
        // Any length other than 12 returns null before parsing; a parse failure also returns null,
        // and a null string throws NullPointerException at the length call.
        if (targetDateString.length() != yyyyMMddHHmmss_LENGTH) {
            return null;
        }

        SimpleDateFormat sdf = new SimpleDateFormat(kftfDateFormat14);
        try {
            return sdf.parse(targetDateString);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Same checks as stringToDate, but the digits are read as UTC time.
     */
    public static Date utc0StringToDate(String targetDateString) {
        if (targetDateString.length() != yyyyMMddHHmmss_LENGTH) {
            return null;
        }

        SimpleDateFormat sdf = new SimpleDateFormat(kftfDateFormat14, Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return sdf.parse(targetDateString);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static Date stringToDateFromYearMonth(String yearMonthString) {
        // Only a six-character string is parsed; the result is the first day of that month at
        // midnight, in the default zone.
        if (yearMonthString.length() != yyyyMM_LENGTH) {
            return null;
        }

        SimpleDateFormat sdf = new SimpleDateFormat(yearMMDateFormat, Locale.US);
        try {
            return sdf.parse(yearMonthString);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Rounds the foot value to the nearest whole number, then moves it to a multiple of five using
     * the last digit. A digit of 0–2 rounds down, 3–7 goes to the middle five, and 8–9 rounds up.
     * For example, 100 m gives 328 ft and then 330, and 10 m gives 33 ft and then 35. Java's
     * remainder keeps the sign, so negative values use the mirrored branches: −10 m gives −33 ft
     * and then −35.
     */
    public static int meter2Feet(double altitude) {
        double altForFeet = altitude * 3.28084;
        int round = (int) Math.round(altForFeet);   // 小数点四捨五入
        int alt = 0;
        Log.i("getAltitudeString", "getAltitudeString altForFeet:" + altForFeet + "round:" + round);
        int l = round % 10;
        Log.i("getAltitudeString", "getAltitudeString l :" + l + "round:" + round);

        if (l <= -8) {
            alt = (round / 10) * 10 - 10;
        } else if (l <= -3 && l > -8) {
            alt = (round / 10) * 10 - 5;
        } else if (l < 3 && l > -3) {
            alt = (round / 10) * 10;
        } else if (l >= 3 && l < 8) {
            alt = (round / 10) * 10 + 5;
        } else {
            alt = (round / 10) * 10 + 10;
        }
        Log.i("getAltitudeString", "getAltitudeString alt:" + alt + "round:" + alt);

        return alt;
    }

}
