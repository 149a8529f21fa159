/*
 * Turns x-axis positions into label strings by cutting each float down to an index into the list
 * it was given.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.steptracker;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.List;

public class ActivityCombinedChartXValueFormatter implements IAxisValueFormatter {
    private final List mDataList;

    public ActivityCombinedChartXValueFormatter(List dataList) {
        mDataList = dataList;
    }

    @Override
    public int getDecimalDigits() { return 0; }

    @Override
    public String getFormattedValue(float value, AxisBase axisBase) {
        // The cast truncates toward zero, so 2.7 gives index 2 and -0.5 gives index 0; only values
        // of -1 or less return an empty label.
        int index = (int)value;
        if(index < 0){
            return "";
        } else if (index < mDataList.size()) {
            return (String) mDataList.get(index);
        }
        // Positions past the end repeat the last label; with three labels, position 5 shows the
        // label at index 2.
        return (String) mDataList.get(mDataList.size() - 1);
    }
}
