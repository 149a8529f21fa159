package com.dradania.casiolib.ble.client;

import com.dradania.casiolib.ble.client.RemoteCasioWatchFeaturesService.ConvoyData;

/**
 * Caution!!:This class is package-local.
 */
class WatchDataWriterConvoyRequestTask implements Runnable {
    private final WatchDataWriterWriteDataHandler owner;
    private final byte[] writeData;

    WatchDataWriterConvoyRequestTask(WatchDataWriterWriteDataHandler owner, byte[] writeData) {
        this.owner = owner;
        this.writeData = writeData;
    }

    @Override
    public void run() {
        // This runs later; a handler closed meanwhile gets no further convoy writes.
        if (!owner.mClose) {
            owner.writer.requestWriteConvoy(ConvoyData.createFromAirData(writeData));
        }
    }
}
