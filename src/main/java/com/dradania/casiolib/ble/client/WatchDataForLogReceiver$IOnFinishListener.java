package com.dradania.casiolib.ble.client;

/**
 * [データ取得]終了通知リスナ
 */
public interface WatchDataForLogReceiver$IOnFinishListener {
    /**
     * 完了通知
     * @param $success 成功か否か
     */
    void onFinish(boolean $success);
}
