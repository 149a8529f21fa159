package com.dradania.casiolib.ble.client;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.os.SystemClock;

import com.dradania.casiolib.util.CasioLibUtil;
import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log$Tag;

/** ペアリング待ちの呼び出し処理を表します */
class BleConfiguration$PairingTask implements Runnable {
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
    public BleConfiguration$PairingTask(BleConfiguration configuration, int finishMsg) {
        mConfiguration = configuration;
        mWaitCount = 0;
        mFinishMsg = finishMsg;
        // The bond state is captured once here. Any later difference from it counts as pairing
        // having happened.
        mFirstBondState = configuration.mDevice.getBondState();
        mDoPairing = false;
    }

    @Override
    @SuppressLint("NewApi")
    public void run() {
        // Polling only makes sense while the connection is still CONNECTING. Any other state ends
        // the wait as a failure.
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
        Log.d(Log$Tag.BLUETOOTH, "device bond state = " + bondState);
        boolean continues = true;
        // createBond is tried only on the first poll, and only if the device is not bonded. Later
        // polls just watch the state.
        if (bondState == BluetoothDevice.BOND_NONE && mWaitCount == 0) {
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
                // This task is posted to mHandler, so the sleep blocks every other configuration
                // message for its duration.
                SystemClock.sleep(delayMsec);
            }
            // Cancels the pending timeout before reporting success, so MSG_FAILED cannot follow
            // mFinishMsg.
            mConfiguration.mHandler.removeMessages(BleConfiguration$ConfigurationHandlerBase.MSG_FAILED);
            mConfiguration.mHandler.sendEmptyMessage(mFinishMsg);
            continues = false;
        } else if (bondState == BluetoothDevice.BOND_BONDING || mWaitCount < 30) {
            continues = true;
        } else {
            mConfiguration.mHandler.sendEmptyMessage(BleConfiguration$ConfigurationHandlerBase.MSG_FAILED);
            continues = false;
        }
        // Counted on every path, so the createBond branch cannot repeat.
        mWaitCount++;

        if (continues) {
            Log.d(Log$Tag.BLUETOOTH, "wait for bonding...");
            mConfiguration.mHandler.postDelayed(this, 300L);
        }
    }
}
