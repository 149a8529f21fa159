/*
 * Debounces clicks with one static timestamp shared by all callers. isQuickClick only reads it,
 * while updateLastClickTime and a non-quick isQuickBackButtonClick write it.
 */
package com.dradania.gshockplus2.ext.common.presentation.view.common;

import android.util.Log;

public class QuickClickChecker {
    // クリック判定のインターバル「1000ms」
    private static final long CLICK_INTERVAL_TIME = 1000;

    // 最後のクリック時間
    private static long lastClickTime = 0;

    /**
     * 高速クリックかどうかのチェック。
     *
     * @return true:高速クリックである場合、falseがそれ以外
     */
    public static boolean isQuickClick() {

        long newClickTime = System.currentTimeMillis();
        if ((newClickTime - lastClickTime) < CLICK_INTERVAL_TIME) {
            return true;
        }

        return false;
    }
    public static void updateLastClickTime() {
        // Stores a time one interval ahead, so isQuickClick stays true for about 2000 ms: after an
        // update at 0, a check at 1500 gives 500 and is quick, while one at 2000 is not.
        Log.d("___","updateLastClickTime" );
        // 最後クリック時間を更新する
        lastClickTime = System.currentTimeMillis()+CLICK_INTERVAL_TIME;
    }
    public static boolean isQuickBackButtonClick() {

        Log.d("___","isQuickBackButtonClick" );
        long newClickTime = System.currentTimeMillis();
        if ((newClickTime - lastClickTime) < CLICK_INTERVAL_TIME) {
            return true;
        }
        Log.d("___","isQuickBackButtonClick:" + (newClickTime - lastClickTime));
        // 最後クリック時間を更新する
        lastClickTime = newClickTime;
        return false;
    }


}
