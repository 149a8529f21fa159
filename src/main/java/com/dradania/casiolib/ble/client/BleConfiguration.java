/*
 * Runs the setup sequence a phone performs on a BLE watch right after connecting, as a chain of
 * asynchronous GATT reads, writes, notification toggles and bulk transfers. runAsync takes a wake
 * lock, attaches listeners to the remote services and starts a HandlerThread whose device-specific
 * handler, built by BleConfigurationHandlers, picks each next step. Most request methods start one
 * operation and report its end by posting a finish code to that handler, and many also arm a
 * delayed 999 code that the base handler treats as MSG_FAILED. The handler and the request methods
 * share the completion flags, failure cause and connected message, which notifyOnFinishIfNeeded
 * turns into a single report to IOnBleConfigurationListener before it quits the looper and
 * releases the wake lock. WriteCwfsSBLEListener and PairingTask poll the bond state every 300 ms
 * on the same handler while pairing is pending.
 */
package com.dradania.casiolib.ble.client;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.os.HandlerThread;
import android.os.PowerManager;

import com.dradania.casiolib.airdata.dstinfo.CityInfo;
import com.dradania.casiolib.airdata.dstinfo.DstRules;
import com.dradania.casiolib.airdata.dstinfo.DstSelections;
import com.dradania.casiolib.airdata.dstinfo.LeapSecond;
import com.dradania.casiolib.application.CasioLib;
import com.dradania.casiolib.application.WatchDataManager;
import com.dradania.casiolib.application.WatchInfo;
import com.dradania.casiolib.ble.client.RemoteCasioAlertNotificationService.RemoteCasioAlertNotificationServiceListenerBase;
import com.dradania.casiolib.ble.client.RemoteCasioCurrentTimeService.RemoteCasioCurrentTimeServiceListenerBase;
import com.dradania.casiolib.ble.client.RemoteCasioImmediateAlertService.RemoteCasioImmediateAlertServiceListenerBase;
import com.dradania.casiolib.ble.client.RemoteCasioPhoneAlertStatusService.RemoteCasioPhoneAlertStatusServiceListenerBase;
import com.dradania.casiolib.ble.client.RemoteCasioVirtualServerService.RemoteCasioVirtualServerServiceListenerBase;
import com.dradania.casiolib.ble.client.RemoteGAPService.RemoteGAPServiceListenerBase;
import com.dradania.casiolib.ble.client.RemoteTxPowerService.RemoteTxPowerServiceListenerBase;
import com.dradania.casiolib.ble.common.BleConstants;
import com.dradania.casiolib.ble.server.GattServerService;
import com.dradania.casiolib.ble.server.WatchFeaturesService;
import com.dradania.casiolib.gts.TimeCorrectInfo;
import com.dradania.casiolib.gts.UseCommonTime;
import com.dradania.casiolib.location.LocationAndHeightServer;
import com.dradania.casiolib.util.CasioLibPrefs;
import com.dradania.casiolib.util.CasioLibUtil;
import com.dradania.casiolib.util.CasioLibUtil.DeviceType;
import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.WatchSerialGetter;
import com.dradania.casiolib.util.Log.Tag;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import android.os.SystemClock;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import com.dradania.casiolib.ble.common.BleConstants.GattUuid;
import android.annotation.SuppressLint;

/**
 * 接続時の時計の設定を行う。
 */
public class BleConfiguration {
    /** タイムアウト時間(20秒) */
    private static final long TIMEOUT_TIME = TimeUnit.SECONDS.toMillis(20);
    /** タイムアウト時間(短)(10秒) */
    static final long TIMEOUT_TIME_SHORT = TimeUnit.SECONDS.toMillis(10);
    /** Wakelock保持時間(60秒) */
    private static final long WAKE_LOCK_TIMEOUT = 60 * 1000;
    /** 待ちインターバル(300ms) */
    private static final int WAIT_BONDING_INTERVAl = 300;
    /** ペアリング待ち回数 */
    private static final int WAIT_PAIRING_COUNT = 3;
    /** ボンディング待ち回数 */
    private static final int WAIT_BOND_COUNT = 30;

    public static final String CWFS_CDKC_CTRL = "CTRL";

    /** Immediate Alert Levelのリクエスト種別 */
    private static final byte IAS_AL_REQUEST_DISCOVER = (byte) 0xF4;

    /**
     * コンストラクタ
     *
     * @param service GattClientService
     * @param isNewConnect 新規コネクションか
     * @param isPairing ペアリング中か
     * @param isWaitOnFirstWrite 最初のWrite終了を待つか
     * @param connectType 接続種別
     * @param info WatchInfo
     * @param listener IOnBleConfigurationListener
     */
    public BleConfiguration(final GattClientService service, final boolean isNewConnect, final boolean isPairing,
                            final boolean isWaitOnFirstWrite, final GattClientService.ConnectType connectType,
                            final WatchInfo info, final IOnBleConfigurationListener listener) {
        // Only stores the arguments: nothing talks to the watch, takes the wake lock or creates
        // the handler until runAsync. The device and its type are copied out of info once and stay
        // fixed for this run. getWatchInfo, by contrast, looks the WatchInfo up again by device on
        // each call, so values the service later saves for that device are still seen here.
        mGattClientService = service;
        mIsNewConnect = isNewConnect;
        mIsPairingConnect = isPairing;
        mIsWaitOnFirstWrite = isWaitOnFirstWrite;
        mConnectType = connectType;
        mListener = listener;

        mDevice = info.getDevice();
        mDeviceType = info.getDeviceType();
    }

    /**
     * 必要サービスの存在確認を行う。
     */
    final void checkPrimaryServices() {
        // Called by the base handler on code 1 (MSG_START_CHECK_PRIMARY_SERVICES), so it runs on
        // the configuration thread. The default answer is code 2, which the base handler forwards
        // to the subclass as MSG_START_CONFIGURATION. At the first UUID the GATT client lacks, it
        // records NOT_FOUND_SERVICE and answers 999 instead. For example, if the subclass lists
        // three services and the second is missing, the third is never checked and the listener
        // gets onFinish(false, NOT_FOUND_SERVICE, ...).
        int what = MSG_CHECK_PRIMARY_SERVICES_FINISH;
        for (BleConstants.GattUuid uuid : mHandler.getPrimaryServiceUuids()) {
            if (!mGattClientService.hasService(uuid)) {
                Log.w(Tag.BLUETOOTH, "config is failed. not found service:" + uuid.getUuid());
                mFailureCause = FailureCause.NOT_FOUND_SERVICE;
                what = MSG_FINISH;
                break;
            }
        }
        mHandler.sendEmptyMessage(what);
    }

    /**
     * Builds the payload list sent by requestSendDstData and requestWriteDstData. Each DST rule
     * entry becomes its own element, in rule order. The selection entries, when requested, follow
     * packed into combined arrays.
     */
    private List getDstData(boolean includeDstSelectionData) {
        List data = new ArrayList();

        DstRules dstRules = CasioLib.getInstance().getAirData().getDstInfo().getDstRules();
        for (int i = 0; i < dstRules.getSize(); i++) {
            data.add(dstRules.getData(i));
        }

        if (includeDstSelectionData) {
            DstSelections dstSelections = CasioLib.getInstance().getAirData().getDstInfo().getDstSelections();
            // Selection entries are appended to the current chunk as long as the chunk stays at or
            // under 20 bytes. Example with three 8-byte entries: the first gives an 8-byte chunk
            // and the second a 16-byte one. The third would make 24, so the 16-byte chunk is
            // emitted and a new chunk starts with the third entry; the last-element check then
            // emits it as 8 bytes.
            byte[] connected = new byte[0];    // 連結データ
            for (int i = 0; i < dstSelections.getSize(); i++) {
                byte[] src = dstSelections.getData(i);
                if (connected.length + src.length <= 20) {    // 連結する
                    byte[] dest = new byte[connected.length + src.length];
                    System.arraycopy(connected, 0, dest, 0, connected.length);
                    System.arraycopy(src, 0, dest, connected.length, src.length);

                    connected = dest;
                } else {
                    // The full chunk goes into the list, and the entry that did not fit starts the
                    // next chunk. Entries are never split, so a chunk is longer than 20 bytes only
                    // when a single entry is.
                    data.add(connected);    // 連結後のデータを追加
                    connected = src;
                }

                // The remainder is flushed only on the last iteration and only if it is non-empty.
                // With no selection entries the loop never runs, and the list holds just the rule
                // entries.
                if (i == dstSelections.getSize() - 1) {
                    if (connected.length > 0) {
                        data.add(connected);    // 連結後のデータを追加
                    }
                }
            }
        }

        return data;
    }

    /**
     * 初期化処理。
     * @return 初期化できたらtrue
     */
    private boolean init() {
        // Clears the completion flags before the handler exists. notifyOnFinishIfNeeded therefore
        // cannot report success until the handler sets both setting flags again and no serial
        // request is pending.
        mIsClosed = false;
        mIsFinishedWriteSetting = false;
        mIsFinishedNotifiedSetting = false;
        mIsRequestingGetSerial = false;

        getWatchInfo().clearCtsLtiDataOnConnect();

        // Virtual Server Service取得
        mCasioVirtualServerService = mGattClientService.getCasioVirtualServerService();
        // Current Time Service取得
        mCasioCurrentTimeService = mGattClientService.getCasioCurrentTimeService();
        // CASIO Watch Features Service取得
        mCasioWatchFeaturesService = mGattClientService.getCasioWatchFeaturesService();
        // Immediate Alert Service 取得
        mCasioImmediateAlertService = mGattClientService.getCasioImmediateAlertService();

        // Each listener is attached only when its service exists. notifyOnFinishIfNeeded detaches
        // them with the same null checks against these same fields, so the fields must keep their
        // values until the finish.
        if (mCasioVirtualServerService != null) {
            mCasioVirtualServerService.addListener(mCasioVirtualServerServiceListener);
        }
        if (mCasioCurrentTimeService != null) {
            mCasioCurrentTimeService.addListener(mCasioCurrentTimeServiceListener);
        }
        if (mCasioWatchFeaturesService != null) {
            mCasioWatchFeaturesService.addListener(mWatchFeatureServiceListener);
        }
        if (mCasioImmediateAlertService != null) {
            mCasioImmediateAlertService.addListener(mCasioImmediateAlertServiceListener);
        }

        // Wakelockの確保
        String lockTag = BleConfiguration.class.getSimpleName();
        // A partial wake lock keeps the CPU running while the screen is off. Acquiring with a
        // timeout lets the system drop the lock after 60 seconds even if the configuration is
        // still running, which is why the release in notifyOnFinishIfNeeded first checks isHeld.
        // mWakeLockLock guards the field because init runs on the caller's thread and the finish
        // runs on another.
        PowerManager manager = (PowerManager) mGattClientService.getSystemService(Context.POWER_SERVICE);
        synchronized (mWakeLockLock) {
            mWakeLock = manager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, lockTag);
            mWakeLock.acquire(WAKE_LOCK_TIMEOUT);
        }

        // アプリ名をクリアする。
        CasioLibPrefs.setNameOfApplication(mGattClientService, null);
        return true;
    }

    /**
     * 引数のTimeの日付が今日かを判定する。
     *
     * @param time 判定対象のTime
     * @return 引数のTimeの日付が今日の場合、true
     */
    private static boolean isToday(final @UseCommonTime long time) {
        // Both calendars come from TimeCorrectInfo in UTC, so the day boundary is UTC midnight,
        // not local midnight. Day of year and year must both match, so the same day of year one
        // year apart gives false. The analytics and log transfers use this to skip a second
        // automatic transfer on the same UTC day.
        Calendar cal = TimeCorrectInfo.getCommonCalendarUTC(time);
        Calendar now = TimeCorrectInfo.getInstance().currentCalendarUTC();
        int day1 = cal.get(Calendar.DAY_OF_YEAR);
        int day2 = now.get(Calendar.DAY_OF_YEAR);
        int year1 = cal.get(Calendar.YEAR);
        int year2 = now.get(Calendar.YEAR);
        return (day1 == day2) && (year1 == year2);
    }

    /** 設定をキャンセルする。 */
    public void cancel() {
        // Cancelling goes through the handler. Code 999 is MSG_FAILED in ConfigurationHandlerBase,
        // so on the configuration thread it sets mIsClosed and calls notifyOnFinishIfNeeded, which
        // reports onFinish(false, ...). cancel therefore returns before the listener hears of it,
        // and it needs runAsync to have created mHandler. It has no effect once the configuration
        // is closed or its looper has quit.
        Log.w(Tag.BLUETOOTH, "BleConfiguration#cancel()");

        mHandler.sendEmptyMessage(MSG_FINISH);
    }

    /**
     * CWFS-DFの夏時間フラグを、エアデータの都市情報に合わせて書き換える。
     *
     * @param value CWFS-DFの値
     * @return CWFS-DFの書き換えを行う場合にはtrue、行わない場合にはfalse
     */
    public boolean checkAndUpdateCwfsDf(byte[] value) {
        // CWFS-DF must hold at least 17 bytes. A shorter or null value is left as it is, and false
        // tells the caller that no write is needed.
        if (value == null || value.length < 17) {
            Log.d(Tag.BLUETOOTH, "checkAndUpdateCwfsDf invalid value:" + Arrays.toString(value));
            return false;
        }

        // value is edited in place, so the caller's array carries the changes. The copy is the
        // baseline for the final comparison and for the before/after log.
        byte[] orgValue = Arrays.copyOf(value, value.length);

        // アプリで使用可能な国コードと都市コードを検索する
        List<CityInfo> list = CasioLib.getInstance().getAirData().getDstInfo().getCityInfoList();

        // The user's extra city takes part only when the city code field of the value reads "APP".
        // Otherwise extra cities are ignored entirely.
        boolean isUseUserTimeZone = "APP".equals(RemoteCasioWatchFeaturesService.getDstFlagCityCode(value));
        String userTimeZone = getWatchInfo().getWTExtraCity();
        CityInfo userTimeZoneCity = null;
        for (CityInfo city : list) {
            // Every non-extra city in the air data gets its summer-time flag written at its own
            // position in the DF value, whatever the watch held before. Extra cities are skipped
            // here and can only serve as the user's city below.
            if (!city.isExtra(mDeviceType)) {
                RemoteCasioWatchFeaturesService.setDstFlagSummerTime(value, city.getCityNoOnDstFlag(mDeviceType), city.isSummerTime(mDeviceType));
                continue;
            }

            if (isUseUserTimeZone) {
                // Matching is by toString against the stored WT extra city. The loop does not
                // break, so if several extra cities match, the last one in the list is used.
                if (city.toString().equals(userTimeZone)) {
                    userTimeZoneCity = city;
                }
            }
        }

        // In APP mode one more flag is written. By default it is the UTC city's flag; the user's
        // city replaces it only when the time zone already in the value equals the one parsed from
        // that city's time zone string. Example: if the user city is found but its zone differs
        // from the value's zone, the UTC city's flag is written. If the zones are equal, the user
        // city's summer-time state is written instead.
        if (isUseUserTimeZone) {
            CityInfo utcCity = CasioLib.getInstance().getAirData().getDstInfo().getUtcCityInfo();

            if (userTimeZoneCity != null) {
                // タイムゾーンが一致しているか比較する。一致している場合はUTCではなく登録されているCityInfoの夏時間を設定する。
                if (RemoteCasioWatchFeaturesService.getDstFlagTimeZone(value) == RemoteCasioWatchFeaturesService.getTimeZone(userTimeZoneCity.getTimeZoneString(mDeviceType))) {
                    utcCity = userTimeZoneCity;
                }
            }

            RemoteCasioWatchFeaturesService.setDstFlagSummerTime(value, utcCity.getCityNoOnDstFlag(mDeviceType), utcCity.isSummerTime(mDeviceType));
        }

        Log.d(Tag.BLUETOOTH, "checkAndUpdateCwfsDf before value:" + Arrays.toString(orgValue));
        Log.d(Tag.BLUETOOTH, "checkAndUpdateCwfsDf after  value:" + Arrays.toString(value));

        // Returns true exactly when some byte differs from the copy. A rewrite that lands on the
        // same bytes counts as no change, so no write is sent.
        return !Arrays.equals(value, orgValue);
    }

    /**
     * CWFS-SBasicの第2都市の夏時間オフセットとタイムゾーンを、エアデータの都市情報に合わせて書き換える。
     *
     * @param value CWFS-SBasicの値
     * @return CWFS-SBasicの書き換えを行う場合にはtrue、行わない場合にはfalse
     */
    public boolean checkAndUpdateCwfsSBasic(byte[] value) {
        // Unlike CWFS-DF there is no length check here; only null is rejected.
        if (value == null) {
            Log.d(Tag.BLUETOOTH, "checkAndUpdateCwfsSBasic invalid value:null");
            return false;
        }

        byte[] orgValue = Arrays.copyOf(value, value.length);

        // アプリで使用可能な国コードと都市コードを検索する
        List<CityInfo> list = CasioLib.getInstance().getAirData().getDstInfo().getCityInfoList();

        // The first city in the air-data list whose number equals the watch's second-city code is
        // taken. With no match the value is returned untouched and the result is false.
        int cityCode = RemoteCasioWatchFeaturesService.getBasic2ndCityCode(value);   // WatchのBasic2ndCityコード
        CityInfo airCity = null;
        for (CityInfo city : list) {
            if (city.getCityNo() == cityCode) {
                airCity = city;
                break;
            }
        }

        // Both the DST offset and the time zone of the second city are overwritten from the air
        // data. The offset becomes 4 while the city is in summer time and 0 otherwise. The zone is
        // parsed from the city's time zone string for this device type.
        if (airCity != null) {
            int dstOffset = 0;
            if (airCity.isSummerTime(mDeviceType)) {
                dstOffset = 4;
            }
            int timeZone = RemoteCasioWatchFeaturesService.getTimeZone(airCity.getTimeZoneString(mDeviceType));

            RemoteCasioWatchFeaturesService.setBasic2ndCityDstOffset(value, dstOffset);
            RemoteCasioWatchFeaturesService.setBasic2ndCityTimeZone(value, timeZone);
        }

        Log.d(Tag.BLUETOOTH, "checkAndUpdateCwfsSBasic before value:" + Arrays.toString(orgValue));
        Log.d(Tag.BLUETOOTH, "checkAndUpdateCwfsSBasic after  value:" + Arrays.toString(value));

        return !Arrays.equals(value, orgValue);
    }

    /** WatchInfoを削除する。 */
    public void deleteWatchInfo() {
        // Removes the record that getWatchInfo finds by device, not an instance cached in this
        // class.
        mGattClientService.deleteWatchInfo(getWatchInfo());
    }

    /**
     * このクラスの管理するWatchInfoを取得する。
     * @return WatchInfo
     */
    public WatchInfo getWatchInfo() {
        // Looked up through GattClientService by the connected device on every call rather than
        // cached. Whatever WatchInfo the service holds for this device at that moment is what the
        // caller gets.
        return mGattClientService.getWatchInfo(mDevice);
    }

    /**
     * すべての設定が終了したかを確認する。
     * 終了している場合は、{@link IOnBleConfigurationListener} へ通知する。
     * 終了していない場合は、何もせず即リターンする。
     *
     * @return 設定が正常に完了した場合true
     */
    public boolean notifyOnFinishIfNeeded() {
        // Decides whether the configuration has ended and, if so, reports and tears down. A closed
        // configuration reports failure with the stored cause and a null message. An open one
        // reports success only when both setting flags are set and no serial request is pending.
        // The third argument passed to onFinish is mWfsBlefKindsOfConnection, which is -1 if
        // CWFS-BLEF was never read.
        boolean success = false;
        boolean finished = false;
        if (mIsClosed) {
            finished = true;
            mListener.onFinish(false, mFailureCause, mWfsBlefKindsOfConnection, null);
        } else if (mIsFinishedWriteSetting && mIsFinishedNotifiedSetting && !mIsRequestingGetSerial) {
            finished = true;
            success = true;
            mListener.onFinish(true, mFailureCause, mWfsBlefKindsOfConnection, mConnectedMessage);
        }

        if (finished) {
            // Quitting the looper ends the configuration thread. Messages still queued there, such
            // as armed 999 timeouts or pending bond polls, are never delivered, and later posts to
            // mHandler have no effect.
            mHandler.getLooper().quit();

            // Close
            if (mCasioVirtualServerService != null) {
                // Only the four long-lived listeners attached in init are removed here. The
                // listeners the request methods add for single operations are not touched by this
                // teardown.
                mCasioVirtualServerService.removeListener(mCasioVirtualServerServiceListener);
            }
            if (mCasioCurrentTimeService != null) {
                mCasioCurrentTimeService.removeListener(mCasioCurrentTimeServiceListener);
            }
            if (mCasioWatchFeaturesService != null) {
                mCasioWatchFeaturesService.removeListener(mWatchFeatureServiceListener);
            }
            if (mCasioImmediateAlertService != null) {
                mCasioImmediateAlertService.removeListener(mCasioImmediateAlertServiceListener);
            }

            // wakelockの解除。
            synchronized (mWakeLockLock) {
                // The isHeld check covers a lock that the 60-second timeout has already released.
                if (mWakeLock.isHeld()) {
                    mWakeLock.release();
                }
            }
        }
        Log.d(Tag.BLUETOOTH, "configuration - isClosed=" + mIsClosed
                + ", WriteSetting=" + mIsFinishedWriteSetting + ", NotifiedSetting=" + mIsFinishedNotifiedSetting
                + ", RequestingGetSerial=" + mIsRequestingGetSerial);
        return success;
    }

    /**
     * 接続優先度を設定する。
     */
    public void requestConnectionPriority() {
        // Posts no completion message and arms no timeout, so whoever calls this must move the
        // flow on without waiting for a reply.
        Log.d(Tag.BLUETOOTH, "configuration - requestConnectionPriority()");
        mGattClientService.getBluetoothGatt().requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_LOW_POWER);
    }

    /**
     * シリアル番号をリクエストする。シリアル番号の取得が必要ない時計の場合は、何もしない。
     */
    public void requestGetSerialAsync() {
        // Starts a serial request only when the stored WatchInfo has no serial and the device type
        // says one is needed. Otherwise nothing happens and mIsRequestingGetSerial stays false, so
        // this call cannot hold up the finish.
        final WatchInfo info = getWatchInfo();
        final DeviceType type = info.getDeviceType();

        if (info.getSerial() == null && type != null && type.isNeedGetSerial()) {
            Log.d(Tag.BLUETOOTH, "configuration - requestGetSerialAsync() start");

            // The flag is set before the request, so even a callback that runs at once finds it
            // set, clears it and lets notifyOnFinishIfNeeded decide.
            mIsRequestingGetSerial = true;

            mGattClientService.getWatchSerialGetter().request(info.getDevice(), new WatchSerialGetter.OnGetSerialCallback() {
                @Override
                public void onFinish(final WatchSerialGetter.GetSerialResponse response) {
                    // The getter saves a serial it obtained in the WatchInfo itself. Without one
                    // the pending flag is still cleared, so configuration can complete.
                    mIsRequestingGetSerial = false;
                    notifyOnFinishIfNeeded();
                }
            });
        }
    }

    /** Read CWFS-AI */
    public void requestReadCwfsAi() {
        Log.d(Tag.BLUETOOTH, "configuration - requestReadCwfsAi()");
        // With no CASIO Watch Features Service, the read is skipped by posting its own finish code
        // at once, and the handler proceeds as if the read had completed. The same missing-service
        // fallback opens most of the read and write methods below.
        final RemoteCasioWatchFeaturesService service = mGattClientService.getCasioWatchFeaturesService();
        if (service == null) {
            Log.d(Tag.BLUETOOTH, "not found CASIO Watch Features Service.");
            mHandler.sendEmptyMessage(MSG_READ_CWFS_AI_FINISH);
            return;
        }

        // The result is handled by a separate listener object that receives this configuration and
        // the service; this method only starts the read.
        service.addListener(new BleConfigurationAppInformationReadListener(this, service));
        service.readCasioAppInformation();

        // タイムアウトをセットする
        if (!mHandler.hasMessages(MSG_READ_CWFS_AI_FINISH)) {
            // Timeout pattern shared by many requests: unless the finish code is already queued, a
            // 999 is posted 20 seconds later. handleMessage treats it as MSG_FAILED and closes the
            // configuration if it is still in the queue then. The hasMessages check stops a
            // callback that answered before this point from being followed by that timeout.
            mHandler.sendEmptyMessageDelayed(MSG_FINISH, TIMEOUT_TIME);
        }
    }

    /** Read CWFS-BLEF */
    public void requestReadCwfsBLEF() {
        Log.d(Tag.BLUETOOTH, "configuration - requestReadCwfsBLEF()");
        RemoteCasioWatchFeaturesService service = mGattClientService.getCasioWatchFeaturesService();
        if (service == null) {
            Log.d(Tag.BLUETOOTH, "not found CASIO Watch Features Service.");
            mHandler.sendEmptyMessage(MSG_READ_CWFS_BLEF_FINISH);
            return;
        }

        // Same shape as the AI read: BleConfigurationBleFeaturesReadListener handles the outcome,
        // and the missing-service fallback posts code 18.
        service.addListener(new BleConfigurationBleFeaturesReadListener(this, service));
        service.readCasioBLEFeatures();

        // タイムアウトをセットする
        if (!mHandler.hasMessages(MSG_READ_CWFS_BLEF_FINISH)) {
            mHandler.sendEmptyMessageDelayed(MSG_FINISH, TIMEOUT_TIME);
        }
    }

    /** Read CWFS-CDKC */
    public void requestReadCwfsCdkc() {
        Log.d(Tag.BLUETOOTH, "configuration - requestReadCwfsCdkc()");
        final RemoteCasioWatchFeaturesService service = mGattClientService.getCasioWatchFeaturesService();
        if (service == null) {
            Log.d(Tag.BLUETOOTH, "not found CASIO Watch Features Service.");
            mHandler.sendEmptyMessage(MSG_READ_CWFS_CDKC_FINISH);
            return;
        }

        // The destination string is stored in WatchInfo before code 20 is posted, so the next
        // handler step can read it from there. A failed read posts 999 and ends the configuration
        // as failed.
        service.addListener(new RemoteCasioWatchFeaturesService.RemoteWatchFeatureServiceListenerBase() {
            @Override
            public void onReadCasioDestinationOfKeyCommanderFinished(final boolean success, final String destinationOfKeyCommander, final int status) {
                if (success) {
                    getWatchInfo().setCasioDestinationOfKeyCommander(destinationOfKeyCommander);
                    mHandler.sendEmptyMessage(MSG_READ_CWFS_CDKC_FINISH);
                } else {
                    mHandler.sendEmptyMessage(MSG_FINISH);
                }
            }
        });
        service.readCasioDestinationOfKeyCommander();

        // タイムアウトをセットする
        if (!mHandler.hasMessages(MSG_READ_CWFS_CDKC_FINISH)) {
            mHandler.sendEmptyMessageDelayed(MSG_FINISH, TIMEOUT_TIME);
        }
    }

    /** Read CWFS-DF */
    public void requestReadCwfsDf() {
        Log.d(Tag.BLUETOOTH, "configuration - requestReadCwfsDf()");
        final RemoteCasioWatchFeaturesService service = mGattClientService.getCasioWatchFeaturesService();
        if (service == null) {
            Log.d(Tag.BLUETOOTH, "not found CASIO Watch Features Service.");
            mHandler.sendEmptyMessage(MSG_READ_CWFS_DF_FINISH);
            return;
        }

        // On a successful read the stored CWFS-DF is updated, and a copy of what the watch
        // returned travels with code 30 as the message object. A failed read ends the
        // configuration through 999.
        service.addListener(new RemoteCasioWatchFeaturesService.RemoteWatchFeatureServiceListenerBase() {
            @Override
            public void onReadCasioDstFlagFinished(final boolean success, final byte[] dstFlag, final int status) {
                if (success) {
                    // For types driven by the DST flag, only byte 8 of the read value is merged
                    // into the DF already stored in WatchInfo, whose other bytes stay as they
                    // were. Other types replace the stored DF with the whole read value. The merge
                    // needs a stored DF of at least 9 bytes.
                    if (mDeviceType != null && mDeviceType.isDriveWithDstFlag()) {
                        byte[] orgCwfsDf = getWatchInfo().getCwfsDf();
                        orgCwfsDf[8] = dstFlag[8];  // TimeZoneのみ設定
                        getWatchInfo().setCwfsDf(orgCwfsDf);
                    } else {
                        getWatchInfo().setCwfsDf(dstFlag);
                    }
                    // The handler checks and writes back the value read (message 30's obj).
                    mHandler.sendMessage(mHandler.obtainMessage(MSG_READ_CWFS_DF_FINISH, Arrays.copyOf(dstFlag, dstFlag.length)));
                } else {
                    mHandler.sendEmptyMessage(MSG_FINISH);
                }
            }
        });
        service.readCasioDstFlag();

        // タイムアウトをセットする
        if (!mHandler.hasMessages(MSG_READ_CWFS_DF_FINISH)) {
            mHandler.sendEmptyMessageDelayed(MSG_FINISH, TIMEOUT_TIME);
        }
    }

    /** Read CWFS-DstWatchState */
    public void requestReadCwfsDstWatchState() {
        Log.d(Tag.BLUETOOTH, "configuration - requestReadCwfsDstWatchState()");
        final RemoteCasioWatchFeaturesService service = mGattClientService.getCasioWatchFeaturesService();
        if (service == null) {
            Log.d(Tag.BLUETOOTH, "not found CASIO Watch Features Service.");
            mHandler.sendEmptyMessage(MSG_READ_CWFS_DST_WATCH_STATE_FINISH);
            return;
        }

        // Result handling for the DST watch state read is in
        // BleConfigurationDstWatchStateReadListener; the missing-service fallback posts code 34.
        service.addListener(new BleConfigurationDstWatchStateReadListener(this, service));
        service.readCasioDstWatchState();

        // タイムアウトをセットする
        if (!mHandler.hasMessages(MSG_READ_CWFS_DST_WATCH_STATE_FINISH)) {
            mHandler.sendEmptyMessageDelayed(MSG_FINISH, TIMEOUT_TIME);
        }
    }

    /** Read CWFS-KISYU_DAT */
    public void requestReadCwfsKisyuDataInformation() {
        Log.d(Tag.BLUETOOTH, "configuration - requestReadCwfsKisyuDataInformation()");
        RemoteCasioWatchFeaturesService service = mGattClientService.getCasioWatchFeaturesService();
        if (service == null) {
            Log.d(Tag.BLUETOOTH, "not found CASIO Watch Features Service.");
            mHandler.sendEmptyMessage(MSG_READ_CWFS_KISYU_DATA_INFORMATION_FINISH);
            return;
        }

        service.addListener(new RemoteCasioWatchFeaturesService.RemoteWatchFeatureServiceListenerBase() {
            @Override
            public void onReadCasioKisyuDataInformationFinished(boolean success, byte[] casioKisyuDataInformation, int status) {
                if (success) {
                    // After a module reset the flow goes into requestWriteCwfsCdkc with the
                    // destination stored in WatchInfo. Completion then arrives as code 21
                    // (MSG_FINISH_WRITE_CWFS_CDKC) instead of 111, so the handler must expect
                    // either code after this read. Without a reset, code 111 is posted directly.
                    boolean isModuleReset = RemoteCasioWatchFeaturesService.isModuleReset(casioKisyuDataInformation);
                    if (isModuleReset) {
                        // モジュールがリセットされている場合、保持しているCDKCを書き込み直す
                        requestWriteCwfsCdkc(getWatchInfo().getCasioDestinationOfKeyCommander());
                    } else {
                        mHandler.sendEmptyMessage(MSG_READ_CWFS_KISYU_DATA_INFORMATION_FINISH);
                    }
                } else {
                    mHandler.sendEmptyMessage(MSG_FINISH);
                }
            }
        });
        service.readCasioKisyuDataInformation();

        // タイムアウトをセットする
        if (!mHandler.hasMessages(MSG_READ_CWFS_KISYU_DATA_INFORMATION_FINISH)) {
            mHandler.sendEmptyMessageDelayed(MSG_FINISH, TIMEOUT_TIME);
        }
    }

    /** Read CWFS-LI */
    public void requestReadCwfsLi() {
        Log.d(Tag.BLUETOOTH, "configuration - requestReadCwfsLi()");
        RemoteCasioWatchFeaturesService service = mGattClientService.getCasioWatchFeaturesService();
        if (service == null) {
            Log.d(Tag.BLUETOOTH, "not found CASIO Watch Features Service.");
            mHandler.sendEmptyMessage(MSG_READ_CWFS_LI_FINISH);
            return;
        }

        // Location indicator read: BleConfigurationLocationIndicatorReadListener handles the
        // outcome, and the missing-service fallback posts code 39.
        service.addListener(new BleConfigurationLocationIndicatorReadListener(this, service));
        service.readCasioLocationIndicator();

        // タイムアウトをセットする
        if (!mHandler.hasMessages(MSG_READ_CWFS_LI_FINISH)) {
            mHandler.sendEmptyMessageDelayed(MSG_FINISH, TIMEOUT_TIME);
        }
    }

    /** Read CWFS-MISSION_LOG */
    public void requestReadCwfsMissionLog() {
        Log.d(Tag.BLUETOOTH, "configuration - requestReadCwfsMissionLog()");
        RemoteCasioWatchFeaturesService service = mGattClientService.getCasioWatchFeaturesService();
        if (service == null) {
            Log.d(Tag.BLUETOOTH, "not found CASIO Watch Features Service.");
            mHandler.sendEmptyMessage(MSG_READ_CWFS_MISSION_LOG_FINISH);
            return;
        }

        // Only the success flag is used here. The mission log bytes are not kept, and a failed
        // read ends the configuration through 999.
        service.addListener(new RemoteCasioWatchFeaturesService.RemoteWatchFeatureServiceListenerBase() {
            @Override
            public void onReadCasioMissionLogFinished(boolean success, byte[] missionLog, int status) {
                if (success) {
                    mHandler.sendEmptyMessage(MSG_READ_CWFS_MISSION_LOG_FINISH);
                } else {
                    mHandler.sendEmptyMessage(MSG_FINISH);
                }
            }
        });
        service.readCasioMissionLog();

        // タイムアウトをセットする
        if (!mHandler.hasMessages(MSG_READ_CWFS_MISSION_LOG_FINISH)) {
            mHandler.sendEmptyMessageDelayed(MSG_FINISH, TIMEOUT_TIME);
        }
    }

    /** Read CWFS-MI */
    public void requestReadCwfsModuleId() {
        Log.d(Tag.BLUETOOTH, "configuration - requestReadCwfsModuleId()");
        RemoteCasioWatchFeaturesService service = mGattClientService.getCasioWatchFeaturesService();
        if (service == null) {
            Log.d(Tag.BLUETOOTH, "not found CASIO Watch Features Service.");
            mHandler.sendEmptyMessage(MSG_READ_CWFS_MI_FINISH);
            return;
        }

        // Module ID read: BleConfigurationModuleIdReadListener handles the outcome, and the
        // missing-service fallback posts code 110.
        service.addListener(new BleConfigurationModuleIdReadListener(this, service));
        service.readCasioModuleId();

        // タイムアウトをセットする
        if (!mHandler.hasMessages(MSG_READ_CWFS_MI_FINISH)) {
            mHandler.sendEmptyMessageDelayed(MSG_FINISH, TIMEOUT_TIME);
        }
    }

    /** Read CWFS-SALM */
    public void requestReadCwfsSALM() {
        Log.d(Tag.BLUETOOTH, "configuration - requestReadCwfsSALM()");
        RemoteCasioWatchFeaturesService service = mGattClientService.getCasioWatchFeaturesService();
        if (service == null) {
            Log.d(Tag.BLUETOOTH, "not found CASIO Watch Features Service.");
            mHandler.sendEmptyMessage(MSG_READ_CWFS_SALM_FINISH);
            return;
        }

        // The alarm settings read from the watch are not kept here. Success posts code 15 and
        // failure posts 999.
        service.addListener(new RemoteCasioWatchFeaturesService.RemoteWatchFeatureServiceListenerBase() {
            @Override
            public void onReadCasioSettingForALMFinished(boolean success, byte[] settingForAlarm, int status) {
                if (success) {
                    mHandler.sendEmptyMessage(MSG_READ_CWFS_SALM_FINISH);
                } else {
                    mHandler.sendEmptyMessage(MSG_FINISH);
                }
            }
        });
        service.readCasioSettingForALM();

        // タイムアウトをセットする
        if (!mHandler.hasMessages(MSG_READ_CWFS_SALM_FINISH)) {
            mHandler.sendEmptyMessageDelayed(MSG_FINISH, TIMEOUT_TIME);
        }
    }

    /** Read CWFS-SBLE */
    public void requestReadCwfsSBLE() {
        Log.d(Tag.BLUETOOTH, "configuration - requestReadCwfsSBLE()");
        final RemoteCasioWatchFeaturesService service = mGattClientService.getCasioWatchFeaturesService();
        if (service == null) {
            Log.d(Tag.BLUETOOTH, "not found CASIO Watch Features Service.");
            mHandler.sendEmptyMessage(MSG_READ_CWFS_SBLE_FINISH);
            return;
        }

        // A successful read is corrected in place by updateCwfsSBLE and written straight back.
        // Completion therefore arrives as the write's code 6 through WriteCwfsSBLEListener, not as
        // code 5. Code 5 is posted only by the missing-service fallback, and a failed read posts
        // 999.
        service.addListener(new RemoteCasioWatchFeaturesService.RemoteWatchFeatureServiceListenerBase() {
            @Override
            public void onReadCasioSettingForBLEFinished(final boolean success, final byte[] settingForBLE, int status) {
                if (success) {
                    updateCwfsSBLE(settingForBLE);

                    requestWriteCwfsSBLE(settingForBLE);
                } else {
                    mHandler.sendEmptyMessage(MSG_FINISH);
                }
            }
        });
        service.readCasioSettingForBLE();

        // タイムアウトをセットする
        if (!mHandler.hasMessages(MSG_READ_CWFS_SBLE_FINISH)) {
            // This read uses the short 10-second timeout instead of 20 seconds.
            mHandler.sendEmptyMessageDelayed(MSG_FINISH, TIMEOUT_TIME_SHORT);
        }
    }

    /**
     * Read CWFS-SBasic
     *
     * @param isWaitOnFinished 書き換え不要時に読み込み完了として通知するか
     * */
    public void requestReadCwfsSBasic(final boolean isWaitOnFinished) {
        Log.d(Tag.BLUETOOTH, "configuration - requestReadCwfsSBasic()");
        RemoteCasioWatchFeaturesService service = mGattClientService.getCasioWatchFeaturesService();
        if (service == null) {
            Log.d(Tag.BLUETOOTH, "not found CASIO Watch Features Service.");
            mHandler.sendEmptyMessage(MSG_READ_CWFS_SBASIC_FINISH);
            return;
        }

        service.addListener(new RemoteCasioWatchFeaturesService.RemoteWatchFeatureServiceListenerBase() {
            @Override
            public void onReadCasioSettingForBasicFinished(boolean success, byte[] settingForBasic, int status) {
                if (success) {
                    // The settings are written back only when checkAndUpdateCwfsSBasic changed a
                    // byte, and then completion comes as code 33 from the write.
                    boolean shouldWrite = checkAndUpdateCwfsSBasic(settingForBasic);
                    if (shouldWrite) {
                        requestWriteCwfsSBasic(settingForBasic);
                    } else {
                        // When no change is needed, isWaitOnFinished chooses between two codes.
                        // Code 32 lets the handler continue. Code 999 is treated as MSG_FAILED and
                        // closes the configuration with a failure report.
                        mHandler.sendEmptyMessage(isWaitOnFinished ? MSG_READ_CWFS_SBASIC_FINISH : MSG_FINISH);
                    }
                } else {
                    mHandler.sendEmptyMessage(MSG_FINISH);
                }
            }
        });
        service.readCasioSettingForBasic();

        // タイムアウトをセットする
        if (!mHandler.hasMessages(MSG_READ_CWFS_SBASIC_FINISH)) {
            mHandler.sendEmptyMessageDelayed(MSG_FINISH, TIMEOUT_TIME);
        }
    }

    /** Read CWFS-SModeCustomize */
    public void requestReadCwfsSModeCustomize() {
        Log.d(Tag.BLUETOOTH, "configuration - requestReadCwfsSModeCustomize()");
        RemoteCasioWatchFeaturesService service = mGattClientService.getCasioWatchFeaturesService();
        if (service == null) {
            Log.d(Tag.BLUETOOTH, "not found CASIO Watch Features Service.");
            mHandler.sendEmptyMessage(MSG_READ_CWFS_S_MODE_CUSTOMIZE_FINISH);
            return;
        }

        // The mode-customize bytes are not kept here. Success posts code 118 and failure posts
        // 999.
        service.addListener(new RemoteCasioWatchFeaturesService.RemoteWatchFeatureServiceListenerBase() {
            @Override
            public void onReadCasioSettingForModeCustomizeFinished(boolean success, byte[] settingForModeCustomize, int status) {
                if (success) {
                    mHandler.sendEmptyMessage(MSG_READ_CWFS_S_MODE_CUSTOMIZE_FINISH);
                } else {
                    mHandler.sendEmptyMessage(MSG_FINISH);
                }
            }
        });
        service.readCasioSettingForModeCustomize();

        // タイムアウトをセットする
        if (!mHandler.hasMessages(MSG_READ_CWFS_S_MODE_CUSTOMIZE_FINISH)) {
            mHandler.sendEmptyMessageDelayed(MSG_FINISH, TIMEOUT_TIME);
        }
    }

    /** Read CWFS-SSTWConnectionParameter */
    public void requestReadCwfsSSTWConnectionParameter() {
        Log.d(Tag.BLUETOOTH, "configuration - requestReadCwfsSSTWConnectionParameter()");
        RemoteCasioWatchFeaturesService service = mGattClientService.getCasioWatchFeaturesService();
        if (service == null) {
            Log.d(Tag.BLUETOOTH, "not found CASIO Watch Features Service.");
            mHandler.sendEmptyMessage(MSG_READ_CWFS_S_STW_CONNECTION_PARAMETER_FINISH);
            return;
        }

        // The read value is overwritten by updateCwfsSTWConnectionParameter and written back, so
        // completion arrives as code 116 from the write. Code 115 is posted only by the
        // missing-service fallback, and a failed read posts 999.
        service.addListener(new RemoteCasioWatchFeaturesService.RemoteWatchFeatureServiceListenerBase() {
            @Override
            public void onReadCasioSettingForSTWConnectionParameterFinished(boolean success, byte[] settingForSTWConnectionParameter, int status) {
                if (success) {
                    updateCwfsSTWConnectionParameter(settingForSTWConnectionParameter);
                    requestWriteCwfsSSTWConnectionParameter(settingForSTWConnectionParameter);
                } else {
                    mHandler.sendEmptyMessage(MSG_FINISH);
                }
            }
        });
        service.readCasioSettingForSTWConnectionParameter();

        // タイムアウトをセットする
        if (!mHandler.hasMessages(MSG_READ_CWFS_S_STW_CONNECTION_PARAMETER_FINISH)) {
            mHandler.sendEmptyMessageDelayed(MSG_FINISH, TIMEOUT_TIME);
        }
    }

    /** Read CWFS-STWControl */
    public void requestReadCwfsSTWControl() {
        Log.d(Tag.BLUETOOTH, "configuration - requestReadCwfsSTWControl()");
        RemoteCasioWatchFeaturesService service = mGattClientService.getCasioWatchFeaturesService();
        if (service == null) {
            Log.d(Tag.BLUETOOTH, "not found CASIO Watch Features Service.");
            mHandler.sendEmptyMessage(MSG_READ_CWFS_S_STW_CONTROL_FINISH);
            return;
        }

        // The STW control bytes are not kept here. Success posts code 114 and failure posts 999.
        service.addListener(new RemoteCasioWatchFeaturesService.RemoteWatchFeatureServiceListenerBase() {
            @Override
            public void onReadCasioSTWControlFinished(boolean success, byte[] swtControl, int status) {
                if (success) {
                    mHandler.sendEmptyMessage(MSG_READ_CWFS_S_STW_CONTROL_FINISH);
                } else {
                    mHandler.sendEmptyMessage(MSG_FINISH);
                }
            }
        });
        service.readCasioSTWControl();

        // タイムアウトをセットする
        if (!mHandler.hasMessages(MSG_READ_CWFS_S_STW_CONTROL_FINISH)) {
            mHandler.sendEmptyMessageDelayed(MSG_FINISH, TIMEOUT_TIME);
        }
    }

    /** Read CWFS-VI */
    public void requestReadCwfsVersionInformation() {
        Log.d(Tag.BLUETOOTH, "configuration - requestReadCwfsVersionInformation()");
        RemoteCasioWatchFeaturesService service = mGattClientService.getCasioWatchFeaturesService();
        if (service == null) {
            Log.d(Tag.BLUETOOTH, "not found CASIO Watch Features Service.");
            mHandler.sendEmptyMessage(MSG_READ_CWFS_VI_FINISH);
            return;
        }

        // Version information read: BleConfigurationVersionInformationReadListener handles the
        // outcome, and the missing-service fallback posts code 36.
        service.addListener(new BleConfigurationVersionInformationReadListener(this, service));
        service.readCasioVersionInformation();

        // タイムアウトをセットする
        if (!mHandler.hasMessages(MSG_READ_CWFS_VI_FINISH)) {
            mHandler.sendEmptyMessageDelayed(MSG_FINISH, TIMEOUT_TIME);
        }
    }


    /** Read CWFS-WATCH_CONDITION */
    public void requestReadCwfsWatchCondition() {
        Log.d(Tag.BLUETOOTH, "configuration - requestReadCwfsWatchCondition()");
        RemoteCasioWatchFeaturesService service = mGattClientService.getCasioWatchFeaturesService();
        if (service == null) {
            Log.d(Tag.BLUETOOTH, "not found CASIO Watch Features Service.");
            mHandler.sendEmptyMessage(MSG_READ_CWFS_WATCH_CONDITION_FINISH);
            return;
        }

        // Watch condition read: BleConfigurationWatchConditionReadListener handles the outcome,
        // and the missing-service fallback posts code 113.
        service.addListener(new BleConfigurationWatchConditionReadListener(this, service));
        service.readCasioWatchCondition();

        // タイムアウトをセットする
        if (!mHandler.hasMessages(MSG_READ_CWFS_WATCH_CONDITION_FINISH)) {
            mHandler.sendEmptyMessageDelayed(MSG_FINISH, TIMEOUT_TIME);
        }
    }

    /** Read CWFS-WN */
    public void requestReadCwfsWn() {
        Log.d(Tag.BLUETOOTH, "configuration - requestReadCwfsWn()");
        RemoteCasioWatchFeaturesService service = mGattClientService.getCasioWatchFeaturesService();
        if (service == null) {
            Log.d(Tag.BLUETOOTH, "not found CASIO Watch Features Service.");
            mHandler.sendEmptyMessage(MSG_READ_CWFS_WN_FINISH);
            return;
        }

        // Watch name read: BleConfigurationWatchNameReadListener handles the outcome, and the
        // missing-service fallback posts code 23.
        service.addListener(new BleConfigurationWatchNameReadListener(this, service));
        service.readCasioWatchName();

        // タイムアウトをセットする
        if (!mHandler.hasMessages(MSG_READ_CWFS_WN_FINISH)) {
            mHandler.sendEmptyMessageDelayed(MSG_FINISH, TIMEOUT_TIME);
        }
    }

    /** Read GAPS-DN */
    public void requestReadGapsDn() {
        Log.d(Tag.BLUETOOTH, "configuration - requestReadGapsDn()");
        RemoteGAPService service = mGattClientService.getGAPService();
        if (service == null) {
            Log.d(Tag.BLUETOOTH, "not found GAP Service.");
            mHandler.sendEmptyMessage(MSG_READ_GAPS_DN_FINISH);
            return;
        }

        // Completion is posted whatever the success flag says, so a failed device-name read does
        // not stop the configuration. This read uses the short 10-second timeout.
        service.addListener(new RemoteGAPServiceListenerBase() {
            @Override
            public void onDeviceNameFinished(boolean success) {
                mHandler.sendEmptyMessage(MSG_READ_GAPS_DN_FINISH);
            }
        });
        service.readDeviceName();

        // タイムアウトをセットする
        if (!mHandler.hasMessages(MSG_READ_GAPS_DN_FINISH)) {
            mHandler.sendEmptyMessageDelayed(MSG_FINISH, TIMEOUT_TIME_SHORT);
        }
    }

    /** Read TPS-TPL */
    public void requestReadTpsTpl() {
        Log.d(Tag.BLUETOOTH, "configuration - requestReadTpsTpl()");

        RemoteTxPowerService service = mGattClientService.getTxPowerService();
        if (service == null) {
            Log.d(Tag.BLUETOOTH, "not found TxPower Service.");
            mHandler.sendEmptyMessage(MSG_READ_TPS_TPL_FINISH);
            return;
        }

        // Transmit power level and energy-saving mode are not kept here. Only success is checked,
        // and failure ends the configuration through 999.
        service.addListener(new RemoteTxPowerServiceListenerBase() {
            @Override
            public void onReadTxPowerFinished(final boolean success, final boolean energySavingMode, final int txPower, final int status) {
                if (success) {
                    mHandler.sendEmptyMessage(MSG_READ_TPS_TPL_FINISH);
                } else {
                    mHandler.sendEmptyMessage(MSG_FINISH);
                }
            }
        });
        service.readTxPowerLevel();

        // タイムアウトをセットする
        if (!mHandler.hasMessages(MSG_READ_TPS_TPL_FINISH)) {
            mHandler.sendEmptyMessageDelayed(MSG_FINISH, TIMEOUT_TIME);
        }
    }

    /**
     * @param includeDstSelectionData Dst選択設定データを送信するならtrue。
     */
    public void requestSendDstData(boolean includeDstSelectionData) {
        Log.d(Tag.BLUETOOTH, "configuration - requestSendDstData() hasDstSelectionData=" + includeDstSelectionData);
        // Sends the DST data through the phone's own GATT server, via its WatchFeaturesService,
        // rather than through the watch's remote service; requestWriteDstData is the
        // remote-service counterpart. A missing server or service posts code 100 at once.
        GattServerService gattServer = mGattClientService.getGattServerService();
        if (gattServer == null) {
            Log.d(Tag.BLUETOOTH, "not found GattServerService.");
            mHandler.sendEmptyMessage(MSG_TRANS_DST_DATA_FINISH);
            return;
        }

        WatchFeaturesService service = gattServer.getWatchFeaturesService();
        if (service == null) {
            Log.d(Tag.BLUETOOTH, "not found Watch Features Service.");
            mHandler.sendEmptyMessage(MSG_TRANS_DST_DATA_FINISH);
            return;
        }

        // The getDstData payload is sent as convoy data with type byte 2. Code 100 follows
        // whatever the outcome, and no timeout is armed here.
        service.sendConvoyData((byte) 2, getDstData(includeDstSelectionData), new WatchFeaturesService.ISendConvoyDataListener() {
            @Override
            public void onSendConvoyData(final boolean success) {
                mHandler.sendEmptyMessage(MSG_TRANS_DST_DATA_FINISH);
            }
        });
    }

    /**
     * 高度計の補正を開始する。
     */
    public void requestStartCorrectAltimeter() {
        Log.d(Tag.BLUETOOTH, "configuration - requestStartCorrectAltimeter()");

        // Without a Location & Height server the step is skipped with code 119.
        LocationAndHeightServer locationAndHeightServer = mGattClientService.getLocationAndHeightServer();
        if (locationAndHeightServer == null) {
            Log.d(Tag.BLUETOOTH, "not found Location & Height Server.");
            mHandler.sendEmptyMessage(MSG_CORRECT_ALTIMETER_FINISH);
            return;
        }

        // A per-device preference, keyed by the watch's Bluetooth address, picks the route. With
        // auto correction on, the location server corrects the altimeter and no timeout is armed
        // here. With it off, a correct-sensor value is written to the watch under the usual
        // 20-second timeout. Both routes end with code 119 whatever the outcome.
        boolean useAutoCorrectAltimeter = CasioLibPrefs.getLocationAndHeightUseAutoCorrectAltitude(mGattClientService, mDevice.getAddress());
        Log.d(Tag.BLUETOOTH, "requestStartCorrectAltimeter useAutoCorrectAltimeter=" + useAutoCorrectAltimeter);
        if (useAutoCorrectAltimeter) {
            locationAndHeightServer.requestCorrectAltimeter(new LocationAndHeightServer.IOnCorrectAltimeterListener() {
                @Override
                public void onFinishCorrectAltimeter(final boolean success) {
                    mHandler.sendEmptyMessage(MSG_CORRECT_ALTIMETER_FINISH);
                }
            });
        } else {
            RemoteCasioWatchFeaturesService service = mGattClientService.getCasioWatchFeaturesService();
            if (service == null) {
                Log.d(Tag.BLUETOOTH, "not found CASIO Watch Features Service.");
                mHandler.sendEmptyMessage(MSG_CORRECT_ALTIMETER_FINISH);
                return;
            }

            service.addListener(new RemoteCasioWatchFeaturesService.RemoteWatchFeatureServiceListenerBase() {
                @Override
                public void onWriteCasioCorrectSensorFinished(final boolean success, final int status) {
                    mHandler.sendEmptyMessage(MSG_CORRECT_ALTIMETER_FINISH);
                }
            });
            // The value is built by createCorrectSensorValueForAltimeter from fixed arguments, not
            // from a measured height.
            service.writeCasioCorrectSensor(RemoteCasioWatchFeaturesService.createCorrectSensorValueForAltimeter((byte) 1,
                    0));

            // タイムアウトをセットする
            if (!mHandler.hasMessages(MSG_CORRECT_ALTIMETER_FINISH)) {
                mHandler.sendEmptyMessageDelayed(MSG_FINISH, TIMEOUT_TIME);
            }
        }
    }

    /**
     * 高度データを転送する。
     */
    public void requestTransAltitudeData() {
        Log.d(Tag.BLUETOOTH, "configuration - requestTransAltitudeData()");

        // Starts an altitude transfer from the watch through the convoy receive server with
        // TimeOutType.ABORT. The listener posts code 106 on any outcome and for whatever dataType
        // it reports, and it is not removed here.
        ConvoyDataReceiveServer server = mGattClientService.getConvoyDataReceiveServer();
        if (server == null) {
            Log.d(Tag.BLUETOOTH, "not found ConvoyDataReceiveServer.");
            mHandler.sendEmptyMessage(MSG_TRANS_ALTITUDE_DATA_FINISH);
            return;
        }

        server.addListener(new ConvoyDataReceiveServer.OnStateChangedListener() {
            @Override
            public void onFinished(final ConvoyDataReceiveServer.DataType dataType, final boolean success) {
                mHandler.sendEmptyMessage(MSG_TRANS_ALTITUDE_DATA_FINISH);
            }
        });
        server.startDataTransfer(ConvoyDataReceiveServer.DataType.ALTITUDE, ConvoyDataReceiveServer.TimeOutType.ABORT);
    }

    /**
     * CEPモードの行動データを転送する。
     */
    public void requestTransCEPData() {
        Log.d(Tag.BLUETOOTH, "configuration - requestTransCEPData() start.");
        // The CEP data is written by a WatchDataWriter created for this device. Its finish
        // callback carries no result and always leads to code 104 (MSG_FINISH_TRANS_CEP_DATA).
        new WatchDataWriter(mGattClientService, mDevice, new WatchDataWriter.IWriteCallback() {
            @Override
            public void onFinish() {
                mHandler.sendEmptyMessage(ConfigurationHandlerBase.MSG_FINISH_TRANS_CEP_DATA);
            }
        }, true).writeWatchData(WatchDataManager.WatchDataType.CEP);
    }

    /**
     * 運動データを転送する。
     */
    public void requestTransExerciseData() {
        Log.d(Tag.BLUETOOTH, "configuration - requestTransExerciseData()");

        // Exercise transfer through the convoy receive server. It shares code 103 with the QW5594
        // variant below, so the handler cannot tell the two apart by code.
        ConvoyDataReceiveServer server = mGattClientService.getConvoyDataReceiveServer();
        if (server == null) {
            Log.d(Tag.BLUETOOTH, "not found ConvoyDataReceiveServer.");
            mHandler.sendEmptyMessage(MSG_TRANS_EXERCISE_DATA_FINISH);
            return;
        }

        server.addListener(new ConvoyDataReceiveServer.OnStateChangedListener() {
            @Override
            public void onFinished(final ConvoyDataReceiveServer.DataType dataType, final boolean success) {
                mHandler.sendEmptyMessage(MSG_TRANS_EXERCISE_DATA_FINISH);
            }
        });
        server.startDataTransfer(ConvoyDataReceiveServer.DataType.EXERCISE, ConvoyDataReceiveServer.TimeOutType.ABORT);
    }

    /**
     * QW5594用の運動データを転送する。
     */
    public void requestTransExerciseDataForQW5594() {
        Log.d(Tag.BLUETOOTH, "configuration - requestTransExerciseDataForQW5594()");

        // Same as requestTransExerciseData, except that the server is asked for
        // DataType.EXERCISE_QW5594.
        ConvoyDataReceiveServer server = mGattClientService.getConvoyDataReceiveServer();
        if (server == null) {
            Log.d(Tag.BLUETOOTH, "not found ConvoyDataReceiveServer.");
            mHandler.sendEmptyMessage(MSG_TRANS_EXERCISE_DATA_FINISH);
            return;
        }

        server.addListener(new ConvoyDataReceiveServer.OnStateChangedListener() {
            @Override
            public void onFinished(final ConvoyDataReceiveServer.DataType dataType, final boolean success) {
                mHandler.sendEmptyMessage(MSG_TRANS_EXERCISE_DATA_FINISH);
            }
        });
        server.startDataTransfer(ConvoyDataReceiveServer.DataType.EXERCISE_QW5594, ConvoyDataReceiveServer.TimeOutType.ABORT);
    }

    /**
     * GoogleAnalyticsのデータを転送する。
     *
     * @param timeOutType タイムアウトタイプ
     * @param isForceTransmitEnable 強制転送を許可
     */
    public void requestTransGoogleAnalyticsData(final ConvoyDataReceiveServer.TimeOutType timeOutType, final boolean isForceTransmitEnable){
        Log.d(Tag.BLUETOOTH, "configuration - requestTransGoogleAnalyticsData() timeout-time=" + timeOutType + ", force=" + isForceTransmitEnable);

        // The analytics transfer is skipped with code 102 in three cases. These are a missing
        // convoy server, a last once-a-day transfer on the current UTC day when forcing is off,
        // and an unknown device type.
        ConvoyDataReceiveServer server = mGattClientService.getConvoyDataReceiveServer();
        if (server == null) {
            Log.d(Tag.BLUETOOTH, "not found ConvoyDataReceiveServer.");
            mHandler.sendEmptyMessage(MSG_TRANS_GOOGLE_ANALYTICS_DATA_FINISH);
            return;
        }

        // isForceTransmitEnable bypasses the same-day check. The time compared is the one
        // WatchInfo keeps for the once-a-day transfer.
        if (!isForceTransmitEnable && isToday(getWatchInfo().getTransGoogleAnalyticsTimeForOnceADay())) {
            Log.d(Tag.BLUETOOTH, "cancel requestTransGoogleAnalyticsData, requested on same day.");
            mHandler.sendEmptyMessage(MSG_TRANS_GOOGLE_ANALYTICS_DATA_FINISH);
            return;
        }

        // The listener keeps the received data and hands it on with MSG_TRANS_GOOGLE_ANALYTICS_DATA_FINISH.
        server.addListener(new BleConfigurationGoogleAnalyticsTransferListener(this, server, isForceTransmitEnable));
        // The data type to request comes from the device type, so without a device type no
        // transfer can start and code 102 is posted directly.
        DeviceType type = mDeviceType;
        if (type == null) { // null check
            Log.w(Tag.BLUETOOTH, "requestTransGoogleAnalyticsData() DeviceType is null.");
            mHandler.sendEmptyMessage(MSG_TRANS_GOOGLE_ANALYTICS_DATA_FINISH);
            return;
        }
        server.startDataTransfer(type.getGoogleAnalyticsDataType(), timeOutType);
    }

    /**
     * ログメモリを転送する。
     * @param isForceTransmitEnable 強制転送を許可
     */
    public void requestTransLogAndPointMemoryData(final boolean isForceTransmitEnable) {
        Log.d(Tag.BLUETOOTH, "configuration - requestTransLogAndPointMemoryData() start. force=" + isForceTransmitEnable);

        // A non-forced transfer needs the auto-transmit preference to be on and no automatic
        // transfer yet on the current UTC day. A forced call skips both checks.
        if (!isForceTransmitEnable) {
            if (!CasioLibPrefs.isWatchDataLogAutoTransmitEnabled(mGattClientService)) { // 設定を確認
                Log.d(Tag.BLUETOOTH, "cancel requestTransLogAndPointMemoryData, setting is disable.");
                mHandler.sendEmptyMessage(MSG_TRANS_LOG_AND_POINT_MEMORY_DATA_FINISH);
                return;
            }

            if (isToday(getWatchInfo().getTime(WatchInfo.TimeDataType.GET_LOG_AND_POINT_MEMORY_DATA_LATEST_ON_AUTO))) {
                Log.d(Tag.BLUETOOTH, "cancel requestTransLogAndPointMemoryData, requested on same day.");
                mHandler.sendEmptyMessage(MSG_TRANS_LOG_AND_POINT_MEMORY_DATA_FINISH);
                return;
            }
        }

        // ログと地点メモリを読み込む。終了はListenerへ通知される。
        new WatchDataForLogReceiver(mGattClientService, mDevice, new WatchDataForLogReceiver.IOnFinishListener() {
            @Override
            public void onFinish(final boolean success) {
                // The timestamp is recorded on finish even when the load failed, provided a
                // WatchInfo exists. A failed automatic transfer therefore also blocks further
                // automatic attempts until the next UTC day.
                final WatchInfo watchInfo = getWatchInfo();
                if (watchInfo != null) {
                    watchInfo.setTime(WatchInfo.TimeDataType.GET_LOG_AND_POINT_MEMORY_DATA_LATEST_ON_AUTO, TimeCorrectInfo.getInstance().currentCalendarUTC().getTimeInMillis());
                }

                mHandler.sendEmptyMessage(MSG_TRANS_LOG_AND_POINT_MEMORY_DATA_FINISH);
            }
        }, true).loadLogAndPointMemory();
    }

    /**
     * エア情報の書き込み
     * @param kindsOfConnection 接続種別
     */
    public void requestWriteAirData(int kindsOfConnection) {
        // The air data update runs in BleConfigurationAirDataSequence with the connection kind
        // passed in. No timeout is armed here, and completion always comes as code 108.
        Log.d(Tag.BLUETOOTH, "configuration - requestWriteAirData() kindsOfConnection=" + kindsOfConnection);

        // エアデータの書き込み
        new BleConfigurationAirDataSequence(
                mGattClientService, getWatchInfo(), mDeviceType, kindsOfConnection, new BleConfigurationAirDataSequence.ISequenceCallback() {
            @Override
            public void onFinish() {
                // The sequence result is ignored.
                mHandler.sendEmptyMessage(ConfigurationHandlerBase.MSG_FINISH_WRITE_AIR_DATA);
            }
        }).updateAirData();
    }

    /**
     * Write CANS-ANCP-CCC
     *
     * @param enabled Notifyを有効にするかどうか。
     */
    public void requestWriteCansAncpCcc(final boolean enabled) {
        Log.d(Tag.BLUETOOTH, "configuration - requestWriteCansAncpCcc() enable=" + enabled);
        // Toggles the CASIO Alert Notification control point indication. Code 9 is posted on any
        // result, under the 20-second timeout.
        final RemoteCasioAlertNotificationService service = mGattClientService.getCasioAlertNotificationService();
        if (service == null) {
            Log.d(Tag.BLUETOOTH, "not found CASIO Alert Notification Service.");
            mHandler.sendEmptyMessage(MSG_TOGGLE_CANS_ANCP_CCC_FINISH);
            return;
        }

        service.addListener(new RemoteCasioAlertNotificationServiceListenerBase() {
            @Override
            public void onWriteEnabledAlertNotificationControlPointIndicationFinished(boolean success, int status) {
                mHandler.sendEmptyMessage(MSG_TOGGLE_CANS_ANCP_CCC_FINISH);
            }
        });
        service.writeEnabledAlertNotificationControlPointIndication(enabled);

        // タイムアウトをセットする
        if (!mHandler.hasMessages(MSG_TOGGLE_CANS_ANCP_CCC_FINISH)) {
            mHandler.sendEmptyMessageDelayed(MSG_FINISH, TIMEOUT_TIME);
        }
    }

    /** Write CCTS-CT */
    public void requestWriteCctsCt() {
        Log.d(Tag.BLUETOOTH, "configuration - requestWriteCctsCt()");
        // Writing the current time needs two services. The remote CASIO Current Time Service
        // signals completion through its callback, and BleConfigurationServer takes the time and
        // sends it. If either is missing, code 200 is posted at once.
        RemoteCasioCurrentTimeService currentTimeService = mGattClientService.getCasioCurrentTimeService();
        if (currentTimeService == null) {
            Log.d(Tag.BLUETOOTH, "not found CASIO Current Time Service.");
            mHandler.sendEmptyMessage(MSG_TRANS_CTS_FINISH);
            return;
        }

        BleConfigurationServer server = mGattClientService.getBleConfigurationServer();
        if (server == null) {
            Log.d(Tag.BLUETOOTH, "not found BleConfigurationServer.");
            mHandler.sendEmptyMessage(MSG_TRANS_CTS_FINISH);
            return;
        }

        currentTimeService.addListener(new RemoteCasioCurrentTimeServiceListenerBase() {
            @Override
            public void onWriteCasioCurrentTimeFinished(boolean success, int status) {
                mHandler.sendEmptyMessage(MSG_TRANS_CTS_FINISH);
            }
        });
        server.requestWriteCctsCt();// 時刻を取得し送信する

        // タイムアウトをセットする
        if (!mHandler.hasMessages(MSG_TRANS_CTS_FINISH)) {
            mHandler.sendEmptyMessageDelayed(MSG_FINISH, TIMEOUT_TIME);
        }
    }

    /** Write CCTS-CT(No Response) */
    public void requestWriteCctsCtNoWaitResponse() {
        Log.d(Tag.BLUETOOTH, "configuration - requestWriteCctsCtNoWaitResponse()");
        // This variant does not wait for the watch. Its listener only removes itself on the write
        // result, and code 200 is posted from a runnable one second after the request, whether or
        // not the watch answered.
        final RemoteCasioCurrentTimeService currentTimeService = mGattClientService.getCasioCurrentTimeService();
        if (currentTimeService == null) {
            Log.d(Tag.BLUETOOTH, "not found CASIO Current Time Service.");
            mHandler.sendEmptyMessage(MSG_TRANS_CTS_FINISH);
            return;
        }

        BleConfigurationServer server = mGattClientService.getBleConfigurationServer();
        if (server == null) {
            Log.d(Tag.BLUETOOTH, "not found BleConfigurationServer.");
            mHandler.sendEmptyMessage(MSG_TRANS_CTS_FINISH);
            return;
        }

        final RemoteCasioCurrentTimeServiceListenerBase listener = new RemoteCasioCurrentTimeServiceListenerBase() {
            @Override
            public void onWriteCasioCurrentTimeFinished(boolean success, int status) {
                currentTimeService.removeListener(this);
            }
        };
        currentTimeService.addListener(listener);

        server.requestWriteCctsCt();// 時刻を取得し送信する

        // 応答を待たずに1秒後に完了とする
        if (!mHandler.hasMessages(MSG_TRANS_CTS_FINISH)) {
            // No 999 timeout is armed here; the delayed runnable is the completion. It is posted
            // only when code 200 is not already queued.
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(MSG_TRANS_CTS_FINISH);
                }
            };
            mHandler.postDelayed(runnable, 1000L);
        }
    }

    /** Write CCTS-LTI */
    public void requestWriteCctsLti() {
        Log.d(Tag.BLUETOOTH, "configuration - requestWriteCctsLti()");
        // Writes the local time information. Code 17 follows on any result, under the 20-second
        // timeout.
        final RemoteCasioCurrentTimeService service = mGattClientService.getCasioCurrentTimeService();
        if (service == null) {
            Log.d(Tag.BLUETOOTH, "not found CASIO Current Time Service.");
            mHandler.sendEmptyMessage(MSG_TRANS_CCTS_LTI_FINISH);
            return;
        }

        service.addListener(new RemoteCasioCurrentTimeServiceListenerBase() {
            @Override
            public void onWriteLocalTimeInformationFinished(boolean success, int status) {
                mHandler.sendEmptyMessage(MSG_TRANS_CCTS_LTI_FINISH);
            }
        });
        service.writeLocalTimeInformation();

        // タイムアウトをセットする
        if (!mHandler.hasMessages(MSG_TRANS_CCTS_LTI_FINISH)) {
            mHandler.sendEmptyMessageDelayed(MSG_FINISH, TIMEOUT_TIME);
        }
    }

    /**
     * Write CIAS-AL-CCC
     *
     * @param enabled Notifyを有効にするかどうか
     */
    public void requestWriteCiasAlCcc(final boolean enabled) {
        Log.d(Tag.BLUETOOTH, "configuration - requestWriteCiasAlCcc() enable=" + enabled);
        // Toggling the CASIO Immediate Alert notification reports completion with arg1 set to 1,
        // unlike the empty messages used elsewhere. The missing-service fallback sends code 8 as
        // an empty message whose arg1 is 0, so the two cases differ in arg1.
        final RemoteCasioImmediateAlertService service = mGattClientService.getCasioImmediateAlertService();
        if (service == null) {
            Log.d(Tag.BLUETOOTH, "not found CASIO Find Me Service.");
            mHandler.sendEmptyMessage(MSG_TOGGLE_CIAS_AL_CCC_FINISH);
            return;
        }

        service.addListener(new RemoteCasioImmediateAlertServiceListenerBase() {

            @Override
            public void onWriteImmediateAlertFinished(final boolean success, final int status) {
                mHandler.sendMessage(mHandler.obtainMessage(MSG_TOGGLE_CIAS_AL_CCC_FINISH, 1, 0));
            }
        });
        service.writeEnabledAlertLevelNotification(enabled);

        // タイムアウトをセットする
        if (!mHandler.hasMessages(MSG_TOGGLE_CIAS_AL_CCC_FINISH)) {
            mHandler.sendEmptyMessageDelayed(MSG_FINISH, TIMEOUT_TIME);
        }
    }

    /** アプリ側に登録された時計設定を書き込みます。 */
    public void requestWriteConfigParameter() {
        Log.d(Tag.BLUETOOTH, "configuration - requestWriteConfigParameter()");

        // The settings the app holds for the watch are written by ConfigParameterWriter.
        // Completion is code 107, and no timeout is armed here.
        ConfigParameterWriter.write(mGattClientService, new RemoteCasioWatchFeaturesService.IWriteConvoyDataListener() {
            @Override
            public void onWriteConvoyData(final boolean success) {
                // success is not passed on.
                mHandler.sendEmptyMessage(ConfigurationHandlerBase.MSG_FINISH_WRITE_CONFIG_PARAMETER);
            }
        });
    }

    /**
     * Write CPASS-RCP-CCC
     *
     * @param enabled Notifyを有効にするかどうか
     */
    public void requestWriteCpassRcpCcc(final boolean enabled) {
        Log.d(Tag.BLUETOOTH, "configuration - requestWriteCpassRcpCcc() enable=" + enabled);
        // Phone Alert Status ringer control point notification toggle. Code 10 follows on any
        // result.
        final RemoteCasioPhoneAlertStatusService service = mGattClientService.getCasioPhoneAlertStatusService();
        if (service == null) {
            Log.d(Tag.BLUETOOTH, "not found CASIO Phone Alert Status Service.");
            mHandler.sendEmptyMessage(MSG_TOGGLE_CPASS_RCP_CCC_FINISH);
            return;
        }

        service.addListener(new RemoteCasioPhoneAlertStatusServiceListenerBase() {
            @Override
            public void onWriteEnabledRingerControlPointNotificationFinished(boolean success, int status) {
                mHandler.sendEmptyMessage(MSG_TOGGLE_CPASS_RCP_CCC_FINISH);
            }
        });
        service.writeEnabledRingerControlPointNotification(enabled);

        // タイムアウトをセットする
        if (!mHandler.hasMessages(MSG_TOGGLE_CPASS_RCP_CCC_FINISH)) {
            mHandler.sendEmptyMessageDelayed(MSG_FINISH, TIMEOUT_TIME);
        }
    }

    /**
     * Write CVSS-A-not-Com-Set-Not-CCC
     *
     * @param enabled Notifyを有効にするかどうか
     */
    public void requestWriteCvssANotComSetNotCcc(final boolean enabled) {
        Log.d(Tag.BLUETOOTH, "configuration - requestWriteCvssANotComSetNotCcc() enable=" + enabled);
        // CVSS A-not-Com-Set-Not notification toggle. Code 14 follows on any result, under the
        // 20-second timeout.
        final RemoteCasioVirtualServerService service = mGattClientService.getCasioVirtualServerService();
        if (service == null) {
            Log.d(Tag.BLUETOOTH, "not found CASIO Virtual Server Service.");
            mHandler.sendEmptyMessage(MSG_TOGGLE_CVSS_A_NOT_COM_SET_NOT_CCC_FINISH);
            return;
        }

        service.addListener(new RemoteCasioVirtualServerServiceListenerBase() {
            @Override
            public void onWriteEnabledCasioANotComSetNotNotificationFinished(boolean success, int status) {
                mHandler.sendEmptyMessage(MSG_TOGGLE_CVSS_A_NOT_COM_SET_NOT_CCC_FINISH);
            }
        });
        service.writeEnabledCasioANotComSetNotNotification(enabled);

        // タイムアウトをセットする
        if (!mHandler.hasMessages(MSG_TOGGLE_CVSS_A_NOT_COM_SET_NOT_CCC_FINISH)) {
            mHandler.sendEmptyMessageDelayed(MSG_FINISH, TIMEOUT_TIME);
        }
    }

    /**
     * Write CVSS-A-not-W-Req-Not-CCC
     *
     * @param enabled Notifyを有効にするかどうか
     */
    public void requestWriteCvssANotWReqNotCcc(final boolean enabled) {
        Log.d(Tag.BLUETOOTH, "configuration - requestWriteCvssANotWReqNotCcc() enable=" + enabled);
        // CVSS A-not-W-Req-Not notification toggle. Code 13 follows on any result, under the
        // 20-second timeout.
        final RemoteCasioVirtualServerService service = mGattClientService.getCasioVirtualServerService();
        if (service == null) {
            Log.d(Tag.BLUETOOTH, "not found CASIO Virtual Server Service.");
            mHandler.sendEmptyMessage(MSG_TOGGLE_CVSS_A_NOT_W_REQ_NOT_CCC_FINISH);
            return;
        }

        service.addListener(new RemoteCasioVirtualServerServiceListenerBase() {
            @Override
            public void onWriteEnabledCasioANotWReqNotNotificationFinished(boolean success, int status) {
                mHandler.sendEmptyMessage(MSG_TOGGLE_CVSS_A_NOT_W_REQ_NOT_CCC_FINISH);
            }
        });
        service.writeEnabledCasioANotWReqNotNotification(enabled);

        // タイムアウトをセットする
        if (!mHandler.hasMessages(MSG_TOGGLE_CVSS_A_NOT_W_REQ_NOT_CCC_FINISH)) {
            mHandler.sendEmptyMessageDelayed(MSG_FINISH, TIMEOUT_TIME);
        }
    }

    /**
     * CVSS-CVSFを書き込む。
     */
    public void requestWriteCvssCvsf() {
        Log.d(Tag.BLUETOOTH, "configuration - requestWriteCvssCvsf()");
        // Writes the virtual server feature value the service prepares itself. Code 16 follows on
        // any result.
        final RemoteCasioVirtualServerService service = mGattClientService.getCasioVirtualServerService();
        if (service == null) {
            Log.d(Tag.BLUETOOTH, "not found CASIO Virtual Server Service.");
            mHandler.sendEmptyMessage(MSG_WRITE_CVSS_CVSF_FINISH);
            return;
        }

        service.addListener(new RemoteCasioVirtualServerServiceListenerBase() {
            @Override
            public void onWriteCasioVirtualServerFeatureFinished(boolean success, int status) {
                mHandler.sendEmptyMessage(MSG_WRITE_CVSS_CVSF_FINISH);
            }
        });
        service.writeCasioVirtualServerFeature();

        // タイムアウトをセットする
        if (!mHandler.hasMessages(MSG_WRITE_CVSS_CVSF_FINISH)) {
            mHandler.sendEmptyMessageDelayed(MSG_FINISH, TIMEOUT_TIME);
        }
    }

    /**
     * Write CWFS-AF-CCC
     *
     * @param enabled Notifyを有効にするかどうか。
     */
    public void requestWriteCwfsAfCcc(final boolean enabled) {
        Log.d(Tag.BLUETOOTH, "configuration - requestWriteCwfsAfCcc() enable=" + enabled);
        // All-features notification toggle. Code 38 follows on any result.
        final RemoteCasioWatchFeaturesService service = mGattClientService.getCasioWatchFeaturesService();
        if (service == null) {
            Log.d(Tag.BLUETOOTH, "not found CASIO Watch Features Service.");
            mHandler.sendEmptyMessage(MSG_TOGGLE_CWFS_AF_CCC_FINISH);
            return;
        }

        service.addListener(new RemoteCasioWatchFeaturesService.RemoteWatchFeatureServiceListenerBase() {
            @Override
            public void onWriteEnabledAllFeaturesNotificationFinished(boolean success, int status) {
                mHandler.sendEmptyMessage(MSG_TOGGLE_CWFS_AF_CCC_FINISH);
            }
        });
        service.writeEnabledAllFeaturesNotification(enabled);

        // タイムアウトをセットする
        if (!mHandler.hasMessages(MSG_TOGGLE_CWFS_AF_CCC_FINISH)) {
            mHandler.sendEmptyMessageDelayed(MSG_FINISH, TIMEOUT_TIME);
        }
    }

    /** Write CWFS-AI */
    public void requestWriteCwfsAi() {
        Log.d(Tag.BLUETOOTH, "configuration - requestWriteCwfsAi()");
        // Writes the app information the service prepares itself. Code 26 follows on any result.
        final RemoteCasioWatchFeaturesService service = mGattClientService.getCasioWatchFeaturesService();
        if (service == null) {
            Log.d(Tag.BLUETOOTH, "not found CASIO Watch Features Service.");
            mHandler.sendEmptyMessage(MSG_WRITE_CWFS_AI_FINISH);
            return;
        }

        service.addListener(new RemoteCasioWatchFeaturesService.RemoteWatchFeatureServiceListenerBase() {
            @Override
            public void onWriteCasioAppInformationFinished(boolean success, int status) {
                mHandler.sendEmptyMessage(MSG_WRITE_CWFS_AI_FINISH);
            }
        });
        service.writeCasioAppInformation();

        // タイムアウトをセットする
        if (!mHandler.hasMessages(MSG_WRITE_CWFS_AI_FINISH)) {
            mHandler.sendEmptyMessageDelayed(MSG_FINISH, TIMEOUT_TIME);
        }
    }

    /**
     * Write CWFS-CDKC
     *
     * @return 書き込んだ場合、true
     */
    public boolean requestWriteCwfsCdkc(final String destinationOfKeyCommander) {
        Log.d(Tag.BLUETOOTH, "configuration - requestWtiteCwfsCdkc()");
        // Also called from the KISYU_DAT read after a module reset. It returns false only when the
        // service is missing, after posting code 21 so the flow still advances. true means the
        // write was started.
        final RemoteCasioWatchFeaturesService service = mGattClientService.getCasioWatchFeaturesService();
        if (service == null) {
            Log.d(Tag.BLUETOOTH, "not found CASIO Watch Features Service.");
            mHandler.sendEmptyMessage(MSG_WRITE_CWFS_CDKC_FINISH);
            return false;
        }

        service.addListener(new RemoteCasioWatchFeaturesService.RemoteWatchFeatureServiceListenerBase() {
            @Override
            public void onWriteCasioDestinationOfKeyCommanderFinished(boolean success, int status) {
                mHandler.sendEmptyMessage(MSG_WRITE_CWFS_CDKC_FINISH);
            }
        });
        service.writeCasioDestinationOfKeyCommander(destinationOfKeyCommander, false);

        // タイムアウトをセットする
        if (!mHandler.hasMessages(MSG_WRITE_CWFS_CDKC_FINISH)) {
            mHandler.sendEmptyMessageDelayed(MSG_FINISH, TIMEOUT_TIME);
        }
        return true;
    }

    /**
     * Write CWFS-CDKC-CCC
     *
     * @param enabled Indicationを有効にするかどうか。
     */
    public void requestWriteCwfsCdkcCcc(final boolean enabled) {
        Log.d(Tag.BLUETOOTH, "configuration - requestWriteCwfsCdkcCcc() enable=" + enabled);
        // CDKC indication toggle. Code 22 follows on any result, under the 20-second timeout.
        final RemoteCasioWatchFeaturesService service = mGattClientService.getCasioWatchFeaturesService();
        if (service == null) {
            Log.d(Tag.BLUETOOTH, "not found CASIO Watch Features Service.");
            mHandler.sendEmptyMessage(MSG_WRITE_CWFS_CDKC_CCC_FINISH);
            return;
        }

        service.addListener(new RemoteCasioWatchFeaturesService.RemoteWatchFeatureServiceListenerBase() {
            @Override
            public void onWriteEnabledCasioDestinationOfKeyCommanderIndicationFinished(boolean success, int status) {
                mHandler.sendEmptyMessage(MSG_WRITE_CWFS_CDKC_CCC_FINISH);
            }
        });
        service.writeEnabledCasioDestinationOfKeyCommanderIndication(enabled);

        // タイムアウトをセットする
        if (!mHandler.hasMessages(MSG_WRITE_CWFS_CDKC_CCC_FINISH)) {
            mHandler.sendEmptyMessageDelayed(MSG_FINISH, TIMEOUT_TIME);
        }
    }

    /** Write CWFS-DF */
    public void requestWriteCwfsDf(final byte[] value) {
        Log.d(Tag.BLUETOOTH, "configuration - requestWriteCwfsDf()");
        // Writes the given CWFS-DF bytes unchanged. Code 31 follows on any result.
        final RemoteCasioWatchFeaturesService service = mGattClientService.getCasioWatchFeaturesService();
        if (service == null) {
            Log.d(Tag.BLUETOOTH, "not found CASIO Watch Features Service.");
            mHandler.sendEmptyMessage(MSG_WRITE_CWFS_DF_FINISH);
            return;
        }

        service.addListener(new RemoteCasioWatchFeaturesService.RemoteWatchFeatureServiceListenerBase() {
            @Override
            public void onWriteCasioDstFlagFinished(boolean success, int status) {
                mHandler.sendEmptyMessage(MSG_WRITE_CWFS_DF_FINISH);
            }
        });
        service.writeCasioDstFlag(value);

        // タイムアウトをセットする
        if (!mHandler.hasMessages(MSG_WRITE_CWFS_DF_FINISH)) {
            mHandler.sendEmptyMessageDelayed(MSG_FINISH, TIMEOUT_TIME);
        }
    }

    /** Write CWFS-DstWatchState */
    public void requestWriteCwfsDstWatchStateValues(final DstWatchStateValuesCreator.DstWatchStateValues dstWatchStateValues) {
        Log.d(Tag.BLUETOOTH, "configuration - requestWriteCwfsDstWatchStateValues()");

        // A null value ends the configuration through 999 rather than skipping the step, unlike a
        // missing service elsewhere.
        if (dstWatchStateValues == null) {
            Log.w(Tag.BLUETOOTH, "DstWatchStateValues is null.");
            mHandler.sendEmptyMessage(MSG_FINISH);
            return;
        }

        // When the home-time DST state is not automatic, BleConfigurationServer is told the fixed
        // on/off state before the write starts. A missing server skips only that step.
        if (!dstWatchStateValues.isDstStateHTAuto()) {
            BleConfigurationServer server = mGattClientService.getBleConfigurationServer();
            if (server != null) {
                server.setCurrentTimeDst(dstWatchStateValues.isDstStateHTDstOn());
            }
        }

        // The values object performs the write itself. Its result code is not inspected, and code
        // 35 follows.
        dstWatchStateValues.requestWriteWfs(mGattClientService, new DstWatchStateValuesCreator.IOnWriteDstWatchStateValuesListener() {
            @Override
            public void onWriteDstWatchStateValues(final int result) {
                mHandler.sendEmptyMessage(MSG_WRITE_CWFS_DST_WATCH_STATE_FINISH);
            }
        });

        mHandler.hasMessages(MSG_WRITE_CWFS_DST_WATCH_STATE_FINISH);
    }

    /** Write CWFS-LIS */
    public void requestWriteCwfsLeapSecondInformation() {
        Log.d(Tag.BLUETOOTH, "configuration - requestWriteCwfsLeapSecondInformation()");
        // The leap-second values (current, next, and the year, month and day of the next update)
        // come from the air data's DST info. Code 112 follows on any result.
        RemoteCasioWatchFeaturesService service = mGattClientService.getCasioWatchFeaturesService();
        if (service == null) {
            Log.d(Tag.BLUETOOTH, "not found CASIO Watch Features Service.");
            mHandler.sendEmptyMessage(MSG_WRITE_CWFS_LIS_FINISH);
            return;
        }

        LeapSecond leapSecondInformation = CasioLib.getInstance().getAirData().getDstInfo().getLeapSecond();

        service.addListener(new RemoteCasioWatchFeaturesService.RemoteWatchFeatureServiceListenerBase() {
            @Override
            public void onWriteLeapSecondInformationFinished(boolean success, int status) {
                mHandler.sendEmptyMessage(MSG_WRITE_CWFS_LIS_FINISH);
            }
        });
        service.writeLeapSecondInformation(
                leapSecondInformation.getCurrentLeapSecond(),
                leapSecondInformation.getNextLeapSecond(),
                leapSecondInformation.getNextUpdateYear(),
                leapSecondInformation.getNextUpdateMonth(),
                leapSecondInformation.getNextUpdateDay()
        );

        // タイムアウトをセットする
        if (!mHandler.hasMessages(MSG_WRITE_CWFS_LIS_FINISH)) {
            mHandler.sendEmptyMessageDelayed(MSG_FINISH, TIMEOUT_TIME);
        }
    }

    /** Write CWFS-SBLE */
    public void requestWriteCwfsSBLE(final byte[] value) {
        Log.d(Tag.BLUETOOTH, "configuration - requestWriteCwfsSBLE()");
        // The listener doubles as a Runnable. It handles the write result and, when posted on the
        // handler, polls the bond state in case the watch starts pairing.
        final RemoteCasioWatchFeaturesService service = mGattClientService.getCasioWatchFeaturesService();
        if (service == null) {
            Log.d(Tag.BLUETOOTH, "not found CASIO Watch Features Service.");
            mHandler.sendEmptyMessage(MSG_WRITE_CWFS_SBLE_FINISH);
            return;
        }

        WriteCwfsSBLEListener listener = new WriteCwfsSBLEListener(this, service, value);
        service.addListener(listener);
        service.writeCasioSettingForBLE(value);

        // 300ms後にリスナーを実行する
        if (!mHandler.hasMessages(MSG_WRITE_CWFS_SBLE_FINISH)) {
            // The first bond poll runs 300 ms after the write and then reschedules itself, and a
            // write result removes it. Instead of a 999 timeout, the polling gives up on its own
            // after its count limit.
            mHandler.postDelayed(listener, WAIT_BONDING_INTERVAl);
        }
    }

    /** Write CWFS-SBasic */
    public void requestWriteCwfsSBasic(final byte[] value) {
        Log.d(Tag.BLUETOOTH, "configuration - requestWriteCwfsSBasic()");
        // Writes the basic settings as given. Code 33 follows on any result.
        final RemoteCasioWatchFeaturesService service = mGattClientService.getCasioWatchFeaturesService();
        if (service == null) {
            Log.d(Tag.BLUETOOTH, "not found CASIO Watch Features Service.");
            mHandler.sendEmptyMessage(MSG_WRITE_CWFS_SBASIC_FINISH);
            return;
        }

        service.addListener(new RemoteCasioWatchFeaturesService.RemoteWatchFeatureServiceListenerBase() {
            @Override
            public void onWriteCasioSettingForBasicFinished(boolean success, int status) {
                mHandler.sendEmptyMessage(MSG_WRITE_CWFS_SBASIC_FINISH);
            }
        });
        service.writeCasioSettingForBasic(value);

        // タイムアウトをセットする
        if (!mHandler.hasMessages(MSG_WRITE_CWFS_SBASIC_FINISH)) {
            mHandler.sendEmptyMessageDelayed(MSG_FINISH, TIMEOUT_TIME);
        }
    }

    /**
     * Write CWFS-SBLE-CCC
     *
     * @param enabled Notifyを有効にするかどうか。
     */
    public void requestWriteCwfsSBleCcc(final boolean enabled) {
        Log.d(Tag.BLUETOOTH, "configuration - requestWriteCwfsSBleCcc() enable=" + enabled);
        // BLE-settings indication toggle. Code 12 follows on any result.
        final RemoteCasioWatchFeaturesService service = mGattClientService.getCasioWatchFeaturesService();
        if (service == null) {
            Log.d(Tag.BLUETOOTH, "not found CASIO Watch Features Service.");
            mHandler.sendEmptyMessage(MSG_WRITE_CWFS_SBLE_CCC_FINISH);
            return;
        }

        service.addListener(new RemoteCasioWatchFeaturesService.RemoteWatchFeatureServiceListenerBase() {
            @Override
            public void onWriteEnabledCasioSettingForBLEIndicationFinished(boolean success, int status) {
                mHandler.sendEmptyMessage(MSG_WRITE_CWFS_SBLE_CCC_FINISH);
            }
        });
        service.writeEnabledCasioSettingForBLEIndication(enabled);

        // タイムアウトをセットする
        if (!mHandler.hasMessages(MSG_WRITE_CWFS_SBLE_CCC_FINISH)) {
            mHandler.sendEmptyMessageDelayed(MSG_FINISH, TIMEOUT_TIME);
        }
    }

    /**
     * Write CWFS-SHS-CCC
     *
     * @param enabled Notifyを有効にするかどうか。
     */
    public void requestWriteCwfsSHSCcc(final boolean enabled) {
        Log.d(Tag.BLUETOOTH, "configuration - requestWriteCwfsSHSCcc() enable=" + enabled);
        // Handset-settings indication toggle. Code 11 follows on any result.
        final RemoteCasioWatchFeaturesService service = mGattClientService.getCasioWatchFeaturesService();
        if (service == null) {
            Log.d(Tag.BLUETOOTH, "not found CASIO Watch Features Service.");
            mHandler.sendEmptyMessage(MSG_WRITE_CWFS_SHS_CCC_FINISH);
            return;
        }

        service.addListener(new RemoteCasioWatchFeaturesService.RemoteWatchFeatureServiceListenerBase() {
            @Override
            public void onWriteEnabledCasioSettingForHandSetIndicationFinished(final boolean success, final int status) {
                mHandler.sendEmptyMessage(MSG_WRITE_CWFS_SHS_CCC_FINISH);
            }
        });
        service.writeEnabledCasioSettingForHandSetIndication(enabled);

        // タイムアウトをセットする
        if (!mHandler.hasMessages(MSG_WRITE_CWFS_SHS_CCC_FINISH)) {
            mHandler.sendEmptyMessageDelayed(MSG_FINISH, TIMEOUT_TIME);
        }
    }

    /** Write CWFS-SSTWConnectionParameter */
    public void requestWriteCwfsSSTWConnectionParameter(final byte[] value) {
        Log.d(Tag.BLUETOOTH, "configuration - requestWriteCwfsSSTWConnectionParameter() value=" + Arrays.toString(value));
        // Writes the STW connection parameter as given. Code 116 follows on any result.
        RemoteCasioWatchFeaturesService service = mGattClientService.getCasioWatchFeaturesService();
        if (service == null) {
            Log.d(Tag.BLUETOOTH, "not found CASIO Watch Features Service.");
            mHandler.sendEmptyMessage(MSG_WRITE_CWFS_S_STW_CONNECTION_PARAMETER_FINISH);
            return;
        }

        service.addListener(new RemoteCasioWatchFeaturesService.RemoteWatchFeatureServiceListenerBase() {
            @Override
            public void onWriteCasioSettingForSTWConnectionParameterFinished(boolean success, int status) {
                mHandler.sendEmptyMessage(MSG_WRITE_CWFS_S_STW_CONNECTION_PARAMETER_FINISH);
            }
        });
        service.writeCasioSettingForSTWConnectionParameter(value);

        // タイムアウトをセットする
        if (!mHandler.hasMessages(MSG_WRITE_CWFS_S_STW_CONNECTION_PARAMETER_FINISH)) {
            mHandler.sendEmptyMessageDelayed(MSG_FINISH, TIMEOUT_TIME);
        }
    }

    /**
     * DSTバージョンを設定してCWFS-VIの書き込みを行う。
     */
    public void requestWriteCwfsVersionInformation(int dstVersion) {
        // Builds a one-byte CWFS-VI value with only the DST version field set through
        // VersionInformation.DST_VERSION, then writes it with the byte[] overload.
        byte[] value = new byte[1];
        RemoteCasioWatchFeaturesService.VersionInformation.DST_VERSION.setVersion(value, dstVersion);

        requestWriteCwfsVersionInformation(value);
    }

    /**
     * CWFS-VIを書き込む。
     *
     * @param value CWFS-VIに書き込むバイト配列値
     */
    public void requestWriteCwfsVersionInformation(byte[] value) {
        // Writes the given version information bytes. Code 37 follows on any result, under the
        // 20-second timeout.
        Log.d(Tag.BLUETOOTH, "configuration - requestWriteCwfsVersionInformation() value=" + Arrays.toString(value));
        RemoteCasioWatchFeaturesService service = mGattClientService.getCasioWatchFeaturesService();
        if (service == null) {
            Log.d(Tag.BLUETOOTH, "not found CASIO Watch Features Service.");
            mHandler.sendEmptyMessage(MSG_WRITE_CWFS_VI_FINISH);
            return;
        }

        service.addListener(new RemoteCasioWatchFeaturesService.RemoteWatchFeatureServiceListenerBase() {
            @Override
            public void onWriteCasioVersionInformationFinished(boolean success, int status) {
                mHandler.sendEmptyMessage(MSG_WRITE_CWFS_VI_FINISH);
            }
        });
        service.writeCasioVersionInformation(value);

        // タイムアウトをセットする
        if (!mHandler.hasMessages(MSG_WRITE_CWFS_VI_FINISH)) {
            mHandler.sendEmptyMessageDelayed(MSG_FINISH, TIMEOUT_TIME);
        }
    }

    /** Write CWFS-WN */
    public void requestWriteCwfsWn(final String name) {
        // Writes the watch name. Code 24 follows on any result.
        Log.d(Tag.BLUETOOTH, "configuration - requestWriteCwfsWn() name=" + name);
        RemoteCasioWatchFeaturesService service = mGattClientService.getCasioWatchFeaturesService();
        if (service == null) {
            Log.d(Tag.BLUETOOTH, "not found CASIO Watch Features Service.");
            mHandler.sendEmptyMessage(MSG_WRITE_CWFS_WN_FINISH);
            return;
        }

        service.addListener(new RemoteCasioWatchFeaturesService.RemoteWatchFeatureServiceListenerBase() {
            @Override
            public void onWriteCasioWatchNameFinished(boolean success, int status) {
                mHandler.sendEmptyMessage(MSG_WRITE_CWFS_WN_FINISH);
            }
        });
        service.writeCasioWatchName(name);

        // タイムアウトをセットする
        if (!mHandler.hasMessages(MSG_WRITE_CWFS_WN_FINISH)) {
            mHandler.sendEmptyMessageDelayed(MSG_FINISH, TIMEOUT_TIME);
        }
    }

    /**
     * DST情報を転送する。
     */
    public void requestWriteDstData(boolean includeDstSelectionData) {
        Log.d(Tag.BLUETOOTH, "configuration - requestWriteDstData() hasDstSelectionData=" + includeDstSelectionData);
        // Writes the DST data through the watch's remote CASIO Watch Features Service as convoy
        // type 2. Code 101 follows on any result, and no timeout is armed here.
        final RemoteCasioWatchFeaturesService service = mGattClientService.getCasioWatchFeaturesService();
        if (service == null) {
            Log.d(Tag.BLUETOOTH, "not found Watch Features Service.");
            mHandler.sendEmptyMessage(MSG_WRITE_DST_DATA_FINISH);
            return;
        }

        service.writeConvoyData((byte) 2, getDstData(includeDstSelectionData), new RemoteCasioWatchFeaturesService.IWriteConvoyDataListener() {
            @Override
            public void onWriteConvoyData(final boolean result) {
                mHandler.sendEmptyMessage(MSG_WRITE_DST_DATA_FINISH);
            }
        });
    }

    /** Write IAS-AL */
    public void requestWriteIasAl() {
        Log.d(Tag.BLUETOOTH, "configuration - requestWriteIasAl()");
        // The alert level write is not awaited. Code 4 is posted right away whether the service
        // exists or not, and no listener is registered, so the outcome never reaches the handler.
        RemoteImmediateAlertService service = mGattClientService.getImmediateAlertService();
        if (service == null) {
            Log.d(Tag.BLUETOOTH, "not found Immediate Alert Service.");
        } else {
            service.writeAlertLevel(IAS_AL_REQUEST_DISCOVER);
            // 書き込み完了を待たずに次へ進む
        }
        mHandler.sendEmptyMessage(MSG_WRITE_IAS_AL_FINISH);
    }

    /** Write LLS-Alert Level */
    public void requestWriteLlsAlertLevel() {
        Log.d(Tag.BLUETOOTH, "configuration - requestWriteLlsAlertLevel()");
        // The alert level comes from the app preference. Code 7 follows on any result, under the
        // 20-second timeout.
        RemoteLinkLossService service = mGattClientService.getLinkLossService();
        if (service == null) {
            Log.d(Tag.BLUETOOTH, "not found Link Loss Service.");
            mHandler.sendEmptyMessage(MSG_WRITE_LLS_ALERT_LEVEL_FINISH);
            return;
        }
        service.addListener(new RemoteLinkLossService.RemoteLinkLossServiceListenerBase() {
            @Override
            public void onWriteAlertLevelFinished(boolean success, int status) {
                mHandler.sendEmptyMessage(MSG_WRITE_LLS_ALERT_LEVEL_FINISH);
            }
        });
        service.writeAlertLevel(CasioLibPrefs.getLinkLossAlertLevel(mGattClientService));

        // タイムアウトをセットする
        if (!mHandler.hasMessages(MSG_WRITE_LLS_ALERT_LEVEL_FINISH)) {
            mHandler.sendEmptyMessageDelayed(MSG_FINISH, TIMEOUT_TIME);
        }
    }

    /**
     * 時計のRAMデータを書き込む。
     */
    public void requestWriteWatchRamData(final WatchRamDataWriter.RamDataType ramDataType) {
        // The RAM data writer's result is not passed on; code 109 follows.
        Log.d(Tag.BLUETOOTH, "configuration - requestWriteWatchRamData() ramDataType=" + ramDataType);
        new WatchRamDataWriter(mGattClientService, new WatchRamDataWriter.IOnFinishListener() {
            @Override
            public void onFinish(boolean success) {
                // success is not passed on.
                mHandler.sendEmptyMessage(ConfigurationHandlerBase.MSG_FINISH_WRITE_WATCH_RAM_DATA);
            }
        }).writeRamData(ramDataType);
    }

    /**
     * @param kindsOfConnection 接続種別
     * @param callback 完了時に呼び出されるコールバック
     */
    public void requestWriteWatchSettingOnAirData(int kindsOfConnection, BleConfigurationAirDataSequence.ISequenceCallback callback) {
        // Unlike the other requests, this one posts nothing to the handler. The caller's callback
        // receives the end of writeWatchSetting, so the caller has to move the flow on.
        Log.d(Tag.BLUETOOTH, "configuration - requestWriteWatchSettingOnAirData() kindsOfConnection=" + kindsOfConnection);

        new BleConfigurationAirDataSequence(mGattClientService, getWatchInfo(), mDeviceType, kindsOfConnection, callback).writeWatchSetting();
    }

    /**
     * 非同期実行する。
     */
    public void runAsync() {
        Log.d(Tag.BLUETOOTH, "start config.");
        // Order matters here. init takes the wake lock and attaches the listeners before the
        // handler thread exists, and mHandler must be assigned before any message, since the
        // request methods and listeners post through it.
        boolean resultInit = init(); // 初期化

        HandlerThread handlerThread = new HandlerThread("configuration-" + "handler");
        handlerThread.start();
        // The handler subclass is chosen by device type and connection type. Its constructor runs
        // on this calling thread and, for a paired watch, clears some cached values first.
        mHandler = BleConfigurationHandlers.createHandler(mDeviceType, mConnectType, handlerThread.getLooper(), this);

        // Code 1 is MSG_START_CHECK_PRIMARY_SERVICES, so the first thing the new thread does is
        // checkPrimaryServices.
        mHandler.sendEmptyMessage(resultInit ? MSG_INIT_CONFIG_START : MSG_FINISH);
    }

    /**
     * BLEの接続種別を設定する。
     * 初回設定時のみ、GattClientServiceへ通知する。
     *
     * @param kindsOfConnection BLEの接続種別
     */
    public void setWfsBlefKindsOfConnection(final int kindsOfConnection) {
        // The -1 sentinel marks "not yet read from CWFS-BLEF". Only the first assignment reports
        // to GattClientService. After the first read, later calls update the field but never notify
        // again.
        boolean firstSet = (mWfsBlefKindsOfConnection == -1);
        mWfsBlefKindsOfConnection = kindsOfConnection;

        // The time passed on comes from TimeCorrectInfo's UTC calendar and is taken at the moment
        // of this call.
        Calendar calendar = TimeCorrectInfo.getInstance().currentCalendarUTC();
        Log.d(Tag.BLUETOOTH, "call notifyOnFixedKindsOfConnection() time=" + CasioLibUtil.toString(calendar)
                + ", kindOfConnection=" + mWfsBlefKindsOfConnection + ", isNewConnect=" + mIsNewConnect + ", firstSet=" + firstSet);

        if (firstSet) {
            mGattClientService.notifyOnFixedKindsOfConnection(mDevice, calendar, mWfsBlefKindsOfConnection, mIsNewConnect);
        }
    }

    /**
     * CWFS-SBLE の値を一部補正して書き換える。
     */
    public void updateCwfsSBLE(byte[] values) {
        // Adjusts a CWFS-SBLE value in place before it is written back. A null value or an unknown
        // device type leaves it unchanged. Nothing here reports whether a byte changed; the caller
        // writes the value in any case.
        if (values == null) {
            return;
        }

        byte[] before  = Arrays.copyOf(values, values.length);

        if (mDeviceType != null) {
            // Interval handling applies only to types that do not use the interval as read.
            // Short-interval types get the short interval. The rest get high-performance mode
            // cleared unless the type supports it and the watch already has it on. Example: a
            // supporting type whose value shows the mode on keeps it, while the same value on a
            // non-supporting type has it turned off.
            if (!mDeviceType.isUseReadConnectionInterval()) {
                if (mDeviceType.isUseShortConnectionInterval()) {
                    RemoteCasioWatchFeaturesService.setBLEShortConnectionInterval(values);
                } else {
                    if (mDeviceType.isEnableHighPerformanceMode() && RemoteCasioWatchFeaturesService.isBLEHighPerformanceMode(values)) {
                        // 高パフォーマンスモードに対応し、かつ有効な場合はそのままにする
                    } else {
                        RemoteCasioWatchFeaturesService.setBLEHighPerformanceMode(values, false);
                    }
                }
            }

            // Part-time link types have the auto-reconnect hour and minute replaced only where the
            // helpers judge them invalid for this type.
            if (mDeviceType.isPartTimeLink()) {
                RemoteCasioWatchFeaturesService.replaceBLEAutoReconnectHourIfInvalid(values, mDeviceType);
                RemoteCasioWatchFeaturesService.replaceBLEAutoReconnectMinuteIfInvalid(values, mDeviceType);
            }

            if (mDeviceType.isUseSpecificateSettingForBLEValue()) {
                RemoteCasioWatchFeaturesService.setBLESpecificateValue(values, mDeviceType);
            }
        }

        Log.d(Tag.BLUETOOTH, "updateCwfsSBLE before value:" + CasioLibUtil.toHaxString(before));
        Log.d(Tag.BLUETOOTH, "updateCwfsSBLE after  value:" + CasioLibUtil.toHaxString(values));
    }

    /**
     * CWFS/STWCP の値を一部補正して書き換える。
     */
    public void updateCwfsSTWConnectionParameter(byte[] values) {
        // Overwrites the STW connection parameter in place, and a null value is ignored. The first
        // ten bytes are replaced by fixed constants whatever the watch sent, and any bytes after
        // the tenth keep their values. A shorter value passes through unchanged but is still
        // logged.
        if (values == null) {
            return;
        }

        byte[] before  = Arrays.copyOf(values, values.length);

        // 10バイト以上ある場合のみ固定値で上書きする
        if (values.length >= 10) {
            values[0] = 0x10;
            values[1] = 0x00;
            values[2] = 0x20;
            values[3] = 0x03;
            values[4] = 0x30;
            values[5] = 0x03;
            values[6] = 0x00;
            values[7] = 0x00;
            values[8] = 0x58;
            values[9] = 0x02;
        }

        Log.d(Tag.BLUETOOTH, "updateCwfsSTWConnectionParameter before value:" + CasioLibUtil.toHaxString(before));
        Log.d(Tag.BLUETOOTH, "updateCwfsSTWConnectionParameter after  value:" + CasioLibUtil.toHaxString(values));
    }

    /**
     * Finish codes posted by the request methods. Their values equal the MSG_* constants of
     * ConfigurationHandlerBase, which is how the handler recognises them: 1 is
     * MSG_START_CHECK_PRIMARY_SERVICES, 2 is MSG_START_CONFIGURATION and 999 is MSG_FAILED.
     * Changing a value here without the matching handler constant breaks the flow.
     */
    private static final int MSG_INIT_CONFIG_START = 1; // Init - Start
    private static final int MSG_CHECK_PRIMARY_SERVICES_FINISH = 2; // CheckPrimaryServices Finish
    private static final int MSG_READ_GAPS_DN_FINISH = 3; // ReadGapsDn Finish
    private static final int MSG_WRITE_IAS_AL_FINISH = 4; // WriteIasAl Finish
    private static final int MSG_READ_CWFS_SBLE_FINISH = 5; // ReadCwfsSBLE Finish
    private static final int MSG_WRITE_CWFS_SBLE_FINISH = 6; // WriteCwfsSBLE Finish
    private static final int MSG_WRITE_LLS_ALERT_LEVEL_FINISH = 7; // WriteLlsAlertLevel Finish
    private static final int MSG_TOGGLE_CIAS_AL_CCC_FINISH = 8; // CIAS-AL-CCC
    private static final int MSG_TOGGLE_CANS_ANCP_CCC_FINISH = 9; // CANS-ANCP-CCC
    private static final int MSG_TOGGLE_CPASS_RCP_CCC_FINISH = 10; // RCP-CCC
    private static final int MSG_WRITE_CWFS_SHS_CCC_FINISH = 11; // CCC
    private static final int MSG_WRITE_CWFS_SBLE_CCC_FINISH = 12; // CCC
    private static final int MSG_TOGGLE_CVSS_A_NOT_W_REQ_NOT_CCC_FINISH = 13;  // Notification A-not-W-Req-Not-CCC
    private static final int MSG_TOGGLE_CVSS_A_NOT_COM_SET_NOT_CCC_FINISH = 14; // Notification A-not-Com-Set-Not-CCC
    private static final int MSG_READ_CWFS_SALM_FINISH = 15; // ReadCwfsSalm Finish
    private static final int MSG_WRITE_CVSS_CVSF_FINISH = 16; // WriteCvssCvsf Finish
    private static final int MSG_TRANS_CCTS_LTI_FINISH = 17;
    private static final int MSG_READ_CWFS_BLEF_FINISH = 18; // ReadCwfsBlef Finish
    private static final int MSG_READ_CWFS_CDKC_FINISH = 20; // ReadCwfsCdkc Finish
    private static final int MSG_WRITE_CWFS_CDKC_FINISH = 21; // WriteCwfsCdkc Finish
    private static final int MSG_WRITE_CWFS_CDKC_CCC_FINISH = 22;
    private static final int MSG_READ_CWFS_WN_FINISH = 23; // ReadCwfsWn Finish
    private static final int MSG_WRITE_CWFS_WN_FINISH = 24; // WriteCwfsWn Finish
    private static final int MSG_READ_CWFS_AI_FINISH = 25; // ReadCwfsAi Finish
    private static final int MSG_WRITE_CWFS_AI_FINISH = 26; // WriteCwfsAi Finish
    private static final int MSG_READ_TPS_TPL_FINISH = 27; // ReadTpsTpl Finish
    private static final int MSG_READ_CWFS_DF_FINISH = 30; // ReadCwfsDf Finish
    private static final int MSG_WRITE_CWFS_DF_FINISH = 31; // WriteCwfsDf Finish
    private static final int MSG_READ_CWFS_SBASIC_FINISH = 32; // ReadCwfsSBasic Finish
    private static final int MSG_WRITE_CWFS_SBASIC_FINISH = 33; // WriteCwfsSBasic Finish
    private static final int MSG_READ_CWFS_DST_WATCH_STATE_FINISH = 34; // ReadCwfsDstWatchState Finish
    private static final int MSG_WRITE_CWFS_DST_WATCH_STATE_FINISH = 35; // WriteCwfsDstWatchState Finish
    private static final int MSG_READ_CWFS_VI_FINISH = 36; // ReadCwfsVI Finish
    private static final int MSG_WRITE_CWFS_VI_FINISH = 37; // WriteCwfsVI Finish
    private static final int MSG_TOGGLE_CWFS_AF_CCC_FINISH = 38;  // Notification AF-CCC
    private static final int MSG_READ_CWFS_LI_FINISH = 39; // ReadCwfsLi Finish
    private static final int MSG_TRANS_DST_DATA_FINISH = 100; // SendDstData Finish
    private static final int MSG_WRITE_DST_DATA_FINISH = 101; // WriteDstData Finish
    private static final int MSG_TRANS_GOOGLE_ANALYTICS_DATA_FINISH = 102;
    private static final int MSG_TRANS_EXERCISE_DATA_FINISH = 103;
    private static final int MSG_TRANS_LOG_AND_POINT_MEMORY_DATA_FINISH = 105;
    private static final int MSG_TRANS_ALTITUDE_DATA_FINISH = 106;
    private static final int MSG_READ_CWFS_MI_FINISH = 110; // ReadCwfsMI Finish
    private static final int MSG_READ_CWFS_KISYU_DATA_INFORMATION_FINISH = 111; // ReadCwfsKisyuDataInformation Finish
    private static final int MSG_WRITE_CWFS_LIS_FINISH = 112; // WriteCwfsLeapSecondInformation Finish
    private static final int MSG_READ_CWFS_WATCH_CONDITION_FINISH = 113; // ReadCwfsWatchCondition Finish
    private static final int MSG_READ_CWFS_S_STW_CONTROL_FINISH = 114; // ReadCwfsSTWControl Finish
    private static final int MSG_READ_CWFS_S_STW_CONNECTION_PARAMETER_FINISH = 115; // ReadCwfsSSTWConnectionParameter Finish
    private static final int MSG_WRITE_CWFS_S_STW_CONNECTION_PARAMETER_FINISH = 116; // WriteCwfsSSTWConnectionParameter Finish
    private static final int MSG_READ_CWFS_MISSION_LOG_FINISH = 117; // ReadCwfsMissionLog Finish
    private static final int MSG_READ_CWFS_S_MODE_CUSTOMIZE_FINISH = 118; // ReadCwfsSModeCustomize Finish
    private static final int MSG_CORRECT_ALTIMETER_FINISH = 119;
    /**
     * 200 is MSG_FINISH_NOTIFIED_SETTING in the handler base.
     */
    private static final int MSG_TRANS_CTS_FINISH = 200;
    /**
     * Equal to ConfigurationHandlerBase.MSG_FAILED, so every timeout, cancel and failed read that
     * posts it closes the configuration.
     */
    private static final int MSG_FINISH = 999; // Finish

    /** 接続先のデバイス */
    final BluetoothDevice mDevice;
    /** このクラスの使用する機種種別 */
    final DeviceType mDeviceType;
    /** GattClientService。null非許可、コストラクタで格納される。 */
    final GattClientService mGattClientService;
    /** このクラスの実行の開始が新規コネクションによるものか */
    final boolean mIsNewConnect;
    /** このクラスの実行の開始がペアリングによるものか */
    final boolean mIsPairingConnect;
    /** このクラスの実行時、一番始めに行うWriteが終了するまで待機するか。true=待機する。 */
    final boolean mIsWaitOnFirstWrite;
    /** 接続種別 */
    private final GattClientService.ConnectType mConnectType;

    /** 設定の終了を通知するリスナー */
    private final IOnBleConfigurationListener mListener;

    /** 設定の正常終了時に通知するメッセージ */
    volatile String mConnectedMessage = null;
    /** シリアル番号の取得中ならtrue */
    boolean mIsRequestingGetSerial;
    /** WriteSetting転送が完了したらtrue */
    boolean mIsFinishedWriteSetting;
    /** NotifySetting転送が完了したらtrue */
    boolean mIsFinishedNotifiedSetting;
    /** 終了済みならtrue */
    boolean mIsClosed;
    /** CWFS-BLEFから得た接続種別。未設定なら-1 */
    private int mWfsBlefKindsOfConnection = -1;

    /** 設定中に保持するWakeLock */
    private PowerManager.WakeLock mWakeLock;
    /** WakeLockに対するロック用lockオブジェクト */
    private final Object mWakeLockLock = new Object();

    /** 最終的に指定される失敗の理由 */
    volatile FailureCause mFailureCause = FailureCause.UNKNWON;

    /**
     * Null until runAsync, and every request method, timeout and bond poll posts through it, so
     * none of them may run earlier. After notifyOnFinishIfNeeded quits its looper, posts to it are
     * dropped.
     */
    BleConfiguration.ConfigurationHandlerBase mHandler;

    /** Immediate Alert Service */
    private RemoteCasioImmediateAlertService mCasioImmediateAlertService;
    /** CASIO Watch Features Service */
    private RemoteCasioWatchFeaturesService mCasioWatchFeaturesService;
    /** CASIO Virtual Server Service */
    private RemoteCasioVirtualServerService mCasioVirtualServerService;
    /** CASIO Current Time Service */
    private RemoteCasioCurrentTimeService mCasioCurrentTimeService;

    // Listener

    private final RemoteCasioVirtualServerService.IRemoteCasioVirtualServerServiceListener mCasioVirtualServerServiceListener
            = new BleConfigurationVirtualServerListener(this);
    /**
     * These listeners are added in init and removed in notifyOnFinishIfNeeded; they turn the
     * watch's own requests and changes during the configuration into handler messages (200-205).
     */
    final RemoteCasioCurrentTimeService.IRemoteCasioCurrentTimeServiceListener mCasioCurrentTimeServiceListener
            = new BleConfigurationCurrentTimeListener(this);
    private final RemoteCasioWatchFeaturesService.RemoteWatchFeatureServiceListenerBase mWatchFeatureServiceListener
            = new BleConfigurationWatchFeatureListener(this);
    private final RemoteCasioImmediateAlertService.IRemoteCasioImmediateAlertServiceListener mCasioImmediateAlertServiceListener
            = new BleConfigurationImmediateAlertListener(this);

    /**
     * CCTSの書き込みで応答を待たない場合の後続処理を担うタスク
     */
    interface WriteCctsCtNoWaitResponseCallbackTask extends RemoteCasioCurrentTimeService.IRemoteCasioCurrentTimeServiceListener, Runnable {
    }

    /**
     * CasioBlePartnerのCASIO SETTING FOR BLE Writeリクエストリスナーです。 各メソッドはハンドラ上で処理されるように制御されています。
     */
    static class WriteCwfsSBLEListener extends RemoteCasioWatchFeaturesService.RemoteWatchFeatureServiceListenerBase implements Runnable {
        /**
         * Per-write state: mWaitCount counts bond polls, and mDoPairing records that the bond
         * state has changed since construction. mBLEValue is the same array that is written again
         * after pairing.
         */
        final BleConfiguration mConfiguration;
        private final RemoteCasioWatchFeaturesService mService;
        private int mWaitCount;
        private boolean mDoPairing;
        private final int mFirstBondState;
        private final byte[] mBLEValue;

        /**
         * インスタンスを生成します。
         * 
         * @param configuration 対象のコンフィギュレーション
         * @param service CWFS
         * @param bleValue 書き込む値
         */
        public WriteCwfsSBLEListener(BleConfiguration configuration, RemoteCasioWatchFeaturesService service, byte[] bleValue) {
            mConfiguration = configuration;
            mWaitCount = 0;
            mService = service;
            mBLEValue = bleValue;
            // The bond state at construction, just before the write, is the baseline against which
            // later polls detect that pairing happened.
            mFirstBondState = configuration.mDevice.getBondState();
            mDoPairing = false;
        }

        /**
         * CasioSettingのWriteをcallする
         */
        private void requestWriteCwfsSBLE() {
            // Rewrites the BLE settings after pairing has completed. The GATT wrapper is first
            // told to wait for a characteristic write. The write then goes out and, unless code 6
            // is already queued, a failure is armed ten seconds later. The result arrives again
            // through onWriteSettingForBLE, whose cleanup removes that pending failure.
            final BluetoothGattWrapper gatt = mConfiguration.mGattClientService.getBluetoothGatt();
            if (gatt != null) {
                gatt.openWaitingOfType(BluetoothGattWrapper.WaitingType.WRITE_CHARACTERISTIC);
            }
            mService.writeCasioSettingForBLE(mBLEValue);
            if (!mConfiguration.mHandler.hasMessages(BleConfiguration.ConfigurationHandlerBase.MSG_FINISH_WRITE_CWFS_SBLE)) {
                mConfiguration.mHandler.sendEmptyMessageDelayed(BleConfiguration.ConfigurationHandlerBase.MSG_FAILED, BleConfiguration.TIMEOUT_TIME_SHORT);
            }
        }

        @Override
        public void onWriteSettingForBLE(int status, boolean changed) {
            // A status of 5 is ignored. The listener stays registered and bond polling keeps
            // running, so a later write result or a poll decides the outcome.
            if (status == 5) {
                return;
            }
            // Any other status ends this listener. It unregisters, stops its own bond polling and
            // cancels a pending failure, such as the one armed by requestWriteCwfsSBLE after a
            // rewrite.
            mService.removeListener(this);
            mConfiguration.mHandler.removeCallbacks(this);
            mConfiguration.mHandler.removeMessages(BleConfiguration.ConfigurationHandlerBase.MSG_FAILED);
            // 各レスポンスを受け取ったらペアリング用のチェックを行う
            if (status != BluetoothGatt.GATT_SUCCESS && changed) {
                Log.w(Log.Tag.BLUETOOTH, "config is failed. in requestWriteCwfsSBLE()");
                // 失敗した場合はすぐに失敗を通知する
                mConfiguration.mHandler.sendEmptyMessage(BleConfiguration.ConfigurationHandlerBase.MSG_FAILED);
            } else {
                // A failed write ends the configuration only when the changed flag is also set.
                // Otherwise, and after a success, types that need pairing and are still unbonded
                // wait through a PairingTask started 300 ms later, which then posts code 6. Types
                // marked isNoPairing, or a device that is already bonded, get code 6 at once.
                final boolean noPairing = mConfiguration.mDeviceType != null && mConfiguration.mDeviceType.isNoPairing();
                if (!noPairing && mConfiguration.mDevice.getBondState() == BluetoothDevice.BOND_NONE) {
                    // ペアリング待ち処理相当へ
                    mConfiguration.mHandler.postDelayed(new BleConfiguration.PairingTask(mConfiguration, BleConfiguration.ConfigurationHandlerBase.MSG_FINISH_WRITE_CWFS_SBLE), WAIT_BONDING_INTERVAl);
                } else {
                    mConfiguration.mHandler.sendEmptyMessage(BleConfiguration.ConfigurationHandlerBase.MSG_FINISH_WRITE_CWFS_SBLE);
                }
            }
        }

        @Override
        public void run() {
            // Each poll first checks that the GATT client is still CONNECTING. Any other state
            // means the link was lost while waiting, so the configuration fails at once and no
            // poll is rescheduled.
            if (mConfiguration.mGattClientService.getConnectionState() != GattClientService.ConnectionState.CONNECTING) {
                // ボンディング待ち中にGATTサービスが切断された場合は、ハンドラでエラー指定する
                mConfiguration.mHandler.sendEmptyMessage(BleConfiguration.ConfigurationHandlerBase.MSG_FAILED);
                return;
            }

            final int bondState = mConfiguration.mDevice.getBondState();

            // 更新前後でボンド状態が異なった場合は、
            // ペアリングをやったことにする
            if (!mDoPairing && mFirstBondState != bondState) {
                // Once set, the flag stays set, so a bond that goes from none through bonding to
                // bonded is recognised on the first poll that sees it bonded.
                mDoPairing = true;
            }
            Log.d(Log.Tag.BLUETOOTH, "device bond state = " + bondState + ", doPairing=" + mDoPairing);
            boolean continues = true;

            // If the device is still unbonded on the fourth poll (count 3, about 1.2 s after the
            // write), bonding is started from the app when CasioLibUtil allows that call. Polling
            // continues either way.
            if (bondState == BluetoothDevice.BOND_NONE && mWaitCount == WAIT_PAIRING_COUNT) { // 3回*300msec後
                if (CasioLibUtil.isEnableCallCreateBondApi()) {
                    Log.d(Log.Tag.BLUETOOTH, "create bond from API");
                    mConfiguration.mDevice.createBond();
                }
                continues = true;
            } else if (bondState == BluetoothDevice.BOND_BONDED && mDoPairing) {
                // ペアリング開始相当からペアリング完了状態に遷移した場合
                final GattClientService service = mConfiguration.mGattClientService;
                // Pairing happened during this write, so after an optional wait the BLE settings
                // are written again and polling stops. SystemClock.sleep runs on the configuration
                // thread, so no other handler message is processed during the wait.
                long delayMsec = CasioLibUtil.getWaitTimeForRewriteSettingForBLE(service);
                if (delayMsec > 0) {
                    Log.d(Log.Tag.BLUETOOTH, "waiting before write WFS/Setting for BLE...");
                    SystemClock.sleep(delayMsec);
                }
                requestWriteCwfsSBLE();
                continues = false;
            } else if (bondState == BluetoothDevice.BOND_BONDING || mWaitCount < WAIT_BOND_COUNT) {
                // Polling continues without a count limit while bonding is in progress, and
                // otherwise for the first 30 polls (counts 0 to 29).
                continues = true;
            } else {
                // Otherwise the listener unregisters and the configuration fails. For example, a
                // device still unbonded, or bonded with no change, at count 30 (about 9.3 s after
                // the write) ends up here.
                mService.removeListener(this);
                mConfiguration.mHandler.sendEmptyMessage(BleConfiguration.ConfigurationHandlerBase.MSG_FAILED);
                continues = false;
            }
            mWaitCount++;

            if (continues) {
                Log.d(Log.Tag.BLUETOOTH, "wait for bonding...");
                mConfiguration.mHandler.postDelayed(this, WAIT_BONDING_INTERVAl);
            }
        }
    }

    /**
     * Configuration処理用のスレッド内で利用するハンドラのベースクラスです。
     * 
     */
    public abstract static class ConfigurationHandlerBase extends Handler {
        /**
         * Message codes the handler understands. Most equal the private finish codes of
         * BleConfiguration. 104, 107, 108 and 109 are posted under these names directly.
         */
        protected static final int MSG_START_CHECK_PRIMARY_SERVICES = 1;
        protected static final int MSG_START_CONFIGURATION = 2;
        protected static final int MSG_FINISH_READ_GAPS_DN = 3;
        protected static final int MSG_FINISH_WRITE_IAS_AL = 4;
        protected static final int MSG_FINISH_READ_CWFS_SBLE = 5;
        protected static final int MSG_FINISH_WRITE_CWFS_SBLE = 6;
        protected static final int MSG_FINISH_WRITE_LLS_AL = 7;
        protected static final int MSG_FINISH_WRITE_CIAS_AL_CCC = 8;
        protected static final int MSG_FINISH_WRITE_CANS_ANCP_CCC = 9;
        protected static final int MSG_FINISH_WRITE_CPASS_RCP_CCC = 10;
        protected static final int MSG_FINISH_WRITE_CWFS_SHS_CCC = 11;
        protected static final int MSG_FINISH_WRITE_CWFS_SBLE_CCC = 12;
        protected static final int MSG_FINISH_WRITE_CVSS_A_NOT_W_REQ_NOT_CCC = 13;
        protected static final int MSG_FINISH_WRITE_CVSS_A_NOT_COM_SET_NOT_CCC = 14;
        protected static final int MSG_FINISH_READ_CWFS_SALM = 15;
        protected static final int MSG_FINISH_WRITE_CVSS_CVSF = 16;
        protected static final int MSG_FINISH_WRITE_CCTS_LTI = 17;
        protected static final int MSG_FINISH_READ_CWFS_BLEF = 18;
        protected static final int MSG_FINISH_READ_CWFS_CDKC = 20;
        protected static final int MSG_FINISH_WRITE_CWFS_CDKC = 21;
        protected static final int MSG_FINISH_WRITE_CWFS_CDKC_CCC = 22;
        protected static final int MSG_FINISH_READ_CWFS_WN = 23;
        protected static final int MSG_FINISH_WRITE_CWFS_WN = 24;
        protected static final int MSG_FINISH_READ_CWFS_AI = 25;
        protected static final int MSG_FINISH_WRITE_CWFS_AI = 26;
        protected static final int MSG_FINISH_READ_TPS_TPL = 27;
        protected static final int MSG_FINISH_READ_CWFS_DF = 30;
        protected static final int MSG_FINISH_WRITE_CWFS_DF = 31;
        protected static final int MSG_FINISH_READ_CWFS_SBASIC = 32;
        protected static final int MSG_FINISH_WRITE_CWFS_SBASIC = 33;
        protected static final int MSG_FINISH_READ_CWFS_DWS = 34;
        protected static final int MSG_FINISH_WRITE_CWFS_DWSV = 35;
        protected static final int MSG_FINISH_READ_CWFS_VI = 36;
        protected static final int MSG_FINISH_WRITE_CWFS_VI = 37;
        protected static final int MSG_FINISH_WRITE_CWFS_AF_CCC = 38;
        protected static final int MSG_FINISH_READ_CWFS_LI = 39;
        protected static final int MSG_FINISH_WRITE_CWFS_LI = 40;
        protected static final int MSG_FINISH_READ_CWFS_MI = 110;
        protected static final int MSG_FINISH_READ_CWFS_KDI = 111;
        protected static final int MSG_FINISH_WRITE_CWFS_LSI = 112;
        protected static final int MSG_FINISH_READ_CWFS_WC = 113;
        protected static final int MSG_FINISH_READ_CWFS_STWC = 114;
        protected static final int MSG_FINISH_READ_CWFS_SSTWCP = 115;
        protected static final int MSG_FINISH_WRITE_CWFS_SSTWCP = 116;
        protected static final int MSG_FINISH_READ_CWFS_ML = 117;
        protected static final int MSG_FINISH_READ_CWFS_SMC = 118;
        protected static final int MSG_FINISH_CORRECT_ALTIMETER = 119;
        protected static final int MSG_FINISH_NOTIFIED_SETTING = 200;
        protected static final int MSG_FINISH_NOTIFIED_SETTING_UN_CCTS_CT = 201;
        protected static final int MSG_FINISH_WRITE_CWFS_VSF = 202;
        protected static final int MSG_CHANGED_CWFS_CDKC = 203;
        protected static final int MSG_CHANGED_CWFS_SBLE = 204;
        protected static final int MSG_CHANGED_IAS_AL = 205;
        protected static final int MSG_FINISH_SEND_DST_DATA = 100;
        protected static final int MSG_FINISH_WRITE_DST_DATA = 101;
        protected static final int MSG_FINISH_TRANS_GOOGLE_ANALYTICS_DATA = 102;
        protected static final int MSG_FINISH_TRANS_EXERCISE_DATA = 103;
        protected static final int MSG_FINISH_TRANS_CEP_DATA = 104;
        protected static final int MSG_FINISH_TRANS_LOG_AND_POINT_MEMORY_DATA = 105;
        protected static final int MSG_FINISH_TRANS_ALTITUDE_DATA = 106;
        protected static final int MSG_FINISH_WRITE_CONFIG_PARAMETER = 107;
        protected static final int MSG_FINISH_WRITE_AIR_DATA = 108;
        protected static final int MSG_FINISH_WRITE_WATCH_RAM_DATA = 109;
        /**
         * Shares its value with BleConfiguration's 999 finish code. It is handled in handleMessage
         * itself and never passed to the subclass.
         */
        protected static final int MSG_FAILED = 999;

        private final BleConfiguration mConfiguration;

        /**
         * インスタンスを生成します。
         * 
         * @param looper
         * @param configuration
         */
        public ConfigurationHandlerBase(Looper looper, BleConfiguration configuration) {
            // The configuration must be stored before isRegisteredWatchInfo runs, because that
            // method reads WatchInfo through it. For a paired watch, the stored analytics data and
            // latest battery log are reset. The display cache entries for CWFS version information
            // and module ID are set to null, and the WatchInfo is saved.
            super(looper);
            mConfiguration = configuration;
            // 登録済みの場合は前回の情報をクリアする
            if (isRegisteredWatchInfo()) {
                final WatchInfo watchInfo = mConfiguration.getWatchInfo();
                watchInfo.setTransGoogleAnalyticsData((byte[]) null);
                watchInfo.setBatteryLogLatest((byte) -1);
                RemoteValueCache remoteCache = watchInfo.getRemoteValueCacheForDisplay();
                remoteCache
                        .put(BleConstants.GattUuid.CASIO_WATCH_FEATURES_SERVICE, BleConstants.GattUuid.CASIO_VERSION_INFORMATION, null);
                remoteCache
                        .put(BleConstants.GattUuid.CASIO_WATCH_FEATURES_SERVICE, BleConstants.GattUuid.CASIO_MODULE_ID, null);
                getGattClientService().saveWatchInfo(watchInfo);
            }
        }

        /**
         * 全処理の完了を通知する
         */
        protected void finishAllSettings() {
            // Setting flags reports nothing by itself. Completion is reported only when
            // notifyOnFinishIfNeeded runs and also finds no serial request pending.
            mConfiguration.mIsFinishedWriteSetting = true;
            mConfiguration.mIsFinishedNotifiedSetting = true;
        }

        /**
         * 通知が有効化された状態で行う処理の完了を通知する
         */
        protected void finishWriteNotifiedSetting() {
            // Marks only the part done while notifications are enabled; success also needs
            // finishWriteSetting.
            mConfiguration.mIsFinishedNotifiedSetting = true;
        }

        /**
         * 通知が無効化された状態で行う処理の完了を通知する
         */
        protected void finishWriteSetting() {
            // Marks only the part done while notifications are disabled; success also needs
            // finishWriteNotifiedSetting.
            mConfiguration.mIsFinishedWriteSetting = true;
        }

        /**
         * このコンフィギュレーションのGattClientServiceを取得する
         * 
         * @return
         */
        protected GattClientService getGattClientService() {
            return mConfiguration.mGattClientService;
        }

        /**
         * このハンドラ自身を取得する
         * 
         * @return
         */
        protected ConfigurationHandlerBase getBaseHandler() {
            return this;
        }

        /**
         * このコンフィギュレーション設定のBleConfigurationを取得する
         * 
         * @return
         */
        protected BleConfiguration getConfiguration() {
            return mConfiguration;
        }

        /**
         * 現在の設定デバイスを取得する
         * @return デバイス種別
         */
        protected CasioLibUtil.DeviceType getDeviceType() {
            return mConfiguration.mDeviceType;
        }

        /**
         * このコンフィギュレーションのクローズステータスを取得する
         * 
         * @return
         */
        protected boolean isClosed() {
            return mConfiguration.mIsClosed;
        }

        /**
         * 通知が有効化された状態での処理完了が通知されているかを取得する
         * 
         * @return
         */
        protected boolean isFinishedNotifiedSetting() {
            return mConfiguration.mIsFinishedNotifiedSetting;
        }

        /**
         * 初回接続かどうかを取得する
         * @return
         */
        protected boolean isNewConnect() {
            Log.d(Log.Tag.BLUETOOTH, "isNewConnect() ret=" + mConfiguration.mIsNewConnect);
            return mConfiguration.mIsNewConnect;
        }

        /**
         * デバイスのペアリング接続時かを取得する
         * 
         * @return
         */
        protected boolean isPairingConnect() {
            Log.d(Log.Tag.BLUETOOTH, "isPairingConnect() ret=" + mConfiguration.mIsPairingConnect);
            return mConfiguration.mIsPairingConnect;
        }

        /**
         * このデバイスに紐づく対応機種情報の登録有無を取得する
         *
         * @return
         */
        protected boolean isRegisteredWatchInfo() {
            // A watch counts as registered when its WatchInfo is marked paired. The constructor
            // uses this to decide whether to clear cached values.
            boolean ret = mConfiguration.getWatchInfo().isPaired();
            Log.d(Log.Tag.BLUETOOTH, "isRegisteredWatchInfo() ret=" + ret);
            return ret;
        }

        /**
         * 初回のwrite処理を待つかを取得する
         * 
         * @return
         */
        protected boolean isWaitOnFirstWrite() {
            Log.d(Log.Tag.BLUETOOTH, "isWaitOnFirstWrite() ret=" + mConfiguration.mIsWaitOnFirstWrite);
            return mConfiguration.mIsWaitOnFirstWrite;
        }

        @Override
        public final void handleMessage(Message msg) {
            // Once the configuration is closed, every message is dropped, including late finish
            // codes and timeouts. notifyOnFinishIfNeeded is therefore reached through MSG_FAILED
            // at most once per configuration.
            if (isClosed()) {
                return;
            }
            switch (msg.what) {
                case MSG_START_CHECK_PRIMARY_SERVICES:
                    mConfiguration.checkPrimaryServices();
                    break;
                case MSG_FAILED:
                    // Failure sets mIsClosed before notifying, so notifyOnFinishIfNeeded takes its
                    // failure branch with the cause set so far.
                    Log.w(Log.Tag.BLUETOOTH, "config is failed.");
                    mConfiguration.mIsClosed = true;
                    mConfiguration.notifyOnFinishIfNeeded();
                    break;
                default:
                    // Every other code goes to the subclass together with its obj, such as the
                    // CWFS-DF copy carried by code 30.
                    onHandleMessage(msg.what, msg.obj);
                    break;
            }
        }

        /**
         * サブクラスでメッセージ処理させる
         * 
         * @param what
         * @param obj
         */
        protected abstract void onHandleMessage(int what, Object obj);

        /**
         * 接続時のメッセージを設定する
         * 
         * @param connectedMessage
         */
        protected void setConnectedMessage(String connectedMessage) {
            // Stored on the configuration and passed to the listener only on success; a failure
            // report carries null instead.
            mConfiguration.mConnectedMessage = connectedMessage;
        }

        /**
         * 失敗原因を設定します。
         */
        protected void setFailureCause(BleConfiguration.FailureCause cause) {
            mConfiguration.mFailureCause = cause;
        }

        /**
         * 指定時間後に無応答による失敗を通知する
         * 
         * @param delayMillis
         */
        protected void setNoResponseFailedMessage(long delayMillis) {
            // The failure is scheduled and NO_RESPONSE is recorded as the cause at once, before
            // the delay runs out.
            sendEmptyMessageDelayed(MSG_FAILED, delayMillis);
            setFailureCause(BleConfiguration.FailureCause.NO_RESPONSE);
        }

        /**
         * 接続管理するプライマリサービスのUUIDリストを取得します。
         * 
         * @return
         */
        protected abstract BleConstants.GattUuid[] getPrimaryServiceUuids();
    }

    /** ペアリング待ちの呼び出し処理を表します */
    static class PairingTask implements Runnable {
        final BleConfiguration mConfiguration;
        private int mWaitCount;
        private boolean mDoPairing;
        private final int mFirstBondState;
        private final int mFinishMsg;

        /**
         * インスタンスを生成します。
         * 
         * @param configuration 対象のコンフィギュレーション
         * @param finishMsg ペアリング完了時に送るメッセージ
         */
        public PairingTask(BleConfiguration configuration, int finishMsg) {
            // Created with the code to post once bonding completes. The bond state read here is
            // the baseline for detecting that pairing took place.
            mConfiguration = configuration;
            mWaitCount = 0;
            mFinishMsg = finishMsg;
            mFirstBondState = configuration.mDevice.getBondState();
            mDoPairing = false;
        }

        @Override
        @SuppressLint("NewApi")
        public void run() {
            // Same link check as WriteCwfsSBLEListener: outside CONNECTING the configuration fails
            // and polling stops.
            if (mConfiguration.mGattClientService.getConnectionState() != GattClientService.ConnectionState.CONNECTING) {
                // ボンディング待ち中にGATTサービスが切断された場合は、ハンドラでエラー指定する
                mConfiguration.mHandler.sendEmptyMessage(BleConfiguration.ConfigurationHandlerBase.MSG_FAILED);
                return;
            }

            final int bondState = mConfiguration.mDevice.getBondState();

            // 更新前後でボンド状態が異なった場合は、
            // ペアリングをやったことにする
            if (!mDoPairing && mFirstBondState != bondState) {
                mDoPairing = true;
            }
            Log.d(Log.Tag.BLUETOOTH, "device bond state = " + bondState);
            boolean continues = true;
            // Unlike WriteCwfsSBLEListener, this task requests bonding on the very first poll
            // (count 0, 300 ms after posting), if the device is unbonded and CasioLibUtil allows
            // the call.
            if (bondState == BluetoothDevice.BOND_NONE && mWaitCount == 0) {
                if (CasioLibUtil.isEnableCallCreateBondApi()) {
                    Log.d(Log.Tag.BLUETOOTH, "create bond from API");
                    mConfiguration.mDevice.createBond();
                }
                continues = true;
            } else if (bondState == BluetoothDevice.BOND_BONDED && mDoPairing) {
                // ペアリング開始相当からペアリング完了状態に遷移した場合
                final GattClientService service = mConfiguration.mGattClientService;
                long delayMsec = CasioLibUtil.getWaitTimeForRewriteSettingForBLE(service);
                if (delayMsec > 0) {
                    Log.d(Log.Tag.BLUETOOTH, "waiting before write WFS/Setting for BLE...");
                    SystemClock.sleep(delayMsec);
                }
                // Pending failures are removed first, so an earlier timeout, such as the
                // ten-second one from a settings rewrite, cannot close the configuration after the
                // finish code is sent.
                mConfiguration.mHandler.removeMessages(BleConfiguration.ConfigurationHandlerBase.MSG_FAILED);
                mConfiguration.mHandler.sendEmptyMessage(mFinishMsg);
                continues = false;
            } else if (bondState == BluetoothDevice.BOND_BONDING || mWaitCount < WAIT_BOND_COUNT) {
                // Polling continues without limit during bonding, and otherwise up to count 29.
                continues = true;
            } else {
                // At count 30, about 9.3 s after posting, the task stops polling and the
                // configuration fails.
                mConfiguration.mHandler.sendEmptyMessage(BleConfiguration.ConfigurationHandlerBase.MSG_FAILED);
                continues = false;
            }
            mWaitCount++;

            if (continues) {
                Log.d(Log.Tag.BLUETOOTH, "wait for bonding...");
                mConfiguration.mHandler.postDelayed(this, WAIT_BONDING_INTERVAl);
            }
        }
    }

    /** 接続に失敗した場合の原因を表す列挙型です。 */
    public enum FailureCause {
        /** 不明 */
        UNKNWON,
        /** 必要なサービスが見つかりません。 */
        NOT_FOUND_SERVICE,
        /** 無反応を起こしました。*/
        NO_RESPONSE,
        /** AI不一致 */
        MISMATCH_AI,
        /** BT強制リセット */
        FORCE_BT_REBOOT,
        /** 切断時のBT強制リセット */
        FORCE_BT_REBOOT_ON_DISCONNECT,
        /** 成功したがFindMe */
        SUCCESS_FINDME,
        /** 成功したが切断する */
        SUCCESS_AND_DISCONNECT,
        /** 接続タイムアウト */
        TIMEOUT
    }

    /** Bluetooth Lowエネルギー接続後の各種初期設定処理のイベント通知を受け取るインターフェースです。 */
    public interface IOnBleConfigurationListener {
        /**
         * 初期設定処理の終了を通知します。
         * 
         * @param isSucceeded 成功した場合は true。失敗した場合は false。
         * @param cause 失敗原因。
         * @param batteryLevel バッテリレベル。
         * @param connectedMessage 接続時のメッセージ。
         */
        void onFinish(boolean isSucceeded, BleConfiguration.FailureCause cause, int batteryLevel, String connectedMessage);
    }
}
