/*
 * Relays calls from the WatchIFReceptor bridge to WatchIFReceptorUseCase. Each method creates a
 * fresh use case, forwards its arguments, and returns the result for the getters. The show methods
 * start activities from the caller's Context instead. sendHomeMenuData is the one path that keeps
 * state here: it stores the given output in mOutput and wraps it in an anonymous use-case output,
 * so stamps go to whichever output the field holds when they are delivered.
 */
package com.dradania.gshockplus2.ext.gravitymaster.presentation.presenter.xamarin;

import android.content.Context;
import android.content.Intent;

import com.dradania.gshockplus2.ext.gravitymaster.domain.usecase.WatchIFReceptorUseCase;
import com.dradania.gshockplus2.ext.gravitymaster.domain.usecase.WatchIFReceptorUseCaseOutput;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.view.list.StampListActivity;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.view.setting.UnitSettingActivity;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.view.stampdetail.StampDetailActivity;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.view.walkthrough.WalkThroughPagerActivity;
import com.dradania.gshockplus2.ext.gravitymaster.xamarin.WatchIFReceptor.EXTGravityMasterGeocodingObserver;
import com.dradania.gshockplus2.ext.gravitymaster.xamarin.WatchIFReceptor.MissionStamp;
import com.dradania.gshockplus2.ext.gravitymaster.xamarin.WatchIFReceptor.MissionStampDateList;
import com.dradania.gshockplus2.ext.gravitymaster.xamarin.WatchIFReceptor.WatchIFReceptorOutput;

import java.util.Date;

public class WatchIFReceptorPresenter {

    /**
     * Replaced on every sendHomeMenuData call. The anonymous callback reads this field when it
     * runs, not when it is created, so a later call sends stamps meant for an earlier call to the
     * newer output.
     */
    WatchIFReceptorOutput mOutput;

    public WatchIFReceptorPresenter() {
    }

    public boolean getDemoMode() {
        // Demo mode and first-time state are read and written through separate fresh use cases, so
        // setDemoMode followed by getDemoMode can agree only if the value is held outside any
        // single use case instance.
        WatchIFReceptorUseCase useCase = new WatchIFReceptorUseCase();
        return useCase.getDemoMode();
    }

    public void initializeDemoData() {
        WatchIFReceptorUseCase useCase = new WatchIFReceptorUseCase();
        useCase.initializeDemoData();
    }

    public void isDisplayed(WatchIFReceptorOutput out) {
        WatchIFReceptorUseCase useCase = new WatchIFReceptorUseCase();
        // The output goes straight to the use case and, unlike in sendHomeMenuData, is not stored
        // in mOutput.
        useCase.isDisplayed(out);
    }

    public boolean isFirstTime() {
        WatchIFReceptorUseCase useCase = new WatchIFReceptorUseCase();
        return useCase.isFirstTime();
    }

    public void receptacleMissionStamp(MissionStampDateList missionStampList) {
        WatchIFReceptorUseCase useCase = new WatchIFReceptorUseCase();
        useCase.receptacleMissionStamp(missionStampList);
    }

    public void sendAppDate(Date date, double appTimezone) {
        WatchIFReceptorUseCase useCase = new WatchIFReceptorUseCase();
        useCase.sendAppDate(date, appTimezone);
    }

    public void sendHomeMenuData(String deviceIdentifier, WatchIFReceptorOutput out) {
        mOutput = out;

        WatchIFReceptorUseCase useCase = new WatchIFReceptorUseCase();
        // Adapts the use case's output interface to WatchIFReceptorOutput; setMissionStamp is the
        // only method relayed.
        useCase.sendHomeMenuData(deviceIdentifier, new WatchIFReceptorUseCaseOutput() {
            @Override
            public void setMissionStamp(MissionStamp stamp) {
                mOutput.setMissionStamp(stamp);
            }
        });
    }

    public String sendLastPointCountryCode(String deviceIdentifier) {
        WatchIFReceptorUseCase useCase = new WatchIFReceptorUseCase();
        return useCase.sendLastPointCountryCode(deviceIdentifier);
    }

    public void setDemoMode(boolean isDemoMode) {
        WatchIFReceptorUseCase useCase = new WatchIFReceptorUseCase();
        useCase.setDemoMode(isDemoMode);
    }

    public void setDeviceName(String name) {
        WatchIFReceptorUseCase useCase = new WatchIFReceptorUseCase();
        useCase.setDeviceName(name);
    }

    public void setFirstTime(boolean isFirstTime) {
        WatchIFReceptorUseCase useCase = new WatchIFReceptorUseCase();
        useCase.setFirstTime(isFirstTime);
    }

    public void showMissionAllData(Context context) {
        Intent intent;
        WatchIFReceptorUseCase useCase = new WatchIFReceptorUseCase();
        if (useCase.existsGroup()) {
            intent = new Intent(context, StampListActivity.class);
        } else {
            intent = new Intent(context, StampListActivity.class);
        }

        context.startActivity(intent);
    }

    public void showMissionDetail(Context context) {
    WatchIFReceptorUseCase useCase = new WatchIFReceptorUseCase();
    // The id comes from the use case at call time, not from any value held by this presenter.
    int stampID = useCase.getLastStampId();

        // An id of 0 counts as no stamp: getLastStampId() returning 0 opens nothing, while 12
        // opens StampDetailActivity with stampId 12.
        if (stampID == 0) {
            return;
        }

        Intent intent = new Intent(context, StampDetailActivity.class);
        // Unlike StampListPresenter.goDetail, this adds no DemoMode extra.
        intent.putExtra("stampId", stampID);
        context.startActivity(intent);
    }

    public void showUnitSetting(Context context) {
        Intent intent = new Intent(context, UnitSettingActivity.class);
        context.startActivity(intent);
    }

    public void showWalkThrough(Context context, String watchName) {
        Intent intent = new Intent(context, WalkThroughPagerActivity.class);
        intent.putExtra("WatchName", watchName);
        context.startActivity(intent);
    }

    public void unknownDatafix(EXTGravityMasterGeocodingObserver observer,
                               String deviceIdentifier) {
        WatchIFReceptorUseCase useCase = new WatchIFReceptorUseCase();
        // The observer is passed straight to the use case; this presenter keeps no reference to
        // it.
        useCase.unknownDatafix(observer, deviceIdentifier);
    }
}
