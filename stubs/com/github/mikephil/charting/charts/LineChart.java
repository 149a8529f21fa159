// Stand-in for MPAndroidChart 3.0.x: a line chart view (a placeholder, see Chart). Its renderer is held;
// the transformer maps values over the axes' ranges, or the data's where an axis sets none.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.Transformer;

public class LineChart extends Chart<LineData> {
    private final Transformer mTransformer = new Transformer(mViewPortHandler);
    private LineChartRenderer mRenderer;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineData getLineData() {
        return mData;
    }

    public void setRenderer(LineChartRenderer renderer) {
        mRenderer = renderer;
    }

    /**
     * The library keeps one transformer per axis and prepares it when data or size change. This
     * stub instead re-prepares a single shared transformer on every call, so asking for one axis
     * replaces the other's scaling.
     */
    public Transformer getTransformer(YAxis.AxisDependency dependency) {
        float xMin = Float.MAX_VALUE;
        float xMax = -Float.MAX_VALUE;
        float yMin = Float.MAX_VALUE;
        float yMax = -Float.MAX_VALUE;
        if (mData != null) {
            for (ILineDataSet dataSet : mData.getDataSets()) {
                for (int index = 0; index < dataSet.getEntryCount(); index++) {
                    Entry entry = dataSet.getEntryForIndex(index);
                    xMin = Math.min(xMin, entry.getX());
                    xMax = Math.max(xMax, entry.getX());
                    if (dataSet.getAxisDependency() == dependency) {
                        yMin = Math.min(yMin, entry.getY());
                        yMax = Math.max(yMax, entry.getY());
                    }
                }
            }
        }
        xMin = getXAxis().minimumOr(xMin);
        xMax = getXAxis().maximumOr(xMax);
        yMin = getAxis(dependency).minimumOr(yMin);
        yMax = getAxis(dependency).maximumOr(yMax);
        mTransformer.prepareMatrix(xMin, xMax > xMin ? xMax - xMin : 1, yMin, yMax > yMin ? yMax - yMin : 1);
        return mTransformer;
    }
}
