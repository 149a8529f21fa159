/*
 * Turns decoded watch data into stored records: altitude samples, point memories, hourly and daily
 * step counts, and mission-log activities with their GPS course, photos and country code. Before
 * storing, the altitude, point-memory, step-tracker and mission-status handlers record the
 * device's last update as the current time minus the diff time from MDWHomeSettingSource, unless
 * they return early. They then lay the watch's entries onto a UTC calendar whose offset is forced
 * to zero. sendAppDate writes the diff and zone settings that the other methods read back through
 * MDWHomeSettingSource's getters. setNewActivityLogEntity and the closing branches of
 * updateMissionLogStatus save through updateActivityLogEntity, which rebuilds the course before
 * saving.
 */
package com.dradania.gshockplus2.ext.mudmaster.domain.usecase.xamarin;

import android.content.Context;
import android.util.Log;

import com.dradania.gshockplus2.ext.common.util.CountryCodeDataSource;
import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.mudmaster.data.datasource.MDWActivitySource;
import com.dradania.gshockplus2.ext.mudmaster.data.datasource.MDWAltitudeDataSource;
import com.dradania.gshockplus2.ext.mudmaster.data.datasource.MDWDemoDataSource;
import com.dradania.gshockplus2.ext.mudmaster.data.datasource.MDWDeviceDataSource;
import com.dradania.gshockplus2.ext.mudmaster.data.datasource.MDWHomeSettingSource;
import com.dradania.gshockplus2.ext.mudmaster.data.datasource.MDWLocationDataSource;
import com.dradania.gshockplus2.ext.mudmaster.data.datasource.MDWPhotoSource;
import com.dradania.gshockplus2.ext.mudmaster.data.datasource.MDWPointSource;
import com.dradania.gshockplus2.ext.mudmaster.data.datasource.MDWStepTrackerDailyDataSource;
import com.dradania.gshockplus2.ext.mudmaster.data.datasource.MDWStepTrackerDataSource;
import com.dradania.gshockplus2.ext.mudmaster.data.datasource.activitylog.list.MDWMyActivityListSource;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWActivityEntity;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWAltitudeEntity;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWDeviceEntity;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWLocationTimeEntity;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWNodeEntity;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWPointEntity;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWStepTrackerDailyEntity;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWStepTrackerEntity;
import com.dradania.gshockplus2.ext.mudmaster.domain.model.ActivityDayModel;
import com.dradania.gshockplus2.ext.mudmaster.domain.usecase.activity.ActivityDataUseCase;
import com.dradania.gshockplus2.ext.mudmaster.domain.usecase.setting.MDWProfileSettingUseCase;
import com.dradania.gshockplus2.ext.mudmaster.presentation.service.LocationCollectionPresenter;
import com.dradania.gshockplus2.ext.mudmaster.util.MDWDateFormatManager;
import com.dradania.gshockplus2.ext.mudmaster.util.WatchIFReceptorInternal;
import com.dradania.gshockplus2.ext.mudmaster.xamarin.WatchIFReceptor;

import io.realm.RealmList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Holds no instance state; only sendAppDate and setDemoMode need an instance, and every other
 * method is static and reaches storage through the data-source classes.
 */
public class WatchIFReceptorUseCase {

    public WatchIFReceptorUseCase() {}

    // appendAltitudeLog
    public static void appendAltitudeLog(WatchIFReceptor.AltPointHeadData argAltPointHeadData) {

        // An empty start date leaves nothing to anchor the 2-minute grid to, so the method returns
        // before even the last-update time is written.
        if (argAltPointHeadData.getStartDate().equals("")){
            _Log.d("appendAltitudeLog no StartDate!");
            return;
        }

        // millis, diff and zone feed only the debug line below; the stored times are computed
        // again from fresh System.currentTimeMillis() calls.
        long millis = System.currentTimeMillis();

        long diff = MDWHomeSettingSource.getDiffTime();
        long zone = MDWHomeSettingSource.getTimeZoneMilliseconds();
        Date dateMillis =new Date(millis);
        _Log.d("sendStepTrackerDataResults[" + dateMillis.toString() + "][" + diff+ "," + zone +"]");

        // The calendar's offset is pinned to zero, so the hour truncation and minute arithmetic
        // below work on UTC fields, matching the UTC-0 strings parsed from the watch.
        TimeZone utc = TimeZone.getTimeZone("UTC");
        utc.setRawOffset(0);
        Calendar calendar = Calendar.getInstance(utc);

        Date startDate = MDWDateFormatManager.utc0StringToDate(argAltPointHeadData.getStartDate());

        // The last update is now minus the diff; the entries are then timed from the watch's start
        // date.
        calendar.setTimeInMillis(System.currentTimeMillis() - MDWHomeSettingSource.getDiffTime());

        MDWDeviceDataSource.setLastUpdate(calendar.getTime());

        calendar.setTime(startDate);
        // The first entry lands on the top of the start date's hour, and each later entry is 2
        // minutes on. For example, with a start date of 14:37, 30 entries get 14:00, 14:02, … 14:58.
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        MDWAltitudeEntity entity;
        for(WatchIFReceptor.AltitudeHourLog altLog : argAltPointHeadData.getAltitudeHourList()){

            // Both bounds are inclusive. A reading outside -3000..10000 is logged and dropped, but
            // the calendar still advances at the end of the loop, so each following entry keeps
            // its own 2-minute slot instead of shifting up.
            if (( ALT_DATA_MIN <= altLog.getAlt()) && (altLog.getAlt() <= ALT_DATA_MAX)) {
                entity = MDWAltitudeDataSource.createDefaultData();
                entity.setMeasureDate(new Date(calendar.getTimeInMillis()));

                long minute = calendar.get(Calendar.MINUTE);
                // After the first entry the minute is 2, 4 and so on, so this debug line fires for
                // every entry but the first; it does not change the stored data.
                if(minute != 0){
                    _Log.d("#####"+minute+"#####");
                }

                _Log.saveLog(entity.getMeasureDate().toString() + " alt:" + altLog.alt);

                // 0未満なら0
                if (altLog.getAlt() > 0) {
                    entity.setAltitude(altLog.getAlt());
                }else {
                    entity.setAltitude(0L);
                }
                MDWAltitudeDataSource.setAltitudeData(entity);
            }else {
                _Log.d("### appendAltitudeLog error altdata: " + altLog.getAlt());
            }

            calendar.add(Calendar.MINUTE, 2);
        }
    }

    // appendPointMemoryLog
    public synchronized static void appendPointMemoryLog(WatchIFReceptor.AltPointHeadData argAltPointHeadData, Context pContext) {

        // addNowLocation is called for its result. When it yields null, the watch count is
        // reported as 1 and a location is requested again. Location collection is then stopped if
        // no activity is logging for the active device and MDWPointSource.getUnknownCount for that
        // device is zero or below.
        if(LocationCollectionPresenter.addNowLocation(pContext)==null){
            LocationCollectionPresenter.onWatchCountResults(1,pContext);
            LocationCollectionPresenter.addNowLocation(pContext);
            MDWDeviceEntity activeDevice = MDWDeviceDataSource.getActiveDeviceEntity();
            // The new MDWActivityEntity is replaced at once by the nowLoggingActivity result, so
            // only that result decides the stop below.
            MDWActivityEntity nowLoggingActivity = new MDWActivityEntity();
            nowLoggingActivity = MDWActivitySource.nowLoggingActivity(activeDevice.getDeviceId());
            int countryCodeCount = MDWPointSource.getUnknownCount(activeDevice);
            if(nowLoggingActivity == null && countryCodeCount <= 0) {
                LocationCollectionPresenter.stop();
            }
        }
        Log.i("onLocationChanged", "onLocationChangedonLocationChangedappendPointMemoryLog:" + argAltPointHeadData.getPointMemoryList().size());

        long millis = System.currentTimeMillis();

        long diff = MDWHomeSettingSource.getDiffTime();
        long zone = MDWHomeSettingSource.getTimeZoneMilliseconds();
        Date dateMillis = new Date(millis);
        _Log.d("sendStepTrackerDataResults[" + dateMillis.toString() + "][" + diff + "," + zone + "]");

        TimeZone utc = TimeZone.getTimeZone("UTC");
        utc.setRawOffset(0);
        Calendar calendar = Calendar.getInstance(utc);

        // The last update is set to the current time minus the diff, before any point is stored.
        calendar.setTimeInMillis(System.currentTimeMillis() - MDWHomeSettingSource.getDiffTime());

        MDWDeviceDataSource.setLastUpdate(calendar.getTime());

        MDWDeviceEntity device = MDWDeviceDataSource.getActiveDeviceEntity();

        int currentDeviceId = device.getDeviceId();

        // Each point memory becomes one point for the active device, timed at its UTC-0 memo date.
        for(int iCnt=0; iCnt < argAltPointHeadData.getPointMemoryList().size(); iCnt++){
        WatchIFReceptor.PointMemory log = argAltPointHeadData.getPointMemoryList().get(iCnt);

            MDWPointEntity entity = MDWPointSource.create();
            entity.setDeviceId(currentDeviceId);

            Date memoDate = MDWDateFormatManager.utc0StringToDate(log.getMemoDate());
            calendar.setTime(memoDate);

            entity.setDate(new Date(calendar.getTimeInMillis()));

            // The calendar steps back 2 minutes and then forward 4, giving a window from 2 minutes
            // before to 2 minutes after the memo time. For a memo at 10:15:00 the location lookup
            // spans 10:13:00 to 10:17:00.
            calendar.add(Calendar.MINUTE, -2);
            Date beforeDate = new Date(calendar.getTimeInMillis());
            calendar.add(Calendar.MINUTE, 2+2);
            Date afterDate = new Date(calendar.getTimeInMillis());

            // log data alt value check
            if ((ALT_DATA_MIN <= log.getMemoAlt()) && (log.getMemoAlt() <= ALT_DATA_MAX)) {
                // Unlike appendAltitudeLog, a negative altitude inside the range is kept as it is,
                // and only points passing the range check reach setPointMemoryData.
                MDWNodeEntity nodeEntity = new MDWNodeEntity();
                nodeEntity.setAlt(log.getMemoAlt());
                nodeEntity.setTime(entity.getDate().getTime());

                // "99" stays as the country code when no location falls in the window.
                String countryCode = "99";

                Log.i("onLocationChanged", "onLocationChangedonLocationChangedliststartDate:" + beforeDate + " EndDate;" + afterDate + " log.getMemoDate():"+log.getMemoDate());
                List<MDWLocationTimeEntity> list = MDWLocationDataSource.getLocationList(beforeDate, afterDate, false);

                if(list.size() > 0) {
                    Log.i("onLocationChanged", "onLocationChangedonLocationChangedlist:" + list.size());
                    // Only the first location in the window is used. Its latitude and longitude
                    // strings are parsed to doubles, so a non-numeric string throws
                    // NumberFormatException and ends the batch there.
                    MDWLocationTimeEntity location = list.get(0);
                    nodeEntity.setLat(Double.parseDouble(location.getLatitude()));
                    nodeEntity.setLng(Double.parseDouble(location.getLongitude()));
                    countryCode = CountryCodeDataSource.getCountryCodeSync(nodeEntity.getLat(), nodeEntity.getLng());
                }else{
                    Log.i("onLocationChanged", "onLocationChangedonLocationChangedlist111:" + list.size());
                }

                entity.setCountryCode(countryCode);
                // The mission flag reflects whether an activity is logging when the batch is
                // stored, not at the memo time.
                MDWActivityEntity currentActivity = MDWActivitySource.nowLoggingActivity(currentDeviceId);
                if(currentActivity != null) {
                    entity.setMissionLog(true);
                }

                // タイトルセット
                entity.setTitle(MDWDateFormatManager.getInstance().getMDWDate().format(entity.getDate()));
                entity.setPoint(nodeEntity);
                entity.setTimeZone(log.getTzone());
                entity.setDst(log.getDst());
                entity.setDstDiff(log.getDstDiff());
                MDWPointSource.setPointMemoryData(entity);
                Log.i("onLocationChanged", "onLocationChangedonLocationChangedentity:" + entity.getPoint().getLat() +" entity.getPoint().getLng():" + entity.getPoint().getLng());
            }
        }


        //ログ削除処理
        //登録されているログから削除対象のデータを取得
        MDWActivityEntity activity = MDWActivitySource.lastData(currentDeviceId);
        // The deletion pass looks only at the last activity returned for the device; when there is
        // none, no point is touched.
        if(activity != null){
            Date time =  activity.getStart_time();
            long start = time.getTime();
            Log.d("appendPointMemoryLog", "### start time " + start);

            // While the activity is in START or CONTINUE, its end is taken from the GTS date;
            // otherwise it comes from the stored end time. A minute is then added. For example, a
            // stopped activity running 10:00:00–10:30:00 gives a main window of 10:00:00–10:31:00
            // and a front window of 09:59:00–10:00:00.
            if(activity.getNowStatus() == WatchIFReceptor.MissionLogStatus.START.getId() || activity.getNowStatus() == WatchIFReceptor.MissionLogStatus.CONTINUE.getId()){
                time = MDWHomeSettingSource.getGTSDate();
            }else{
                time =  activity.getEnd_time();
            }
            long end = time.getTime() + 60000;
            Log.d("appendPointMemoryLog","### end time " + end);

            //　削除済みもふくめて一度取得する
            List<MDWPointEntity> deletingFrontPointList = MDWPointSource.listBetweenTimeWithDeleted(activity.getDevice(),start -(60000), start);
            Log.d("appendPointMemoryLog", "### starts point size " + deletingFrontPointList.size());
            // In the minute before the start, the list's last point is marked deleted unless it is
            // already flagged. Deleted points are fetched too, so an already flagged last point is
            // left alone instead of an earlier point taking its place.
            if(deletingFrontPointList.size() > 0) {
                //一番最後の要素が該当
                MDWPointEntity deletingFrontPoint = deletingFrontPointList.get(deletingFrontPointList.size() - 1);
                if (!deletingFrontPoint.isDeleteFlg()) {
                    if (MDWPointSource.setPointMemoryDeleted(deletingFrontPoint)) {
                        Log.d("appendPointMemoryLog", "### point memory delete start time");
                    }
                }
            }
            //削除済みもふくめて再取得
            List<MDWPointEntity> deletingPointList = MDWPointSource.listBetweenTimeWithDeleted(activity.getDevice(),start, end);
            Log.d("appendPointMemoryLog", "### point size " + deletingPointList.size());
            // In the activity window, the last point is marked deleted only once the activity has
            // left START and CONTINUE, so a running activity keeps its latest point.
            if(deletingPointList.size() > 0) {
                //一番最後の要素が該当
                if(!deletingPointList.get(deletingPointList.size() - 1).isDeleteFlg()) {
                    // STARTとCONTINUE以外の場合
                    if (activity.getNowStatus() != WatchIFReceptor.MissionLogStatus.START.getId() && activity.getNowStatus() != WatchIFReceptor.MissionLogStatus.CONTINUE.getId()) {
                        if (MDWPointSource.setPointMemoryDeleted(deletingPointList.get(deletingPointList.size() - 1))) {
                            Log.d("appendPointMemoryLog", "### point memory delete end time");
                        }
                    }
                }
            }

        }


    }


    // didFindStepTrackerLog
    public static WatchIFReceptorInternal.StepTrackerHomeData didFindStepTrackerLog(Date argDate) {

        TimeZone utc = TimeZone.getTimeZone("UTC");
        // The raw offset is set to the home time zone (milliseconds cast to int), so the day
        // boundaries below fall on home-zone midnight even though the zone keeps the UTC ID.
        utc.setRawOffset((int)MDWHomeSettingSource.getTimeZoneMilliseconds());

        Calendar calendar = Calendar.getInstance(utc);
        calendar.setTime(argDate);
        // Starting 7 days back at midnight, the loop visits the seven days before argDate. For an
        // argDate on the 15th it reads the 8th through the 14th.
        calendar.add(Calendar.DATE, -7);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        WatchIFReceptorInternal.StepTrackerHomeData result = new WatchIFReceptorInternal.StepTrackerHomeData();

        List<WatchIFReceptor.StepTrackerWeekData> weekData = new ArrayList<WatchIFReceptor.StepTrackerWeekData>();

        for(int i=0; i < 7; i++) {
            // Calendar.MONTH is zero-based, and that value is passed unchanged to
            // getActivityDayModel.
            ActivityDayModel activityDayModel = ActivityDataUseCase.getActivityDayModel(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
            WatchIFReceptor.StepTrackerWeekData data = new WatchIFReceptor.StepTrackerWeekData();

            data.date = MDWDateFormatManager.dateToString(new Date(calendar.getTimeInMillis()));
            data.stepCount = (int)activityDayModel.getStepCount();
            // Calories are rounded to a whole number by formatting with no decimals and parsing
            // the result back, so 152.6 becomes 153. The value is added to the field's starting
            // value.
            String calorieStr = String.format(Locale.US, "%.0f", activityDayModel.getCalorieConsumed());
            data.calorie += Integer.parseInt(calorieStr);
            // Inserting at index 0 reverses the order, so the list runs newest first: the 14th,
            // 13th and so on down to the 8th in the example.
            weekData.add(0, data);
            calendar.add(Calendar.DATE, 1);
            _Log.d(data.date + "[" + data.stepCount + ", " + data.calorie + "]");
        }

        // After seven increments the calendar is back at argDate's own day, which becomes the
        // daily entry.
        WatchIFReceptor.StepTrackerDailyData dayData = new WatchIFReceptor.StepTrackerDailyData();
        dayData.setDate(MDWDateFormatManager.dateToString(new Date(calendar.getTimeInMillis())));
        ActivityDayModel todayModel = ActivityDataUseCase.getActivityDayModel(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
        dayData.stepCount = (int)todayModel.getStepCount();
        String todayCalorieStr = String.format(Locale.US, "%.0f", todayModel.getCalorieConsumed());
        dayData.calorie += Integer.parseInt(todayCalorieStr);
        result.setDayData(dayData);
        result.setWeeklyData(weekData);

        result.setGoalStep(MDWProfileSettingUseCase.getProfileData().getTargetSteps().intValue());
        // The last update written by the handlers above is returned as a UTC-0 string.
        result.setLastUpdate(MDWDateFormatManager.dateToStringUTC0(MDWDeviceDataSource.getLastUpdate()));

        _Log.d("[" + dayData.stepCount + ", " + dayData.calorie + "]");

        return result;
    }


    // sendNowMissionLogStatus
    public static boolean sendNowMissionLogStatus() {
        // Reports only whether the active device has an activity logging now; the status value
        // itself goes only to the saved log.
        MDWDeviceEntity activeDevice = MDWDeviceDataSource.getActiveDeviceEntity();
        MDWActivityEntity nowLoggingActivity = MDWActivitySource.nowLoggingActivity(activeDevice.getDeviceId());
        if (nowLoggingActivity != null) {
            _Log.saveLog("sendNowMissionLogStatus:" + activeDevice.getDeviceId() + "," + nowLoggingActivity.getNowStatus());
            return true;
        }
        return false;
    }


    // sendStepTrackerDataResults
    public static void sendStepTrackerDataResults(List<WatchIFReceptor.ExerciseHourLog> hourLogList, List<WatchIFReceptor.ExerciseDailyLog> dailyLogList) {

        long millis = System.currentTimeMillis();

        long diff = MDWHomeSettingSource.getDiffTime();
        long zone = MDWHomeSettingSource.getTimeZoneMilliseconds();
        Date dateMillis = new Date(millis);
        _Log.saveLog("sendStepTrackerDataResults[" + dateMillis.toString() + "][" + diff + "," + zone + "]");

        TimeZone utc = TimeZone.getTimeZone("UTC");
        utc.setRawOffset(0);
        Calendar calendar = Calendar.getInstance(utc);

        calendar.setTimeInMillis(millis - diff);

        MDWDeviceDataSource.setLastUpdate(calendar.getTime());

        // The hourly grid starts at the top of the previous hour and moves back an hour per entry.
        // With an adjusted time of 15:20 UTC, the entries get 14:00, 13:00, 12:00 and so on.
        calendar.add(Calendar.HOUR_OF_DAY,-1);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        MDWStepTrackerEntity entity;
        for(WatchIFReceptor.ExerciseHourLog log : hourLogList){

            entity = MDWStepTrackerDataSource.createDefaultData();
            entity.setMeasureDate(new Date(calendar.getTimeInMillis()));

            long minute = calendar.get(Calendar.MINUTE);
            if(minute != 0){
                _Log.d("#####"+minute+"#####");
            }

            _Log.saveLog(entity.getMeasureDate().toString() + "[" + log.step + "," + log.exercise + ",]");
            // Step and exercise values of zero or below are stored as 0.
            if (log.step > 0) {
                entity.setStep(log.step);
            }else {
                entity.setStep(0L);
            }

            if (log.exercise > 0) {
                entity.setExValue(log.exercise);
            }else {
                entity.setExValue(0L);
            }
            MDWStepTrackerDataSource.setStepTrackerData(entity);

            calendar.add(Calendar.MINUTE, -60);
        }

        // 以降Dailyデータ
        calendar.setTime(new Date(millis - diff + zone));
        _Log.saveLog("calendar.setTime:" + calendar.getTime().toString());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        MDWStepTrackerDailyEntity dailyEntity;
        for(WatchIFReceptor.ExerciseDailyLog log : dailyLogList){
            _Log.saveLog(calendar.getTime().toString() + "[" + log.stepDaily + "," + log.exerciseDaily +"]");

            // An entry is stored when either value is non-negative, so a negative value can be
            // saved alongside a valid one. The date steps back a day for every entry, whether it
            // is stored or not.
            if (log.stepDaily >= 0 || log.exerciseDaily >= 0) {
                dailyEntity = MDWStepTrackerDailyDataSource.createDefaultData();

                dailyEntity.setMeasureDate(new Date(calendar.getTimeInMillis()));
                dailyEntity.setSteps(log.stepDaily);
                dailyEntity.setExValue(log.exerciseDaily);
                MDWStepTrackerDailyDataSource.setStepTrackerDailyData(dailyEntity);
            }

            calendar.add(Calendar.DATE, -1);
        }
    }

    // setNewActivityLogEntity
    public static synchronized void setNewActivityLogEntity(WatchIFReceptor.MissionLogData argMissionLogData) {
        _Log.d("missionLogData new Start!");

        MDWDeviceEntity activeDevice = MDWDeviceDataSource.getActiveDeviceEntity();

        // check start date
        Date startDate = MDWHomeSettingSource.getGTSDate();
        // setTimezone
        long nowMilliSeconds =  MDWHomeSettingSource.getTimeZoneMilliseconds();

        /* Insert a activity log. */
        MDWActivityEntity activity = MDWActivitySource.create();
        // The activity starts at the GTS date rather than at a date from the message. Its end time
        // is set to the same instant until a later status update closes it.
        activity.setStart_time(startDate);
        activity.setDevice(activeDevice);
        activity.setTitle(MDWDateFormatManager.getInstance().getMDWDate().format(startDate));
        activity.setTimeZone(nowMilliSeconds);
        activity.setNowStatus(argMissionLogData.getStatus());
        activity.setEnd_time(startDate);

        // Saving through updateActivityLogEntity attaches the course, photos and country code if
        // the activity is marked GPS-saved. Afterwards the location side is asked to check the
        // watch count.
        updateActivityLogEntity(activity);
        _Log.d("missionLogData startTime[" + activity.getStart_time().toString() +"]");

        LocationCollectionPresenter.requestWatchCountCheck();
    }



    // updateMissionLogStatus
    public static void updateMissionLogStatus(WatchIFReceptor.MissionLogData argMissionLogData) {

        boolean noSavedFlag = false;

        // A CONTINUE status returns before anything is written, even the last-update time.
        if(argMissionLogData.getStatus() == WatchIFReceptor.MissionLogStatus.CONTINUE.getId()){
            _Log.d("missionLogData no saved" + argMissionLogData.getStatus());
            return;
        }

        long millis = System.currentTimeMillis();

        long diff = MDWHomeSettingSource.getDiffTime();
        long zone = MDWHomeSettingSource.getTimeZoneMilliseconds();
        Date dateMillis =new Date(millis);
        _Log.d("updateMissionLogStatus[" + dateMillis.toString() + "][" + diff+ "," + zone +"]");

        TimeZone utc = TimeZone.getTimeZone("UTC");
        utc.setRawOffset(0);
        Calendar calendar = Calendar.getInstance(utc);

        calendar.setTimeInMillis(System.currentTimeMillis() - MDWHomeSettingSource.getDiffTime());

        MDWDeviceDataSource.setLastUpdate(calendar.getTime());

        MDWDeviceEntity activeDevice = MDWDeviceDataSource.getActiveDeviceEntity();

        // The placeholder entity is overwritten by the lookup on the next line, where null means
        // no activity is logging. A START with an empty date skips the closing branches and opens
        // a new activity even while one is logging.
        MDWActivityEntity nowLoggingActivity = new MDWActivityEntity();

        nowLoggingActivity = MDWActivitySource.nowLoggingActivity(activeDevice.getDeviceId());

        _Log.d("MMMM:missionLogData.getDate():" + argMissionLogData.getDate());
        _Log.d("MMMM:missionLogData.getStatus():" + argMissionLogData.getStatus());

        // Update the current or queuing activity.
        if (nowLoggingActivity != null && argMissionLogData.getDate().length() > 0) {
            // 既存データの場合
            if (argMissionLogData.getStatus() == WatchIFReceptor.MissionLogStatus.START.getId() || argMissionLogData.getStatus() == WatchIFReceptor.MissionLogStatus.NOFUNCTION.getId()){
                // 新しいデータの場合
                _Log.d("missionLogData error End!");

                // A START or NOFUNCTION that arrives while an activity is logging closes that
                // activity at the message date with status STOP. Only for START is a new activity
                // then opened at the GTS date.
                Date endDate = MDWDateFormatManager.utc0StringToDate(argMissionLogData.getDate());
                calendar.setTime(endDate);

                nowLoggingActivity.setEnd_time(new Date(calendar.getTimeInMillis()));
                // The span is capped at 12 hours (43,200,000 ms) and flagged through
                // setChangeDate. For a start at 08:00 and a reported end at 22:30, the 14.5-hour
                // span is cut so the end becomes 20:00.
                if( 12 * 3600 * 1000L < nowLoggingActivity.getEnd_time().getTime() - nowLoggingActivity.getStart_time().getTime() ){
                    //12時間以上の場合は12時間とする
                    nowLoggingActivity.setEnd_time(new Date(nowLoggingActivity.getStart_time().getTime() + (12 * 3600 * 1000L)));
                    nowLoggingActivity.setChangeDate(true);
                }
                nowLoggingActivity.setNowStatus(WatchIFReceptor.MissionLogStatus.STOP.getId());
                updateActivityLogEntity(nowLoggingActivity);
                _Log.d("missionLogData endTime[" + nowLoggingActivity.getEnd_time().toString() +"]");
                if (argMissionLogData.getStatus() == WatchIFReceptor.MissionLogStatus.START.getId()){
                    setNewActivityLogEntity(argMissionLogData);
                }
            }
            else if (argMissionLogData.getStatus() == WatchIFReceptor.MissionLogStatus.STOP.getId()) {
                // 終了データの場合
                _Log.d("missionLogData nomal End!");

                // A STOP closes the activity in the same way, keeping the status from the message,
                // and then stops location collection.
                Date endDate = MDWDateFormatManager.utc0StringToDate(argMissionLogData.getDate());
                calendar.setTime(endDate);

                nowLoggingActivity.setEnd_time(new Date(calendar.getTimeInMillis()));

                if( 12 * 3600 * 1000L < nowLoggingActivity.getEnd_time().getTime() - nowLoggingActivity.getStart_time().getTime() ){
                    //12時間以上の場合は12時間とする
                    nowLoggingActivity.setEnd_time(new Date(nowLoggingActivity.getStart_time().getTime() + (12*3600*1000L)));
                    nowLoggingActivity.setChangeDate(true);
                }
                nowLoggingActivity.setNowStatus(argMissionLogData.getStatus());
                updateActivityLogEntity(nowLoggingActivity);
                _Log.d("missionLogData endTime[" + nowLoggingActivity.getEnd_time().toString() +"]");
                /* stop location acquisition service for the current activity. */
                LocationCollectionPresenter.stop();

                noSavedFlag = true;
            }

       }else if((argMissionLogData.getDate().equals("")) && (argMissionLogData.getStatus() == WatchIFReceptor.MissionLogStatus.START.getId())) {
            // 開始データの場合
            setNewActivityLogEntity(argMissionLogData);

        }else if(argMissionLogData.getDate().length() > 0) {
            // With a date but no logging activity, the date is taken as the end of an activity
            // that timed out. The activity found by getTimeOutedActivity is saved straight through
            // setActivityLogData, so its course and photos are not rebuilt and the 12-hour cap is
            // not applied.
            Date endDate = MDWDateFormatManager.utc0StringToDate(argMissionLogData.getDate());
            calendar.setTime(endDate);

            endDate = new Date(calendar.getTimeInMillis());
            _Log.d("MMMM:endDate:"+endDate);

            //終了していないデータ(タイムアウト)
            MDWActivityEntity timeOutedActivity = MDWActivitySource.getTimeOutedActivity(activeDevice.getDeviceId(), endDate);
            _Log.d("MMMM:timeOutedActivity:"+timeOutedActivity);
            if(timeOutedActivity != null){
                _Log.d("MMMM:timeOutedActivity.getGPSSaved():"+timeOutedActivity.getGPSSaved());
                timeOutedActivity.setEnd_time(endDate);
                timeOutedActivity.setChangeDate(false);
                MDWActivitySource.setActivityLogData(timeOutedActivity);
            }
        }


        // noSavedFlag is set only in the STOP branch and only produces this debug line.
        if(noSavedFlag == true) {
            _Log.d("### missionLogData no saved.Because missionLogData Error data!");
        }

    }

    // updateActivityLogEntity
    public synchronized static void updateActivityLogEntity(MDWActivityEntity currentActivity) {
        _Log.d("updateActivityLogEntity startTime[" + currentActivity.getStart_time().toString() +"]");
        // The course, country code and photos are rebuilt only for activities flagged GPS-saved;
        // any other activity is saved unchanged.
        if (currentActivity.getGPSSaved() == true) {
            final RealmList<MDWNodeEntity> course = new RealmList<MDWNodeEntity>();
            MDWLocationTimeEntity location;
            MDWNodeEntity node;

            // Locations between the activity's start and end become course nodes in the order
            // returned, each with its parsed latitude and longitude and its timestamp.
            List<MDWLocationTimeEntity> list = MDWLocationDataSource.getLocationList(currentActivity.getStart_time(), currentActivity.getEnd_time(), true);
            for (MDWLocationTimeEntity locationEntity : list) {
                location = locationEntity;
                node = new MDWNodeEntity();
                node.setLat(Double.parseDouble(location.getLatitude()));
                node.setLng(Double.parseDouble(location.getLongitude()));
                node.setTime(location.getDate().getTime());
                course.add(node);
            }

            String countryCode = "99";
            // A course with no nodes keeps the country code "99".
            if (course.size()>0) {
                // 国コード取得
                countryCode = MDWActivitySource.getCountryCode(course);
            }
            currentActivity.setCountryCode(countryCode);

            // 写真適用
            MDWActivityEntity photoActivity = MDWPhotoSource.getPhotoActivity(currentActivity.getStart_time(), currentActivity.getEnd_time());
            // Photos and selected photos are copied from the activity that MDWPhotoSource returns
            // for the same time window.
            currentActivity.setPhotos(photoActivity.getPhotos());
            currentActivity.setSelectedPhotos(photoActivity.getSelectedPhotos());

            // 各地点に高度を設定
            final RealmList<MDWNodeEntity> sortedCourse = new RealmList<MDWNodeEntity>();
            // folderFmt only formats node times for the debug line.
            SimpleDateFormat folderFmt = new SimpleDateFormat("yyyyMMddHHmmss",  Locale.US);

            for (MDWNodeEntity log: course){
                _Log.d("MDWNodeEntity node[" + folderFmt.format(log.getTime()) + " lat:" + log.getLat() + " lng:" + log.getLng() + "]");
                // Each node takes the altitude stored for the device at its exact time, or 0.0
                // when none is found. Nodes are not reordered, so sortedCourse keeps the location
                // list's order.
                MDWAltitudeEntity altitudeData = MDWAltitudeDataSource.getAltitudeData(currentActivity.getDevice().getDeviceId(), new Date(log.getTime()));
                if (altitudeData != null) {
                    log.setAlt(altitudeData.getAltitude());
                }else {
                    log.setAlt(0.0);
                }

                sortedCourse.add(log);
            }

            _Log.d("cource size [" + sortedCourse.size());
            // An empty course leaves whatever course the entity already had.
            if (sortedCourse.size() > 0) {
                currentActivity.setCourse(sortedCourse);
            }
        }
        // The entity is saved whether or not the GPS branch ran.
        MDWActivitySource.setActivityLogData(currentActivity);
    }

    // updateMissionLogData
    public static void updateMissionLogData() {

        // Delegates the course update to MDWMyActivityListSource; nothing here depends on its
        // result.
        MDWMyActivityListSource.updateCourseData();

    }


    // updatePrcCountryData
    public static void updatePrcCountryData() {
        // PRC国コード反映
        MDWPointSource.updatePrcCountryData(MDWDeviceDataSource.getActiveDeviceEntity());
    }


    // sendAppDate
    public void sendAppDate(Date argAppStartDate,double argTimeZone) {
        // 読み取り関係保存
        MDWHomeSettingSource.setDiffTime(argAppStartDate);
        // The cast applies to argTimeZone before the multiplication, so the offset is read as
        // whole minutes and any fraction is dropped. 540.0 becomes 32,400,000 ms (9 hours), and
        // 330.5 becomes 19,800,000 ms.
        MDWHomeSettingSource.setTimeZoneMilliseconds((long) argTimeZone * 60 * 1000L);
    }


    public void setDemoMode(boolean argFlag) {
        // Forwards the flag to MDWDemoDataSource; no other method here reads it.
        MDWDemoDataSource.setDemoMode(argFlag);
    }


    /**
     * Inclusive altitude bounds shared by appendAltitudeLog and appendPointMemoryLog: 10000 at the
     * top and -3000 at the bottom.
     */
    private static final long ALT_DATA_MAX = (10000 * 1);
    private static final long ALT_DATA_MIN = -1 * (3000 * 1);

}
