/*
 * Stores one received altitude and point header, then reports completion by broadcast. Country
 * data is refreshed first, then the same header is appended as an altitude log and as a point
 * memory log, in that order. The activity cache is cleared only after both appends.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.xamarin;

import android.content.Context;
import android.content.Intent;

import com.dradania.gshockplus2.ext.mudmaster.data.cache.ActivityDataCache;
import com.dradania.gshockplus2.ext.mudmaster.domain.usecase.xamarin.WatchIFReceptorUseCase;
import com.dradania.gshockplus2.ext.mudmaster.xamarin.WatchIFReceptor;

class WatchIFReceptorPresenter$3
  implements Runnable
{
  final WatchIFReceptorPresenter presenter;
  final WatchIFReceptor.AltPointHeadData altPointHeadData;
  final Context context;

  WatchIFReceptorPresenter$3(WatchIFReceptorPresenter presenter, WatchIFReceptor.AltPointHeadData altPointHeadData, Context context)
  {
    this.presenter = presenter;
    this.altPointHeadData = altPointHeadData;
    this.context = context;
  }
  
  public void run()
  {
    WatchIFReceptorUseCase.updatePrcCountryData();
    WatchIFReceptorUseCase.appendAltitudeLog(this.altPointHeadData);
    WatchIFReceptorUseCase.appendPointMemoryLog(this.altPointHeadData, this.context);
    ActivityDataCache.clearCache();
    Intent intent = new Intent();
    intent.setAction("MDW_LOG_DATA_RESULT_ACTION");
    intent.putExtra("results", true);
    // The broadcast always carries results set to true; an exception in any earlier step ends
    // run() before anything is sent.
    this.context.sendBroadcast(intent);
  }
}
