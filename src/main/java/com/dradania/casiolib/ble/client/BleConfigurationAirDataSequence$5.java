/*
 * Handles the BLE firmware write that runs before the watch-software write. It logs the state,
 * then writes the watch software with the stored condition info only on COMPLETED; any other state
 * finishes the sequence instead.
 */
package com.dradania.casiolib.ble.client;

import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

class BleConfigurationAirDataSequence$5 implements BleConfigurationAirDataSequence.IOnWriteCallback {

	final BleConfigurationAirDataSequence aSequence;
	/**
	 * This is the condition info captured at construction and handed on to writeWatchSoft.
	 */
	final BleConfigurationAirDataSequence.ConditionDataInfo aInfo;
 
	BleConfigurationAirDataSequence$5(BleConfigurationAirDataSequence airDataSequence, BleConfigurationAirDataSequence.ConditionDataInfo info) {
		this.aSequence = airDataSequence;
		this.aInfo = info;
	}

    @Override
    public void onWrite(BleConfigurationAirDataSequence.WriteState aWriteState) {
		Log.d(Log.Tag.BLUETOOTH, "AirDataSequence - updateBleFirmBeforeWriteWatchSoft() writeBleFirm completed state=" + aWriteState);
		if (aWriteState == BleConfigurationAirDataSequence.WriteState.COMPLETED) {
			aSequence.writeWatchSoft(aInfo);
		}
		else {
			aSequence.finish();
		}
	}
}
