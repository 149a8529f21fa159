/*
 * Calls the sequence's finish on every write, whatever state it reports, so completed and
 * cancelled writes end the same way.
 */
package com.dradania.casiolib.ble.client;

class BleConfigurationAirDataSequence$2 implements BleConfigurationAirDataSequence.IOnWriteCallback {

	final BleConfigurationAirDataSequence sequence;

	BleConfigurationAirDataSequence$2(BleConfigurationAirDataSequence airDataSequence) {
		this.sequence = airDataSequence;
	}

    @Override
    public void onWrite(BleConfigurationAirDataSequence.WriteState aWriteState) {
		sequence.finish();
	}
}
