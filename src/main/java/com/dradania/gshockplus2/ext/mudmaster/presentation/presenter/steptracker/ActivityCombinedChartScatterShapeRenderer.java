/*
 * Draws one bitmap symbol as the point shape for a scatter data set in the charting library. The
 * constructor loads the image once, renderShape scales and draws it at each point, and recycle
 * frees it. After recycle, renderShape draws nothing.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.steptracker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.dradania.gshockplus2.ext.common.util.ObbUtil;
import com.github.mikephil.charting.interfaces.datasets.IScatterDataSet;
import com.github.mikephil.charting.renderer.scatter.IShapeRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * This class represents a shape used by CombinedChart.
 */
public class ActivityCombinedChartScatterShapeRenderer implements IShapeRenderer {

    /** symbol image */
    private final Bitmap mImage;

    public ActivityCombinedChartScatterShapeRenderer(Context context, int symbolType, String moduleId) {

            // Module "PRT-B50" uses SYMBOL_RESOURCE_ID and every other module uses
            // SYMBOL_RESOURCE_ID2. Both arrays have three entries, so symbolType must be 0 to 2.
            if ("PRT-B50".equals(moduleId)) {
                mImage = ObbUtil.getBitmapFromPath(context, ActivityContents.SYMBOL_RESOURCE_ID[symbolType]);
            } else {
                mImage = ObbUtil.getBitmapFromPath(context, ActivityContents.SYMBOL_RESOURCE_ID2[symbolType]);
            }
    }

    @Override
    public void renderShape(Canvas c, IScatterDataSet dataSet, ViewPortHandler viewPortHandler, float posX, float posY, Paint renderPaint) {
        if (mImage != null && !mImage.isRecycled()) {
            // Each side is divided by IMAGE_FACTOR (1.5), so a 60x45 image is drawn at 40x30.
            int width = (int) ((mImage.getWidth() / ActivityContents.IMAGE_FACTOR));
            int height = (int) ((mImage.getHeight() / ActivityContents.IMAGE_FACTOR));
            Bitmap bmp = Bitmap.createScaledBitmap(mImage, width, height, false);
            // Places the image with its bottom-center on the data point. For a width of 40, the
            // left edge is at posX - 20 and the bottom edge is at posY.
            c.drawBitmap(bmp, posX - width / 2, posY - height, renderPaint);
        }
    }

    public void recycle() {

        // The isRecycled check makes repeated calls do nothing.
        if (mImage != null && !mImage.isRecycled()) {
            mImage.recycle();
        }
    }
}
