/*
 * Debounces taps using one timestamp that all callers share through static state. isQuickClick
 * only reads that timestamp, while isQuickBackButtonClick and updateLastClickTime also move it
 * forward.
 */
package com.dradania.gshockplus2.ext.gravitymaster.presentation.view.common;

import android.util.Log;

public class QuickClickChecker {

    private static final long CONSECUTIVE_CLICK_INTERVAL_TIME_MILLIS = 1000;

    // 最長物理クリック間隔1000ミリ秒
    private static long lastClickTime;

     /**
      * Returns true when less than 1000 ms have passed since lastClickTime; it never records the
      * current time itself.
      */
     public static boolean isQuickClick(){
        long currentTime = System.currentTimeMillis();
        if(currentTime - lastClickTime < CONSECUTIVE_CLICK_INTERVAL_TIME_MILLIS){
            return true;
        }
        return false;
    }

    public static boolean isQuickBackButtonClick(){
        Log.d("___","isQuickBackButtonClick");
        long currentTime = System.currentTimeMillis();
        // Example: a tap 400 ms after the stored time is rejected, while one 1200 ms after is
        // accepted and becomes the new stored time.
        if(currentTime - lastClickTime < CONSECUTIVE_CLICK_INTERVAL_TIME_MILLIS){
            return true;
        }else{
            Log.d("___","isQuickBackButtonClick:"+(currentTime - lastClickTime));
            lastClickTime = currentTime;
            return false;
        }

    }

    public static void updateLastClickTime(){
        Log.d("___","updateLastClickTime");
        long currentTime = System.currentTimeMillis();
        // The timestamp is stored 1000 ms in the future, so both checks report quick clicks until
        // 2000 ms after this call.
        lastClickTime = currentTime + CONSECUTIVE_CLICK_INTERVAL_TIME_MILLIS;
    }
}
