// Stand-in for MPAndroidChart 3.0.x: a scatter data set as the shape renderers get it.
package com.github.mikephil.charting.interfaces.datasets;

public interface IScatterDataSet {
}
