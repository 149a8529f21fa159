/*
 * Scan-driven connector: setMode starts scanning for any mode other than STOP and stops it for
 * STOP. Each scan result then asks the callback to connect a paired device while the GATT client
 * is disconnected. mLock guards the mode so mode changes and scan callbacks on other threads see
 * one value.
 */
package com.dradania.casiolib.ble.client;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;

import com.dradania.casiolib.application.WatchInfo;

/**
 * スキャンで見つけたペアリング済みの機器に接続を要求するコネクタ.
 */
public class ManualScanConnector extends ScanConnectorBase {

    private final Object mLock = new Object();

    private Mode mMode = Mode.STOP;

    /**
     * コンストラクタ.
     * @param gattClientService GattClientService
     * @param callScanCallback コールバック
     * @param callScanHandler ハンドラ
     */
    public ManualScanConnector(final GattClientService gattClientService, final IScanCallback callScanCallback, final Handler callScanHandler) {
        super(gattClientService, callScanCallback, callScanHandler);
    }

    @Override
    public void setMode(final Mode mode) {
        // Holding the lock across the scan start or stop keeps the mode and the scan state
        // changing together.
        synchronized (mLock) {
            mMode = mode;
            // Reconnecting needs the advertisement of the watch, so both reconnect modes scan.
            if (mode == Mode.STOP) {
                stopScan();
            } else {
                startScan();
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
    protected void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
        if (getMode() == Mode.STOP) {
            return;
        }
        final WatchInfo watchInfo = mGattClientService.getWatchInfo(device);
        // A device found while the client is not DISCONNECTED is ignored, as is an unpaired one.
        if (watchInfo.isPaired() && mGattClientService.getConnectionState() == GattClientService.ConnectionState.DISCONNECTED) {
            mCallback.onConnectRequest(device, watchInfo.getConnectType());
        }
    }
}
