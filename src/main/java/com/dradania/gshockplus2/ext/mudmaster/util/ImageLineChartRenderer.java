/*
 * Extends the MPAndroidChart line renderer so that, instead of plain circles, each visible
 * altitude entry gets a marker chosen by the type of its MyActivityAltitudeModel. The start and
 * point pin bitmaps are loaded once in the constructor. Each is scaled and drawn centred on the
 * point. Highest entries get a coloured dot and a "Highest" label. Goal entries get a pin only
 * when no mission log is running. drawCircles converts each entry to pixels in the shared
 * mCirclesBuffer and then calls one helper, which reads that buffer. getTransitPointImage
 * separately maps an index to a pin image name.
 */
package com.dradania.gshockplus2.ext.mudmaster.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.dradania.gshockplus2.ext.common.util.ObbUtil;
import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.mudmaster.domain.model.MyActivityAltitudeModel;
import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public class ImageLineChartRenderer extends LineChartRenderer {


    private final Bitmap sImg;
    private final Bitmap gImg;
    private final Bitmap pointMemoryImg;

    /**
     * 点の位置に画像を描画するレンダラーを生成する。
     *
     * @param chart        使用されるチャートです。
     * @param animator     使用されるアニメーターです。
     * @param viewPortHandler     使用されるハンドラーです。
     * @param context      画像・リソースの取得に使用されるコンテキストです。
     * @param isNowMissionLog     ログ取得中ならtrue(ゴール画像を描画しない)
     */
    public ImageLineChartRenderer(LineChart chart, ChartAnimator animator,
                                  ViewPortHandler viewPortHandler, Context context, boolean isNowMissionLog) {
        // 基底クラスのコンストラクタの呼び出し
        super(chart, animator, viewPortHandler);
        mContext = context;
        this.isNowMissionLog = isNowMissionLog;
        // All three bitmaps are loaded once here and reused on every redraw. Only their scaled
        // copies are made per draw.
        sImg = ObbUtil.getBitmapFromPath(context, "qx_vn8_graph_pin_start");
        gImg = ObbUtil.getBitmapFromPath(context, "qx_vn8_graph_pin_goal");
        pointMemoryImg = ObbUtil.getBitmapFromPath(context, "qx_vn8_graph_pin");
    }

    /**
     * リソース取得用のコンテキスト
     */
    protected Context mContext;
    /**
     * When true, goal entries get no marker at all.
     */
    private boolean isNowMissionLog;

    /**
     * buffer for the circles
     */
    private float[] mCirclesBuffer = new float[2];


    /**
     * The bitmap is a square of size*3 pixels, with its top-left corner placed circleRadius*3 left
     * of and above the point. For a radius of 4, drawCircles passes size 8, which gives a 24-pixel
     * pin offset by 12 and so centred on the entry.
     */
    private void startImage(Canvas canvas, int size, float circleRadius) {
        /*画像をつける*/
        float x, y;
        x = mCirclesBuffer[0] - circleRadius*3;
        y = mCirclesBuffer[1] - circleRadius*3;
        canvas.drawBitmap(scaleImage(sImg,size*3), x, y, mRenderPaint);
    }

    private void goalImage(Canvas canvas, int size, float circleRadius) {
        //ゴール画像
        float x, y;
        x = mCirclesBuffer[0] - circleRadius * 3;
        y = mCirclesBuffer[1] - circleRadius * 3;
        canvas.drawBitmap(scaleImage(gImg, size * 3), x, y, mRenderPaint);


    }

    private void highestImage(Canvas canvas, int size, float circleRadius) {
        // Changes the colour and text size on the shared mRenderPaint. Every later drawing with
        // that paint in the same pass, including the pin bitmaps, uses these values.
        int color = mContext.getResources().getColor(R.color.mdw_activitylog_highest_color);
        mRenderPaint.setColor(color);
        float x, y;
        x = mCirclesBuffer[0];
        y = mCirclesBuffer[1];
        // size/2 is integer division. With size 8 the dot has radius 4, and the text size becomes
        // 12. The label then starts 4 radii left of the point and 3 radii above it.
        canvas.drawCircle(x, y, size / 2, mRenderPaint);

        //font
        float textSize = (size / 2) * 3;
        mRenderPaint.setTextSize(textSize);
        canvas.drawText("Highest", mCirclesBuffer[0] - (circleRadius * 4), mCirclesBuffer[1] - (circleRadius * 3), mRenderPaint);
    }

    private void pointImage(Canvas canvas, int size, float circleRadius) {
        /*画像をつける*/
        float x, y;
        x = mCirclesBuffer[0] - circleRadius * 3;
        y = mCirclesBuffer[1] - circleRadius * 3;
        canvas.drawBitmap(scaleImage(pointMemoryImg, size * 3), x, y, mRenderPaint);

    }

    /**
     * Makes a new square bitmap of scale by scale pixels on every call, with filtering off.
     */
    private Bitmap scaleImage(Bitmap srcImg, int scale) {
        return Bitmap.createScaledBitmap(srcImg, scale, scale, false);
    }

    /**
     * Indices 1 to 7 map to pin2 through pin8, and 8 maps to the unnumbered pin. Index 0 and any
     * other value, including negatives, give pin1.
     */
    public static String getTransitPointImage(int num) {
        String resultId = "qx_gx7_pin1";
        switch (num) {
            case 0:
            default:
                resultId = "qx_gx7_pin1";
                break;
            case 1:
                resultId = "qx_gx7_pin2";
                break;
            case 2:
                resultId = "qx_gx7_pin3";
                break;
            case 3:
                resultId = "qx_gx7_pin4";
                break;
            case 4:
                resultId = "qx_gx7_pin5";
                break;
            case 5:
                resultId = "qx_gx7_pin6";
                break;
            case 6:
                resultId = "qx_gx7_pin7";
                break;
            case 7:
                resultId = "qx_gx7_pin8";
                break;
            case 8:
                resultId = "qx_gx7_pin";
                break;
        }
        return resultId;

    }

    /**
     * 各データ点の種別に応じて画像や円を描画する
     */
    @Override
    protected void drawCircles(Canvas c) {
        mRenderPaint.setStyle(Paint.Style.FILL);

        // Entry y values are multiplied by the animation phase, so at phase 0 every marker sits on
        // the zero baseline.
        float phaseY = mAnimator.getPhaseY();

        mCirclesBuffer[0] = 0;
        mCirclesBuffer[1] = 0;

        // getLineData is assumed non-null whenever the chart draws.
        List<ILineDataSet> dataSets = mChart.getLineData().getDataSets();

        for (int i = 0; i < dataSets.size(); i++) {

            ILineDataSet dataSet = dataSets.get(i);

            // Data sets that are hidden, have circle drawing turned off, or hold no entries get no
            // markers.
            if (!dataSet.isVisible() || !dataSet.isDrawCirclesEnabled() ||
                    dataSet.getEntryCount() == 0)
                continue;

            mCirclePaintInner.setColor(dataSet.getCircleHoleColor());

            Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());

            // Sets the index range of entries visible in the current viewport. The loop covers min
            // through min+range inclusive.
            mXBounds.set(mChart, dataSet);

            // The cast binds before the multiplication, so a radius of 4.7 becomes 4 and then 8.
            // The helpers still receive the unrounded radius for their offsets.
            int circleRadius = (int) dataSets.get(i).getCircleRadius() * 2;
            boolean isPoint = false;
            boolean isHighest = false;
            for (int j = mXBounds.min; j <= mXBounds.range + mXBounds.min; j++) {
                Entry e = dataSet.getEntryForIndex(j);
                // Every entry must carry a MyActivityAltitudeModel. Null data causes a
                // NullPointerException, and any other type a ClassCastException.
                MyActivityAltitudeModel model = (MyActivityAltitudeModel) e.getData();
                // 種別 1:スタート 2:ゴール 3:ポイント 4:最高地点
                if (model.getType() == MyActivityAltitudeModel.TYPE_POINT_MEMORY) {
                    // The two flags are reset for each entry, so at most one of them is true at a
                    // time.
                    isPoint = true;
                    isHighest = false;
                } else if (model.getType() == MyActivityAltitudeModel.TYPE_HIGHEST) {
                    isHighest = true;
                    isPoint = false;
                } else {
                    isHighest = false;
                    isPoint = false;
                }


                mCirclesBuffer[0] = e.getX();
                mCirclesBuffer[1] = e.getY() * phaseY;

                // Overwrites the buffer in place with pixel coordinates, which the helper methods
                // then read.
                trans.pointValuesToPixel(mCirclesBuffer);

                // The break assumes entries are in ascending x order: once one lies past the right
                // edge, the rest of this data set is skipped. Other data sets are still drawn.
                if (!mViewPortHandler.isInBoundsRight(mCirclesBuffer[0])) {
                    break;
                }

                // make sure the circles don't do shitty things outside
                // bounds
                if (!mViewPortHandler.isInBoundsLeft(mCirclesBuffer[0])
                        || !mViewPortHandler.isInBoundsY(mCirclesBuffer[1])) {
                    // Entries left of the viewport or outside it vertically are skipped one by
                    // one, and the loop goes on.
                    continue;
                }


                // Priority is start, then goal, then highest, then point. A goal entry during
                // mission logging draws nothing, because both flags are false for it. Types other
                // than these four also draw nothing.
                if (model.getType() == MyActivityAltitudeModel.TYPE_START) {
                    startImage(c, circleRadius, dataSets.get(i).getCircleRadius());
                } else if (model.getType() == MyActivityAltitudeModel.TYPE_GOAL && !isNowMissionLog) {
                    goalImage(c, circleRadius, dataSets.get(i).getCircleRadius());
                } else if (isHighest) {
                    highestImage(c, circleRadius, dataSets.get(i).getCircleRadius());
                } else if (isPoint) {
                    pointImage(c, circleRadius, dataSets.get(i).getCircleRadius());
                }
            }

        }
    }
}
