/*
 * Runs the BLE firmware step once condition data is loaded, and null data logs a warning and
 * finishes the sequence. When BLE firmware is enabled and checkUpdateBleFirm(info, false) reports
 * an update, a manual connection writes it and the nested callback decides how to continue.
 * Otherwise a reconnect notification is sent and the sequence ends.
 */
package com.dradania.casiolib.ble.client;

import com.dradania.casiolib.airdata.AirData;
import com.dradania.casiolib.airdata.AirData.Type;
import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

class BleConfigurationAirDataSequence$9 implements BleConfigurationAirDataSequence.IOnLoadConditionDataCallback {

	final BleConfigurationAirDataSequence sequence;
	
	BleConfigurationAirDataSequence$9(BleConfigurationAirDataSequence airDataSequence) {
		super();
		this.sequence = airDataSequence;
	}

    @Override
    public void onLoad(BleConfigurationAirDataSequence.ConditionDataInfo info) {
		if (info == null) {
			Log.w(Log.Tag.BLUETOOTH, "AirDataSequence - nextFromSonyFirm() failed load condition data.");
			sequence.finish();
			return;
		}

		// writeBleFirmの処理
		if (BleConfigurationAirDataSequence.isEnableAirDataForDeviceType(AirData.Type.BLE_FIRM, sequence.mDeviceType)) {
			sequence.loadBleFirmFiles();
			if (sequence.checkUpdateBleFirm(info, false)) {
				if (sequence.isManualConnection()) {
					sequence.writeBleFirm(info, new BleConfigurationAirDataSequence$9$1(this));
				}
				else {
					sequence.sendPleaseReconnectForAirDataUpdateNotification(BleConfigurationAirDataSequence.WriteAirDataType.BLE_FIRM, info);
					sequence.finish();
				}
				return;
			}
			else {
				// Without an update, and also when BLE firmware is disabled, the chain goes
				// straight to nextFromBleFirm, which takes no info.
				sequence.nextFromBleFirm();
				return;
			}
		}

		// 次の処理へ
		sequence.nextFromBleFirm();
	}
}
