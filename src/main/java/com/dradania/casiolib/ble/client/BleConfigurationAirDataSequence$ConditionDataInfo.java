package com.dradania.casiolib.ble.client;

import java.util.Arrays;

/**
 * Holds the watch condition and version information bytes. The getters parse the stored condition
 * bytes through RemoteCasioWatchFeaturesService.
 */
class BleConfigurationAirDataSequence$ConditionDataInfo {

	private byte[] mWatchConditionValue;
	private byte[] mVersionInformationValue;

	public int getBatteryLevel() {
		return RemoteCasioWatchFeaturesService.getWatchConditionBatteryLevel(mWatchConditionValue);
	}

	public int getFlashStatus() {
		return RemoteCasioWatchFeaturesService.getWatchConditionFlashStatus(mWatchConditionValue);
	}

	public boolean isFlashStatusNotErase(BleConfigurationAirDataSequence$WriteAirDataType aType) {
		return RemoteCasioWatchFeaturesService.isWatchConditionFlashStatusNotErase(mWatchConditionValue, aType.getWatchConditionBit());
	}

	public int getTemperature() {
		return RemoteCasioWatchFeaturesService.getWatchConditionTemperature(mWatchConditionValue);
	}

	/**
	 * Returns the stored array itself, not a copy.
	 */
	public byte[] getVersionInformation() {
		return mVersionInformationValue;
	}

	public void setVersionInformation(byte[] value) {
		// Stores a copy, so later changes to the caller's array have no effect here; a null value
		// throws NullPointerException.
		this.mVersionInformationValue = Arrays.copyOf(value, value.length);
	}

	public void setWatchCondition(byte[] value) {
		this.mWatchConditionValue = Arrays.copyOf(value, value.length);
	}
}
