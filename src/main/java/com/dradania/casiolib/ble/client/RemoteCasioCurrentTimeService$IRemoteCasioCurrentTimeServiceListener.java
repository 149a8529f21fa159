package com.dradania.casiolib.ble.client;

/**
 * 非同期通信のコールバック後に実行した処理の結果を通知するリスナー.
 */
public interface RemoteCasioCurrentTimeService$IRemoteCasioCurrentTimeServiceListener {

    /**
     * Current Timeの書き込みの結果を通知する.
     * 
     * @param status Current Time GATTStatus
     * @param fromRemote リモートからの通知かどうか
     */
    public void onWriteCurrentTime(int status, boolean fromRemote);

    /**
     * Local Time Informationの書き込みの結果を通知する.
     * 
     * @param status local Time Information GATTStatus
     */
    public void onWriteLocalTimeInformation(int status);
}
