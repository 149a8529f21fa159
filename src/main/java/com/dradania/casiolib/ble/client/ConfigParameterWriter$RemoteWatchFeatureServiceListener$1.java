package com.dradania.casiolib.ble.client;

/**
 * This is the timeout action. Unless a convoy notification cancels it within 5000 ms, it closes
 * with failure.
 */
final class ConfigParameterWriter$RemoteWatchFeatureServiceListener$1 implements Runnable {
    private final ConfigParameterWriter.RemoteWatchFeatureServiceListener listener;

    ConfigParameterWriter$RemoteWatchFeatureServiceListener$1(ConfigParameterWriter.RemoteWatchFeatureServiceListener listener) {
        this.listener = listener;
    }

    public void run() {
        this.listener.close(false);
    }
}
