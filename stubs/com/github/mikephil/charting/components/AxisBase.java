// Stand-in for MPAndroidChart 3.0.x: base of the x and y axes: its range, lines, labels and label formatter.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase extends ComponentBase {
    private int mAxisLineColor;
    private float mAxisLineWidth = 1f;
    private boolean mDrawGridLines = true;
    private IAxisValueFormatter mValueFormatter;
    private int mLabelCount = 6;
    private boolean mForceLabels;
    private boolean mCenterAxisLabels;
    private float mSpaceMin;
    private float mSpaceMax;
    /** NaN while the range follows the data. */
    private float mAxisMinimum = Float.NaN;
    private float mAxisMaximum = Float.NaN;

    public void setAxisLineColor(int color) {
        mAxisLineColor = color;
    }

    public void setAxisLineWidth(float width) {
        mAxisLineWidth = width;
    }

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    public void setLabelCount(int count) {
        setLabelCount(count, false);
    }

    public void setLabelCount(int count, boolean force) {
        mLabelCount = count;
        mForceLabels = force;
    }

    public void setCenterAxisLabels(boolean enabled) {
        mCenterAxisLabels = enabled;
    }

    public void setSpaceMin(float space) {
        mSpaceMin = space;
    }

    public void setSpaceMax(float space) {
        mSpaceMax = space;
    }

    public void setAxisMinimum(float minimum) {
        mAxisMinimum = minimum;
    }

    public void setAxisMaximum(float maximum) {
        mAxisMaximum = maximum;
    }

    public void resetAxisMinimum() {
        mAxisMinimum = Float.NaN;
    }

    public void resetAxisMaximum() {
        mAxisMaximum = Float.NaN;
    }

    /** The axis minimum when one is set, else the data's. */
    public float minimumOr(float dataMinimum) {
        return Float.isNaN(mAxisMinimum) ? dataMinimum : mAxisMinimum;
    }

    /** The axis maximum when one is set, else the data's. */
    public float maximumOr(float dataMaximum) {
        return Float.isNaN(mAxisMaximum) ? dataMaximum : mAxisMaximum;
    }
}
