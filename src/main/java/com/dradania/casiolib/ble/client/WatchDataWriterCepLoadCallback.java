/*
 * Handles loaded watch condition data for a CEP write: if the watch needs ephemeris data, it
 * fetches CEP bytes and passes them to the writer, otherwise it reports the transfer complete.
 * Each branch ends the writer's job with finish, which the write branch calls from its write
 * callback.
 */
package com.dradania.casiolib.ble.client;

import static com.dradania.casiolib.util.Log.Tag.BLUETOOTH;

import com.dradania.casiolib.airdata.cep.CEPData;
import com.dradania.casiolib.ble.client.WatchDataWriter.ConditionDataInfo;
import com.dradania.casiolib.ble.client.WatchDataWriter.IOnLoadConditionDataCallback;
import com.dradania.casiolib.ble.client.WatchDataWriter.IOnWriteCallback;
import com.dradania.casiolib.ble.client.WatchDataWriter.WriteDataInfo;
import com.dradania.casiolib.ble.client.WatchDataWriter.WriteState;
import com.dradania.casiolib.ble.client.WatchDataWriter.WriteWatchDataType;
import com.dradania.casiolib.util.Log;

/**
 * Caution!!:This class is package-local.
 */
class WatchDataWriterCepLoadCallback implements IOnLoadConditionDataCallback {
    private final WatchDataWriter writer;
    /**
     * Type used for every completion notice and for writeData, separate from the CEP type set on
     * the payload itself.
     */
    private final WriteWatchDataType aCompleteEventDataType;

    WatchDataWriterCepLoadCallback(WatchDataWriter writer, WriteWatchDataType type) {
        this.writer = writer;
        this.aCompleteEventDataType = type;
    }

    @Override
    public void onLoad(ConditionDataInfo info) {
        // A null result is how the condition handler reports a failed load, so only a warning is
        // logged before finish.
        if (info == null) {
            Log.w(BLUETOOTH, "WatchDataWriter - writeCEPData() failed load condition data.");
        } else if (info.isWatchConditionNeedEphemerisData()) {
            WriteDataInfo writeDataInfo = new WriteDataInfo();
            writeDataInfo.mDataType = WriteWatchDataType.CEP;
            writeDataInfo.mUpdateProgress = true;
            writeDataInfo.mData = CEPData.getCEPData(writer.mGattClientService);
            byte[] data = writeDataInfo.mData;
            // With no CEP bytes there is nothing to send, so the job is reported complete and
            // finished here instead of writing.
            if (data == null) {
                Log.d(BLUETOOTH, "WatchDataWriter - writeCEPData() write data is null.");
                writer.notifyWatchDataTransmitCompleted(aCompleteEventDataType, true, true, -1, null);
                writer.finish();
                return;
            }
            writeDataInfo.mTotalDataLength = data.length;
            // finish waits for this callback, whatever the write state, so the writer is not ended
            // mid-write; the return below skips the trailing finish.
            writer.writeData(writeDataInfo, aCompleteEventDataType, new IOnWriteCallback() {
                @Override
                public void onWrite(WriteState state) {
                    writer.finish();
                }
            });
            return;
        } else {
            Log.d(BLUETOOTH, "WatchDataWriter - writeCEPData() watch condition not need ephemeris data.");
            writer.notifyWatchDataTransmitCompleted(aCompleteEventDataType, true, true, -1, null);
        }
        writer.finish();
    }
}
