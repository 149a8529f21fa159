package com.dradania.gshockplus2.ext.mudmaster.presentation.view.steptracker;

import android.content.Context;
import android.util.AttributeSet;

import com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.steptracker.ActivityCombinedChartPresenter;
import com.github.mikephil.charting.charts.CombinedChart;

/**
 * The step and calorie chart of a day, styled once by ActivityCombinedChartPresenter.
 */
public class ActivityCombinedChart extends CombinedChart {

    public ActivityCombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        ActivityCombinedChartPresenter.initialize(context, this);
    }
}
