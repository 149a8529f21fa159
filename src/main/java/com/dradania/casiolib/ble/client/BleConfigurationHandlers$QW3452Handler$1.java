package com.dradania.casiolib.ble.client;

/**
 * Resumes the connection sequence once the air data sequence calls onFinish.
 */
class BleConfigurationHandlers$QW3452Handler$1 implements BleConfigurationAirDataSequence.ISequenceCallback {
    final BleConfigurationHandlers.QW3452Handler mHandler;

    BleConfigurationHandlers$QW3452Handler$1(BleConfigurationHandlers.QW3452Handler handler) {
        mHandler = handler;
    }

    @Override
    public void onFinish() {
        mHandler.nextReadKindsOfConnection();
    }
}
