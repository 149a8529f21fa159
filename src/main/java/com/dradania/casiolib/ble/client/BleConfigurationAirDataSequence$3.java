/*
 * Continues the sequence once condition data is loaded, and null data logs a warning and finishes
 * it. If DST air data is enabled for the device type, DST files are loaded. When
 * checkUpdateDstData says so, writeDstData takes over and this callback returns; otherwise
 * nextFromDstData continues with the same info.
 */
package com.dradania.casiolib.ble.client;

import com.dradania.casiolib.airdata.AirData;
import com.dradania.casiolib.airdata.AirData.Type;
import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

class BleConfigurationAirDataSequence$3 implements BleConfigurationAirDataSequence.IOnLoadConditionDataCallback {

	final BleConfigurationAirDataSequence sequence;

	BleConfigurationAirDataSequence$3(BleConfigurationAirDataSequence airDataSequence) {
		this.sequence = airDataSequence;
	}

	@Override
	public void onLoad(BleConfigurationAirDataSequence.ConditionDataInfo info) {
		if (info == null) {
			Log.w(Log.Tag.BLUETOOTH, "AirDataSequence - updateDstData() failed load condition data.");
			sequence.finish();
			return;
		}

		// updateDstDataの処理
		if (BleConfigurationAirDataSequence.isEnableAirDataForDeviceType(AirData.Type.DST_INFO, sequence.mDeviceType)) {
			sequence.loadDstDataFiles();
			if (sequence.checkUpdateDstData(info)) {
				sequence.writeDstData(info);
				return;
			}
		}

		// 次の処理へ
		sequence.nextFromDstData(info);
	}
}
