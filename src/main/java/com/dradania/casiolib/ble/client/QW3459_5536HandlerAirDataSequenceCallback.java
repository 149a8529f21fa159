/*
 * Passes the end of an air-data configuration sequence back to the QW3459_5536Handler it was built
 * with.
 */
package com.dradania.casiolib.ble.client;

class QW3459_5536HandlerAirDataSequenceCallback implements BleConfigurationAirDataSequence.ISequenceCallback {
    final BleConfigurationHandlers.QW3459_5536Handler mHandler;

    QW3459_5536HandlerAirDataSequenceCallback(BleConfigurationHandlers.QW3459_5536Handler handler) {
        mHandler = handler;
    }

    @Override
    public void onFinish() {
        // Completion is the only event handled here, and it resumes the handler through
        // nextReadKindsOfConnection.
        mHandler.nextReadKindsOfConnection();
    }
}
