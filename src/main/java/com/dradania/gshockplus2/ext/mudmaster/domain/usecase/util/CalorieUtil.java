/*
 * Does calorie arithmetic for step tracker data: a daily basal value from profile height, weight
 * and gender, its hourly share, an age correction, and running totals that add exercise calories.
 * Exercise calories are always exValue × weight × 1.05 / 1000. The day total can first be scaled
 * to the share of the day elapsed, counted in half-hour units. Every method is static and keeps no
 * state.
 */
package com.dradania.gshockplus2.ext.mudmaster.domain.usecase.util;

import android.util.Log;

import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWProfileEntity;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWStepTrackerEntity;
import com.dradania.gshockplus2.ext.mudmaster.domain.usecase.setting.MDWProfileSettingUseCase;

import java.util.Calendar;

public class CalorieUtil {
    private static final long HOUR_MILLISEC = 1000 * 60 * 60;
    private static final long DAY_MILLISEC = 1000 * 60 * 60 * 24;

    /**
     * StepTracker情報の運動量よりカロリー累計値を再計算します。
     *
     * @param mdwStepTrackerEntity :StepTracker情報
     * @param weight:体重(kg)
     * @param runningTotalCf:カロリー累計
     * @param nowTimeMillis:現在日時(1970年1月1日)
     * @param nowCalendarTime:カレンダ日時(1970年1月1日)
     * @return:[カロリー(kcal)]の累計値
     */
    public static float getCalorie(MDWStepTrackerEntity mdwStepTrackerEntity, float weight, float runningTotalCf, long nowTimeMillis,
                                   long nowCalendarTime) {

        float totalCf = runningTotalCf;
        // When the current time is later than the calendar time, the running total restarts at 0
        // and this entity's exercise is not added. Otherwise a null entity or a non-positive
        // exercise value leaves the total as passed. For exValue 2000 and weight 60 kg, the
        // addition is 2000 × 60 × 1.05 / 1000 = 126 kcal.
        if (nowTimeMillis > nowCalendarTime) {
            totalCf = 0f;
        } else {
            if (mdwStepTrackerEntity != null) {
                if ((mdwStepTrackerEntity.getExValue() > 0)) {
                    totalCf += mdwStepTrackerEntity.getExValue() * weight * 1.05f / 1000f;
                }
            }
        }
        return totalCf;
    }

    /**
     * 1日の基礎カロリーを計算します。
     *
     * @param mdwProfileEntity プロフィール情報
     * @param weight           体重
     * @return Day's Base Calorie
     */
    public static float getDayBaseCalorie(MDWProfileEntity mdwProfileEntity, float weight) {
        float weight_temp = weight;
        // The profile height comes back as text, and Float.parseFloat throws NumberFormatException
        // if it is not a number. getGender() is unboxed below, so it must not be null.
        float height = Float.parseFloat(MDWProfileSettingUseCase.getHeightCm(mdwProfileEntity));
        float dayBaseCf;
        /*Profile設定の身長、体重、性別を用いて以下の計算式より基礎カロリーを決定。
         基礎カロリー＝(9.247 ×体重ｋｇ）＋(3.098×身長ｃｍ）＋447.593 → 性別値が1
         基礎カロリー＝(13.397 ×体重ｋｇ）＋(4.799×身長ｃｍ）＋88.362 → それ以外*/
        if (mdwProfileEntity.getGender().intValue() == 1) {
            // Worked example for gender 1, 60 kg and 160 cm: 554.82 + 495.68 + 447.593 = 1498.093
            // kcal per day.
            dayBaseCf = (9.247F * weight_temp + 3.098F * height) + 447.593F;
        } else {
            dayBaseCf = (13.397F * weight_temp + 4.799F * height) + 88.362F;
        }

        return dayBaseCf;
    }

    /**
     * 1時間当たりの基礎カロリーを計算します。
     *
     * @param mdwProfileEntity mdwProfileEntity
     * @param weight           Weight
     * @return Hour's Base Calorie
     */
    public static float getHourBaseCalorie(MDWProfileEntity mdwProfileEntity, float weight) {

        float dayBaseCf;
        float hourBaseCf;
        // The 1498.093 kcal daily example gives about 62.42 kcal per hour.
        dayBaseCf = getDayBaseCalorie(mdwProfileEntity, weight);
        //基礎カロリーを24hで割る
        hourBaseCf = dayBaseCf / 24.0f;

        return hourBaseCf;
    }

    /**
     * 基礎代謝と運動代謝よりカレンダ値で再計算します。
     *
     * @param exValue                運動量
     * @param weight                 体重(kg)
     * @param weeklyTotalCf          カロリー累計
     * @param dayOfTotalTimeMillis   その日の開始時刻(ミリ秒)
     * @param nowCalendarTimeMillis  現在時刻(ミリ秒)
     * @return カロリー累計値
     */
    public static float getDayCalorie(long exValue, float weight, float weeklyTotalCf, long dayOfTotalTimeMillis,
                                      long nowCalendarTimeMillis) {

        float dayTotalCf = weeklyTotalCf;
        // A negative exercise value returns the total unchanged, with neither scaling nor
        // addition.
        if (exValue >= 0) {
            // One hour is added to the current time before the elapsed time is measured, so the
            // hour in progress counts as elapsed. If the shifted time reaches the start of the
            // next day, the total is kept whole.
            long nowTimeMillis = nowCalendarTimeMillis + HOUR_MILLISEC;
            //日付が異なる場合は経過時間による按分を行わない
            if (nowTimeMillis < dayOfTotalTimeMillis + DAY_MILLISEC) {
                long time = nowTimeMillis - dayOfTotalTimeMillis;

                float floatTime = time / (60 * 60 * 1000f);
                //経過時間を30分単位に換算(0.5時間以上の端数は1単位とする)
                int Scale = (int) floatTime * 2;

                // The int cast binds to floatTime, so Scale starts at twice the whole hours, and
                // the tenths digit of the fraction decides the extra unit. A day starting at 00:00
                // and a current time of 10:40 give 11.667 h after the added hour. That makes Scale
                // 22, the tenths digit 6 raises it to 23, and num = 23/48 ≈ 0.479 of the day's 48
                // half-hour units.
                if ((floatTime * 10) % 10 >= 5) {
                    Scale += 1;
                }

                //何倍にするかを計算
                float num = Scale / 48f;

                // The day total so far is scaled by that share before today's exercise calories
                // are added, so the exercise part is never scaled.
                dayTotalCf *= num;
                Log.i("nowTimeMillis", "dailyEntitydailyEntity:" + floatTime + "num:" + +num);
            }
            dayTotalCf += exValue * weight * 1.05f / 1000f;

        }

        return dayTotalCf;
    }

    /**
     * 年齢による補正カロリーを計算します。
     *
     * @param mdwProfileEntity:プロフィール設定情報
     * @param Cal
     * @return:年齢補正カロリー
     */
    public static float getAgeComplementCalorie(MDWProfileEntity mdwProfileEntity, Calendar Cal) {

        float ageComplementCalorie;
        float ageComplementCf;
        int age;
        age = getAge(mdwProfileEntity, Cal);

        // Age is multiplied by 4.33 for gender 1 and by 5.677 otherwise. Age 30 with gender 1
        // gives 129.9 kcal.
        if (mdwProfileEntity.getGender().intValue() == 1) {
            ageComplementCf = 4.33F;
        } else {
            ageComplementCf = 5.677F;
        }
        ageComplementCalorie = (age * ageComplementCf);
        return ageComplementCalorie;
    }

    /**
     * 誕生日の比較により、年数を計算します。
     *
     * @param Cal Current Time
     * @return Age(ex.25)
     */
    private static int getAge(MDWProfileEntity mdwProfileEntity, Calendar Cal) {
        Calendar birthday = MDWProfileSettingUseCase.getCalendarOfBirth(mdwProfileEntity.getBirthday());
        // Calendar.MONTH is 0-based on both calendars, so the month comparison below is
        // consistent. Example: with a birth month of August, a current month of March and the
        // years 34 apart, the age is 33.
        int age = Cal.get(Calendar.YEAR) - birthday.get(Calendar.YEAR);

        // One year is removed when the birthday's month and day have not yet been reached this year.
        if (Cal.get(Calendar.MONTH) < birthday.get(Calendar.MONTH) || (Cal.get(Calendar.MONTH) == birthday.get(Calendar.MONTH) && Cal.get(Calendar.DAY_OF_MONTH) < birthday.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }
}
