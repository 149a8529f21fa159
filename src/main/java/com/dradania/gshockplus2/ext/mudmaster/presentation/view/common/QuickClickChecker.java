/*
 * Throttles clicks app-wide through one shared timestamp: the back-button check records each
 * accepted click, while isQuickClick only compares against that stamp.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.view.common;

import android.util.Log;

public class QuickClickChecker {
    private static long lastClickTime;



    /**
     * 連続クリック判定処理
     *
     * @return 連続クリック判定結果
     */
    public static boolean isQuickBackButtonClick() {
        Log.d("___","isQuickBackButtonClick");


        long now = System.currentTimeMillis();
        // A rejected click leaves the stamp unchanged, so the one-second window always runs from
        // the last accepted click.
        if (now - lastClickTime < 1000) {
            return true;
        } else {
            Log.d("___","isQuickBackButtonClick:"+(now - lastClickTime));
            lastClickTime = now;

        }
        return false;
    }

    public static boolean isQuickClick() {
       long now = System.currentTimeMillis();
        if (now - lastClickTime < 1000) {
            return true;
        }
        return false;
    }
}
