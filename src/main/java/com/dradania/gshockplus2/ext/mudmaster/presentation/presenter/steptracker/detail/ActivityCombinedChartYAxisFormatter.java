/*
 * Formats the Y-axis labels of a chart as whole numbers, but only while a value is within 1.4
 * times the limit given to the constructor. Labels above that are left blank.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.steptracker.detail;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class ActivityCombinedChartYAxisFormatter implements IAxisValueFormatter {

    private final float mLimit;

    //==============================================================================================
    // Public method
    //==============================================================================================
    /**
     * YAxisのFormatterコンストラクタ
     * @param limit
     */
    public ActivityCombinedChartYAxisFormatter(final float limit) {
        mLimit = limit;
    }

    //==============================================================================================
    // Overrides belows
    //==============================================================================================
    @Override
    public int getDecimalDigits() {
        return 0;
    }

    @Override
    public String getFormattedValue(final float value, final AxisBase axis) {
        // With a limit of 100 the cutoff is 140, so 140 prints as "140" and 150 prints as an empty
        // string. The int cast truncates, so 99.7 prints as "99".
        if (value <= (mLimit * 1.4f)) {
            return String.valueOf((int) value);
        }

        return "";
    }
}
