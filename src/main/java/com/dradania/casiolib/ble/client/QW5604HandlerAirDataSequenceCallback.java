/*
 * Callback handed to the air-data sequence; when that sequence finishes, it tells the owning
 * QW5604 handler to move on to its next step, nextReadKindsOfConnection.
 */
package com.dradania.casiolib.ble.client;

class QW5604HandlerAirDataSequenceCallback implements BleConfigurationAirDataSequence.ISequenceCallback {
    final BleConfigurationHandlers.QW5604Handler owner;

    QW5604HandlerAirDataSequenceCallback(BleConfigurationHandlers.QW5604Handler handler) {
        owner = handler;
    }

    @Override
    public void onFinish() {
        owner.nextReadKindsOfConnection();
    }
}
