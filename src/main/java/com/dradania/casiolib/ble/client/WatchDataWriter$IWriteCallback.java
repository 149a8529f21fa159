package com.dradania.casiolib.ble.client;

/**
 * Public callback with a single completion event and no result value.
 */
public interface WatchDataWriter$IWriteCallback {
    /**
     * ターゲットの書き込みが完了した。
     */
    public abstract void onFinish();
}
