/*
 * Runnable the writer's listener schedules while awaiting a watch response; if it runs, it closes
 * the transfer with the failure result code.
 */
package com.dradania.casiolib.ble.client;

final class ConfigParameterWriterTimeoutTask implements Runnable {
    private final ConfigParameterWriter.RemoteWatchFeatureServiceListener listener;

    ConfigParameterWriterTimeoutTask(ConfigParameterWriter.RemoteWatchFeatureServiceListener listener) {
        this.listener = listener;
    }

    public void run() {
        this.listener.close(false);
    }
}
