// Stand-in for MPAndroidChart 3.0.x: the chart's entry animation. Nothing animates here, so the phase is
// always complete.
package com.github.mikephil.charting.animation;

public class ChartAnimator {
    public float getPhaseY() {
        return 1f;
    }
}
