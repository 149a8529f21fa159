/*
 * Builds the 24 per-hour activity models for the day of the given calendar from that day's
 * step-tracker records. The records are walked with two cursors, an hour slot and a record index,
 * so they must arrive in ascending hour order. Gaps get placeholder models, and a final loop fills
 * the hours after the last record. Every model carries the same calorie, athx and reset values
 * passed in.
 */
package com.dradania.gshockplus2.ext.mudmaster.domain.usecase.activity;

import com.dradania.gshockplus2.ext.mudmaster.data.cache.ActivityDataCache.ActivityCacheObserver;
import com.dradania.gshockplus2.ext.mudmaster.data.datasource.MDWStepTrackerDataSource;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWStepTrackerEntity;
import com.dradania.gshockplus2.ext.mudmaster.domain.model.ActivityHourModel;
import com.dradania.gshockplus2.ext.mudmaster.domain.usecase.util.CalendarUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ActivityDataCacheObserver implements ActivityCacheObserver {

    private static final int HOUR_DATA_NUM = 24;
    /**
     * One hour in milliseconds (3,600,000), the step between placeholder dates.
     */
    private static final long DATA_TIME_UNITES = 60 * 60 * 1000;

    /**
     * Example: records at hours 2 and 5 yield placeholders for 0–1, the hour-2 record,
     * placeholders for 3–4, the hour-5 record, then placeholders for 6–23, 24 entries in all; a
     * null or empty list yields 24 placeholders.
     */
    @Override
    public List createHourList(Calendar calendar, float calorieCountLastTime, float athxLastTime, long reset_time) {
        List<ActivityHourModel> hourList= new ArrayList<>();

        List<MDWStepTrackerEntity> mdwStepTrackerEntities=MDWStepTrackerDataSource.getDayStepTracker(calendar);

        // Midnight of the requested day is the base for placeholder dates; the clone leaves the
        // caller's calendar untouched.
        Calendar dayCalendar= (Calendar) calendar.clone();
        dayCalendar.set(Calendar.HOUR_OF_DAY, 0);
        dayCalendar.set(Calendar.MINUTE,0);
        dayCalendar.set(Calendar.SECOND,0);
        dayCalendar.set(Calendar.MILLISECOND,0);

        long time = dayCalendar.getTimeInMillis();
        Calendar mCalendar= (Calendar)calendar.clone();
        int i = 0;

        int mdwIndex=0;
        int mdwEntitySize=0;
        if(mdwStepTrackerEntities!=null) {
            mdwEntitySize = mdwStepTrackerEntities.size();
        }

        for(;i<HOUR_DATA_NUM&&mdwIndex<mdwEntitySize;i++){
            MDWStepTrackerEntity entity = mdwStepTrackerEntities.get(mdwIndex);
            Date date= entity.getMeasureDate();
            mCalendar.setTime(date);
            int hour= CalendarUtil.getHourIndex(mCalendar);
            // Records whose hour is before the current slot are skipped, so when several share an
            // hour only the first is used.
            while(hour<i){
                mdwIndex++;
                if(mdwIndex<mdwEntitySize) {
                    entity = mdwStepTrackerEntities.get(mdwIndex);
                    date = entity.getMeasureDate();
                    mCalendar.setTime(date);
                    hour = CalendarUtil.getHourIndex(mCalendar);
                }else{
                    break;
                }
            }

            // Records ran out while skipping; the trailing loop fills the rest.
            if (mdwIndex >= mdwEntitySize) {
                break;
            }

            // Each slot before the record's hour gets an empty model dated midnight plus i hours.
            while(hour>i&&i<HOUR_DATA_NUM) {
                Date emptyDate= new Date(time+(i*(DATA_TIME_UNITES)));
                ActivityHourModel emtyData = new ActivityHourModel(emptyDate, i, null, calorieCountLastTime, athxLastTime, false, reset_time);
                hourList.add(emtyData);
                ++i;
            }
            if(i>=HOUR_DATA_NUM)
                break;

            // Real models keep the record's own measure date rather than the slot's start.
            ActivityHourModel data = new ActivityHourModel(date,hour, entity, calorieCountLastTime, athxLastTime, true, reset_time);
            boolean splaced=false;
            for(ActivityHourModel item:hourList){
                if(item.getHourIndex()==hour){
                    hourList.remove(item);
                    hourList.add(data);
                    splaced=true;
                    break;
                }
            }
            if(!splaced) {
                hourList.add(data);
            }

            mdwIndex++;
            // The break bypasses the loop's own increment, so i is advanced here to keep the
            // filled slot out of the trailing loop.
            if(mdwIndex>=mdwEntitySize){
                i++;
                break;
            }
        }

        for(;i<HOUR_DATA_NUM;i++){
            Date date= new Date(time+(i*(DATA_TIME_UNITES)));
            ActivityHourModel emtyData = new ActivityHourModel(date, i, null, calorieCountLastTime, athxLastTime, false, reset_time);
            hourList.add(emtyData);
        }
        return hourList;
    }
}
