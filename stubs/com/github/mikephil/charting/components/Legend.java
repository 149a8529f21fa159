// Stand-in for MPAndroidChart 3.0.x: the chart's legend.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
