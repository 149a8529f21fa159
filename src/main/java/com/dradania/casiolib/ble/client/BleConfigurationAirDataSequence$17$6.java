/*
 * Deferred retry that logs a restart and writes the captured next bytes as convoy data, for when
 * no notification arrived.
 */
package com.dradania.casiolib.ble.client;

import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

class BleConfigurationAirDataSequence$17$6 implements Runnable {
    final byte[] val$nextWriteData;
    final BleConfigurationAirDataSequence$17 this$1;

    BleConfigurationAirDataSequence$17$6(BleConfigurationAirDataSequence$17 this$1, byte[] nextWriteData) {
        this.this$1 = this$1;
        this.val$nextWriteData = nextWriteData;
    }

    @Override
    public void run() {
        // Skipped once the outer handler has closed, so a retry never follows a finished or failed
        // transaction.
        if (!this.this$1.mClose) {
            Log.d(Log.Tag.BLUETOOTH, "AirDataSequence - handleMessage() restart transaction for no notification.");
            this.this$1.this$0.requestWriteConvoy(RemoteCasioWatchFeaturesService.ConvoyData.createFromAirData(this.val$nextWriteData));
        }
    }
}
