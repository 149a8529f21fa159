/*
 * Holds one hour's step count, calorie figure, activity flag and enable flag for a given date and
 * hour index 0-23, filled from an optional step-tracker entity. Calories come from
 * CalorieUtil.getCalorie using weight, height, the date and the birth date. When the calorie
 * figure is exactly zero, the steps, activity flag and location list are reset, so such an hour
 * always reports no steps. Later setters change single fields without recomputing the others.
 */
package com.dradania.gshockplus2.ext.mudmaster.domain.model;

import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWStepTrackerEntity;
import com.dradania.gshockplus2.ext.mudmaster.domain.usecase.util.CalorieUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 1時間ごとの歩数、ロケーションログ、カロリー消費です。
 */
public class ActivityHourModel {
    // 該当時刻
    private Date date;
    // この時間インターバル機能を使用した、またはこの時間ロケーションログの記録を行っていればTrue
    private boolean activity;
    // 該当時間にGPS機能で取得されたロケーションログモデル
    private final List listActivity;
    // 歩数
    private long stepCount;
    // カロリー消費量
    private float calorieConsumed;
    // 0-23
    private int hourIndex;
    private boolean enable;

    /**
     * コンストラクタ
     * @param date 選択日
     * @param hourIndex 時刻
     * @param stepData step
     * @param weight 体重
     * @param height 身長
     * @param enable enable
     * @param birth 生年月日
     */
    public ActivityHourModel(Date date, int hourIndex, MDWStepTrackerEntity stepData, float weight, float height, boolean enable, long birth) {
        // The Date is copied so that the caller's object cannot change this hour, though getDate
        // hands out the stored Date itself.
        this.date = new Date(date.getTime());
        this.hourIndex = hourIndex;
        this.enable = enable;
        // 歩数取得 & カロリー計算
        this.listActivity = new ArrayList();
        if (stepData != null) {
            this.stepCount = stepData.getStep();
            // A null entity leaves zero steps and no activity before the calorie check.
            this.activity = stepData.isActivityLog();
        } else {
            this.stepCount = 0;
            this.activity = false;
        }

        // The entity is passed even when null, and the time is taken from the date argument.
        this.calorieConsumed = CalorieUtil.getCalorie(stepData, weight, height, date.getTime(), birth);
        // Example: an entity with 1,200 steps whose calorie result is 0 ends with stepCount 0 and
        // activity false.
        if (this.calorieConsumed == 0) {
            this.stepCount = 0;
            this.listActivity.clear();
            this.activity = false;
        }
    }

    /**
     * カロリー消費量を返します。
     */
    public float getCalorieConsumed() {
        return calorieConsumed;
    }

    /**
     * 該当時刻を返します。
     */
    public Date getDate() {
        return date;
    }

    /**
     * 0->23
     */
    public int getHourIndex() {
        return hourIndex;
    }

    /**
     * 該当時間ロケーションログのリストの返します。
     */
    public List getListActivity() {
        return listActivity;
    }

    /**
     * 歩数を返します。
     */
    public long getStepCount() {
        return stepCount;
    }

    /**
     * この時間インターバル機能を使用した、またはこの時間ロケーションログを取得していた場合にTrue
     */
    public boolean isActivity() {
        return activity;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setActivity(boolean activity) {
        this.activity = activity;
    }

    /**
     * The steps and activity flag are not touched here, unlike the zero check in the constructor.
     */
    public void setCalorieConsumed(float val) {
        calorieConsumed = val;
    }
}
