package com.dradania.casiolib.ble.client;

/**
 * Receives the loaded condition data; every implementation shown treats null as a failed load.
 */
interface BleConfigurationAirDataSequence$IOnLoadConditionDataCallback {

    public void onLoad(BleConfigurationAirDataSequence$ConditionDataInfo conditionInfo);

}
