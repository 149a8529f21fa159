package com.dradania.casiolib.application;

/**
 * Available function of the button.
 */
public enum WatchInfo$ButtonFunction {

    /** Function ﾗﾝｸ0x00=空欄(無効のボタン) */
    NONE(0x00),
    /** Function ﾗﾝｸ0x01=再生/一時停止 */
    PLAY_PAUSE(0x01),
    /** Function ﾗﾝｸ0x02=進む */
    NEXT(0x02),
    /** Function ﾗﾝｸ0x03=戻る */
    BACK(0x03),
    /** Function ﾗﾝｸ0x04=音量+ */
    VOLUME_PLUS(0x04),
    /** Function ﾗﾝｸ0x05=音量- */
    VOLUME_MINUS(0x05),
    /** Function ﾗﾝｸ0x06=設定変更 */
    OPTIONS_DISPLAY(0x06);

    private final int mValue;

    private WatchInfo$ButtonFunction(int value) {
        mValue = value;
    }

    /**
     * An unknown value maps to NONE, never null.
     */
    public static WatchInfo$ButtonFunction getButtonFunction(int value) {
        for (WatchInfo$ButtonFunction buttonFunction : values()) {
            if (buttonFunction.mValue == value) {
                return buttonFunction;
            }
        }
        return NONE;
    }

    /**
     * function array index
     * @return Function ﾗﾝｸ
     */
    public int getValue() {
        return mValue;
    }
}
