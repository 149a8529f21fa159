package com.dradania.casiolib.ble.client;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.os.SystemClock;

import com.dradania.casiolib.util.CasioLibUtil;
import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log$Tag;

/**
 * CasioBlePartnerのCASIO SETTING FOR BLE Writeリクエストリスナーです。 各メソッドはハンドラ上で処理されるように制御されています。
 */
class BleConfiguration$WriteCwfsSBLEListener extends RemoteCasioWatchFeaturesService$RemoteWatchFeatureServiceListenerBase implements Runnable {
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
    public BleConfiguration$WriteCwfsSBLEListener(BleConfiguration configuration, RemoteCasioWatchFeaturesService service, byte[] bleValue) {
        mConfiguration = configuration;
        mWaitCount = 0;
        mService = service;
        mBLEValue = bleValue;
        mFirstBondState = configuration.mDevice.getBondState();
        mDoPairing = false;
    }

    /**
     * CasioSettingのWriteをcallする
     */
    private void requestWriteCwfsSBLE() {
        final BluetoothGattWrapper gatt = mConfiguration.mGattClientService.getBluetoothGatt();
        if (gatt != null) {
            gatt.openWaitingOfType(BluetoothGattWrapper$WaitingType.WRITE_CHARACTERISTIC);
        }
        mService.writeCasioSettingForBLE(mBLEValue);
        // Arms the short timeout only if no finish message is queued yet. This keeps a fresh
        // timeout from firing after success is already on its way.
        if (!mConfiguration.mHandler.hasMessages(BleConfiguration$ConfigurationHandlerBase.MSG_FINISH_WRITE_CWFS_SBLE)) {
            mConfiguration.mHandler.sendEmptyMessageDelayed(BleConfiguration$ConfigurationHandlerBase.MSG_FAILED, BleConfiguration.TIMEOUT_TIME_SHORT);
        }
    }

    @Override
    public void onWriteSettingForBLE(int status, boolean changed) {
        // A status of 5 returns early and leaves the listener, the queued polling and the timeout
        // in place. A later callback or the timeout decides the outcome.
        if (status == 5) {
            return;
        }
        // After this point no further callback or bond poll from this listener runs, and the
        // pending timeout is cancelled.
        mService.removeListener(this);
        mConfiguration.mHandler.removeCallbacks(this);
        mConfiguration.mHandler.removeMessages(BleConfiguration$ConfigurationHandlerBase.MSG_FAILED);
        // 各レスポンスを受け取ったらペアリング用のチェックを行う
        if (status != BluetoothGatt.GATT_SUCCESS && changed) {
            Log.w(Log$Tag.BLUETOOTH, "config is failed. in requestWriteCwfsSBLE()");
            // 失敗した場合はすぐに失敗を通知する
            mConfiguration.mHandler.sendEmptyMessage(BleConfiguration$ConfigurationHandlerBase.MSG_FAILED);
        } else {
            // A null device type is treated as needing pairing.
            final boolean noPairing = mConfiguration.mDeviceType != null && mConfiguration.mDeviceType.isNoPairing();
            if (!noPairing && mConfiguration.mDevice.getBondState() == BluetoothDevice.BOND_NONE) {
                // ペアリング待ち処理相当へ
                mConfiguration.mHandler.postDelayed(new BleConfiguration$PairingTask(mConfiguration, BleConfiguration$ConfigurationHandlerBase.MSG_FINISH_WRITE_CWFS_SBLE), 300L);
            } else {
                mConfiguration.mHandler.sendEmptyMessage(BleConfiguration$ConfigurationHandlerBase.MSG_FINISH_WRITE_CWFS_SBLE);
            }
        }
    }

    @Override
    public void run() {
        if (mConfiguration.mGattClientService.getConnectionState() != GattClientService$ConnectionState.CONNECTING) {
            // ボンディング待ち中にGATTサービスが切断された場合は、ハンドラでエラー指定する
            mConfiguration.mHandler.sendEmptyMessage(BleConfiguration$ConfigurationHandlerBase.MSG_FAILED);
            return;
        }

        final int bondState = mConfiguration.mDevice.getBondState();

        // 更新前後でボンド状態が異なった場合は、
        // ペアリングをやったことにする
        if (!mDoPairing && mFirstBondState != bondState) {
            mDoPairing = true;
        }
        Log.d(Log$Tag.BLUETOOTH, "device bond state = " + bondState + ", doPairing=" + mDoPairing);
        boolean continues = true;

        // Waits three polls, about 900 ms, before asking for a bond, giving the platform a chance
        // to start pairing on its own.
        if (bondState == BluetoothDevice.BOND_NONE && mWaitCount == 3) { // 3回*300msec後
            if (CasioLibUtil.isEnableCallCreateBondApi()) {
                Log.d(Log$Tag.BLUETOOTH, "create bond from API");
                mConfiguration.mDevice.createBond();
            }
            continues = true;
        } else if (bondState == BluetoothDevice.BOND_BONDED && mDoPairing) {
            // ペアリング開始相当からペアリング完了状態に遷移した場合
            final GattClientService service = mConfiguration.mGattClientService;
            long delayMsec = CasioLibUtil.getWaitTimeForRewriteSettingForBLE(service);
            if (delayMsec > 0) {
                Log.d(Log$Tag.BLUETOOTH, "waiting before write WFS/Setting for BLE...");
                SystemClock.sleep(delayMsec);
            }
            // After bonding, the setting is written again. This re-arms the MSG_FAILED timeout.
            requestWriteCwfsSBLE();
            continues = false;
        } else if (bondState == BluetoothDevice.BOND_BONDING || mWaitCount < 30) {
            continues = true;
        } else {
            // Removed before failing, so a late write response cannot send a finish message after
            // the failure.
            mService.removeListener(this);
            mConfiguration.mHandler.sendEmptyMessage(BleConfiguration$ConfigurationHandlerBase.MSG_FAILED);
            continues = false;
        }
        mWaitCount++;

        if (continues) {
            Log.d(Log$Tag.BLUETOOTH, "wait for bonding...");
            mConfiguration.mHandler.postDelayed(this, 300L);
        }
    }
}
