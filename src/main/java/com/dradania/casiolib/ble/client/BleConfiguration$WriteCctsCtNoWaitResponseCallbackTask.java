package com.dradania.casiolib.ble.client;

/**
 * CCTSの書き込みで応答を待たない場合の後続処理を担うタスク
 */
interface BleConfiguration$WriteCctsCtNoWaitResponseCallbackTask extends RemoteCasioCurrentTimeService$IRemoteCasioCurrentTimeServiceListener, Runnable {
}
