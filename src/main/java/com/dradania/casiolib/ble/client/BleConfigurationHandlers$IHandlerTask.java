package com.dradania.casiolib.ble.client;

/**
 * Receives handler messages by code. obj is the payload and may be null or of any type, so
 * implementations check it.
 */
interface BleConfigurationHandlers$IHandlerTask {
    public void onHandleMessage(int msg, Object obj);
}
