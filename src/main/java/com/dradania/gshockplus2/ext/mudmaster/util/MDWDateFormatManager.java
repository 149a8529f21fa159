/*
 * Provides a lazily created singleton that holds three US-locale display formats, returned by the
 * getters. It also offers static helpers that need no instance. Those helpers turn a Date into a
 * 14-character yyyyMMddHHmmss string and back, either in the device's default time zone or in UTC.
 * They also parse a 6-character yyyyMM string, and meter2Feet converts metres to feet rounded to
 * the nearest 5. The parsers return null for input of the wrong length or input that fails to
 * parse.
 */
package com.dradania.gshockplus2.ext.mudmaster.util;

import android.util.Log;

import com.dradania.gshockplus2.ext.mudmaster.data.util.MDWDateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 日付等テキストデータの整形を一手に引き受けるクラス。<br/>
 * 本クラスを介して日付を表示、編集する。<br/>
 *
 */
public class MDWDateFormatManager {

    //--------------------------------------------------
    // 定数宣言
    //--------------------------------------------------
    /** 日付のテキスト表記ルール(例. May.04.2014) */
    static private final String mdwDate = "MMM.dd.yyyy";
    /** 時間のテキスト表記ルール(時:2桁の分; 例. 16:26 ) */
    static private final String mdwTime = "H:mm";
    /** 日付時間のテキスト表記ルール(MDWDateとMDWTime合成; 例. May.04.2014 16:26) */
    static private final String mdwDateTime = "MMM.dd.yyyy H:mm";
    /** 日付変換用, KFTFのDate文字列の表記ルール(例. 20170428080530) */
    static private final String kftfDateFormat14 = "yyyyMMddHHmmss";
    /** 日付変換用, 年月の文字列のルール(例. 201704)*/
    static private final String yearMMDateFormat = "yyyyMM";

    /*** kftfDateFormat14の文字列の桁数 */
    public static final int yyyyMMddHHmmss_LENGTH = 14;

    /*** yearMMDateFormatの文字列の桁数 */
    public static final int yyyyMM_LENGTH = 6;

    //--------------------------------------------------
    // フィールド
    //--------------------------------------------------
    /** MDWDateFormatManagerインスタンス */
    static MDWDateFormatManager self;

    /** 現在のデータ時間 */
    private Date datetime = null;
    /** MDWDateのDateFormat */
    private MDWDateFormat MDWDate = new MDWDateFormat(mdwDate, Locale.US);
    /** MDWTimeのDateFormat */
    private MDWDateFormat MDWTime = new MDWDateFormat(mdwTime, Locale.US);
    /** MDWDateTimeのDateFormat */
    private MDWDateFormat MDWDateTime = new MDWDateFormat(mdwDateTime, Locale.US);

    /**
     * インスタンス取得
     * @return MDWDateFormatManagerインスタンス
     */
    static public synchronized MDWDateFormatManager getInstance() {
        // Being synchronized means concurrent first calls create just one instance, which every
        // caller then shares.
        if (self == null) {
            self = new MDWDateFormatManager();
        }
        return self;
    }

    /**
     * 高度をフィート換算
     * @param altMeterArg 高度
     * @return フィート換算
     */
    static public int meter2Feet(double altMeterArg) {
        // Example: 100 m gives 328.084 ft, rounded to 328. That leaves a last digit of 8, so the
        // result becomes 330. 10 m gives 33, with last digit 3, so the result is 35.
        double altForFeet = altMeterArg * 3.28084;
        int alt = (int) Math.round(altForFeet);
        Log.i("getAltitudeString", "getAltitudeString altForFeet:" + altForFeet + "round:" + alt);
        // Java's % keeps the sign of alt, so l runs from -9 to 9. For -10 m, alt is -33 and l is
        // -3.
        int l = alt % 10;
        Log.i("getAltitudeString", "getAltitudeString l :" + l + "round:" + alt);
        // Last digits 0 to 2 drop to the multiple of 10, 3 to 7 go to the 5, and 8 to 9 go up to
        // the next 10. Because integer division truncates toward zero, negatives are handled by
        // mirroring the same steps: -33 becomes -30 - 5, which is -35.
        if (l <= -8) {
            alt = ((alt/10)*10)-10;
        }else if (l <= -3 && l > -8) {
            alt = ((alt / 10) * 10) - 5;
        } else if (l < 3 && l > -3) {
            alt = ((alt / 10) * 10);
        } else if (l >= 3 && l < 8) {
            alt = ((alt / 10) * 10) + 5;
        } else {
            alt = ((alt / 10) * 10) + 10;
        }
        Log.i("getAltitudeString", "getAltitudeString alt:" + alt + "round:" + alt);
        return alt;
    }

    //--------------------------------------------------
    // ゲッター・セッター
    //--------------------------------------------------
    /**
     * ゲッター
     * @return MDWDate
     */
    public MDWDateFormat getMDWDate() {
        // The same object is returned to every caller, because the manager itself is shared.
        return MDWDate;
    }

    /**
     * ゲッター
     * @return MDWTime
     */
    public MDWDateFormat getMDWTime() {
        return MDWTime;
    }

    /**
     * ゲッター
     * @return MDWDateTime
     */
    public MDWDateFormat getMDWDateTime() {
        return MDWDateTime;
    }

    //--------------------------------------------------
    // 各種メソッド
    //--------------------------------------------------

    /**
     *  Date型から文字型へ変換します。
     * @param date 対象日付
     * @return 整形後の文字列
     */
    public static String dateToString(Date date){

        // A new SimpleDateFormat is made on each call, since that class is not thread-safe. The
        // string uses the device's default time zone.
        SimpleDateFormat fm = new SimpleDateFormat(kftfDateFormat14, Locale.US);
        return fm.format(date);
    }

    public static String dateToStringUTC0(Date date){

        SimpleDateFormat fm = new SimpleDateFormat(kftfDateFormat14, Locale.US);
        // Unless the device zone is UTC, the same Date gives a different string here than from
        // dateToString. Pair it with utc0StringToDate.
        fm.setTimeZone(TimeZone.getTimeZone("UTC"));
        return fm.format(date);
    }

    /**
     *  文字型からDate型へ変換します。
     * @param time 対象文字列
     * @return 変換後の日付
     */
    public static Date stringToDate(String time){
        // Wrong length returns null without parsing, and a null argument throws at length().
        // SimpleDateFormat is lenient by default, so a month of 13 rolls into the next year
        // instead of failing.
        if (time.length() != yyyyMMddHHmmss_LENGTH){
            return null;
        }

        SimpleDateFormat fm = new SimpleDateFormat(kftfDateFormat14, Locale.US);
        Date date = null;
        try{
            date = fm.parse(time);
        }
        catch(ParseException e){
            e.printStackTrace();
        }
        return date;
    }

    /**
     *  UTCの文字型からDate型へ変換します。
     * @param time 対象文字列
     * @return 変換後の日付
     */
    public static Date utc0StringToDate(String time){
        // Parses the string as UTC, the inverse of dateToStringUTC0. Otherwise it follows the same
        // null rules as stringToDate.
        if (time.length() != yyyyMMddHHmmss_LENGTH){
            return null;
        }

        SimpleDateFormat fm = new SimpleDateFormat(kftfDateFormat14, Locale.US);
        fm.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = null;
        try{
            date = fm.parse(time);
        }
        catch(ParseException e){
            e.printStackTrace();
        }
        return date;
    }

    /**
     *  年月の文字型からDate型へ変換します。
     * @param time 対象文字列
     * @return 変換後の日付
     */
    public static Date stringToDateFromYearMonth(String time){
        // The result is midnight on the first day of that month in the default time zone. Any
        // length other than 6 returns null.
        if (time.length() != yyyyMM_LENGTH){
            return null;
        }

        SimpleDateFormat fm = new SimpleDateFormat(yearMMDateFormat, Locale.US);
        Date date = null;
        try{
            date = fm.parse(time);
        }
        catch(ParseException e){
            e.printStackTrace();
        }
        return date;
    }
}
