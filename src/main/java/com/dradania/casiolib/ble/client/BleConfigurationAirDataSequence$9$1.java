/*
 * Handles the BLE firmware write started from the condition-data step. It logs the final state,
 * then continues the chain with nextFromBleFirm only on COMPLETED and finishes the sequence on any
 * other state.
 */
package com.dradania.casiolib.ble.client;

import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

class BleConfigurationAirDataSequence$9$1 implements BleConfigurationAirDataSequence.IOnWriteCallback {

	final BleConfigurationAirDataSequence$9 parent;

	BleConfigurationAirDataSequence$9$1(BleConfigurationAirDataSequence$9 outer) {
		this.parent = outer;
	}

    @Override
    public void onWrite(BleConfigurationAirDataSequence.WriteState aWriteState) {
		Log.d(Log.Tag.BLUETOOTH, "AirDataSequence - nextFromCasioFirm() writeBleFirm completed state=" + aWriteState);
		if (aWriteState == BleConfigurationAirDataSequence.WriteState.COMPLETED) {
			parent.sequence.nextFromBleFirm();
		}
		else {
			parent.sequence.finish();
		}

	}
}
