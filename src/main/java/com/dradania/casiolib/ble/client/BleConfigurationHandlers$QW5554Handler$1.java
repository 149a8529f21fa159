/*
 * Passes the end of an air-data sequence back to the QW5554Handler that owns this callback.
 */
package com.dradania.casiolib.ble.client;

class BleConfigurationHandlers$QW5554Handler$1 implements BleConfigurationAirDataSequence.ISequenceCallback {

	final BleConfigurationHandlers.QW5554Handler owner;

	BleConfigurationHandlers$QW5554Handler$1(final BleConfigurationHandlers.QW5554Handler owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onFinish() {
		// Hands control back to the owner for its next read step; this callback holds no state of
		// its own.
		owner.nextReadKindsOfConnection();
	}
}
