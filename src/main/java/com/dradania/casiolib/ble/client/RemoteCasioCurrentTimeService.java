/*
 * Builds and writes the watch's Current Time and Local Time Information characteristics from the
 * home-time city info and the phone clock. writeCurrentTime computes a calendar in
 * createCurrentTimeValue(byte, CurrentTimeType), choosing between the OS calendar and the city's
 * own zone and summer-time rule. It then packs that calendar into 10 bytes with the static
 * overload. writeLocalTimeInformation packs the zone and DST offsets in 15-minute units and also
 * records the raw minutes in the watch info held by the GattClientService. Write responses from
 * onCharacteristicWrite and local write failures both reach listeners kept in a copy-on-write
 * list, and the nested base class maps statuses to success flags.
 */
package com.dradania.casiolib.ble.client;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothDevice;
import android.text.format.DateFormat;

import com.dradania.casiolib.airdata.dstinfo.CityInfo;
import com.dradania.casiolib.application.WatchInfo;
import com.dradania.casiolib.application.WatchInfo.TzProvider;
import com.dradania.casiolib.ble.common.BleConstants;
import com.dradania.casiolib.ble.common.BleConstants.GattUuid;
import com.dradania.casiolib.gts.TimeCorrectInfo;
import com.dradania.casiolib.util.CasioLibPrefs;
import com.dradania.casiolib.util.CasioLibUtil;
import com.dradania.casiolib.util.CasioLibUtil.DeviceType;
import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * This is a GATT client wrapper class of CTS<br>
 * CASIO Current Time Service のクライアントのラッパー（代理クラス）.
 */
public class RemoteCasioCurrentTimeService extends RemoteGattServiceBase {

    /**
     * Current Timeの値のバイト長
     */
    private static final int CT_VALUE_SIZE = 0x0a;
    /**
     * Current TimeのYear各バイトのマスク
     */
    private static final int CT_YEAR_BIT_MASK = 0x00ff;

    /**
     * Current TimeのYear下位バイトのindex
     */
    private static final int CT_YEAR_FIRST_INDEX = 0x00;
    /**
     * Current TimeのYear上位バイトのindex
     */
    private static final int CT_YEAR_SECOND_INDEX = 0x01;
    /**
     * Current TimeのMonthのindex
     */
    private static final int CT_MONTH_INDEX = 0x02;
    /**
     * Current TimeのDayのindex
     */
    private static final int CT_DAY_INDEX = 0x03;
    /**
     * Current TimeのHoursのindex
     */
    private static final int CT_HOURS_INDEX = 0x04;
    /**
     * Current TimeのMinutesのindex
     */
    private static final int CT_MINUTES_INDEX = 0x05;
    /**
     * Current TimeのSecondsのindex
     */
    private static final int CT_SECONDS_INDEX = 0x06;
    /**
     * Current TimeのDay Of Weekのindex
     */
    private static final int CT_DAY_OF_WEEK_INDEX = 0x07;
    /**
     * Current TimeのFractions256のindex
     */
    private static final int CT_FRACTIONS_INDEX = 0x08;
    /**
     * Current TimeのAdjust Reasonのindex
     */
    private static final int CT_ADJUST_REASON_INDEX = 0x09;
    /**
     * Current TimeのYear下位バイトのビットシフト量.
     */
    private static final int CT_YEAR_FIRST_BIT_SHIFT = 0;
    /**
     * Current TimeのYear上位バイトのビットシフト量.
     */
    private static final int CT_YEAR_SECOND_BIT_SHIFT = 8;
    /**
     * Current TimeのLocal Time Informationの除数.<br>
     * ※ x ref Time Zoneの値=(LTI x 15)の時間 Minute
     */
    private static final int LTI_DEVISION_NUMBER = 15;

    /**
     * Current TimeのFractions256の除数.<br>
     * ※ Fractions256は1秒を256分割した単位
     */
    private static final int CT_FRACTIONS_DEVISION_NUMBER = 256;

    /**
     * Current TimeのDay Of Week はMONDAY->SUNDAY(月->日の順).
     */
    private static final byte CT_DAY_OF_WEEK_MONDAY = 0x01;
    /**
     * Here Monday is 1 and Sunday 7, while Calendar numbers Sunday 1 to Saturday 7, so the static
     * builder maps each day explicitly.
     */
    private static final byte CT_DAY_OF_WEEK_TUESDAY = 0x02;
    private static final byte CT_DAY_OF_WEEK_WEDNESDAY = 0x03;
    private static final byte CT_DAY_OF_WEEK_THURSDAY = 0x04;
    private static final byte CT_DAY_OF_WEEK_FRIDAY = 0x05;
    private static final byte CT_DAY_OF_WEEK_SATURDAY = 0x06;
    private static final byte CT_DAY_OF_WEEK_SUNDAY = 0x07;

    /**
     * Current TimeのAdjust Reason 全ての理由に当てはまらない場合.
     */
    public static final byte ADJUST_REASON_NONE = 0;

    /**
     * Current TimeのAdjust Reason マニュアルでの時間更新の場合.
     */
    public static final byte ADJUST_REASON_MANUAL_TIME_UPDATE = 0x01;

    /**
     * Current TimeのAdjust Reason TimeZoneの変更の場合.
     */
    public static final byte ADJUST_REASON_CHANGE_OF_TIMEZONE = 0x04;

    /**
     * Current TimeのAdjust Reason 夏時間の変更の場合.
     */
    public static final byte ADJUST_REASON_DAYLIGHT_SAVINGS_TIME = 0x08;

    /**
     * ログ出力用の日時フォーマット
     */
    private static final CharSequence FORMAT = "yyyy\u5e74MM\u6708dd\u65e5 E\u66dc\u65e5 HH:mm z";

    /**
     * Raw list of IRemoteCasioCurrentTimeServiceListener; duplicates are kept and are each called.
     */
    private final List mListeners = new CopyOnWriteArrayList();
    /**
     * Used to read the home-time city, the test-location preference and the per-device watch info.
     */
    private final GattClientService mService;

    public RemoteCasioCurrentTimeService(BluetoothGattWrapper gatt,
            CasioLibUtil.DeviceType deviceType, GattClientService service) {
        super(gatt, deviceType, BleConstants.GattUuid.CASIO_CURRENT_TIME_SERVICE);
        mService = service;
    }

    /**
     * Current Timeのバイト配列を生成する.
     * 
     * @param adjustReason アジャストリズン
     * @param dstType DST type
     * @return byte[]
     */
    private byte[] createCurrentTimeValue(byte adjustReason,
            RemoteCasioCurrentTimeService.CurrentTimeType dstType) {
        CasioLibUtil.DeviceType deviceType = getDeviceType();
        TimeCorrectInfo timeCorrectInfo = TimeCorrectInfo.getInstance();
        CityInfo ci = DstWatchStateValuesCreator.getHTCityInfo(mService);
        boolean isCityInfoByOsTimezone = timeCorrectInfo.isCityInfoByOsTimezone();
        boolean useTestLocationForHTCity = CasioLibPrefs.isUseTestLocationForHTCity(mService);
        Calendar cal = timeCorrectInfo.currentCalendar();
        // The OS branch runs only when all three hold: city number 65533, city info derived from
        // the OS time zone, and the test-location preference off. Otherwise the city's own time
        // zone and summer-time rule decide.
        if (ci.getCityNo() == 65533
                && isCityInfoByOsTimezone && !useTestLocationForHTCity) {
            // HTの都市がOSのタイムゾーン由来の場合は、OS側のカレンダーを基準にする
            cal.add(Calendar.MILLISECOND, getCurrentTimeWriteDiff());
            // The write correction from getCurrentTimeWriteDiff is applied before the OS DST
            // offset is read, so the DST check looks at the corrected instant.
            int dstOffset = cal.get(Calendar.DST_OFFSET);
            // AUTO leaves the OS calendar unchanged; only a forced type that disagrees with the OS
            // shifts it. For example, DST_ON with no OS DST and a city DST difference of 60
            // minutes adds 3,600,000 ms, while DST_OFF during OS DST subtracts the OS DST offset.
            if (dstOffset == 0 && dstType == RemoteCasioCurrentTimeService.CurrentTimeType.DST_ON) {
                // DST ON指定だがOS側がDST中でない場合はDST分進める
                cal.setTimeInMillis(cal.getTimeInMillis() + TimeUnit.MINUTES.toMillis(ci.getDstDiff(deviceType)));
            } else if (dstOffset != 0 && dstType == RemoteCasioCurrentTimeService.CurrentTimeType.DST_OFF) {
                // DST OFF指定だがOS側がDST中の場合はDST分戻す
                cal.setTimeInMillis(cal.getTimeInMillis() - dstOffset);
            }
        } else {
            // 都市情報のタイムゾーンとサマータイム設定から時刻を計算する
            cal.setTimeZone(TimeCorrectInfo.getCommonTimeZoneGMT(ci.getTimeZoneString(deviceType)));

            // サマータイムON
            boolean dstOn = (dstType == RemoteCasioCurrentTimeService.CurrentTimeType.DST_ON)
                    || (dstType == RemoteCasioCurrentTimeService.CurrentTimeType.AUTO &&
                            ci.isSummerTime(
                                    timeCorrectInfo.currentTimeMillis()
                                            + getCurrentTimeWriteDiff(), deviceType));
            // In this branch summer time is applied by moving the instant forward by the city's
            // DST difference rather than through the zone set above; AUTO asks the city whether
            // summer time holds at the current time plus the write correction.
            if (dstOn) {
                cal.setTimeInMillis(cal.getTimeInMillis() + TimeUnit.MINUTES.toMillis(ci.getDstDiff(deviceType)));
            }
            // Here the write correction is added after the DST shift, whereas the OS branch adds
            // it before the DST check.
            cal.add(Calendar.MILLISECOND, getCurrentTimeWriteDiff());
        }

        // The static overload reads only the calendar's fields in the calendar's own zone, so the
        // zone set above decides the packed wall-clock time.
        return createCurrentTimeValue(adjustReason, cal);
    }

    /**
     * Current Timeのバイト配列を生成する.
     * 
     * @param adjustReason アジャストリズン
     * @param cal Calendar
     * @return byte[]
     */
    private static byte[] createCurrentTimeValue(byte adjustReason,
            Calendar cal) {
        // Ten bytes: year low, year high, month, day, hours, minutes, seconds, day of week,
        // fractions in 1/256 s, and adjust reason.
        byte[] temp = new byte[CT_VALUE_SIZE];
        Log.d(Log.Tag.BLUETOOTH, "createCurrentTimeValue() time=" + DateFormat.format(FORMAT, cal));
        // 暦の計算
        int currentTimeYear = cal.get(Calendar.YEAR);

        // Year値 をIndex0とIndex1で分割して変換
        temp[CT_YEAR_FIRST_INDEX] = (byte)(currentTimeYear >>> CT_YEAR_FIRST_BIT_SHIFT & CT_YEAR_BIT_MASK);
        // Together with the low byte above, the year is stored little-endian: 2024 is 0x07E8,
        // giving 0xE8 at index 0 and 0x07 at index 1.
        temp[CT_YEAR_SECOND_INDEX] = (byte)(currentTimeYear >>> CT_YEAR_SECOND_BIT_SHIFT &
                CT_YEAR_BIT_MASK);
        // Month値を変換 Calendarのmonthは0始まり
        temp[CT_MONTH_INDEX] = (byte)(cal.get(Calendar.MONTH) + 1);
        // Day値を変換 Calendarのdayは1始まり
        temp[CT_DAY_INDEX] = (byte)cal.get(Calendar.DAY_OF_MONTH);
        // Hours値を変換 HOUR_OF_DAYは24時間表記
        temp[CT_HOURS_INDEX] = (byte)cal.get(Calendar.HOUR_OF_DAY);
        // Minutes値を変換
        temp[CT_MINUTES_INDEX] = (byte)cal.get(Calendar.MINUTE);
        // Seconds値を変換
        temp[CT_SECONDS_INDEX] = (byte)cal.get(Calendar.SECOND);
        // Day Of Week値を変換(CTS が月曜始まりに対して、Android の Calendar は 日曜始まりなので
        // ずらす)
        switch (cal.get(Calendar.DAY_OF_WEEK)) {
            // Each Calendar day maps to the Monday-1 to Sunday-7 numbering, so Calendar.SUNDAY (1)
            // becomes 7 and Calendar.MONDAY (2) becomes 1; any other value writes 0.
            case Calendar.MONDAY:
                temp[CT_DAY_OF_WEEK_INDEX] = CT_DAY_OF_WEEK_MONDAY;
                break;
            case Calendar.TUESDAY:
                temp[CT_DAY_OF_WEEK_INDEX] = CT_DAY_OF_WEEK_TUESDAY;
                break;
            case Calendar.WEDNESDAY:
                temp[CT_DAY_OF_WEEK_INDEX] = CT_DAY_OF_WEEK_WEDNESDAY;
                break;
            case Calendar.THURSDAY:
                temp[CT_DAY_OF_WEEK_INDEX] = CT_DAY_OF_WEEK_THURSDAY;
                break;
            case Calendar.FRIDAY:
                temp[CT_DAY_OF_WEEK_INDEX] = CT_DAY_OF_WEEK_FRIDAY;
                break;
            case Calendar.SATURDAY:
                temp[CT_DAY_OF_WEEK_INDEX] = CT_DAY_OF_WEEK_SATURDAY;
                break;
            case Calendar.SUNDAY:
                temp[CT_DAY_OF_WEEK_INDEX] = CT_DAY_OF_WEEK_SUNDAY;
                break;
            default:
                temp[CT_DAY_OF_WEEK_INDEX] = 0;
                break;
        }
        // Fractions値を変換

        temp[CT_FRACTIONS_INDEX] = (byte)TimeUnit.MILLISECONDS.toSeconds(cal
                .get(Calendar.MILLISECOND) * CT_FRACTIONS_DEVISION_NUMBER);
        // Adjust Reason値を変換
        temp[CT_ADJUST_REASON_INDEX] = adjustReason;
        // The fractions byte above is milliseconds × 256 / 1000, truncated: 500 ms gives 128 and
        // 999 ms gives 255, so the value never exceeds an unsigned byte. The adjust reason is
        // copied as passed.
        return temp;
    }

    /**
     * Returns two signed bytes, the zone offset and the DST offset, each in 15-minute steps. As a
     * side effect it stores the unscaled minute values in the watch info for the connected device.
     */
    private byte[] createLocalTimeInformationValue() {
        CasioLibUtil.DeviceType deviceType = getDeviceType();
        byte[] temp = new byte[2];
        int ltiTz;
        int ltiDst;
        TimeCorrectInfo timeCorrectInfo = TimeCorrectInfo.getInstance();
        CityInfo ci = DstWatchStateValuesCreator.getHTCityInfo(mService);
        boolean isCityInfoByOsTimezone = timeCorrectInfo.isCityInfoByOsTimezone();
        boolean useTestLocationForHTCity = CasioLibPrefs.isUseTestLocationForHTCity(mService);
        // Same three-part condition as the Current Time builder, so both characteristics take
        // their offsets from the same source.
        if (ci.getCityNo() == 65533
                && isCityInfoByOsTimezone && !useTestLocationForHTCity) {
            // HTの都市がOSのタイムゾーン由来の場合は、タイムゾーンやサマータイムはAndroid Device側の設定を使う。
            Calendar cal = timeCorrectInfo.currentCalendar();
            // Shifted by the write correction so both offsets are read at the corrected instant.
            cal.add(Calendar.MILLISECOND, getCurrentTimeWriteDiff());

            // OS側のオフセットを分単位で取得する
            ltiTz = (int)(TimeUnit.MILLISECONDS.toMinutes(cal.get(Calendar.ZONE_OFFSET)));
            // DST_OFFSET is 0 outside summer time, so ltiDst is then 0.
            ltiDst = (int)(TimeUnit.MILLISECONDS.toMinutes(cal.get(Calendar.DST_OFFSET)));
        } else {
            // City branch: the zone comes from the city in minutes, and ltiDst is the city's DST
            // difference only while isSummerTime holds at the corrected current time.
            ltiTz = ci.getTimeZone(deviceType);
            boolean dstOn = ci.isSummerTime(
                    timeCorrectInfo.currentTimeMillis() + getCurrentTimeWriteDiff(), deviceType);
            if (dstOn) {
                ltiDst = ci.getDstDiff(deviceType);
            } else {
                ltiDst = 0;
            }
        }

        // Integer division truncates toward zero: +540 min gives 36, -300 gives -20 (stored as
        // 0xEC), and 345, not a multiple of 15, becomes 23.
        temp[0] = (byte)(ltiTz / LTI_DEVISION_NUMBER);
        temp[1] = (byte)(ltiDst / LTI_DEVISION_NUMBER);

        // LocalTimeInformationを書き込むときは、端末情報を更新する
        BluetoothDevice device = getDevice();
        // The watch info gets the raw minutes, not the scaled bytes. The provider is DEVICE
        // whenever city info comes from the OS time zone, even when the city branch above was
        // taken because of the city number or test preference.
        mService.getWatchInfo(device).setCtsLtiDataOnConnect(
                ltiTz,
                ltiDst,
                isCityInfoByOsTimezone ? WatchInfo.TzProvider.DEVICE :
                        WatchInfo.TzProvider.TZ_LIB);

        return temp;
    }

    /**
     * 時刻書き込み時の補正値(ミリ秒)を返す.
     */
    private int getCurrentTimeWriteDiff() {
        // Device types whose isNeedCurrentTimeDiff is true get 301 ms, others 0. Each call logs
        // its value, and the city branch of the Current Time builder calls it twice.
        int ret = getDeviceType().isNeedCurrentTimeDiff() ?
                301 : 0;
        Log.d(Log.Tag.BLUETOOTH, "getCurrentTimeWriteDiff() ret=" + ret);
        return ret;
    }

    /**
     * Current Timeの書き込み通知をリスナーに送る
     * 
     * @param status GATTStatus
     */
    private void notifyOnWriteCurrentTime(int status, boolean fromRemote) {
        // Iterates a snapshot so listeners added or removed during a callback only affect later
        // notifications; fromRemote is true from the GATT callback and false after a local write
        // failure.
        List temp = new ArrayList(mListeners);
        for (Iterator iterator = temp.iterator(); iterator.hasNext();) {
            RemoteCasioCurrentTimeService.IRemoteCasioCurrentTimeServiceListener l =
                    (RemoteCasioCurrentTimeService.IRemoteCasioCurrentTimeServiceListener)iterator.next();
            l.onWriteCurrentTime(status, fromRemote);
        }
    }

    /**
     * Local Time Informationの書き込み通知をリスナーに送る
     * 
     * @param status GATTStatus
     */
    private void notifyOnWriteLocalTimeInformation(int status) {
        // No fromRemote flag here, so listeners can tell a local failure only by its
        // GATT_REQUEST_NOT_SUPPORTED status.
        List temp = new ArrayList(mListeners);
        for (Iterator iterator = temp.iterator(); iterator.hasNext();) {
            RemoteCasioCurrentTimeService.IRemoteCasioCurrentTimeServiceListener l =
                    (RemoteCasioCurrentTimeService.IRemoteCasioCurrentTimeServiceListener)iterator.next();
            l.onWriteLocalTimeInformation(status);
        }

    }

    /**
     * IRemoteCasioCurrentTimeServiceListenerのリスナーを追加する.
     * 
     * @param listener IRemoteCasioCurrentTimeServiceListener
     */
    public void addListener(
            RemoteCasioCurrentTimeService.IRemoteCasioCurrentTimeServiceListener listener) {
        mListeners.add(listener);
    }

    @Override
    public boolean onCharacteristicWrite(BleConstants.GattUuid serviceUuid,
            BleConstants.GattUuid charUuid, int status, byte[] value) {
        // Only Current Time and Local Time Information writes of this service are handled and
        // return true; these responses always pass fromRemote true.
        if (serviceUuid == BleConstants.GattUuid.CASIO_CURRENT_TIME_SERVICE
                && charUuid == BleConstants.GattUuid.LOCAL_TIME_INFORMATION) {
            // Local Time Informationへの書き込み応答の場合
            notifyOnWriteLocalTimeInformation(status);
            return true;

        } else if (serviceUuid == BleConstants.GattUuid.CASIO_CURRENT_TIME_SERVICE
                && charUuid == BleConstants.GattUuid.CURRENT_TIME) {
            // Current Timeへの書き込み応答の場合
            notifyOnWriteCurrentTime(status, true);
            return true;
        }
        return false;
    }

    /**
     * IRemoteCasioCurrentTimeServiceListenerのリスナーを削除する.
     * 
     * @param listener IRemoteCasioCurrentTimeServiceListener
     */
    public void removeListener(
            RemoteCasioCurrentTimeService.IRemoteCasioCurrentTimeServiceListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Current Timeの書き込み要求を送信する.
     *
     * @param adjustReason アジャストリズン
     * @param writeType 書き込みタイプ
     */
    public void writeCurrentTime(byte adjustReason, int writeType) {
        // Defaults to AUTO, so summer time follows the city's rule, or the OS calendar as it
        // stands.
        writeCurrentTime(adjustReason, writeType, RemoteCasioCurrentTimeService.CurrentTimeType.AUTO);
    }

    /**
     * Current Timeの書き込み要求を送信する.
     *
     * @param adjustReason アジャストリズン
     * @param writeType 書き込みタイプ
     * @param dstType dst type
     */
    public void writeCurrentTime(byte adjustReason, int writeType,
            RemoteCasioCurrentTimeService.CurrentTimeType dstType) {
        // The value is computed from the clock at call time, so each call sends a fresh timestamp.
        byte[] tempValue = createCurrentTimeValue(adjustReason, dstType);

        boolean writeResult = writeCharacteristic(BleConstants.GattUuid.CURRENT_TIME, tempValue, writeType,
                (byte) 9);
        Log.d(Log.Tag.BLUETOOTH, "writeCurrentTime() success=" + writeResult + ", dst_type="
                + dstType);
        /*
         * Characteristic 書き込み要求に失敗したら失敗ステータスを通知する.
         */
        if (writeResult == false) {
            // A failed request still gives listeners a result, as GATT_REQUEST_NOT_SUPPORTED with
            // fromRemote false.
            notifyOnWriteCurrentTime(BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED, false);
        }
    }

    /**
     * Local Time Informationの書き込み要求を送信する.
     */
    public void writeLocalTimeInformation() {
        // Building the value updates the watch info before the write, so the stored offsets change
        // even if the write then fails.
        byte[] tempValue = createLocalTimeInformationValue();

        boolean writeResult = writeCharacteristic(
                BleConstants.GattUuid.LOCAL_TIME_INFORMATION,
                tempValue, 2);
        Log.d(Log.Tag.BLUETOOTH, "writeLocalTimeInformation() success=" + writeResult);
        /*
         * Characteristic 書き込み要求に失敗したら失敗ステータスを通知する.
         */
        if (writeResult == false) {
            // A failed request still gives listeners a result, with status
            // GATT_REQUEST_NOT_SUPPORTED.
            notifyOnWriteLocalTimeInformation(BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED);
        }
    }

    /**
     * 非同期通信のコールバック後に実行した処理の結果を通知するリスナー.
     */
    public interface IRemoteCasioCurrentTimeServiceListener {

        /**
         * Current Timeの書き込みの結果を通知する.
         * 
         * @param status Current Time GATTStatus
         * @param fromRemote リモートからの通知かどうか
         */
        public void onWriteCurrentTime(int status, boolean fromRemote);

        /**
         * Local Time Informationの書き込みの結果を通知する.
         * 
         * @param status local Time Information GATTStatus
         */
        public void onWriteLocalTimeInformation(int status);
    }

    /**
     * AUTO lets the city's summer-time rule decide, or leaves the OS calendar as it is; DST_ON and
     * DST_OFF force summer time on or off. Only the Current Time builder reads this type, and
     * Local Time Information ignores it.
     */
    public enum CurrentTimeType {
        AUTO, DST_ON, DST_OFF
    }

    /**
     * Adapter of {@link IRemoteCasioCurrentTimeServiceListener}: each callback hands its result on as success and status.
     */
    public static class RemoteCasioCurrentTimeServiceListenerBase implements IRemoteCasioCurrentTimeServiceListener {
        @Override
        public void onWriteCurrentTime(int status, boolean fromRemote) {
            // GATT_SUCCESS becomes success true, any other status false; fromRemote is dropped.
            onWriteCasioCurrentTimeFinished(status == BluetoothGatt.GATT_SUCCESS, status);
        }

        public void onWriteCasioCurrentTimeFinished(boolean success, int status) {
        }

        @Override
        public void onWriteLocalTimeInformation(int status) {
            // Same mapping for the Local Time Information result.
            onWriteLocalTimeInformationFinished(status == BluetoothGatt.GATT_SUCCESS, status);
        }

        public void onWriteLocalTimeInformationFinished(boolean success, int status) {
        }
    }
}
