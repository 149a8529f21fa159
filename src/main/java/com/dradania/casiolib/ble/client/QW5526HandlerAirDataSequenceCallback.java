/*
 * When the air data sequence finishes, resumes the owning QW5526Handler by reading the kinds of
 * connection next.
 */
package com.dradania.casiolib.ble.client;

class QW5526HandlerAirDataSequenceCallback implements BleConfigurationAirDataSequence.ISequenceCallback {

	final BleConfigurationHandlers.QW5526Handler owner;

	QW5526HandlerAirDataSequenceCallback(final BleConfigurationHandlers.QW5526Handler owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onFinish() {
		owner.nextReadKindsOfConnection();
	}
}
