/*
 * Continues the sequence after the watch-software step with the map step, and null condition data
 * logs a warning and finishes it. When map air data is enabled, map files are loaded and
 * checkUpdateGpsMap decides whether an update is due. If none is due, or map data is disabled,
 * nextFromGpsMap continues with the same info.
 */
package com.dradania.casiolib.ble.client;

import com.dradania.casiolib.airdata.AirData;
import com.dradania.casiolib.airdata.AirData.Type;
import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

class BleConfigurationAirDataSequence$6 implements BleConfigurationAirDataSequence.IOnLoadConditionDataCallback {

	final BleConfigurationAirDataSequence sequence;

	BleConfigurationAirDataSequence$6(BleConfigurationAirDataSequence airDataSequence) {
		this.sequence = airDataSequence;
	}

	@Override
	public void onLoad(BleConfigurationAirDataSequence.ConditionDataInfo info) {
		if (info == null) {
			Log.w(Log.Tag.BLUETOOTH, "AirDataSequence - nextFromWatchSoft() failed load condition data.");
			sequence.finish();
			return;
		}

		// writeMapの処理
		if (BleConfigurationAirDataSequence.isEnableAirDataForDeviceType(AirData.Type.MAP, sequence.mDeviceType)) {
			sequence.loadGpsMapFiles();
			if (sequence.checkUpdateGpsMap(info)) {
				// Only a manual connection writes the map now. Otherwise a reconnect notification
				// for the map type is sent and the sequence ends.
				if (sequence.isManualConnection()) {
					sequence.writeGpsMap(info);
				}
				else {
					sequence.sendPleaseReconnectForAirDataUpdateNotification(BleConfigurationAirDataSequence.WriteAirDataType.MAP, info);
					sequence.finish();
				}
				return;
			}
		}

		// 次の処理へ
		sequence.nextFromGpsMap(info);
	}
}
