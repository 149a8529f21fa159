// Stand-in for MPAndroidChart 3.0.x: maps values to pixels of the view port: x grows to the right and
// y upwards, each axis range filling the view port.
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.graphics.RectF;

public class Transformer {
    private final Matrix mMatrix = new Matrix();
    private final ViewPortHandler mViewPortHandler;

    public Transformer(ViewPortHandler viewPortHandler) {
        mViewPortHandler = viewPortHandler;
    }

    public void prepareMatrix(float xMin, float xRange, float yMin, float yRange) {
        RectF content = mViewPortHandler.getContentRect();
        mMatrix.setTranslate(-xMin, -yMin);
        mMatrix.postScale(content.width() / xRange, -content.height() / yRange);
        mMatrix.postTranslate(content.left, content.bottom);
    }

    public void pointValuesToPixel(float[] points) {
        mMatrix.mapPoints(points);
    }
}
