/*
 * Sets up an MPAndroidChart CombinedChart as a read-only display: input and selection are turned
 * off, the description and legend are hidden, and only the left and bottom axes are shown with
 * colors taken from resources. The data sets are painted in the order given by
 * ActivityContents.CHART_ORDERS.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.steptracker;

import android.content.Context;
import android.graphics.Color;

import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;

public class ActivityCombinedChartPresenter {
    public static void initialize(Context context, CombinedChart combinedChart) {
        // Clearing the listeners and turning off touch, drag and scaling means the chart ignores
        // all user gestures.
        combinedChart.setOnChartGestureListener(null);
        combinedChart.setOnChartValueSelectedListener(null);
        combinedChart.setTouchEnabled(false);
        combinedChart.setDragEnabled(false);
        combinedChart.setScaleEnabled(false);
        combinedChart.setPinchZoom(false);

        combinedChart.getDescription().setEnabled(false);
        combinedChart.getDescription().setText("");

        combinedChart.getLegend().setEnabled(false);

        combinedChart.getAxisLeft().setEnabled(true);
        combinedChart.getAxisLeft().setTextSize(8);
        // The axis colors are read from the context's resources, so the context must be non-null
        // when this runs.
        combinedChart.getAxisLeft().setTextColor(context.getResources().getColor(R.color.mdw_activity_detail_common_chart_step_text_color));

        combinedChart.getAxisRight().setEnabled(false);

        combinedChart.getXAxis().setTextColor(context.getResources().getColor(R.color.mdw_activity_detail_common_chart_day_time_text_color));
        combinedChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);

        combinedChart.setBackgroundColor(Color.TRANSPARENT);
        combinedChart.setDrawGridBackground(false);

        combinedChart.setDrawBarShadow(false);
        combinedChart.setHighlightFullBarEnabled(false);
        // The draw order decides which data set type is painted on top where bars and other series
        // overlap.
        combinedChart.setDrawOrder(ActivityContents.CHART_ORDERS);
    }
}
