package com.dradania.casiolib.ble.client;

/**
 * クローズ種別
 */
enum WatchDataForLogReceiver$CloseType {
    /** 成功・割り込みなし */
    SUCCESS,
    /** 割り込み正常 */
    INTERRUPT_NORMAL,
    /** 割り込み異常 */
    INTERRUPT_ABNORMAL;
}
