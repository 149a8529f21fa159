package com.dradania.casiolib.ble.client;

import static com.dradania.casiolib.util.Log.Tag.BLUETOOTH;

import com.dradania.casiolib.ble.client.RemoteCasioWatchFeaturesService.ConvoyData;
import com.dradania.casiolib.util.Log;

/**
 * Caution!!:This class is package-local.
 */
class WatchDataWriterRestartTask implements Runnable {
    private final WatchDataWriterWriteDataHandler owner;
    private final byte[] nextWriteData;

    WatchDataWriterRestartTask(WatchDataWriterWriteDataHandler owner, byte[] nextWriteData) {
        this.owner = owner;
        this.nextWriteData = nextWriteData;
    }

    @Override
    public void run() {
        // No notification arrived, so the next data is resent as a convoy, unless the handler has
        // closed since scheduling.
        if (!owner.mClose) {
            Log.d(BLUETOOTH, "WatchDataWriter - handleMessage() restart transaction for no notification.");
            owner.writer.requestWriteConvoy(ConvoyData.createFromAirData(nextWriteData));
        }
    }
}
