/*
 * Forwards the watch's answers about an air-data update to whichever handler the enclosing
 * sequence has installed as mCurrentHandler. Each callback becomes a numbered message that carries
 * the air-data type as its object.
 */
package com.dradania.casiolib.ble.client;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;

import com.dradania.casiolib.airdata.AirData;
import com.dradania.casiolib.airdata.AirData.Type;
import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

class BleConfigurationAirDataSequence$1 extends GattClientService.AirDataUserInterfaceBase {
    final BleConfigurationAirDataSequence this$0;

    BleConfigurationAirDataSequence$1(BleConfigurationAirDataSequence this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onAirDataUpdateAskResult(BluetoothDevice device, AirData.Type type, boolean accepted) {
        Log.d(Log.Tag.BLUETOOTH, "AirDataSequence - onAirDataUpdateAskResult() device=" + device + ", type=" + type + ", update=" + accepted);
        // Callbacks for any device other than the one in the sequence's watch info are ignored.
        if (this.this$0.mWatchInfo.getDevice().equals(device)) {
            // The handler is read once into a local, so the null check and the send use the same
            // reference.
            Handler handler = this.this$0.mCurrentHandler;
            if (handler != null) {
                // An accepted ask becomes message 91 and a refused one 92; with no handler
                // installed, the answer is dropped.
                handler.sendMessage(handler.obtainMessage(accepted ? 91 : 92, type));
            }
        }
    }

    @Override
    public void onAirDataUpdateCancelRequest(BluetoothDevice device, AirData.Type type) {
        Log.d(Log.Tag.BLUETOOTH, "AirDataSequence - onAirDataUpdateCancelRequest() device=" + device + ", type=" + type);
        if (this.this$0.mWatchInfo.getDevice().equals(device)) {
            Handler handler = this.this$0.mCurrentHandler;
            if (handler != null) {
                // A cancel request from the watch becomes message 93, again carrying the type.
                handler.sendMessage(handler.obtainMessage(93, type));
            }
        }
    }
}
