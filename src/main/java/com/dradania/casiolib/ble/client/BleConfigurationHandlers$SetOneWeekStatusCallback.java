package com.dradania.casiolib.ble.client;

import com.dradania.casiolib.application.WatchInfo$StatusInfo;

/**
 * 7DAYSデータをセットするためのコールバック。
 */
interface BleConfigurationHandlers$SetOneWeekStatusCallback {

    /**
     * 7DAYSデータをセットしたいかどうか。
     * @param kindsOfConnection 接続タイプ。
     * @return trueの場合セットされる。
     */
    boolean isEnableData(int kindsOfConnection);

    /**
     * データ更新コールバック。
     * @param si 更新対象の情報。
     * @param kindsOfConnection 接続タイプ。
     * @param isSuccess 成功かどうか。
     */
    void updateData(WatchInfo$StatusInfo si, int kindsOfConnection, boolean isSuccess);
}
