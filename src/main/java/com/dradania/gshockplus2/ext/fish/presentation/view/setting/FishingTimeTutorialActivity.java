/*
 * Shows a tutorial layout with two ways out: the close button and the back key. Both call finish
 * and then pass false to MudMasterApplication.shouldShowLocationIndicatorGuide. Only the back key
 * also sets RESULT_FIRST_USER for the caller. onResume reports a screen name for analytics each
 * time the screen returns to the foreground.
 */
package com.dradania.gshockplus2.ext.fish.presentation.view.setting;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.mudmaster.presentation.view.BaseMudMasterActivity;
import com.dradania.gshockplus2.ext.mudmaster.util.MudMasterApplication;

/**
 * フィッシング時間のチュートリアル画面のアクティビティ
 */
public class FishingTimeTutorialActivity extends BaseMudMasterActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("class", "LocationIndicatorTutorialActivity");
        setContentView(R.layout.fish_activity_time_tutorial);

        findViewById(R.id.fish_location_indicator_tutorial_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                MudMasterApplication.shouldShowLocationIndicatorGuide(false);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        MudMasterApplication.shouldSendAnalyticsWithScreenName("MMWLocationIndicatorGuide");
    }

    @Override
    public void onBackPressed() {
        // Only this path sets RESULT_FIRST_USER; the close button finishes with the default
        // result, RESULT_CANCELED, unless one was set elsewhere.
        setResult(RESULT_FIRST_USER);
        finish();
        MudMasterApplication.shouldShowLocationIndicatorGuide(false);
    }
}
