package com.dradania.casiolib.ble.client;

/**
 * Immutable pair of a command byte and a category byte for a data request.
 */
class BleConfigurationAirDataSequence$DataRequestSPData {

	private final byte mCommands;
	private final byte mCategories;

	public BleConfigurationAirDataSequence$DataRequestSPData(byte aCommands, byte aCategories) {
		super();
		this.mCommands = aCommands;
		this.mCategories = aCategories;
	}

	public byte getCommands() {
		return this.mCommands;
	}

	public byte getCategories() {
		return this.mCategories;
	}
}
