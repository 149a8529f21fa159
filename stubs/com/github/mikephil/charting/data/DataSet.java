// Stand-in for MPAndroidChart 3.0.x: base of the data sets: the entries, their label, and how they are shown.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.IValueFormatter;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> {
    private final List<T> mValues = new ArrayList<>();
    private final String mLabel;
    private int mColor;
    private boolean mDrawValues = true;
    private YAxis.AxisDependency mAxisDependency = YAxis.AxisDependency.LEFT;
    private IValueFormatter mValueFormatter;
    private int mValueTextColor;
    private float mValueTextSize = 17f;
    private boolean mVisible = true;
    private boolean mDrawHorizontalHighlightIndicator = true;

    /**
     * The stub copies the entries, so later changes to the caller's list go unseen and a null list
     * throws; MPAndroidChart keeps the list itself and takes null as empty.
     */
    public DataSet(List<T> values, String label) {
        mValues.addAll(values);
        mLabel = label;
    }

    public void setValues(List<T> values) {
        mValues.clear();
        mValues.addAll(values);
    }

    public int getEntryCount() {
        return mValues.size();
    }

    public T getEntryForIndex(int index) {
        return mValues.get(index);
    }

    public void setColor(int color) {
        mColor = color;
    }

    public void setDrawValues(boolean enabled) {
        mDrawValues = enabled;
    }

    public YAxis.AxisDependency getAxisDependency() {
        return mAxisDependency;
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
        mAxisDependency = dependency;
    }

    public void setValueFormatter(IValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    public void setValueTextColor(int color) {
        mValueTextColor = color;
    }

    public void setValueTextSize(float size) {
        mValueTextSize = size;
    }

    public boolean isVisible() {
        return mVisible;
    }

    public void setVisible(boolean visible) {
        mVisible = visible;
    }

    public void setDrawHorizontalHighlightIndicator(boolean enabled) {
        mDrawHorizontalHighlightIndicator = enabled;
    }
}
