package com.dradania.casiolib.ble.client;

/**
 * Notified when the air data sequence finishes.
 */
public interface BleConfigurationAirDataSequence$ISequenceCallback {

    public void onFinish();

}
