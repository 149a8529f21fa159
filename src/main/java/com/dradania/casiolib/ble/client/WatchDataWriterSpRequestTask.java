package com.dradania.casiolib.ble.client;

/**
 * Caution!!:This class is package-local.
 */
class WatchDataWriterSpRequestTask implements Runnable {
    private final WatchDataWriterWriteDataHandler owner;

    WatchDataWriterSpRequestTask(WatchDataWriterWriteDataHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // A closed handler sends no further data requests.
        if (owner.mClose) {
            return;
        }
        owner.writer.requestWriteDataRequestSP((byte) 6, owner.aWriteDataInfo.mDataType.mDrspCategories);
    }
}
