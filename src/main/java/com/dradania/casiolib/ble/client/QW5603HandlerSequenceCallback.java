/*
 * Sequence callback that tells its QW5603Handler owner to continue with nextReadKindsOfConnection
 * once the air data sequence finishes.
 */
package com.dradania.casiolib.ble.client;

class QW5603HandlerSequenceCallback implements BleConfigurationAirDataSequence.ISequenceCallback {
    final BleConfigurationHandlers.QW5603Handler owner;

    QW5603HandlerSequenceCallback(final BleConfigurationHandlers.QW5603Handler owner) {
        this.owner = owner;
    }

    @Override
    public void onFinish() {
        owner.nextReadKindsOfConnection();
    }
}
