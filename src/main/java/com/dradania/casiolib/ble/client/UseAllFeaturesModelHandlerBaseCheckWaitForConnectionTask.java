/*
 * Task that continues a handler's connection setup by choosing one of two configuration requests,
 * depending on whether the GATT client service still needs to wait for the connection.
 */
package com.dradania.casiolib.ble.client;

class UseAllFeaturesModelHandlerBaseCheckWaitForConnectionTask implements Runnable {
    final BleConfigurationHandlers.UseAllFeaturesModelHandlerBase owner;

    UseAllFeaturesModelHandlerBaseCheckWaitForConnectionTask(BleConfigurationHandlers.UseAllFeaturesModelHandlerBase base) {
        owner = base;
    }

    @Override
    public void run() {
        // A closed handler gets no further requests, so this task does nothing once the handler is
        // closed.
        if (owner.isClosed()) {
            return;
        }
        // If waiting is needed, TpsTpl is read first; otherwise the task goes straight to the
        // CwfsAf CCC write with true.
        if (owner.getGattClientService().isNeedWaitForConnection()) {
            owner.getConfiguration().requestReadTpsTpl();
        } else {
            owner.getConfiguration().requestWriteCwfsAfCcc(true);
        }
    }
}
