/*
 * Estimates a day's calorie burn from a full-day base value, scaled by how far the day has run,
 * plus a step-distance term.
 */
package com.dradania.gshockplus2.ext.fish.domain.usecase.util;

import android.util.Log;

public class CalorieUtil {

    private static final long HOUR_MILLISEC = 3600000; // 1時間(ミリ秒)
    private static final long DAY_MILLISEC = 86400000; // 1日(ミリ秒)

    public static float getDayCalorie(long posStep, float posDailyStepDistance, float posDailyCalorie, long firstDateTime, long nowTimeMillis) {
        float dailyCalorie = posDailyCalorie;
        // 歩数から1日の消費カロリーの算出
        if (posStep >= 0) {
            // Until the last hour of the day, the base is cut to elapsed half-hours plus one hour,
            // out of 48: 4h45m after firstDateTime gives cc 5.75, nn 11, num 11/48. A negative
            // step count returns the base unchanged.
            if (nowTimeMillis + HOUR_MILLISEC < firstDateTime + DAY_MILLISEC) {
                float cc = (float)(nowTimeMillis + HOUR_MILLISEC - firstDateTime) / (float)HOUR_MILLISEC;
                int nn = (int)cc * 2;
                if ((cc * 10) % 10 >= 5) {
                    nn += 1;
                }
                float num = (float)nn / 48;
                dailyCalorie *= num;
                Log.i("nowTimeMillis","dailyEntitydailyEntity:"+cc+"num:"+num);
            }
            dailyCalorie += (float)posStep * posDailyStepDistance * 1.05f / 1000f;
        }

        return dailyCalorie;
    }
}
