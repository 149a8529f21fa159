package com.dradania.casiolib.ble.client;

class BleConfigurationHandlers$QW5501Handler$1 implements BleConfigurationAirDataSequence.ISequenceCallback {

	final BleConfigurationHandlers.QW5501Handler owner;

	BleConfigurationHandlers$QW5501Handler$1(final BleConfigurationHandlers.QW5501Handler owner) {
		super();
		this.owner = owner;
	}

	/**
	 * Called when the air data write sequence ends. Reading the kinds of connection resumes from
	 * here.
	 */
	@Override
	public void onFinish() {
		owner.nextReadKindsOfConnection();
	}
}
