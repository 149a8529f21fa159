/*
 * Keeps the watch-related home settings by passing each value straight through to
 * FishPreferenceManager, and derives times from them. getGTSDate takes the current instant,
 * normalises it through a UTC0 string round trip with FishDateFormatManager, and subtracts the
 * difference last saved with setDiffTime. addTime uses the same round trip before adding minutes.
 * setDeviceName also records non-empty names with FishDeviceDataSource.
 */
package com.dradania.gshockplus2.ext.fish.data.datasource;

import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.fish.util.FishDateFormat;
import com.dradania.gshockplus2.ext.fish.util.FishDateFormatManager;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class FishHomeSettingSource {

    /**
     * 設定保存 タイムゾーン
     * 単位:ミリ秒
     * @param timezone long タイムゾーン
     */
    public static void setTimeZoneMilliseconds(long timezone) {
        FishPreferenceManager.setTimeZoneMilliseconds(timezone);
    }

    /**
     * タイムゾーン取得
     * @return long タイムゾーン
     */
    public static long getTimeZoneMilliseconds() {
        return FishPreferenceManager.getTimeZoneMilliseconds();
    }

    /**
     * 差分時間取得
     * @return long UTC0で表現した差分時間
     */
    public static long getDiffTime() {
        return FishPreferenceManager.getDiffTime();
    }

    /**
     * 設定保存 差分時間
     * @param updateDateTime Date 機器の日時
     */
    public static void setDiffTime(Date updateDateTime) {
        FishPreferenceManager.setDiffTime(updateDateTime);
    }

    /**
     * Bluetooth接続機器名 保存
     * @param deviceName String 機器名
     */
    public static void setDeviceName(String deviceName) {

        FishPreferenceManager.setActiveWatchName(deviceName);
        // The active watch name is saved even when it is null or empty. Only a non-empty name goes
        // on to be stored as a device record.
        if (deviceName == null || deviceName.length() == 0) {
            return;
        }
        // デバイス保存
        FishDeviceDataSource.save(deviceName);
    }

    /**
     * 現在時刻から差分時間を引いた日時を取得
     * @return Date 差分時間を反映した日時
     */
    public static Date getGTSDate(){
        // Formatting to a UTC0 string and parsing it back gives the instant that string
        // represents. Any precision the format does not hold is dropped before the difference is
        // applied.
        String currentDate = FishDateFormatManager.dateToStringUTC0(new Date(System.currentTimeMillis()));
        long utc0Time = FishDateFormatManager.utc0StringToDate(currentDate).getTime();

        // diffTime and tzTime are read only for the log line below. The subtraction reads the
        // difference again from the getter.
        long diffTime = FishHomeSettingSource.getDiffTime();

        // -- 時差取得
        long tzTime = FishHomeSettingSource.getTimeZoneMilliseconds();

        // -- UTCのタイムゾーンを0に設定
        TimeZone utc0TimeZone = TimeZone.getTimeZone("UTC");
        utc0TimeZone.setRawOffset(0);

        // -- 保持しているUTC0の時間へ
        Calendar nowTimeCalender = Calendar.getInstance(utc0TimeZone);
        // The calendar's zone does not change the instant it holds, so the result is utc0Time
        // minus the difference. With utc0Time at 1,000,000 ms and a difference of 60,000 ms,
        // getTime returns 940,000 ms.
        nowTimeCalender.setTimeInMillis(utc0Time - FishHomeSettingSource.getDiffTime());

        _Log.d("getNowTimeCalender[" + nowTimeCalender.getTime() + " " + new Date(utc0Time).toString() + "][" + diffTime + "," + tzTime + "]");
        return nowTimeCalender.getTime();
    }

    /**
     * 指定日時にnMinute分を足す
     * @param date 指定Date
     * @param nMinute 足す分
     */
    public static Date addTime(Date date, int nMinute) {
        String currentDate = FishDateFormatManager.dateToStringUTC0(date);
        long utc0Time = FishDateFormatManager.utc0StringToDate(currentDate).getTime();
        TimeZone utc0TimeZone = TimeZone.getTimeZone("UTC");
        utc0TimeZone.setRawOffset(0);
        // -- 保持しているUTC0の時間へ
        Calendar nowTimeCalender = Calendar.getInstance(utc0TimeZone);
        nowTimeCalender.setTimeInMillis(utc0Time);
        // Calendar.add carries over into hours and days and accepts a negative count. So 23:50 UTC
        // plus 20 minutes gives 00:10 of the next day, and -20 moves back instead.
        nowTimeCalender.add(Calendar.MINUTE, nMinute);
        FishDateFormat fishDateFormat = FishDateFormatManager.getInstance().getFishDateTime();
        _Log.d("addTime before:" + fishDateFormat.format(date) + " after:" + fishDateFormat.format(nowTimeCalender.getTime()));
        return nowTimeCalender.getTime();
    }
}
