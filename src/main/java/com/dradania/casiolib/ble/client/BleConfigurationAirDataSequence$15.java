/*
 * Wraps a caller's write callback so that a COMPLETED write first copies the GATT service's remote
 * value cache into the watch info and saves it.
 */
package com.dradania.casiolib.ble.client;

class BleConfigurationAirDataSequence$15 implements BleConfigurationAirDataSequence.IOnWriteCallback {
    final BleConfigurationAirDataSequence.IOnWriteCallback val$callback;
    final BleConfigurationAirDataSequence this$0;

    BleConfigurationAirDataSequence$15(BleConfigurationAirDataSequence this$0, BleConfigurationAirDataSequence.IOnWriteCallback callback) {
        this.this$0 = this$0;
        this.val$callback = callback;
    }

    @Override
    public void onWrite(BleConfigurationAirDataSequence.WriteState result) {
        if (result == BleConfigurationAirDataSequence.WriteState.COMPLETED) {
            this.this$0.mWatchInfo.setRemoteValueCache(this.this$0.mGattClientService.getRemoteValueCache());
            this.this$0.mGattClientService.saveWatchInfo(this.this$0.mWatchInfo);
        }
        // The wrapped callback gets every result, completed or not, and only after the save has
        // been done.
        this.val$callback.onWrite(result);
    }
}
