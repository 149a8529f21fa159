/*
 * Persists the library's settings in one private SharedPreferences file, as static getter and
 * setter pairs that each map one value to a fixed key. Each getter reads the file through
 * getSharedPreferences and supplies its own default when the key is absent. The private getInt
 * helper uses -1 as that default, so for values read through it -1 means unset. Each setter logs
 * the new value and writes it with a synchronous commit on a fresh editor. Doubles are stored as
 * their raw long bits, and some defaults come from the library's singleton config or from
 * resources. deleteAllData wipes the whole file but keeps the privacy setting version.
 */
package com.dradania.casiolib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Criteria;
import android.location.Location;
import android.os.Build;

import com.dradania.casiolib.R;
import com.dradania.casiolib.airdata.AirData;
import com.dradania.casiolib.application.CasioLib;
import com.dradania.casiolib.ble.common.BleConstants;
import com.dradania.casiolib.gts.TimeCorrectInfo;
import com.dradania.casiolib.location.CountryJudgmentServer;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;
import java.util.Set;

/**
 * CasioLibPrefs 設定管理クラス.
 */
public final class CasioLibPrefs {

    /**
     * Name of the single preferences file. Every key below lives in it, and deleteAllData clears
     * all of them at once.
     */
    private static final String FILE_NAME = "CasioLibPrefs";

    /**
     * resetBluetoothApiSettings removes this key and the scan-mode one below, together with the
     * auto-connect and scan-mode keys. After that, each of their getters falls back to its
     * hard-coded or computed default.
     */
    private static final String KEY_ENABLE_AUTO_UPDATE_CONNECT_MODE = "enable_auto_update_connect_mode";
    private static final String KEY_ENABLE_AUTO_UPDATE_SCAN_MODE = "enable_auto_update_scan_mode";

    private static final String KEY_CLEAR_OS_PAIRING = "clear_os_pairing";

    /****Web用****/
    private static final String KEY_AIR_DATA_SERVER_ACCESS_TIME = "air_data_server_access_time";
    /**
     * Like the air-data access time above it, this int is read through getInt, so it comes back as
     * -1 when unset. The last-access and next-access keys that follow are longs whose getters also
     * default to -1L.
     */
    private static final String KEY_CEP_DATA_SERVER_ACCESS_TIME = "cep_data_server_access_time";
    private static final String KEY_AIR_DATA_SERVER_LAST_ACCESS_TIME = "air_data_server_last_access_time";
    private static final String KEY_CEP_DATA_SERVER_LAST_ACCESS_TIME = "cep_data_server_last_access_time";
    private static final String KEY_AIR_DATA_SERVER_NEXT_ACCESS_TIME = "air_data_server_next_access_time";
    /**
     * Int key whose getter returns 20 while nothing has been written.
     */
    private static final String KEY_AIR_DATA_WRITE_CONVOY_DATA_INTERVAL = "air_data_write_convoy_data_interval";
    /**
     * isUseAirDataTestServer ANDs this stored flag with the config's test-server switch. Writing
     * true here therefore has no effect while that switch is off.
     */
    private static final String KEY_AIR_DATA_USE_TEST_SERVER = "air_data_use_test_server";
    private static final String KEY_AIR_DATA_USE_AWS = "air_data_use_AWS";
    /**
     * Failure counter whose getter defaults to 0, not -1, because it reads the file directly
     * instead of going through getInt.
     */
    private static final String KEY_AIR_DATA_SERVER_ACCESS_FAILED_COUNT = "air_data_server_access_failed_count";

    /**
     * The default for this flag comes from the library config, while the CEP flag on the next line
     * defaults to the constant true.
     */
    private static final String KEY_AIR_DATA_AUTO_DOWNLOAD_ENABLED = "air_data_auto_download_enabled";
    private static final String KEY_CEP_DATA_AUTO_DOWNLOAD_ENABLED = "cep_data_auto_download_enabled";
    /****Web用****/

    /****Watch用****/
    private static final String KEY_APP_VERSION = "app_version";
    private static final String KEY_USE_AUTO_CONNECT = "use_auto_connect";
    /**
     * Int scan mode. On platforms below API level 21, getScanMode never reads this key and returns
     * SCAN_MODE_LEGACY instead.
     */
    private static final String KEY_SCAN_MODE = "scan_mode";
    private static final String KEY_NAME_OF_APPLICATION = "name_of_application";
    /**
     * Public, unlike most keys here, so code outside this class can refer to the stored app
     * control name key directly.
     */
    public static final String KEY_APP_CONTROL_NAME = "app_control_name";

    /**
     * Holds the int from AlertLevel.getValue(). getLinkLossAlertLevel maps 0, 1 and 2 back to
     * levels and any other number to the default level.
     */
    private static final String KEY_LINK_LOSS_ALERT = "link_loss_alert";
    /**
     * Public and not read by any named accessor in this class. getInterval and setInterval accept
     * any raw key string, such as this one.
     */
    public static final String KEY_MAIL_INTERVAL = "mail_interval";

    private static final String KEY_INCOMING_CALL_ALERT_NOTIFICATION = "incoming_call_alert_notification";
    private static final String KEY_INCOMING_MAIL_ALERT_NOTIFICATION = "incoming_mail_alert_notification";
    private static final String KEY_MAIL_FILTERING_CONTACTS = "mail_filtering_contacts";

    private static final String KEY_CALENDAR_NOTIFICATION = "calendar_notification";

    private static final String KEY_WATCH_DATA_LOG_AUTO_TRANSMIT_ENABLED = "watch_data_log_auto_transmit_enabled";

    /****Watch用****/

    private static final String KEY_OS_PAIRING_DEVICE_SET = "os_pairing_device_set";

    /***HT City用***/
    private static final String KEY_USE_TEST_LOCATION_FOR_HT_CITY = "use_test_location_for_ht_city";
    /**
     * Both HT City test coordinates are stored as the raw IEEE 754 bits of a double inside a long,
     * because SharedPreferences has no double type.
     */
    private static final String KEY_TEST_LATITUDE_FOR_HT_CITY = "test_latitude_for_ht_city";
    private static final String KEY_TEST_LONGITUDE_FOR_HT_CITY = "test_longitude_for_ht_city";

    /** HT City用の保存位置の保存キー（緯度） */
    private static final String KEY_LATITUDE_FOR_HT_LOCATION_AND_RADIO_INFORMATION = "latitude_for_ht_location_and_radio_information";

    /** HT City用の保存位置の保存キー（経度） */
    private static final String KEY_LONGITUDE_FOR_HT_LOCATION_AND_RADIO_INFORMATION = "longitude_for_ht_location_and_radio_information";

    /** HT City用の位置情報タイムスタンプの保存キー */
    private static final String KEY_TIMESTAMP_FOR_HT_LOCATION_AND_RADIO_INFORMATION = "timestamp_for_ht_location_and_radio_information";
    /***HT City用***/

    /***位置情報・高度設定用***/
    private static final String KEY_LOCATION_AND_HEIGHT_ALTITUDE_REQUIRED = "location_and_height_altitude_required";
    private static final String KEY_LOCATION_AND_HEIGHT_COST_ALLOWED = "location_and_height_cost_allowed";
    /**
     * Holds a Criteria accuracy constant. Both this key and the vertical accuracy key default to
     * Criteria.ACCURACY_HIGH.
     */
    private static final String KEY_LOCATION_AND_HEIGHT_HORIZONTAL_ACCURACY = "location_and_height_horizontal_accuracy";
    /**
     * The horizontal and vertical accuracy filter values are plain ints, and both default to 30.
     */
    private static final String KEY_LOCATION_AND_HEIGHT_HORIZONTAL_ACCURACY_FILTER = "location_and_height_horizontal_accuracy_filter";
    private static final String KEY_LOCATION_AND_HEIGHT_KALMAN_FILTER = "location_and_height_kalman_filter";
    private static final String KEY_LOCATION_AND_HEIGHT_MINIMUM_DISTANCE = "location_and_height_minimum_distance";
    /**
     * Minimum time, time filter and timeout are longs that default to 5000, 5000 and 10000.
     * Minimum distance is an int that defaults to 5.
     */
    private static final String KEY_LOCATION_AND_HEIGHT_MINIMUM_TIME = "location_and_height_minimum_time";
    /**
     * Holds a Criteria power constant, which reads as Criteria.POWER_HIGH when unset.
     */
    private static final String KEY_LOCATION_AND_HEIGHT_POWER_REQUIREMENT = "location_and_height_power_requirement";
    private static final String KEY_LOCATION_AND_HEIGHT_TIME_FILTER = "location_and_height_time_filter";
    private static final String KEY_LOCATION_AND_HEIGHT_TIMEOUT = "location_and_height_timeout";
    private static final String KEY_LOCATION_AND_HEIGHT_VERTICAL_ACCURACY = "location_and_height_vertical_accuracy";
    private static final String KEY_LOCATION_AND_HEIGHT_VERTICAL_ACCURACY_FILTER = "location_and_height_vertical_accuracy_filter";

    private static final String KEY_LOCATION_AND_HEIGHT_USE_TEST_CALCULATES_LOCATION = "location_and_height_use_test_calculates_location";
    private static final String KEY_LOCATION_AND_HEIGHT_USE_TEST_PRESERVATION_LOCATION = "location_and_height_use_test_preservation_location";
    /**
     * The test preservation coordinates use the same double-to-long-bits encoding as the HT City
     * test coordinates. An unset coordinate decodes to 0.0.
     */
    private static final String KEY_LOCATION_AND_HEIGHT_TEST_PRESERVATION_LOCATION_LATITUDE = "location_and_height_test_preservation_location_latitude";
    private static final String KEY_LOCATION_AND_HEIGHT_TEST_PRESERVATION_LOCATION_LONGITUDE = "location_and_height_test_preservation_location_longitude";
    private static final String KEY_LOCATION_AND_HEIGHT_TEST_CALCULATES_LOCATION_AZIMUTH = "location_and_height_test_calculates_location_azimuth";
    private static final String KEY_LOCATION_AND_HEIGHT_TEST_CALCULATES_LOCATION_DISTANCE = "location_and_height_test_calculates_location_distance";

    private static final String KEY_LOCATION_AND_HEIGHT_USE_TEST_CORRECT_ALTITUDE = "location_and_height_use_test_correct_altitude";
    private static final String KEY_LOCATION_AND_HEIGHT_TEST_CORRECT_ALTITUDE = "location_and_height_test_correct_altitude";
    /**
     * Prefix only: the full key appends a device address, giving one auto-correct flag per device.
     * Each flag reads true until it is set or cleared.
     */
    private static final String KEY_LOCATION_AND_HEIGHT_USE_AUTO_CORRECT_ALTITUDE_PREFIX = "location_and_height_use_auto_correct_altitude_";
    /***位置情報・高度設定用***/

    /*** アプリ設定 */
    private static final String KEY_FIRST_TIME_BOOT_DATE = "first_time_boot_date";

    /*** フォンファインダー設定 */
    private static final String KEY_PHONE_FINDER_SOUND_NAME = "phone_finder_sound_name";        //フォンファインダー音種類
    /**
     * Volume is read through getInt, so -1 signals that no volume has been saved yet.
     */
    private static final String KEY_PHONE_FINDER_VOLUME = "phone_finder_volume";            //フォンファインダー音量

    private static final String KEY_STOPWATCH_UNIT = "stopwatch_unit";

    /*** Country Type Setting*/
    private static final String KEY_TEST_COUNTRY_CODE = "key_test_country_code";
    private static final String KEY_USE_TEST_COUNTRY_CODE = "key_use_test_country_code";
    private static final String KEY_APP_INFO_APP_ID = "app_info_app_id";
    private static final String KEY_CLEAR_APP_PAIRING = "clear_app_pairing";
    /**
     * Defaults to true, while the test-mode flag on the next line defaults to false.
     */
    private static final String KEY_GLOBAL_TIME_SYNC_ENABLED = "global_time_sync_enabled";
    private static final String KEY_GLOBAL_TIME_SYNC_TEST_ENABLED = "global_time_sync_test_enabled";
    /**
     * The one value that deleteAllData writes back after clearing the file. It reads as -1 when
     * nothing has been stored.
     */
    private static final String KEY_PRIVACY_SETTING_VERSION = "privacy_setting_version";
    private static final String KEY_PRIVACY_SETTING_ANSWERED = "privacy_setting_answered";
    /**
     * The mandatory flag and the two option flags below take their default from the caller rather
     * than from a constant.
     */
    private static final String KEY_PRIVACY_SETTING_MANDATORY = "privacy_setting_mandatory";
    private static final String KEY_PRIVACY_SETTING_OPTION_ADOBE_ANALYTICS = "privacy_setting_option_adobe_analytics";
    private static final String KEY_PRIVACY_SETTING_OPTION_GOOGLE_ANALYTICS = "privacy_setting_option_google_analytics";
    /** Prefix of the key that gives the address ("host" or "host:port") of a server the library names. */
    private static final String KEY_SERVER_ADDRESS_PREFIX = "server_address_";

    /**
     * スキャンモード Legacy.
     * Build.VERSION.SDK_INT < 21の場合に使用する。
     */
    public static final int SCAN_MODE_LEGACY = -2;

    /**
     * getLinkLossAlertLevel uses this for any stored value other than 0, 1 or 2. That includes the
     * -1 that getInt returns when the key is absent.
     */
    private static final BleConstants.AlertLevel DEFAULT_LINK_LOSS_ALERT = BleConstants.AlertLevel.MILD_ALERT;

    /**
     * Never instantiated: every member is static and takes the Context it needs.
     */
    private CasioLibPrefs() {
    }

    /**
     * 大気観測系 Webサーバアクセス時間（分に変換後）の取得
     *
     * @param context コンテキスト
     * @return 時間 未設定の場合 -1
     */
    public static int getAirDataServerAccessTime(Context context) {
        // A missing key yields -1 through getInt, so callers can tell an unset time apart from a
        // stored 0.
        return getInt(context, KEY_AIR_DATA_SERVER_ACCESS_TIME);
    }

    /**
     * 防災系 Webサーバアクセス時間（分に変換後）の取得
     *
     * @param context コンテキスト
     * @return 時間 未設定の場合 -1
     */
    public static int getCEPDataServerAccessTime(Context context) {
        return getInt(context, KEY_CEP_DATA_SERVER_ACCESS_TIME);
    }

    /**
     * 防災系 Webサーバアクセス定期実行前回時間
     *
     * @param context コンテキスト
     * @return 時間 未設定の場合 -1L
     */
    public static long getCEPDataServerLastAccessTime(Context context) {
        // Reads the long directly with -1L as the default. Whatever setCEPDataServerLastAccessTime
        // wrote is returned unchanged.
        return getSharedPreferences(context).getLong(KEY_CEP_DATA_SERVER_LAST_ACCESS_TIME, -1L);
    }

    /**
     * データ書き込みタイミングを読み込み
     *
     * @param context コンテキスト
     * @return 時間 未設定の場合 20
     */
    public static int getAirDataWriteConvoyDataInterval(Context context) {
        // The default of 20 applies only while the key is absent. Once written, any int is
        // returned as stored, including 0 or a negative number.
        return getSharedPreferences(context).getInt(KEY_AIR_DATA_WRITE_CONVOY_DATA_INTERVAL,
                20);
    }

    /**
     * データ書き込みタイミングを保存
     *
     * @param context  コンテキスト
     * @param interval 時間
     */
    public static void setAirDataWriteConvoyDataInterval(Context context, int interval) {
        Log.d(Log.Tag.FILE, "setAirDataWriteConvoyDataInterval interval=" + interval);
        SharedPreferences.Editor editor = getEditor(context);
        editor.putInt(KEY_AIR_DATA_WRITE_CONVOY_DATA_INTERVAL, interval);
        // commit writes to storage synchronously before returning, so a getter called right
        // afterwards sees the new value. Its boolean result is not used here, and every setter in
        // this class follows the same pattern.
        editor.commit();
    }

    /**
     * 大気観測 Webサーバアクセス前回時間<BR>
     * 未設定の場合 デフォルト値
     *
     * @param context コンテキスト
     * @return 時間 未設定の場合 -1L
     */
    public static long getAirDataServerLastAccessTime(Context context) {
        // Same -1L default as the CEP counterpart. The air-data last-access and next-access times
        // are separate keys written by separate setters.
        return getSharedPreferences(context).getLong(KEY_AIR_DATA_SERVER_LAST_ACCESS_TIME, -1L);

    }

    /**
     * 大気観測 Webサーバアクセス定期実行次回時間
     *
     * @param context コンテキスト
     * @return 時間 未設定の場合 -1L
     */
    public static long getAirDataServerNextAccessTime(Context context) {
        // Returns -1L until setAirDataServerNextAccessTime has run at least once.
        return getSharedPreferences(context).getLong(KEY_AIR_DATA_SERVER_NEXT_ACCESS_TIME, -1L);
    }

    /**
     * 大気観測 Webサーバアクセス前回時間の保存
     *
     * @param context コンテキスト
     * @param time    時間
     */
    public static void setAirDataServerLastAccessTime(Context context, long time) {
        Log.d(Log.Tag.FILE, "setAirDataServerLastAccessTime time=" + time);
        SharedPreferences.Editor editor = getEditor(context);
        editor.putLong(KEY_AIR_DATA_SERVER_LAST_ACCESS_TIME, time);
        editor.commit();
    }

    /**
     * 防災系 Webサーバアクセス前回時間の保存
     *
     * @param context コンテキスト
     * @param time    時間
     */
    public static void setCEPDataServerLastAccessTime(Context context, long time) {
        Log.d(Log.Tag.FILE, "setCEPDataServerLastAccessTime time=" + time);
        SharedPreferences.Editor editor = getEditor(context);
        editor.putLong(KEY_CEP_DATA_SERVER_LAST_ACCESS_TIME, time);
        editor.commit();
    }

    /**
     * 大気観測 Webサーバアクセス次回時間の保存
     *
     * @param context コンテキスト
     * @param time    時間
     */
    public static void setAirDataServerNextAccessTime(Context context, long time) {
        Log.d(Log.Tag.FILE, "setAirDataServerNextAccessTime time=" + time);
        SharedPreferences.Editor editor = getEditor(context);
        editor.putLong(KEY_AIR_DATA_SERVER_NEXT_ACCESS_TIME, time);
        editor.commit();
    }

    /**
     * 大気観測 Webサーバアクセス時間の保存
     *
     * @param context コンテキスト
     * @param time    時間（分に変換後）
     */
    public static void setAirDataServerAccessTime(Context context, int time) {
        Log.d(Log.Tag.FILE, "setAirDataServerAccessTime time=" + time);
        // Routed through putInt, which opens its own editor and commits.
        putInt(context, KEY_AIR_DATA_SERVER_ACCESS_TIME, time);
    }

    /**
     * 防災系 Webサーバアクセス時間の保存
     *
     * @param context コンテキスト
     * @param time    時間（分に変換後）
     */
    public static void setCEPDataServerAccessTime(Context context, int time) {
        Log.d(Log.Tag.FILE, "setCEPDataServerAccessTime time=" + time);
        putInt(context, KEY_CEP_DATA_SERVER_ACCESS_TIME, time);
    }

    /**
     * 大気観測系 アクセス失敗回数の取得
     *
     * @param context コンテキスト
     * @return 失敗回数 未設定の場合 0
     */
    public static int getAirDataServerAccessFailedCount(Context context) {
        // Reads directly with a default of 0, so a fresh install starts counting failures from
        // zero.
        return getSharedPreferences(context).getInt(KEY_AIR_DATA_SERVER_ACCESS_FAILED_COUNT, 0);
    }

    /**
     * 大気観測系 アクセス失敗回数の保存<BR>
     *
     * @param context コンテキスト
     * @param count   失敗回数
     */
    public static void setAirDataServerAccessFailedCount(Context context, int count) {
        Log.d(Log.Tag.FILE, "setAirDataServerAccessFailedCount count=" + count);
        putInt(context, KEY_AIR_DATA_SERVER_ACCESS_FAILED_COUNT, count);
    }

    /**
     * Returns true only when the config's test-server switch is on and the stored flag is true.
     * When the flag is unset, the config's default stands in for it. With the switch off, &&
     * short-circuits and the file is not read at all. Examples: switch off and stored true gives
     * false; switch on, nothing stored and a config default of true gives true.
     */
    public static boolean isUseAirDataTestServer(Context context) {
        /*
         * 設定でテストサーバが有効な場合のみ利用可能
         */
        return CasioLib.getInstance().getConfig().mEnableTestAirDataServer && getSharedPreferences(
                context).getBoolean(KEY_AIR_DATA_USE_TEST_SERVER, CasioLib.getInstance().getConfig().mUseTestAirDataServerDefault);
    }

    /**
     * Writes only the stored flag. isUseAirDataTestServer still ignores it while the config switch
     * is off.
     */
    public static void setUseAirDataTestServer(Context context, boolean isAirDataUseTestServer) {
        Log.d(Log.Tag.FILE, "setUseAirDataTestServer use=" + isAirDataUseTestServer);
        SharedPreferences.Editor editor = getEditor(context);
        editor.putBoolean(KEY_AIR_DATA_USE_TEST_SERVER, isAirDataUseTestServer);
        editor.commit();
    }

    public static boolean isUseAirDataAWSServer(Context context) {
        // A stored flag wins when present; otherwise the config's default for this server choice
        // decides.
        return getSharedPreferences(context).getBoolean(KEY_AIR_DATA_USE_AWS,
                CasioLib.getInstance().getConfig().mUseAirDataServerDefaultAWS);
    }

    public static void setUseAirDataAWSServer(Context context, boolean isAirDataUseAWSServer) {
        Log.d(Log.Tag.FILE, "setUseAirDataAWSServer use=" + isAirDataUseAWSServer);
        SharedPreferences.Editor editor = getEditor(context);
        editor.putBoolean(KEY_AIR_DATA_USE_AWS, isAirDataUseAWSServer);
        editor.commit();
    }

    /**
     * 大気観測系 自動DLフラグの取得
     *
     * @param context コンテキスト
     * @return 自動DLフラグ
     */
    public static boolean isAirDataAutoDownloadEnabled(Context context) {
        // The default comes from the library config, so the unset value can differ between apps
        // built on this library.
        return getSharedPreferences(context).getBoolean(KEY_AIR_DATA_AUTO_DOWNLOAD_ENABLED,
                CasioLib.getInstance().getConfig().mEnableAutoAirDataDownloadDefault);
    }

    /**
     * 大気観測系 自動DLフラグの保存<BR>
     *
     * @param context              コンテキスト
     * @param isAutoDownloadEnable 自動DLフラグ
     */
    public static void setAirDataAutoDownloadEnabled(Context context,
                                                     boolean isAutoDownloadEnable) {
        Log.d(Log.Tag.FILE, "setAirDataAutoDownloadEnabled enabled=" + isAutoDownloadEnable);
        SharedPreferences.Editor editor = getEditor(context);
        editor.putBoolean(KEY_AIR_DATA_AUTO_DOWNLOAD_ENABLED, isAutoDownloadEnable);
        editor.commit();
    }

    /*** Country type relatedfunctions*/
    /**
     * Test Mode Use (Limited to Debug purpose).<BR>
     *
     * @param context コンテキスト
     * @return Whether the test country code is used
     */
    public static boolean isUseTestCountryCode(Context context) {
        // Defaults to false. This flag is independent of the stored test code: clearing it leaves
        // that code in place.
        return getSharedPreferences(context).getBoolean(KEY_USE_TEST_COUNTRY_CODE, false);
    }

    /**
     * Test Mode Use (Limited to Debug purpose).<BR>
     *
     * @param context コンテキスト
     * @param useCode Whether to use this or normal test method
     */
    public static void setUseTestCountryCode(Context context, boolean useCode) {
        Log.d(Log.Tag.FILE, "setUseTestCountryCode use=" + useCode);
        SharedPreferences.Editor editor = getEditor(context);
        editor.putBoolean(KEY_USE_TEST_COUNTRY_CODE, useCode);
        editor.commit();
    }

    /**
     * Test Mode Use (Limited to Debug purpose).<BR>
     *
     * @param context コンテキスト
     * @return Country type for testing purpose, UNKNOWN if not set
     */
    public static CountryJudgmentServer.CountryType getTestCountryCode(Context context) {
        // A null string means no code has been saved. It is passed on to the lookup with UNKNOWN
        // as the fallback.
        String countryCode = getSharedPreferences(context).getString(KEY_TEST_COUNTRY_CODE, null);
        return CountryJudgmentServer.CountryType.getCountryTypeFromCountryCode(countryCode, CountryJudgmentServer.CountryType.UNKNOWN);
    }

    /**
     * Test Mode Use (Limited to Debug purpose).<BR>
     *
     * @param context     コンテキスト
     * @param countryType Country type for testing purpose
     */
    public static void setTestCountryCode(Context context, CountryJudgmentServer.CountryType countryType) {
        // countryType must be non-null, because getCountryCode is called on it, first in this log
        // line. The country code string is stored rather than the enum, and getTestCountryCode
        // maps it back.
        Log.d(Log.Tag.FILE, "setTestCountryCode code=" + countryType.getCountryCode());
        SharedPreferences.Editor editor = getEditor(context);
        editor.putString(KEY_TEST_COUNTRY_CODE, countryType.getCountryCode());
        editor.commit();
    }

    /*** Country type relatedfunctions*/

    /**
     * Global Time Synchronization Enabled (Read from SharedPreferences).<BR>
     *
     * @param context コンテキスト
     * @return Whether the global time sync is enabled
     */
    public static boolean isGlobalTimeSyncEnabled(Context context) {
        // Defaults to true, so time sync is treated as enabled until it is explicitly turned off.
        return getSharedPreferences(context).getBoolean(KEY_GLOBAL_TIME_SYNC_ENABLED, true);
    }

    /**
     * Global Time Synchronization Enabled (Write to SharedPreferences).<BR>
     *
     * @param context     コンテキスト
     * @param isTimeSyncEnabled Whether the global time sync is enabled
     */
    public static void setGlobalTimeSyncEnabled(Context context, boolean isTimeSyncEnabled) {
        Log.d(Log.Tag.FILE, "setGlobalTimeSyncEnabled enabled=" + isTimeSyncEnabled);
        SharedPreferences.Editor editor = getEditor(context);
        editor.putBoolean(KEY_GLOBAL_TIME_SYNC_ENABLED, isTimeSyncEnabled);
        editor.commit();
    }

    /**
     * Global Time Synchronization Enabled TEST MODE (Read from SharedPreferences).<BR>
     *
     * @param context コンテキスト
     * @return Whether the global time sync is in test mode
     */
    public static boolean isGlobalTimeSyncTestEnabled(Context context) {
        return getSharedPreferences(context).getBoolean(KEY_GLOBAL_TIME_SYNC_TEST_ENABLED, false);
    }

    /**
     * Global Time Synchronization Enabled TEST MODE (Write to SharedPreferences).<BR>
     *
     * @param context コンテキスト
     * @param isTimeSyncTest Whether the global time sync is in test mode
     */
    public static void setGlobalTimeSyncTestEnabled(Context context, boolean isTimeSyncTest) {
        Log.d(Log.Tag.FILE, "setGlobalTimeSyncTestEnabled enabled=" + isTimeSyncTest);
        SharedPreferences.Editor editor = getEditor(context);
        editor.putBoolean(KEY_GLOBAL_TIME_SYNC_TEST_ENABLED, isTimeSyncTest);
        editor.commit();
    }

    /**
     * Get Privacy Setting Version.<BR>
     *
     * @param context コンテキスト
     * @return Privacy Setting Version, -1 if not set
     */
    public static int getPrivacySettingVersion(Context context) {
        // Read through getInt, so it is -1 before any version has been stored. This is the only
        // value that deleteAllData preserves.
        return getInt(context, KEY_PRIVACY_SETTING_VERSION);
    }

    /**
     * Set Privacy Setting Version.<BR>
     *
     * @param context コンテキスト
     * @param version Privacy Setting Version
     */
    public static void setPrivacySettingVersion(Context context, int version) {
        Log.d(Log.Tag.FILE, "setPrivacySettingVersion version=" + version);
        putInt(context, KEY_PRIVACY_SETTING_VERSION, version);
    }

    /**
     * Get Privacy Setting Answered.<BR>
     *
     * @param context コンテキスト
     * @return Whether the user answered the privacy settings
     */
    public static boolean isPrivacySettingAnswered(Context context) {
        // Defaults to false, so a new install reads as not yet answered.
        boolean isAnswered = getBoolean(context, KEY_PRIVACY_SETTING_ANSWERED, false);
        return isAnswered;
    }

    /**
     * Set Privacy Setting Answered.<BR>
     *
     * @param context  コンテキスト
     * @param answered Whether the user answered the privacy settings
     */
    public static void setPrivacySettingAnswered(Context context, boolean answered) {
        Log.d(Log.Tag.FILE, "setPrivacySettingAnswered answered=" + answered);
        putBoolean(context, KEY_PRIVACY_SETTING_ANSWERED, answered);
    }

    /**
     * Get Privacy Setting Mandatory Flag.<BR>
     *
     * @param context      コンテキスト
     * @param defaultValue Default value for mandatory
     * @return Mandatory flag
     */
    public static boolean isEnablePrivacySettingMandatory(Context context, boolean defaultValue) {
        // The caller's defaultValue is returned only while the key is absent. Once any value has
        // been written, that value overrides the argument.
        return getBoolean(context, KEY_PRIVACY_SETTING_MANDATORY, defaultValue);
    }

    /**
     * Set Privacy Setting Mandatory Flag.<BR>
     *
     * @param context   コンテキスト
     * @param isMandatory Whether the privacy setting option is mandatory or not
     */
    public static void setEnablePrivacySettingMandatory(Context context, boolean isMandatory) {
        Log.d(Log.Tag.FILE, "setEnablePrivacySettingMandatory enable=" + isMandatory);
        putBoolean(context, KEY_PRIVACY_SETTING_MANDATORY, isMandatory);
    }

    /**
     * Get Privacy Setting Adobe Analytics Flag.<BR>
     *
     * @param context      コンテキスト
     * @param defaultValue Default value for option Adobe Analytics
     * @return Adobe Analytics flag
     */
    public static boolean isEnablePrivacySettingOptionAdobeAnalytics(Context context, boolean defaultValue) {
        // Same pattern as the mandatory flag: the caller-supplied default applies until a value is
        // stored.
        return getBoolean(context, KEY_PRIVACY_SETTING_OPTION_ADOBE_ANALYTICS, defaultValue);
    }

    /**
     * Set Privacy Setting Adobe Analytics Flag.<BR>
     *
     * @param context コンテキスト
     * @param enable  Switch settings for Option Adobe Analytics
     */
    public static void setEnablePrivacySettingOptionAdobeAnalytics(Context context, boolean enable) {
        Log.d(Log.Tag.FILE, "setEnablePrivacySettingOptionAdobeAnalytics enable=" + enable);
        putBoolean(context, KEY_PRIVACY_SETTING_OPTION_ADOBE_ANALYTICS, enable);
    }

    /**
     * Get Privacy Setting Google Analytics Flag.<BR>
     *
     * @param context      コンテキスト
     * @param defaultValue Default value for option Google Analytics
     * @return Google Analytics flag
     */
    public static boolean isEnablePrivacySettingOptionGoogleAnalytics(Context context, boolean defaultValue) {
        return getBoolean(context, KEY_PRIVACY_SETTING_OPTION_GOOGLE_ANALYTICS, defaultValue);
    }

    /**
     * Set Privacy Setting Google Analytics Flag.<BR>
     *
     * @param context コンテキスト
     * @param enable  Switch settings for Option Google Analytics
     */
    public static void setEnablePrivacySettingOptionGoogleAnalytics(Context context, boolean enable) {
        Log.d(Log.Tag.FILE, "setEnablePrivacySettingOptionGoogleAnalytics enable=" + enable);
        putBoolean(context, KEY_PRIVACY_SETTING_OPTION_GOOGLE_ANALYTICS, enable);
    }

    /**
     * 防災系 自動DLフラグの取得
     *
     * @param context コンテキスト
     * @return 自動DLフラグ
     */
    public static boolean isCEPDataAutoDownloadEnabled(Context context) {
        // Unlike the air-data flag, the default here is the constant true rather than a config
        // value.
        return getSharedPreferences(context).getBoolean(KEY_CEP_DATA_AUTO_DOWNLOAD_ENABLED, true);
    }

    /**
     * 防災系 自動DLフラグの保存<BR>
     *
     * @param context              コンテキスト
     * @param isAutoDownloadEnable 自動DLフラグ
     */
    public static void setCEPDataAutoDownloadEnabled(Context context,
                                                     boolean isAutoDownloadEnable) {
        Log.d(Log.Tag.FILE, "setCEPDataAutoDownloadEnabled enabled=" + isAutoDownloadEnable);
        SharedPreferences.Editor editor = getEditor(context);
        editor.putBoolean(KEY_CEP_DATA_AUTO_DOWNLOAD_ENABLED, isAutoDownloadEnable);
        editor.commit();
    }

    /**
     * 新規インストールもしくはアプデ時<BR>
     *
     * @param context コンテキスト
     * @return 新規インストールもしくはアプデ時:true
     */
    public static boolean isNewAppVersion(Context context) {
        // Returns true when the stored version name differs from the current one, and saves the
        // current name as a side effect. That includes the first run, when no name is stored. So
        // only the first call after an install or update sees true; a second call within the same
        // version returns false.
        boolean isNewAppVersion = false;

        String appVersion = CasioLibUtil.getApplicationVersionName(context);
        String appVersionPrefs = getSharedPreferences(context).getString(KEY_APP_VERSION, null);
        // The current version is the receiver of equals, so a null stored value simply compares as
        // unequal.
        if (!appVersion.equals(appVersionPrefs)) {
            isNewAppVersion = true;
            // The name is saved before returning, which is what makes later calls return false.
            setAppVersion(context, appVersion);
        }
        return isNewAppVersion;
    }

    /**
     * 新規インストールもしくはアプデ時のアプリバージョンを保持
     *
     * @param context コンテキスト
     * @param version アプリバージョン
     */
    private static void setAppVersion(Context context, String version) {
        Log.d(Log.Tag.FILE, "setAppVersion version=" + version);
        SharedPreferences.Editor editor = getEditor(context);
        editor.putString(KEY_APP_VERSION, version);
        editor.commit();
    }

    /**
     * OSペアリング済み端末情報の取得
     *
     * @param context コンテキスト
     * @return OSペアリング済み端末情報
     */
    public static Set getOsPairingDeviceSet(Context context) {
        // Returns an empty set when unset. Under the SharedPreferences contract, the returned set
        // must not be modified. Copy it before changing it, and pass the copy to
        // setOsPairingDeviceSet.
        return getSharedPreferences(context).getStringSet(KEY_OS_PAIRING_DEVICE_SET,
                Collections.emptySet());
    }

    /**
     * OSペアリング端末情報の登録
     *
     * @param context コンテキスト
     * @param devices OSペアリング済み端末情報
     */
    public static void setOsPairingDeviceSet(Context context, Set devices) {
        Log.d(Log.Tag.FILE, "setOsPairingDeviceSet devices=" + devices);
        SharedPreferences.Editor editor = getEditor(context);
        // Replaces the previously stored set entirely rather than merging with it.
        editor.putStringSet(KEY_OS_PAIRING_DEVICE_SET, devices);
        editor.commit();
    }

    /*
     * 位置情報・高度設定
     */
    public static boolean getLocationAndHeightAltitudeRequired(Context context) {
        // Each location and height getter below reads one key with a hard-coded default. Altitude
        // required defaults to true.
        return getSharedPreferences(context).getBoolean(KEY_LOCATION_AND_HEIGHT_ALTITUDE_REQUIRED,
                true);
    }

    public static void setLocationAndHeightAltitudeRequired(Context context,
                                                                          boolean altitudeRequired) {
        Log.d(Log.Tag.FILE, "setLocationAndHeightAltitudeRequired required=" + altitudeRequired);
        SharedPreferences.Editor editor = getEditor(context);
        editor.putBoolean(KEY_LOCATION_AND_HEIGHT_ALTITUDE_REQUIRED, altitudeRequired);
        editor.commit();
    }

    public static boolean getLocationAndHeightCostAllowed(Context context) {
        return getSharedPreferences(context).getBoolean(KEY_LOCATION_AND_HEIGHT_COST_ALLOWED, true);
    }

    public static void setLocationAndHeightCostAllowed(Context context, boolean costAllowed) {
        Log.d(Log.Tag.FILE, "setLocationAndHeightCostAllowed required=" + costAllowed);
        SharedPreferences.Editor editor = getEditor(context);
        editor.putBoolean(KEY_LOCATION_AND_HEIGHT_COST_ALLOWED, costAllowed);
        editor.commit();
    }

    public static int getLocationAndHeightHorizontalAccuracy(Context context) {
        // Reads as Criteria.ACCURACY_HIGH when unset. Any int written by the setter is returned as
        // is, without a range check.
        return getSharedPreferences(context).getInt(KEY_LOCATION_AND_HEIGHT_HORIZONTAL_ACCURACY, Criteria.ACCURACY_HIGH);
    }

    public static void setLocationAndHeightHorizontalAccuracy(Context context, int accuracy) {
        Log.d(Log.Tag.FILE, "setLocationAndHeightHorizontalAccuracy accuracy=" + accuracy);
        SharedPreferences.Editor editor = getEditor(context);
        editor.putInt(KEY_LOCATION_AND_HEIGHT_HORIZONTAL_ACCURACY, accuracy);
        editor.commit();
    }

    public static int getLocationAndHeightHorizontalAccuracyFilter(Context context) {
        return getSharedPreferences(context)
                .getInt(KEY_LOCATION_AND_HEIGHT_HORIZONTAL_ACCURACY_FILTER, 30);
    }

    public static void setLocationAndHeightHorizontalAccuracyFilter(Context context,
                                                                    int horizontalAccuracyFilter) {
        Log.d(Log.Tag.FILE,
                "setLocationAndHeightHorizontalAccuracyFilter radius=" + horizontalAccuracyFilter);
        SharedPreferences.Editor editor = getEditor(context);
        editor.putInt(KEY_LOCATION_AND_HEIGHT_HORIZONTAL_ACCURACY_FILTER,
                horizontalAccuracyFilter);
        editor.commit();
    }

    public static boolean getLocationAndHeightKalmanFilter(Context context) {
        // The Kalman filter switch reads as on until it is written.
        return getSharedPreferences(context).getBoolean(KEY_LOCATION_AND_HEIGHT_KALMAN_FILTER,
                true);
    }

    public static void setLocationAndHeightKalmanFilter(Context context, boolean kalmanFilter) {
        Log.d(Log.Tag.FILE, "setLocationAndHeightKalmanFilter required=" + kalmanFilter);
        SharedPreferences.Editor editor = getEditor(context);
        editor.putBoolean(KEY_LOCATION_AND_HEIGHT_KALMAN_FILTER, kalmanFilter);
        editor.commit();
    }

    public static int getLocationAndHeightMinimumDistance(Context context) {
        return getSharedPreferences(context).getInt(KEY_LOCATION_AND_HEIGHT_MINIMUM_DISTANCE, 5);
    }

    public static void setLocationAndHeightMinimumDistance(Context context,
                                                                            int minimumDistance) {
        Log.d(Log.Tag.FILE, "setLocationAndHeightMinimumDistance distance=" + minimumDistance);
        SharedPreferences.Editor editor = getEditor(context);
        editor.putInt(KEY_LOCATION_AND_HEIGHT_MINIMUM_DISTANCE, minimumDistance);
        editor.commit();
    }

    public static long getLocationAndHeightMinimumTime(Context context) {
        // Read with getLong, so it must be written with the matching putLong setter. If an int
        // were stored under this key, getLong would throw ClassCastException.
        return getSharedPreferences(context).getLong(KEY_LOCATION_AND_HEIGHT_MINIMUM_TIME, 5000);
    }

    public static void setLocationAndHeightMinimumTime(Context context, long minimumTime) {
        Log.d(Log.Tag.FILE, "setLocationAndHeightMinimumTime time=" + minimumTime);
        SharedPreferences.Editor editor = getEditor(context);
        editor.putLong(KEY_LOCATION_AND_HEIGHT_MINIMUM_TIME, minimumTime);
        editor.commit();
    }

    public static int getLocationAndHeightPowerRequirement(Context context) {
        return getSharedPreferences(context)
                .getInt(KEY_LOCATION_AND_HEIGHT_POWER_REQUIREMENT, Criteria.POWER_HIGH);
    }

    public static void setLocationAndHeightPowerRequirement(Context context,
                                                                             int powerRequirement) {
        Log.d(Log.Tag.FILE, "setLocationAndHeightPowerRequirement level=" + powerRequirement);
        SharedPreferences.Editor editor = getEditor(context);
        editor.putInt(KEY_LOCATION_AND_HEIGHT_POWER_REQUIREMENT, powerRequirement);
        editor.commit();
    }

    public static long getLocationAndHeightTimeFilter(Context context) {
        return getSharedPreferences(context)
                .getLong(KEY_LOCATION_AND_HEIGHT_TIME_FILTER, 5000);
    }

    public static void setLocationAndHeightTimeFilter(Context context, long timeFilter) {
        Log.d(Log.Tag.FILE, "setLocationAndHeightTimeFilter time=" + timeFilter);
        SharedPreferences.Editor editor = getEditor(context);
        editor.putLong(KEY_LOCATION_AND_HEIGHT_TIME_FILTER, timeFilter);
        editor.commit();
    }

    public static long getLocationAndHeightTimeout(Context context) {
        // Defaults to 10000, twice the minimum-time and time-filter defaults.
        return getSharedPreferences(context).getLong(KEY_LOCATION_AND_HEIGHT_TIMEOUT, 10000);
    }

    public static void setLocationAndHeightTimeout(Context context, long timeout) {
        Log.d(Log.Tag.FILE, "setLocationAndHeightTimeout time=" + timeout);
        SharedPreferences.Editor editor = getEditor(context);
        editor.putLong(KEY_LOCATION_AND_HEIGHT_TIMEOUT, timeout);
        editor.commit();
    }

    public static int getLocationAndHeightVerticalAccuracy(Context context) {
        return getSharedPreferences(context).getInt(KEY_LOCATION_AND_HEIGHT_VERTICAL_ACCURACY, Criteria.ACCURACY_HIGH);
    }

    public static void setLocationAndHeightVerticalAccuracy(Context context, int accuracy) {
        Log.d(Log.Tag.FILE, "setLocationAndHeightVerticalAccuracy accuracy=" + accuracy);
        SharedPreferences.Editor editor = getEditor(context);
        editor.putInt(KEY_LOCATION_AND_HEIGHT_VERTICAL_ACCURACY, accuracy);
        editor.commit();
    }

    public static int getLocationAndHeightVerticalAccuracyFilter(Context context) {
        return getSharedPreferences(context).getInt(
                KEY_LOCATION_AND_HEIGHT_VERTICAL_ACCURACY_FILTER, 30);
    }

    public static void setLocationAndHeightVerticalAccuracyFilter(Context context,
                                                                  int verticalAccuracyFilter) {
        Log.d(Log.Tag.FILE,
                "setLocationAndHeightVerticalAccuracyFilter radius=" + verticalAccuracyFilter);
        SharedPreferences.Editor editor = getEditor(context);
        editor.putInt(KEY_LOCATION_AND_HEIGHT_VERTICAL_ACCURACY_FILTER, verticalAccuracyFilter);
        editor.commit();
    }

    public static boolean getLocationAndHeightUseTestCalculatesLocation(Context context) {
        // Defaults to false. The azimuth and distance values below are read independently of this
        // flag.
        return getSharedPreferences(context)
                .getBoolean(KEY_LOCATION_AND_HEIGHT_USE_TEST_CALCULATES_LOCATION, false);
    }

    public static void setLocationAndHeightUseTestCalculatesLocation(Context context, boolean use) {
        Log.d(Log.Tag.FILE, "setLocationAndHeightUseTestPreservationLocation use=" + use);
        SharedPreferences.Editor editor = getEditor(context);
        editor.putBoolean(KEY_LOCATION_AND_HEIGHT_USE_TEST_CALCULATES_LOCATION, use);
        editor.commit();
    }

    /**
     * Location and Height Use Test Preservation Location
     *
     * @param context コンテキスト
     * @return Use Test Preservation Location
     */
    public static boolean getLocationAndHeightUseTestPreservationLocation(Context context) {
        return getSharedPreferences(context)
                .getBoolean(KEY_LOCATION_AND_HEIGHT_USE_TEST_PRESERVATION_LOCATION, false);
    }

    /**
     * Location and Height Use Test Preservation Location
     *
     * @param context コンテキスト
     * @param use     Use Test Preservation Location
     */
    public static void setLocationAndHeightUseTestPreservationLocation(Context context, boolean use) {
        Log.d(Log.Tag.FILE, "setLocationAndHeightUseTestPreservationLocation use=" + use);
        SharedPreferences.Editor editor = getEditor(context);
        editor.putBoolean(KEY_LOCATION_AND_HEIGHT_USE_TEST_PRESERVATION_LOCATION, use);
        editor.commit();
    }

    /**
     * Location and Height Test Preservation Location (Latitude).
     *
     * @param context コンテキスト
     * @return Test Preservation Location (Latitude)
     */
    public static double getLocationAndHeightTestPreservationLocationLatitude(Context context) {
        // Decodes the raw long bits back into a double. The default long 0 decodes to 0.0, so an
        // unset coordinate reads as 0.0 rather than as missing.
        return Double.longBitsToDouble(getSharedPreferences(context).getLong(
                KEY_LOCATION_AND_HEIGHT_TEST_PRESERVATION_LOCATION_LATITUDE, 0));
    }

    /**
     * Location and Height Test Preservation Location (Latitude).
     *
     * @param context  コンテキスト
     * @param latitude Test Preservation Location (Latitude)
     */
    public static void setLocationAndHeightTestPreservationLocationLatitude(Context context, double latitude) {
        Log.d(Log.Tag.FILE, "setLocationAndHeightUseTestPreservationLocation latitude=" + latitude);
        SharedPreferences.Editor editor = getEditor(context);
        editor.putLong(KEY_LOCATION_AND_HEIGHT_TEST_PRESERVATION_LOCATION_LATITUDE,
                Double.doubleToRawLongBits(latitude));
        editor.commit();
    }

    /**
     * Location and Height Test Preservation Location (Longitude).
     *
     * @param context コンテキスト
     * @return Test Preservation Location (Longitude)
     */
    public static double getLocationAndHeightTestPreservationLocationLongitude(Context context) {
        return Double.longBitsToDouble(getSharedPreferences(context).getLong(
                KEY_LOCATION_AND_HEIGHT_TEST_PRESERVATION_LOCATION_LONGITUDE, 0));
    }

    /**
     * Location and Height Test Preservation Location (Longitude).
     *
     * @param context   コンテキスト
     * @param longitude Test Preservation Location (Longitude)
     */
    public static void setLocationAndHeightTestPreservationLocationLongitude(Context context, double longitude) {
        Log.d(Log.Tag.FILE, "setLocationAndHeightTestPreservationLocationLongitude longitude=" + longitude);
        SharedPreferences.Editor editor = getEditor(context);
        editor.putLong(KEY_LOCATION_AND_HEIGHT_TEST_PRESERVATION_LOCATION_LONGITUDE,
                Double.doubleToRawLongBits(longitude));
        editor.commit();
    }

    /**
     * Location and Height Test Calculates Location Azimuth
     *
     * @param context コンテキスト
     * @return Test Calculates Location Azimuth
     */
    public static int getLocationAndHeightTestCalculatesLocationAzimuth(Context context) {
        // An int azimuth that is 0 when unset. The distance below is a long and is also 0 when
        // unset.
        return getSharedPreferences(context)
                .getInt(KEY_LOCATION_AND_HEIGHT_TEST_CALCULATES_LOCATION_AZIMUTH, 0);
    }

    /**
     * Location and Height Test Calculates Location Azimuth
     *
     * @param context コンテキスト
     * @param azimuth Test Calculates Location Azimuth
     */
    public static void setLocationAndHeightTestCalculatesLocationAzimuth(Context context,
                                                                                           int azimuth) {
        Log.d(Log.Tag.FILE,
                "setLocationAndHeightTestCalculatesLocationAzimuth azimuth=" + azimuth);
        SharedPreferences.Editor editor = getEditor(context);
        editor.putInt(KEY_LOCATION_AND_HEIGHT_TEST_CALCULATES_LOCATION_AZIMUTH, azimuth);
        editor.commit();
    }

    /**
     * Location and Height Test Calculates Location Distance
     *
     * @param context コンテキスト
     * @return Test Calculates Location Distance
     */
    public static long getLocationAndHeightTestCalculatesLocationDistance(Context context) {
        return getSharedPreferences(context)
                .getLong(KEY_LOCATION_AND_HEIGHT_TEST_CALCULATES_LOCATION_DISTANCE, 0);
    }

    /**
     * Location and Height Test Calculates Location Distance
     *
     * @param context  コンテキスト
     * @param distance Test Calculates Location Distance
     */
    public static void setLocationAndHeightTestCalculatesLocationDistance(Context context,
                                                                                            long distance) {
        Log.d(Log.Tag.FILE,
                "setLocationAndHeightTestCalculatesLocationDistance distance=" + distance);
        SharedPreferences.Editor editor = getEditor(context);
        editor.putLong(KEY_LOCATION_AND_HEIGHT_TEST_CALCULATES_LOCATION_DISTANCE, distance);
        editor.commit();
    }

    /**
     * フォンファインダーの音種類を取得
     *
     * @param context コンテキスト
     * @return 音種類
     */
    public static String getPhoneFinderSoundName(Context context) {
        // Null when unset, via getString.
        return getString(context, KEY_PHONE_FINDER_SOUND_NAME);
    }

    /**
     * フォンファインダーの音種類を保存
     *
     * @param context コンテキスト
     * @param soundName 音種類
     */
    public static void setPhoneFinderSoundName(Context context, String soundName) {
        Log.d(Log.Tag.FILE, "setPhoneFinderSoundName sound=" + soundName);
        // A null soundName makes putString behave like removing the key, so the getter returns
        // null again.
        putString(context, KEY_PHONE_FINDER_SOUND_NAME, soundName);
    }

    /**
     * Get the Stopwatch Unit
     *
     * @param context Current Context
     * @return Stopwatch Unit
     */
    public static String getStopwatchUnit(Context context) {
        return getString(context, KEY_STOPWATCH_UNIT);
    }

    /**
     * Set the Stopwatch Unit
     *
     * @param context  Current Context
     * @param stopwatchUnit Stopwatch Unit
     */
    public static void setStopwatchUnit(Context context, String stopwatchUnit) {
        Log.d(Log.Tag.FILE, "setStopwatchUnit unit=" + stopwatchUnit);
        putString(context, KEY_STOPWATCH_UNIT, stopwatchUnit);
    }

    /**
     * フォンファインダーの音量を取得
     *
     * @param context コンテキスト
     * @return 音量 未設定の場合 -1
     */
    public static int getPhoneFinderVolume(Context context) {
        return getInt(context, KEY_PHONE_FINDER_VOLUME);
    }

    /**
     * フォンファインダーの音量を保存
     *
     * @param context コンテキスト
     * @param volume   音量
     */
    public static void setPhoneFinderVolume(Context context, int volume) {
        Log.d(Log.Tag.FILE, "setPhoneFinderVolume volume=" + volume);
        putInt(context, KEY_PHONE_FINDER_VOLUME, volume);
    }

    /**
     * アプリ設定<BR>
     * 最初に起動した日時を保持
     *
     * @param context コンテキスト
     */
    public static void setFirstTimeBootDate(Context context) {
        // Writes only while no date is stored, so repeated calls keep the first boot time.
        // getFirstTimeBootDate returning null is the only trigger.
        if (getFirstTimeBootDate(context) == null) {
            // Uses the library's device calendar, so the saved text carries that calendar's time
            // zone offset.
            Calendar calendar = TimeCorrectInfo.getDeviceCalendar();
            // The fixed English locale keeps month abbreviations independent of the device
            // language. The pattern gives a day number, an abbreviated month, a four-digit year,
            // 24-hour time and a numeric zone offset such as +0900.
            SimpleDateFormat sdf = new SimpleDateFormat("d MMM yyyy HH:mm:ss Z", Locale.ENGLISH);
            // Without this line the formatter would use the default zone and could print a
            // different wall-clock time than the calendar holds.
            sdf.setTimeZone(calendar.getTimeZone());
            String value = sdf.format(calendar.getTime());

            SharedPreferences.Editor editor = getEditor(context);
            editor.putString(KEY_FIRST_TIME_BOOT_DATE, value);
            editor.commit();
            Log.d(Log.Tag.FILE, "setFirstTimeBootDate value=" + value);
        }
    }

    /**
     * アプリ設定<BR>
     * 最初に起動したかを取得<BR>
     * nullの場合は未起動<BR>
     * nullでない場合は一度起動している
     *
     * @param context コンテキスト
     * @return 設定
     */
    public static String getFirstTimeBootDate(Context context) {
        return getSharedPreferences(context).getString(KEY_FIRST_TIME_BOOT_DATE, null);
    }

    /**
     * 自動接続の是非を保存
     *
     * @param context コンテキスト
     * @param useAutoConnect 自動接続SW
     */
    public static void setUseAutoConnect(Context context, boolean useAutoConnect) {
        Log.d(Log.Tag.FILE, "setUseAutoConnect use=" + useAutoConnect);
        SharedPreferences.Editor editor = getEditor(context);
        editor.putBoolean(KEY_USE_AUTO_CONNECT, useAutoConnect);
        editor.commit();
    }

    /**
     * スキャンモードの更新実行の是非を取得
     *
     * @param context コンテキスト
     * @return 更新実行SW 未設定の場合 true
     */
    public static boolean isEnableAutoUpdateScanMode(Context context) {
        // Defaults to true. resetBluetoothApiSettings restores that default by removing the key.
        return getSharedPreferences(context).getBoolean(KEY_ENABLE_AUTO_UPDATE_SCAN_MODE, true);
    }

    /**
     * スキャンモードの更新実行の是非を保存
     *
     * @param context  コンテキスト
     * @param isEnable 更新実行SW
     */
    public static void setEnableAutoUpdateScanMode(Context context, boolean isEnable) {
        Log.d(Log.Tag.FILE, "setEnableAutoUpdateScanMode enable=" + isEnable);
        SharedPreferences.Editor editor = getEditor(context);
        editor.putBoolean(KEY_ENABLE_AUTO_UPDATE_SCAN_MODE, isEnable);
        editor.commit();
    }

    /**
     * 接続モードの接続パラメータ更新の是非を取得
     *
     * @param context コンテキスト
     * @return 更新実行SW 未設定の場合 CasioLibUtil.isNeedCorrectQualcommBT5_0()の値
     */
    public static boolean isEnableAutoUpdateConnectMode(Context context) {
        // The default is computed on every call from a utility device check, so an unset flag can
        // read differently on different handsets.
        boolean defaultValue = CasioLibUtil.isNeedCorrectQualcommBT5_0();
        return getSharedPreferences(context).getBoolean(KEY_ENABLE_AUTO_UPDATE_CONNECT_MODE, defaultValue);
    }

    /**
     * 接続モードの接続パラメータ更新の是非を保存
     *
     * @param context  コンテキスト
     * @param isEnable 更新実行SW
     */
    public static void setEnableAutoUpdateConnectMode(Context context, boolean isEnable) {
        Log.d(Log.Tag.FILE, "setEnableAutoUpdateConnectMode enable=" + isEnable);
        SharedPreferences.Editor editor = getEditor(context);
        editor.putBoolean(KEY_ENABLE_AUTO_UPDATE_CONNECT_MODE, isEnable);
        editor.commit();
    }

    /**
     * 自動接続の是非を取得
     *
     * @param context コンテキスト
     * @return 自動接続SW
     */
    public static boolean isUseAutoConnect(Context context) {
        // Defaults to false. resetBluetoothApiSettings restores that default by removing the key.
        return getSharedPreferences(context).getBoolean(KEY_USE_AUTO_CONNECT, false);
    }

    /**
     * スキャン間隔を取得.<BR>
     * SDK_INT < 21 の場合はSCAN_MODE_LEGACY、未設定の場合は0
     *
     * @param context コンテキスト
     * @return スキャン間隔
     */
    public static int getScanMode(Context context) {
        // Below API level 21 the stored value is ignored and SCAN_MODE_LEGACY (-2) is returned.
        // From level 21 on, the stored int is returned, or 0 when unset.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return SCAN_MODE_LEGACY;
        } else {
            return getSharedPreferences(context).getInt(KEY_SCAN_MODE, 0);
        }
    }

    /**
     * スキャン間隔を保持
     *
     *
     * @param context コンテキスト
     * @param scanMode スキャン間隔
     */
    public static void setScanMode(Context context, int scanMode) {
        Log.d(Log.Tag.FILE, "setScanMode mode=" + scanMode);
        SharedPreferences.Editor editor = getEditor(context);
        editor.putInt(KEY_SCAN_MODE, scanMode);
        editor.commit();
    }

    /**
     * インターバルを保持
     *
     * @param context コンテキスト
     * @param key     キー
     * @param value   インターバル値
     */
    public static void setInterval(Context context, String key, int value) {
        // Writes any caller-given key into the same file. The key must not collide with this
        // class's fixed keys, or it would overwrite one of them.
        Log.d(Log.Tag.FILE, "setInterval key=" + key + ", interval=" + value);
        SharedPreferences.Editor editor = getEditor(context);
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * インターバルを取得<BR>
     * 未設定の場合はR.integer.default_intervalの値
     *
     * @param context コンテキスト
     * @param key     キー
     * @return int
     */
    public static int getInterval(Context context, String key) {
        // The default comes from the integer resource default_interval, looked up through the
        // context's resources on each call. A stored value overrides it.
        return getSharedPreferences(context)
                .getInt(key, context.getResources().getInteger(R.integer.default_interval));
    }

    /**
     * キー名を生成
     *
     * @param type       プレフィックス
     * @param dataType   データ種別
     * @param deviceType 端末
     * @return キー名
     */
    private static String getKey(String type, AirData.Type dataType,
                                 CasioLibUtil.DeviceType deviceType) {
        // Builds keys of the form type.prefName.deviceType. For example, type "t", data prefName
        // "p" and device "D" give "t.p.D". The capacity of 64 only sizes the initial buffer.
        StringBuilder sb = new StringBuilder(64);
        sb.append(type);
        sb.append(".");
        sb.append(dataType.getPrefName());
        sb.append(".");
        sb.append(deviceType.toString());
        return sb.toString();
    }

    /**
     * LinkLoss Alertレベル設定を取得
     *
     * @param context コンテキスト
     * @return LinkLossAlertレベル
     */
    public static BleConstants.AlertLevel getLinkLossAlertLevel(Context context) {
        // Reads through getInt, so an absent key gives -1 and lands in the default branch. Worked
        // cases: stored 0 gives NO_ALERT and 2 gives HIGH_ALERT. Unset or 5 gives
        // DEFAULT_LINK_LOSS_ALERT, which is MILD_ALERT.
        BleConstants.AlertLevel level = BleConstants.AlertLevel.MILD_ALERT;
        int levelValue = getInt(context, KEY_LINK_LOSS_ALERT);
        switch (levelValue) {
            case 0:
                level = BleConstants.AlertLevel.NO_ALERT;
                break;
            case 1:
                level = BleConstants.AlertLevel.MILD_ALERT;
                break;
            case 2:
                level = BleConstants.AlertLevel.HIGH_ALERT;
                break;
            default:
                level = DEFAULT_LINK_LOSS_ALERT;
                break;
        }
        return level;
    }

    /**
     * LinkLoss Alertレベル設定を保持
     *
     * @param context  コンテキスト
     * @param alertLevel LinkLossAlertレベル
     */
    public static void setLinkLossAlertLevel(Context context, BleConstants.AlertLevel alertLevel) {
        Log.d(Log.Tag.FILE, "setLinkLossAlertLevel level=" + alertLevel);
        // Stores the level's int value. The getter recognizes only 0, 1 and 2, so a level whose
        // getValue is any other number reads back as the default.
        putInt(context, KEY_LINK_LOSS_ALERT, alertLevel.getValue());
    }

    /**
     * 着信通知設定のON/OFFを保持
     *
     * @param context  コンテキスト
     * @param enabled ON/OFF
     */
    public static void setEnabledIncomingCallAlertNotification(Context context, boolean enabled) {
        Log.d(Log.Tag.FILE, "setEnabledIncomingCallAlertNotification enabled=" + enabled);
        SharedPreferences.Editor editor = getEditor(context);
        editor.putBoolean(KEY_INCOMING_CALL_ALERT_NOTIFICATION, enabled);
        editor.commit();
    }

    /**
     * 着信通知設定のON/OFF状態を取得
     * 初期値:ON（true）
     *
     * @param context コンテキスト
     * @return ON/OFF
     */
    public static boolean isEnabledIncomingCallAlertNotification(Context context) {
        return getSharedPreferences(context).getBoolean(KEY_INCOMING_CALL_ALERT_NOTIFICATION, true);
    }

    /**
     * カレンダー通知設定のON/OFFを保持
     *
     * @param context  コンテキスト
     * @param enabled ON/OFF
     */
    public static void setEnabledCalendarNotification(Context context, boolean enabled) {
        Log.d(Log.Tag.FILE, "setEnabledCalendarNotification enabled=" + enabled);
        SharedPreferences.Editor editor = getEditor(context);
        editor.putBoolean(KEY_CALENDAR_NOTIFICATION, enabled);
        editor.commit();
    }

    /**
     * カレンダー通知設定のON/OFF状態を取得
     * 初期値:OFF（false）
     *
     * @param context コンテキスト
     * @return ON/OFF
     */
    public static boolean isEnabledCalendarNotification(Context context) {
        return getSharedPreferences(context).getBoolean(KEY_CALENDAR_NOTIFICATION, false);
    }

    /**
     * メール着信通知設定のON/OFFを保持
     *
     * @param context  コンテキスト
     * @param enabled ON/OFF
     */
    public static void setEnabledIncomingMailAlertNotification(Context context, boolean enabled) {
        Log.d(Log.Tag.FILE, "setEnabledIncomingMailAlertNotification enabled=" + enabled);
        SharedPreferences.Editor editor = getEditor(context);
        editor.putBoolean(KEY_INCOMING_MAIL_ALERT_NOTIFICATION, enabled);
        editor.commit();
    }

    /**
     * メール着信通知設定のON/OFF状態を取得
     * 初期値:ON（true）
     *
     * @param context コンテキスト
     * @return ON/OFF
     */
    public static boolean isEnabledIncomingMailAlertNotification(Context context) {
        return getSharedPreferences(context).getBoolean(KEY_INCOMING_MAIL_ALERT_NOTIFICATION, true);
    }

    /**
     * メール連絡先フィルタ設定のON/OFFを保持
     *
     * @param context  コンテキスト
     * @param enabled ON/OFF
     */
    public static void setEnabledMailFilteringContacts(Context context, boolean enabled) {
        Log.d(Log.Tag.FILE, "setEnabledMailFilteringContacts enabled=" + enabled);
        SharedPreferences.Editor editor = getEditor(context);
        editor.putBoolean(KEY_MAIL_FILTERING_CONTACTS, enabled);
        editor.commit();
    }

    /**
     * メール連絡先フィルタ設定のON/OFF状態を取得
     * 初期値:OFF（false）
     *
     * @param context コンテキスト
     * @return ON/OFF
     */
    public static boolean isEnabledMailFilteringContacts(Context context) {
        return getSharedPreferences(context).getBoolean(KEY_MAIL_FILTERING_CONTACTS, false);
    }

    /**
     * ウォッチデータログ 自動送信フラグの取得
     *
     * @param context コンテキスト
     * @return 自動送信フラグ
     */
    public static boolean isWatchDataLogAutoTransmitEnabled(Context context) {
        // Defaults to false, so logs are not transmitted automatically until the flag is turned
        // on.
        return getSharedPreferences(context).getBoolean(KEY_WATCH_DATA_LOG_AUTO_TRANSMIT_ENABLED, false);
    }

    /**
     * ウォッチデータログ 自動送信フラグの保存<BR>
     *
     * @param context              コンテキスト
     * @param isAutoDownloadEnable 自動送信フラグ
     */
    public static void setWatchDataLogAutoTransmitEnabled(Context context,
                                                          boolean isAutoDownloadEnable) {
        Log.d(Log.Tag.FILE, "setWatchDataLogAutoTransmitEnabled enabled=" + isAutoDownloadEnable);
        SharedPreferences.Editor editor = getEditor(context);
        editor.putBoolean(KEY_WATCH_DATA_LOG_AUTO_TRANSMIT_ENABLED, isAutoDownloadEnable);
        editor.commit();
    }

    /**
     * アプリケーション名の取得<BR>
     * 未設定の場合は設定のリソースから取得
     *
     * @param context コンテキスト
     * @return 設定
     */
    public static String getNameOfApplication(Context context) {
        // A stored name wins. Otherwise the resource id from the library config is resolved
        // through context.getString, which throws Resources.NotFoundException if the id does not
        // exist.
        String name = getSharedPreferences(context).getString(KEY_NAME_OF_APPLICATION, null);
        if (name == null) {
            int name_of_application = CasioLib.getInstance().getConfig().mNameOfApplicationResId;
            name = context.getString(name_of_application);
        }
        return name;
    }

    /**
     * アプリケーション名の設定
     *
     * @param context コンテキスト
     * @param name    設定
     */
    public static void setNameOfApplication(Context context, String name) {
        Log.d(Log.Tag.FILE, "setNameOfApplication name=" + name);
        SharedPreferences.Editor editor = getEditor(context);
        editor.putString(KEY_NAME_OF_APPLICATION, name);
        editor.commit();
    }

    /**
     * アプリ制御名の取得
     *
     * @param context コンテキスト
     * @return 設定
     */
    public static String getAppControlName(Context context) {
        // Null when unset; unlike getNameOfApplication, there is no fallback.
        return getSharedPreferences(context).getString(KEY_APP_CONTROL_NAME, null);
    }

    /**
     * アプリ制御名の設定
     *
     * @param context コンテキスト
     * @param name    設定
     */
    public static void setAppControlName(Context context, String name) {
        Log.d(Log.Tag.FILE, "setAppControlName name=" + name);
        SharedPreferences.Editor editor = getEditor(context);
        editor.putString(KEY_APP_CONTROL_NAME, name);
        editor.commit();
    }

    /**
     * HT City用のテスト位置を使うかを取得
     *
     * @param context コンテキスト
     * @return 設定
     */
    public static boolean isUseTestLocationForHTCity(Context context) {
        return getSharedPreferences(context).getBoolean(KEY_USE_TEST_LOCATION_FOR_HT_CITY, false);
    }

    /**
     * HT City用のテスト位置を使うかを保持
     *
     * @param context コンテキスト
     * @param is      設定
     */
    public static void setUseTestLocationForHTCity(Context context, boolean is) {
        Log.d(Log.Tag.FILE, "isUseTestLocationForHTCity use=" + is);
        SharedPreferences.Editor editor = getEditor(context);
        editor.putBoolean(KEY_USE_TEST_LOCATION_FOR_HT_CITY, is);
        editor.commit();
    }

    public static double getTestLatitudeForHTCity(Context context) {
        // Same raw-bits decoding as the preservation coordinates, so an unset value reads as 0.0.
        long value = getSharedPreferences(context)
                .getLong(KEY_TEST_LATITUDE_FOR_HT_CITY, 0);
        return Double.longBitsToDouble(value);
    }

    public static double getTestLongitudeForHTCity(Context context) {
        long value = getSharedPreferences(context)
                .getLong(KEY_TEST_LONGITUDE_FOR_HT_CITY, 0);
        return Double.longBitsToDouble(value);
    }

    public static void setTestLatitudeForHTCity(Context context, double latitude) {
        Log.d(Log.Tag.FILE, "setTestLatitudeForHTCity latitude=" + latitude);
        SharedPreferences.Editor editor = getEditor(context);
        editor.putLong(KEY_TEST_LATITUDE_FOR_HT_CITY, Double.doubleToRawLongBits(latitude));
        editor.commit();
    }

    public static void setTestLongitudeForHTCity(Context context, double longitude) {
        Log.d(Log.Tag.FILE, "setTestLongitudeForHTCity longitude=" + longitude);
        SharedPreferences.Editor editor = getEditor(context);
        editor.putLong(KEY_TEST_LONGITUDE_FOR_HT_CITY, Double.doubleToRawLongBits(longitude));
        editor.commit();
    }

    /**
     * HT City用の保存位置を取得
     *
     * @param context コンテキスト
     * @return 設定 未設定の場合 null
     */
    public static Location getLocationForHTLocationAndRadioInformation(Context context) {

        // Stays null unless both coordinates are stored.
        Location location = null;

        SharedPreferences pref = getSharedPreferences(context);

        // Long.MIN_VALUE marks an absent key. It is also the bit pattern of -0.0, so a saved
        // coordinate of -0.0 reads back as absent.
        long latitude = pref.getLong(KEY_LATITUDE_FOR_HT_LOCATION_AND_RADIO_INFORMATION,
                Long.MIN_VALUE);
        long longitude = pref.getLong(KEY_LONGITUDE_FOR_HT_LOCATION_AND_RADIO_INFORMATION,
                Long.MIN_VALUE);

        if (latitude != Long.MIN_VALUE && longitude != Long.MIN_VALUE) {
            // The provider string is empty, and only latitude and longitude are restored. Time,
            // altitude and accuracy keep their Location defaults, and the separate timestamp key
            // is not applied here.
            location = new Location("");
            location.setLatitude(Double.longBitsToDouble(latitude));
            location.setLongitude(Double.longBitsToDouble(longitude));
        }

        return location;

    }

    /**
     * HT City用の保存位置を保持
     *
     * @param context  コンテキスト
     * @param location 設定
     */
    public static void setLocationForHTLocationAndRadioInformation(Context context,
                                                                   Location location) {
        Log.d(Log.Tag.FILE, "setLocationForHTLocationAndRadioInformation location=" + location);
        SharedPreferences.Editor editor = getEditor(context);
        // location must be non-null. Both coordinates go into one editor and one commit, so they
        // are saved together.
        editor.putLong(KEY_LATITUDE_FOR_HT_LOCATION_AND_RADIO_INFORMATION,
                Double.doubleToRawLongBits(location.getLatitude()));
        editor.putLong(KEY_LONGITUDE_FOR_HT_LOCATION_AND_RADIO_INFORMATION,
                Double.doubleToRawLongBits(location.getLongitude()));
        editor.commit();
    }

    /**
     * HT City用の位置情報タイムスタンプを保持
     *
     * @param context コンテキスト
     * @param time    タイムスタンプ
     */
    public static void setTimestampForHTLocationAndRadioInformation(Context context, long time) {
        Log.d(Log.Tag.FILE, "setTimestampForHTLocationAndRadioInformation time=" + time);
        SharedPreferences.Editor editor = getEditor(context);
        editor.putLong(KEY_TIMESTAMP_FOR_HT_LOCATION_AND_RADIO_INFORMATION, time);
        editor.commit();
    }

    /**
     * HT City用の位置情報タイムスタンプを取得
     *
     * @param context コンテキスト
     * @return タイムスタンプ 未設定の場合 0
     */
    public static long getTimestampForHTLocationAndRadioInformation(Context context) {

        // Returns 0 when unset, unlike the coordinates, which use a Long.MIN_VALUE sentinel.
        return getSharedPreferences(context)
                .getLong(KEY_TIMESTAMP_FOR_HT_LOCATION_AND_RADIO_INFORMATION, 0);

    }

    public static int getLocationAndHeightTestCorrectAltitude(Context context) {
        return getSharedPreferences(context).getInt(
                KEY_LOCATION_AND_HEIGHT_TEST_CORRECT_ALTITUDE, 0);
    }

    public static void setLocationAndHeightTestCorrectAltitude(Context context, int altitude) {
        Log.d(Log.Tag.FILE, "setLocationAndHeightTestAltitude altitude=" + altitude);
        SharedPreferences.Editor editor = getEditor(context);
        editor.putInt(KEY_LOCATION_AND_HEIGHT_TEST_CORRECT_ALTITUDE, altitude);
        editor.commit();
    }

    public static boolean getLocationAndHeightUseTestCorrectAltitude(Context context) {
        return getSharedPreferences(context).getBoolean(
                KEY_LOCATION_AND_HEIGHT_USE_TEST_CORRECT_ALTITUDE, false);
    }

    public static void setLocationAndHeightUseTestCorrectAltitude(Context context, boolean use) {
        Log.d(Log.Tag.FILE, "setLocationAndHeightUseTestAltitude use=" + use);
        SharedPreferences.Editor editor = getEditor(context);
        editor.putBoolean(KEY_LOCATION_AND_HEIGHT_USE_TEST_CORRECT_ALTITUDE, use);
        editor.commit();
    }

    public static boolean getLocationAndHeightUseAutoCorrectAltitude(Context context,
                                                                                   String deviceAddress) {
        // The key is the prefix plus the address exactly as given, so addresses that differ only
        // in letter case get separate flags. An unset flag reads true.
        String key = KEY_LOCATION_AND_HEIGHT_USE_AUTO_CORRECT_ALTITUDE_PREFIX + deviceAddress;
        return getSharedPreferences(context).getBoolean(key, true);
    }

    public static void setLocationAndHeightUseAutoCorrectAltitude(Context context,
                                                                                  String deviceAddress, boolean use) {
        Log.d(Log.Tag.FILE,
                "setLocationAndHeightUseAutoCorrectAltitude deviceAddress=" + deviceAddress + ", use=" + use);
        SharedPreferences.Editor editor = getEditor(context);
        String key = KEY_LOCATION_AND_HEIGHT_USE_AUTO_CORRECT_ALTITUDE_PREFIX + deviceAddress;
        editor.putBoolean(key, use);
        editor.commit();
    }

    public static void clearLocationAndHeightUseAutoCorrectAltitude(Context context,
                                                                                 String deviceAddress) {
        Log.d(Log.Tag.FILE, "clearLocationAndHeightUseAutoCorrectAltitude deviceAddress="
                + deviceAddress);
        SharedPreferences.Editor editor = getEditor(context);
        String key = KEY_LOCATION_AND_HEIGHT_USE_AUTO_CORRECT_ALTITUDE_PREFIX + deviceAddress;
        // Removing the key returns the getter to its default of true, rather than storing false.
        editor.remove(key);
        editor.commit();
    }

    /*
        Bluetooth API関連の設定を初期化
     */
    public static void resetBluetoothApiSettings(Context context) {
        Log.d(Log.Tag.FILE, "resetBluetoothApiSettings");
        // All four removals share one editor and one commit, so they take effect together.
        // Afterwards auto-connect reads false, scan mode reads 0 (or legacy on old platforms),
        // scan-mode auto update reads true and connect-mode auto update reads the device-check
        // default.
        SharedPreferences.Editor editor = getEditor(context);
        editor.remove(KEY_USE_AUTO_CONNECT);
        editor.remove(KEY_SCAN_MODE);
        editor.remove(KEY_ENABLE_AUTO_UPDATE_CONNECT_MODE);
        editor.remove(KEY_ENABLE_AUTO_UPDATE_SCAN_MODE);
        editor.commit();
    }

    /**
     * OSペアリング情報クリアフラグを保持
     *
     * @param context 　コンテキスト
     * @param is      設定
     */
    public static void setClearOsPairing(Context context, boolean is) {
        Log.d(Log.Tag.FILE, "setClearOsPairing clear=" + is);
        SharedPreferences.Editor editor = getEditor(context);
        editor.putBoolean(KEY_CLEAR_OS_PAIRING, is);
        editor.commit();
    }

    /**
     * OSペアリング情報クリアフラグを取得
     *
     * @param context コンテキスト
     * @return 設定
     */
    public static boolean isClearOsPairing(Context context) {
        return getSharedPreferences(context).getBoolean(KEY_CLEAR_OS_PAIRING, false);
    }

    /**
     * アプリIDの取得
     *
     * @param context コンテキスト
     * @return 設定
     */
    public static String getAppInfoAppId(Context context) {
        // Logs the value on every read, unlike the other getters, and returns null when unset.
        String appId = getSharedPreferences(context).getString(KEY_APP_INFO_APP_ID, null);
        Log.d(Log.Tag.FILE, "getAppInfoAppId value=" + appId);
        return appId;
    }

    /**
     * アプリIDの設定
     *
     * @param context コンテキスト
     * @param appId   設定
     */
    public static void setAppInfoAppId(Context context, String appId) {
        Log.d(Log.Tag.FILE, "setAppInfoAppId value=" + appId);
        SharedPreferences.Editor editor = getEditor(context);
        editor.putString(KEY_APP_INFO_APP_ID, appId);
        editor.commit();
    }

    /**
     * ClearPairingフラグを保持
     *
     * @param context 　コンテキスト
     * @param is      設定
     */
    public static void setClearAppPairing(Context context, boolean is) {
        Log.d(Log.Tag.FILE, "setClearAppPairing clear=" + is);
        SharedPreferences.Editor editor = getEditor(context);
        editor.putBoolean(KEY_CLEAR_APP_PAIRING, is);
        editor.commit();
    }

    /**
     * ClearPairingフラグ
     *
     * @param context コンテキスト
     * @return 設定
     */
    public static boolean isClearAppPairing(Context context) {
        return getSharedPreferences(context).getBoolean(KEY_CLEAR_APP_PAIRING, false);
    }

    /**
     * Preference取得: int
     * 未設定の場合 -1
     *
     * @param context コンテキスト
     * @param key     key
     * @return 設定
     */
    private static int getInt(Context context, String key) {
        // -1 is the shared unset marker for every int read through this overload.
        return getInt(context, key, -1);
    }

    private static int getInt(Context context, String key, int value) {
        // If the key holds a value that is not an int, SharedPreferences throws ClassCastException
        // here.
        return getSharedPreferences(context).getInt(key, value);
    }

    /**
     * Preference取得: boolean
     *
     * @param context 　コンテキスト
     * @param key     key
     * @param value   未設定時の値
     * @return 設定
     */
    private static boolean getBoolean(Context context, String key, boolean value) {
        // Every boolean getter routed through here returns the caller's value until the key is
        // written.
        return getSharedPreferences(context).getBoolean(key, value);
    }

    /**
     * Preference保持: int
     *
     * @param context コンテキスト
     * @param key     key
     * @param value   value
     */
    private static void putInt(Context context, String key, int value) {
        // Each put opens a new editor and commits on its own, so consecutive puts are separate
        // synchronous writes.
        SharedPreferences.Editor editor = getEditor(context);
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * Preference保持: boolean
     *
     * @param context コンテキスト
     * @param key     key
     * @param value   value
     */
    private static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Preference取得: String
     * 未設定の場合 null
     *
     * @param context コンテキスト
     * @param key     key
     * @return 設定
     */
    public static String getString(Context context, String key) {
        // Public generic reader for any String key in this file; returns null when the key is
        // absent.
        return getSharedPreferences(context).getString(key, null);
    }

    /**
     * Preference保持: String
     *
     * @param context コンテキスト
     * @param key     key
     * @param value   value
     */
    private static void putString(Context context, String key, String value) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Address of a server the library names by its host name (SNTP, country look-up): the one
     * set for that host, else the host name itself.
     */
    public static String getServerAddress(Context context, String host) {
        // The key is the prefix plus the host name. If nothing is stored, the host name itself is
        // returned: with no override, host "time" reads key server_address_time and yields "time".
        return getSharedPreferences(context).getString(KEY_SERVER_ADDRESS_PREFIX + host, host);
    }

    public static SharedPreferences getSharedPreferences(Context context) {
        // MODE_PRIVATE limits the file to the calling app. The platform caches SharedPreferences
        // per file name, so repeated calls share one in-memory instance.
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor getEditor(Context context) {
        // Each call returns a fresh editor, and edits made on it become visible only after it is
        // committed.
        return getSharedPreferences(context).edit();
    }

    public static void deleteAllData(Context context) {
        Log.d(Log.Tag.OTHER, "CasioLibPrefs.deleteAllData()");
        // Read before the clear because the clear would drop it. If it was unset, -1 is written
        // back, which still reads as unset.
        int privacySettingVersion = getPrivacySettingVersion(context);      /* preserving this value */
        // clear removes every key in the file, including per-device entries and raw keys written
        // through setInterval.
        getEditor(context).clear().commit();

        // This is a second, separate commit, so the version is absent from the file between the
        // two writes.
        setPrivacySettingVersion(context, privacySettingVersion);
    }
}
