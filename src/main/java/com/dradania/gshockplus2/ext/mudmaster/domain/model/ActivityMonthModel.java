/*
 * Turns the day entries of one month into monthly totals, a peak, averages and an activity flag,
 * all computed once in the constructor and then only read back through getters. The month's first
 * and last dates are derived on request from the stored month. setActivityFlag can later overwrite
 * each day's activity state and the month flag from an array indexed by day of month. dayList and
 * listActivity are new lists, but they hold the same day and activity objects the caller passed
 * in.
 */
package com.dradania.gshockplus2.ext.mudmaster.domain.model;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class ActivityMonthModel {
    private final Calendar month; // 対象の月
    private final List dayList; // 日ごとのリスト
    private final List listActivity; //その月にAppで特定された全てのActivityList
    private final long maxStepCount;
    private final long averageStepCount;
    private final float calorieConsumed;
    private final int averageCalorieConsumed;
    private final int activityCount;
    private final int stepCount;

    /**
     * True when at least one day has activity; set by the constructor and replaced wholesale by
     * setActivityFlag.
     */
    private boolean activity; //月Activityの有無

    public ActivityMonthModel(Calendar calendar, List list, long todayMillis) {
        String averageStep;
        String averageCalorie;
        // Cloned so that later changes to the caller's Calendar cannot shift the stored month.
        Calendar monthCalendar = (Calendar) calendar.clone();
        this.month = monthCalendar;
        int totalStepCount = 0;
        this.dayList = new ArrayList();
        this.dayList.addAll(list);
        this.listActivity = new ArrayList();
        int totalActivityCount = 0;
        float totalCalorie = 0.0f;
        long maxSteps = 0L;
        for (ActivityDayModel activityDayModel : (List<ActivityDayModel>) list) {
            long daySteps = activityDayModel.getStepCount();
            totalStepCount = (int) (totalStepCount + daySteps);
            if (daySteps > maxSteps) {
                maxSteps = daySteps;
            }
            // Each day's calories are rounded to a whole number before summing, so two days of
            // 10.4 add up to 20 rather than 20.8.
            totalCalorie += Float.parseFloat(String.format(Locale.US, "%.0f", new Object[]{Float.valueOf(activityDayModel.getCalorieConsumed())}));
            if (activityDayModel.isActivity()) {
                this.activity = true;
                totalActivityCount++;
            }
            this.listActivity.addAll(activityDayModel.getListActivity());
        }
        this.stepCount = totalStepCount;
        this.maxStepCount = maxSteps;
        // Cloning the month calendar keeps its time zone and calendar type, so the year and month
        // comparisons below use the same rules on both sides.
        Calendar today = (Calendar) calendar.clone();
        today.setTimeInMillis(todayMillis);
        // In the current month, 3000 steps on the 10th gives an average of 300.
        if (calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR) && calendar.get(Calendar.MONTH) == today.get(Calendar.MONTH)) {
            // 当月は今日までの日数で平均を求める
            int dayOfMonth = today.get(Calendar.DAY_OF_MONTH);
            float days = (float) dayOfMonth;
            // The %.0f format rounds, and Locale.US keeps the digits free of grouping so the parse
            // below succeeds.
            averageStep = String.format(Locale.US, "%.0f", new Object[]{Float.valueOf(((float) this.stepCount) / days)});
            averageCalorie = String.format(Locale.US, "%.0f", new Object[]{Float.valueOf(totalCalorie / days)});
        } else if (calendar.get(Calendar.YEAR) < today.get(Calendar.YEAR)) {
            // Past years average over the number of day entries. An empty list gives an average
            // of 0.
            averageStep = String.format(Locale.US, "%.0f", new Object[]{Float.valueOf(((float) this.stepCount) / ((float) Math.max(1, list.size())))});
            averageCalorie = String.format(Locale.US, "%.0f", new Object[]{Float.valueOf(totalCalorie / ((float) Math.max(1, list.size())))});
        } else if (calendar.get(Calendar.YEAR) > today.get(Calendar.YEAR) || calendar.get(Calendar.MONTH) > today.get(Calendar.MONTH)) {
            // 未来の月
            averageStep = "0";
            averageCalorie = "0";
        } else {
            // An earlier month of the current year, averaged over the day entries like a past
            // year.
            averageStep = String.format(Locale.US, "%.0f", new Object[]{Float.valueOf(((float) this.stepCount) / ((float) Math.max(1, list.size())))});
            averageCalorie = String.format(Locale.US, "%.0f", new Object[]{Float.valueOf(totalCalorie / ((float) Math.max(1, list.size())))});
        }
        // The average strings hold only digits, so they parse back to whole numbers.
        this.averageStepCount = Long.parseLong(averageStep);
        this.calorieConsumed = totalCalorie;
        this.averageCalorieConsumed = Integer.parseInt(averageCalorie);
        this.activityCount = totalActivityCount;
    }

    /**
     * Setting day 1 before adding a month keeps the month from overflowing. From Jan 31, going
     * straight to Feb 31 would clamp to Feb 28 or 29 and then end a day early; from Feb 1 it goes
     * to Mar 1, then back one day to Feb 28 or 29.
     */
    private static Calendar getEndDate(Calendar calendar) {
        Calendar endDate = (Calendar) calendar.clone();
        endDate.set(Calendar.DAY_OF_MONTH, 1);
        endDate.add(Calendar.MONTH, 1);
        endDate.add(Calendar.DAY_OF_MONTH, -1);
        return endDate;
    }

    private static Calendar getStartDate(Calendar calendar) {
        Calendar startDate = (Calendar) calendar.clone();
        startDate.set(Calendar.DAY_OF_MONTH, 1);
        return startDate;
    }

    public int getActivityCount() {
        return this.activityCount;
    }

    public int getAverageCalorieConsumed() {
        return this.averageCalorieConsumed;
    }

    public long getAverageStepCount() {
        return this.averageStepCount;
    }

    public float getCalorieConsumed() {
        return this.calorieConsumed;
    }

    public List getDayList() {
        return this.dayList;
    }

    public Calendar getEndDate() {
        return getEndDate(this.month);
    }

    public List getListActivity() {
        return this.listActivity;
    }

    public long getMaxStepCount() {
        return this.maxStepCount;
    }

    public Calendar getMonth() {
        return this.month;
    }

    public Calendar getStartDate() {
        return getStartDate(this.month);
    }

    public int getStepCount() {
        return this.stepCount;
    }

    public boolean isActivity() {
        return this.activity;
    }

    /**
     * activityCount keeps its constructor value; only the per-day states and the month flag change
     * here.
     */
    public void setActivityFlag(boolean[] activityFlags) {
        boolean hasActivity = false;
        int i = 0;
        while (i < this.dayList.size()) {
            // Field 5 is Calendar.DAY_OF_MONTH, so day 1 reads index 0 and day 31 reads index 30;
            // an array shorter than the highest day in the list throws
            // ArrayIndexOutOfBoundsException.
            boolean isActivityDay = activityFlags[((ActivityDayModel) this.dayList.get(i)).getDay().get(5) - 1];
            ((ActivityDayModel) this.dayList.get(i)).setActivityDayOnly(isActivityDay);
            if (isActivityDay) {
                hasActivity = true;
            }
            i++;
        }
        this.activity = hasActivity;
    }
}
