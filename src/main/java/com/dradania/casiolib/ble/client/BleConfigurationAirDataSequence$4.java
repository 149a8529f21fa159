/*
 * Continues the sequence after the DST step, and null condition data logs a warning and finishes
 * it. When watch-software air data is enabled and checkUpdateWatchSoft reports an update, the path
 * depends on the connection. Any other case passes the info to nextFromWatchSoft.
 */
package com.dradania.casiolib.ble.client;

import com.dradania.casiolib.airdata.AirData;
import com.dradania.casiolib.airdata.AirData.Type;
import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

class BleConfigurationAirDataSequence$4 implements BleConfigurationAirDataSequence.IOnLoadConditionDataCallback {

	final BleConfigurationAirDataSequence sequence;

	BleConfigurationAirDataSequence$4(BleConfigurationAirDataSequence airDataSequence) {
		this.sequence = airDataSequence;
	}

	@Override
	public void onLoad(BleConfigurationAirDataSequence.ConditionDataInfo info) {
		if (info == null) {
			Log.w(Log.Tag.BLUETOOTH, "AirDataSequence - nextFromDstData() failed load condition data.");
			sequence.finish();
			return;
		}

		// updateWatchSoftの処理
		if (BleConfigurationAirDataSequence.isEnableAirDataForDeviceType(AirData.Type.WATCH_SOFT, sequence.mDeviceType)) {
			sequence.loadWatchSoftFiles(info);
			if (sequence.checkUpdateWatchSoft(info)) {
				// A manual connection updates the BLE firmware first and writes the watch software
				// afterwards. Otherwise a reconnect notification is sent and the sequence ends.
				if (sequence.isManualConnection()) {
					sequence.updateBleFirmBeforeWriteWatchSoft(info);
				}
				else {
					sequence.sendPleaseReconnectForAirDataUpdateNotification(BleConfigurationAirDataSequence.WriteAirDataType.WATCH_SOFT, info);
					sequence.finish();
				}
				return;
			}
		}

		// 次の処理へ
		sequence.nextFromWatchSoft(info);
	}
}
