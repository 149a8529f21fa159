/*
 * Callback that receives the mission stamp loaded for the home menu, called from a background
 * thread.
 */
package com.dradania.gshockplus2.ext.gravitymaster.domain.usecase;

import com.dradania.gshockplus2.ext.gravitymaster.xamarin.WatchIFReceptor;

public interface WatchIFReceptorUseCaseOutput {

    void setMissionStamp(WatchIFReceptor.MissionStamp mission);

}
