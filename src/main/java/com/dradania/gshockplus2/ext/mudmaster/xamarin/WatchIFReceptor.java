package com.dradania.gshockplus2.ext.mudmaster.xamarin;

import android.content.Context;

import com.dradania.gshockplus2.ext.common.util.CommonApplication;
import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.mudmaster.util.MudMasterApplication;
import com.dradania.gshockplus2.ext.mudmaster.util.WatchIFReceptorInternal;

import java.util.List;

@SuppressWarnings({"unchecked", "unused"})
public class WatchIFReceptor {

    // Each action string spells out its own constant name. If a name is renamed, keep the literal
    // in step, because code that matches actions compares the string value.
    public static final String MDW_WATCH_STATUS_RESULT_ACTION =
            "MDW_WATCH_STATUS_RESULT_ACTION";
    public static final String MDW_WATCH_CHANGE_STATUS_RESULT_ACTION =
            "MDW_WATCH_CHANGE_STATUS_RESULT_ACTION";
    public static final String MDW_PROFILE_DATA_RESULT_ACTION = "MDW_PROFILE_DATA_RESULT_ACTION";
    public static final String MDW_UNIT_DATA_RESULT_ACTION = "MDW_UNIT_DATA_RESULT_ACTION";
    public static final String MDW_LOG_DATA_RESULT_ACTION = "MDW_LOG_DATA_RESULT_ACTION";
    public static final String MDW_LOCATION_POINT_CLEAR_RESULT_ACTION =
            "MDW_LOCATION_POINT_CLEAR_RESULT_ACTION";
    // The value is the constant's own name, the same pattern as the action strings above.
    public static final String DEMO_DEVICE_ID = "DEMO_DEVICE_ID";

    // Created on first use by getInstance and kept for the life of the process.
    private static WatchIFReceptor self;
    // Public and static, and nothing in this class assigns it, so it holds whatever another class
    // stores there.
    public static MudMasterApplication mudmasterApplication;

    // Synchronized so two threads calling at once cannot each build an instance. The implicit
    // public constructor still lets other code create separate instances, so only getInstance
    // gives the shared one.
    public static synchronized WatchIFReceptor getInstance() {
        if (self == null) {
            self = new WatchIFReceptor();
        }
        return self;
    }

    /** Sets up the Mud Master library with the given observers */
    public void setupLibrary(final Context context, final WatchIFReceptor$EXTMudMasterObserverGroup observerGroup) {
        _Log.d("setupLibrary");
        // Unlike most entry points here, this one does not call CommonApplication.initialize
        // before delegating.
        WatchIFReceptorInternal.setupLibrary(context, observerGroup);
    }

    /** Initializes the location collection service
     * returns MDWLocalManager holding its presenter */
    public WatchIFReceptor$MDWLocalManager initService(final Context context, final WatchIFReceptor$EXTMudMasterWatchCountObserver countObserver) {
        _Log.d("initService");
        // Every call builds a new wrapper, so two calls return two managers, each holding whatever
        // presenter that call got back.
        WatchIFReceptor$MDWLocalManager mdwLocalManager = new WatchIFReceptor$MDWLocalManager();
        mdwLocalManager.presenter = WatchIFReceptorInternal.initService(context, countObserver);
        return mdwLocalManager;
    }

    /** Shows Mud Master activity list UI */
    public void showActivityList(final Context context, final String watchID) {
        _Log.d("showActivityList");
        // The show, report and update entry points initialize CommonApplication with the caller's
        // context before delegating, so each call works without relying on an earlier entry point
        // having done it.
        CommonApplication.initialize(context);
        WatchIFReceptorInternal.showActivityList(context, watchID);
    }

    /** Shows Location Indicator Dialog */
    public void showLocationIndicatorDialog(final Context context) {
        _Log.d("showLocationIndicatorDialog");
        CommonApplication.initialize(context);
        WatchIFReceptorInternal.showLocationIndicatorDialog(context);
    }

    /** Shows the given Location Point
     * LocationPointData consists of a date string, latitude and longitude as double
     */
    public void showLocationPoint(final Context context,
                                  final WatchIFReceptor$LocationPointData locationPointData,
                                  final String watchID) {
        _Log.d("showLocationPoint");
        CommonApplication.initialize(context);
        // The internal call takes watchID before locationPointData, the reverse of this method's
        // own parameter order.
        WatchIFReceptorInternal.showLocationPoint(context, watchID, locationPointData);
    }

    /** Shows profile setting UI */
    public void showProfileSetting(final Context context, final String watchID) {
        _Log.d("showProfileSetting");
        CommonApplication.initialize(context);
        WatchIFReceptorInternal.showProfileSetting(context, watchID);
    }

    /** Shows display map setting UI */
    public void showDisplayMapSetting(final Context context, final String watchID) {
        _Log.d("showProfileSetting");
        CommonApplication.initialize(context);
        WatchIFReceptorInternal.showDisplayMapSetting(context, watchID);
    }

    /** Returns the current Unit Setting to send to the watch */
    public WatchIFReceptor$UnitSetting sendNowUnitSetting(final String watchID, final Context context) {
        _Log.d("sendNowUnitSetting");
        // The context is passed on without CommonApplication.initialize. The returned setting is
        // whatever the internal call returns.
        return WatchIFReceptorInternal.sendNowUnitSetting(watchID, context);
    }

    /** Reports whether the Unit Setting was sent to the watch */
    public void didSendUnitSettingToWatchWithSuccess(final boolean success,
                                                     final String watchID,
                                                     final Context context) {
        _Log.d("didSendUnitSettingToWatchWithSuccess");
        CommonApplication.initialize(context);
        WatchIFReceptorInternal.didSendUnitSettingToWatchWithSuccess(success, watchID, context);
    }

    /** Reports whether the Profile Setting was sent to the watch */
    public void didSendProfileSettingToWatchWithSuccess(final boolean success,
                                                        final String watchID,
                                                        final Context context) {
        _Log.d("didSendProfileSettingToWatchWithSuccess");
        CommonApplication.initialize(context);
        WatchIFReceptorInternal.didSendProfileSettingToWatchWithSuccess(
                success, watchID, context);
    }

    /** Shows walk through UI */
    public void showWalkThrough(final Context context, final String watchID,
                                final boolean isEnabledLocationIndicator,
                                final boolean isEnabledCurrentLocation) {
        _Log.d("showWalkThrough");
        CommonApplication.initialize(context);
        WatchIFReceptorInternal
                .showWalkThrough(context, watchID, isEnabledLocationIndicator, isEnabledCurrentLocation);
    }

    /** Shows UI for Unit setting */
    public void showUnitSetting(final Context context, final String watchID,
                                final boolean isEnabledLocationIndicator,
                                final boolean isEnabledCurrentLocation) {
        _Log.d("showUnitSetting");
        CommonApplication.initialize(context);
        WatchIFReceptorInternal
                .showUnitSetting(context, watchID, isEnabledLocationIndicator, isEnabledCurrentLocation);
    }

    /** Shows Step Tracker Today Detail */
    public void showStepTrackerTodayDetail(final Context context, final String watchID) {
        _Log.d("showStepTrackerTodayDetail");
        CommonApplication.initialize(context);
        WatchIFReceptorInternal.showStepTrackerTodayDetail(context, watchID);
    }

    /** Shows Step Tracker Calendar at the given date */
    public void showStepTrackerCalendarAtDate(final Context context,
                                              final String watchID,
                                              final String yyyyMMdd) {
        _Log.d("showStepTrackerCalendarAtDate");
        CommonApplication.initialize(context);
        // yyyyMMdd is passed through unchanged; this method does not check its format.
        WatchIFReceptorInternal.showStepTrackerCalendarAtDate(context, watchID, yyyyMMdd);
    }

    /** Looks up the Step Tracker log at the given date
     * The result is passed to the given observer */
    public void findStepTrackerLogAtDate(final Context context, final String watchID,
                                         final WatchIFReceptor$EXTMudMasterStepTrackerTopObserver stepTopObserver,
                                         final String yyyyMMdd
    ) {
        _Log.d("findStepTrackerLogAtDate");
        CommonApplication.initialize(context);
        // The context is used only for initialization and is not passed on. The result arrives
        // through stepTopObserver, not as a return value.
        WatchIFReceptorInternal.findStepTrackerLogAtDate(watchID, stepTopObserver, yyyyMMdd);
    }

    /** Returns the current mission log status for the watch */
    public boolean sendNowMissionLogStatus(final String watchID, final Context context) {
        _Log.d("sendNowMissionLogStatus");
        // There is no initialization step here. The boolean comes straight from the internal call.
        return WatchIFReceptorInternal.sendNowMissionLogStatus(watchID, context);
    }

    /** Receives altitude log array */
    public void appendAltitudeLog(final WatchIFReceptor$AltPointHeadData altPointHeadData, final String watchID, final Context context) {
        _Log.d("appendAltitudeLog");
        // The context is forwarded without CommonApplication.initialize.
        WatchIFReceptorInternal.appendAltitudeLog(altPointHeadData, watchID, context);
    }

    /** Receives hourly step log list and exercise log list */
    public void appendStepTrackerHourDataLog(final List stepQueueList, final List exeQueueList, final String watchID, final Context context) {
        _Log.d("appendStepTrackerHourDataLog");
        // Both lists are raw types, so nothing here checks their element types or whether they are
        // empty.
        WatchIFReceptorInternal.appendStepTrackerHourDataLog(stepQueueList, exeQueueList, watchID, context);
    }

    /** Receives updated status of mission log */
    public void updateMissionLogStatus(final WatchIFReceptor$MissionLogData missionLogData, final String watchID, final Context context) {
        _Log.d("updateMissionLogStatus");
        WatchIFReceptorInternal.updateMissionLogStatus(missionLogData, watchID, context);
    }

    /** Changes the global time sync difference */
    public void changeGlobalTimeSyncDiff(final String watchID, final double value) {
        // Both log lines carry the label sendAppDate. For example, watchID "A1" and value 2.5 give
        // the saved line "sendAppDate>A1/2.5".
        _Log.d("sendAppDate" + watchID + "/" + value);
        _Log.saveLog("sendAppDate>" + watchID + "/" + String.valueOf(value));
        WatchIFReceptorInternal.changeGlobalTimeSyncDiff(watchID, value);
    }

    /** Updates Registered Watch Count  */
    public void updateRegisterdWatchCount(final int count, final Context context) {
        _Log.d("updateRegisterdWatchCount");
        CommonApplication.initialize(context);
        // The count is forwarded without any check, so zero or a negative value reaches the
        // internal call as is.
        WatchIFReceptorInternal.updateRegisterdWatchCount(count, context);
    }

    /** Receives Watch Status Update */
    public void updateWatchStatus(final int statusCode, final String watchID, final Context context) {
        _Log.d("updateWatchStatus");
        CommonApplication.initialize(context);
        WatchIFReceptorInternal.updateWatchStatus(statusCode, watchID, context);
    }
}
