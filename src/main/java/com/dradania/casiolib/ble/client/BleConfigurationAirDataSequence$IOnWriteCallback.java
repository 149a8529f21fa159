package com.dradania.casiolib.ble.client;

/**
 * Reports the outcome of a write; callers shown treat only COMPLETED as success.
 */
interface BleConfigurationAirDataSequence$IOnWriteCallback {

    public void onWrite(BleConfigurationAirDataSequence$WriteState aWriteState);

}
