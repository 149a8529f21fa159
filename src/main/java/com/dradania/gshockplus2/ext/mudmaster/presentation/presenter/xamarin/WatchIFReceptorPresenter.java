/*
 * Connects the WatchIFReceptor interface to the app. It starts location collection, refreshes step
 * data for a given day on a background thread and reports it to an observer, and converts unit
 * settings to numeric codes. It also opens screens by starting activities and stores incoming
 * step, mission and altitude data. The methods that store step, mission and altitude data, and the
 * time-sync method, each clear ActivityDataCache afterwards. findStepTrackerLogAtDate,
 * showActivityList and appendAltitudeLog start a new Thread per call, so overlapping calls run in
 * parallel.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.xamarin;

import android.content.Context;
import android.content.Intent;

import com.dradania.gshockplus2.ext.common.util.CountryCodeDataSource;
import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.mudmaster.data.cache.ActivityDataCache;
import com.dradania.gshockplus2.ext.mudmaster.data.datasource.MDWActivitySource;
import com.dradania.gshockplus2.ext.mudmaster.data.datasource.MDWDeviceDataSource;
import com.dradania.gshockplus2.ext.mudmaster.data.datasource.MDWHomeSettingSource;
import com.dradania.gshockplus2.ext.mudmaster.data.datasource.MDWPointSource;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWActivityEntity;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWDeviceEntity;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWUnitEntity;
import com.dradania.gshockplus2.ext.mudmaster.domain.model.MDWLocationPointData;
import com.dradania.gshockplus2.ext.mudmaster.domain.usecase.activity.ActivityDataUseCase;
import com.dradania.gshockplus2.ext.mudmaster.domain.usecase.setting.MDWUnitSettingUseCase;
import com.dradania.gshockplus2.ext.mudmaster.domain.usecase.xamarin.WatchIFReceptorUseCase;
import com.dradania.gshockplus2.ext.mudmaster.presentation.service.LocationCollectionPresenter;
import com.dradania.gshockplus2.ext.mudmaster.presentation.view.activitylog.list.SpotListActivity;
import com.dradania.gshockplus2.ext.mudmaster.presentation.view.locationpoint.LocationIndicatorTutorialActivity;
import com.dradania.gshockplus2.ext.mudmaster.presentation.view.locationpoint.LocationPointActivity;
import com.dradania.gshockplus2.ext.mudmaster.presentation.view.setting.profile.MapSettingsActivity;
import com.dradania.gshockplus2.ext.mudmaster.presentation.view.setting.profile.ProfileSettingsActivity;
import com.dradania.gshockplus2.ext.mudmaster.presentation.view.setting.unit.UnitSettingsActivity;
import com.dradania.gshockplus2.ext.mudmaster.presentation.view.steptracker.calendar.ActivityCalendarActivity;
import com.dradania.gshockplus2.ext.mudmaster.presentation.view.steptracker.detail.ActivityDetailActivity;
import com.dradania.gshockplus2.ext.mudmaster.presentation.view.walkthrough.WalkThroughActivity;
import com.dradania.gshockplus2.ext.mudmaster.util.MDWDateFormatManager;
import com.dradania.gshockplus2.ext.mudmaster.util.WatchIFReceptorInternal;
import com.dradania.gshockplus2.ext.mudmaster.xamarin.WatchIFReceptor;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * WatchIFReceptorプレゼンター
 */
public class WatchIFReceptorPresenter {

    /** データ登録・削除メソッド実装クラス */
    private final WatchIFReceptorUseCase mUseCase;
    /** ステップトラッカーホーム画面呼出IFクラス */
    WatchIFReceptor.EXTMudMasterStepTrackerTopObserver mOutput;

    /**
     * The use case created here is held for the presenter's lifetime and used only by
     * changeGlobalTimeSyncDiffInternal.
     */
    public WatchIFReceptorPresenter() {
        mUseCase = new WatchIFReceptorUseCase();
    }

    /**
     * 位置情報収集処理を行うServiceを開始する。<br>
     * @param context アプリケーションコンテキスト
     * @param watchCountObserver ステータス通知IFオブジェクト
     * @return LocationCollectionPresenter
     */
    public LocationCollectionPresenter initService(
            Context context,
            final WatchIFReceptor.EXTMudMasterWatchCountObserver watchCountObserver) {
        // Delegates to LocationCollectionPresenter and returns its result; the observer is handed
        // over for status reporting.
        return LocationCollectionPresenter.startLocationCollection(context, watchCountObserver);
    }

    /**
     * 現在のステップトラッカーログを取得する。<br>
     *
     * @param watchStepTopObserver ステータス通知IFオブジェクト
     * @param utcDate 日付 (UTC0)
     */
    public void findStepTrackerLogAtDate(
            WatchIFReceptor.EXTMudMasterStepTrackerTopObserver watchStepTopObserver,
            final String utcDate) {
        // The observer is stored in a field, and the worker thread reports to the observer
        // passed to this call.
        mOutput = watchStepTopObserver;
        // The thread reads this final local, so a later call that replaces mOutput doesn't
        // redirect this call's result.
        final WatchIFReceptor.EXTMudMasterStepTrackerTopObserver output = watchStepTopObserver;

        // 国コードの更新
        CountryCodeDataSource.getAndRefreshCountryCode(false);

        // Steps run in order: watch-count request, date conversion, cache clear, day-model
        // rebuild, observer notice, then the device and point checks that may stop collection.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 時計カウントチェック要求
                LocationCollectionPresenter.requestWatchCountCheck();

                // The UTC string is parsed once and reused for the day-model date and for
                // didFindStepTrackerLog.
                Date utcDate0 = MDWDateFormatManager.utc0StringToDate(utcDate);
                // 日付を時差を考慮して変換する
                Calendar nowCalendar = Calendar.getInstance();
                // getDiffTime is subtracted from the epoch milliseconds of the parsed date; for
                // example, if it returned 3,600,000, 00:00 UTC would move back one hour before the
                // calendar fields are read.
                long nowTime = utcDate0.getTime() - MDWHomeSettingSource.getDiffTime();
                // Calendar uses the default time zone, and MONTH is zero-based, so January reaches
                // getActivityDayModel as 0.
                nowCalendar.setTimeInMillis(nowTime);
                // データキャッシュ削除
                ActivityDataCache.clearCache();
                // 歩数計履歴データの更新
                ActivityDataUseCase.getActivityDayModel(
                        nowCalendar.get(Calendar.YEAR),
                        nowCalendar.get(Calendar.MONTH),
                        nowCalendar.get(Calendar.DAY_OF_MONTH));

                // ステップトラッカーホーム画面データ受領IF実行
                WatchIFReceptorInternal.StepTrackerHomeData stepTrackerData = WatchIFReceptorUseCase.didFindStepTrackerLog(utcDate0);
                _Log.d("StepTrackerHomeData[" + stepTrackerData.getDayData() + "," + stepTrackerData.getLastUpdate() + "]");

                // A null observer skips the notice, but the device and point checks below still
                // run.
                if (output != null) {
                    try {
                        // Any exception from the observer is caught and dropped so the thread goes
                        // on to the checks below.
                        output.didFindStepTrackerLog(stepTrackerData.getDayData(),
                                stepTrackerData.getWeeklyData(), stepTrackerData.getLastUpdate(), stepTrackerData.getGoalStep());
                    } catch (Exception e) {
                        // 通知失敗は無視する
                    }
                }

                MDWDeviceEntity deviceEntity = MDWDeviceDataSource.getActiveDeviceEntity();
                // The active device feeds both checks below; the regional data update runs before
                // them.
                WatchIFReceptorUseCase.updatePrcCountryData();
                MDWActivityEntity entity = new MDWActivityEntity();
                // 実施中データ確認
                entity = MDWActivitySource.nowLoggingActivity(deviceEntity.getDeviceId());
                // 未送信データ確認
                int unknownPointCount = MDWPointSource.getUnknownCount(deviceEntity);

                // Collection stops only when no activity is being logged and no unknown points
                // remain; for example, a null entity with 3 unknown points keeps it running.
                if (entity == null && unknownPointCount <= 0) {
                    //位置情報収集を終了
                    LocationCollectionPresenter.stop();
                }

                // Mission log data is refreshed only while an activity is being logged.
                if(entity != null) {
                    WatchIFReceptorUseCase.updateMissionLogData();
                }
            }
        }).start();
    }

    /**
     * 現在のミッションログ状態を取得する。<br>
     * @return 取得結果
     */
    public static boolean sendNowMissionLogStatus() {
        // Static so showActivityList can call it from its background thread without an instance.
        return WatchIFReceptorUseCase.sendNowMissionLogStatus();
    }

    /**
     * 現在の各種単位設定を取得する。<br>
     * @return UnitSetting 距離、気圧、気温設定
     */
    public WatchIFReceptor.UnitSetting sendNowUnitSetting() {

        // Each unit maps to 0 for the listed metric value and 1 for anything else, by exact
        // case-sensitive equals on the literal; a null getter result also maps to 1.
        MDWUnitEntity unitData = MDWUnitSettingUseCase.getUnitData();
        WatchIFReceptor.UnitSetting unitSetting = new WatchIFReceptor.UnitSetting();

        // 距離の変換（Watch IFに合わせて変換を行う）
        if ("Km".equals(unitData.getMeasure())) {
            unitSetting.setDistance(0L);
        } else {
            unitSetting.setDistance(1L);
        }

        // 気圧の変換
        if ("hPa".equals(unitData.getPressure())) {
            unitSetting.setBarometer(0L);
        } else {
            unitSetting.setBarometer(1L);
        }

        // 気温の変換
        if ("C".equals(unitData.getTemperature())) {
            unitSetting.setTemperature(0L);
        } else {
            unitSetting.setTemperature(1L);
        }

        return unitSetting;
    }

    /**
     * Xamarinからのデータに基づき、LocationPoint画面を表示する。<br>
     * @param context アプリケーションコンテキスト
     * @param pointData 標高ログデータ
     * @param watchName 端末名
     */
    public static void showLocationPoint(Context context, MDWLocationPointData pointData, String watchName) {
        Intent intent = new Intent(context, LocationPointActivity.class);
        intent.putExtra("intent_location_point", pointData);
        intent.putExtra("intent_watch_name", watchName);
        // 新しい画面を立ち上げる
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a non-activity context such as the
        // application context; FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing
        // instance of the target.
        context.startActivity(intent);
    }

    /**
     * Xamarinからのデータに基づき、LocationIndicatorダイアログを表示する。<br>
     * @param context アプリケーションコンテキスト
     */
    public static void showLocationIndicatorDialog(Context context) {
        Intent intent = new Intent(context, LocationIndicatorTutorialActivity.class);
        // 新しい画面を立ち上げる
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Same flags as showLocationPoint, with no extras.
        context.startActivity(intent);
    }

    /**
     * Xamarinからのデータに基づき、単位設定画面を表示する。<br>
     * @param context アプリケーションコンテキスト
     * @param clock ClockMode設定
     * @param mudmaster MudMasterMode設定
     */
    public static void showUnitSetting(Context context, boolean clock, boolean mudmaster) {
        // The intent from createIntent is started as returned; no flags are added here, unlike the
        // location screens.
        context.startActivity(UnitSettingsActivity.createIntent(context, clock, mudmaster, false));
    }

    /**
     * Xamarinからのデータに基づき、アバウトミー 設定画面を表示する。<br>
     * @param context アプリケーションコンテキスト
     */
    public static void showProfileSetting(Context context) {
        context.startActivity(ProfileSettingsActivity.createIntent(context, true));
    }

    /**
     * Xamarinからのデータに基づき、地図設定画面を表示する。<br>
     * @param context アプリケーションコンテキスト
     */
    public static void showDisplayMapSetting(Context context) {
        context.startActivity(MapSettingsActivity.createIntent(context, true));
    }

    /**
     * Xamarinからのデータに基づき、ウォークスルー画面を表示する。<br>
     * @param context アプリケーションコンテキスト
     * @param clock ClockMode設定
     * @param mudmaster MudMasterMode設定
     */
    public static void showWalkThrough(Context context, boolean clock, boolean mudmaster) {
        // clock and mudmaster are passed to WalkThroughActivity.createIntent as received.
        context.startActivity(WalkThroughActivity.createIntent(context, clock, mudmaster));
    }

    /**
     * Xamarinからのデータに基づき、カレンダー画面を表示する。<br>
     * @param context アプリケーションコンテキスト
     * @param utcDate 日付
     * @param startDate カレンダー開始日付
     */
    public static void showStepTrackerCalendarAtDate(Context context, String utcDate, String startDate) {
        // Passes true plus both date strings to createIntent, the same leading true that
        // showStepTrackerTodayDetail passes.
        context.startActivity(ActivityCalendarActivity.createIntent(context, true, utcDate, startDate));
    }

    /**
     * Xamarinからのデータに基づき、詳細画面を表示する。<br>
     * @param context アプリケーションコンテキスト
     * @param utcDate 日付
     */
    public static void showStepTrackerTodayDetail(Context context, String utcDate) {
        context.startActivity(ActivityDetailActivity.createIntent(context, true, utcDate));
    }

    /**
     * 本アプリのログ画面を表示する。<br>
     * @param context アプリケーションコンテキスト
     */
    public static void showActivityList(Context context) {
        Intent intent = new Intent(context, SpotListActivity.class);
        // 新しい画面を立ち上げる
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The screen starts first, and the mission log check runs afterwards on its own thread, so
        // the list may open before that update finishes.
        context.startActivity(intent);

        // ミッションログ状態を取得し、必要ならミッションログデータを更新する
        // Threadで動作させる
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean result = sendNowMissionLogStatus();
                if (result) {
                    // The update runs only when sendNowMissionLogStatus returns true.
                    WatchIFReceptorUseCase.updateMissionLogData();
                }
            }
        }).start();
    }

    /**
     * 歩数計履歴データ送信を行う。<br>
     * @param hourLogList 時間ごとログリスト
     * @param dailyLogList 日ごとログリスト
     */
    public void sendStepTrackerDataResults(List<WatchIFReceptor.ExerciseHourLog> hourLogList, List<WatchIFReceptor.ExerciseDailyLog> dailyLogList) {
        // The cache is cleared after the write so the next read doesn't return activity data
        // cached before these results arrived.
        WatchIFReceptorUseCase.sendStepTrackerDataResults(hourLogList, dailyLogList);
        // キャッシュをクリア
        ActivityDataCache.clearCache();
    }

    /**
     * ミッションログ状態更新通知を行う。<br>
     * @param data 取得データ
     */
    public void updateMissionLogStatus(final WatchIFReceptor.MissionLogData data) {
        // Same order as sendStepTrackerDataResults: store first, then clear the cache.
        WatchIFReceptorUseCase.updateMissionLogStatus(data);
        // キャッシュをクリア
        ActivityDataCache.clearCache();
    }

    /**
     * 標高ログを追加する。<br>
     * @param headData 標高ログ
     * @param context コンテキスト オブジェクト
     */
    public synchronized void appendAltitudeLog(final WatchIFReceptor.AltPointHeadData headData, final Context context) {
        // synchronized covers only creating and starting the thread; the work inside runs outside
        // the lock, so two calls can overlap.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 地域情報の更新
                WatchIFReceptorUseCase.updatePrcCountryData();
                // 標高ログを加える
                WatchIFReceptorUseCase.appendAltitudeLog(headData);
                // ポイントメモリログを加える
                WatchIFReceptorUseCase.appendPointMemoryLog(headData, context);
                // キャッシュをクリア
                ActivityDataCache.clearCache();
                // ログデータ追加結果を通知する
                Intent intent = new Intent();
                // The broadcast always carries results=true; if any earlier step throws, the
                // thread ends before this point and no broadcast is sent.
                intent.setAction("MDW_LOG_DATA_RESULT_ACTION");
                intent.putExtra("results", true);
                context.sendBroadcast(intent);
            }
        }).start();
    }

    /**
     * アプリ側の日時を送信し、キャッシュをクリアする
     * @param currentDate 日時
     * @param offset 差分
     */
    public void changeGlobalTimeSyncDiffInternal(Date currentDate, double offset) {
        // The date and offset go to the instance use case; the cache is cleared afterwards.
        mUseCase.sendAppDate(currentDate, offset);
        ActivityDataCache.clearCache();
    }
}
