/*
 * Formats values on the calorie line using the shared activity chart Y formatter. The per-point
 * label list is passed unchanged, and it adds no behaviour of its own.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.steptracker.detail;

import com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.steptracker.ActivityCombinedChartYValueFormatter;

import java.util.List;

public class CalorieConsumedValueFormatter extends ActivityCombinedChartYValueFormatter {

    public CalorieConsumedValueFormatter(final List<String> maxValues) {
        super(maxValues);
    }
}
