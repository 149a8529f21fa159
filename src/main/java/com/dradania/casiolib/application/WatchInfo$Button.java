package com.dradania.casiolib.application;

/**
 * The buttons can be set functions.
 */
public enum WatchInfo$Button {
    /** The 1st button.*/
    BUTTON1(0),
    /** The 2nd button.*/
    BUTTON2(1),
    /** The 3rd button.*/
    BUTTON3(2),
    /** The 4th button.*/
    BUTTON4(3),
    /** The 5th button.*/
    BUTTON5(4);

    final int mValue;

    private WatchInfo$Button(int value) {
        mValue = value;
    }

    public static WatchInfo$Button getButtonFromKeyCommanderServiceButtonValue(int value) {
        // バイト値からボタンを取得するにはバイト値から1をひけばよい
        final int order = value - 1;
        // Key commander values are one-based: 1 gives BUTTON1 and 5 gives BUTTON5; any other value
        // gives null.
        for (WatchInfo$Button button : values()) {
            if (button.mValue == order) {
                return button;
            }
        }
        return null;
    }
}
