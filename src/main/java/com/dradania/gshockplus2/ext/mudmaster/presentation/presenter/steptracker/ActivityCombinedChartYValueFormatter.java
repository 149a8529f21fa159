/*
 * Labels each chart entry with the string at the entry's x index in the display list, and ignores
 * the plotted value.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.steptracker;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public class ActivityCombinedChartYValueFormatter implements IValueFormatter {
    private final List mDisplayList;

    public ActivityCombinedChartYValueFormatter(List displayList) {
        mDisplayList = displayList;
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        // An x of 1.9 with a two-item list truncates to index 1 and shows that string; an x of 2
        // or more, or a negative x, gives an empty label.
        return (entry.getX() >= 0 && (int)entry.getX() < mDisplayList.size()) ? (String) mDisplayList.get((int) entry.getX()) : "";
    }
}
