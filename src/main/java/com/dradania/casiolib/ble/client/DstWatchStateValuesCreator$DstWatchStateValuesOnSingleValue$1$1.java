/*
 * Continuation handed to the DST settings read listener: when run, it resets the shared DST write
 * index to 0 and writes the first entry of mDstSettingValueList, or ends the sequence with the
 * carried status when that list is empty.
 */
package com.dradania.casiolib.ble.client;

class DstWatchStateValuesCreator$DstWatchStateValuesOnSingleValue$1$1 implements Runnable {
    final DstWatchStateValuesCreator$DstWatchStateValuesOnSingleValue$1 owner;
    final int status;

    DstWatchStateValuesCreator$DstWatchStateValuesOnSingleValue$1$1(DstWatchStateValuesCreator$DstWatchStateValuesOnSingleValue$1 owner, int status) {
        super();
        this.owner = owner;
        this.status = status;
    }

    @Override
    public void run() {
        this.owner.mWriteDstSettingIndex = 0;
        if (this.owner.outer.mDstSettingValueList.isEmpty()) {
            this.owner.finish(this.status);
        } else {
            this.owner.service.writeCasioDstSetting(this.owner.outer.mDstSettingValueList.get(this.owner.mWriteDstSettingIndex));
        }
    }
}
