package com.dradania.casiolib.ble.client;

/**
 * [データ受信開始]終了通知リスナ
 */
public interface WatchDataForLogReceiver$IOnFinishReceiveDataListener {
    /**
     * 完了通知
     * @param $success 成功か否か
     * @param $data 受信データ
     */
    void onFinish(boolean $success, byte[] $data);
}
