/*
 * Works out the moon's hour angle in degrees, as local sidereal time minus lunar right ascension
 * from the base class, normalized to 0–360. getMoonAngleInternal samples that angle hourly over 25
 * hours centred on the given time. getMoonAngle2TimeInternal searches the given date for the hour
 * and minute when the hour angle reaches a target. It evaluates getHourAngle, then predicts the
 * next time with getPredictHourMinute at 15° per hour. It moves to an adjacent day when the search
 * does not settle or the result sits too close to midnight.
 */
package com.dradania.gshockplus2.ext.fish.util;

import android.util.Log;

import java.util.Calendar;

public class MoonAngleManager extends CalculationManagerBase {

    /**
     * Samples run from 12 hours before to 12 hours after the input time, one per hour.
     */
    private static final int MOON_HOUR_ANGLE_NUM = 25;
    /**
     * Index 12 is the input time itself.
     */
    private static final int MOON_HOUR_ANGLE_NUM_HALF = (MOON_HOUR_ANGLE_NUM - 1) / 2;

    /**
     * 地点および時刻（標準時）と日付より、月の方角を求める 1時間間隔で月の方角を求める
     *
     * @param lng 経度
     */
    public static float[] getMoonAngleInternal(Calendar date, double lng) {

        int year;
        int month;
        int day;
        int hour;
        int minute;
        int point = 0;

        // The input's minute is read once and reused for every hourly sample.
        minute = date.get(Calendar.MINUTE);
        double timezone = getTimeOffset(date);// タイムゾーンをセットする

        float[] angle_list = new float[MOON_HOUR_ANGLE_NUM];
        for (int i = 0; i < MOON_HOUR_ANGLE_NUM; i++) {
            // Maps index to an hour offset, e.g. i=0 gives -12, i=12 gives 0, i=24 gives +12.
            if (i < MOON_HOUR_ANGLE_NUM_HALF) {
                point = -(MOON_HOUR_ANGLE_NUM_HALF - i);
            } else if (MOON_HOUR_ANGLE_NUM_HALF < i) {
                point = i - MOON_HOUR_ANGLE_NUM_HALF;
            } else {
                point = 0;
            }
            // The caller's Calendar is shifted here and shifted back by the same number of hours
            // further down, so it is modified during the loop and restored by the end of each
            // pass.
            date.add(Calendar.HOUR_OF_DAY, point);

            year = date.get(Calendar.YEAR);
            month = date.get(Calendar.MONTH) + 1;
            day = date.get(Calendar.DATE);
            hour = date.get(Calendar.HOUR_OF_DAY);
            date.get(Calendar.MINUTE);
            date.add(Calendar.HOUR, -point);

            // ユリウス年を取得
            double julian = getJulianYear(year, month, day, hour, minute, 0, timezone);
            double s_time = getSiderealTime(julian, hour, minute, 0, lng, timezone);
            // 黄道座標系を赤道座標系に変換
            double L1 = getMoonLongitude(julian);
            double B1 = getMoonLatitude(julian);
            double alpha = getMoonRightAscension(julian, L1, B1);
            // Hour angle = sidereal time - right ascension; the two loops bring it into [0, 360).
            double raw_deta = s_time - alpha;
            double deta = raw_deta;
            while (360 <= deta) {
                deta -= 360;
            }

            while (deta < 0) {
                deta += 360;
            }

            angle_list[i] = (float) raw_deta;
            angle_list[i] = (float) deta;
        }
        return angle_list;
    }

    /**
     * Returns a Calendar on the input date, or an adjacent day, whose hour and minute give the
     * moon hour angle `angle` at longitude lng, with seconds set to 0.
     */
    public static Calendar getMoonAngle2TimeInternal(Calendar oDate, float angle, double lng) {
        double[] predictedHourMinute;
        double year;
        double month;
        double day;
        double minute;
        double deta;
        Calendar calendar;
        Calendar return_calendar;
        int count = 0;
        int temp_calendaer_day;
        // The original day of month and hour decide later whether the result is on the requested
        // date and which way to move when it is not.
        temp_calendaer_day = oDate.get(Calendar.DATE);
        double temp_angle;
        int passion_combination_day;
        int offset_min;
        byte[] add;
        int temp_calendar_hour = oDate.get(Calendar.HOUR_OF_DAY);
        // After 6 iterations an error under 1° is accepted; otherwise the search moves one day,
        // backward if the input hour is before 6 and forward otherwise.
        byte error_thresh = 6;
        double error;
        int day_add = 1;
        Calendar temp;

        // The hour angle is assumed to advance 15° per hour when predicting the next trial time.
        double amount = 15.0f;
        double hour_min1 = 0;

        // All three copies start at midnight of the input date; temp is the day being searched and
        // return_calendar receives the final time.
        calendar = (Calendar) oDate.clone();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        temp = (Calendar) calendar.clone();
        return_calendar = (Calendar) calendar.clone();

        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DATE);
        minute = 0;
        double timezone = getTimeOffset(calendar);// タイムゾーンをセットする
        // A hard cap: on the 12th iteration the error is forced to 0, ending the loop whatever the
        // remaining difference.
        byte jushin_count = 12;
        error = 1.1;
        deta = 0;
        while (error > 0.1) {
            if (count == 0) {
                // The first trial is always 00:00 of the searched day.
                deta = getHourAngle(year, month, day, 0, 0, 0, timezone, lng);
            } else {
                // Later trials move forward from the last hour and minute by the remaining angle
                // gap.
                predictedHourMinute = getPredictHourMinute(angle, deta, (float) amount, hour_min1, minute, temp);
                hour_min1 = predictedHourMinute[0];
                minute = predictedHourMinute[1];
                deta = getHourAngle(year, month, day, hour_min1, minute, 0, timezone, lng);

            }
            temp_angle = angle;
            temp_angle -= deta;
            // Wraps the difference into -180..180, e.g. target 10 with current 350 gives -340,
            // then +20.
            if (temp_angle < -180) {
                temp_angle += 360;
            } else if (temp_angle > 180) {
                temp_angle -= 360;
            }
            error = Math.abs(temp_angle);
            ++count;
            Log.d("debug_height", "ニュートンカウンタ:" + count + "predict_error" + error + ",thresh_calc_nextday:" + jushin_count);
            if (count == error_thresh) {
                if (error < 1.0) {
                    error = 0;
                } else {
                    if (temp_calendar_hour < 6) {
                        day_add = -1;
                    } else {
                        day_add = 1;
                    }
                    temp.add(Calendar.DATE, day_add);
                    return_calendar = (Calendar) temp.clone();
                    year = temp.get(Calendar.YEAR);
                    month = temp.get(Calendar.MONTH) + 1;
                    day = temp.get(Calendar.DATE);
                    timezone = getTimeOffset(temp);// タイムゾーンをセットする
                }
            } else if (count == jushin_count) {
                error = 0;
            }
            // Converged within 0.1°; the next block checks whether the result lies too near a date
            // boundary.
            if (error <= 0.1) {
                //角度差は許容値内に収束
                if (day == temp_calendaer_day) {
                    calendar = (Calendar) temp.clone();
                    offset_min = (int) minute;
                    add = CalculationManagerBase.getCalendatAdd(temp, (byte) hour_min1, (byte) offset_min);
                    calendar.set(Calendar.HOUR_OF_DAY, add[0]);
                    calendar.set(Calendar.MINUTE, add[1]);
                    // The margin is 90 minutes when the target is 0 or 180 and 60 minutes
                    // otherwise.
                    if (angle == 0 || angle == 180) {
                        passion_combination_day = 90;
                    } else {
                        passion_combination_day = 60;
                    }

                    Calendar he = (Calendar) calendar.clone();
                    he.add(Calendar.MINUTE, -passion_combination_day);

                    // If the time minus the margin falls on another date and the input hour is 6
                    // or later, the search moves to the next day.
                    if (he.get(Calendar.DATE) != temp_calendaer_day && temp_calendar_hour >= 6) {
                        // Here day is reused as a flag: 1 means move to another day, 0 means keep
                        // the result.
                        day = 1;
                        // Setting count to 6 means the 6-iteration check is passed on the new day,
                        // so only the 12-iteration cap can stop it early.
                        count = error_thresh;
                        day_add = 1;
                    } else {
                        day = 0;
                    }
                    if (angle == 0 || angle == 180) {
                        passion_combination_day = 90;
                    } else {
                        passion_combination_day = 60;
                    }
                    he = (Calendar) calendar.clone();
                    he.add(Calendar.MINUTE, passion_combination_day);

                    // If the time plus the margin crosses into another date and the input hour is
                    // before 6, the search moves to the previous day instead.
                    if (he.get(Calendar.DATE) != temp_calendaer_day && temp_calendar_hour < 6) {
                        day = 1;
                        count = error_thresh;
                        day_add = -1;
                    }
                    // Restarts the search on the new day; resetting error to 1.1 keeps the loop
                    // running, starting from the last predicted hour and minute.
                    if (day == 1) {
                        temp.add(Calendar.DATE, day_add);
                        return_calendar = (Calendar) temp.clone();
                        year = temp.get(Calendar.YEAR);
                        month = temp.get(Calendar.MONTH) + 1;
                        day = temp.get(Calendar.DATE);
                        timezone = getTimeOffset(temp);// タイムゾーンをセットする
                        error = 1.1;
                    }
                }
            }

        }

        // The final hour and minute go through getCalendatAdd on the searched day and are written
        // into return_calendar.
        offset_min = (int) minute;
        add = CalculationManagerBase.getCalendatAdd(temp, (byte) hour_min1, (byte) offset_min);
        return_calendar.set(Calendar.HOUR_OF_DAY, add[0]);
        return_calendar.set(Calendar.MINUTE, add[1]);
        return_calendar.set(Calendar.SECOND, 0);

        return return_calendar;
    }

    // 指定時刻における月の時角[deg]を 0～360 の範囲で求める
    private static double getHourAngle(double year, double month, double day, double hour, double minute,
                                       double second, double timezone, double lng) {
        // ユリウス年を取得
        double julian = getJulianYear(year, month, day, hour, minute, second, timezone);
        double s_time = getSiderealTime(julian, hour, minute, second, lng, timezone);
        // 黄道座標系を赤道座標系に変換
        double L1 = getMoonLongitude(julian);
        double B1 = getMoonLatitude(julian);
        double alpha = getMoonRightAscension(julian, L1, B1);
        // Same formula and normalization as the hourly sampling loop above.
        double deta = s_time - alpha;
        while (360 <= deta) {
            deta -= 360;
        }

        while (deta < 0) {
            deta += 360;
        }
        return deta;
    }

    /**
     * Predicts the next hour and minute by converting the angle still to go into hours at the
     * given rate and adding it to the current trial time. For example, target 100 with current 70
     * at 15 per hour gives +2 h 0 min.
     */
    static double[] getPredictHourMinute(float get_hour_angle_value, double hour_angle, float hour_angleturn_amount,
                                         double hour, double minute, Calendar calendar) {
        double[] return_double = new double[2];
        // Works on a clone so the caller's day Calendar is not changed.
        Calendar temp = (Calendar) calendar.clone();
        temp.set(Calendar.HOUR_OF_DAY, (int) hour);
        temp.set(Calendar.MINUTE, (int) minute);
        get_hour_angle_value -= (float) hour_angle;
        get_hour_angle_value =
                get_hour_angle_value / hour_angleturn_amount;
        // A negative gap is turned into a forward step, e.g. target 10 with current 40 gives -2 h,
        // then +22 h.
        if (get_hour_angle_value < 0) {
            get_hour_angle_value += 24;
        }
        double hour_gap = Math.floor(get_hour_angle_value);
        // Rounding can yield 60 minutes, e.g. 1.999 h gives 1 h + 60 min; Calendar.add carries
        // that into the hour.
        double turn_min = Math.round((get_hour_angle_value -
                (float) hour_gap) * 60.0f);

        temp.add(Calendar.HOUR_OF_DAY, (int) hour_gap);
        temp.add(Calendar.MINUTE, (int) turn_min);
        // Only hour and minute are returned, so any date change from crossing midnight is dropped.
        hour = temp.get(Calendar.HOUR_OF_DAY);
        minute = temp.get(Calendar.MINUTE);
        return_double[0] = hour;
        return_double[1] = minute;
        return return_double;
    }
}
