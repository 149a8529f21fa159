package com.dradania.casiolib.ble.client;

/**
 * Conveyデータ送信用のインターフェース。
 */
public interface RemoteCasioWatchFeaturesService$IWriteConvoyDataListener {

    /**
     * Conveyデータ送信完了時のコールバック
     *
     * @param result true:送信成功。false:送信失敗。
     */
    void onWriteConvoyData(boolean result);
}
