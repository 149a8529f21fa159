/*
 * Gives one lazily created shared controller whose methods open the mission screens from a
 * caller's Context. Each one except the walkthrough entry first sets the BaseMissionActivity slide
 * flag to false. Three of them start an Activity directly with an explicit Intent. The demo, stamp
 * list, stamp detail and walkthrough entries go through the WatchIFReceptor singleton instead.
 */
package com.dradania.gshockplus2.ext.gravitymaster.xamarin;

import android.content.Context;
import android.content.Intent;

import com.dradania.gshockplus2.ext.gravitymaster.presentation.view.BaseMissionActivity;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.view.stampdetail.GroupDetailActivity;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.view.threed.ThreeDMapActivity;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.view.tutorial.TutorialActivity;

public class ActivityController {
    /**
     * Created on the first getInstance call and never reset in this class.
     */
    static ActivityController self;

    /**
     * Package-private, so code outside this package must go through getInstance.
     */
    ActivityController(){};

    public static ActivityController getInstance(){
        if(ActivityController.self == null){
            ActivityController.self = new ActivityController();
        }
        return ActivityController.self;
    }

    //GroupDetailActivityを起動
    public void startGroupDetailActivity(Context context){

        BaseMissionActivity.setIsSlideUpDown(false);

        Intent intent = new Intent(context, GroupDetailActivity.class);

        context.startActivity(intent);
    }

    //3DマップActivityを起動
    public void startThreeDMapActivity(Context context) {

        BaseMissionActivity.setIsSlideUpDown(false);

        Intent intent = new Intent(context, ThreeDMapActivity.class);

        context.startActivity(intent);
    }

    //MissionStampActivity(デモモードON)
    public void startDebugLocationActivity(Context context, String deviceName) {

        BaseMissionActivity.setIsSlideUpDown(false);

        // Passing DEMO_DEVICE_ID makes checkDemoDeviceId load demo data. showMissionAllData
        // returns without opening anything if the library was never initialized.
        WatchIFReceptor.getInstance().showMissionAllData(context, WatchIFReceptor.DEMO_DEVICE_ID, deviceName);

    }

    //TutorialActivityを起動
    public void startTutorialActivity(Context context) {

        BaseMissionActivity.setIsSlideUpDown(false);

        Intent intent = new Intent(context, TutorialActivity.class);

        context.startActivity(intent);
    }

    //スタンプ詳細を起動
    public void startMissionStampDetail(Context context) {

        BaseMissionActivity.setIsSlideUpDown(false);

        // The literal "DEBUG_DEVICE_ID" is not equal to DEMO_DEVICE_ID, so checkDemoDeviceId turns
        // demo mode off for this call.
        WatchIFReceptor.getInstance().showMissionDetail(context, "DEBUG_DEVICE_ID");
    }

    public void startMissionStampList(Context context, String deviceName) {

        BaseMissionActivity.setIsSlideUpDown(false);

        WatchIFReceptor.getInstance().showMissionAllData(context, "DEBUG_DEVICE_ID", deviceName);

    }

    //WalkThroughActivityを起動
    public void startWalkThroughPagerActivity(Context context, String deviceName) {
        // Passing true makes showWalkThrough set the slide flag to true, so no false-setting call
        // comes before it.
        WatchIFReceptor.getInstance().showWalkThrough(context, true, deviceName);
    }
}
