/*
 * Wraps one raw byte payload as a deferred task that, when run, converts it to convoy data and
 * passes it to the handler's writer.
 */
package com.dradania.casiolib.ble.client;

import com.dradania.casiolib.ble.client.RemoteCasioWatchFeaturesService.ConvoyData;

class WriteConvoyRunnable implements Runnable {
    final byte[] writeData;
    final WriteConvoyHandler handler;

    WriteConvoyRunnable(WriteConvoyHandler handler, byte[] writeData) {
        this.handler = handler;
        this.writeData = writeData;
    }

    @Override
    public void run() {
        // Drops the write if the handler has been closed by the time this runs.
        if (handler.mClose) {
            return;
        }
        handler.mWriter.requestWriteConvoy(ConvoyData.createFromAirData(writeData));
    }
}
