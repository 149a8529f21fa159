/*
 * Hosts the distance unit setting screen. onCreate places a UnitSettingFragment in its container,
 * and each onResume reports the screen name UnitSetting to analytics through WatchIFReceptor.
 */
package com.dradania.gshockplus2.ext.gravitymaster.presentation.view.setting;

import android.os.Bundle;

import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.view.BaseMissionActivity;
import com.dradania.gshockplus2.ext.gravitymaster.xamarin.WatchIFReceptor;

public class UnitSettingActivity extends BaseMissionActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unit_setting);

        // Replace keeps one fragment in the container. No back-stack entry is added, so system Back
        // closes the activity directly.
        startMileSetting();
    }

    @Override
    public void onResume() {
        super.onResume();

        WatchIFReceptor.sendGoogleAnalyticsScreenName("UnitSetting");
    }

    public void startMileSetting() {
        UnitSettingFragment unitSettingFragment = new UnitSettingFragment();
        // This runs on every onCreate, recreation included, so a fragment restored by the
        // framework is replaced by a new instance instead of being kept.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container_mile_setting, unitSettingFragment).commit();
    }
}
