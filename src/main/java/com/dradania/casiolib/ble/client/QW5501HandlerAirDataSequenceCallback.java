/*
 * Passes the end of an air-data sequence back to the QW5501Handler that owns this callback.
 */
package com.dradania.casiolib.ble.client;

class QW5501HandlerAirDataSequenceCallback implements BleConfigurationAirDataSequence.ISequenceCallback {

	final BleConfigurationHandlers.QW5501Handler owner;

	QW5501HandlerAirDataSequenceCallback(final BleConfigurationHandlers.QW5501Handler owner) {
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
