package com.dradania.casiolib.ble.client;

/**
 * Write outcome: in progress, done, or cancelled normally or abnormally.
 */
enum BleConfigurationAirDataSequence$WriteState {WRITING, COMPLETED, CANCEL_NORMAL, CANCEL_ABNORMAL;
}
