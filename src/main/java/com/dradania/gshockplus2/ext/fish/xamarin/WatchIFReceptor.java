/*
 * A singleton entry point through which a host app hands watch and tide results to the fishing
 * feature and opens its screens. Result callbacks log, store the device identifier, and
 * rebroadcast the outcome as an Intent carrying a "results" extra under one of the action
 * constants. The date callback instead forwards to a static FishTideAppDateCallback registered
 * beforehand. Screen methods save the device, then delegate to WatchIFReceptorInternal or
 * WatchIFReceptorPresenter. Some of them return early unless getInstance has created the singleton
 * and FishApplication reports initialization. Nested classes carry tide, home-point and log data,
 * and nested interfaces are the observers the host supplies.
 */
package com.dradania.gshockplus2.ext.fish.xamarin;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradania.gshockplus2.ext.common.util.CommonApplication;
import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.fish.data.datasource.FishDeviceDataSource;
import com.dradania.gshockplus2.ext.fish.data.datasource.FishHomeSettingSource;
import com.dradania.gshockplus2.ext.fish.data.datasource.FishPortSource;
import com.dradania.gshockplus2.ext.fish.data.datasource.FishPreferenceManager;
import com.dradania.gshockplus2.ext.fish.data.datasource.FishSettingSource;
import com.dradania.gshockplus2.ext.fish.data.datasource.list.FishMemoSource;
import com.dradania.gshockplus2.ext.fish.data.entity.FishDeviceEntity;
import com.dradania.gshockplus2.ext.fish.data.entity.FishPortEntity;
import com.dradania.gshockplus2.ext.fish.presentation.presenter.xamarin.WatchIFReceptorPresenter;
import com.dradania.gshockplus2.ext.fish.util.FishApplication;
import com.dradania.gshockplus2.ext.fish.util.WatchIFReceptorInternal;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

public class WatchIFReceptor {

  /**
   * Broadcast action strings; receivers must register filters with exactly these values and read
   * the "results" extra from the Intent.
   */
  public static final String FISH_MEMO_DATA_RESULT_ACTION = "FISH_MEMO_DATA_RESULT_ACTION";
  public static final String FISH_POINT_DATA_RESULT_ACTION = "FISH_POINT_DATA_RESULT_ACTION";
  public static final String FISH_WATCH_STATUS_RESULT_ACTION = "FISH_WATCH_STATUS_RESULT_ACTION";
  /**
   * Static observer slots shared by every instance; they start as null, so any reader has to check
   * for null before calling them.
   */
  public static EXTFishMemoObserver eXTFishMemoObserver = null;
  public static EXTFishTideObserver eXTFishTideObserver = null;
  public static EXTFishTideAppDateObserver eXTFishTideAppDateObserver = null;
  public static EXTFishWatchStatusObserver eXTFishWatchStatusObserver = null;
  /**
   * Device identifier whose port and memo records resetRunningMode deletes.
   */
  public static final String DEMO_DEVICE_ID = "DEMO_DEVICE_ID";
  public static final String DUMMY_DEVICE_ID = "DUMMY_DEVICE_ID";
  /**
   * Static, so one callback is shared across all instances even though it is set through an
   * instance method; while it is null, date results are only logged and then dropped.
   */
  private static FishTideAppDateCallback fMWTideAppDateCallback = null;

  /**
   * Passes the context and the observer bundle straight to the internal setup and does no work of
   * its own.
   */
  public void libraryInitialize(@NonNull final Context applicationContext,
                                @NonNull final EXTFishObserverGroup observers) {
    _Log.d("libraryInitialize");
    WatchIFReceptorInternal.setupLibrary(applicationContext, observers);
  }

  /**
   * Initializes CommonApplication from the given context, stores the identifier as the
   * home-setting device name, then broadcasts FISH_POINT_DATA_RESULT_ACTION with a boolean
   * "results". The Intent names no component, so every receiver registered for that action gets
   * it.
   */
  public void onTideDataResults(final boolean results, final String deviceIdentifier,
                                @NonNull final Context context) {
    _Log.d("onTideDataResults:results:" + results + ",deviceIdentifier:" + deviceIdentifier);
    CommonApplication.initialize(context);
    FishHomeSettingSource.setDeviceName(deviceIdentifier);

    final Intent intent = new Intent();
    intent.setAction(FISH_POINT_DATA_RESULT_ACTION);
    intent.putExtra("results", results);
    context.sendBroadcast(intent);
  }

  /**
   * Forwards all values unchanged to the registered callback, including null DST dates; the
   * logging below is the only part that looks at them.
   */
  public void onTideAppDateResults(@NonNull final Date utcDate, final int timeZoneMinute, final int dstDiff, final int dstRule,
                                   final boolean dstStatus, @Nullable final Date dstStartDate, @Nullable final Date dstEndDate) {
    _Log.d("onTideAppDateResults");

    // utcDate is annotated non-null but is still checked, so a null value cannot make the log line
    // throw.
    if (utcDate != null)
    {
      _Log.d("onTideAppDateResults:date:" + utcDate.toString() + ",timeZoneMinute:" + timeZoneMinute + ",dstDiff:" + dstDiff + ",dstRule:" + dstRule + ",dstStatus:" + dstStatus);
    }

    // DST dates are logged only when both are present; if just one is set, neither is logged,
    // though both are still forwarded.
    if (dstStartDate != null && dstEndDate != null)
    {
      _Log.d("onTideAppDateResults:dstStartDate:" + dstStartDate.toString() + ",dstEndDate:" + dstEndDate.toString());
    }

    if (fMWTideAppDateCallback != null)
    {
      fMWTideAppDateCallback.onTideAppDateResults(utcDate, timeZoneMinute, dstDiff, dstRule, dstStatus, dstStartDate, dstEndDate);
    }
    else
    {
      _Log.d("no fishTideAppDateCallback");
    }
  }

  /**
   * Each call replaces the previously registered callback for all instances.
   */
  public void setFMWTideAppDateCallback(@NonNull FishTideAppDateCallback fMWTideAppDateCallback)
  {
    WatchIFReceptor.fMWTideAppDateCallback = fMWTideAppDateCallback;
  }

  public void callbackNotification() {
    FishApplication.shouldShowFishMemoNotification(true);
  }

  static WatchIFReceptor self = null;

  /**
   * Lazy singleton; synchronized so that concurrent first calls still create a single instance.
   * Several show methods treat a null self as "not ready".
   */
  public static synchronized WatchIFReceptor getInstance() {
    if (self == null) self = new WatchIFReceptor();
    return self;
  }

  /**
   * Unlike onTideDataResults, "results" is an int here, so receivers of
   * FISH_WATCH_STATUS_RESULT_ACTION must read it with getIntExtra. The device name goes to
   * FishSettingSource rather than FishHomeSettingSource.
   */
  public void onWatchStatus(final int results, final String deviceIdentifier, @NonNull final Context context) {
    _Log.d("onWatchStatus:deviceIdentifier:" + deviceIdentifier + ",results:" + results);
    final FishSettingSource fishSettingSource = FishSettingSource.getInstance();

    fishSettingSource.setDeviceName(deviceIdentifier);

    final Intent intent = new Intent();
    intent.setAction(FISH_WATCH_STATUS_RESULT_ACTION);
    intent.putExtra("results", results);
    context.sendBroadcast(intent);
  }

  /**
   * Saves the device and marks it as the active watch before delegating, so the lookups below read
   * the saved record. The port is taken from find(device, true) if that gives one, else from the
   * first entry of list(device). The result is never null.
   */
  @NonNull
  public TopFishPoint sendHomeMenuData(@Nullable final Context context, @NonNull final String deviceIdentifier) {
    _Log.d("sendHomeMenuData deviceIdentifier:" + deviceIdentifier);
    FishDeviceDataSource.save(deviceIdentifier);
    FishPreferenceManager.setActiveWatchName(deviceIdentifier);

    WatchIFReceptorInternal.sendHomeMenuData(context, deviceIdentifier);

    final FishDeviceEntity device = FishDeviceDataSource.getDevice(deviceIdentifier);
    // Defaults used when no port is stored; with none found, the result has an empty name, 0.0 for
    // both coordinates and the current time.
    String portName = "";
    double longitude = 0.0d;
    double latitude = 0.0d;
    Date datetime = new Date();

    final FishPortEntity fishPortEntity = FishPortSource.find(device, true);
    if (fishPortEntity != null) {
      portName = fishPortEntity.getCityName();
      longitude = fishPortEntity.getLongitude();
      latitude = fishPortEntity.getLatitude();
      datetime = fishPortEntity.getDatetime();
    } else {
      final List<FishPortEntity> portEntities = FishPortSource.list(device);
      // A null or empty list leaves the defaults in place.
      if (portEntities != null && portEntities.size() > 0) {
        final FishPortEntity portEntity = portEntities.get(0);
        portName = portEntity.getCityName();
        longitude = portEntity.getLongitude();
        latitude = portEntity.getLatitude();
        datetime = portEntity.getDatetime();
      }
    }

    final TopFishPoint topFishPoint = new TopFishPoint();
    topFishPoint.setPortName(portName);
    topFishPoint.setLongitude(longitude);
    topFishPoint.setLatitude(latitude);
    topFishPoint.setDate(datetime);
    return topFishPoint;
  }

  public void showTideSetting(@Nullable final Context context, @NonNull final String deviceIdentifier) {
    _Log.d("showTideSetting deviceIdentifier:" + deviceIdentifier);
    // Does nothing unless getInstance has run and FishApplication is initialized; the device is
    // saved only after that check.
    if (self == null || !FishApplication.isInitialized()) return;
    FishDeviceDataSource.save(deviceIdentifier);
    new WatchIFReceptorPresenter().showTideSetting(context, deviceIdentifier);
  }

  public void showActivityList(final Context context, final String deviceIdentifier) {
    _Log.d("showActivityList deviceIdentifier:" + deviceIdentifier);
    if (self == null || !FishApplication.isInitialized()) return;
    FishDeviceDataSource.save(deviceIdentifier);
    new WatchIFReceptorPresenter().showFishMemoList(context, deviceIdentifier);
  }

  /**
   * Fields are public and also have Lombok accessors; equals and hashCode compare every field.
   */
  @Getter
  @Setter
  @ToString
  @EqualsAndHashCode
  public static class TideData {
    // ポートリストID
    public int portListId;
    // ポートID
    public int portId;
    // 日付
    public Date date;
    // 地点の名称
    public String cityName;
    public long timeDiff;
    // サマータイムの時間差分
    public int dstDiff;
    // サマータイムの適用ルール
    public int dstRule;
    // サマータイムの適用ステータス
    public boolean dstStatus;
    // 緯度
    public double latitude;
    // 経度
    public double longitude;
    // 現在(選択中の)ポイントの高潮時刻
    public int highTideHour;
    // 現在(選択中の)ポイントの高潮時の分
    public int highTideMinute;
  }

  public interface EXTFishTideObserver {
    void sendTideData(@NonNull final TideData tideData);
  }

  /**
   * Value object built and returned by sendHomeMenuData.
   */
  @Getter
  @Setter
  @ToString
  @EqualsAndHashCode
  public static class TopFishPoint {
    private Date date;
    private double longitude;
    private double latitude;
    private String portName;
  }

  /**
   * One log record; the twelve atmAtai fields hold pressure values, with atmMeasureInterval as the
   * measurement interval between them.
   */
  @Getter
  @Setter
  @ToString
  @EqualsAndHashCode
  public static class FishLogData {

    // 日付
    private String date;
    private int tideGraphNumber;
    // 魚影
    private int fishGraphNumber;
    // 気圧測定間隔
    private int atmMeasureInterval;
    // 気圧
    private int atmAtai0, atmAtai1, atmAtai2, atmAtai3, atmAtai4, atmAtai5;
    private int atmAtai6, atmAtai7, atmAtai8, atmAtai9, atmAtai10, atmAtai11;
  }

  @Getter
  @Setter
  @ToString
  @EqualsAndHashCode
  public static class FishLogDataList {
    public String deviceIdentifier;
    public List<FishLogData> logList;

    /**
     * Starts logList as an empty list so that receptFishLog can read its size; replacing it with
     * null through the setter would make that log line throw.
     */
    public FishLogDataList() {
      logList = new ArrayList<>();
    }
  }

  /**
   * Logs the record count, then hands the whole list and context to the internal handler.
   */
  public void receptFishLog(@NonNull final FishLogDataList dataList, @NonNull final Context context) {
    _Log.d("receptFishLog Log data size:" + dataList.logList.size());
    WatchIFReceptorInternal.receptFishLog(dataList, context);
  }

  /**
   * Unlike showTideSetting, this and the next two dialogs do not check the singleton or
   * initialization state; they initialize CommonApplication themselves before delegating.
   */
  public void showWalkThrough(@Nullable final Context context, @NonNull final String deviceIdentifier,
                              final boolean isFirst, final boolean isFish) {
    _Log.d("showWalkThrough");
    CommonApplication.initialize(context);
    WatchIFReceptorInternal.showWalkThrough(context, deviceIdentifier, isFirst, isFish);
  }

  public void showLocationIndicatorDialog(@Nullable final Context context, @NonNull final String deviceIdentifier) {
    _Log.d("showLocationIndicatorDialog");
    CommonApplication.initialize(context);
    WatchIFReceptorInternal.showLocationIndicatorDialog(context, deviceIdentifier);
  }

  public void showFishingTimeDialog(@Nullable final Context context, @NonNull final String deviceIdentifier) {
    _Log.d("showFishingTimeDialog");
    CommonApplication.initialize(context);
    WatchIFReceptorInternal.showFishingTimeDialog(context, deviceIdentifier);
  }

  /**
   * Removes the demo device's port and memo records, but only once the singleton exists and
   * FishApplication is initialized; otherwise it returns silently.
   */
  public void resetRunningMode() {
    _Log.d("resetRunningMode");

    if (self == null || !FishApplication.isInitialized()) return;

    FishPortSource.delete(DEMO_DEVICE_ID);
    FishMemoSource.delete(DEMO_DEVICE_ID);
  }

  public interface EXTFishMemoObserver {
    void onFishMemoResult(boolean results);
  }

  public interface EXTFishWatchStatusObserver {
    void getWatchStatus(@NonNull final String deviceIdentifier);
  }

  public interface EXTFishTideAppDateObserver {
    void getTideAppDate(double latitude, double longitude);
  }

  public interface EXTMudMasterWatchIFObserver {
    void shouldSendAnalyticsWithScreenName(final String screenName);
  }

  public interface FishTideAppDateCallback {
    void onTideAppDateResults(@NonNull final Date utcDate, final int timeZoneMinute, final int dstDiff, final int dstRule,
                              final boolean dstStatus, @Nullable final Date dstStartDate, @Nullable final Date dstEndDate);
  }

  /**
   * Bundle handed to libraryInitialize, with one getter for each of the four observer types.
   */
  public interface EXTFishObserverGroup {
    EXTFishMemoObserver getMemoObserver();
    EXTFishWatchStatusObserver getWatchStatusObserver();
    EXTFishTideAppDateObserver getTideAppDateObserver();
    EXTFishTideObserver getTideObserver();
  }

  public interface IsDisplayedOutput {
    void setIsDisplayed(boolean isDisplayed);
  }
}
