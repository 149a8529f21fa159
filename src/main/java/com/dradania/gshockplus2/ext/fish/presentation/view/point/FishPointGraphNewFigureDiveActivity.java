package com.dradania.gshockplus2.ext.fish.presentation.view.point;

import android.os.Bundle;

import com.dradania.gshockplus2.ext.fish.presentation.view.BaseFishActivity;
import com.dradania.gshockplus2.ext.gravitymaster.R;

/**
 * Shows how to set a new point by tapping the map. OK returns RESULT_OK, which puts the tide map
 * into new-point mode; back leaves it as it was.
 */
public class FishPointGraphNewFigureDiveActivity extends BaseFishActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fish_activity_point_graph_new_figure_dive);
        findViewById(R.id.fish_new_figure_dive_ok).setOnClickListener(view -> {
            setResult(RESULT_OK);
            finish();
        });
    }
}
