/*
 * Deferred task that restarts a convoy transaction for which no notification came. It rebuilds
 * convoy data from the stored raw bytes and has the outer object's writer write it.
 */
package com.dradania.casiolib.ble.client;

import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

class RestartNoNotificationRunnable implements Runnable
{
    @Override
    public void run() {
        // Checked at run time, so a close after scheduling drops the restart without logging.
        if ( outer.mClose ) {
            return;
        }

        Log.d( Log.Tag.BLUETOOTH, "WatchDataWriter - handleMessage() restart transaction for no notification." );

        RemoteCasioWatchFeaturesService.ConvoyData restartData =
                RemoteCasioWatchFeaturesService.ConvoyData.createFromAirData( nextWriteData );
        outer.writer.requestWriteConvoy( restartData );
    }

    RestartNoNotificationRunnable(byte[] nextWriteData,
                                  WatchDataWriter$8 outer) {
        this.nextWriteData = nextWriteData;
        this.outer = outer;
    }

    private final byte[] nextWriteData;

    final WatchDataWriter$8 outer;
}
