package com.dradania.casiolib.ble.client;

/**
 * 非同期通信のコールバック後に実行した処理の結果を通知するリスナー.
 */
public interface RemoteCasioAlertNotificationService$IRemoteCasioAlertNotificationServiceListener {
    /**
     * Alert Notification Control PointのCCC書き込みの結果を通知する.
     *
     * @param status AlertNotification GATTStatus
     * @param fromRemote リモートからの通知かどうか
     */
    public void onWriteAlertNotificationControlPointCcc(int status, boolean fromRemote);
}
