/*
 * Acts as the single entry point through which a host app drives this module. Each public static
 * method makes sure the library is set up, usually records the given device id, and forwards the
 * call to a presenter or to MudMasterApplication. One instance is kept in the static field self
 * and owns a WatchIFReceptorPresenter. Most entry points synchronize on the class, so setup and
 * delegation run one call at a time. Setup goes through MudMasterApplication.setupLibrary and is
 * repeated whenever self is missing or that application reports it is not initialized.
 * StepTrackerHomeData is a nested holder for a daily record, a weekly list, a last-update string
 * and a goal step count.
 */
package com.dradania.gshockplus2.ext.mudmaster.util;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.fish.data.datasource.FishDeviceDataSource;
import com.dradania.gshockplus2.ext.mudmaster.data.datasource.MDWDeviceDataSource;
import com.dradania.gshockplus2.ext.mudmaster.domain.model.MDWLocationPointData;
import com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.xamarin.WatchIFReceptorPresenter;
import com.dradania.gshockplus2.ext.mudmaster.presentation.service.LocationCollectionPresenter;
import com.dradania.gshockplus2.ext.mudmaster.xamarin.WatchIFReceptor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class WatchIFReceptorInternal {

    /**
     * Mutable value class. equals, hashCode and toString all read the four fields through their
     * getters, so those fields alone define identity.
     */
    public static class StepTrackerHomeData {
        /**
         * equals asks the other object's canEqual, so a subclass that narrows canEqual can refuse
         * equality with this type and keep equals symmetric.
         */
        protected boolean canEqual(Object other) {
            return other instanceof StepTrackerHomeData;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) return true;
            if (!(o instanceof StepTrackerHomeData)) return false;
            StepTrackerHomeData other = (StepTrackerHomeData)o;
            if (!other.canEqual((Object)this)) return false;
            if (this.getGoalStep() != other.getGoalStep()) return false;
            Object thisDayData = this.getDayData(), otherDayData = other.getDayData();
            if (thisDayData == null ? otherDayData != null : !thisDayData.equals(otherDayData)) return false;
            Object thisWeeklyData = this.getWeeklyData(), otherWeeklyData = other.getWeeklyData();
            if (thisWeeklyData == null ? otherWeeklyData != null : !thisWeeklyData.equals(otherWeeklyData)) return false;
            Object thisLastUpdate = this.getLastUpdate(), otherLastUpdate = other.getLastUpdate();
            if (thisLastUpdate == null ? otherLastUpdate != null : !thisLastUpdate.equals(otherLastUpdate)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            // Mixes the fields in the same order equals compares them, and a null field counts as
            // 43. Example: goalStep 10000 folds to 10000, giving 1*59+10000 = 10059 before dayData
            // is mixed in.
            int PRIME = 59;
            int result = 1;
            long goalStepValue = this.getGoalStep();
            // Folds the 64-bit goal into 32 bits by XOR of its high and low halves, as
            // Long.hashCode does.
            result = result * PRIME + (int)(goalStepValue >>> 32 ^ goalStepValue);
            Object dayData = this.getDayData();
            result = result * PRIME + (dayData == null ? 43 : dayData.hashCode());
            Object weeklyData = this.getWeeklyData();
            result = result * PRIME + (weeklyData == null ? 43 : weeklyData.hashCode());
            Object lastUpdate = this.getLastUpdate();
            result = result * PRIME + (lastUpdate == null ? 43 : lastUpdate.hashCode());
            return result;
        }

        public void setDayData(WatchIFReceptor.StepTrackerDailyData dayData) {
            this.dayData = dayData;
        }

        public WatchIFReceptor.StepTrackerDailyData getDayData() {
            return dayData;
        }

        public void setWeeklyData(List<WatchIFReceptor.StepTrackerWeekData> weekDataList) {
            this.weeklyData = weekDataList;
        }

        public void setLastUpdate(String lastUpdate) {
            this.lastUpdate = lastUpdate;
        }

        public void setGoalStep(long goalStep) {
            this.goalStep = goalStep;
        }

        /**
         * Starts as an empty list, but setWeeklyData accepts null; equals and hashCode both handle
         * a null value.
         */
        public List<WatchIFReceptor.StepTrackerWeekData> weeklyData = new ArrayList<>();
        public List<WatchIFReceptor.StepTrackerWeekData> getWeeklyData() {
            return weeklyData;
        }

        public String lastUpdate;
        public String getLastUpdate() {
            return lastUpdate;
        }

        public long goalStep;
        public long getGoalStep() {
            return goalStep;
        }
        public WatchIFReceptor.StepTrackerDailyData dayData;
        public StepTrackerHomeData() {}

        @Override
        public String toString() {
            return "WatchIFReceptorInternal.StepTrackerHomeData(dayData=" +
                    this.getDayData() +
                    ", weeklyData=" + getWeeklyData() +
                    ", lastUpdate=" + getLastUpdate() +
                    ", goalStep=" + getGoalStep() + ")";
        }
    }

    /**
     * Lazily created singleton. It is assigned only inside class-synchronized methods and is never
     * cleared.
     */
    private static WatchIFReceptorInternal self;
    /**
     * Created once with the instance. Only the entry points that delegate to instance methods use
     * it; those that call static presenter methods never touch it.
     */
    private final WatchIFReceptorPresenter mPresenter;

    private WatchIFReceptorInternal() {
        mPresenter = new WatchIFReceptorPresenter();
    }

    /**
     * Runs library setup on every call, even when the instance already exists; only the instance
     * is created once. This overload passes the observer group, while the lazy setup in the entry
     * points below uses the overload without one.
     */
    public static synchronized void setupLibrary(@NonNull Context context, @Nullable WatchIFReceptor.EXTMudMasterObserverGroup group) {
        MudMasterApplication.setupLibrary(context, group);
        if (self == null) {
            self = new WatchIFReceptorInternal();
        }
    }

    public static synchronized void setupLibrary(@NonNull Context context) {
        MudMasterApplication.setupLibrary(context);
        if (self == null) {
            self = new WatchIFReceptorInternal();
        }
    }

    /**
     * 初期化
     */
    public static synchronized LocationCollectionPresenter initService(@NonNull Context context, @Nullable WatchIFReceptor.EXTMudMasterWatchCountObserver callback) {
        // Lazy guard repeated by most entry points: setup runs when the instance is missing or the
        // application reports it is not initialized. Calling the synchronized setupLibrary from
        // here does not block, because the class lock is reentrant.
        if (self == null || !MudMasterApplication.isInitialized()) {
            setupLibrary(context);
        }

        // Returns whatever the held presenter builds from the context and the optional observer.
        return self.initServiceInternal(context, callback);
    }

    private LocationCollectionPresenter initServiceInternal(@NonNull Context context, @Nullable WatchIFReceptor.EXTMudMasterWatchCountObserver callback) {
        return mPresenter.initService(context, callback);
    }

    /**
     * グローバル時刻調整値の変更
     */
    public static synchronized void changeGlobalTimeSyncDiff(@NonNull String watchUtcZeroDate, double diffSeconds) {
        // Unlike the other entry points, this one does not set up lazily. It needs setup to have
        // happened already and throws IllegalStateException otherwise.
        if (self == null || !MudMasterApplication.isInitialized()) {
            throw new IllegalStateException("K3TF_02 is incomplete.");
        }
        self.changeGlobalTimeSyncDiffInternal(watchUtcZeroDate, diffSeconds);
    }

    private void changeGlobalTimeSyncDiffInternal(String watchUtcZeroDate, double diffSeconds) {
        // The string is parsed by MDWDateFormatManager before the presenter sees it, so the
        // presenter receives a Date together with the seconds offset.
        Date date = MDWDateFormatManager.utc0StringToDate(watchUtcZeroDate);
        mPresenter.changeGlobalTimeSyncDiffInternal(date, diffSeconds);
    }

    /**
     * 時毎活動ログ報告
     */
    public static synchronized void appendStepTrackerHourDataLog(@NonNull List<WatchIFReceptor.ExerciseHourLog> hourLogList, @NonNull List<WatchIFReceptor.ExerciseDailyLog> dailyLogList, @NonNull String deviceId, @NonNull Context context) {
        if (self == null || !MudMasterApplication.isInitialized()) {
            setupLibrary(context);
        }

        // The device id is stored before logging and delegation, in the same order used by the
        // other entry points.
        MDWDeviceDataSource.save(deviceId);
        // Wrapping the list in a one-element array makes the log show the list text inside an
        // extra pair of brackets, e.g. ExerciseHourLog[[...]].
        _Log.d(String.format("ExerciseHourLog%s", Arrays.toString(new List[]{hourLogList})));
        _Log.d(String.format("ExerciseDailyLog%s", Arrays.toString(new List[]{dailyLogList})));

        self.appendStepTrackerHourDataLogInternal(hourLogList, dailyLogList);
    }

    private void appendStepTrackerHourDataLogInternal(List<WatchIFReceptor.ExerciseHourLog> hourLogList, @NonNull List<WatchIFReceptor.ExerciseDailyLog> dailyLogList) {
        mPresenter.sendStepTrackerDataResults(hourLogList, dailyLogList);
    }

    /**
     * 高度ログ報告
     */
    public static synchronized void appendAltitudeLog(@NonNull WatchIFReceptor.AltPointHeadData data, @NonNull String deviceId, @NonNull Context context) {
        if (self == null || !MudMasterApplication.isInitialized()) {
            setupLibrary(context);
        }
        MDWDeviceDataSource.save(deviceId);

        _Log.d("appendAltitudeLog[startDate:" + data.startDate + ",count:" + data.count + "]");
        _Log.d(String.format("AltPointHeadData AltitudeHourList%s", Arrays.toString(new List[]{data.getAltitudeHourList()})));
        _Log.d(String.format("AltPointHeadData getPointMemoryList%s", Arrays.toString(new List[]{data.getPointMemoryList()})));

        // The context is passed along here as well, since this presenter call takes one.
        self.appendAltitudeLogInternal(data, context);
    }

    private void appendAltitudeLogInternal(@NonNull WatchIFReceptor.AltPointHeadData data, @NonNull Context context) {
        mPresenter.appendAltitudeLog(data, context);
    }

    /**
     * 測定ステータスの更新
     */
    public static void updateMissionLogStatus(@NonNull WatchIFReceptor.MissionLogData logData, @NonNull String deviceId, @NonNull Context context) {
        // This entry point is not synchronized, so its save and delegation run without the class
        // lock. Only the setupLibrary call inside it takes that lock.
        _Log.d("updateMissionLogStatus");
        if (self == null || !MudMasterApplication.isInitialized()) {
            setupLibrary(context);
        }
        MDWDeviceDataSource.save(deviceId);

        _Log.d("updateMissionLogStatus[getDate:"+logData.getDate()+",count:"+logData.getStatus()+"]");
        self.updateMissionLogStatusInternal(logData);
    }

    private void updateMissionLogStatusInternal(@NonNull WatchIFReceptor.MissionLogData logData) {
        mPresenter.updateMissionLogStatus(logData);
    }

    /**
     * 表示中の測定のステータス報告処理
     */
    public static synchronized boolean sendNowMissionLogStatus(@NonNull String deviceId, @NonNull Context context) {
        if (self == null || !MudMasterApplication.isInitialized()) {
            setupLibrary(context);
        }
        MDWDeviceDataSource.save(deviceId);

        // Returns the presenter's boolean result unchanged.
        return self.sendNowMissionLogStatusInternal();
    }

    private boolean sendNowMissionLogStatusInternal() {
        // Calls the presenter's static method rather than the held instance, as the show methods
        // below also do.
        return WatchIFReceptorPresenter.sendNowMissionLogStatus();
    }

    /**
     * 現在の単位設定を送信する
     */
    public static synchronized WatchIFReceptor.UnitSetting sendNowUnitSetting(@NonNull String deviceId, @NonNull Context context) {
        if (self == null || !MudMasterApplication.isInitialized()) {
            setupLibrary(context);
        }
        MDWDeviceDataSource.save(deviceId);

        // Returns the unit setting produced by the held presenter instance.
        return self.sendNowUnitSettingInternal();
    }

    private WatchIFReceptor.UnitSetting sendNowUnitSettingInternal() {
        return mPresenter.sendNowUnitSetting();
    }

    /**
     * 指定された座標情報を表示する
     */
    public static synchronized void showLocationPoint(@NonNull Context context, @NonNull String deviceId, WatchIFReceptor.LocationPointData locationPointData, @NonNull String pageTitle) {
        if (self == null || !MudMasterApplication.isInitialized()) {
            setupLibrary(context);
        }

        // Copies only date, longitude and latitude from the host's point into the module's own
        // point type. locationPointData has no non-null annotation, and a null here would throw
        // NullPointerException at the first field read, before the device id is saved.
        MDWLocationPointData mdwLocationPointData = new MDWLocationPointData();
        mdwLocationPointData.setDate(locationPointData.date);
        mdwLocationPointData.setLongitude(locationPointData.longitude);
        mdwLocationPointData.setLatitude(locationPointData.latitude);

        MDWDeviceDataSource.save(deviceId);

        self.showLocationPointInternal(context, mdwLocationPointData, pageTitle);
    }

    private void showLocationPointInternal(@NonNull Context context, @NonNull MDWLocationPointData locationPointData, @NonNull String pageTitle) {
        WatchIFReceptorPresenter.showLocationPoint(context, locationPointData, pageTitle);
    }

    /**
     * 座標の詳細を表示するダイアログを表示する
     */
    public static synchronized void showLocationIndicatorDialog(@NonNull Context context) {
        if (self == null || !MudMasterApplication.isInitialized()) {
            setupLibrary(context);
        }
        self.showLocationIndicatorDialogInternal(context);
    }

    private void showLocationIndicatorDialogInternal(@NonNull Context context) {
        WatchIFReceptorPresenter.showLocationIndicatorDialog(context);
    }

    public static synchronized void showUnitSetting(@NonNull Context context, @NonNull String deviceId, boolean canSync, boolean showSettingInfo) {
        if (self == null || !MudMasterApplication.isInitialized()) {
            setupLibrary(context);
        }
        MDWDeviceDataSource.save(deviceId);

        // canSync and showSettingInfo pass through unchanged to the static presenter call.
        self.showUnitSettingInternal(context, canSync, showSettingInfo);
    }

    private void showUnitSettingInternal(@NonNull Context context, boolean canSync, boolean showSettingInfo) {
        WatchIFReceptorPresenter.showUnitSetting(context, canSync, showSettingInfo);
    }

    public static synchronized void showProfileSetting(@NonNull Context context, @NonNull String deviceId) {
        if (self == null || !MudMasterApplication.isInitialized()) {
            setupLibrary(context);
        }
        MDWDeviceDataSource.save(deviceId);

        self.showProfileSettingInternal(context);
    }

    private void showProfileSettingInternal(@NonNull Context context) {
        WatchIFReceptorPresenter.showProfileSetting(context);
    }

    public static synchronized void showDisplayMapSetting(@NonNull Context context, @NonNull String deviceId) {
        if (self == null || !MudMasterApplication.isInitialized()) {
            setupLibrary(context);
        }
        MDWDeviceDataSource.save(deviceId);

        self.showDisplayMapSettingInternal(context);
    }

    private void showDisplayMapSettingInternal(@NonNull Context context) {
        WatchIFReceptorPresenter.showDisplayMapSetting(context);
    }

    /**
     * ウォークスルー画面表示
     */
    public static synchronized void showWalkThrough(@NonNull Context context, @NonNull String deviceId, boolean canDelete, boolean isContinue) {
        if (self == null || !MudMasterApplication.isInitialized()) {
            setupLibrary(context);
        }
        MDWDeviceDataSource.save(deviceId);

        self.showWalkThroughInternal(context, canDelete, isContinue);
    }

    private void showWalkThroughInternal(@NonNull Context context, boolean canDelete, boolean isContinue) {
        WatchIFReceptorPresenter.showWalkThrough(context, canDelete, isContinue);
    }

    public static synchronized void showStepTrackerCalendarAtDate(@NonNull Context context, @NonNull String deviceId, @NonNull String watchUtc0Date, String modelName) {
        if (self == null || !MudMasterApplication.isInitialized()) {
            setupLibrary(context);
        }

        // The model string decides which data source receives the device id: the first literal
        // uses MDWDeviceDataSource, the second uses FishDeviceDataSource. Any other value, null
        // included, stores nothing because equals is called on the literal. The model string is
        // still passed on in every case.
        if ("PRT-B50".equals(modelName)) {
            MDWDeviceDataSource.save(deviceId);

        } else if ("PRT-B70".equals(modelName)) {
            FishDeviceDataSource.save(deviceId);

        }

        self.showStepTrackerCalendarAtDateInternal(context, watchUtc0Date, modelName);
    }

    private void showStepTrackerCalendarAtDateInternal(Context context, @NonNull String watchUtc0Date, String modelName) {
        WatchIFReceptorPresenter.showStepTrackerCalendarAtDate(context, watchUtc0Date, modelName);
    }

    public static synchronized void showStepTrackerTodayDetail(@NonNull Context context, @NonNull String deviceId, String modelName) {
        if (self == null || !MudMasterApplication.isInitialized()) {
            setupLibrary(context);
        }

        // Uses the same model-based choice of data source as showStepTrackerCalendarAtDate.
        if ("PRT-B50".equals(modelName)) {
            MDWDeviceDataSource.save(deviceId);

        } else if ("PRT-B70".equals(modelName)) {
            FishDeviceDataSource.save(deviceId);

        }

        self.showStepTrackerTodayDetailInternal(context, modelName);
    }

    private void showStepTrackerTodayDetailInternal(Context context, String modelName) {
        WatchIFReceptorPresenter.showStepTrackerTodayDetail(context, modelName);
    }

    /**
     * 測定一覧を表示する
     */
    public static synchronized void showActivityList(@NonNull Context context, @NonNull String deviceId) {
        if (self == null || !MudMasterApplication.isInitialized()) {
            setupLibrary(context);
        }
        MDWDeviceDataSource.save(deviceId);

        self.showActivityListInternal(context);
    }

    private void showActivityListInternal(@NonNull Context context) {
        WatchIFReceptorPresenter.showActivityList(context);
    }

    /**
     * 指定された日付の歩数計＋歩数一覧の再構築
     *
     */
    public static synchronized void findStepTrackerLogAtDate(@NonNull String deviceId, WatchIFReceptor.EXTMudMasterStepTrackerTopObserver callback, @NonNull String watchUtcZeroDate) {
        // Only creates the instance here; it neither calls setupLibrary nor checks whether the
        // application is initialized.
        if (self == null) {
            self = new WatchIFReceptorInternal();
        }
        MDWDeviceDataSource.save(deviceId);

        self.findStepTrackerLogAtDateInternal(callback, watchUtcZeroDate);
    }

    private void findStepTrackerLogAtDateInternal(WatchIFReceptor.EXTMudMasterStepTrackerTopObserver callback, @NonNull String watchUtcZeroDate) {
        mPresenter.findStepTrackerLogAtDate(callback, watchUtcZeroDate);
    }

    public static synchronized void updateRegisterdWatchCount(int count, @NonNull Context context) {
        if (self == null || !MudMasterApplication.isInitialized()) {
            setupLibrary(context);
        }

        // Neither saves a device id nor uses the instance. The count goes straight to a static
        // LocationCollectionPresenter method.
        LocationCollectionPresenter.onWatchCountResults(count, context);
    }

    /**
     * プロファイル設定送信の結果通知
     */
    public static synchronized void didSendProfileSettingToWatchWithSuccess(boolean success, @NonNull String deviceId, @NonNull Context context) {
        if (self == null || !MudMasterApplication.isInitialized()) {
            setupLibrary(context);
        }
        MDWDeviceDataSource.save(deviceId);

        self.didSendProfileSettingToWatchWithSuccess(success);
    }
    /**
     * Private overload with the same name. The static caller reaches it through its shorter
     * parameter list, and it forwards the result flag to MudMasterApplication.
     */
    private void didSendProfileSettingToWatchWithSuccess(boolean success) {
        MudMasterApplication.didSendProfileSettingToWatchWithSuccess(success);
    }

    /**
     * 現在の単位設定送信の結果を通知する
     */
    public static synchronized void didSendUnitSettingToWatchWithSuccess(boolean success, @NonNull String deviceId, @NonNull Context context) {
        if (self == null || !MudMasterApplication.isInitialized()) {
            setupLibrary(context);
        }
        MDWDeviceDataSource.save(deviceId);

        self.didSendUnitSettingToWatchWithSuccess(success);
    }

    private void didSendUnitSettingToWatchWithSuccess(boolean success) {
        MudMasterApplication.didSendUnitSettingToWatchWithSuccess(success);
    }

    public static synchronized void updateWatchStatus(int watchStatus, @NonNull String deviceId, @NonNull Context context) {
        if (self == null || !MudMasterApplication.isInitialized()) {
            setupLibrary(context);
        }
        MDWDeviceDataSource.save(deviceId);

        // The status integer passes through unchanged to MudMasterApplication.updateWatchStatus.
        self.onWatchStatusInternal(watchStatus);
    }

    private void onWatchStatusInternal(int watchStatus) {
        MudMasterApplication.updateWatchStatus(watchStatus);
    }
}
