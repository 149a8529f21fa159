package com.dradania.casiolib.ble.client;

class BleConfigurationHandlers$QW5604Handler$1 implements BleConfigurationAirDataSequence.ISequenceCallback {
    final BleConfigurationHandlers.QW5604Handler owner;

    BleConfigurationHandlers$QW5604Handler$1(BleConfigurationHandlers.QW5604Handler handler) {
        owner = handler;
    }

    @Override
    public void onFinish() {
        // Resumes the reconnect flow once the watch setting air data sequence has finished.
        owner.nextReadKindsOfConnection();
    }
}
