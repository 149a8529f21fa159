/*
 * Shows a location indicator tutorial screen and records the user's choice in an application-wide
 * flag through MudMasterApplication. The close button and back clear the flag, the guide button
 * sets it, and each then finishes the activity. Back alone sets a result code. Each resume reports
 * the screen name for analytics.
 */
package com.dradania.gshockplus2.ext.fish.presentation.view.locationpoint;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.mudmaster.presentation.view.BaseMudMasterActivity;
import com.dradania.gshockplus2.ext.mudmaster.util.MudMasterApplication;

public class LocationIndicatorTutorialActivity extends BaseMudMasterActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Log.d("class", "LocationIndicatorTutorialActivity");

        setContentView(R.layout.fish_activity_location_indicator__tutorial);

        findViewById(R.id.fish_location_indicator_tutorial_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocationIndicatorTutorialActivity.this.finish();
                // The flag is written after finish(), which only schedules the close, so this call
                // still runs.
                MudMasterApplication.shouldShowLocationIndicatorGuide(false);
            }
        });

        findViewById(R.id.fish_show_location_indicator_guide_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocationIndicatorTutorialActivity.this.finish();
                MudMasterApplication.shouldShowLocationIndicatorGuide(true);
            }
        });

    }

    @Override
    public void onResume() {

        super.onResume();
        // This runs on every resume, so returning to this screen reports it again.
        MudMasterApplication.shouldSendAnalyticsWithScreenName("MMWLocationIndicatorGuide");

    }

    @Override
    public void onBackPressed() {
        // Only back sets RESULT_FIRST_USER; the buttons leave the result unset.
        setResult(RESULT_FIRST_USER);
        finish();
        MudMasterApplication.shouldShowLocationIndicatorGuide(false);
    }

}
