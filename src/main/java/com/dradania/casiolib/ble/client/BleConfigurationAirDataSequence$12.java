/*
 * Continues the air-data write chain after one write step. On COMPLETED, it copies the GATT
 * service's remote value cache into the watch info, saves it, then calls nextFromGpsMap.
 */
package com.dradania.casiolib.ble.client;

class BleConfigurationAirDataSequence$12 implements BleConfigurationAirDataSequence.IOnWriteCallback {
    final BleConfigurationAirDataSequence this$0;

    BleConfigurationAirDataSequence$12(BleConfigurationAirDataSequence this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onWrite(BleConfigurationAirDataSequence.WriteState result) {
        if (result == BleConfigurationAirDataSequence.WriteState.COMPLETED) {
            this.this$0.mWatchInfo.setRemoteValueCache(this.this$0.mGattClientService.getRemoteValueCache());
            this.this$0.mGattClientService.saveWatchInfo(this.this$0.mWatchInfo);
        }
        // Only a COMPLETED write moves to the next step; any other state ends the sequence through
        // finish.
        if (result == BleConfigurationAirDataSequence.WriteState.COMPLETED) {
            this.this$0.nextFromGpsMap(null);
        } else {
            this.this$0.finish();
        }
    }
}
