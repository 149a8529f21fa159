// Stand-in for MPAndroidChart 3.0.x: listener for gestures on a chart.
package com.github.mikephil.charting.listener;

public interface OnChartGestureListener {
}
