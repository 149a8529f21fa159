// Stand-in for MPAndroidChart 3.0.x: the entries of one series of points, each drawn as a shape.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.charts.ScatterChart;
import com.github.mikephil.charting.interfaces.datasets.IScatterDataSet;
import com.github.mikephil.charting.renderer.scatter.IShapeRenderer;

import java.util.List;

public class ScatterDataSet extends DataSet<Entry> implements IScatterDataSet {
    private ScatterChart.ScatterShape mScatterShape;
    private IShapeRenderer mShapeRenderer;
    private float mScatterShapeSize = 15f;

    public ScatterDataSet(List<Entry> values, String label) {
        super(values, label);
    }

    /**
     * Only stored here; MPAndroidChart also swaps the shape renderer for the one drawing this
     * shape.
     */
    public void setScatterShape(ScatterChart.ScatterShape shape) {
        mScatterShape = shape;
    }

    public void setShapeRenderer(IShapeRenderer shapeRenderer) {
        mShapeRenderer = shapeRenderer;
    }

    public void setScatterShapeSize(float size) {
        mScatterShapeSize = size;
    }
}
