// Stand-in for MPAndroidChart 3.0.x: a line data set as the renderers read it.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;

public interface ILineDataSet {
    boolean isVisible();

    boolean isDrawCirclesEnabled();

    int getEntryCount();

    Entry getEntryForIndex(int index);

    int getCircleHoleColor();

    float getCircleRadius();

    YAxis.AxisDependency getAxisDependency();
}
