/*
 * Gathers a snapshot of phone, network, Bluetooth pairing and app state into string fields, then
 * stores it as a connection log row. setFixedValueAndSave fills most fields at once and updates
 * the pairing-tracking prefs. It then registers a receiver for ACTION_BATTERY_CHANGED, and the
 * battery fields, the debug dump and the database insert all happen inside that receiver, after
 * the method has returned. When the insert returns a positive result, the receiver starts the
 * sender service. The BLE log type also resets the stored pairing flags, so each BLE log reports
 * what was gathered since the previous one.
 */
package com.dradania.casiolib.analytics;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.dradania.casiolib.airdata.dstinfo.CityInfo;
import com.dradania.casiolib.application.CasioLib;
import com.dradania.casiolib.ble.client.DstWatchStateValuesCreator;
import com.dradania.casiolib.gts.TimeCorrectInfo;
import com.dradania.casiolib.gts.UseDeviceTime;
import com.dradania.casiolib.util.CasioLibDBHelper;
import com.dradania.casiolib.util.CasioLibPrefs;
import com.dradania.casiolib.util.CasioLibUtil;
import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class WatchConnectionCollectLogInfo {

    public long mId;
    /**
     * Holds the same instant as mCollectTime, as raw milliseconds rather than formatted UTC text;
     * setCollectTime always sets both.
     */
    @UseDeviceTime
    public long mCollectTimeMillis;

    /**
     * Every collected value is stored as a decimal string. Fields that a branch skips stay null,
     * for example mSimOperator without a ready SIM or mWiFiLinkSpeed off Wi-Fi. The BLE and
     * AirData fields are not assigned by setFixedValueAndSave.
     */
    public String mWatchId, mCollectTime, mCityNo,
            mDeviceBrand, mDeviceManufacturer, mDeviceModel, mOSVersion,
            mAppName, mAppVersion,
            mSimOperator, mNetworkType, mConnectionType, mWiFiLinkSpeed, mAirplaneMode, mWiFiState, mLogType,
            mBatteryLevel, mIsBatteryCharging, mClearOSPairingFlag,
            mAppState, mClearAppPairingFlag,
            mBLEConnectType, mBLEWatchModel, mBLEDisconnectedState, mBLEDisconnectedReason, mBLEConnectionTime,
            mBLERssi0, mBLERssi1, mBLERssi2, mBLERssi3,
            mAirDataResult, mAirDataWatchVersion, mAirDataAppVersion,
            mAirDataCategories, mAirDataBatteryLevel, mAirDataTemperature, mAirDataFlashStatus,
            mAirDataStartStateReason, mAirDataMtuSize, mAirDataRestartSectorCount;

    /**
     * A LOG_TYPE_BLE log consumes the stored pairing flags and resets them, while the other types
     * only add to them and persist them.
     */
    public static final int LOG_TYPE_BT_OFF = 0;

    public static final int LOG_TYPE_BT_ON = 1;

    public static final int LOG_TYPE_BLE = 2;

    /**
     * Formats to millisecond precision. It is static and shared by all instances, and the static
     * block sets it to the common UTC zone, so the text does not depend on the device zone.
     */
    private static final SimpleDateFormat SDF = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.ENGLISH);

    static {
        SDF.setTimeZone(TimeCorrectInfo.getCommonTimeZoneUTC());
    }

    /**
     * Logs every field at debug level; the battery receiver calls it just before the insert.
     */
    final void dumpStatus() {
        Log.d(Tag.OTHER, "dump WatchConnectionCollectLogInfo status. WatchId=" + mWatchId);
        Log.d(Tag.OTHER, "    CollectTime=" + mCollectTime + ", CityNo=" + mCityNo);
        Log.d(Tag.OTHER, "    DeviceBrand=" + mDeviceBrand + ", DeviceManufacturer=" + mDeviceManufacturer + ", DeviceModel=" + mDeviceModel + ", OSVersion=" + mOSVersion);
        Log.d(Tag.OTHER, "    AppName=" + mAppName + ", AppVersion=" + mAppVersion);
        Log.d(Tag.OTHER, "    SimOperator=" + mSimOperator + ", NetworkType=" + mNetworkType + ", ConnectionType=" + mConnectionType
                + ", WiFiLinkSpeed=" + mWiFiLinkSpeed + ", AirplaneMode=" + mAirplaneMode + ", WiFiState=" + mWiFiState + ", LogType=" + mLogType);
        Log.d(Tag.OTHER, "    BatteryLevel=" + mBatteryLevel + ", IsBatteryCharging=" + mIsBatteryCharging + ", ClearOSPairingFlag=" + mClearOSPairingFlag);
        Log.d(Tag.OTHER, "    AppState=" + mAppState + ", ClearAppPairingFlag=" + mClearAppPairingFlag);
        Log.d(Tag.OTHER, "    BLEWatchModel=" + mBLEWatchModel + ", BLEConnectType=" + mBLEConnectType
                + ", BLEDisconnectedState=" + mBLEDisconnectedState
                + ", BLEConnectionTime=" + mBLEConnectionTime + ", BLEDisconnectedReason=" + mBLEDisconnectedReason);
        Log.d(Tag.OTHER, "    BLERssi0=" + mBLERssi0 + ", BLERssi1=" + mBLERssi1 + ", BLERssi2=" + mBLERssi2 + ", BLERssi3=" + mBLERssi3);
        Log.d(Tag.OTHER, "    AirData Result=" + mAirDataResult + ", WatchVersion=" + mAirDataWatchVersion + ", AppVersion=" + mAirDataAppVersion + ", Categories=" + mAirDataCategories);
        Log.d(Tag.OTHER, "    AirData BatteryLevel=" + mAirDataBatteryLevel + ", Temperature=" + mAirDataTemperature + ", FlashStatus=" + mAirDataFlashStatus + ", Categories=" + mAirDataCategories);
        Log.d(Tag.OTHER, "    AirData StartStateReason=" + mAirDataStartStateReason + ", MtuSize=" + mAirDataMtuSize + ", RestartSectorCount=" + mAirDataRestartSectorCount);
    }

    /**
     * Formats the time through TimeCorrectInfo's UTC calendar, so mCollectTime is always the UTC
     * rendering of mCollectTimeMillis.
     */
    public void setCollectTime(long collectTime) {
        mCollectTimeMillis = collectTime;
        Calendar calendar = TimeCorrectInfo.getCommonCalendarUTC(collectTime);
        mCollectTime = SDF.format(calendar.getTime());
    }

    public void setFixedValueAndSave(Context context, int logType) {
        // The home city is chosen from the device time zone, and only its number is recorded.
        CityInfo homeTownCityInfo = DstWatchStateValuesCreator.getHTCityInfo(TimeCorrectInfo.getDeviceTimeZone());
        ApplicationInfo appInfo = context.getApplicationInfo();
        String appVersionName = CasioLibUtil.getApplicationVersionName(context);

        setCollectTime(TimeCorrectInfo.getDeviceCurrentTimeMillis());
        mCityNo = String.valueOf(homeTownCityInfo.getCityNo());
        mDeviceBrand = android.os.Build.BRAND;
        mDeviceManufacturer = Build.MANUFACTURER;
        mDeviceModel = android.os.Build.MODEL;
        mOSVersion = android.os.Build.VERSION.RELEASE;
        mAppName = appInfo.packageName;
        mAppVersion = appVersionName;

        TelephonyManager telMgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        ConnectivityManager connMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (telMgr.getSimState() == TelephonyManager.SIM_STATE_READY) {
            mSimOperator = telMgr.getSimOperator();
        }
        // The network and connection types are recorded as the platform's raw numeric constants.
        mNetworkType = String.valueOf(telMgr.getNetworkType());
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null) {
            int type = networkInfo.getType();
            mConnectionType = String.valueOf(type);
            if (type == ConnectivityManager.TYPE_WIFI) {
                WifiManager wifiMgr = (WifiManager)context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
                // Caps the value in Mbps, so for example 1300 becomes 999.
                int linkSpeed = Math.min(wifiInfo.getLinkSpeed(), 999); // 1～3桁
                mWiFiLinkSpeed = String.valueOf(linkSpeed);
            }
        }
        // Both settings are read as 0 or 1, and 0 is used when a setting is absent.
        mAirplaneMode = String.valueOf(Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0));
        mWiFiState = String.valueOf(Settings.Global.getInt(context.getContentResolver(), Settings.Global.WIFI_ON, 0));
        mLogType = String.valueOf(logType);

        // Copied into a new HashSet, so adding addresses below never changes the set returned from
        // prefs.
        Set<String> collectOsPairingSet = new HashSet<>(CasioLibPrefs.getOsPairingDeviceSet(context));
        boolean isClearOsPairing = CasioLibPrefs.isClearOsPairing(context);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // With Bluetooth off there is no bond comparison, and the reported flag is simply the
        // stored one.
        if (adapter.isEnabled()) {
            Set<BluetoothDevice> pairingSet = adapter.getBondedDevices();

            // The check is skipped once the flag is set. If any previously recorded address is no
            // longer bonded, the flag is set, and it is persisted for non-BLE logs so that it
            // survives until the next BLE log.
            if (!isClearOsPairing) {
                for (String addr : collectOsPairingSet) {
                    if (!isPairingDevice(pairingSet, addr)) {
                        // PAIRING解除あり 設定保存
                        isClearOsPairing = true;
                        if (logType != LOG_TYPE_BLE) {
                            CasioLibPrefs.setClearOsPairing(context, true);
                        }
                        break;
                    }
                }
            }
            boolean changed = false;
            // The recorded set only grows. changed becomes true when at least one bonded address
            // is new.
            for (BluetoothDevice device : pairingSet) {
                String addr = device.getAddress();
                if (addr != null) {
                    changed |= collectOsPairingSet.add(addr);
                }
            }

            // 変更時はPrefsに保存
            if (changed && logType != LOG_TYPE_BLE) {
                CasioLibPrefs.setOsPairingDeviceSet(context, collectOsPairingSet);
            }
        }

        mClearOSPairingFlag = String.valueOf(isClearOsPairing ? 1 : 0);

        // PAIRING解除フラグ 初期化
        if (logType == LOG_TYPE_BLE) {
            // After a BLE report, tracking restarts from an empty set and a cleared flag, and the
            // next non-BLE log seeds the set again from the current bonds.
            CasioLibPrefs.setOsPairingDeviceSet(context, Collections.<String>emptySet());
            CasioLibPrefs.setClearOsPairing(context, false);
        }

        // App状態
        PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
        // appState is 0 when the screen is off, 1 when it is on with the app in the background,
        // and 2 when the app is in the foreground.
        if (pm.isScreenOn()) {
            int appState = 1;
            CasioLib casioLib = CasioLib.getInstance();
            if (casioLib.getActivityLifecycleCallbacks().isApplicationInForeground()) {
                appState = 2;
            }
            mAppState = String.valueOf(appState);
        } else {
            mAppState = String.valueOf(0);
        }
        // Read from prefs like the OS flag; it is reset only for BLE logs.
        mClearAppPairingFlag = String.valueOf(CasioLibPrefs.isClearAppPairing(context) ? 1 : 0);

        // App PAIRING解除フラグ 初期化
        if (logType == LOG_TYPE_BLE) {
            CasioLibPrefs.setClearAppPairing(context, false);
        }

        // Battery情報はブロードキャストかかってくるのでリスナ登録して取得
        BroadcastReceiver batteryBroadcastReceiver = new BroadcastReceiver() {
            // The receiver unregisters itself first, so later battery changes do not insert a
            // second row for this object.
            @Override
            public void onReceive(Context context, Intent intent) {
                context.unregisterReceiver(this);
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                if (level >= 0 && scale >= 0) {
                    if (scale != 100) {
                        // Converts the level to a percentage, so for example level 150 with scale
                        // 200 gives 75.
                        level = level * 100 / scale;
                    }
                    mBatteryLevel = String.valueOf(level);
                } else {
                    mBatteryLevel = String.valueOf(-1);
                }
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                if (status >= 0) {
                    // Only BATTERY_STATUS_CHARGING counts as 1; full, discharging and the other
                    // statuses give 0.
                    mIsBatteryCharging = String.valueOf(status == BatteryManager.BATTERY_STATUS_CHARGING ? 1 : 0);
                } else {
                    mIsBatteryCharging = String.valueOf(-1);
                }

                dumpStatus();
                CasioLibDBHelper dbHelper = CasioLib.getInstance().getDBHelper();
                // The sender service is started only when the insert returns a positive result.
                if (dbHelper.insertWatchConnectionCollectLog(WatchConnectionCollectLogInfo.this) > 0) {
                    WatchConnectionCollectLogSenderService.startActionSend(context);
                }
            }
        };
        // Placeholders keep these fields at "-1" instead of null until the receiver fills them.
        mBatteryLevel = String.valueOf(-1);
        mIsBatteryCharging = String.valueOf(-1);
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering normally delivers the
        // current battery state soon after, and that delivery triggers the save.
        context.registerReceiver(batteryBroadcastReceiver, intentFilter);
    }

    /**
     * Returns true when any bonded device's address equals addr, using a linear search.
     */
    private static boolean isPairingDevice(Set<BluetoothDevice> pairingSet, String addr) {
        for (BluetoothDevice device : pairingSet) {
            if (addr.equals(device.getAddress())) {
                return true;
            }
        }
        return false;
    }
}
