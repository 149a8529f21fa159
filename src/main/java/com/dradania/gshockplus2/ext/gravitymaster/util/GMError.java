/*
 * Lists each error code the feature can show, each tied to the string resource id of its message.
 * GMException turns a code into text through getMessageId, and the dialogs in Validation take the
 * constant itself.
 */
package com.dradania.gshockplus2.ext.gravitymaster.util;

import com.dradania.gshockplus2.ext.gravitymaster.R;

/**
 * このファイルは、プロダクトのエラーコード定義一覧です。
 * 各画面に表示するエラーメッセージはエラーコードに割り当てられた文字列を表示します。
 */
public enum GMError {

    ERR100_001(R.string.error_100_001),
    ERR100_002(R.string.error_100_002),
    ERR100_003(R.string.error_100_003),
    ERR100_004(R.string.error_100_004),
    ERR100_005(R.string.error_100_005),
    ERR100_006(R.string.error_100_006),
    ERR100_007(R.string.error_100_007),
    ERR100_008(R.string.error_100_008),
    ERR100_009(R.string.error_100_009),

    ERR200_001(R.string.error_200_001),

    /**
     * Validation.valid checks input length against ERR400_001_1, ERR400_001_2, ERR400_002,
     * ERR400_003 and ERR400_005; it does not check the other codes in this group.
     */
    ERR400_001_1(R.string.error_400_001_1),
    ERR400_001_2(R.string.error_400_001_2),
    ERR400_002(R.string.error_400_002),
    ERR400_003(R.string.error_400_003),
    ERR400_004(R.string.error_400_004),
    ERR400_005(R.string.error_400_005),
    ERR400_006(R.string.error_400_006),
    ERR400_007(R.string.error_400_007),
    ERR400_008(R.string.error_400_008),

    ERR500_001(R.string.error_500_001),

    /**
     * ERR600_003 is also handled in Validation.valid, where a length below 140 fails.
     */
    ERR600_001(R.string.error_600_001),
    ERR600_002(R.string.error_600_002),
    ERR600_003(R.string.error_600_003),

    ERR999_996(R.string.error_999_996),
    ERR999_997(R.string.error_999_997),
    ERR999_998(R.string.error_999_998),
    ERR999_999(R.string.error_999_999),
    ;

    private final int messageId;

    GMError(int messageId){
        this.messageId = messageId;
    }

    public int getMessageId() {
        return messageId;
    }
}
