/*
 * A singleton entry point that hosts call to drive the Mud Master feature set. It forwards each
 * call to the static methods of WatchIFReceptorInternal, and most UI and status calls run
 * CommonApplication.initialize(context) first. Nested value classes carry watch data in both
 * directions: altitude logs, step and exercise logs, location points, profile and unit settings.
 * The nested observer interfaces are what the host implements so the library can call back.
 * setupLibrary receives those observers as one group, initService takes the watch-count observer,
 * and findStepTrackerLogAtDate delivers its result through a step-tracker observer.
 */
package com.dradania.gshockplus2.ext.mudmaster.xamarin;

import android.content.Context;

import com.dradania.gshockplus2.ext.common.util.CommonApplication;
import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.mudmaster.presentation.service.LocationCollectionPresenter;
import com.dradania.gshockplus2.ext.mudmaster.util.MudMasterApplication;
import com.dradania.gshockplus2.ext.mudmaster.util.WatchIFReceptorInternal;

import java.util.ArrayList;
import java.util.List;

/**
 * "unchecked" covers the raw List parameters of appendStepTrackerHourDataLog and
 * EXTMudMasterStepTrackerTopObserver. Giving them generic types changes public signatures that
 * implementers and callers compile against.
 */
@SuppressWarnings({"unchecked", "unused"})
public class WatchIFReceptor {

    // Action names for result notifications. Each value is exactly the constant's own name, so a
    // string written elsewhere must match this text character for character.
    public static final String MDW_WATCH_STATUS_RESULT_ACTION =
            "MDW_WATCH_STATUS_RESULT_ACTION";
    public static final String MDW_WATCH_CHANGE_STATUS_RESULT_ACTION =
            "MDW_WATCH_CHANGE_STATUS_RESULT_ACTION";
    public static final String MDW_PROFILE_DATA_RESULT_ACTION = "MDW_PROFILE_DATA_RESULT_ACTION";
    public static final String MDW_UNIT_DATA_RESULT_ACTION = "MDW_UNIT_DATA_RESULT_ACTION";
    public static final String MDW_LOG_DATA_RESULT_ACTION = "MDW_LOG_DATA_RESULT_ACTION";
    public static final String MDW_LOCATION_POINT_CLEAR_RESULT_ACTION =
            "MDW_LOCATION_POINT_CLEAR_RESULT_ACTION";
    // The value is the constant's own name, so code that compares a watch ID against it must use
    // this exact text.
    public static final String DEMO_DEVICE_ID = "DEMO_DEVICE_ID";

    // Created lazily by getInstance and never reset or replaced, so every caller shares the same
    // receptor for the life of the process.
    private static WatchIFReceptor self;
    // A public, mutable static that nothing in this class assigns. Any reader sees null until some
    // other code stores an application here.
    public static MudMasterApplication mudmasterApplication;

    // synchronized makes the null check and the assignment one step. Without it, two threads
    // calling at the same time could each see null and build separate receptors.
    public static synchronized WatchIFReceptor getInstance() {
        if (self == null) {
            self = new WatchIFReceptor();
        }
        return self;
    }

    /** Sets up the Mud Master library with the given observers */
    public void setupLibrary(final Context context, final EXTMudMasterObserverGroup observerGroup) {
        // This method does not call CommonApplication.initialize, unlike the show methods. Only
        // the context and observer group reach the internal setup.
        _Log.d("setupLibrary");
        WatchIFReceptorInternal.setupLibrary(context, observerGroup);
    }

    /** Initializes the location collection service
     * returns MDWLocalManager holding its presenter */
    public MDWLocalManager initService(final Context context, final EXTMudMasterWatchCountObserver countObserver) {
        _Log.d("initService");
        // A fresh wrapper is built on every call, so two calls give two managers, each holding
        // whatever presenter the internal call returned that time.
        MDWLocalManager mdwLocalManager = new MDWLocalManager();
        // The field is package-private and written directly; outside this package the presenter
        // can only be read through getPresenter or replaced through setPresenter.
        mdwLocalManager.presenter = WatchIFReceptorInternal.initService(context, countObserver);
        return mdwLocalManager;
    }

    /** Shows Mud Master activity list UI */
    public void showActivityList(final Context context, final String watchID) {
        _Log.d("showActivityList");
        // The common application state is initialized before delegating, so the internal UI code
        // runs after that setup even when this is the first call the host makes.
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
                                  final LocationPointData locationPointData,
                                  final String watchID, final String pageTitle) {
        _Log.d("showLocationPoint");
        CommonApplication.initialize(context);
        // The internal method takes the watch ID before the location data, the reverse of this
        // method's own parameter order. Keep the two in step when changing either signature.
        WatchIFReceptorInternal.showLocationPoint(context, watchID, locationPointData, pageTitle);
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
    public UnitSetting sendNowUnitSetting(final String watchID, final Context context) {
        _Log.d("sendNowUnitSetting");
        // The setting comes straight from the internal call and is returned unchanged. No
        // CommonApplication.initialize runs on this path, and the internal call takes the watch ID
        // before the context.
        return WatchIFReceptorInternal.sendNowUnitSetting(watchID, context);
    }

    /** Reports whether the Unit Setting was sent to the watch */
    public void didSendUnitSettingToWatchWithSuccess(final boolean success,
                                                     final String watchID,
                                                     final Context context) {
        _Log.d("didSendUnitSettingToWatchWithSuccess");
        // The success flag is passed through as given, so the internal code decides what a failed
        // send means for the stored unit setting.
        CommonApplication.initialize(context);
        WatchIFReceptorInternal.didSendUnitSettingToWatchWithSuccess(success, watchID, context);
    }

    /** Reports whether the Profile Setting was sent to the watch */
    public void didSendProfileSettingToWatchWithSuccess(final boolean success,
                                                        final String watchID,
                                                        final Context context) {
        _Log.d("didSendProfileSettingToWatchWithSuccess");
        // Same order as the unit-setting report: initialize first, then hand over the success
        // flag, the watch ID and the context unchanged.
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
        // Both flags reach the internal walk-through unchanged; this method itself never reads
        // them.
        WatchIFReceptorInternal
                .showWalkThrough(context, watchID, isEnabledLocationIndicator, isEnabledCurrentLocation);
    }

    /** Shows UI for Unit setting */
    public void showUnitSetting(final Context context, final String watchID,
                                final boolean isEnabledLocationIndicator,
                                final boolean isEnabledCurrentLocation) {
        _Log.d("showUnitSetting");
        CommonApplication.initialize(context);
        // Forwards the same two flags as showWalkThrough, in the same order, after initializing
        // the common application.
        WatchIFReceptorInternal
                .showUnitSetting(context, watchID, isEnabledLocationIndicator, isEnabledCurrentLocation);
    }

    /** Shows Step Tracker Today Detail */
    public void showStepTrackerTodayDetail(final Context context, final String watchID, final String modelName) {
        _Log.d("showStepTrackerTodayDetail");
        CommonApplication.initialize(context);
        WatchIFReceptorInternal.showStepTrackerTodayDetail(context, watchID, modelName);
    }

    /** Shows Step Tracker Calendar at the given date */
    public void showStepTrackerCalendarAtDate(final Context context,
                                              final String watchID,
                                              final String yyyyMMdd, final String modelName) {
        _Log.d("showStepTrackerCalendarAtDate");
        CommonApplication.initialize(context);
        // The date string and model name are forwarded as given; this method does not check their
        // format.
        WatchIFReceptorInternal.showStepTrackerCalendarAtDate(context, watchID, yyyyMMdd, modelName);
    }

    /** Looks up the Step Tracker log at the given date
     * The result is passed to the given observer */
    public void findStepTrackerLogAtDate(final Context context, final String watchID,
                                         final EXTMudMasterStepTrackerTopObserver stepTopObserver,
                                         final String yyyyMMdd
    ) {
        _Log.d("findStepTrackerLogAtDate");
        CommonApplication.initialize(context);
        // The context is used only for initialization; the lookup itself gets only the watch ID,
        // observer and date. The answer reaches the caller through didFindStepTrackerLog, not a
        // return value.
        WatchIFReceptorInternal.findStepTrackerLogAtDate(watchID, stepTopObserver, yyyyMMdd);
    }

    /** Returns the current mission log status for the watch */
    public boolean sendNowMissionLogStatus(final String watchID, final Context context) {
        _Log.d("sendNowMissionLogStatus");
        // The boolean comes straight from the internal call. Unlike the show methods, no
        // initialization runs first.
        return WatchIFReceptorInternal.sendNowMissionLogStatus(watchID, context);
    }

    /** Receives altitude log array */
    public void appendAltitudeLog(final AltPointHeadData altPointHeadData, final String watchID, final Context context) {
        _Log.d("appendAltitudeLog");
        // The head data object is handed over as is, with its hour list and point memory list. The
        // caller should not change it after this call.
        WatchIFReceptorInternal.appendAltitudeLog(altPointHeadData, watchID, context);
    }

    /** Receives hourly step log list and exercise log list */
    public void appendStepTrackerHourDataLog(final List stepQueueList, final List exeQueueList, final String watchID, final Context context) {
        _Log.d("appendStepTrackerHourDataLog");
        // Both raw lists are passed through untouched, and their element types are not checked
        // here.
        WatchIFReceptorInternal.appendStepTrackerHourDataLog(stepQueueList, exeQueueList, watchID, context);
    }

    /** Receives updated status of mission log */
    public void updateMissionLogStatus(final MissionLogData missionLogData, final String watchID, final Context context) {
        _Log.d("updateMissionLogStatus");
        WatchIFReceptorInternal.updateMissionLogStatus(missionLogData, watchID, context);
    }

    /** Changes the global time sync difference */
    public void changeGlobalTimeSyncDiff(final String watchID, final double value) {
        // Two lines are logged with different formats. For watch ID W1 and value 1.5, the debug
        // log gets "sendAppDateW1/1.5", with no separator after the prefix, and the saved log gets
        // "sendAppDate>W1/1.5".
        _Log.d("sendAppDate" + watchID + "/" + value);
        _Log.saveLog("sendAppDate>" + watchID + "/" + String.valueOf(value));
        WatchIFReceptorInternal.changeGlobalTimeSyncDiff(watchID, value);
    }

    /** Updates Registered Watch Count  */
    public void updateRegisterdWatchCount(final int count, final Context context) {
        _Log.d("updateRegisterdWatchCount");
        // The count is passed through unchecked, so zero or negative values reach the internal
        // code as given.
        CommonApplication.initialize(context);
        WatchIFReceptorInternal.updateRegisterdWatchCount(count, context);
    }

    /** Receives Watch Status Update */
    public void updateWatchStatus(final int statusCode, final String watchID, final Context context) {
        _Log.d("updateWatchStatus");
        CommonApplication.initialize(context);
        // The status code is forwarded without checking; its meaning is decided by the internal
        // updateWatchStatus.
        WatchIFReceptorInternal.updateWatchStatus(statusCode, watchID, context);
    }

    // Altitude log data from the watch: a start date string, a count, per-hour altitude entries
    // and point memories. The fields are public, so the accessors and direct field access read and
    // write the same values.
    public static class AltPointHeadData {
       public ArrayList<AltitudeHourLog> altitudeHourList;
       public long count;
       public ArrayList<PointMemory> pointMemoryList;
       public String startDate;

       /**
        * equals calls canEqual on the other object, so a subclass that overrides canEqual can
        * refuse equality and keep equals symmetric.
        */
       public boolean canEqual(Object o) {
          return o instanceof AltPointHeadData;
       }

       public boolean equals(Object o) {
          if(o == this) {
             return true;
          } else if(!(o instanceof AltPointHeadData)) {
             return false;
          } else {
             AltPointHeadData other = (AltPointHeadData)o;
             // Fields are compared in this order: startDate, count, altitudeHourList,
             // pointMemoryList. A null field matches only a null field. The lists use
             // ArrayList.equals, which compares element by element through AltitudeHourLog.equals
             // and PointMemory.equals, so order matters.
             return !other.canEqual(this)?false:(this.getStartDate() == null?other.getStartDate() != null:!this.getStartDate().equals(other.getStartDate()))?false:(this.getCount() != other.getCount()?false:(this.getAltitudeHourList() == null?other.getAltitudeHourList() != null:!this.getAltitudeHourList().equals(other.getAltitudeHourList()))?false:(this.getPointMemoryList() == null?other.getPointMemoryList() == null:this.getPointMemoryList().equals(other.getPointMemoryList())));
          }
       }

       public ArrayList<AltitudeHourLog> getAltitudeHourList() {
          return this.altitudeHourList;
       }

       public long getCount() {
          return this.count;
       }

       public ArrayList<PointMemory> getPointMemoryList() {
          return this.pointMemoryList;
       }

       public String getStartDate() {
          return this.startDate;
       }

       /**
        * The hash mixes the same four fields that equals compares, so equal objects always produce
        * equal hashes.
        */
       public int hashCode() {
          int result;
          if(this.getStartDate() == null) {
             result = 0;
          } else {
             result = this.getStartDate().hashCode();
          }

          // Adding 59 before multiplying gives the same result as starting from 1 and computing 1
          // * 59 + startDate hash, followed by the next multiply by 59.
          result = (result + 59) * 59;
          long count = this.getCount();
          // Folds the 64-bit count into 32 bits by XOR-ing its high half into its low half. A
          // count of -1 folds to 0.
          result = result + (int)(count ^ count >>> 32);
          int altitudeHash;
          if(this.getAltitudeHourList() == null) {
             altitudeHash = 0;
          } else {
             altitudeHash = this.getAltitudeHourList().hashCode();
          }

          result = result * 59 + altitudeHash;
          int pointMemoryHash = 0;
          if(this.getPointMemoryList() != null) {
             pointMemoryHash = this.getPointMemoryList().hashCode();
          }

          // The point-memory hash is added last with one more multiply by 59. A null list counts
          // as 0, just as a null startDate did.
          return result * 59 + pointMemoryHash;
       }

       public void setAltitudeHourList(ArrayList<AltitudeHourLog> altitudeHourList) {
          this.altitudeHourList = altitudeHourList;
       }

       public void setCount(long count) {
          this.count = count;
       }

       public void setPointMemoryList(ArrayList<PointMemory> pointMemoryList) {
          this.pointMemoryList = pointMemoryList;
       }

       public void setStartDate(String startDate) {
          this.startDate = startDate;
       }

       public String toString() {
          return "WatchIFReceptor.AltPointHeadData(startDate=" + this.getStartDate() + ", count=" + this.getCount() + ", altitudeHourList=" + this.getAltitudeHourList() + ", pointMemoryList=" + this.getPointMemoryList() + ")";
       }
    }

    // A single altitude value for one hour. Equality and hashing depend on alt alone.
    public static class AltitudeHourLog {
       public long alt;

       public boolean canEqual(Object o) {
          return o instanceof AltitudeHourLog;
       }

       public boolean equals(Object o) {
          if(o == this) {
             return true;
          } else if(!(o instanceof AltitudeHourLog)) {
             return false;
          } else {
             AltitudeHourLog other = (AltitudeHourLog)o;
             return !other.canEqual(this)?false:this.getAlt() == other.getAlt();
          }
       }

       public long getAlt() {
          return this.alt;
       }

       public int hashCode() {
          long alt = this.getAlt();
          // The folded long plus 59. For alt 5 the hash is 5 + 59 = 64; for alt -1 the fold gives
          // 0, so the hash is 59.
          return (int)(alt ^ alt >>> 32) + 59;
       }

       public void setAlt(long alt) {
          this.alt = alt;
       }

       public String toString() {
          return "WatchIFReceptor.AltitudeHourLog(alt=" + this.getAlt() + ")";
       }
    }

    // Callback that carries the watch ID whose location point should be cleared.
    public interface EXTMudMasterClearLocationPointObserver {
       void shouldClearLocationPoint(String watchID);
    }

    // Callback that carries the watch ID and whether the location indicator is enabled.
    public interface EXTMudMasterLocationIndicatorGuideObserver {
       void shouldShowLocationIndicatorGuide(String watchID, boolean isEnabledLocationIndicator);
    }

    // The bundle the host passes to setupLibrary. Each getter hands back one of the seven observer
    // types below, and the library reaches them through this group.
    public interface EXTMudMasterObserverGroup {
       EXTMudMasterClearLocationPointObserver getClearLocationPointObserver();

       EXTMudMasterLocationIndicatorGuideObserver getLocationIndicatorGuideObserver();

       EXTMudMasterProfileSettingObserver getProfileSettingObserver();

       EXTMudMasterUnitSettingObserver getUnitSettingObserver();

       EXTMudMasterUpdateWatchStatusObserver getUpdateWatchStatusObserver();

       EXTMudMasterWatchConnectionObserver getWatchConnectionObserver();

       EXTMudMasterWatchIFObserver getWatchIFObserver();
    }

    // Callback that hands the host a profile setting and the watch ID to send it to.
    public interface EXTMudMasterProfileSettingObserver {
       void shouldSendProfileSettingToWatch(ProfileSetting profileSetting, String watchID);
    }

    // Receives the outcome of findStepTrackerLogAtDate: the day's data, a raw week list, the watch
    // ID and a long flag that is passed through without interpretation here.
    public interface EXTMudMasterStepTrackerTopObserver {
       void didFindStepTrackerLog(StepTrackerDailyData stepTrackerDailyData, List weekDataList, String watchID, long acquisitionFlag);
    }

    // Callback that hands the host a unit setting and the watch ID to send it to.
    public interface EXTMudMasterUnitSettingObserver {
       void shouldSendUnitSettingToWatch(UnitSetting unitSetting, String watchID);
    }

    // Callback naming the watch whose status the host should refresh in the library.
    public interface EXTMudMasterUpdateWatchStatusObserver {
       void shouldUpdateWatchStatusInLibrary(String watchID);
    }

    // Callback with no arguments, asking the host to keep its connection to the watch.
    public interface EXTMudMasterWatchConnectionObserver {
       void shouldKeepConnectionToWatch();
    }

    // This is the observer type initService receives and forwards to the internal service setup.
    public interface EXTMudMasterWatchCountObserver {
       void shouldUpdateRegisteredWatchCountInLibrary();
    }

    // Callback that gives the host a screen name to report to analytics.
    public interface EXTMudMasterWatchIFObserver {
       void shouldSendAnalyticsWithScreenName(String screenName);
    }

    // Daily step and exercise totals. Equality and hashing use both fields.
    public static class ExerciseDailyLog {
       public long exerciseDaily;
       public long stepDaily;

       public boolean canEqual(Object o) {
          return o instanceof ExerciseDailyLog;
       }

       public boolean equals(Object o) {
          if(o == this) {
             return true;
          } else if(!(o instanceof ExerciseDailyLog)) {
             return false;
          } else {
             ExerciseDailyLog other = (ExerciseDailyLog)o;
             // stepDaily is compared first; exerciseDaily is compared only when the step totals
             // match.
             return !other.canEqual(this)?false:(this.getStepDaily() != other.getStepDaily()?false:this.getExerciseDaily() == other.getExerciseDaily());
          }
       }

       public long getExerciseDaily() {
          return this.exerciseDaily;
       }

       public long getStepDaily() {
          return this.stepDaily;
       }

       public int hashCode() {
          long value = this.getStepDaily();
          int stepHash = (int)(value ^ value >>> 32);
          value = this.getExerciseDaily();
          // value >>> 32 ^ value is the same fold as value ^ value >>> 32 because XOR is
          // commutative. For step 0 and exercise 0 the hash is (0 + 59) * 59 + 0 = 3481.
          return (stepHash + 59) * 59 + (int)(value >>> 32 ^ value);
       }

       public void setExerciseDaily(long exerciseDaily) {
          this.exerciseDaily = exerciseDaily;
       }

       public void setStepDaily(long stepDaily) {
          this.stepDaily = stepDaily;
       }

       public String toString() {
          return "WatchIFReceptor.ExerciseDailyLog(stepDaily=" + this.getStepDaily() + ", exerciseDaily=" + this.getExerciseDaily() + ")";
       }
    }

    // Hourly step and exercise counts, with the same equality and hashing shape as
    // ExerciseDailyLog.
    public static class ExerciseHourLog {
       public long exercise;
       public long step;

       public boolean canEqual(Object o) {
          return o instanceof ExerciseHourLog;
       }

       public boolean equals(Object o) {
          if(o == this) {
             return true;
          } else if(!(o instanceof ExerciseHourLog)) {
             return false;
          } else {
             ExerciseHourLog other = (ExerciseHourLog)o;
             // step is compared before exercise; both must match for equality.
             return !other.canEqual(this)?false:(this.getStep() != other.getStep()?false:this.getExercise() == other.getExercise());
          }
       }

       public long getExercise() {
          return this.exercise;
       }

       public long getStep() {
          return this.step;
       }

       public int hashCode() {
          long value = this.getStep();
          int stepHash = (int)(value ^ value >>> 32);
          value = this.getExercise();
          // For step 1 and exercise 2, the hash is (1 + 59) * 59 + 2 = 3542.
          return (stepHash + 59) * 59 + (int)(value >>> 32 ^ value);
       }

       public void setExercise(long exercise) {
          this.exercise = exercise;
       }

       public void setStep(long step) {
          this.step = step;
       }

       public String toString() {
          return "WatchIFReceptor.ExerciseHourLog(step=" + this.getStep() + ", exercise=" + this.getExercise() + ")";
       }
    }

    // A location point: a date string plus latitude and longitude as doubles, the form
    // showLocationPoint passes on.
    public static class LocationPointData {
       public String date;
       public double latitude;
       public double longitude;

       public boolean canEqual(Object o) {
          return o instanceof LocationPointData;
       }

       public boolean equals(Object o) {
          if(o == this) {
             return true;
          } else if(!(o instanceof LocationPointData)) {
             return false;
          } else {
             LocationPointData other = (LocationPointData)o;
             // Coordinates are compared with Double.compare, not ==. A NaN equals another NaN,
             // while 0.0 and -0.0 are unequal, which matches the bit-based hash below.
             return !other.canEqual(this)?false:(this.getDate() == null?other.getDate() != null:!this.getDate().equals(other.getDate()))?false:(Double.compare(this.getLatitude(), other.getLatitude()) != 0?false:Double.compare(this.getLongitude(), other.getLongitude()) == 0);
          }
       }

       public String getDate() {
          return this.date;
       }

       public double getLatitude() {
          return this.latitude;
       }

       public double getLongitude() {
          return this.longitude;
       }

       public int hashCode() {
          int result;
          if(this.getDate() == null) {
             result = 0;
          } else {
             result = this.getDate().hashCode();
          }

          result += 59;
          // doubleToLongBits turns each coordinate into its 64-bit pattern, then folds that into
          // 32 bits. Any points that are equal under Double.compare therefore get the same hash.
          long bits = Double.doubleToLongBits(this.getLatitude());
          int latitudeHash = (int)(bits ^ bits >>> 32);
          bits = Double.doubleToLongBits(this.getLongitude());
          return (result * 59 + latitudeHash) * 59 + (int)(bits >>> 32 ^ bits);
       }

       public void setDate(String date) {
          this.date = date;
       }

       public void setLatitude(double latitude) {
          this.latitude = latitude;
       }

       public void setLongitude(double longitude) {
          this.longitude = longitude;
       }

       public String toString() {
          return "WatchIFReceptor.LocationPointData(date=" + this.getDate() + ", latitude=" + this.getLatitude() + ", longitude=" + this.getLongitude() + ")";
       }
    }

    // Returned by initService to hold the presenter produced by the internal service setup.
    // Equality and hashing defer entirely to the presenter.
    public static class MDWLocalManager {
       LocationCollectionPresenter presenter;

       public boolean canEqual(Object o) {
          return o instanceof MDWLocalManager;
       }

       public boolean equals(Object o) {
          if(o == this) {
             return true;
          } else if(!(o instanceof MDWLocalManager)) {
             return false;
          } else {
             MDWLocalManager other = (MDWLocalManager)o;
             // A null presenter equals only another null presenter; otherwise the presenter's own
             // equals decides.
             return !other.canEqual(this)?false:!(this.getPresenter() == null?other.getPresenter() != null:!this.getPresenter().equals(other.getPresenter()));
          }
       }

       public LocationCollectionPresenter getPresenter() {
          return this.presenter;
       }

       public int hashCode() {
          int presenterHash = 0;
          if(this.getPresenter() != null) {
             presenterHash = this.getPresenter().hashCode();
          }

          // 59 + the presenter's hash, or just 59 when there is no presenter.
          return 59 + presenterHash;
       }

       public void setPresenter(LocationCollectionPresenter presenter) {
          this.presenter = presenter;
       }

       public String toString() {
          return "WatchIFReceptor.MDWLocalManager(presenter=" + this.getPresenter() + ")";
       }
    }

    // A mission log date string and an int status, delivered to the library through
    // updateMissionLogStatus.
    public static class MissionLogData {
       public String date;
       public int status;

       public boolean canEqual(Object o) {
          return o instanceof MissionLogData;
       }

       public boolean equals(Object o) {
          if(o == this) {
             return true;
          } else if(!(o instanceof MissionLogData)) {
             return false;
          } else {
             MissionLogData other = (MissionLogData)o;
             // status is compared first, then date, with two null dates counting as equal.
             return !other.canEqual(this)?false:(this.getStatus() != other.getStatus()?false:!(this.getDate() == null?other.getDate() != null:!this.getDate().equals(other.getDate())));
          }
       }

       public String getDate() {
          return this.date;
       }

       public int getStatus() {
          return this.status;
       }

       public int hashCode() {
          int dateHash = 0;
          // The status enters the hash before the date; a null date adds 0, so status 1 with no
          // date hashes to (59 + 1) * 59 = 3540.
          int result = 59 + this.getStatus();
          if(this.getDate() != null) {
             dateHash = this.getDate().hashCode();
          }

          return result * 59 + dateHash;
       }

       public void setDate(String date) {
          this.date = date;
       }

       public void setStatus(int status) {
          this.status = status;
       }

       public String toString() {
          return "WatchIFReceptor.MissionLogData(status=" + this.getStatus() + ", date=" + this.getDate() + ")";
       }
    }

    // Each constant carries an explicit id from 0 to 3. Because getId reads this field and not
    // ordinal(), reordering the constants would not change their ids.
    public enum MissionLogStatus {
       NOFUNCTION(0),
       START(1),
       CONTINUE(2),
       STOP(3);
       private final int id;

       private MissionLogStatus(int id) {
          this.id = id;
       }

       public int getId() {
          return this.id;
       }
    }

    // A point memory record: a date string, an altitude and three long values for dst, dstDiff and
    // tzone. All five fields take part in equality and hashing.
    public static class PointMemory {
       public long dst;
       public long dstDiff;
       public String memoDate;
       public long memoAlt;
       public long tzone;

       public boolean canEqual(Object o) {
          return o instanceof PointMemory;
       }

       public boolean equals(Object o) {
          if(o == this) {
             return true;
          } else if(!(o instanceof PointMemory)) {
             return false;
          } else {
             PointMemory other = (PointMemory)o;
             // Fields are compared in this order: memoDate, memoAlt, dst, dstDiff, tzone. Two null
             // dates count as equal.
             return !other.canEqual(this)?false:(this.getMemoDate() == null?other.getMemoDate() != null:!this.getMemoDate().equals(other.getMemoDate()))?false:(this.getMemoAlt() != other.getMemoAlt()?false:(this.getDst() != other.getDst()?false:(this.getDstDiff() != other.getDstDiff()?false:this.getTzone() == other.getTzone())));
          }
       }

       public long getDst() {
          return this.dst;
       }

       public long getDstDiff() {
          return this.dstDiff;
       }

       public long getMemoAlt() {
          return this.memoAlt;
       }

       public String getMemoDate() {
          return this.memoDate;
       }

       public long getTzone() {
          return this.tzone;
       }

       /**
        * Mixes the five fields in the same order equals compares them, multiplying by 59 before
        * each new term. A null date contributes 0.
        */
       public int hashCode() {
          int result;
          if(this.getMemoDate() == null) {
             result = 0;
          } else {
             result = this.getMemoDate().hashCode();
          }

          result += 59;
          long value = this.getMemoAlt();
          result = result * 59 + (int)(value ^ value >>> 32);
          value = this.getDst();
          result = result * 59 + (int)(value ^ value >>> 32);
          value = this.getDstDiff();
          result = result * 59 + (int)(value ^ value >>> 32);
          value = this.getTzone();
          return result * 59 + (int)(value >>> 32 ^ value);
       }

       public void setDst(long dst) {
          this.dst = dst;
       }

       public void setDstDiff(long dstDiff) {
          this.dstDiff = dstDiff;
       }

       public void setMemoAlt(long memoAlt) {
          this.memoAlt = memoAlt;
       }

       public void setMemoDate(String memoDate) {
          this.memoDate = memoDate;
       }

       public void setTzone(long tzone) {
          this.tzone = tzone;
       }

       public String toString() {
          return "WatchIFReceptor.PointMemory(memoDate=" + this.getMemoDate() + ", memoAlt=" + this.getMemoAlt() + ", dst=" + this.getDst() + ", dstDiff=" + this.getDstDiff() + ", tzone=" + this.getTzone() + ")";
       }
    }

    // Profile values for height, weight and goal step, as handed to
    // shouldSendProfileSettingToWatch.
    public static class ProfileSetting {
       public long goalStep;
       public long height;
       public long weight;

       public boolean canEqual(Object o) {
          return o instanceof ProfileSetting;
       }

       public boolean equals(Object o) {
          if(o == this) {
             return true;
          } else if(!(o instanceof ProfileSetting)) {
             return false;
          } else {
             ProfileSetting other = (ProfileSetting)o;
             // The order is height, then weight, then goalStep; a mismatch on any one makes the
             // objects unequal.
             return !other.canEqual(this)?false:(this.getHeight() != other.getHeight()?false:(this.getWeight() != other.getWeight()?false:this.getGoalStep() == other.getGoalStep()));
          }
       }

       public long getGoalStep() {
          return this.goalStep;
       }

       public long getHeight() {
          return this.height;
       }

       public long getWeight() {
          return this.weight;
       }

       public int hashCode() {
          long value = this.getHeight();
          int heightHash = (int)(value ^ value >>> 32);
          value = this.getWeight();
          int weightHash = (int)(value ^ value >>> 32);
          value = this.getGoalStep();
          // For height 1, weight 2 and goal 3: ((1 + 59) * 59 + 2) * 59 + 3 = 208985.
          return ((heightHash + 59) * 59 + weightHash) * 59 + (int)(value >>> 32 ^ value);
       }

       public void setGoalStep(long goalStep) {
          this.goalStep = goalStep;
       }

       public void setHeight(long height) {
          this.height = height;
       }

       public void setWeight(long weight) {
          this.weight = weight;
       }

       public String toString() {
          return "WatchIFReceptor.ProfileSetting(height=" + this.getHeight() + ", weight=" + this.getWeight() + ", goalStep=" + this.getGoalStep() + ")";
       }
    }

    // One day of step tracker data: a date string, a step count and a float calorie value.
    public static class StepTrackerDailyData {
       public float calorie;
       public String date;
       public int stepCount;

       public boolean canEqual(Object o) {
          return o instanceof StepTrackerDailyData;
       }

       public boolean equals(Object o) {
          if(o == this) {
             return true;
          } else if(!(o instanceof StepTrackerDailyData)) {
             return false;
          } else {
             StepTrackerDailyData other = (StepTrackerDailyData)o;
             // Calories use Float.compare, so NaN equals NaN and 0.0f differs from -0.0f, matching
             // floatToIntBits in hashCode.
             return !other.canEqual(this)?false:(this.getDate() == null?other.getDate() != null:!this.getDate().equals(other.getDate()))?false:(this.getStepCount() != other.getStepCount()?false:Float.compare(this.getCalorie(), other.getCalorie()) == 0);
          }
       }

       public float getCalorie() {
          return this.calorie;
       }

       public String getDate() {
          return this.date;
       }

       public int getStepCount() {
          return this.stepCount;
       }

       public int hashCode() {
          int dateHash;
          if(this.getDate() == null) {
             dateHash = 0;
          } else {
             dateHash = this.getDate().hashCode();
          }

          // stepCount is added as an int with no folding. Calories enter as their raw float bit
          // pattern, so equal floats always give equal hashes.
          return (((dateHash + 59) * 59 + this.getStepCount()) * 59 + Float.floatToIntBits(this.getCalorie()));
       }

       public void setCalorie(float calorie) {
          this.calorie = calorie;
       }

       public void setDate(String date) {
          this.date = date;
       }

       public void setStepCount(int stepCount) {
          this.stepCount = stepCount;
       }

       public String toString() {
          return "WatchIFReceptor.StepTrackerDailyData(date=" + this.getDate() + ", stepCount=" + this.getStepCount() + ", calorie=" + this.getCalorie() + ")";
       }
    }

    // Like StepTrackerDailyData, with an extra enable flag that equality and hashing also take
    // into account.
    public static class StepTrackerWeekData {
       public float calorie;
       public String date;
       public boolean enable;
       public int stepCount;

       public boolean canEqual(Object o) {
          return o instanceof StepTrackerWeekData;
       }

       public boolean equals(Object o) {
          if(o == this) {
             return true;
          } else if(!(o instanceof StepTrackerWeekData)) {
             return false;
          } else {
             StepTrackerWeekData other = (StepTrackerWeekData)o;
             // Compared in this order: date, stepCount, calorie (by Float.compare), enable.
             return !other.canEqual(this)?false:(this.getDate() == null?other.getDate() != null:!this.getDate().equals(other.getDate()))?false:(this.getStepCount() != other.getStepCount()?false:(Float.compare(this.getCalorie(), other.getCalorie()) != 0?false:this.isEnable() == other.isEnable()));
          }
       }

       public float getCalorie() {
          return this.calorie;
       }

       public String getDate() {
          return this.date;
       }

       public int getStepCount() {
          return this.stepCount;
       }

       public int hashCode() {
          // The boolean adds 79 when true and 97 when false, so two records that differ only in
          // enable get different hashes.
          int enableHash = 79;
          int result;
          if(this.getDate() == null) {
             result = 0;
          } else {
             result = this.getDate().hashCode();
          }

          // Date, step count and calorie are mixed exactly as in StepTrackerDailyData, then
          // multiplied by 59 once more before the enable term is added.
          result = (((result + 59) * 59 + this.getStepCount()) * 59 + Float.floatToIntBits(this.getCalorie())) * 59;
          if(!this.isEnable()) {
             enableHash = 97;
          }

          return result + enableHash;
       }

       public boolean isEnable() {
          return this.enable;
       }

       public void setCalorie(float calorie) {
          this.calorie = calorie;
       }

       public void setDate(String date) {
          this.date = date;
       }

       public void setEnable(boolean enable) {
          this.enable = enable;
       }

       public void setStepCount(int stepCount) {
          this.stepCount = stepCount;
       }

       public String toString() {
          return "WatchIFReceptor.StepTrackerWeekData(date=" + this.getDate() + ", stepCount=" + this.getStepCount() + ", calorie=" + this.getCalorie() + ", enable=" + this.isEnable() + ")";
       }
    }

    // Unit choices for distance, barometer and temperature as long values. This is the type
    // sendNowUnitSetting returns and shouldSendUnitSettingToWatch receives.
    public static class UnitSetting {
       public long barometer;
       public long distance;
       public long temperature;

       public boolean canEqual(Object o) {
          return o instanceof UnitSetting;
       }

       public boolean equals(Object o) {
          if(o == this) {
             return true;
          } else if(!(o instanceof UnitSetting)) {
             return false;
          } else {
             UnitSetting other = (UnitSetting)o;
             // distance is compared first, then barometer, then temperature.
             return !other.canEqual(this)?false:(this.getDistance() != other.getDistance()?false:(this.getBarometer() != other.getBarometer()?false:this.getTemperature() == other.getTemperature()));
          }
       }

       public long getBarometer() {
          return this.barometer;
       }

       public long getDistance() {
          return this.distance;
       }

       public long getTemperature() {
          return this.temperature;
       }

       public int hashCode() {
          long value = this.getDistance();
          int distanceHash = (int)(value ^ value >>> 32);
          value = this.getBarometer();
          int barometerHash = (int)(value ^ value >>> 32);
          value = this.getTemperature();
          // For three zero fields the hash is ((0 + 59) * 59 + 0) * 59 + 0 = 205379.
          return ((distanceHash + 59) * 59 + barometerHash) * 59 + (int)(value >>> 32 ^ value);
       }

       public void setBarometer(long barometer) {
          this.barometer = barometer;
       }

       public void setDistance(long distance) {
          this.distance = distance;
       }

       public void setTemperature(long temperature) {
          this.temperature = temperature;
       }

       public String toString() {
          return "WatchIFReceptor.UnitSetting(distance=" + this.getDistance() + ", barometer=" + this.getBarometer() + ", temperature=" + this.getTemperature() + ")";
       }
    }

    // Declares no members, so any class can implement it without adding methods.
    public interface WatchIF {
    }
}
