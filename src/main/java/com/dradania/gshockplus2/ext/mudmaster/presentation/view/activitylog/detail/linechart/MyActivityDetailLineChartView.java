/*
 * Builds a display-only altitude-over-time line chart for an activity detail screen on an
 * MPAndroidChart LineChart. The constructor styles the chart and turns off all touch, drag and
 * zoom. setData picks feet or metres from the unit setting, installs the axis formatter and an
 * ImageLineChartRenderer flagged by whether the activity is running, converts each altitude sample
 * into an entry, and sets the axis bounds. It then either updates the first existing dataset or
 * creates a styled one. After onDestroy the instance holds no chart, so setData must not be called
 * again.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.view.activitylog.detail.linechart;

import android.content.Context;

import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWUnitEntity;
import com.dradania.gshockplus2.ext.mudmaster.domain.model.MyActivityAltitudeModel;
import com.dradania.gshockplus2.ext.mudmaster.domain.model.MyActivityDetailModel;
import com.dradania.gshockplus2.ext.mudmaster.domain.usecase.setting.MDWUnitSettingUseCase;
import com.dradania.gshockplus2.ext.mudmaster.util.ImageLineChartRenderer;
import com.dradania.gshockplus2.ext.mudmaster.util.MDWDateFormatManager;
import com.dradania.gshockplus2.ext.mudmaster.xamarin.WatchIFReceptor;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyActivityDetailLineChartView {

    protected LineChart mChart;
    protected Context mContext;

    /**
     * Placeholder bounds used when there are no samples: Y from 0 to 10, X up to 1.2 hours.
     */
    private static final float NO_DATA_GRAPH_Y_MIN = 0f;

    private static final float NO_DATA_GRAPH_Y_MAX = 10f;

    private static final float NO_DATA_GRAPH_X_MAX = 1.2f;

    /**
     * Number of X-axis labels applied on each setData.
     */
    private static final int GRAPH_X_LABEL_COUNT = 8;

    /**
     * Extra hours added past the total time so the last point is not on the axis edge: 0.002 h is
     * 7.2 seconds.
     */
    private static final float GRAPH_X_MAX_BUFFER = 0.002f;

    public MyActivityDetailLineChartView(final Context context, final LineChart chart) {
        this.mChart = chart;
        this.mContext = context;

        mChart.setDrawGridBackground(false);
        mChart.setBackgroundColor(context.getResources().getColor(R.color.mdw_activitylog_detail_top_bg_color));

        mChart.setTouchEnabled(false);
        mChart.setDragEnabled(false);
        mChart.setScaleEnabled(false);
        mChart.setPinchZoom(false);
        int iAxisColor = context.getResources().getColor(R.color.mdw_activitylog_chart_axis_color);
        mChart.getAxisLeft().setTextColor(iAxisColor);
        mChart.getXAxis().setTextColor(iAxisColor);
        mChart.getDescription().setText("");
        mChart.getLegend().setEnabled(false);
        mChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        mChart.getAxisRight().setEnabled(false);
        mChart.setDoubleTapToZoomEnabled(false);
        mChart.getAxisLeft().setDrawGridLines(true);
        mChart.getXAxis().setDrawGridLines(true);
    }


    public void setData(MyActivityDetailModel activityDetailModel) {

        final MDWUnitEntity unitData = MDWUnitSettingUseCase.getUnitData();
        final String unit;

        // The "Miles" setting switches both the axis unit label and the plotted values to feet;
        // any other setting uses metres.
        if (unitData.getMeasure().equals("Miles")) {
            unit = "ft";
        } else {
            unit = "m";
        }
        final AltitudeChartYAxisFormatter altitudeChartYAxisFormatter = new AltitudeChartYAxisFormatter(unit);
        mChart.getAxisLeft().setValueFormatter(altitudeChartYAxisFormatter);

        // The renderer gets true only for the START and CONTINUE mission statuses.
        final boolean isActive = (activityDetailModel.getNowStatus() == WatchIFReceptor.MissionLogStatus.START.getId() ||
                activityDetailModel.getNowStatus() == WatchIFReceptor.MissionLogStatus.CONTINUE.getId());

        // A new renderer is installed on every call, so the isActive flag always matches the
        // latest model.
        mChart.setRenderer(new ImageLineChartRenderer(mChart, mChart.getAnimator(), mChart.getViewPortHandler(), mContext, isActive));

        ArrayList<Entry> values = new ArrayList<Entry>();

        List<MyActivityAltitudeModel> myActivityAltitudeModelList = activityDetailModel.getActivityAltitudeModelList();
        if (myActivityAltitudeModelList != null && myActivityAltitudeModelList.size() > 0) {
            // X values are hours measured from the first element's timestamp, so the first sample
            // in the list marks the origin.
            final long firstMeasuredTime = myActivityAltitudeModelList.get(0).getMeasuredDateTime().getTime();
            for (MyActivityAltitudeModel x : myActivityAltitudeModelList) {
                // 高度データを経過時間とともにエントリーに用意する
                float converSvalue = (float) x.getAltitude();
                // The int cast truncates, so 123.9 m is plotted as 123; in Miles mode the value
                // comes from meter2Feet applied to the unrounded float.
                int svalue = (int)x.getAltitude();

                if (unitData.getMeasure().equals("Miles")) {
                    svalue = MDWDateFormatManager.meter2Feet(converSvalue);
                }

                // Each entry carries its altitude model as entry data alongside the x and y
                // values.
                values.add(new Entry(x.getProgressTimeHour(firstMeasuredTime), svalue, x));
            }

            // The total seconds become hours with a floor of 0.01 h (36 s); for example, 5400 s
            // gives 1.5 h and an xMax of 1.502.
            final float detailTotalTimeHour = Math.max(0.01f, activityDetailModel.getDetailTotalTimeSec() / 3600f);
            final float xMax = detailTotalTimeHour + GRAPH_X_MAX_BUFFER;

            mChart.getAxisLeft().resetAxisMinimum();
            mChart.getAxisLeft().resetAxisMaximum();
            // Only the X maximum is set here; the Y range is left to scale automatically to the
            // samples.
            mChart.getXAxis().setAxisMaximum(xMax);

        } else {
            // データがない時は最小値〜最大値を0〜10にし、X軸を0〜1.2時間にする
            MyActivityAltitudeModel data = new MyActivityAltitudeModel(MyActivityAltitudeModel.TYPE_INVALID, new Date(), 0);
            // エントリーにデータを用意する
            values.add(new Entry(0, 0, data));

            // These bounds are set only when there is no data, and the data branch resets the Y
            // bounds, so they do not remain on this chart for later calls with data.
            mChart.getAxisLeft().setAxisMinimum(NO_DATA_GRAPH_Y_MIN);
            mChart.getAxisLeft().setAxisMaximum(NO_DATA_GRAPH_Y_MAX);

            // With no data, a single entry at (0, 0) sits on an X axis that runs to 1.2 hours.
            mChart.getXAxis().setAxisMaximum(NO_DATA_GRAPH_X_MAX);

        }

        mChart.getXAxis().setLabelCount(GRAPH_X_LABEL_COUNT);

        // When the chart already has data, dataset 0 is reused so the styling from its creation is
        // kept. Both notify calls make the data and the chart recompute their ranges for the new
        // values.
        if (mChart != null && mChart.getData() != null && mChart.getData().getDataSetCount() > 0) {

            // The cast holds because the only dataset this class creates is a LineDataSet.
            LineDataSet set = (LineDataSet) mChart.getData().getDataSetByIndex(0);

            set.setValues(values);

            mChart.getData().notifyDataChanged();

            mChart.notifyDataSetChanged();

        } else {
            // create a dataset and give it a type

            LineDataSet set = new LineDataSet(values, "AltitudeDataSet");
            // Colour, circles, gradient fill and highlight are applied only when the dataset is
            // first created.
            set.setColor(mContext.getResources().getColor(R.color.mdw_activitylog_chart_line_color));
            set.setCircleRadius(3f);
            set.setDrawFilled(true);
            set.setFillDrawable(mContext.getResources().getDrawable(R.drawable.gradient_test));

            set.setHighlightLineWidth(2f);
            set.setHighLightColor(mContext.getResources().getColor(R.color.mdw_activity_active_color));

            set.setDrawHorizontalHighlightIndicator(false); // ハイライトの横ラインへの描画

            set.setDrawValues(false);

            // create a data object with the datasets
            ArrayList<ILineDataSet> iLineDataSets = new ArrayList<>();
            iLineDataSets.add(set);
            LineData data = new LineData(iLineDataSets);

            // set data
            mChart.setData(data);
            // The newly set data is drawn on the next redraw.
            mChart.invalidate();
        }



    }

    /**
     * Drops the chart and context; any later setData call would fail on the null chart.
     */
    public void onDestroy() {
        mChart = null;
        mContext = null;
    }



}
