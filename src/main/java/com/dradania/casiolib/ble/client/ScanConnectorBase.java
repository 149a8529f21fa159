/*
 * Drives Bluetooth LE scanning and GATT connection for a GattClientService. A repeating
 * "private/scan" task on the service stops and restarts the platform scanner on each tick. Every
 * scan hit is checked by device name, reported to the IScanCallback, and, when the name matches,
 * passed to the overridable onLeScan hook. The scanner implementation is picked once in the
 * constructor from a stored scan-mode preference. Start and stop commands always run on the thread
 * of the supplied Handler. connect stops scanning and then either reuses the current GATT through
 * its connect call or closes it and opens a new one.
 */
package com.dradania.casiolib.ble.client;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.text.format.DateUtils;

import com.dradania.casiolib.application.CasioLib;
import com.dradania.casiolib.application.WatchInfo;
import com.dradania.casiolib.util.CasioLibPrefs;
import com.dradania.casiolib.util.CasioLibUtil;
import com.dradania.casiolib.util.Log;

import java.util.ArrayList;
import java.util.List;

public abstract class ScanConnectorBase {
    /**
     * Receiver of scan and connection results. onLeScan gets every hit that has both a device and
     * a scan record, with enabled set from the service's name check. onConnectFailure is called
     * from connect when the connection attempt could not be issued.
     */
    interface IScanCallback {
        /**
         * 機器をスキャンした時のコールバック.
         * @param device BluetoothDevice
         * @param localName ローカルネーム
         * @param rssi RSSI
         * @param scanRecord スキャンレコード
         * @param enabled 接続対象デバイスの場合はtrue
         */
        void onLeScan(BluetoothDevice device, String localName, int rssi, byte[] scanRecord, boolean enabled);

        /**
         * 接続要求のコールバック.
         * @param device BluetoothDevice
         * @param connectType 接続種別
         */
        void onConnectRequest(BluetoothDevice device, GattClientService.ConnectType connectType);

        /**
         * 接続失敗のコールバック.
         * @param device BluetoothDevice
         */
        void onConnectFailure(BluetoothDevice device);
    }

    /**
     * The base class only declares setMode and getMode, so subclasses store the current mode and
     * decide how each value maps onto startScan and stopScan.
     */
    public enum Mode {
        /**
         * 何もしない.
         */
        STOP,
        /**
         * スキャンしてリコネクトする.
         */
        SCAN_AND_RECONNECT,
        /**
         * リコネクトのみする(スキャンしない).
         */
        RECONNECT,
    }

    /**
     * Never stored; getScanState recomputes it from the scheduled task and the adapter on each
     * call.
     */
    enum ScanState {
        SCAN,
        STOP
    }

    /**
     * The scan task first runs RECONNECTION_SCAN_RESTART_TIME (2 s) after scheduling. It then
     * repeats every 30 s when background connection is enabled in the config, otherwise every 10
     * s.
     */
    private static final long RECONNECTION_SCAN_RESTART_INTERVAL = 30 * DateUtils.SECOND_IN_MILLIS; //接続待ち中のスキャン再起動間隔(バックグランド)
    private static final long RECONNECTION_SCAN_RESTART_INTERVAL_SHORT = 10 * DateUtils.SECOND_IN_MILLIS; //接続待ち中のスキャン再起動間隔
    private static final long RECONNECTION_SCAN_RESTART_TIME = 2 * DateUtils.SECOND_IN_MILLIS; //接続待ち中のスキャン再起動時間

    final BluetoothAdapter mBluetoothAdapter;

    protected final GattClientService mGattClientService;

    final IScanCallback mCallback;

    protected final Handler mCallScanHandler;

    final IScanner mScanner;

    /**
     * コンストラクタ.
     * @param service GattClientService
     * @param callback コールバック
     * @param handler ハンドラ
     */
    protected ScanConnectorBase(GattClientService service, IScanCallback callback, Handler handler) {
        mGattClientService = service;
        mCallback = callback;
        mCallScanHandler = handler;

        // Fetched once and shared with both scanner implementations through the connector field.
        mBluetoothAdapter = CasioLibUtil.getBluetoothAdapter(service);

        // A value of -2 selects LegacyScanner. Any other value is handed unchanged to
        // ScanSettings.Builder.setScanMode, so it must be a mode that builder accepts.
        int scanMode = CasioLibPrefs.getScanMode(service);
        Log.d(Log.Tag.BLUETOOTH, "ScanConnectorBase ScanMode=" + scanMode);
        // -2の場合は旧APIでスキャンする
        if (scanMode == -2) {
            mScanner = new LegacyScanner(this);
        } else {
            mScanner = new Scanner(this, scanMode);
        }
    }

    final ScanState getScanState() {
        // Reads SCAN only while the "private/scan" task is scheduled and the adapter is enabled.
        // Cancelling the task or turning Bluetooth off both make it read STOP.
        if (mGattClientService.hasTask("private/scan") && isBluetoothAdapterEnabled()) {
            return ScanState.SCAN;
        }
        return ScanState.STOP;
    }

    /**
     * スキャン結果をコールバックに通知し、接続対象デバイスならonLeScanを呼ぶ.
     * @param device BluetoothDevice
     * @param localName ローカルネーム
     * @param rssi RSSI
     * @param scanRecord スキャンレコード
     */
    final void onLeScanAndCallback(BluetoothDevice device, String localName, int rssi, byte[] scanRecord) {

        // The name may be null, because it comes from ScanRecord.getDeviceName or
        // BluetoothDevice.getName. The same result sets the enabled flag and decides whether the
        // subclass hook runs.
        boolean found = mGattClientService.isEnabledDeviceName(localName);

        mCallback.onLeScan(device, localName, rssi, scanRecord, found);
        if (found) {
            onLeScan(device, rssi, scanRecord);
        }
    }

    /**
     * モードを設定して下さい.
     * @param mode モード
     */
    public abstract void setMode(Mode mode);

    /**
     * モードを取得して下さい.
     * @return モード
     */
    public abstract Mode getMode();

    /**
     * スキャンされた時の処理.
     * @param device BluetoothDevice
     * @param rssi RSSI
     * @param scanRecord スキャンレコード
     */
    protected void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
    }

    /**
     * The default gives no connection; subclasses that manage connections can override it.
     */
    public BluetoothGatt getNewConnection(BluetoothDevice device) {
        return null;
    }

    /**
     * リ着キャンセル.
     * @param device BluetoothDevice
     */
    public void cancelReconnect(BluetoothDevice device) {
    }

    /**
     * 接続処理.
     * @param device 接続先のデバイス
     * @param connectType 接続種別
     */
    public void connect(BluetoothDevice device, GattClientService.ConnectType connectType) {
        Log.d(Log.Tag.BLUETOOTH, "connect device=" + String.valueOf(device) + ", connect-type=" + String.valueOf(connectType) + ", app-version=" + CasioLibUtil.getApplicationVersionName(mGattClientService));
        // Returns quietly when the adapter is off, without calling onConnectFailure and without
        // changing the connection state.
        if (!mGattClientService.isBluetoothAdapterEnabled()) {
            return;
        }
        Log.d(Log.Tag.BLUETOOTH, "bonded devices = " + mGattClientService.mBluetoothAdapter.getBondedDevices());
        // Scanning is stopped before any connection attempt.
        mGattClientService.stopScanAndReconnect();
        mGattClientService.mGattCallback.setConnectionTimeoutTask(device, true);
        mGattClientService.mConnectType = connectType;
        WatchInfo watchInfo = mGattClientService.getWatchInfo(device);
        if (watchInfo.isAdvertising()) {
            watchInfo.updateAdvertiseTime(connectType);
        }
        BluetoothGattWrapper bluetoothGattWrapper;
        // Takes a snapshot under the lock because other code replaces mBluetoothGatt under the
        // same lock.
        synchronized (mGattClientService.mBluetoothGattLock) {
            bluetoothGattWrapper = mGattClientService.mBluetoothGatt;
        }
        int bondState = device.getBondState();
        CasioLibUtil.DeviceType deviceType = watchInfo.getDeviceType();
        boolean isPartTimeLink = (deviceType != null) && (deviceType.isPartTimeLink());
        boolean connectedOnFW = mGattClientService.isConnectedOnFW(device);
        // BluetoothDevice.BOND_BONDED
        if (bondState != BluetoothDevice.BOND_BONDED) {
            mGattClientService.mGattCallback.removeWaitFirstWriteDevice(device);
        }
        boolean connected;
        // The existing GATT is reused only when it belongs to this same device, the device type is
        // not part-time link, the device is not connected on FW, and isNeedCallReconnectApi is
        // true. If any check fails, the old GATT is closed and a fresh one is opened.
        if ((bluetoothGattWrapper != null) && (device.equals(bluetoothGattWrapper.getDevice())) && (!isPartTimeLink) && (!connectedOnFW) && (CasioLibUtil.isNeedCallReconnectApi())) {
            Log.d(Log.Tag.BLUETOOTH, "call reconnect API");
            connected = bluetoothGattWrapper.connect();
        } else {
            mGattClientService.closeBluetoothGatt();
            // autoConnect is false, so this is a direct connection attempt. A null result is still
            // wrapped and stored under the lock.
            BluetoothGatt bluetoothGatt = device.connectGatt(mGattClientService, false, mGattClientService.mGattCallback);
            synchronized (mGattClientService.mBluetoothGattLock) {
                mGattClientService.mBluetoothGatt = BluetoothGattWrapper.newInstance(bluetoothGatt);
            }
            // Here connected only means the request was issued, not that the link is up; the
            // actual outcome arrives through mGattCallback.
            connected = bluetoothGatt != null;
        }
        // When the utility check allows it, low-power connection priority is requested 50 ms
        // later. The task re-reads the GATT under the lock and does nothing if it has been cleared
        // in the meantime.
        if ((connected) && (CasioLibUtil.isCallConnectionPriorityOnConnect(mGattClientService, deviceType, bondState, mGattClientService.mGattCallback.isConnectedAfterBootDevice(device)))) {
            mGattClientService.schedule("private/connection_update", new Runnable() {
                @Override
                public void run() {
                    synchronized (mGattClientService.mBluetoothGattLock) {
                        if (mGattClientService.mBluetoothGatt != null) {
                            mGattClientService.mBluetoothGatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_LOW_POWER);
                        }
                    }
                }
            }, 50L);
        }
        // On failure the callback is told, and the CONNECTING state notification below is skipped.
        if (!connected) {
            Log.w(Log.Tag.BLUETOOTH, "connection failed.");
            mCallback.onConnectFailure(device);
            return;
        }
        // The last flag is true for an unpaired watch.
        mGattClientService.setAndNotifyOnConnectionStateChange(device, GattClientService.ConnectionState.CONNECTING, true, !watchInfo.isPaired());
    }

    /**
     * スキャンが必要ならやり直します.
     */
    public void restartScanIfNeeded() {
        // Does nothing unless the state is SCAN. Off the handler thread both commands are posted,
        // and a Handler runs posts in order, so the stop still runs before the start.
        if (getScanState() == ScanState.SCAN) {
            stopScanCommand();
            startScanCommand();
        }
    }

    /**
     * BluetoothAdapterの状態を取得.
     * @return true：有効、false：無効
     */
    protected boolean isBluetoothAdapterEnabled() {
        return mGattClientService.isBluetoothAdapterEnabled(mBluetoothAdapter);
    }

    /**
     * スキャン開始.
     */
    protected void startScan() {

        // If a scan task already exists, it is cancelled and the running scan is stopped first, so
        // at most one "private/scan" task exists at a time.
        boolean enabled = isBluetoothAdapterEnabled();
        if (mGattClientService.hasTask("private/scan")) {
            mGattClientService.cancel("private/scan");
            if (enabled) {
                stopScanCommand();
            }
        }

        long period = CasioLib.getInstance().getConfig().mEnableBackgroundConnection ?
                RECONNECTION_SCAN_RESTART_INTERVAL : RECONNECTION_SCAN_RESTART_INTERVAL_SHORT;

        // startScan does not start the scanner itself. The first scan begins when this task first
        // runs, 2 s later, and each later tick restarts it.
        mGattClientService.schedule("private/scan", new Runnable() {
            @Override
            public void run() {

                // On SCAN each tick restarts the scan. On STOP it stops the scan and cancels its
                // own task, which ends the repetition.
                final ScanState state = getScanState();

                if (state == ScanState.SCAN) {
                    stopScanCommand();
                    startScanCommand();
                } else if (state == ScanState.STOP) {
                    stopScanCommand();
                    mGattClientService.cancel("private/scan");
                }

                // releaseWakeLock is posted to the handler after every tick, whichever branch ran.
                mCallScanHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mGattClientService.releaseWakeLock();
                    }
                });

            }

        }, RECONNECTION_SCAN_RESTART_TIME, period);
    }

    /**
     * スキャン停止.
     */
    protected void stopScan() {

        // The stop command is only sent while the adapter is enabled. The task is cancelled in any
        // case, so getScanState reads STOP afterwards.
        if (isBluetoothAdapterEnabled()) {
            stopScanCommand();
        }

        mGattClientService.cancel("private/scan");
    }

    /**
     * スキャン開始のコマンド.
     *
     */
    final void startScanCommand() {
        // The task and adapter are checked again when the runnable actually executes. A start that
        // was posted before stopScan cancelled the task therefore does nothing.
        Runnable r = new Runnable() {

            @Override
            public void run() {
                Log.d(Log.Tag.BLUETOOTH, "start scan.");

                if (mGattClientService.hasTask("private/scan") && isBluetoothAdapterEnabled()) {
                    mScanner.startScan();
                }
            }
        };

        // Runs inline when already on the handler's looper thread; otherwise the work is posted
        // there.
        if (Thread.currentThread() == mCallScanHandler.getLooper().getThread()) {
            r.run();
        } else {
            Log.d(Log.Tag.BLUETOOTH, "post start scan.");
            mCallScanHandler.post(r);
        }
    }

    /**
     * スキャン停止のコマンド.
     */
    final void stopScanCommand() {

        Runnable r = new Runnable() {

            @Override
            public void run() {

                Log.d(Log.Tag.BLUETOOTH, "stop scan.");

                // Unlike start, stop checks only the adapter, so it also runs after the task has
                // been cancelled.
                if (isBluetoothAdapterEnabled()) {
                    mScanner.stopScan();
                }
            }
        };

        if (Thread.currentThread() == mCallScanHandler.getLooper().getThread()) {
            r.run();
        } else {
            Log.d(Log.Tag.BLUETOOTH, "post stop scan.");
            mCallScanHandler.post(r);
        }
    }

    /**
     * Implemented by Scanner, which uses the BluetoothLeScanner API, and by LegacyScanner, which
     * uses the adapter-level LE scan.
     */
    static interface IScanner {

        void startScan();

        void stopScan();
    }

    @SuppressLint("NewApi")
    static class Scanner implements IScanner {

        final ScanConnectorBase connector;

        /**
         * The list stays empty, so no filters are set and every advertisement reaches
         * onScanResult; filtering happens by name in onLeScanAndCallback.
         */
        private List mScanFilters = new ArrayList<>();

        private final ScanSettings mScanSettings;

        /**
         * Batch results and scan failures are only logged and never reach the connector.
         */
        private final ScanCallback mScanCallback = new ScanCallback() {
            @Override
            public void onBatchScanResults(List aResult) {
                Log.d(Log.Tag.BLUETOOTH, "onBatchScanResults() result=" + aResult);

            }

            @Override
            public void onScanFailed(int aError) {
                Log.w(Log.Tag.BLUETOOTH, "onScanFailed() error=" + aError);
            }

            @Override
            public void onScanResult(int aCallbackType, ScanResult aResult) {
                Log.d(Log.Tag.BLUETOOTH, "onScanResult() aCallbackType=" + aCallbackType);
                BluetoothDevice device = aResult.getDevice();
                int rssi = aResult.getRssi();
                ScanRecord record = aResult.getScanRecord();
                byte[] scanRecord = (record == null ? null : record.getBytes());

                // Results lacking a device or a scan record are dropped. The name comes from the
                // parsed scan record, not from the device.
                if (device != null && scanRecord != null) {
                    connector.onLeScanAndCallback(device, record.getDeviceName(), rssi, scanRecord);
                }
            }
        };

        Scanner(ScanConnectorBase connector, int scanMode) {
            this.connector = connector;
            ScanSettings.Builder scanSettingsBuilder = new ScanSettings.Builder();
            scanSettingsBuilder.setScanMode(scanMode);

            mScanSettings = scanSettingsBuilder.build();
        }

        @Override
        public void startScan() {

            // getBluetoothLeScanner returns null while Bluetooth is off. Both start and stop then
            // skip silently.
            BluetoothLeScanner scanner = connector.mBluetoothAdapter.getBluetoothLeScanner();
            if (scanner != null) {
                scanner.startScan(mScanFilters, mScanSettings, mScanCallback);
            }
        }

        @Override
        public void stopScan() {

            BluetoothLeScanner scanner = connector.mBluetoothAdapter.getBluetoothLeScanner();
            if (scanner != null) {
                scanner.stopScan(mScanCallback);
            }
        }
    }

    /**
     * Uses the adapter's startLeScan and stopLeScan, taking the name from BluetoothDevice.getName
     * instead of the scan record.
     */
    static class LegacyScanner implements IScanner {
        final ScanConnectorBase connector;

        private final BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
            @Override
            public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {

                if (device == null || scanRecord == null) {
                    return;
                }

                connector.onLeScanAndCallback(device, device.getName(), rssi, scanRecord);
            }
        };

        LegacyScanner(ScanConnectorBase connector) {
            this.connector = connector;
        }

        public void startScan() {
            // The same callback instance is passed to start and stop, because stopLeScan uses it
            // to identify which scan to stop.
            connector.mBluetoothAdapter.startLeScan(mLeScanCallback);
        }

        public void stopScan() {
            connector.mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
    }

}
