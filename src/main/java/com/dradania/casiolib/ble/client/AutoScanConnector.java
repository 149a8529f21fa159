/*
 * Keeps auto-connect GATT connections pending for paired watches while the mode is not STOP.
 * setMode records the mode, closes all pending connections and starts or stops scanning. When
 * background connection is enabled, it also reposts mReconnectTask after one second. That task,
 * under mLock, reopens a connection with autoConnect true for each paired watch, optionally
 * preceded by one to a fixed dummy address. It can also schedule a scan connector reload ten
 * minutes before the earliest auto connect time. getNewConnection hands a connection over by
 * removing it from the list, and cancelReconnect closes one.
 */
package com.dradania.casiolib.ble.client;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.os.Handler;

import com.dradania.casiolib.application.CasioLib;
import com.dradania.casiolib.application.DSTCityInfo;
import com.dradania.casiolib.application.WatchInfo;
import com.dradania.casiolib.gts.TimeCorrectInfo;
import com.dradania.casiolib.util.CasioLibUtil;
import com.dradania.casiolib.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Connects automatically to the paired watches.
 * <p>ペアリング済みのウォッチへ自動接続する。
 */
public class AutoScanConnector extends ScanConnectorBase {

    private static final String DUMMY_DEVICE_ADDRESS = "FF:FF:FF:FF:FF:FF";

    /**
     * Raw list of BluetoothGatt objects owned here until handed out by getNewConnection or closed;
     * guarded by mLock in the task and the public methods.
     */
    final List mBluetoothGattList = new ArrayList();
    final Object mLock = new Object();

    final BluetoothGattCallback mGattCallback;

    /**
     * Starts at STOP, so the reconnect task returns at once until setMode chooses another mode.
     */
    private Mode mMode = Mode.STOP;

    private final Runnable mReconnectTask = new Runnable() {

        private void requestConnectToDummy() {
            Log.d(Log.Tag.BLUETOOTH, "requestConnectToDummy() [in]");
            final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter == null) {
                Log.w(Log.Tag.BLUETOOTH, "requestConnectToDummy() adapter is null.");
                return;
            }
            final BluetoothDevice device = bluetoothAdapter.getRemoteDevice(DUMMY_DEVICE_ADDRESS);
            if (device == null) {
                Log.w(Log.Tag.BLUETOOTH, "requestConnectToDummy() device is null.");
                return;
            }
            // The dummy connection's callback only logs. Adding it to the list makes
            // closeAllBluetoothGatt close it together with the watch connections.
            final BluetoothGatt bluetoothGatt = device.connectGatt(mGattClientService, true, new BluetoothGattCallback() {
                @Override
                public void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int newState) {
                    Log.d(Log.Tag.BLUETOOTH, "requestConnectToDummy - onConnectionStateChange() device=" + gatt.getDevice() + ", status=" + status + ", newState=" + newState);
                }
            });
            if (bluetoothGatt == null) {
                Log.w(Log.Tag.BLUETOOTH, "requestConnectToDummy() bluetoothGatt is null.");
                return;
            }
            mBluetoothGattList.add(bluetoothGatt);
            Log.d(Log.Tag.BLUETOOTH, "requestConnectToDummy() [out]");
        }

        @Override
        public void run() {
            synchronized (mLock) {
                if (getMode() == Mode.STOP) {
                    return;
                }
                if (!isBluetoothAdapterEnabled()) {
                    return;
                }
                // Closing first keeps repeated runs from piling up connections, and it also
                // cancels any reload scheduled earlier.
                closeAllBluetoothGatt();
                final List watchInfoList = mGattClientService.getAndUpdateWatchInfoList();
                // The dummy connection is requested only when at least one watch is known.
                if (CasioLibUtil.isNeedConnectToDummyOnConnectAuto() && !watchInfoList.isEmpty()) {
                    requestConnectToDummy();
                }
                for (final Object object : watchInfoList) {
                    final WatchInfo watchInfo = (WatchInfo) object;
                    if (!watchInfo.isPaired()) {
                        continue;
                    }
                    Log.d(Log.Tag.BLUETOOTH, "connectGatt() auto. device=" + watchInfo.getDevice());
                    // With autoConnect true, Android keeps the request pending until the device
                    // becomes available; a null result is skipped rather than stored.
                    final BluetoothGatt bluetoothGatt = watchInfo.getDevice().connectGatt(mGattClientService, true, mGattCallback);
                    if (bluetoothGatt != null) {
                        mBluetoothGattList.add(bluetoothGatt);
                    }
                }
                // The reload is scheduled after the connections are opened, so the cancel in
                // closeAllBluetoothGatt does not remove it.
                if (CasioLibUtil.isNeedResetConnectAutoForAutoConnectTime() && !watchInfoList.isEmpty()) {
                    resetConnectAutoForAutoConnectTimeTask(watchInfoList);
                }
            }

        }
    };

    /**
     * Constructor.
     * <p>コンストラクタ。
     *
     * @param gattClientService
     * The service of GATT Client.
     * <p>GATT Client のサービス。
     * @param callScanCallback
     * This is an interface to be called when the BLE device has been searched is received.
     * <p>BLE デバイスが検索された報告を受け取るコールバック
     * @param callScanHandler
     * Handler for the scanning process.
     * <p>スキャン処理用 Handler
     * @param bluetoothGattCallback
     * This is an interface to the GATT processing as needed when being connected to the BLE device.
     * <p>BLE デバイスへの接続時に必要となる GATT による処理のためのコールバック
     */
    public AutoScanConnector(final GattClientService gattClientService, final IScanCallback callScanCallback, final Handler callScanHandler, final BluetoothGattCallback bluetoothGattCallback) {
        super(gattClientService, callScanCallback, callScanHandler);
        mGattCallback = bluetoothGattCallback;
    }

    /**
     * disconnect is called only while the adapter is enabled, but close is called on every entry.
     * The list is then cleared and the named reload task is cancelled, even if nothing was
     * scheduled.
     */
    final void closeAllBluetoothGatt() {
        if (mBluetoothGattList.isEmpty()) {
            return;
        }
        final boolean isEnable = isBluetoothAdapterEnabled();
        for (final Object object : mBluetoothGattList) {
            final BluetoothGatt bluetoothGatt = (BluetoothGatt) object;
            if (isEnable) {
                bluetoothGatt.disconnect();
            }
            bluetoothGatt.close();
        }
        mBluetoothGattList.clear();
        mGattClientService.cancel("private/reset_connect_auto_for_auto_connect_time");
    }

    private BluetoothGatt getBluetoothGatt(final BluetoothDevice device) {
        // Linear search returning the first entry whose device equals the argument, or null.
        for (final Object object : mBluetoothGattList) {
            final BluetoothGatt bluetoothGatt = (BluetoothGatt) object;
            if (bluetoothGatt.getDevice().equals(device)) {
                return bluetoothGatt;
            }
        }
        return null;
    }

    // Schedules a reload of the scan connector 10 minutes before the earliest auto connect time of the paired watches.
    /** ペアリング済みウォッチの最も早い自動接続時刻の10分前に、スキャンコネクタを再読み込みする。 */
    final void resetConnectAutoForAutoConnectTimeTask(final List watchInfoList) {
        final Calendar current = TimeCorrectInfo.getInstance().currentCalendarUTC();
        // A single calendar is reused for every candidate time; set overwrites its fields on each
        // pass.
        final Calendar autoConnectBefore10MinTime = TimeCorrectInfo.getCommonCalendarUTC();
        Log.d(Log.Tag.BLUETOOTH, "resetConnectAutoForAutoConnectTimeTask() current=" + CasioLibUtil.toString(current));
        long resetTime = -1;
        for (final Object object : watchInfoList) {
            final WatchInfo watchInfo = (WatchInfo) object;
            if (!watchInfo.isPaired()) {
                continue;
            }
            final CasioLibUtil.DeviceType deviceType = watchInfo.getDeviceType();
            final DSTCityInfo dstCityInfo = CityReaderWriter.getHTCity(watchInfo);
            // The offset includes the DST difference only if summer time applies at the current
            // instant, not at the candidate time.
            int offset = dstCityInfo.getCityInfo().getTimeZone(deviceType);
            if (dstCityInfo.isSummerTime(current.getTimeInMillis(), deviceType)) {
                offset += dstCityInfo.getCityInfo().getDstDiff(deviceType);
            }
            final int[] autoConnectTime = RemoteCasioWatchFeaturesService.getAllAutoConnectTime(deviceType, watchInfo.getAutoConnectTime());
            for (final int minutes : autoConnectTime) {
                // Local minutes minus the offset, treated as minutes, give UTC, 10 minutes early.
                // A negative remainder is moved into the day: 09:00 (540) at offset 540 gives 1430,
                // so set receives hour 23 and minute 50.
                final int normalizeTime = (int) (((minutes - offset - 10) % TimeUnit.DAYS.toMinutes(1) + TimeUnit.DAYS.toMinutes(1)) % TimeUnit.DAYS.toMinutes(1));
                autoConnectBefore10MinTime.set(current.get(Calendar.YEAR), current.get(Calendar.MONTH), current.get(Calendar.DAY_OF_MONTH), normalizeTime / 60 // HOUR_OF_DAY
                        , normalizeTime % 60, 0);
                // A time already past today moves to tomorrow, so each candidate lies at or after
                // now; a time equal to now stays today.
                if (autoConnectBefore10MinTime.before(current)) {
                    autoConnectBefore10MinTime.add(Calendar.DAY_OF_MONTH, 1);
                }
                Log.d(Log.Tag.BLUETOOTH, "resetConnectAutoForAutoConnectTimeTask() device=" + watchInfo.getDevice() + ", autoConnectBefore10MinTime=" + CasioLibUtil.toString(autoConnectBefore10MinTime));
                // Keeps the earliest candidate across all paired watches and times; -1 means no
                // candidate was found and nothing is scheduled.
                if (resetTime < 0 || autoConnectBefore10MinTime.getTimeInMillis() < resetTime) {
                    Log.d(Log.Tag.BLUETOOTH, "resetConnectAutoForAutoConnectTimeTask() update resetTime.");
                    resetTime = autoConnectBefore10MinTime.getTimeInMillis();
                }
            }
        }
        if (0 <= resetTime) {
            // finally, re - The connect auto timing 10 minutes earlier
            // last, connectingAuto タイミングの10分前に再connectAuto
            mGattClientService.schedule("private/reset_connect_auto_for_auto_connect_time", new Runnable() {
                @Override
                public void run() {
                    Log.d(Log.Tag.BLUETOOTH, "resetConnectAutoForAutoConnectTimeTask - run()");
                    mGattClientService.reloadScanConnector();
                }
            }, resetTime - current.getTimeInMillis() + 1000);
        }
    }

    @Override
    public void cancelReconnect(final BluetoothDevice device) {
        // Disconnects, closes and forgets the pending connection for that device; unknown devices
        // are ignored.
        synchronized (mLock) {
            final BluetoothGatt bluetoothGatt = getBluetoothGatt(device);
            if (bluetoothGatt != null) {
                bluetoothGatt.disconnect();
                bluetoothGatt.close();
                mBluetoothGattList.remove(bluetoothGatt);
            }
        }
    }

    @Override
    public Mode getMode() {
        synchronized (mLock) {
            return mMode;
        }
    }

    @Override
    public BluetoothGatt getNewConnection(final BluetoothDevice device) {
        // The caller takes ownership; removal keeps closeAllBluetoothGatt from closing a
        // connection now in use.
        synchronized (mLock) {
            final BluetoothGatt bluetoothGatt = getBluetoothGatt(device);
            if (bluetoothGatt != null) {
                mBluetoothGattList.remove(bluetoothGatt);
            }
            return bluetoothGatt;
        }
    }

    @Override
    public void setMode(final Mode mode) {
        // Order matters: the mode is stored before closing and scanning, so a concurrently queued
        // task sees the new mode once it obtains the lock.
        synchronized (mLock) {
            mMode = mode;
            closeAllBluetoothGatt();
            if (mode == Mode.STOP || mode == Mode.RECONNECT) {
                stopScan();
            } else if (mode == Mode.SCAN_AND_RECONNECT) {
                startScan();
            }
            if (CasioLib.getInstance().getConfig().mEnableBackgroundConnection) {
                // Removing the task first leaves at most one pending run; with STOP, none remains.
                mCallScanHandler.removeCallbacks(mReconnectTask);
                if (mode != Mode.STOP) {
                    // Reconnect after a short delay.
                    /** 再接続はわずかに遅らせる。 */
                    mCallScanHandler.postDelayed(mReconnectTask, 1000);
                }
            }
        }
    }
}
