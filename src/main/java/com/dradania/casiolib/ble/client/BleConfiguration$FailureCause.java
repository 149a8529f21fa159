package com.dradania.casiolib.ble.client;

/** 接続に失敗した場合の原因を表す列挙型です。 */
public enum BleConfiguration$FailureCause {
    /** 不明 */
    UNKNWON,
    /** 必要なサービスが見つかりません。 */
    NOT_FOUND_SERVICE,
    /** 無反応を起こしました。*/
    NO_RESPONSE,
    /** AI不一致 */
    MISMATCH_AI,
    /** BT強制リセット */
    FORCE_BT_REBOOT,
    /** 切断時のBT強制リセット */
    FORCE_BT_REBOOT_ON_DISCONNECT,
    /** 成功したがFindMe */
    SUCCESS_FINDME,
    /** 成功したが切断する */
    SUCCESS_AND_DISCONNECT
}
