/*
 * Shows a tutorial screen for the location indicator and records through MudMasterApplication
 * whether the guide should still be shown: the close button and Back record false, the show-guide
 * button records true, and each of these also finishes the activity.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.view.locationpoint;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.mudmaster.presentation.view.BaseMudMasterActivity;
import com.dradania.gshockplus2.ext.mudmaster.util.MudMasterApplication;

public class LocationIndicatorTutorialActivity extends BaseMudMasterActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("class", "LocationIndicatorTutorialActivity");
        setContentView(R.layout.mdw_activity_location_indicator__tutorial);

        //閉じるボタン
        findViewById(R.id.mdw_location_indicator_tutorial_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() only schedules the activity's end, so the flag call after it still
                // runs.
                finish();
                MudMasterApplication.shouldShowLocationIndicatorGuide(false);
            }
        });

        findViewById(R.id.mdw_show_location_indicator_guide_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                MudMasterApplication.shouldShowLocationIndicatorGuide(true);
            }
        });

    }


    @Override
    public void onBackPressed() {

        // Only the Back path sets a result; the buttons finish without one, so the caller sees the
        // default result for them.
        setResult(RESULT_FIRST_USER);
        finish();
        MudMasterApplication.shouldShowLocationIndicatorGuide(false);

    }


    @Override
    public void onResume() {
        super.onResume();

        // Sent on every resume, not once in onCreate, so each return to this screen is counted.
        MudMasterApplication.shouldSendAnalyticsWithScreenName("MMWLocationIndicatorGuide");
    }

}
