/*
 * Builds and caches per-day activity models for whole months, so each month is computed once and
 * then served from memory. Both public getters read the stored profile to get weight, the base
 * hourly and daily calories and the birth date. They then look up a two-level cache: an LruCache
 * keyed by the year string holds a HashMap keyed by the month string, whose value is a list with
 * one ActivityDayModel per day. On a miss the month is built day by day, and the caller's observer
 * supplies each day's hourly list. All public entry points are synchronized static methods on one
 * lazily created instance, and cached months stay as built until clearCache evicts them.
 */
package com.dradania.gshockplus2.ext.mudmaster.data.cache;

import android.util.LruCache;

import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.mudmaster.data.datasource.MDWHomeSettingSource;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWProfileEntity;
import com.dradania.gshockplus2.ext.mudmaster.domain.model.ActivityDayModel;
import com.dradania.gshockplus2.ext.mudmaster.domain.model.ActivityMonthModel;
import com.dradania.gshockplus2.ext.mudmaster.domain.usecase.setting.MDWProfileSettingUseCase;
import com.dradania.gshockplus2.ext.mudmaster.domain.usecase.util.CalendarUtil;
import com.dradania.gshockplus2.ext.mudmaster.domain.usecase.util.CalorieUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/** 活動データキャッシュ. */
public class ActivityDataCache {
    // キャッシュサイズ : 5MB.
    private static final int CACHE_SIZE = 1024 * 1024 * 5;

    /**
     * Number of hourly slices a day's age-correction calorie is spread over when it is taken off
     * the hourly base value.
     */
    private static final int CALORIE_SLICE_NUM = 24;

    /**
     * One hour in milliseconds, subtracted from the current time in getCalorieCountLastTime.
     */
    private static final long HOUR_MILLI_SEC = 1000L * 60L * 60L;

    /**
     * Created lazily by the two getters and null until one of them runs, which makes clearCache a
     * no-op before that.
     */
    private static ActivityDataCache sInstance;

    /**
     * Maps a year string to a HashMap from month string to that month's list of ActivityDayModel,
     * in day order.
     */
    private LruCache mActivityCache;

    // 活動データキャッシュ生成オブザーバー.
    public interface ActivityCacheObserver {
        // 一時間リストを生成する
        public List createHourList(Calendar calendar,
                float weight,
                float hourCalorie,
                long calorieCountLastTime);
    }

    private ActivityDataCache() {
        // No sizeOf override is given, so LruCache counts each year entry as one unit and this
        // limit works as an entry count, not as bytes.
        mActivityCache = new LruCache(CACHE_SIZE);
    }

    /**
     * キャッシュクリアを行う.
     */
    public static synchronized void clearCache() {
        if (sInstance != null) {
            sInstance.clearCacheInternal();
        }
    }

    private void clearCacheInternal() {
        // Drops every cached year, so the next request rebuilds its month from the current profile
        // and time values.
        mActivityCache.evictAll();
    }

    // 月データの生成を行う.
    private List createMonthData(int year,
            int month,
            float weight,
            float hourCalorie,
            float dayCalorie,
            ActivityCacheObserver observer,
            long calorieCountLastTime,
            MDWProfileEntity profileEntity,
            Calendar ageCalendar) {
        _Log.saveLog("createMonthData>" + year + "/" + month);

        List monthData = new ArrayList();
        Calendar activityCalendar = CalendarUtil.getMonthFirstDayCalendar(year, month);

        float complementCalorie;
        List hourData;
        // Walks the month one day at a time and stops at the first date whose Calendar.MONTH
        // differs from month, so a 31-day month yields 31 models at indexes 0 to 30; month is
        // compared against the 0-based Calendar.MONTH value.
        while (activityCalendar.get(Calendar.MONTH) + 0 == month) {
            // 年齢補正カロリーを減算する.
            complementCalorie = CalorieUtil.getAgeComplementCalorie(profileEntity, activityCalendar);
            // The day's age correction is taken off the hourly base in equal 24ths and off the
            // daily base in full; for example, a correction of 48 lowers hourCalorie by 2 and
            // dayCalorie by 48.
            hourData = observer.createHourList(activityCalendar,
                    weight,
                    hourCalorie - complementCalorie / CALORIE_SLICE_NUM,
                    calorieCountLastTime);

            ActivityDayModel activityDayModel
                    = new ActivityDayModel(activityCalendar,
                    hourData,
                    weight, dayCalorie - complementCalorie,
                    ageCalendar,
                    calorieCountLastTime);

            monthData.add(activityDayModel);
            _Log.saveLog("monthData.add("
                    + monthData.size()
                    + ")/" + activityCalendar.get(Calendar.DAY_OF_MONTH));
            // The Calendar object handed to the observer and to the day model above is the one
            // advanced here, and the advance is also what ends the loop when the month rolls over.
            activityCalendar.add(Calendar.DAY_OF_MONTH, 1);

        }

        _Log.saveLog("createMonthData<");

        return monthData;
    }

    /**
     * Returns one day's model and builds and caches its whole month on a miss; day is 1-based, and
     * a day past the month's length makes the list lookup throw. Here the caller supplies
     * calorieCountLastTime, while getActivityMonthModel computes it itself.
     */
    public static synchronized ActivityDayModel getActivityDayModel(int year,
            int month,
            int day,
            long calorieCountLastTime,
            ActivityCacheObserver observer) {
        if (sInstance == null) {
            sInstance = new ActivityDataCache();
        }

        // 体重を算出する.
        MDWProfileEntity profileEntity = MDWProfileSettingUseCase.getProfileData();
        // The stored weight string is parsed, so a non-numeric value throws NumberFormatException
        // before any cache access.
        float weight = Float.parseFloat(MDWProfileSettingUseCase.getWeightKg(profileEntity));

        // １日（１時間）の最低消費カロリーを計算する
        float hourCalorie = CalorieUtil.getHourBaseCalorie(profileEntity, weight);
        float dayCalorie = CalorieUtil.getDayBaseCalorie(profileEntity, weight);
        Calendar ageCalendar = MDWProfileSettingUseCase.getCalendarOfBirth(
                profileEntity.getBirthday());

        return sInstance.getActivityDayModelInternal(year,
                month,
                day,
                weight,
                hourCalorie,
                dayCalorie,
                profileEntity,
                ageCalendar,
                calorieCountLastTime,
                observer);
    }

    /**
     * The inputs matter only when the month is first built; a cached month is returned unchanged
     * even if weight, profile or calorieCountLastTime have changed since.
     */
    private ActivityDayModel getActivityDayModelInternal(int year,
            int month,
            int day,
            float weight,
            float hourCalorie,
            float dayCalorie,
            MDWProfileEntity profileEntity,
            Calendar ageCalendar,
            long calorieCountLastTime,
            ActivityCacheObserver observer) {
        List monthData;
        Map<String, List> yearMap = (Map<String, List>) mActivityCache.get(
                String.valueOf(year));
        if (yearMap != null) {
            // The year is cached but this month is not, so the new list goes into the existing map
            // in place; no second put is needed because that map object is the cached value.
            if (yearMap.containsKey(String.valueOf(month))) {
                monthData = yearMap.get(String.valueOf(month));
            } else {
                monthData = createMonthData(year,
                        month,
                        weight,
                        hourCalorie,
                        dayCalorie,
                        observer,
                        calorieCountLastTime,
                        profileEntity,
                        ageCalendar);
                yearMap.put(String.valueOf(month), monthData);
            }
        } else {
            // Nothing is cached for the year yet, so a new map holding only this month becomes the
            // year's cache entry.
            yearMap = new HashMap();
            monthData = createMonthData(year,
                    month,
                    weight,
                    hourCalorie,
                    dayCalorie,
                    observer,
                    calorieCountLastTime,
                    profileEntity,
                    ageCalendar);
            yearMap.put(String.valueOf(month), monthData);
            mActivityCache.put(String.valueOf(year), yearMap);
        }

        // Index day - 1 maps the 1-based day onto the list, which starts at the first of the
        // month.
        return (ActivityDayModel) monthData.get(day - 1);
    }

    /**
     * Same lookup as getActivityDayModel, but returns the whole month wrapped with its first-day
     * Calendar and a freshly computed calorieCountLastTime.
     */
    public static synchronized ActivityMonthModel getActivityMonthModel(int year, int month,
            ActivityCacheObserver observer) {
        if (sInstance == null) {
            sInstance = new ActivityDataCache();
        }

        // 体重を算出する.
        MDWProfileEntity profileEntity = MDWProfileSettingUseCase.getProfileData();
        float weight = Float.parseFloat(MDWProfileSettingUseCase.getWeightKg(profileEntity));

        // １日（１時間）の最低消費カロリーを計算する
        float hourCalorie = CalorieUtil.getHourBaseCalorie(profileEntity, weight);
        float dayCalorie = CalorieUtil.getDayBaseCalorie(profileEntity, weight);
        Calendar ageCalendar = MDWProfileSettingUseCase.getCalendarOfBirth(
                profileEntity.getBirthday());

        // カロリー集計の最終時刻を求める
        long calorieCountLastTime = getCalorieCountLastTime();

        return sInstance.getActivityMonthModelInternal(year,
                month,
                weight,
                hourCalorie,
                dayCalorie,
                profileEntity,
                ageCalendar,
                calorieCountLastTime,
                observer);
    }

    private ActivityMonthModel getActivityMonthModelInternal(int year,
            int month,
            float weight,
            float hourCalorie,
            float dayCalorie,
            MDWProfileEntity profileEntity,
            Calendar ageCalendar,
            long calorieCountLastTime,
            ActivityCacheObserver observer) {
        List listMonth;
        Map<String, List> yearMap = (Map<String, List>) mActivityCache.get(
                String.valueOf(year));
        if (yearMap != null) {
            if (yearMap.containsKey(String.valueOf(month))) {
                listMonth = yearMap.get(String.valueOf(month));
            } else {
                listMonth = createMonthData(year,
                        month,
                        weight,
                        hourCalorie,
                        dayCalorie,
                        observer,
                        calorieCountLastTime,
                        profileEntity,
                        ageCalendar);
                yearMap.put(String.valueOf(month), listMonth);
            }
        } else {
            yearMap = new HashMap();
            listMonth = createMonthData(year,
                    month,
                    weight,
                    hourCalorie,
                    dayCalorie,
                    observer,
                    calorieCountLastTime,
                    profileEntity,
                    ageCalendar);
            yearMap.put(String.valueOf(month), listMonth);
            mActivityCache.put(String.valueOf(year), yearMap);
        }

        // A new first-day Calendar is built here because the one used in createMonthData has been
        // advanced past the end of the month.
        Calendar firstDayOfMonthCalendar = CalendarUtil.getMonthFirstDayCalendar(year, month);
        ActivityMonthModel activityMonthModel = new ActivityMonthModel(firstDayOfMonthCalendar,
                listMonth,
                calorieCountLastTime);

        return activityMonthModel;
    }

    /**
     * 現在時刻から時差と1時間を差し引いた時刻を取得する.
     */
    public static long getCalorieCountLastTime() {
        // UTCのタイムゾーンを取得
        TimeZone timeZone = TimeZone.getTimeZone("UTC");
        // タイムゾーンオフセットを設定する
        timeZone.setRawOffset((int) MDWHomeSettingSource.getTimeZoneMilliseconds());
        Calendar calendar = Calendar.getInstance(timeZone);
        // The result is the current epoch time minus the stored diff time minus one hour; with a
        // diff of zero it is simply 3,600,000 ms before now.
        return calendar.getTimeInMillis()
                - MDWHomeSettingSource.getDiffTime()
                - HOUR_MILLI_SEC;
    }
}
