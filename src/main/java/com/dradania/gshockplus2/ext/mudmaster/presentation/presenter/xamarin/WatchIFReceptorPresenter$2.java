/*
 * Refreshes mission log data only when WatchIFReceptorPresenter.sendNowMissionLogStatus() returns
 * true; otherwise it does nothing.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.xamarin;

import com.dradania.gshockplus2.ext.mudmaster.domain.usecase.xamarin.WatchIFReceptorUseCase;

final class WatchIFReceptorPresenter$2
  implements Runnable
{
  public void run()
  {
    if (WatchIFReceptorPresenter.sendNowMissionLogStatus()) {
      WatchIFReceptorUseCase.updateMissionLogData();
    }
  }
}
