package com.dradania.casiolib.ble.client;

/**
 * Resumes the connection sequence once the air data sequence calls onFinish.
 */
class BleConfigurationHandlers$QW3459_5536Handler$1 implements BleConfigurationAirDataSequence.ISequenceCallback {
    final BleConfigurationHandlers.QW3459_5536Handler mHandler;

    BleConfigurationHandlers$QW3459_5536Handler$1(BleConfigurationHandlers.QW3459_5536Handler handler) {
        mHandler = handler;
    }

    @Override
    public void onFinish() {
        mHandler.nextReadKindsOfConnection();
    }
}
