/*
 * Passes the end of an air-data configuration sequence back to the QW3452Handler it was built
 * with.
 */
package com.dradania.casiolib.ble.client;

class QW3452HandlerAirDataSequenceCallback implements BleConfigurationAirDataSequence.ISequenceCallback {
    final BleConfigurationHandlers.QW3452Handler mHandler;

    QW3452HandlerAirDataSequenceCallback(BleConfigurationHandlers.QW3452Handler handler) {
        mHandler = handler;
    }

    @Override
    public void onFinish() {
        // Finishing the sequence hands control back, so the handler moves on via
        // nextReadKindsOfConnection.
        mHandler.nextReadKindsOfConnection();
    }
}
