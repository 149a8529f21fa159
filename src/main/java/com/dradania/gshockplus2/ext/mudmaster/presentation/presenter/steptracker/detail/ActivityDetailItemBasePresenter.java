/*
 * Base row holder for the activity detail screens, building data for a combined chart. Step-count
 * and mission-log bars go on the left axis, and calorie lines with value labels go on the right.
 * Symbol scatter sets also go on the right axis. Subclasses set the x-axis padding and the bar
 * width through the two abstract methods, which initialize and generateBarDataLeft call. The three
 * scatter renderers are created on the first generateSymbolScatterData call, cached in fields, and
 * reused on later binds until recycle releases them.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.steptracker.detail;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;

import androidx.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.steptracker.ActivityCombinedChartScatterShapeRenderer;
import com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.steptracker.ActivityCombinedChartXValueFormatter;
import com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.steptracker.ActivityContents;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.ScatterChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.ScatterData;
import com.github.mikephil.charting.data.ScatterDataSet;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.interfaces.datasets.IScatterDataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class ActivityDetailItemBasePresenter extends RecyclerView.ViewHolder {

    /**
     * Floor for the left-axis scale, so a day with few or no steps still gets an axis up to 10 *
     * 1.4 = 14.
     */
    private static final float MAX_LEFT_BASE = 10.0F;
    static final float MAX_RIGHT_BASE = 10.0F;
    static final int VIEW_TYPE_DETAIL_STEP_CALORIE = 2;
    static final int VIEW_TYPE_GRAPH = 1;
    static final int VIEW_TYPE_SPACE = 6;
    /**
     * Lists three layouts in the order graph, common, space.
     */
    static final int[] VIEW_LAYOUT_RESOURCE_IDS = {
            R.layout.mdw_view_activity_detail_graph,
            R.layout.mdw_view_activity_detail_common,
            R.layout.mdw_view_activity_detail_space
    };
    /**
     * A null renderer field means it has not been created yet or was released by recycle.
     */
    private ActivityCombinedChartScatterShapeRenderer mMissionLogRenderer = null;
    private ActivityCombinedChartScatterShapeRenderer mCalorieRenderer = null;
    private ActivityCombinedChartScatterShapeRenderer mCalorieLineRenderer = null;
    ActivityDetailItemBasePresenter(@NonNull final View itemView) {
        super(itemView);
    }

    /**
     * Calls each cached renderer's recycle and drops the reference, so the next
     * generateSymbolScatterData builds fresh renderers. Calling this twice does nothing more,
     * because each field is null-checked.
     */
    public void recycle() {
        if (mMissionLogRenderer != null) {
            mMissionLogRenderer.recycle();
            mMissionLogRenderer = null;
        }
        if (mCalorieRenderer != null) {
            mCalorieRenderer.recycle();
            mCalorieRenderer = null;
        }
        if (mCalorieLineRenderer != null) {
            mCalorieLineRenderer.recycle();
            mCalorieLineRenderer = null;
        }
    }

    // CombinedChart
    void initialize(@NonNull final CombinedChart combinedChart, final List<String> listMarkers,final float textSize) {
        // The marker list drives the x axis. Its entries become labels through the formatter, and
        // its size sets the label count (not forced) and the padding passed to the subclass.
        final XAxis xAxis = combinedChart.getXAxis();
        xAxis.setTextSize(textSize);
        xAxis.setValueFormatter(new ActivityCombinedChartXValueFormatter(listMarkers));
        xAxis.setLabelCount(listMarkers.size(),false);
        // 左右調整
        setXAxisLeftRight(xAxis,listMarkers.size());
        xAxis.setCenterAxisLabels(false);
        xAxis.setAxisLineColor(ActivityContents.X_LINE_COLOR);
        xAxis.setAxisLineWidth(1f);
        xAxis.setDrawGridLines(false);

        // Value labels are allowed up to ten per marker: 24 markers give a threshold of 240.
        combinedChart.setMaxVisibleValueCount(listMarkers.size() * 10);
    }
    /**
     * The left scale is the larger of maxValue and 10. A maxValue of 3 becomes 10, while 500 stays
     * 500.
     */
    BarData generateBarData(@NonNull final CombinedChart combinedChart, final List<BarEntry> stepCountData, final List<BarEntry> missionLogData, final float maxValue) {

        final float left = (maxValue > MAX_LEFT_BASE) ? maxValue : MAX_LEFT_BASE;

        return generateBarDataLeft(combinedChart, stepCountData, missionLogData, left, "Step count", "Mission Log");
    }
    /**
     * The left axis runs from 0 to 1.4 times the scale, so a scale of 500 tops out at 700. Its
     * labels come from a formatter built from the unscaled value.
     */
    @NonNull
    private BarData generateBarDataLeft(final CombinedChart combinedChart, final List<BarEntry> stepCountData, final List<BarEntry> missionLogData, final float maxValue, final String stepCount, final String missionLog) {
        final AxisBase y = combinedChart.getAxisLeft();
        y.setAxisMinimum(0f);
        y.setAxisMaximum(maxValue * 1.4f);
        y.setAxisLineColor(ActivityContents.Y_LINE_COLOR);
        y.setAxisLineWidth(0f);
        y.setDrawGridLines(false);
        y.setValueFormatter(new ActivityCombinedChartYAxisFormatter(maxValue));

        // 歩数グラフ
        final BarDataSet stepCountSet = new BarDataSet(stepCountData, stepCount);
        stepCountSet.setColor(ActivityContents.STEP_BAR_COLOR);
        stepCountSet.setDrawValues(false);
        stepCountSet.setAxisDependency(YAxis.AxisDependency.LEFT);

        // マーカー
        final BarDataSet missionLogSet = new BarDataSet(missionLogData, missionLog);
        missionLogSet.setColor(ActivityContents.MISSION_LOG_BAR_COLOR);
        missionLogSet.setDrawValues(false);
        missionLogSet.setAxisDependency(YAxis.AxisDependency.LEFT);

        // The mission-log set is added first and the step-count set second, so they sit at indices
        // 0 and 1 of the bar data.
        final BarData barData = new BarData(missionLogSet);
        barData.addDataSet(stepCountSet);
        barData.setBarWidth(getBarWidthRatio());

        return barData;
    }
    /**
     * Static and free of instance state. The right axis runs from 0 to 1.6 times maxValue with no
     * floor, so 250 gives 400.
     */
    static LineData generateCalorieConsumedLineData(final CombinedChart combinedChart, final List<Entry> calorieConsumedData, final List<Entry> calorieConsumedValue, final float maxValue, final List<String> xValues) {
        final float maxRight = maxValue * 1.6f;
        final AxisBase yRight = combinedChart.getAxisRight();
        yRight.setAxisMinimum(0f);
        yRight.setAxisMaximum(maxRight);

        final CalorieConsumedValueFormatter formatter = new CalorieConsumedValueFormatter(xValues);

        // 線用
        final LineDataSet lineDataSet = generateLineDataRight(calorieConsumedData, "Calorie consumed line", ActivityContents.CALORIE_COMBINED_LINE_COLOR, false, 0, null, null);
        // 値文字用
        final LineDataSet valueDataSet = generateLineDataRight(calorieConsumedValue, "Calorie consumed value", 0, true, ActivityContents.CALORIE_VALUE_TEXT_COLOR, formatter, null);

        // Both sets use the right axis. The first draws the line without labels. The second has
        // color 0, which is fully transparent in ARGB, so only its formatted value text shows.
        final List<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(lineDataSet);
        dataSets.add(valueDataSet);

        return new LineData(dataSets);
    }
    /**
     * props is read only when a renderer is first created. Later calls reuse the cached renderers
     * and ignore a changed props value until recycle runs.
     */
    ScatterData generateSymbolScatterData(Context context, final List<Entry> calorieData, final List<Entry> missionLogData, final String props) {
        if(mMissionLogRenderer == null){
        mMissionLogRenderer = new ActivityCombinedChartScatterShapeRenderer(context, 0, props);
        }
        if(this.mCalorieLineRenderer == null){
        this.mCalorieLineRenderer = new ActivityCombinedChartScatterShapeRenderer(context, 2, props);
        }
        if(mCalorieRenderer == null){
        mCalorieRenderer = new ActivityCombinedChartScatterShapeRenderer(context, 1, props);
        }
        // calorieData feeds two sets, one for each calorie renderer. The sets are ordered calorie
        // line, calorie, then mission log in the scatter data.
        final ScatterDataSet calorieLineSet = generateSymbolScatterDataRight(calorieData, mCalorieLineRenderer, "CalorieLine", ActivityContents.LABEL_BACKGROUND_COLOR);
        final ScatterDataSet calorieSet = generateSymbolScatterDataRight(calorieData, mCalorieRenderer, "Calorie", ActivityContents.LABEL_BACKGROUND_COLOR);
        final ScatterDataSet missionLogSet = generateSymbolScatterDataRight(missionLogData, mMissionLogRenderer, "MissionLog", ActivityContents.LABEL_BACKGROUND_COLOR);

        final List<IScatterDataSet> scatterSets = new ArrayList<>();
        scatterSets.add(calorieLineSet);
        scatterSets.add(calorieSet);
        scatterSets.add(missionLogSet);

        return new ScatterData(scatterSets);
    }
    abstract void setXAxisLeftRight(final XAxis xAxis, final int size);
    abstract float getBarWidthRatio();
    /**
     * Builds a right-axis line set with no circles, fill or horizontal highlight. The value text
     * color, size 8 and formatter are applied only when isDrawValue is true.
     */
    private static LineDataSet generateLineDataRight(final List<Entry> datum, final String label, final int lineColor, final boolean isDrawValue, final int valueTextColor, final IValueFormatter formatter, final Typeface typeFace) {

        final LineDataSet lineDataSet = new LineDataSet(datum, label);
        lineDataSet.setColor(lineColor);
        lineDataSet.setLineWidth(1f);
        lineDataSet.setDrawCircles(false);
        lineDataSet.setDrawFilled(false);
        lineDataSet.setDrawHorizontalHighlightIndicator(false);

        // 値文字の表示切替
        lineDataSet.setDrawValues(isDrawValue);
        if (isDrawValue) {
            lineDataSet.setValueTextColor(valueTextColor);
            lineDataSet.setValueTextSize(8f);
            lineDataSet.setValueFormatter(formatter);
        }
        lineDataSet.setVisible(true);
        lineDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);

        return lineDataSet;
    }
    /**
     * With a renderer, the set uses it with the given color. With null, it falls back to a
     * transparent square. generateSymbolScatterData always passes a renderer, because it creates
     * any missing one first.
     */
    private static ScatterDataSet generateSymbolScatterDataRight(final List<Entry> calorieData, final ActivityCombinedChartScatterShapeRenderer renderer, final String label, final int backgroundColor) {
        final ScatterDataSet missionLogSet = new ScatterDataSet(calorieData, label);
        if (renderer != null) {
            missionLogSet.setShapeRenderer(renderer);
            missionLogSet.setColor(backgroundColor);
        } else {
            missionLogSet.setScatterShape(ScatterChart.ScatterShape.SQUARE);
            missionLogSet.setColor(Color.TRANSPARENT);
        }
        // Shape size, highlight and right-axis settings apply in both cases, and values are never
        // drawn for scatter sets.
        missionLogSet.setScatterShapeSize(8f);
        missionLogSet.setDrawHorizontalHighlightIndicator(false);
        missionLogSet.setDrawValues(false);
        missionLogSet.setAxisDependency(YAxis.AxisDependency.RIGHT);

        return missionLogSet;
    }
}
