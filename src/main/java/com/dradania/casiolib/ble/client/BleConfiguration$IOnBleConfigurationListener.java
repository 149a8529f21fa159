package com.dradania.casiolib.ble.client;

/** Bluetooth Lowエネルギー接続後の各種初期設定処理のイベント通知を受け取るインターフェースです。 */
public interface BleConfiguration$IOnBleConfigurationListener {
    /**
     * 初期設定処理の終了を通知します。
     * 
     * @param isSucceeded 成功した場合は true。失敗した場合は false。
     * @param cause 失敗原因。
     * @param batteryLevel バッテリレベル。
     * @param connectedMessage 接続時のメッセージ。
     */
    void onFinish(boolean isSucceeded, BleConfiguration$FailureCause cause, int batteryLevel, String connectedMessage);
}
