/*
 * Deferred task that, when run, has the outer object's writer request a data request SP write
 * carrying the stored data type's categories.
 */
package com.dradania.casiolib.ble.client;

class RequestDataRequestSpRunnable implements Runnable
{
    @Override
    public void run() {
        // Checked at run time, so a close after scheduling still cancels the write.
        if ( outer.mClose ) {
            return;
        }

        outer.writer.requestWriteDataRequestSP(
                (byte) 6,
                writeDataInfo.mDataType.mDrspCategories);
    }

    RequestDataRequestSpRunnable(WatchDataWriter.WriteDataInfo writeDataInfo,
                                 WatchDataWriter$8 outer) {
        this.writeDataInfo = writeDataInfo;
        this.outer = outer;
    }

    private final WatchDataWriter.WriteDataInfo writeDataInfo;

    final WatchDataWriter$8 outer;
}
