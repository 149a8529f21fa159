package com.dradania.casiolib.ble.client;

import com.dradania.casiolib.ble.common.BleConstants$AlertLevel;

/**
 * 非同期通信のコールバック後に実行した処理の結果を通知するリスナー.
 */
public interface RemoteCasioImmediateAlertService$IRemoteCasioImmediateAlertServiceListener {

    /**
     * Alert LevelのCCC書き込みの結果を受け取る.
     */
    public void onWriteAlertLevelCcc(int status, boolean fromRemote);

    /**
     * Alert Levelが変わった事を受け取る.
     * 
     * @param alertLevel BleConstants$AlertLevelインスタンス.
     */
    public void onChangedAlertLevel(BleConstants$AlertLevel alertLevel);
}
