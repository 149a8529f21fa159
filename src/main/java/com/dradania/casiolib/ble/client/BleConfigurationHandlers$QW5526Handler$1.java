package com.dradania.casiolib.ble.client;

class BleConfigurationHandlers$QW5526Handler$1 implements BleConfigurationAirDataSequence.ISequenceCallback {

	final BleConfigurationHandlers.QW5526Handler owner;

	BleConfigurationHandlers$QW5526Handler$1(final BleConfigurationHandlers.QW5526Handler owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onFinish() {
		owner.nextReadKindsOfConnection();
	}
}
