/*
 * Deferred step that sends a DataRequestSP write with code 6 and the current data type's DRSP
 * categories, unless the outer handler has closed.
 */
package com.dradania.casiolib.ble.client;

class BleConfigurationAirDataSequence$17$9 implements Runnable {
    final BleConfigurationAirDataSequence$17 this$1;

    BleConfigurationAirDataSequence$17$9(BleConfigurationAirDataSequence$17 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void run() {
        if (!this.this$1.mClose) {
            this.this$1.this$0.requestWriteDataRequestSP((byte) 6, this.this$1.val$aWriteDataInfo.mDataType.mDrspCategories);
        }
    }
}
