package com.dradania.casiolib.ble.client;

/**
 * WriteHandler calls this at most once, with the final state, when it closes.
 */
interface WatchDataWriter$IOnWriteCallback {
    void onWrite( WatchDataWriter$WriteState state );
}
