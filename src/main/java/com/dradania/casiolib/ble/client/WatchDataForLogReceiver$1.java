/*
 * Listens for user-side watch-data events and acts only on those for the receiver's own device.
 * For the transmit-ask and cancel events it also requires the receiver's own data type. A chosen
 * date list is passed to access$600 once a header parser exists. A transmit answer becomes message
 * 91 or 92 for mCurrentHandler, and a cancel request sets mUserCanceled for the later close path
 * to read.
 */
package com.dradania.casiolib.ble.client;

import android.bluetooth.BluetoothDevice;

import com.dradania.casiolib.application.WatchDataManager;
import com.dradania.casiolib.application.WatchDataManager.WatchDataType;
import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

import java.util.List;

class WatchDataForLogReceiver$1 extends GattClientService.WatchDataUserInterfaceBase {
    final WatchDataForLogReceiver this$0;

    WatchDataForLogReceiver$1(WatchDataForLogReceiver this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onSelectLogHeaderAndTransmit(BluetoothDevice device, List list) {
        Log.d(Log.Tag.BLUETOOTH, "WatchDataForLogReceiver - onSelectLogHeaderAndTransmit() device=" + device + ", date-list=" + list);
        // Events from other devices are ignored, and mDevice must be non-null here or the equals
        // call throws.
        if (this.this$0.mDevice.equals(device)) {
            // A date selection that arrives before the header was parsed cannot be served, so the
            // receiver ends with failure.
            if (this.this$0.mHeaderParser == null) {
                Log.w(Log.Tag.BLUETOOTH, "WatchDataForLogReceiver - onSelectLogHeaderAndTransmit() header parser is null.");
                this.this$0.finish(false);
            } else {
                WatchDataForLogReceiver.access$600(this.this$0, list);
            }
        }
    }

    @Override
    public void onWatchDataTransmitAskResult(BluetoothDevice device, WatchDataManager.WatchDataType watchDataType, boolean isTransmit) {
        Log.d(Log.Tag.BLUETOOTH, "WatchDataForLogReceiver - onWatchDataTransmitAskResult() device=" + device + ", type=" + watchDataType + ", transmit=" + isTransmit);
        // Without a current handler the answer is dropped. In WatchDataForLogReceiver$7, 91 starts
        // the parameter writes and 92 closes with USER_CANCEL, each only while its 90 timeout is
        // still queued.
        if (watchDataType == WatchDataForLogReceiver.WATCH_DATA_TYPE && this.this$0.mDevice.equals(device) && this.this$0.mCurrentHandler != null) {
            this.this$0.mCurrentHandler.sendEmptyMessage(isTransmit ? 91 : 92);
        }
    }

    @Override
    public void onWatchDataTransmitCancelRequest(BluetoothDevice device, WatchDataManager.WatchDataType watchDataType) {
        Log.d(Log.Tag.BLUETOOTH, "WatchDataForLogReceiver - onWatchDataTransmitCancelRequest() device=" + device + ", type=" + watchDataType);
        if (watchDataType == WatchDataForLogReceiver.WATCH_DATA_TYPE && this.this$0.mDevice.equals(device)) {
            // Only flags the cancel; WatchDataForLogReceiver$8$2 reads it to record USER_STOP
            // instead of ABORT.
            this.this$0.mUserCanceled = true;
        }
    }
}
