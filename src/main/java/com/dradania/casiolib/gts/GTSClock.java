/*
 * Keeps the shared TimeCorrectInfo state (GTS correction, time zone, city info) in step with the
 * phone and logs the quality of each correction. The nested receivers forward time, time zone and
 * update-request broadcasts to GattClientService, which hands them to onCommand; onCommand weighs
 * the enabled flag and the BLE connection state and may start an update through
 * TimeCorrectInfoUpdater. Only one update runs at a time: isProcessingUpdateTimeCorrectInfo is set
 * when one starts and cleared by the load listener, which also releases the wake lock, reports
 * time zone changes and writes an accuracy record. setGlobalTimeSyncEnabled(true) must come first:
 * it resets TimeCorrectInfo, registers receivers, starts the alarm chain and schedules a repeating
 * Firebase log task, and suspend tears these down.
 */
package com.dradania.casiolib.gts;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.dradania.casiolib.airdata.dstinfo.CityInfo;
import com.dradania.casiolib.application.CasioLib;
import android.support.v4.content.WakefulBroadcastReceiver;
import com.dradania.casiolib.application.WatchInfo;
import com.dradania.casiolib.ble.client.DstWatchStateValuesCreator;
import com.dradania.casiolib.ble.client.GattClientService;
import com.dradania.casiolib.ble.common.IOnConnectionStateChangeListener;
import com.dradania.casiolib.ble.common.IOnExtraBleEventListener;
import com.dradania.casiolib.firebase.Firebase;
import com.dradania.casiolib.util.CasioLibDBHelper;
import com.dradania.casiolib.util.CasioLibUtil;
import com.dradania.casiolib.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * GTSとタイムゾーンの状態管理、Androidデバイスからの状態変化検知、Firebaseへのログ送信を行います。GTSとタイムゾーンの共通情報は
 * {@link TimeCorrectInfo} に保存します。
 */
public class GTSClock implements IOnConnectionStateChangeListener {
    public static final String ACTION_DEVICE_TIMEZONE_CHANGED = "com.dradania.casiolib.action.DEVICE_TIMEZONE_CHANGED";
    private static final String EXTRA_TIMEZONE_AUTO = "timezone_auto";
    private static final String EXTRA_TIMEZONE_BEFORE = "timezone_before";
    public static final String EXTRA_TIMEZONE_AFTER = "timezone_after";
    // ログ用日時フォーマット
    public static final String FORMAT_LOG_DATE_TIME = "yyyy/MM/dd HH:mm:ss.SSS";
    // タイムゾーンの%+d:%02dフォーマット
    public static final String FORMAT_TIME_ZONE_GMT = "%+d:%02d";
    // ログ用日付フォーマット
    public static final String FORMAT_YYYYMMDD = "yyyyMMdd";
    // GTS更新要求理由
    enum UpdateReason {
        /**
         * 初期化時
         */
        INITIALIZE("Init"),
        /**
         * デモモード時
         */
        DEMO_MODE("DemoMode"),
        /**
         * GTS更新タイマー起動時
         */
        INTERVAL_TIMER("Timer"),
        /**
         * 通信回線の変更時
         */
        NETWORK_OPERATOR_CHANGED("Operator"),
        /**
         * 機内モード OFF時
         */
        AIRPLANE_MODE_OFF("Airplane"),
        /**
         * サービスエリア圏内判定時
         */
        INSIDE_SERVICE_AREA_DETECTED("Inside"),
        /**
         * スマートフォンの時刻変更時
         */
        DEVICE_TIME_CHANGED("TimeChange"),
        /**
         * スマートフォンのタイムゾーン変更時
         */
        DEVICE_TIMEZONE_CHANGED("Timezone");
        /**
         * Short label used only in flow log and debug text; the "reason" extra carries name()
         * instead, and onCommand parses that back with valueOf.
         */
        private final String mUpdateReason;

        UpdateReason(String updateReason) {
            mUpdateReason = updateReason;
        }

        /**
         * 文字列取得
         *
         * @return 文字列
         */
        public String getUpdateReason() {
            return mUpdateReason;
        }
    }
    /**
     * Inclusive upper bound, in seconds, for the random delay between timer-driven updates;
     * getNtpInterval draws from NtpInterval_MIN to this value.
     */
    private static final int NtpInterval_MAX = 2700;    // [sec] 45 min
    // GTSの更新間隔(秒)。両端を含む時間内からランダム値を取得される。
    private static final int NtpInterval_MIN = 1801;    // [sec] 30 min
    /**
     * Private broadcast sent by reportTimezoneChangedWhileConnected after the link drops;
     * TimezoneChangedReceiver forwards it and onCommand reads its "time-zone-before" extra.
     */
    private static final String ACTION_TIMEZONE_CHANGED_WHILE_CONNECTED = "com.dradania.casiolib.action.TIMEZONE_CHANGED_WHILE_CONNECTED";
    /**
     * Carries a "reason" extra holding an UpdateReason name; used both for
     * requestUpdateTimeCorrectInfo broadcasts and for the alarm PendingIntent, so all update
     * requests share one receiver.
     */
    private static final String ACTION_UPDATE_TIME_CORRECT_INFO = "com.dradania.casiolib.action.UPDATE_TIME_CORRECT_INFO";
    private final GattClientService mGattClientService;
    private final TimeCorrectInfoUpdater mTimeCorrectInfoUpdater;
    /**
     * Obtained once in the constructor; read by the phone state listener to compare the SIM
     * operator against the saved one.
     */
    final TelephonyManager mTelephonyManager;
    // デバイスのタイムゾーン状態(自動/手動)
    boolean mTimezoneAuto = true;
    // 現在のタイムゾーンID
    String mTimezone;
    // 時刻更新処理中
    boolean isProcessingUpdateTimeCorrectInfo = false;
    // 乱数
    private final Random mRandom = new Random();
    // GTS機能の有効・無効
    private boolean mEnabled = false;
    // モバイルネットワークサービスエリアの圏内・圏外
    private boolean mMobileNetworkAreaInside;

    // ブロードキャスト受信リスナ
    private BroadcastReceiver mAirplaneModeChangedReceiver;
    /**
     * Registered only between resume and suspend, like the other receiver fields;
     * unregisterReceiver expects every one of them to be set.
     */
    private BroadcastReceiver mConnectivityChangedReceiver;
    private TimeCorrectInfoUpdateRequestReceiver mUpdateRequestReceiver;
    private BroadcastReceiver mTimeChangedReceiver;
    // タイムゾーン変更
    private BroadcastReceiver mTimezoneChangedReceiver;
    private BroadcastReceiver mBatteryChangedReceiver;

    // GTS補正のテストモード
    private boolean mGlobalTimeSyncTestEnabled;
    /**
     * Battery percentage from 0 to 100, or -1 when unknown; written by the battery receiver and
     * copied into every accuracy record.
     */
    int mBatteryLevel;
    /**
     * 1 while charging, 0 for any other reported status, -1 when the status extra was missing or
     * no battery event has arrived yet.
     */
    int mIsBatteryCharging;

    // 非同期処理用
    private ExecutorService mExecutor;

    /**
     * Created by registerListenPhoneState; unregisterListenPhoneState passes the same instance
     * with LISTEN_NONE to stop its callbacks.
     */
    private PhoneStateListener mPhoneStateListener;

    /**
     * Only stores collaborators; no receivers, timers or tasks start until
     * setGlobalTimeSyncEnabled(true). Seeding from the wall clock makes the sequence of timer
     * delays differ between runs.
     */
    public GTSClock(GattClientService gattClientService) {
        TimeCorrectInfo.getInstance().addFlowLog("Constructor");
        mGattClientService = gattClientService;
        mTelephonyManager = (TelephonyManager) mGattClientService.getSystemService(Context.TELEPHONY_SERVICE);
        mTimeCorrectInfoUpdater = new TimeCorrectInfoUpdater(mGattClientService);
        mRandom.setSeed(System.currentTimeMillis());
    }

    /**
     * Gives the "1"/"0" form used by the boolean CSV columns.
     */
    private static String convertBooleanToString(boolean b) {
        return b ? "1" : "0";
    }

    /**
     * Signed, two decimals: 35.6895 becomes "+35.69" and -0.125 becomes "-0.13"; NaN or infinity,
     * meaning no coordinate, becomes an empty CSV cell.
     */
    private static String convertLngLatToString(double v) {
        return Double.isNaN(v) || Double.isInfinite(v) ? "" : String.format(Locale.ENGLISH, "%+.2f", v);
    }

    /**
     * Maps network to "1", GPS to "2", "fused" to "3" and anything else, null included, to "0";
     * addAccurateTimeLog treats "0" as no location and leaves the location age empty.
     */
    private static String convertLocationProviderToString(@Nullable String provider) {
        String prvdr;
        if (LocationManager.NETWORK_PROVIDER.equals(provider)) {
            prvdr = "1";
        } else if (LocationManager.GPS_PROVIDER.equals(provider)) {
            prvdr = "2";
        } else if ("fused".equals(provider)) {
            prvdr = "3";
        } else {
            prvdr = "0";
        }
        return prvdr;
    }

    /**
     * Negates the stored offset so the text reads as OS time minus GTS, then prints seconds with
     * three decimals. Stored -1500 ms gives "+1.500"; stored 250 gives "-0.250". The sign is added
     * apart from the digits because 250 / 1000 is 0, and printing -0 would drop it. Magnitudes
     * above 99999999 ms print as "99999.999".
     */
    private static String convertOSTimeOffsetToString(long v) {
        v *= -1;
        long nv = Math.abs(v);
        if (nv > 99999999L) return "99999.999";
        // 1秒未満の負値でも符号を失わないように符号を別に付ける
        return String.format(Locale.ENGLISH, "%s%d.%03d", v < 0 ? "-" : "+", nv / 1000, nv % 1000);
    }

    /**
     * 結果コード
     * 1:0:ok
     * 1:1:ntp error
     * 1:2:tz error
     * 1:3:NTPとTZのエラーまとめbit
     */
    private static String convertResultToString(boolean isFailedTzDST, boolean isFailedOffset) {
        String result;
        // A time zone/DST failure adds 2 and an offset failure adds 1, so both failing gives "3"
        // and neither gives "0".
        if (isFailedTzDST) {
            result = isFailedOffset ? "3" : "2";
        } else {
            result = isFailedOffset ? "1" : "0";
        }
        return result;
    }

    /**
     * Codes "1" to "8" follow the declaration order of UpdateReason; every constant has a case, so
     * the "0" default is reached only if a constant is added without a case here.
     */
    private static String convertUpdateReasonToString(@NonNull UpdateReason reason) {
        String rsn;
        switch (reason) {
            case INITIALIZE:
                rsn = "1";
                break;
            case DEMO_MODE:
                rsn = "2";
                break;
            case INTERVAL_TIMER:
                rsn = "3";
                break;
            case NETWORK_OPERATOR_CHANGED:
                rsn = "4";
                break;
            case AIRPLANE_MODE_OFF:
                rsn = "5";
                break;
            case INSIDE_SERVICE_AREA_DETECTED:
                rsn = "6";
                break;
            case DEVICE_TIME_CHANGED:
                rsn = "7";
                break;
            case DEVICE_TIMEZONE_CHANGED:
                rsn = "8";
                break;
            default:
                rsn = "0";
                break;
        }
        return rsn;
    }

    /**
     * GTSの都市情報に基づくローカル日時文字列を取得する
     *
     * @return ローカル日時文字列。都市情報が無い場合はnull
     */
    @Nullable
    private String getLocalTimeString(long time) {
        // Uses the GTS city info, not the device zone: the offset is the city's standard minutes
        // plus its DST difference when the given instant falls in summer time, and the instant is
        // formatted at that fixed offset.
        String localTime = null;
        CityInfo cityInfo = TimeCorrectInfo.getInstance().getCityInfo();
        if (null != cityInfo) {
            int timeZoneMinutes = cityInfo.getTimeZone(null);    // 地方時と標準時の差
            int dstDiffMinutes = cityInfo.getDstDiff(null);
            if (cityInfo.isSummerTime(time, null)) {             // 夏時間
                timeZoneMinutes += dstDiffMinutes;
            }
            // The offset text is hours then absolute minutes, e.g. 330 minutes gives "+5:30" and
            // -210 gives -210 / 60 = -3 and |-210 % 60| = 30, so "-3:30".
            TimeZone tzg = TimeCorrectInfo.getCommonTimeZoneGMT(String.format(Locale.ENGLISH, FORMAT_TIME_ZONE_GMT, timeZoneMinutes / 60, Math.abs(timeZoneMinutes % 60)));
            Calendar tmpLocalCalendarGmt = TimeCorrectInfo.getCommonCalendar(tzg);
            SimpleDateFormat formatGmt = new SimpleDateFormat(FORMAT_LOG_DATE_TIME, Locale.ENGLISH);
            formatGmt.setCalendar(tmpLocalCalendarGmt);
            localTime = formatGmt.format(new Date(time));
        }
        return localTime;
    }

    /**
     * Builds one accuracy record from a finished update's Result and the shared state, stores it
     * in the database for the periodic Firebase upload, then renders the same facts as one CSV
     * line for the upload log list. Nothing is written unless Firebase exists and its
     * accurate_time_collect_enabled flag is true. Both load listeners call it after every
     * completed update, never after a skip.
     */
    final void addAccurateTimeLog(@NonNull Result result) {
        final CasioLib casioLib = CasioLib.getInstance();
        final Firebase firebase = casioLib.getFirebase();
        if (null == firebase || !firebase.getBoolean("accurate_time_collect_enabled")) {
            return;
        }

        String appName = mGattClientService.getApplicationInfo().loadLabel(mGattClientService.getPackageManager()).toString();
        String appVersion = CasioLibUtil.getApplicationVersionName(mGattClientService);
        AccurateTimeCollectLogInfo atcInfo = new AccurateTimeCollectLogInfo();
        atcInfo.mBatteryLevel = mBatteryLevel;
        atcInfo.mIsBatteryCharging = mIsBatteryCharging;
        // Monotonic "now" for the age columns; the location age and the age since the last offset
        // both subtract realtime values returned by Result and TimeCorrectInfo from it.
        long currentRealtimeMillis = SystemClock.elapsedRealtime();
        String localTimeString;
        String gmtTimeOffset;
        {
            // GTS side: local time is taken at the GTS-corrected current time in the zone of the
            // city held by TimeCorrectInfo, with DST added when that instant is in summer time.
            CityInfo cityInfo = TimeCorrectInfo.getInstance().getCityInfo();
            if (null != cityInfo) {
                // ローカルタイム
                int timeZoneMinutes = cityInfo.getTimeZone(null); // 地方時と標準時の差
                int dstDiffMinutes = cityInfo.getDstDiff(null);
                long currentTimeMillis = TimeCorrectInfo.getInstance().currentTimeMillis();
                boolean isSummerTime = cityInfo.isSummerTime(currentTimeMillis, null); // 夏時間
                if (isSummerTime) {
                    timeZoneMinutes += dstDiffMinutes;
                }
                gmtTimeOffset = String.format(Locale.ENGLISH, FORMAT_TIME_ZONE_GMT, timeZoneMinutes / 60, Math.abs(timeZoneMinutes % 60));
                boolean isUseTzLib = result.isUseTzLib();
                TimeZone tzg = TimeCorrectInfo.getCommonTimeZoneGMT(gmtTimeOffset); // タイムゾーンtzgを生成
                Calendar tmpLocalCalendarGmt = TimeCorrectInfo.getCommonCalendar(tzg);  // Calendarを生成
                SimpleDateFormat formatGmt = new SimpleDateFormat(FORMAT_LOG_DATE_TIME, Locale.ENGLISH);
                formatGmt.setCalendar(tmpLocalCalendarGmt);
                localTimeString = formatGmt.format(new Date(currentTimeMillis));
                atcInfo.mGtsCurrentTimeMillis = currentTimeMillis;
                atcInfo.mGtsCurrentTime = localTimeString;
                atcInfo.mIsGtsCurrentSummerTime = isSummerTime ? 1 : 0;
                // The offset text is kept only when the Result says the tz library was used;
                // otherwise the GTS TZ column and the stored mLocDiff are blank, while the local
                // time is still filled.
                if (!isUseTzLib) {
                    gmtTimeOffset = "";
                }
            } else {
                // Without city info both strings are empty and the GTS time fields of the record
                // keep their defaults.
                gmtTimeOffset = "";
                localTimeString = "";
            }
        }
        // Result
        final List<Result.NtpData> ntpList = result.getDataList();
        // Up to four NTP samples are copied below; the count itself is logged in full even if it
        // exceeds four.
        int ntpListNum = ntpList.size();
        int networkLinkSpeed = result.getWiFiLinkSpeed();
        String locationProvider = convertLocationProviderToString(result.getProvider());
        atcInfo.mDeviceBrand = Build.BRAND;
        atcInfo.mDeviceManufacturer = Build.MANUFACTURER;
        atcInfo.mDeviceModel = Build.MODEL;
        atcInfo.mOSVersion = Build.VERSION.RELEASE;
        atcInfo.mAppName = appName;
        atcInfo.mAppVersion = appVersion;
        // Stored as the integer form of the same code string used in the CSV, e.g. INTERVAL_TIMER
        // becomes 3.
        atcInfo.mGtsUpdateReason = Integer.valueOf(convertUpdateReasonToString(result.getUpdateReason()));
        atcInfo.mSimOperator = result.getSimOperator();
        atcInfo.mNetworkType = result.getNetworkType();
        atcInfo.mConnectionType = result.getConnectionType();
        // Link speed is capped at 999 in both the record and the CSV line.
        atcInfo.mWiFiLinkSpeed = Math.min(networkLinkSpeed, 999);
        atcInfo.mIsAutoTime = result.isAutoTime();
        atcInfo.mIsAutoTimeZone = result.isAutoTimeZone();
        // The record's time zone ID stays empty, while the CSV line carries
        // result.getTimeZoneID().
        atcInfo.mTimeZoneID = "";
        CityInfo resultCityInfo;
        {
            // OS現在時刻
            long currentTimeMillis = TimeCorrectInfo.getDeviceCurrentTimeMillis();
            // The record's OS offset uses the zone ID reported in the Result at the device's
            // current time; the CSV column below uses TimeCorrectInfo.getDeviceTimeZone instead.
            // TimeZone.getTimeZone returns GMT for an ID it does not know.
            TimeZone timeZone = TimeZone.getTimeZone(result.getTimeZoneID());
            resultCityInfo = DstWatchStateValuesCreator.getHTCityInfo(timeZone);
            int timeZoneMinutes = resultCityInfo.getTimeZone(null);
            int dstDiffMinutes = resultCityInfo.getDstDiff(null);
            boolean isSummerTime = resultCityInfo.isSummerTime(currentTimeMillis, null);
            if (isSummerTime) {
                timeZoneMinutes += dstDiffMinutes;
            }
            String osTimeOffset = String.format(Locale.ENGLISH, FORMAT_TIME_ZONE_GMT, timeZoneMinutes / 60, Math.abs(timeZoneMinutes % 60));
            atcInfo.mOSDiff = osTimeOffset;
        }
        // The city number comes from the city matched to the Result's zone, not from the GTS city.
        atcInfo.mCityNo = resultCityInfo.getCityNo();
        atcInfo.mLocationProvider = Integer.valueOf(locationProvider);
        // Minutes since the location fix, set only when a provider is known and capped at 9999;
        // e.g. fix at 1,000,000 and now 4,000,000 realtime ms gives 50.
        if (!"0".equals(locationProvider)) {
            atcInfo.mLocPastMinutes = Math.min(TimeUnit.MILLISECONDS.toMinutes(currentRealtimeMillis - result.getLocationRealtime()), 9999L);
        }
        atcInfo.mLocDiff = gmtTimeOffset;
        atcInfo.mGtsUpdateResult = Integer.valueOf(convertResultToString(result.isTzDSTUpdateFailed(), result.isOffsetUpdateFailed()));
        {
            // A stored previous time of 0 means no earlier high-precision offset, and the age is
            // reported as 0; e.g. previous 1,000,000 and now 4,600,000 gives 60 minutes. The
            // record keeps this uncapped, the CSV caps it at 9999.
            long currentRealtimeMillisPrevious = TimeCorrectInfo.getInstance().getOSTimeOffsetRealtimePrevious();
            atcInfo.mOffsetPastMinutes = (0 == currentRealtimeMillisPrevious) ? 0 :
                    TimeUnit.MILLISECONDS.toMinutes(currentRealtimeMillis - currentRealtimeMillisPrevious);
        }
        atcInfo.mNtpDataListNum = ntpListNum;
        // The four blocks copy samples one to four in list order; each round trip is capped at
        // 9999 and the stratum is kept as is, while fields for absent samples keep their defaults.
        if (0 < ntpListNum) {
            long ntp1Rtt = ntpList.get(0).getRoundtrip();
            int ntp1Stratum = ntpList.get(0).getStratum();
            atcInfo.mNtp1Rtt = Math.min(ntp1Rtt, 9999L);
            atcInfo.mNtp1Stratum = ntp1Stratum;
        }
        if (1 < ntpListNum) {
            long ntp2Rtt = ntpList.get(1).getRoundtrip();
            int ntp2Stratum = ntpList.get(1).getStratum();
            atcInfo.mNtp2Rtt = Math.min(ntp2Rtt, 9999L);
            atcInfo.mNtp2Stratum = ntp2Stratum;
        }
        if (2 < ntpListNum) {
            long ntp3Rtt = ntpList.get(2).getRoundtrip();
            int ntp3Stratum = ntpList.get(2).getStratum();
            atcInfo.mNtp3Rtt = Math.min(ntp3Rtt, 9999L);
            atcInfo.mNtp3Stratum = ntp3Stratum;
        }
        if (3 < ntpListNum) {
            long ntp4Rtt = ntpList.get(3).getRoundtrip();
            int ntp4Stratum = ntpList.get(3).getStratum();
            atcInfo.mNtp4Rtt = Math.min(ntp4Rtt, 9999L);
            atcInfo.mNtp4Stratum = ntp4Stratum;
        }
        atcInfo.mHasGpsTime = TimeCorrectInfo.getInstance().hasGpsTime();
        // The stored offset is negated to OS minus GTS and clamped to plus or minus 99999999 ms,
        // e.g. stored -120 becomes 120.
        long gtsOsTimeOffset = TimeCorrectInfo.getInstance().getOSTimeOffset() * -1;    // OSの時間 - GTS補正値
        if (gtsOsTimeOffset > 99999999L) {
            atcInfo.mOSTimeOffset = 99999999L;
        } else {
            atcInfo.mOSTimeOffset = Math.max(-99999999L, gtsOsTimeOffset);
        }

        atcInfo.mCacheLocDiff = result.getDiffCacheLOC();
        final CasioLibDBHelper dbHelper = casioLib.getDBHelper();
        // The database row is what executeCheckLogDb later uploads and deletes; the CSV line below
        // is a separate copy for the upload log list.
        dbHelper.insertAccurateTimeCollectLog(atcInfo);

        // アップロード用ログ(CSV1行)の作成
        //GTS日時(ローカル日時),デバイス(ブランド),メーカ,型,OSバージョン,アプリ名,アプリバージョン,更新理由,通信キャリア,ネットワークタイプ,コネクションタイプ,WiFiリンクスピード,自動時刻,自動TZ,TZ文字列,緯度,経度,位置情報取得方法,位置情報取得からの経過時間(分),OS現在時刻のTZ,GTS現在時刻のTZ,結果コード,前回の高精度NTP補正からの経過時間(分),取得したＮＴＰサンプル数,NTP1rtt,NTP1St,ＮＴＰ2rtt,NTP2St,NTP3rtt,NTP3St,NTP4rtt,NTP4St,GPS時刻を保持しているフラグ,OS時刻からGTS補正を引くとずれになる
        List<String> list = new ArrayList<>();
        // Column order must match the header comment above. The line always has 34 cells, because
        // each missing NTP sample still adds two empty cells, so positions never shift.
        list.add(localTimeString);
        list.add(Build.BRAND);
        list.add(Build.MANUFACTURER);
        list.add(Build.MODEL);
        list.add(Build.VERSION.RELEASE);
        list.add(appName);
        list.add(appVersion);


        list.add(convertUpdateReasonToString(result.getUpdateReason()));

        list.add(result.getSimOperator());
        list.add(String.valueOf(result.getNetworkType()));
        list.add(String.valueOf(result.getConnectionType()));
        list.add(String.valueOf(Math.min(networkLinkSpeed, 999)));
        list.add(convertBooleanToString(result.isAutoTime()));
        list.add(convertBooleanToString(result.isAutoTimeZone()));
        list.add(result.getTimeZoneID());
        list.add(convertLngLatToString(result.getLatitude()));
        list.add(convertLngLatToString(result.getLongitude()));
        list.add(locationProvider);
        // No provider gives an empty age cell, keeping the column count fixed.
        if ("0".equals(locationProvider)) {
            list.add("");
        } else {
            list.add(String.valueOf(Math.min(TimeUnit.MILLISECONDS.toMinutes(currentRealtimeMillis - result.getLocationRealtime()), 9999L)));
        }

        {
            // OS現在時刻
            long currentTimeMillis = TimeCorrectInfo.getDeviceCurrentTimeMillis();
            // The OS TZ column uses the device's current zone and clock, with DST added when the
            // device time is in summer time.
            TimeZone timeZone = TimeCorrectInfo.getDeviceTimeZone();
            CityInfo resultCityInfo1 = DstWatchStateValuesCreator.getHTCityInfo(timeZone);
            int timeZoneMinutes = resultCityInfo1.getTimeZone(null);
            int dstDiffMinutes = resultCityInfo1.getDstDiff(null);
            boolean isSummerTime = resultCityInfo1.isSummerTime(currentTimeMillis, null);    // 夏時間
            if (isSummerTime) {
                timeZoneMinutes += dstDiffMinutes;
            }
            String osTimeOffset = String.format(Locale.ENGLISH, FORMAT_TIME_ZONE_GMT, timeZoneMinutes / 60, Math.abs(timeZoneMinutes % 60));
            list.add(osTimeOffset);
        }
        // GTS TZ column: the offset from the first block, blank when there is no city info or the
        // tz library was not used.
        list.add(gmtTimeOffset);

        list.add(convertResultToString(result.isTzDSTUpdateFailed(), result.isOffsetUpdateFailed()));
        {
            long currentRealtimeMillisPrevious = TimeCorrectInfo.getInstance().getOSTimeOffsetRealtimePrevious();
            long offsetPastMinutes = (0 == currentRealtimeMillisPrevious) ? 0 :
                    TimeUnit.MILLISECONDS.toMinutes(currentRealtimeMillis - currentRealtimeMillisPrevious);
            // Same age as the record's mOffsetPastMinutes, but capped at 9999 for the CSV.
            list.add(String.valueOf(Math.min(offsetPastMinutes, 9999L)));
        }
        list.add(String.valueOf(ntpListNum));
        if (0 < ntpListNum) {
            long ntp1Rtt = ntpList.get(0).getRoundtrip();
            int ntp1Stratum = ntpList.get(0).getStratum();
            list.add(String.valueOf(Math.min(ntp1Rtt, 9999L)));
            list.add(String.valueOf(ntp1Stratum));
        } else {
            list.add("");
            list.add("");
        }
        if (1 < ntpListNum) {
            long ntp2Rtt = ntpList.get(1).getRoundtrip();
            int ntp2Stratum = ntpList.get(1).getStratum();
            list.add(String.valueOf(Math.min(ntp2Rtt, 9999L)));
            list.add(String.valueOf(ntp2Stratum));
        } else {
            list.add("");
            list.add("");
        }
        if (2 < ntpListNum) {
            long ntp3Rtt = ntpList.get(2).getRoundtrip();
            int ntp3Stratum = ntpList.get(2).getStratum();
            list.add(String.valueOf(Math.min(ntp3Rtt, 9999L)));
            list.add(String.valueOf(ntp3Stratum));
        } else {
            list.add("");
            list.add("");
        }
        if (3 < ntpListNum) {
            long ntp4Rtt = ntpList.get(3).getRoundtrip();
            int ntp4Stratum = ntpList.get(3).getStratum();
            list.add(String.valueOf(Math.min(ntp4Rtt, 9999L)));
            list.add(String.valueOf(ntp4Stratum));
        } else {
            list.add("");
            list.add("");
        }
        list.add(convertBooleanToString(TimeCorrectInfo.getInstance().hasGpsTime()));
        list.add(convertOSTimeOffsetToString(TimeCorrectInfo.getInstance().getOSTimeOffset()));

        // CSV文字列として設定する
        StringBuilder sb = new StringBuilder(256);
        // A separator is added before every cell but the first, and a null value still leaves its
        // empty cell. Commas inside values are removed so no value can split into extra columns,
        // e.g. an app name "A, B" becomes "A B".
        for (String l : list) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            if (null != l) {
                sb.append(trimComma(l));
            }
        }
        String accurateTimeLog = sb.toString();
        Log.d(Log.Tag.GTS, "Add AccurateTime log=" + accurateTimeLog);
        // Hands the finished line to TimeCorrectInfo, which keeps the list of upload log lines.
        TimeCorrectInfo.getInstance().addUploadLogList(accurateTimeLog);
    }

    private static String trimComma(@NonNull String s) {
        return s.replace(",", "");
    }

    /**
     * Releases the wake lock that forwardToGattClientService took with startWakefulService. Both
     * listeners call it in onLoad and in onSkipped, so the lock is released whether the update ran
     * or was skipped; a null intent is ignored.
     */
    static void callCompleteWakefulIntent(Intent intent) {
        if (null != intent) {
            String action = intent.getAction();
            String extraAction = intent.getStringExtra("action");
            String extraReason = intent.getStringExtra("reason");
            Log.d(Log.Tag.GTS, "GTSClock.UpdateTimeCorrectInfoOnLoadListener#completeWakefulIntent() action=" + action
                    + " extraAction=" + extraAction + " extraReason=" + extraReason);
            WakefulBroadcastReceiver.completeWakefulIntent(intent);
        }
    }

    /**
     * Cancelling matches an equal PendingIntent, meaning the same action, package and request
     * code; extras take no part in the match, so a fresh one built here finds the armed alarm.
     */
    private void cancelNextTask() {
        AlarmManager am = (AlarmManager) mGattClientService.getSystemService(Context.ALARM_SERVICE);
        am.cancel(createPendingIntent());
    }

    /**
     * The alarm fires a broadcast with reason INTERVAL_TIMER, which
     * TimeCorrectInfoUpdateRequestReceiver forwards to onCommand. FLAG_UPDATE_CURRENT reuses one
     * PendingIntent, so each setNextTask replaces the earlier alarm rather than adding one.
     */
    private PendingIntent createPendingIntent() {
        Intent i = new Intent(ACTION_UPDATE_TIME_CORRECT_INFO);
        i.setPackage(mGattClientService.getPackageName());
        i.putExtra("reason", UpdateReason.INTERVAL_TIMER.name());
        return PendingIntent.getBroadcast(mGattClientService, -1, i, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Prints each CSV cell numbered from 1; String.split drops trailing empty strings, so empty
     * cells at the end of the line are not printed.
     */
    private void dumpAccurateTimeLog(@NonNull String log) {
        String[] items = log.split(",");
        for (int i = 0; i < items.length; ++i) {
            Log.d(Log.Tag.GTS, "" + (i + 1) + ") " + items[i]);
        }
    }

    /**
     * ATS用データの存在チェックと送信実行
     */
    final void executeCheckLogDb() {
        // Uploads stored accuracy records to Firebase when the database helper reports something
        // to send relative to a cutoff; rows are deleted only in the completion callback, so they
        // stay stored if the upload never completes. Does nothing without Firebase.
        final CasioLib casioLib = CasioLib.getInstance();
        final Firebase firebase = casioLib.getFirebase();
        if (null == firebase) {
            return;
        }
        final CasioLibDBHelper dbHelper = casioLib.getDBHelper();
        final long currentTimeMillis = TimeCorrectInfo.getInstance().currentTimeMillis();
        // Cutoff is GTS-corrected now minus accurate_time_collect_send minutes; e.g. 60 minutes
        // moves the cutoff 3,600,000 ms back.
        long timeMargin = currentTimeMillis - TimeUnit.MINUTES.toMillis(firebase.getLong("accurate_time_collect_send"));
        boolean hasAccurateTimeCollectLogToSend = dbHelper.hasAccurateTimeCollectLogToSend(timeMargin);
        if (!hasAccurateTimeCollectLogToSend) {
            return;
        }
        List<AccurateTimeCollectLogInfo> accurateTimeCollectLogList = dbHelper.getAccurateTimeCollectLogList();
        if (accurateTimeCollectLogList.isEmpty()) {
            return;
        }

        final SimpleDateFormat format = new SimpleDateFormat(FORMAT_YYYYMMDD, Locale.ENGLISH);
        // The date key is the UTC day, so at 02:00 in a UTC+9 zone the rows go under the previous
        // date.
        format.setTimeZone(TimeCorrectInfo.getCommonTimeZoneUTC());
        final String date = format.format(TimeCorrectInfo.getCommonDate(currentTimeMillis));
        final AccurateTimeCollectLogValue atsLogValue = new AccurateTimeCollectLogValue();
        for (AccurateTimeCollectLogInfo logInfo : accurateTimeCollectLogList) {
            atsLogValue.AddLog(new AccurateTimeCollectLogItem(logInfo));
        }
        final String atsLogKey = firebase.getAccurateTimeCollectLogKey(date);
        final String message = date + "/" + atsLogKey + ". Num=" + accurateTimeCollectLogList.size();
        TimeCorrectInfo.getInstance().addFlowLog("FB:ATS:Request:" + message);
        Log.d(Log.Tag.FILE, "FB:ATS:Request:" + message);
        // The callback deletes by id exactly the rows in this list; rows inserted after the list
        // was read stay for the next run.
        firebase.putAccurateTimeCollectLog(date, atsLogKey, atsLogValue, accurateTimeCollectLogList.size(), new Runnable() {
            @Override
            public void run() {
                TimeCorrectInfo.getInstance().addFlowLog("FB:ATS:Complete:" + message);
                Log.d(Log.Tag.FILE, "FB:ATS:Complete:" + message);
                for (AccurateTimeCollectLogInfo logInfo : accurateTimeCollectLogList) {
                    dbHelper.deleteAccurateTimeCollectLog(logInfo.mId);
                }
            }
        });
    }

    /**
     * ATS用の古いログを削除する
     */
    final void executeCleanupLogDb() {
        // Deletes records older than GTS-corrected now minus accurate_time_collect_hold minutes;
        // the polling task runs this before sending, so expired rows are never uploaded. Does
        // nothing without Firebase.
        final CasioLibDBHelper dbHelper = CasioLib.getInstance().getDBHelper();
        final Firebase firebase = CasioLib.getInstance().getFirebase();
        if (null == firebase) {
            return;
        }
        final long currentTimeMillis = TimeCorrectInfo.getInstance().currentTimeMillis();
        long timeMargin = currentTimeMillis - TimeUnit.MINUTES.toMillis(firebase.getLong("accurate_time_collect_hold"));
        dbHelper.deleteAccurateTimeCollectLogExpired(timeMargin);
    }

    /**
     * GTSの更新結果をGattClientService経由で通知する。
     *
     * @param isSucceeded 更新が完了した場合はtrue。スキップ等の場合はfalse。
     */
    final void notifyOnGtsUpdated(boolean isSucceeded) {
        // true after onLoad, false after a skip or a demo request while disabled.
        mGattClientService.notifyOnGtsUpdated(isSucceeded);
    }

    /**
     * GTS補正に伴ってTimezoneが自動的に変更された場合に通知する
     */
    final void notifyTimezoneChanged(String before, String after) {
        // The before and after names are only logged; the event itself carries the current GTS
        // city info from TimeCorrectInfo.
        Log.d(Log.Tag.GTS, "notifyTimezoneChanged() tz-before=" + before + ", tz-after=" + after);
        CityInfo cityInfo = TimeCorrectInfo.getInstance().getGtsCityInfo().getCityInfo();
        mGattClientService.notifyOnAppTimeZoneChanged(IOnExtraBleEventListener.ChangeTimeZoneType.CHANGE, cityInfo);
    }

    /**
     * Same event path as notifyTimezoneChanged but with CHANGE_UNKNOWN, used when the Result
     * reports a zone it could not identify.
     */
    final void notifyUnknownTimezone() {
        Log.d(Log.Tag.GTS, "notifyUnknownTimezone() unknown");
        CityInfo cityInfo = TimeCorrectInfo.getInstance().getGtsCityInfo().getCityInfo();
        mGattClientService.notifyOnAppTimeZoneChanged(IOnExtraBleEventListener.ChangeTimeZoneType.CHANGE_UNKNOWN, cityInfo);
    }

    /**
     * 機内モードOFFの検知受信イベント
     *
     * @param intent Intent
     */
    private void onAirplaneModeOff(Intent intent) {
        // The intent goes to the listener, which releases its wake lock when the update finishes
        // or is skipped.
        Log.d(Log.Tag.GTS, "onAirplaneModeOff()");
        final UpdateReason reason = UpdateReason.AIRPLANE_MODE_OFF;
        updateTimeCorrectInfo(reason, new UpdateTimeCorrectInfoOnLoadListener(this, intent, reason));
    }

    /**
     * 機内モードONの検知受信イベント
     *
     * @param intent Intent
     */
    private void onAirplaneModeOn(Intent intent) {
        Log.d(Log.Tag.GTS, "onAirplaneModeOn()");
        // Turning airplane mode on starts no update, so the wake lock is released at once.
        WakefulBroadcastReceiver.completeWakefulIntent(intent);
    }

    /**
     * デバイスの時刻変更イベント
     *
     * @param intent Intent
     */
    private void onDeviceTimeChanged(Intent intent) {
        Log.d(Log.Tag.GTS, "onDeviceTimeChanged()");
        final UpdateReason reason = UpdateReason.DEVICE_TIME_CHANGED;
        updateTimeCorrectInfo(reason, new UpdateTimeCorrectInfoOnLoadListener(this, intent, reason));
    }

    /**
     * デバイスのタイムゾーン変更イベント
     *
     * @param intent         Intent
     * @param isAutoTimeZone 自動タイムゾーンON/OFF
     * @param timezoneBefore 変更前のタイムゾーン
     * @param timezoneAfter  変更後のタイムゾーン
     */
    private void onDeviceTimezoneChanged(Intent intent, boolean isAutoTimeZone, String timezoneBefore, String timezoneAfter) {
        // Uses the time-zone listener, which also updates mTimezone and mTimezoneAuto once the
        // update completes.
        Log.d(Log.Tag.GTS,
                "onDeviceTimezoneChanged()"
                        + " aIsAutoTimeZone=" + isAutoTimeZone
                        + ", aTimezoneBefore=" + timezoneBefore
                        + ", aTimezoneAfter=" + timezoneAfter);
        final UpdateReason reason = UpdateReason.DEVICE_TIMEZONE_CHANGED;
        updateTimeCorrectInfo(reason, new UpdateTimeCorrectInfoByTimezoneChangedOnLoadListener(
                this, intent, reason, isAutoTimeZone, timezoneBefore, timezoneAfter));
    }

    /**
     * サービスエリア圏内判定イベント
     *
     * @param intent Intent
     */
    private void onInsideServiceAreaDetected(Intent intent) {
        Log.d(Log.Tag.GTS, "onInsideServiceAreaDetected()");
        final UpdateReason reason = UpdateReason.INSIDE_SERVICE_AREA_DETECTED;
        updateTimeCorrectInfo(reason, new UpdateTimeCorrectInfoOnLoadListener(this, intent, reason));
    }

    /**
     * サービスエリア圏外判定イベント
     *
     * @param intent Intent
     */
    private void onOutsideServiceAreaDetected(Intent intent) {
        Log.d(Log.Tag.GTS, "onOutsideServiceAreaDetected()");
        // Leaving the service area only marks the flow log; no update starts, so the wake lock is
        // released here.
        TimeCorrectInfo.getInstance().addFlowLog("-----");
        TimeCorrectInfo.getInstance().addFlowLog("(Outside detected)");
        TimeCorrectInfo.getInstance().addFlowLog("-----");
        WakefulBroadcastReceiver.completeWakefulIntent(intent);
    }

    private void registerListenPhoneState() {
        // On each cell info change with a ready SIM, the current operator is compared with the
        // saved one; a difference requests a NETWORK_OPERATOR_CHANGED update and saves the new
        // operator, so the same change triggers only once.
        mPhoneStateListener = new PhoneStateListener() {
            @Override
            public void onCellInfoChanged(List cellInfo) {
                super.onCellInfoChanged(cellInfo);

                Log.d(Log.Tag.GTS, "onCellInfoChanged()");

                int state = mTelephonyManager.getSimState();
                if (state == TelephonyManager.SIM_STATE_READY) {
                    final String nowSimOperator = mTelephonyManager.getSimOperator();
                    final String savedSimOperator = TimeCorrectInfo.getInstance().getSimOperator();
                    Log.d(Log.Tag.GTS, "  nowSimOperator=" + nowSimOperator);
                    Log.d(Log.Tag.GTS, "  savedSimOperator=" + savedSimOperator);
                    if (!TextUtils.equals(nowSimOperator, savedSimOperator)) {
                        requestUpdateTimeCorrectInfo(UpdateReason.NETWORK_OPERATOR_CHANGED);
                        TimeCorrectInfo.getInstance().setSimOperator(nowSimOperator);
                    }
                }
            }


            @Override
            public void onSignalStrengthsChanged(SignalStrength ss) {
                // Signal strength events are subscribed but only passed to the base class.
                super.onSignalStrengthsChanged(ss);
            }

        };
        // Saving the operator now means the first cell info callback does not count the present
        // SIM as a change.
        if (mTelephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
            TimeCorrectInfo.getInstance().setSimOperator(mTelephonyManager.getSimOperator());
        }

        // Without both permissions no listener is registered, so operator changes are not detected
        // at all.
        if (ContextCompat.checkSelfPermission(mGattClientService, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(mGattClientService, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CELL_INFO | PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        }
    }

    private void registerReceiver() {
        // The request receiver is registered before the INITIALIZE request so that broadcast has a
        // receiver; mEnabled is already true here, so the request is actually sent.
        mUpdateRequestReceiver = new TimeCorrectInfoUpdateRequestReceiver();
        mGattClientService.registerReceiver(mUpdateRequestReceiver, new IntentFilter(ACTION_UPDATE_TIME_CORRECT_INFO));
        requestUpdateTimeCorrectInfo(UpdateReason.INITIALIZE);
        mAirplaneModeChangedReceiver = new AirplaneModeChangedReceiver();
        mGattClientService.registerReceiver(mAirplaneModeChangedReceiver, new IntentFilter(Intent.ACTION_AIRPLANE_MODE_CHANGED));
        mTimeChangedReceiver = new TimeChangedReceiver();
        mGattClientService.registerReceiver(mTimeChangedReceiver, new IntentFilter(Intent.ACTION_TIME_CHANGED));

        mTimezoneChangedReceiver = new TimezoneChangedReceiver();
        // The default zone becomes the "before" value onCommand passes when the zone changes while
        // disconnected.
        TimeZone timeZone = TimeZone.getDefault();
        mTimezone = timeZone.getID();
        // Initialize GTS city info by the current time zone
        TimeCorrectInfo.getInstance().addFlowLog("[Init] Set TzDST Tz=" + mTimezone);
        CityInfo cityInfo = DstWatchStateValuesCreator.getHTCityInfo(timeZone);
        // The GTS city info is seeded from the OS zone before the time zone receiver starts
        // listening.
        TimeCorrectInfo.getInstance().setCityInfoByOsTimezoneAtInitialize(cityInfo);   // 初期化時

        // One receiver instance is registered under two filters; the single unregisterReceiver
        // call in unregisterReceiver removes both.
        mGattClientService.registerReceiver(mTimezoneChangedReceiver, new IntentFilter(Intent.ACTION_TIMEZONE_CHANGED));
        mGattClientService.registerReceiver(mTimezoneChangedReceiver, new IntentFilter(ACTION_TIMEZONE_CHANGED_WHILE_CONNECTED));

        // Snapshot of the mobile service area state, so the first connectivity event is compared
        // against the real state rather than the field's default.
        mMobileNetworkAreaInside = ConnectivityChangedReceiver.isMobileNetworkAreaInside(mGattClientService);
        mConnectivityChangedReceiver = new ConnectivityChangedReceiver();
        mGattClientService.registerReceiver(mConnectivityChangedReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        // Converts level and scale to a percentage: level 150 of scale 200 gives 75, while a scale
        // of exactly 100 is used as is. A missing level or scale gives -1, as does a missing
        // status for the charging flag.
        mBatteryChangedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                //  LEVELを取得
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                //  スケール(MAX値)を取得
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

                //  charge status
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);

                //  パーセンテージの設定
                if (level < 0 || scale < 0) {
                    mBatteryLevel = -1;
                } else {
                    if (scale != 100) {
                        mBatteryLevel = (level * 100) / scale;
                    } else {
                        mBatteryLevel = level;
                    }
                }

                if (status < 0) {
                    mIsBatteryCharging = -1;
                } else {
                    mIsBatteryCharging = (status == BatteryManager.BATTERY_STATUS_CHARGING) ? 1 : 0;
                }

            }
        };
        // Reset before registering, so values from an earlier enabled period are not logged if no
        // battery event has arrived yet.
        mBatteryLevel = -1;
        mIsBatteryCharging = -1;
        // Batteryの変化を受け取るためにBroadcastReceiverを設定する
        mGattClientService.registerReceiver(mBatteryChangedReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    private void releaseTimer() {
        cancelNextTask();
    }

    /**
     * Called on disconnect when the zone changed during the connection; sends the zone recorded at
     * connect time as "time-zone-before" (empty if none), so onCommand can run the deferred time
     * zone update now the link is down.
     */
    private void reportTimezoneChangedWhileConnected() {
        Log.d(Log.Tag.GTS, "reportTimezoneChangedWhileConnected()");
        if (mEnabled) {
            Intent intent = new Intent(ACTION_TIMEZONE_CHANGED_WHILE_CONNECTED);
            intent.setPackage(mGattClientService.getPackageName());
            CityInfo cityInfo = TimeCorrectInfo.getInstance().getCityInfoWhileConnected();
            String timezoneBefore = (null == cityInfo || null == cityInfo.getTimeZoneId()) ? "" : cityInfo.getTimeZoneId();
            intent.putExtra("time-zone-before", timezoneBefore);
            mGattClientService.sendBroadcast(intent);
        }
    }

    /**
     * GTS補正更新の要求
     *
     * @param reason 理由
     */
    final void requestUpdateTimeCorrectInfo(UpdateReason reason) {
        // Goes through a broadcast instead of calling updateTimeCorrectInfo directly, so the
        // request returns via the receiver and onCommand with a wake lock and the current
        // connection state. While disabled only DEMO_MODE gets a reply: a false update signal so
        // the demo caller sees an end.
        Log.d(Log.Tag.GTS, "requestUpdateTimeCorrectInfo() aUpdateReason=" + reason);
        if (mEnabled) {
            Intent intent = new Intent(ACTION_UPDATE_TIME_CORRECT_INFO);
            intent.setPackage(mGattClientService.getPackageName());
            intent.putExtra("reason", reason.name());
            mGattClientService.sendBroadcast(intent);
        } else {
            if (reason == UpdateReason.DEMO_MODE) {
                // 終了サインだけ送信する。
                notifyOnGtsUpdated(false);
            }
        }
    }

    private void resetTimeCorrectInfo() {
        boolean manualTimeZone;
        try {
            // Manual when AUTO_TIME_ZONE is 0; if the setting cannot be read the zone is treated
            // as automatic.
            manualTimeZone = 0 == Settings.Global.getInt(mGattClientService.getContentResolver(), Settings.Global.AUTO_TIME_ZONE);
        } catch (Settings.SettingNotFoundException e) {
            Log.e(Log.Tag.GTS, "Failed to get AUTO_TIME_ZONE settings.", e);
            manualTimeZone = false;   // 設定の取得に失敗した場合は自動タイムゾーンとする。
        }
        TimeCorrectInfo.getInstance().reset(manualTimeZone);
    }

    private void resume() {
        Log.d(Log.Tag.GTS, "resume()");
        TimeCorrectInfo.getInstance().setLaunchRealtimeNow();
        // A new executor on each resume, because suspend shuts the previous one down.
        mExecutor = Executors.newSingleThreadExecutor();
        try {
            // On failure mTimezoneAuto keeps its previous value.
            mTimezoneAuto = 1 == Settings.Global.getInt(mGattClientService.getContentResolver(), Settings.Global.AUTO_TIME_ZONE);
        } catch (Settings.SettingNotFoundException e) {
            Log.e(Log.Tag.GTS, "Failed to get AUTO_TIME_ZONE settings.", e);
        }
        registerReceiver();
        registerListenPhoneState();

        // ATSログを定期的に処理するタスクを登録する。
        final CasioLib casioLib = CasioLib.getInstance();
        final Firebase firebase = casioLib.getFirebase();
        if (null != firebase) {
            // Delay and period come from remote config in minutes; any existing "private/gts_log"
            // task is cancelled first so re-enabling does not run two schedules.
            final long firePeriod = TimeUnit.MINUTES.toMillis(firebase.getLong("accurate_time_collect_period"));
            final long delay = TimeUnit.MINUTES.toMillis(firebase.getLong("accurate_time_collect_delay"));

            Log.d(Log.Tag.GTS, "PollingLogDbTask delay=" + delay + ", period=" + firePeriod);
            mGattClientService.cancel("private/gts_log");
            // Each run deletes expired records, uploads when sending is enabled, then fetches
            // remote config, so flag changes apply from the next run; delay and period stay fixed
            // until the next resume.
            mGattClientService.schedule("private/gts_log", new Runnable() {
                @Override
                public void run() {
                    Log.d(Log.Tag.GTS, "PollingLogDbTask run()");
                    final CasioLib casioLib = CasioLib.getInstance();
                    final Firebase firebase = casioLib.getFirebase();
                    if (null == firebase) {
                        return;
                    }
                    // 1.ログ削除
                    executeCleanupLogDb();
                    // 送信ログ有効の判定
                    boolean isSendingEnabled = firebase.getBoolean("accurate_time_collect_enabled");
                    if (isSendingEnabled) {
                        // 2.ログ送信(ATS)
                        executeCheckLogDb();
                    }

                    // 3.Firebase更新
                    firebase.fetchRemoteConfig();
                }
            }, delay, firePeriod);
        }
    }

    /**
     * Arms the next timer-driven update. Example: a 2000 second delay fires at device wall clock
     * now plus 2,000,000 ms.
     */
    private void setNextTask() {
        Log.d(Log.Tag.GTS, "setNextTask()");
        final long delay = getNtpInterval();
        Log.d(Log.Tag.GTS, "  delay=" + delay);
        TimeCorrectInfo.getInstance().addFlowLog("Set Next Timer delay=" + delay);
        AlarmManager am = (AlarmManager) mGattClientService.getSystemService(Context.ALARM_SERVICE);
        // Uses the device clock, not the GTS-corrected time, because RTC_WAKEUP alarms are set in
        // device wall-clock terms.
        long time = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(delay);
        // From KitKat on, set() may be delivered late, so setExact is used there to keep the
        // interval.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            am.set(AlarmManager.RTC_WAKEUP, time, createPendingIntent());
        } else {
            am.setExact(AlarmManager.RTC_WAKEUP, time, createPendingIntent());
        }
    }

    /**
     * Undoes resume: receivers, phone listener, alarm, shared state, executor and the Firebase
     * task. The busy flag is cleared so an update cut off here does not block updates after
     * re-enabling.
     */
    private void suspend() {
        Log.d(Log.Tag.GTS, "suspend()");
        unregisterReceiver();
        unregisterListenPhoneState();

        releaseTimer();
        resetTimeCorrectInfo();
        mExecutor.shutdownNow();
        isProcessingUpdateTimeCorrectInfo = false;

        mGattClientService.cancel("private/gts_log");
    }

    private void unregisterListenPhoneState() {
        mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
    }

    /**
     * Unregisters every receiver registerReceiver created, then resets the battery values so a
     * later enable does not log old readings.
     */
    private void unregisterReceiver() {
        mGattClientService.unregisterReceiver(mUpdateRequestReceiver);
        mGattClientService.unregisterReceiver(mAirplaneModeChangedReceiver);
        mGattClientService.unregisterReceiver(mTimeChangedReceiver);
        mGattClientService.unregisterReceiver(mTimezoneChangedReceiver);
        mGattClientService.unregisterReceiver(mConnectivityChangedReceiver);
        mGattClientService.unregisterReceiver(mBatteryChangedReceiver);
        // BatteryInformationの変数を-1で初期化
        mBatteryLevel = -1;
        mIsBatteryCharging = -1;
    }

    /**
     * Starts one update through TimeCorrectInfoUpdater unless one is already running. The executor
     * check only logs and the request still proceeds. The busy flag is set before requestUpdateAll
     * and cleared by the listener's onLoad; a request that arrives meanwhile goes to onSkipped,
     * which releases its wake lock and signals false. new Handler() binds to the calling thread's
     * Looper.
     */
    private void updateTimeCorrectInfo(UpdateReason reason, TimeCorrectInfoUpdater.IOnLoadListener listener) {
        TimeCorrectInfo.getInstance().addFlowLog("----------");
        if (null == mExecutor || mExecutor.isShutdown() || mExecutor.isTerminated()) {
            // mExecutorはGTS機能の有効化時に生成される。
            Log.e(Log.Tag.GTS, "GTSClock#updateTimeCorrectInfo() Can not use mExecutor");
        }
        if (isProcessingUpdateTimeCorrectInfo) {
            Log.d(Log.Tag.GTS, String.format("updateTimeCorrectInfo(%s) ignored.", reason.getUpdateReason()));
            listener.onSkipped();
        } else {
            Log.d(Log.Tag.GTS, String.format("updateTimeCorrectInfo(%s)", reason.getUpdateReason()));
            TimeCorrectInfo.getInstance().addFlowLog(String.format("Update (%s) Started.", reason.getUpdateReason()));
            isProcessingUpdateTimeCorrectInfo = true;
            mTimeCorrectInfoUpdater.requestUpdateAll(listener, new Handler());
        }
    }

    /**
     * Only the connection state matters to GTS; Bluetooth and advertise changes are ignored.
     */
    @Override
    public void onBluetoothStateChange(int btState) {
        // DO NOTHING.
    }

    @Override
    public void onChangedAdvertiseState(WatchInfo aWatchInfo) {
        // DO NOTHING.
    }

    /**
     * ブロードキャスト受信毎のイベント受信
     * {@link GattClientService} のBLE状態に連動して動作調整を行う。
     *
     * @param intent          受信インテント
     * @param connectionState Gattの接続状態
     */
    public void onCommand(@NonNull Intent intent, GattClientService.ConnectionState connectionState) {
        // Dispatches on the "action" extra, which the forwarding receivers add; update requests
        // have none and fall into the last branch, which reads "reason". Branches that start an
        // update return early so the listener owns the wake lock, and every other path reaches the
        // release at the end.
        String extraAction = intent.getStringExtra("action");
        Log.d(Log.Tag.GTS, "GTSClock.onCommand() extraAction=" + extraAction);
        // With GTS enabled, TimeCorrectInfo takes the new zone at once whatever the connection
        // state; while disconnected an update also runs, while connected the change is only
        // flagged for reportTimezoneChangedWhileConnected.
        if (Intent.ACTION_TIMEZONE_CHANGED.equals(extraAction)) {
            if (mEnabled) {
                // A missing extra counts as automatic.
                boolean aIsAutoTimeZone = intent.getBooleanExtra("isAutoTimeZone", true);
                boolean timeZoneManually = !aIsAutoTimeZone;
                String timezoneAfter;
                TimeZone timeZone;
                // "time-zone" is the platform's extra for the new zone ID; without it the current
                // default zone is used.
                if (intent.hasExtra("time-zone")) {
                    timezoneAfter = intent.getStringExtra("time-zone");
                    timeZone = TimeZone.getTimeZone(timezoneAfter);
                } else {
                    timeZone = TimeZone.getDefault();
                    timezoneAfter = timeZone.getID();
                }
                TimeCorrectInfo.getInstance().addFlowLog("-----");
                TimeCorrectInfo.getInstance().addFlowLog("TimeZone Changed");
                TimeCorrectInfo.getInstance().addFlowLog("check Auto Timezone OFF=" + timeZoneManually);
                TimeCorrectInfo.getInstance().addFlowLog("Set Tz Manually=" + timeZoneManually);
                TimeCorrectInfo.getInstance().setTimeZoneManually(timeZoneManually);
                // A manual zone is stored alone; an automatic one also records the update time.
                if (timeZoneManually) {
                    TimeCorrectInfo.getInstance().addFlowLog("Set Timezone=" + timezoneAfter);
                    TimeCorrectInfo.getInstance().setOSTimeZone(timeZone);
                } else {
                    TimeCorrectInfo.getInstance().addFlowLog("Set Timezone(and tz-upd-time)=" + timezoneAfter);
                    TimeCorrectInfo.getInstance().setOSTimeZoneWithUpdateTime(timeZone);
                }
                TimeCorrectInfo.getInstance().addFlowLog("-----");
                if (connectionState == GattClientService.ConnectionState.DISCONNECTED) {
                    onDeviceTimezoneChanged(intent, aIsAutoTimeZone, mTimezone, timezoneAfter);
                    return;
                } else {
                    TimeCorrectInfo.getInstance().setTimeZoneChangedWhileConnected(true);
                }
            }
        } else if (ACTION_TIMEZONE_CHANGED_WHILE_CONNECTED.equals(extraAction)) {
            if (mEnabled) {
                boolean aIsAutoTimeZone = intent.getBooleanExtra("isAutoTimeZone", true);
                String timezoneBefore;
                if (intent.hasExtra("time-zone-before")) {
                    timezoneBefore = intent.getStringExtra("time-zone-before");
                } else {
                    // reportTimezoneChangedWhileConnected always puts this extra, so its absence
                    // means the intent came from another sender.
                    throw new IllegalArgumentException("No time-zone-before extra");
                }
                // The new zone is the one already stored when the change arrived during the
                // connection.
                String timezoneAfter = TimeCorrectInfo.getInstance().getOSTimeZone().getID();
                TimeCorrectInfo.getInstance().addFlowLog("-----");
                TimeCorrectInfo.getInstance().addFlowLog("TimeZone Changed while connected");
                TimeCorrectInfo.getInstance().addFlowLog(timezoneBefore + " -> " + timezoneAfter);
                TimeCorrectInfo.getInstance().addFlowLog("-----");
                // If the watch reconnected before this broadcast arrived, no update runs; the
                // CONNECTED handler has already cleared the changed flag.
                if (connectionState == GattClientService.ConnectionState.DISCONNECTED) {
                    onDeviceTimezoneChanged(intent, aIsAutoTimeZone, timezoneBefore, timezoneAfter);
                    return;
                }
            }
        } else if (Intent.ACTION_AIRPLANE_MODE_CHANGED.equals(extraAction)) {
            if (mEnabled && connectionState == GattClientService.ConnectionState.DISCONNECTED) {
                // 機内モード検知
                final boolean isOn = intent.getBooleanExtra("state", false);
                if (isOn) {
                    onAirplaneModeOn(intent);
                } else {
                    onAirplaneModeOff(intent);
                }
                return;
            }
        } else if (Intent.ACTION_TIME_CHANGED.equals(extraAction)) {
            if (mEnabled && connectionState == GattClientService.ConnectionState.DISCONNECTED) {
                // 時刻変更検知
                onDeviceTimeChanged(intent);
                return;
            }
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(extraAction)) {
            if (mEnabled && connectionState == GattClientService.ConnectionState.DISCONNECTED) {
                // サービスエリア変更検知
                boolean isInside = intent.getBooleanExtra("isInside", true);
                if (!mMobileNetworkAreaInside && isInside) {
                    onInsideServiceAreaDetected(intent);
                } else if (mMobileNetworkAreaInside && !isInside) {
                    onOutsideServiceAreaDetected(intent);
                }
                mMobileNetworkAreaInside = isInside;
                return;
            }
        } else {
            // Requests from TimeCorrectInfoUpdateRequestReceiver, either from
            // requestUpdateTimeCorrectInfo or the alarm; valueOf throws if the name matches no
            // constant.
            String extraReason = intent.getStringExtra("reason");
            Log.d(Log.Tag.GTS, "  extraReason=" + extraReason);
            UpdateReason reason = UpdateReason.valueOf(extraReason);

            switch (reason) {
                case INITIALIZE:
                case INTERVAL_TIMER:
                    // The update runs only while enabled and disconnected, but setNextTask runs in
                    // every case, so the timer chain continues while connected.
                    if (mEnabled && connectionState == GattClientService.ConnectionState.DISCONNECTED) {
                        updateTimeCorrectInfo(reason, new UpdateTimeCorrectInfoOnLoadListener(this, intent, reason));
                    } else {
                        WakefulBroadcastReceiver.completeWakefulIntent(intent);
                    }
                    setNextTask();
                    break;
                case DEMO_MODE:
                case NETWORK_OPERATOR_CHANGED:
                    // These run whatever the connection state; the timer is cancelled and re-armed
                    // so the next periodic run counts from this update.
                    if (mEnabled) {
                        cancelNextTask();
                        updateTimeCorrectInfo(reason, new UpdateTimeCorrectInfoOnLoadListener(this, intent, reason));
                        setNextTask();
                    } else {
                        WakefulBroadcastReceiver.completeWakefulIntent(intent);
                        if (reason == UpdateReason.DEMO_MODE) {
                            // 終了サインだけ送信する。
                            notifyOnGtsUpdated(false);
                        }
                    }
                    break;
                case AIRPLANE_MODE_OFF:
                case INSIDE_SERVICE_AREA_DETECTED:
                case DEVICE_TIME_CHANGED:
                case DEVICE_TIMEZONE_CHANGED:
                    // 上記は別処理のため、ここに来るのはおかしい
                    throw new IllegalArgumentException("");
                default:
                    break;
            }
            return;
        }
        // Releases the wake lock for every path that started no update.
        WakefulBroadcastReceiver.completeWakefulIntent(intent);
    }

    /**
     * BLE接続状態のイベントを受信する。
     *
     * @param connectionState 各種状態値
     */
    @Override
    public void onConnectionStateChange(IOnConnectionStateChangeListener.ConnectionStateChangeArgs connectionState) {
        Log.d(Log.Tag.GTS, "GTSClock#onConnectionStateChange aConnectionState=" + connectionState.mConnectionState.name());
        // On connect the changed flag is cleared and the GTS city is kept as the "before" zone. On
        // disconnect the report is sent before the snapshot is cleared, because
        // reportTimezoneChangedWhileConnected reads it.
        switch (connectionState.mConnectionState) {
            case CONNECTED:
                TimeCorrectInfo.getInstance().setTimeZoneChangedWhileConnected(false);
                TimeCorrectInfo.GtsCityInfo gtsCityInfo = TimeCorrectInfo.getInstance().getGtsCityInfo();
                TimeCorrectInfo.getInstance().setCityInfoWhileConnected(gtsCityInfo.getCityInfo());
                break;
            case DISCONNECTED:
                if (TimeCorrectInfo.getInstance().isTimeZoneChangedWhileConnected()) {
                    reportTimezoneChangedWhileConnected();
                }
                TimeCorrectInfo.getInstance().setCityInfoWhileConnected(null);
                break;
        }
    }

    /**
     * 【デモ機能】GTS補正の実施要求を行う
     */
    public void requestUpdateTimeCorrectInfoForDemoMode() {
        // Reaches onCommand through a broadcast; while disabled the caller gets only the false end
        // signal.
        requestUpdateTimeCorrectInfo(UpdateReason.DEMO_MODE);
    }

    /**
     * GTS補正機能のON/OFFを設定する
     *
     * @param enable ON：true
     */
    public void setGlobalTimeSyncEnabled(final boolean enable) {
        Log.d(Log.Tag.GTS, "setGlobalTimeSyncEnabled() aEnabled=" + enable);
        TimeCorrectInfo.getInstance().addFlowLog("set Enabled=" + enable);
        // mEnabled is set before resume because resume's INITIALIZE request is sent only while
        // enabled. On disable, suspend runs before the flag clears; a call that does not change
        // the state only logs a warning.
        if (!mEnabled && enable) {
            resetTimeCorrectInfo();
            mEnabled = true;
            resume();
        } else if (mEnabled && !enable) {
            suspend();
            mEnabled = false;
        } else {
            Log.w(Log.Tag.OTHER, "setGlobalTimeSyncEnabled() aEnabled=" + enable + ", but mEnabled=" + mEnabled);
        }
    }

    /**
     * GTS補正機能のテストモード。GTS補正間隔を5分毎とする。
     *
     * @param enable ON:true
     */
    public void setGlobalTimeSyncTestEnabled(boolean enable) {
        // The five-minute interval applies from the next setNextTask; an alarm already armed keeps
        // its delay.
        mGlobalTimeSyncTestEnabled = enable;
        mTimeCorrectInfoUpdater.setGlobalTimeSyncTestEnabled(enable);
    }

    /**
     * 終了時処理
     */
    public void terminate() {
        // Suspends only when enabled, but always closes the updater.
        Log.d(Log.Tag.GTS, "terminate()");
        TimeCorrectInfo.getInstance().addFlowLog("Terminate");
        if (mEnabled) {
            suspend();
            mEnabled = false;
        }
        mTimeCorrectInfoUpdater.close();
    }

    /**
     * 次回GTS更新間隔(秒)の取得
     *
     * @return 30分〜45分 or 5分
     */
    private long getNtpInterval() {
        // Normal mode draws nextInt(900), i.e. 0 to 899, plus 1801, so 1801 to 2700 seconds; e.g.
        // a draw of 199 gives 2000 seconds. Test mode always gives 300.
        long interval;
        if (mGlobalTimeSyncTestEnabled) {
            interval = TimeUnit.MINUTES.toSeconds(5);
        } else {
            interval = NtpInterval_MIN + mRandom.nextInt(NtpInterval_MAX - NtpInterval_MIN + 1);
        }
        return interval;
    }

    /**
     * Listener for time zone updates; keeps the before and after zones and the auto flag as they
     * were when the change was seen.
     */
    static class UpdateTimeCorrectInfoByTimezoneChangedOnLoadListener implements TimeCorrectInfoUpdater.IOnLoadListener {
        private final GTSClock clock;
        private final Intent intent;
        private final UpdateReason updateReason;
        private final boolean timezoneAuto;
        private final String timezoneBefore;
        private final String timezoneAfter;

        public UpdateTimeCorrectInfoByTimezoneChangedOnLoadListener(
                GTSClock clock,
                Intent intent,
                UpdateReason updateReason,
                boolean timezoneAuto,
                String timezoneBefore,
                String timezoneAfter) {
            this.clock = clock;
            this.intent = intent;
            this.updateReason = updateReason;
            this.timezoneAuto = timezoneAuto;
            this.timezoneBefore = timezoneBefore;
            this.timezoneAfter = timezoneAfter;
        }

        @Override
        @NonNull
        public UpdateReason getUpdateReason() {
            return updateReason;
        }

        @Override
        public void onLoad(@NonNull Result result) {
            Log.d(Log.Tag.GTS, "GTSClock.UpdateTimeCorrectInfoByTimezoneChangedOnLoadListener#onLoad()");
            // The busy flag is cleared first, so a request arriving after this point is not
            // skipped.
            clock.isProcessingUpdateTimeCorrectInfo = false;
            callCompleteWakefulIntent(intent);
            boolean isFailedTzDST = TimeCorrectInfo.getInstance().isTzDSTUpdateFailed();
            CityInfo cityInfo = TimeCorrectInfo.getInstance().getCityInfo();
            // Prefers the GTS city's zone; if the tz/DST update failed or there is no city info,
            // the zone from the OS event is used.
            String timezoneNow = (isFailedTzDST || null == cityInfo) ? timezoneAfter : cityInfo.getTimeZoneId();
            if (result.isUnknownTimeZone()) {
                clock.notifyUnknownTimezone();
            } else if (result.isTimezoneChanged()) {
                // The auto flag is copied only when the Result reports a zone change.
                clock.mTimezoneAuto = timezoneAuto;
                clock.notifyTimezoneChanged(timezoneBefore, timezoneNow);
            }
            // Set on every completed update; it becomes the "before" zone for the next change seen
            // while disconnected.
            clock.mTimezone = timezoneNow;

            TimeCorrectInfo.getInstance().addFlowLog(String.format("Update (%s) finished.", updateReason.getUpdateReason()));
            TimeCorrectInfo.getInstance().addFlowLog("----------");

            // ログデータ追加ならびに送信
            clock.addAccurateTimeLog(result);

            // 成功サインを送信する。
            clock.notifyOnGtsUpdated(true);
        }

        @Override
        public void onSkipped() {
            // The busy flag is left set: a skip happens only while another update holds it, and
            // that update's onLoad clears it.
            callCompleteWakefulIntent(intent);
            TimeCorrectInfo.getInstance().addFlowLog(String.format("Update (%s) skipped.", updateReason.getUpdateReason()));
            TimeCorrectInfo.getInstance().addFlowLog("----------");
            // 失敗サインを送信する。
            clock.notifyOnGtsUpdated(false);
        }

    }

    /**
     * Listener for every update reason except a time zone change; it neither tracks nor stores a
     * zone.
     */
    static class UpdateTimeCorrectInfoOnLoadListener implements TimeCorrectInfoUpdater.IOnLoadListener {

        private final GTSClock clock;

        private final Intent intent;

        private final UpdateReason updateReason;

        public UpdateTimeCorrectInfoOnLoadListener(GTSClock clock, Intent intent, UpdateReason updateReason) {
            this.clock = clock;
            this.intent = intent;
            this.updateReason = updateReason;
        }

        @Override
        @NonNull
        public UpdateReason getUpdateReason() {
            return updateReason;
        }

        @Override
        public void onLoad(@NonNull Result result) {
            Log.d(Log.Tag.GTS, "GTSClock.UpdateTimeCorrectInfoOnLoadListener#onLoad()");
            clock.isProcessingUpdateTimeCorrectInfo = false;
            callCompleteWakefulIntent(intent);
            if (result.isUnknownTimeZone()) {
                clock.notifyUnknownTimezone();
            } else if (result.isTimezoneChanged()) {
                // The "before" argument is null here; notifyTimezoneChanged only logs it.
                clock.notifyTimezoneChanged(null // timezoneBefore
                        , TimeCorrectInfo.getInstance().getCityInfo().getTimeZoneId());
            }

            TimeCorrectInfo.getInstance().addFlowLog(String.format("Update (%s) finished.", updateReason.getUpdateReason()));
            TimeCorrectInfo.getInstance().addFlowLog("----------");
            // ログデータ追加ならびに送信
            clock.addAccurateTimeLog(result);

            // 成功サインを送信する。
            clock.notifyOnGtsUpdated(true);
        }

        @Override
        public void onSkipped() {
            callCompleteWakefulIntent(intent);
            TimeCorrectInfo.getInstance().addFlowLog(String.format("Update (%s) skipped.", updateReason.getUpdateReason()));
            TimeCorrectInfo.getInstance().addFlowLog("----------");
            // 失敗サインを送信する。
            clock.notifyOnGtsUpdated(false);
        }

    }

    /**
     * 受信したブロードキャストを GTS_COMMAND として GattClientService へ渡します. 元のアクションは "action" に入れ,
     * 追加情報はそのまま渡します. GattClientService では {@link #onCommand} が受け取ります.
     */
    static void forwardToGattClientService(Context context, Intent intent, boolean withAction) {
        // startWakefulService holds a wake lock until completeWakefulIntent is called for this
        // intent. Extras are copied first, so an original extra named "action" is overwritten when
        // withAction is true.
        Intent commandIntent = new Intent("com.dradania.casiolib.intent.action.GTS_COMMAND");
        commandIntent.setClass(context, GattClientService.class);
        if (intent.getExtras() != null) {
            commandIntent.putExtras(intent.getExtras());
        }
        if (withAction) {
            commandIntent.putExtra("action", intent.getAction());
        }
        WakefulBroadcastReceiver.startWakefulService(context, commandIntent);
    }

    /** GTS補正更新の要求("reason" 付き)を受け取ります. */
    static class TimeCorrectInfoUpdateRequestReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(Log.Tag.GTS, "TimeCorrectInfoUpdateRequestReceiver#onReceive() reason=" + intent.getStringExtra("reason"));
            // No action is added, so onCommand takes the "reason" branch.
            forwardToGattClientService(context, intent, false);
        }
    }

    /** 端末の時刻変更を受け取ります. */
    static class TimeChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(Log.Tag.GTS, "TimeChangedReceiver#onReceive() action=" + intent.getAction());
            // The original action goes into "action" so onCommand picks the time-change branch.
            forwardToGattClientService(context, intent, true);
        }
    }

    /** 端末のタイムゾーン変更と, 接続中のタイムゾーン変更の報告を受け取ります. */
    static class TimezoneChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(Log.Tag.GTS, "TimezoneChangedReceiver#onReceive() action=" + intent.getAction());
            // The auto setting is read when the broadcast arrives, with 1 (automatic) if it is
            // missing; forwarded WHILE_CONNECTED intents do not get it here.
            if (Intent.ACTION_TIMEZONE_CHANGED.equals(intent.getAction())) {
                intent.putExtra("isAutoTimeZone",
                        Settings.Global.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME_ZONE, 1) != 0);
            }
            forwardToGattClientService(context, intent, true);
        }
    }
}
