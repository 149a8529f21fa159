/*
 * Builds one day's summary from a list of ActivityHourModel entries. If the day lies before
 * `last`, only copies of each hour's date, hour index and enable flag are kept, with zero steps,
 * zero calories and no activity. Otherwise the constructor sums the hours' steps and calories,
 * gathers their location logs and activity flags, then reads the daily step-tracker record for the
 * same calendar date. When that record exists, its steps and its exValue-based calorie figure
 * replace the sums. setActivityFlag can later re-mark the hours and the day from a per-hour flag
 * array.
 */
package com.dradania.gshockplus2.ext.mudmaster.domain.model;

import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.mudmaster.data.datasource.MDWHomeSettingSource;
import com.dradania.gshockplus2.ext.mudmaster.data.datasource.MDWStepTrackerDailyDataSource;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWStepTrackerDailyEntity;
import com.dradania.gshockplus2.ext.mudmaster.domain.usecase.util.CalorieUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * 日ごとの統計情報です。
 */
public class ActivityDayModel {
    // 対象日
    private final Calendar day;
    // この日インターバル機能を使用した、またはこの日GPS機能でロケーションログの記録を行っていればTrue
    private boolean activity;
    // 24時間分のパラメータです。
    private final List hourDataList;
    // 該当日にGPS機能で取得されたロケーションログモデル
    private final List listActivity;
    // 歩数
    private final long stepCount;
    // カロリー消費量
    private final float calorieConsumed;

    /**
     * コンストラクタ
     * @param day 算出対象
     * @param last 次の算出対象(今日分)
     * @param hourData 1時間ごとの詳細情報
     * @param inMilli 体重
     * @param cm 身長
     * @param birth 生年月日
     */
    public ActivityDayModel(Calendar day, List hourData, float inMilli, float cm, Calendar last, long birth) {
        _Log.saveLog("ActivityDayModel>" + day.getTime().toString() + "(" + day.getTimeZone().getRawOffset() + ")");
        Calendar tomorrow = (Calendar)day.clone();
        tomorrow.set(Calendar.HOUR_OF_DAY, 0);
        tomorrow.set(Calendar.MINUTE, 0);
        tomorrow.set(Calendar.SECOND, 0);
        tomorrow.set(Calendar.MILLISECOND, 0);
        TimeZone tz = TimeZone.getTimeZone("UTC");
        tz.setRawOffset((int) MDWHomeSettingSource.getTimeZoneMilliseconds());
        tomorrow.setTimeZone(tz);
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        tomorrow.add(Calendar.MILLISECOND, -1);
        // The Calendar is cloned so that later changes to the caller's Calendar do not alter this
        // model.
        this.day = (Calendar) day.clone();
        float calorie = (float) 0.0;
        // Calendar.before compares instants, so `day` must lie strictly earlier than `last` for
        // the zeroed branch.
        if (day.before(last)) {
            hourDataList = new ArrayList();
            if (hourData != null) {
                for (Object data : hourData) {
                    // Null step data and zero weight and height give each copy zero steps and no
                    // activity; only the date, hour index and enable flag carry over.
                    hourDataList.add(new ActivityHourModel(((ActivityHourModel) data).getDate(),
                                                           ((ActivityHourModel) data).getHourIndex(),
                                                           null, (float)0.0, (float)0.0, ((ActivityHourModel) data).isEnable(), birth));
                }
            }
            listActivity = new ArrayList();
            stepCount = 0;
            calorieConsumed = calorie;
            activity = false;
            // Returning here skips the closing log line written at the end of the constructor.
            return;
        } else {
            hourDataList = new ArrayList();
            listActivity = new ArrayList();
            boolean calcActivity = false;
            long step = 0;
            if (hourData != null) {
                // The list holds the caller's hour objects themselves, so setActivityFlag later
                // changes those shared objects too.
                hourDataList.addAll(hourData);
                for (Object data : hourData) {
                    // 算出
                    step += ((ActivityHourModel)data).getStepCount();
                    // Calories are summed as floats and may later be replaced by the daily figure.
                    calorie += ((ActivityHourModel) data).getCalorieConsumed();
                    listActivity.addAll(((ActivityHourModel)data).getListActivity());
                    if (((ActivityHourModel)data).isActivity()) {
                        calcActivity = true;
                    }
                }
                // dailyテーブルを検索してstepカウント更新。
                TimeZone utc = TimeZone.getTimeZone("UTC");
                utc.setRawOffset(0);
                Calendar tempDay = Calendar.getInstance(utc);
                tempDay.set(Calendar.YEAR, day.get(Calendar.YEAR));
                tempDay.set(Calendar.MONTH, day.get(Calendar.MONTH));
                tempDay.set(Calendar.DAY_OF_MONTH, day.get(Calendar.DAY_OF_MONTH));
                tempDay.set(Calendar.HOUR_OF_DAY, 0);
                tempDay.set(Calendar.MINUTE, 0);
                tempDay.set(Calendar.SECOND, 0);
                tempDay.set(Calendar.MILLISECOND, 0);
                _Log.saveLog("Daily" + tempDay.getTime().toString() + "(" + tempDay.getTimeZone().getRawOffset() + ")");
                // A null result means no daily record exists, and the summed hour values stand.
                MDWStepTrackerDailyEntity daily = MDWStepTrackerDailyDataSource.getStepTrackerDailyData(tempDay.getTime());
                if (daily != null) {
                    long dailySteps = daily.getSteps();
                    _Log.saveLog("dailySteps=" + dailySteps);
                    // A negative daily step value is ignored. Example: hours summing 5,000 with a
                    // daily value of 6,200 give 6,200; with a daily value of -1 they give 5,000.
                    if (dailySteps >= 0) {
                        step = dailySteps;
                    }
                    // A non-negative exValue replaces the summed calories with a whole-day figure
                    // from weight, height, the day's time and the birth date. The daily override
                    // runs only when hourData is non-null.
                    if (daily.getExValue() >= 0) {
                        calorie = CalorieUtil.getDayCalorie(daily.getExValue(), inMilli, cm, day.getTimeInMillis(), birth);
                    }
                }
            }
            stepCount = step;
            calorieConsumed = calorie;
            activity = calcActivity;
        }
        _Log.saveLog("ActivityDayModel<");
    }

    /**
     * カロリー消費量を返します。
     */
    public float getCalorieConsumed() {
        return calorieConsumed;
    }

    /**
     * 対象日を返します。
     */
    public Calendar getDay() {
        return day;
    }


    /**
     * 1時間ごとのリスト
     */
    public List getHourDataList() {
        return hourDataList;
    }

    /**
     * ロケーションログのリストの返します。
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
     * この日インターバル機能を使用した、またはこの日ロケーションログを取得していた場合にTrue
     */
    public boolean isActivity() {
        return activity;
    }

    /**
     * The array is indexed by each hour's hourIndex, so it must cover every index present (24
     * entries for 0-23), or an ArrayIndexOutOfBoundsException is thrown. The day flag becomes true
     * if any hour is flagged, and it replaces the earlier value rather than adding to it.
     */
    public void setActivityFlag(boolean[] activityFlag) {
        boolean calcActivity = false;
        for (int i = 0; i < hourDataList.size(); i++) {
            boolean itemActivityFlag = activityFlag[((ActivityHourModel) hourDataList.get(i)).getHourIndex()];
            ((ActivityHourModel) hourDataList.get(i)).setActivity(itemActivityFlag);
            if (itemActivityFlag) {
                calcActivity = true;
            }
        }
        activity = calcActivity;
    }

    /**
     * フラグだけ変更させたい場合
     */
    public void setActivityDayOnly(boolean activityDayOnly) {
        // Only the day flag changes; the hour entries keep their own flags.
        this.activity = activityDayOnly;
    }
}
