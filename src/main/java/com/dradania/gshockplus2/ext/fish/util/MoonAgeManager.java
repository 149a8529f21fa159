/*
 * Computes the moon's age in days for a calendar date. It starts from days elapsed since the 2000
 * epoch, corrected for time zone and deltaT, and repeatedly compares lunar and solar longitudes
 * from the base class. It shifts the guess by the remaining angle until the correction is tiny,
 * which leaves the offset back to the last new moon.
 */
package com.dradania.gshockplus2.ext.fish.util;

import java.util.Calendar;

public class MoonAgeManager extends CalculationManagerBase {

    /**
     * 月齢を求める
     */
    public static float getMoonAgeInternal(Calendar dateTime) {

        int year = dateTime.get(Calendar.YEAR);// 年を取得
        int month = dateTime.get(Calendar.MONTH) + 1;// 月を取得
        int date = dateTime.get(Calendar.DATE);// 日を取得
        double timezone = getTimeOffset(dateTime);// タイムゾーンをセットする

        // 2000/01/01からの経過日数を求める
        double mj = modJulianDay(year, month, date);
        // Days from 2000-01-01 12:00 (the 1.5 day), corrected by the local offset in hours/24 and
        // by deltaT in seconds/86400.
        double d = mj - modJulianDay(2000, 1, 1.5) - timezone / 24.0 + deltaT(year, month) / 86400.0;

        double start = 0.5;
        double sun;
        double moon;
        double teta;
        while (true) {
            double t = (d + start) / 365.25;
            // 2000年からの経過年数Tを計算
            moon = getMoonLongitude(t);// 月黄経LMを計算
            sun = getSolarLongitude(t);// 太陽黄経L0を計算

            teta = moon - sun;
            // On the first pass the elongation is wrapped into 0–360 so the search steps back to
            // the preceding new moon; later passes keep it near -180..180 so the correction can go
            // either way.
            if ((start == 0.5) || (teta < -180)) {
                teta = mod(teta, 360.0);// 度の計算
            } else if (teta > 180) {
                teta = teta - 360;
            }
            // Dividing the remaining elongation in degrees by 12.1818 turns it into a correction
            // in days.
            double n = teta / 12.1818;// 月齢の補正量
            start = start - n;
            // Iteration stops once the correction is within 0.005 day; there is no iteration cap.
            if (0.005 >= Math.abs(n)) {
                break;
            }
        }
        year = dateTime.get(Calendar.YEAR);
        month = dateTime.get(Calendar.MONTH);
        date = dateTime.get(Calendar.DATE);
        int hour = dateTime.get(Calendar.HOUR_OF_DAY);
        int minute = dateTime.get(Calendar.MINUTE);
        int second = dateTime.get(Calendar.SECOND);

        // start ends as the new moon's offset from the date, so 0.5 - start is the age, e.g. a
        // converged start of -4.5 gives 5.0 days.
        return (float) (0.5 - start);
    }

}
