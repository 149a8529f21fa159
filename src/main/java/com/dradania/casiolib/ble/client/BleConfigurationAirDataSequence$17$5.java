/*
 * Deferred step that writes the captured bytes to the watch as convoy data built from air data.
 */
package com.dradania.casiolib.ble.client;

class BleConfigurationAirDataSequence$17$5 implements Runnable {
    final byte[] val$writeData;
    final BleConfigurationAirDataSequence$17 this$1;

    BleConfigurationAirDataSequence$17$5(BleConfigurationAirDataSequence$17 this$1, byte[] writeData) {
        this.this$1 = this$1;
        this.val$writeData = writeData;
    }

    @Override
    public void run() {
        // Skipped once the outer handler has closed, so a late run sends nothing.
        if (!this.this$1.mClose) {
            this.this$1.this$0.requestWriteConvoy(RemoteCasioWatchFeaturesService.ConvoyData.createFromAirData(this.val$writeData));
        }
    }
}
