package com.dradania.casiolib.ble.client;

/**
 * The state moves INIT, WRITE_DATA, WRITE_VERSION, CLOSE, and stays null until run() sets INIT.
 */
enum ConfigParameterWriter$State {
    INIT,
    WRITE_DATA,
    WRITE_VERSION,
    CLOSE;

    private ConfigParameterWriter$State() {
    }
}
