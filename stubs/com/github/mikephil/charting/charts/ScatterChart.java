// Stand-in for MPAndroidChart 3.0.x: the scatter chart's point shapes (the app draws scatter points only
// inside a combined chart).
package com.github.mikephil.charting.charts;

public final class ScatterChart {
    public enum ScatterShape {
        SQUARE
    }

    private ScatterChart() {
    }
}
