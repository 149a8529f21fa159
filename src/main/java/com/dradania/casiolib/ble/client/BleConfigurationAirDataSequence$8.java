/*
 * Continues the sequence after the previous firmware step with another firmware type, and null
 * condition data logs a warning and finishes it. If the device type enables it, its files are
 * loaded and its update check runs. If no update is due or the type is disabled, the next step
 * receives the same info.
 */
package com.dradania.casiolib.ble.client;

import com.dradania.casiolib.airdata.AirData;
import com.dradania.casiolib.airdata.AirData.Type;
import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

class BleConfigurationAirDataSequence$8 implements BleConfigurationAirDataSequence.IOnLoadConditionDataCallback {

	final BleConfigurationAirDataSequence sequence;

	BleConfigurationAirDataSequence$8(BleConfigurationAirDataSequence airDataSequence) {
		this.sequence = airDataSequence;
	}

	@Override
	public void onLoad(BleConfigurationAirDataSequence.ConditionDataInfo info) {
		if (info == null) {
			Log.w(Log.Tag.BLUETOOTH, "AirDataSequence - nextFromSonyFirm() failed load condition data.");
			sequence.finish();
			return;
		}

		// writeCasioFirmの処理
		if (BleConfigurationAirDataSequence.isEnableAirDataForDeviceType(AirData.Type.CASIO_FIRM, sequence.mDeviceType)) {
			sequence.loadCasioFirmFiles();
			if (sequence.checkUpdateCasioFirm(info)) {
				// A manual connection starts the write immediately. Otherwise a reconnect
				// notification for this type is sent and the sequence ends without further steps.
				if (sequence.isManualConnection()) {
					sequence.writeCasioFirm(info);
				}
				else {
					sequence.sendPleaseReconnectForAirDataUpdateNotification(BleConfigurationAirDataSequence.WriteAirDataType.CASIO_FIRM, info);
					sequence.finish();
				}
				return;
			}
		}

		// 次の処理へ
		sequence.nextFromCasioFirm(info);
	}
}
