/*
 * Serves the remote device's location and altitude features over BLE. It listens to the
 * watch-features service for location-indicator commands and altimeter-correction results, gets
 * the phone's position through the location manager, and writes results back to the device.
 * Incoming commands go from the shared listener to processLocationIndicatorCommand, which notifies
 * registered listeners and then either requests a position, clears the stored position, or
 * computes distance and azimuth. Altimeter corrections queue their record and listener under a
 * lock before the sensor write. The next altimeter result or failed write drains the whole queue
 * on the service handler. Records written to the device are saved to the database by one-shot
 * write listeners, and preference switches replace real fixes with test values.
 */
package com.dradania.casiolib.location;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.PowerManager;

import com.dradania.casiolib.application.CasioLib;
import com.dradania.casiolib.ble.client.GattClientService;
import com.dradania.casiolib.ble.client.GattClientService.ConnectType;
import com.dradania.casiolib.ble.client.RemoteCasioWatchFeaturesService;
import com.dradania.casiolib.ble.client.RemoteCasioWatchFeaturesService.RemoteWatchFeatureServiceListenerBase;
import com.dradania.casiolib.ble.client.RemoteTxPowerService;
import com.dradania.casiolib.ble.common.ICasioLibServer;
import com.dradania.casiolib.location.LocationAndHeightManager.IRequestFinishListener;
import com.dradania.casiolib.location.LocationAndHeightManager.LocationResultInfo;
import com.dradania.casiolib.util.CasioLibPrefs;
import com.dradania.casiolib.util.CasioLibUtil;
import com.dradania.casiolib.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * ロケーション・高度機能サーバクラス
 */
public class LocationAndHeightServer implements ICasioLibServer {

    /**
     * The wake-lock tag is this prefix plus the device address with its colons removed, so each
     * device gets its own tag.
     */
    private static final String WAKE_LOCK_TAG_PREFIX = "location_and_height_wake_lock_";
    /**
     * Wake-lock limit in milliseconds (60 s), so the lock lapses by itself even if the location
     * callback never arrives.
     */
    private static final long WAKE_LOCK_TIMEOUT = 60 * 1000;

    /**
     * CasioWatchFeaturesServiceの通知を受け取るリスナ.
     */
    private final RemoteWatchFeatureServiceListenerBase mRemoteWatchFeatureServiceListener =
            new RemoteWatchFeatureServiceListenerBase() {
                // Only notifications the service classifies as altimeter corrections are handled.
                // Status 0 marks the write as done and the device's result byte decides success,
                // so it settles every queued correction at once.
                @Override
                public void onChangedCorrectSensor(byte[] value) {
                    if (RemoteCasioWatchFeaturesService.isCorrectSensorForAltimeter(value)) {
                        notifyOnCorrectAltimeterListener((byte) 0,
                                RemoteCasioWatchFeaturesService.getCorrectSensorResult(value));
                    }
                }

                // A read of the indicator is treated like a notification, but only when the GATT
                // read succeeded; without a device address the command is dropped.
                @Override
                public void onReadLocationIndicator(int status, int command) {
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        String deviceAddress = getDeviceAddress();
                        if (deviceAddress != null) {
                            processLocationIndicatorCommand(deviceAddress, command);
                        }
                    }
                }

                // Reports failure to the queue when the GATT write failed or the echoed result
                // byte is 1; success is not reported here and is left to onChangedCorrectSensor.
                @Override
                public void onWriteCorrectSensor(int status, byte[] value) {
                    Log.d(Log.Tag.BLUETOOTH,
                            "LocationAndHeightServer onWriteCorrectSensor() status=" + status + ", value=" + CasioLibUtil.toHaxString(value));
                    if (status != BluetoothGatt.GATT_SUCCESS
                            || RemoteCasioWatchFeaturesService.getCorrectSensorResult(value) == 1) {
                        // 書き込み失敗時は補正完了リスナに失敗を通知する
                        notifyOnCorrectAltimeterListener((byte) 1, (byte) -1);
                    }
                }

                // Notifications carry the command directly, so unlike the read path there is no
                // status check.
                @Override
                public void onChangedLocationIndicator(int command) {
                    String deviceAddress = getDeviceAddress();
                    if (deviceAddress != null) {
                        processLocationIndicatorCommand(deviceAddress, command);
                    }
                }

            };

    private final GattClientService mGattClientService;
    /**
     * Handler from the GATT client service; notifyOnCorrectAltimeterListener runs its database
     * updates and callbacks on it.
     */
    private final Handler mHandler;
    private final BluetoothDevice mDevice;

    /**
     * Null when the client has no features service; the constructor then registers nothing and
     * close skips removal.
     */
    final RemoteCasioWatchFeaturesService mCasioWatchFeaturesService;

    /**
     * ロケーションインジケータのコマンド受信を受け取るリスナ。
     */
    public interface IReceiveLocationIndicatorCommandListener {

        /**
         * Called for every received command, including unknown ones, before this class acts on it.
         */
        void onReceiveLocationIndicatorCommand(int command);
    }

    /**
     * 高度補正リクエストの完了を受け取るリスナ。
     */
    public interface IOnCorrectAltimeterListener {

        /**
         * isSuccess is true only when both the write status and the device result are 0; the
         * no-address paths call it synchronously with false.
         */
        void onFinishCorrectAltimeter(boolean isSuccess);
    }

    /**
     * Backed by ConcurrentHashMap so listeners can be added or removed while
     * processLocationIndicatorCommand iterates, without ConcurrentModificationException; adding
     * the same listener twice keeps one entry.
     */
    private final Set mReceiveLocationIndicatorCommandListeners = java.util.Collections.newSetFromMap(new ConcurrentHashMap());


    /**
     * Pairs one queued correction's position record (null for a fixed-altitude request) with the
     * caller's listener, so both are settled together.
     */
    static class CorrectAltimeterInfoAndListener {

        LocationResultInfo mResultInfo;
        IOnCorrectAltimeterListener mListener;
    }

    // 気圧補正でキューイングされる現在位置情報と補正完了リスナ
    private final List mCorrectAltimeterInfoAndListeners = new ArrayList();
    /**
     * Guards every access to mCorrectAltimeterInfoAndListeners: writeCasioCorrectAltimeter adds
     * under it, and notifyOnCorrectAltimeterListener snapshots and clears under it.
     */
    private final Object mCorrectAltimeterInfoAndListenersLock = new Object();

    /**
     * コンストラクタ
     *
     * @param client GattClientService
     * @param device 対象のリモートデバイス
     */
    public LocationAndHeightServer(GattClientService client, BluetoothDevice device) {

        Log.d(Log.Tag.BLUETOOTH, "BleConfigurationServer");

        mGattClientService = client;
        mHandler = mGattClientService.getServiceHandler();
        mDevice = device;
        mCasioWatchFeaturesService = client.getCasioWatchFeaturesService();
        // With no features service the constructor returns early and the shared listener is never
        // registered.
        if (mCasioWatchFeaturesService == null) {
            Log.d(Log.Tag.BLUETOOTH, "BleConfigurationServer CasioWatchFeaturesService is null.");
            return;
        }
        // Registers the shared listener; close removes it, so close must be called to stop
        // receiving device events.
        mCasioWatchFeaturesService.addListener(mRemoteWatchFeatureServiceListener);
    }

    /**
     * Distance in metres and azimuth in degrees, normalised to 0 up to 360.
     */
    static class DistanceAndAzimuthResult {

        public double mDistance;
        public double mAzimuth;
    }

    /**
     * Computes great-circle distance and initial bearing on a sphere from degree inputs. For
     * example, origin 0,0 to destination 0,90 gives 90 degrees and about 10,018,754 m, as traced
     * below.
     */
    static DistanceAndAzimuthResult calcDistanceAndAzimuth(double originLatitude,
            double originLongitude, double destinationLatitude, double destinationLongitude) {

        // ラジアンに変換.
        double originLatitudeRadian = (Math.PI * originLatitude) / 180.0;
        double destinationLatitudeRadian = (Math.PI * destinationLatitude) / 180.0;
        // Longitude difference is destination minus origin; its sign puts the azimuth east or west
        // of north.
        double originAndDestinationLongitudeRadian = (Math.PI * destinationLongitude) / 180.0 - (Math.PI * originLongitude) / 180.0;

        // 必要なsinやcosの値を一時的に置き換える
        double p1 = Math.sin(originLatitudeRadian);
        double p2 = Math.sin(destinationLatitudeRadian);
        double p3 = Math.cos(originLatitudeRadian);
        double p4 = Math.cos(destinationLatitudeRadian);
        double p5 = Math.tan(destinationLatitudeRadian);
        double p6 = Math.sin(originAndDestinationLongitudeRadian);
        double p7 = Math.cos(originAndDestinationLongitudeRadian);

        // 方位角(度)
        double azimuth = (180.0 * Math.atan2(p6, p3 * p5 - p1 * p7)) / Math.PI;

        DistanceAndAzimuthResult result = new DistanceAndAzimuthResult();

        // 指定地点間の距離 単位(m)
        result.mDistance = Math.acos(p1 * p2 + p3 * p4 * p7) * 6378137.0;

        // 方角
        if (azimuth < 0.0) {
            // ０度～３６０度範囲に修正
            azimuth += 360.0;
        }
        // For example, destination 0,-90 gives atan2(-1,0) = -90, which is stored as 270.
        result.mAzimuth = azimuth;

        return result;
    }

    /**
     * 時計に書き込み済みの位置と現在位置から距離・方角を算出し、時計に書き込む。
     */
    private void calcDistanceAzimuth() {

        // Every path ends in one indicator write for command 2: result 2 without an address, 3
        // when no position is stored for the device, 1 when the fresh fix fails, and 0 with values
        // otherwise.
        String deviceAddress = getDeviceAddress();
        int blocationResult;
        if (deviceAddress == null) {
            Log.w(Log.Tag.BLUETOOTH, "LocationAndHeightServer#requestGetLocation() deviceAddress is null.");
            blocationResult = 2;
        } else if (CasioLibPrefs.getLocationAndHeightUseTestCalculatesLocation(mGattClientService)) {
            Log.d(Log.Tag.BLUETOOTH, "LocationAndHeightServer#calcDistanceAzimuth() Use test calculates location.");
            LocationResultInfo ri = LocationResultInfo.create(deviceAddress, 1,
                    new Location("TEST"), false, null, Collections.emptyList(), null);
            writeCasioLocationIndicator(2, 0,
                    CasioLibPrefs.getLocationAndHeightTestCalculatesLocationDistance(mGattClientService),
                    CasioLibPrefs.getLocationAndHeightTestCalculatesLocationAzimuth(mGattClientService),
                    ri);
            return;
        } else {
            // 時計に書き込み済みの位置情報を取得。
            // (存在しない場合は計算を行わない)
            LocationResultInfo lastLocationResultInfo = CasioLib.getInstance().getDBHelper()
                    .getLocationResultInfoOnWriteWatch(deviceAddress, 1);
            if (lastLocationResultInfo != null) {
                // 現在地点と書き込み済み地点の距離・方角を計算する。
                requestGetLocation(deviceAddress, 2, new IRequestFinishListener() {
                    @Override
                    public void onRequestGetLocationFinish(LocationAndHeightManager.LocationResultInfo locationResultInfo) {
                        // A missing fix or an error answers result 1 with zeros and no record, so
                        // nothing is stored.
                        if (locationResultInfo == null || locationResultInfo.mErrorMessage != null) {
                            writeCasioLocationIndicator(2, 1, 0, 0, null);
                        } else {
                            // Origin is the fresh fix and destination is the stored position, so
                            // the azimuth points from the phone's current place toward the saved
                            // spot.
                            DistanceAndAzimuthResult result = calcDistanceAndAzimuth(locationResultInfo.mLatitude, locationResultInfo.mLongitude,
                                    lastLocationResultInfo.mLatitude, lastLocationResultInfo.mLongitude);
                            // Distance is rounded to whole metres as a long and azimuth to whole
                            // degrees. The fresh record is passed so that
                            // writeCasioLocationIndicator stores it after a successful write.
                            writeCasioLocationIndicator(2, 0,
                                    Math.round(result.mDistance), (int) Math.round(result.mAzimuth), locationResultInfo);
                        }
                    }
                });
                // Returns so the fallback write below does not also run; the answer is written
                // later from the callback.
                return;
            }
            blocationResult = 3;
        }
        writeCasioLocationIndicator(2, blocationResult, 0, 0, null);
    }

    final String getDeviceAddress() {
        // Null only when no device was given; every request path checks this and answers with a
        // failure.
        return mDevice == null ? null : mDevice.getAddress();
    }

    /**
     * 気圧補正完了リスナに通知する。
     * @param status 書き込み結果のステータス。0 以外は失敗。
     * @param watchResult 時計の応答結果
     */
    final void notifyOnCorrectAltimeterListener(byte status, byte watchResult) {
        List listeners;
        final boolean success;
        // Snapshot and clear happen together under the lock, so a correction queued during
        // delivery waits for the next result instead of being reported twice.
        synchronized (mCorrectAltimeterInfoAndListenersLock) {
            listeners = new ArrayList(mCorrectAltimeterInfoAndListeners);
            mCorrectAltimeterInfoAndListeners.clear();
            // For example, status 0 with device result 0 is success; the failed-write path passes
            // 1 and -1, which always fails.
            success = (status == 0 && watchResult == 0);
        }

        // Database updates and callbacks run on the service handler rather than the calling
        // thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Iterator iter = listeners.iterator(); iter.hasNext(); ) {
                    CorrectAltimeterInfoAndListener infoAndListener = (CorrectAltimeterInfoAndListener) iter.next();
                    if (infoAndListener.mResultInfo != null) {
                        // The device result is recorded on every queued record, but the record
                        // becomes the stored on-device position only on success.
                        infoAndListener.mResultInfo.mWatchResult = watchResult;
                        CasioLib.getInstance().getDBHelper().updateLocationResultInfo(infoAndListener.mResultInfo);
                        if (success) {
                            CasioLib.getInstance().getDBHelper().insertOrUpdateLocationResultInfoOnWriteWatch(infoAndListener.mResultInfo);
                        }
                    }
                    if (infoAndListener.mListener != null) {
                        infoAndListener.mListener.onFinishCorrectAltimeter(success);
                    }
                }
            }
        });
    }

    /**
     * Listeners are told first, then the command is handled: 0 writes a position, 1 clears the
     * stored position and acknowledges, and 2 computes distance and azimuth.
     */
    final void processLocationIndicatorCommand(String deviceAddress, int command) {
        // 登録リスナ全てにコマンド受信を通知
        for (Iterator iter = mReceiveLocationIndicatorCommandListeners.iterator(); iter.hasNext(); ) {
            IReceiveLocationIndicatorCommandListener listener = (IReceiveLocationIndicatorCommandListener) iter.next();
            listener.onReceiveLocationIndicatorCommand(command);
        }

        if (command == 0) {
            // 端末位置取得リクエスト
            requestGetLocation();
        } else if (command == 1) {
            // リクエスト解除
            // 時計に書き込み済みの位置情報をDBから消す。
            CasioLib.getInstance().getDBHelper().deleteLocationResultInfoOnWriteWatch(deviceAddress, 1);
            // Acknowledges with result 0, zero values and no record, so nothing is re-stored after
            // the delete.
            writeCasioLocationIndicator(command, 0, 0, 0, null);
        } else if (command == 2) {
            // 距離・方角の計算リクエスト
            calcDistanceAzimuth();
        } else {
            Log.w(Log.Tag.BLUETOOTH, "location indicator. unknown command=" + command);
            // Unknown commands are echoed back with result 2 and zero values.
            writeCasioLocationIndicator(command, 2, 0, 0, null);
        }
    }

    /**
     * Handles command 0. It writes result 2 without an address, a preference-defined test position
     * when enabled, or a fresh fix with result 0 (or 1 on error). Records are stored only after
     * the device accepts the write.
     */
    private void requestGetLocation() {

        final String deviceAddress = getDeviceAddress();
        if (deviceAddress == null) {
            Log.w(Log.Tag.BLUETOOTH, "LocationAndHeightServer#requestGetLocation() deviceAddress is null.");
            writeCasioLocationIndicator(0, 2, 0, 0, null);
        } else if (CasioLibPrefs.getLocationAndHeightUseTestPreservationLocation(mGattClientService)) {
            Log.d(Log.Tag.BLUETOOTH, "LocationAndHeightServer#requestGetLocation() Use test preservation location.");
            Location location = new Location("TEST");
            location.setLatitude(CasioLibPrefs.getLocationAndHeightTestPreservationLocationLatitude(mGattClientService));
            location.setLongitude(CasioLibPrefs.getLocationAndHeightTestPreservationLocationLongitude(mGattClientService));
            LocationResultInfo ri = LocationResultInfo.create(deviceAddress, 1, location, false, null, Collections.emptyList(), null);
            writeCasioLocationIndicator(0, 0, 0, 0, ri);
        } else {
            // 端末位置取得リクエスト
            requestGetLocation(deviceAddress, 1,
                    new IRequestFinishListener() {
                        @Override
                        public void onRequestGetLocationFinish(LocationResultInfo locationResultInfo) {
                            if (locationResultInfo == null || locationResultInfo.mErrorMessage != null) {
                                writeCasioLocationIndicator(0, 1, 0, 0, null);
                            } else {
                                writeCasioLocationIndicator(0, 0, 0, 0, locationResultInfo);
                            }
                        }
                    });
        }
    }

    /**
     * 位置情報取得を LocationAndHeightManager に依頼し、その結果をコールバックする。
     * @param deviceAddress
     * @param requestFor 取得要求の種別
     * @param listener
     */
    private void requestGetLocation(String deviceAddress, int requestFor, IRequestFinishListener listener) {

        // Request type 4 uses the reader that issues no reads and only arms an optional timeout;
        // every other type uses the regular reader with a 3000 ms period and a count of 9999.
        RemoteTxPowerService.TxPowerReader txPowerReader;
        if (requestFor == 4) {
            // 切断中用の TxPowerReader を使う
            txPowerReader = new TxPowerReaderForDisconnected(
                    mGattClientService,
                    3000L,
                    9999);
        } else {
            txPowerReader = new RemoteTxPowerService.TxPowerReader(
                    mGattClientService,
                    3000L,
                    9999);
        }
        // A partial wake lock keeps the CPU running while the fix is taken; it is released in the
        // completion callback.
        PowerManager manager = (PowerManager) mGattClientService.getSystemService(Context.POWER_SERVICE);
        String tag = deviceAddress.replace(":", "");
        final PowerManager.WakeLock lock = manager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, WAKE_LOCK_TAG_PREFIX + tag);
        // Time-limited, so a fix that never completes cannot hold the CPU awake past 60 s.
        lock.acquire(WAKE_LOCK_TIMEOUT);

        // Null means no timeout task; in the disconnected variant nothing is then scheduled.
        txPowerReader.startReadTxPower(null);

        // 取得完了時に WakeLock の解放と TxPower 読み取りの停止を行う。
        mGattClientService.getLocationAndHeightManager().requestGetLocationFromGps(deviceAddress, requestFor, new IRequestFinishListener() {
            @Override
            public void onRequestGetLocationFinish(LocationResultInfo locationResultInfo) {
                // The isHeld check is needed because the 60 s timeout may already have released
                // the lock, and releasing an unheld lock throws.
                if (lock.isHeld()) {
                    lock.release();
                }
                // Clean-up comes before delivery, so the caller's listener runs after the wake
                // lock and reader are stopped.
                txPowerReader.stopReadTxPower();
                listener.onRequestGetLocationFinish(locationResultInfo);
            }
        });
    }

    /**
     * 高度補正値を Watch に書き込む。
     *
     * @param calcResult 補正結果
     * @param altitude 高度
     */
    final void writeCasioCorrectAltimeter(byte calcResult, int altitude, LocationResultInfo locationResultInfo, IOnCorrectAltimeterListener listener) {
        Log.d(Log.Tag.BLUETOOTH, "writeCasioCorrectAltimeter() result=" + calcResult + ", altitude=" + altitude);
        // 位置情報があれば、時計への書き込み成功後に DB に insert or update する。
        if (locationResultInfo != null) {
            // One-shot listener: it removes itself on the first correct-sensor write callback. On
            // GATT success of a write with result 0 it stores the position, whatever the watch
            // later answers.
            mCasioWatchFeaturesService.addListener(new RemoteWatchFeatureServiceListenerBase() {
                @Override
                public void onWriteCorrectSensor(int status, byte[] value) {
                    Log.d(Log.Tag.BLUETOOTH, "writeCasioCorrectAltimeter status=" + status);
                    mCasioWatchFeaturesService.removeListener(this);
                    if (status == BluetoothGatt.GATT_SUCCESS && calcResult == 0) {
                        CasioLib.getInstance().getDBHelper().insertOrUpdateLocationResultInfoOnWriteWatch(locationResultInfo);
                    }
                }
            });
        }
        // The entry is queued before the write is issued, so a fast reply cannot drain the queue
        // before this request is in it.
        synchronized (mCorrectAltimeterInfoAndListenersLock) {
            CorrectAltimeterInfoAndListener infoAndListener = new CorrectAltimeterInfoAndListener();
            infoAndListener.mResultInfo = locationResultInfo;
            infoAndListener.mListener = listener;
            mCorrectAltimeterInfoAndListeners.add(infoAndListener);
        }
        // The payload is built from the result byte and the altitude in metres;
        // requestCorrectAltimeter uses result 1 with altitude 0 to report a failed fix.
        byte[] value = RemoteCasioWatchFeaturesService.createCorrectSensorValueForAltimeter(calcResult, altitude);
        mCasioWatchFeaturesService.writeCasioCorrectSensor(value);
    }

    /**
     * ロケーションインジケータの結果を Watch に書き込む。
     *
     * @param command コマンド
     * @param result 結果
     * @param distance 距離
     * @param azimuth 方角
     * @param info 書き込み成功後に DB に保存する位置情報
     */
    final void writeCasioLocationIndicator(int command, int result, long distance, int azimuth, LocationResultInfo info) {
        // When a record is given, a one-shot listener stores it after the next indicator write
        // reports GATT success, whatever result code was written.
        Log.d(Log.Tag.BLUETOOTH, "writeCasioLocationIndicator() command=" + command + ", result=" + result + ", distance=" + distance + ", azimuth=" + azimuth);
        if (info != null) {
            mCasioWatchFeaturesService.addListener(new RemoteWatchFeatureServiceListenerBase() {
                @Override
                public void onWriteLocationIndicator(int status) {
                    Log.d(Log.Tag.BLUETOOTH, "writeCasioLocationIndicator status=" + status);
                    // The listener removes itself on the first write callback, whatever its
                    // status, so a later write cannot store this record.
                    mCasioWatchFeaturesService.removeListener(this);
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        CasioLib.getInstance().getDBHelper().insertOrUpdateLocationResultInfoOnWriteWatch(info);
                    }
                }
            });
        }
        // The listener is added before the write, so the write callback cannot be missed.
        mCasioWatchFeaturesService.writeCasioLocationIndicator(command, result, distance, azimuth);
    }

    /**
     * IReceiveLocationIndicatorCommandListener 登録
     *
     * @param listener IReceiveLocationIndicatorCommandListener
     */
    public void addReceiveLocationIndicatorCommandListener(
            IReceiveLocationIndicatorCommandListener listener) {
        // Set semantics: registering the same listener twice keeps a single entry.
        mReceiveLocationIndicatorCommandListeners.add(listener);
    }

    @Override
    public void close() {
        // Null-checked because the constructor leaves the service null when the client has none.
        if (mCasioWatchFeaturesService != null) {
            mCasioWatchFeaturesService.removeListener(mRemoteWatchFeatureServiceListener);
        }
    }

    @Override
    public void onFinishedConfiguration(ConnectType connectType) {

    }

    /**
     * IReceiveLocationIndicatorCommandListener 削除
     *
     * @param listener IReceiveLocationIndicatorCommandListener
     */
    public void removeReceiveLocationIndicatorCommandListener(
            IReceiveLocationIndicatorCommandListener listener) {
        // Takes effect for later commands; an iteration already running may still see the
        // listener.
        mReceiveLocationIndicatorCommandListeners.remove(listener);
    }

    /**
     * 気圧補正のハンドラ。
     * 位置情報を取得して高度を書き込む。
     *
     * @param listener 補正完了を受け取るリスナー
     */
    public void requestCorrectAltimeter(final IOnCorrectAltimeterListener listener) {

        // Without an address the listener is called at once with false; every other path hands it
        // to writeCasioCorrectAltimeter's queue.
        String deviceAddress = getDeviceAddress();
        if (deviceAddress == null) {
            Log.w(Log.Tag.BLUETOOTH, "LocationAndHeightServer#requestCorrectAltimeter() deviceAddress is null.");
            listener.onFinishCorrectAltimeter(false);
        } else if (CasioLibPrefs.getLocationAndHeightUseTestCorrectAltitude(mGattClientService)) {
            // Test switch: writes the preference altitude with result 0 and a placeholder record,
            // without using GPS.
            Log.d(Log.Tag.BLUETOOTH, "LocationAndHeightServer#requestCorrectAltimeter() Use test correct altitude.");
            Location location = new Location("TEST");
            int altitude = CasioLibPrefs.getLocationAndHeightTestCorrectAltitude(mGattClientService);
            location.setAltitude(altitude);
            LocationResultInfo ri = LocationResultInfo.create(deviceAddress, 1, location, false, null, Collections.emptyList(), null);
            writeCasioCorrectAltimeter((byte) 0, altitude, ri, listener);
        } else {
            requestGetLocation(deviceAddress, 3, new IRequestFinishListener() {
                @Override
                public void onRequestGetLocationFinish(LocationResultInfo locationResultInfo) {
                    int calcResult;
                    int altitudeMeter;

                    // The checks run in this order so a null record is never dereferenced. A
                    // missing fix, a NaN altitude, or an error message each still write a
                    // correction, with result 1 and altitude 0, so the device gets an answer.
                    if (locationResultInfo == null) {
                        Log.d(Log.Tag.BLUETOOTH, "requestCorrectAltimeter() location is null.");
                        calcResult = 1;
                        altitudeMeter = 0;
                    } else if (Double.isNaN(locationResultInfo.mAltitude)) {
                        Log.d(Log.Tag.BLUETOOTH, "requestCorrectAltimeter() location altitude no data.");
                        calcResult = 1;
                        altitudeMeter = 0;
                    } else if (locationResultInfo.mErrorMessage != null) {
                        Log.d(Log.Tag.BLUETOOTH, "requestCorrectAltimeter() requestGetLocation is error. msg=" + locationResultInfo.mErrorMessage);
                        calcResult = 1;
                        altitudeMeter = 0;
                    } else {
                        calcResult = 0;
                        // Rounded to whole metres; for example, 123.5 becomes 124.
                        altitudeMeter = (int) Math.round(locationResultInfo.mAltitude);
                    }
                    // The record is passed even on failure; it is stored as the on-device position
                    // only when the write and the device both report success.
                    writeCasioCorrectAltimeter((byte) calcResult, altitudeMeter, locationResultInfo, listener);
                }
            });

        }
    }

    /**
     * 気圧補正のハンドラ。
     * 指定した高度を書き込んで補正する。位置情報は取得しない。
     *
     * @param listener
     */
    public void requestCorrectAltimeter(final IOnCorrectAltimeterListener listener, int altitudeMeter) {

        // No position record is passed, so the database is not touched and only the listener
        // learns the outcome.
        String deviceAddress = getDeviceAddress();
        if (deviceAddress == null) {
            Log.w(Log.Tag.BLUETOOTH, "LocationAndHeightServer#requestCorrectAltimeter() deviceAddress is null.");
            listener.onFinishCorrectAltimeter(false);
        } else {
            writeCasioCorrectAltimeter((byte) 0, altitudeMeter, null, listener);
        }
    }

    /**
     * Reader variant that issues no reads: it only schedules the given timeout task on the service
     * handler after period times count milliseconds, and cancels it on stop.
     */
    static final class TxPowerReaderForDisconnected extends RemoteTxPowerService.TxPowerReader {

        private final Handler mHandler;
        private Runnable mTimeoutTask = null;
        private final Object mTimeoutTaskLock = new Object();
        private final long mTimeout;

        /**
         * コンストラクタ
         *
         * @param client GattClientService
         * @param readBleRssiPeriod 取得間隔
         * @param readTimeoutCount 取得回数（タイムアウトは readBleRssiPeriod*readTimeoutCount）
         */
        public TxPowerReaderForDisconnected(GattClientService client, long readBleRssiPeriod, int readTimeoutCount) {
            super(client, readBleRssiPeriod, readTimeoutCount);

            mHandler = client.getServiceHandler();
            // For example, 3000 ms × 9999 gives 29,997,000 ms.
            mTimeout = readBleRssiPeriod * readTimeoutCount;
        }

        @Override
        public void startReadTxPower(Runnable doOnTimeout) {
            synchronized (mTimeoutTaskLock) {
                // A null task schedules nothing, which is how requestGetLocation calls it.
                mTimeoutTask = doOnTimeout;
                if (mTimeoutTask != null) {
                    mHandler.postDelayed(mTimeoutTask, mTimeout);
                }
            }
        }

        @Override
        public void stopReadTxPower() {
            synchronized (mTimeoutTaskLock) {
                if (mTimeoutTask != null) {
                    // Cancel and clear happen under the lock, so a repeated stop does nothing.
                    mHandler.removeCallbacks(mTimeoutTask);
                    mTimeoutTask = null;
                }
            }
        }
    }
}
