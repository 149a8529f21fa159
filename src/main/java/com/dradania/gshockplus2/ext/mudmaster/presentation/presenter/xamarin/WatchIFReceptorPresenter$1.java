/*
 * Refreshes step tracker data for one UTC date string and then decides whether location collection
 * keeps running. It first asks for a watch count check. It then shifts the date by the home
 * setting's time difference and rebuilds that day's activity model from a cleared cache. Next it
 * passes the day, weekly, last-update and goal values to the observer it holds. Last, it checks
 * the active device: location collection stops when no activity is logging and no unknown points
 * remain, and mission log data is updated while an activity is logging.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.xamarin;

import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.mudmaster.data.cache.ActivityDataCache;
import com.dradania.gshockplus2.ext.mudmaster.data.datasource.MDWActivitySource;
import com.dradania.gshockplus2.ext.mudmaster.data.datasource.MDWDeviceDataSource;
import com.dradania.gshockplus2.ext.mudmaster.data.datasource.MDWHomeSettingSource;
import com.dradania.gshockplus2.ext.mudmaster.data.datasource.MDWPointSource;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWActivityEntity;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWDeviceEntity;
import com.dradania.gshockplus2.ext.mudmaster.domain.usecase.activity.ActivityDataUseCase;
import com.dradania.gshockplus2.ext.mudmaster.domain.usecase.xamarin.WatchIFReceptorUseCase;
import com.dradania.gshockplus2.ext.mudmaster.presentation.service.LocationCollectionPresenter;
import com.dradania.gshockplus2.ext.mudmaster.util.MDWDateFormatManager;
import com.dradania.gshockplus2.ext.mudmaster.util.WatchIFReceptorInternal;
import com.dradania.gshockplus2.ext.mudmaster.xamarin.WatchIFReceptor;

import java.util.Calendar;
import java.util.Date;

class WatchIFReceptorPresenter$1
  implements Runnable
{
  final WatchIFReceptorPresenter presenter;
  final String dateUtc0;
  final WatchIFReceptor.EXTMudMasterStepTrackerTopObserver output;

  WatchIFReceptorPresenter$1(WatchIFReceptorPresenter presenter, String dateUtc0)
  {
    this.presenter = presenter;
    this.dateUtc0 = dateUtc0;
    // The observer is read once, when the object is built, so run() uses that reference even if
    // the presenter's field changes later.
    this.output = presenter.mOutput;
  }
  
  public void run()
  {
    LocationCollectionPresenter.requestWatchCountCheck();
    Date date = MDWDateFormatManager.utc0StringToDate(this.dateUtc0);
    // Shift the date by the time difference set on the home screen
    Calendar calendar = Calendar.getInstance();
    // Example: a difference of 3600000 ms moves 00:30 UTC back to 23:30 of the day before, so the
    // model below is built for that earlier day.
    calendar.setTimeInMillis(date.getTime() - MDWHomeSettingSource.getDiffTime());
    ActivityDataCache.clearCache();
    // Calendar.MONTH is zero-based and is passed unchanged (+0), so the call receives a zero-based
    // month.
    ActivityDataUseCase.getActivityDayModel(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 0, calendar.get(Calendar.DATE));
    WatchIFReceptorInternal.StepTrackerHomeData homeData = WatchIFReceptorUseCase.didFindStepTrackerLog(date);
    _Log.d("StepTrackerHomeData[" + homeData.getDayData() + "," + homeData.getLastUpdate() + "]");
    // A null observer skips the notification, and any exception it throws is swallowed, so the
    // location and mission log steps below still run.
    if (this.output != null) {
      try
      {
        this.output.didFindStepTrackerLog(homeData.getDayData(), homeData.getWeeklyData(), homeData.getLastUpdate(), homeData.getGoalStep());
      }
      catch (Exception e)
      {
      }
    }
    MDWDeviceEntity deviceEntity = MDWDeviceDataSource.getActiveDeviceEntity();
    WatchIFReceptorUseCase.updatePrcCountryData();
    MDWActivityEntity nowEntity = new MDWActivityEntity();
    nowEntity = MDWActivitySource.nowLoggingActivity(deviceEntity.getDeviceId());
    // A count of zero or below is treated as no unknown points.
    int unknownCount = MDWPointSource.getUnknownCount(deviceEntity);
    //現時点で走行中のログがなく、Unknownが存在しない時、LocationMoitorはOFFにする
    if ((nowEntity == null) && (unknownCount <= 0)) {
      LocationCollectionPresenter.stop();
    }
    // The mission log update runs only while an activity is logging; otherwise mission log data is
    // left as it is.
    if (nowEntity != null) {
      WatchIFReceptorUseCase.updateMissionLogData();
    }
  }
}
