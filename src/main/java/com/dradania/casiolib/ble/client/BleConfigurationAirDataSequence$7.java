/*
 * Continues the sequence after the map step with a firmware step, and null condition data logs a
 * warning and finishes it. When the device type enables this firmware type, its files are loaded
 * and its update check runs. With no update due, or with the type disabled, the chain moves to the
 * next step with the same info.
 */
package com.dradania.casiolib.ble.client;

import com.dradania.casiolib.airdata.AirData;
import com.dradania.casiolib.airdata.AirData.Type;
import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

class BleConfigurationAirDataSequence$7 implements BleConfigurationAirDataSequence.IOnLoadConditionDataCallback {

	final BleConfigurationAirDataSequence sequence;

	BleConfigurationAirDataSequence$7(BleConfigurationAirDataSequence airDataSequence) {
		this.sequence = airDataSequence;
	}

	@Override
	public void onLoad(BleConfigurationAirDataSequence.ConditionDataInfo info) {
		if (info == null) {
			Log.w(Log.Tag.BLUETOOTH, "AirDataSequence - nextFromGpsMap() failed load condition data.");
			sequence.finish();
			return;
		}

		// writeSonyFirmの処理
		if (BleConfigurationAirDataSequence.isEnableAirDataForDeviceType(AirData.Type.SONY_FIRM, sequence.mDeviceType)) {
			sequence.loadSonyFirmFiles();
			if (sequence.checkUpdateSonyFirm(info)) {
				// A manual connection writes the firmware at once. Otherwise a reconnect
				// notification for this firmware type is sent and the sequence ends.
				if (sequence.isManualConnection()) {
					sequence.writeSonyFirm(info);
				}
				else {
					sequence.sendPleaseReconnectForAirDataUpdateNotification(BleConfigurationAirDataSequence.WriteAirDataType.SONY_FIRM, info);
					sequence.finish();
				}
				return;
			}
		}

		// 次の処理へ
		sequence.nextFromSonyFirm(info);
	}
}
