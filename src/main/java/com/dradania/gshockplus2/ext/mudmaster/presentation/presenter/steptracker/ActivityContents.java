package com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.steptracker;

import android.graphics.Color;

import com.github.mikephil.charting.charts.CombinedChart;

/**
 * Contains static values referenced by Activity.
 */
public class ActivityContents {

    /**
     * Value 1 marks the day display type. No other display type is defined in this class.
     */
    public static final int DISPLAY_TYPE_DAY = 1;

    /** Upper limit multiplier when drawing a graph */
    public static final float GRAPH_MAX_COEFFICIENT_LEFT = 1.4f;
    /** Coefficient to adjust the drawing range of the chart */
    public final static float GRAPH_DRAW_MAX_COEFFICIENT_LEFT = 1.4f;
    /**
     * Right-side counterpart of GRAPH_MAX_COEFFICIENT_LEFT. Applied to a top value of 100, it
     * gives 160 instead of 140.
     */
    public static final float GRAPH_MAX_COEFFICIENT_RIGHT = 1.6f;
    /** Coefficient to adjust the upper limit value of MaxMin 2 */
    public static final float VALUE_FACTOR = 0.1f;
    /** Number of graphs in CombinedChart */
    public static final int COMBINED_GRAPH_NUM = 10;

    /** Draw order of the graphs in CombinedChart */
    public final static CombinedChart.DrawOrder[] CHART_ORDERS = new CombinedChart.DrawOrder[] {
            CombinedChart.DrawOrder.BAR,
            CombinedChart.DrawOrder.LINE,
            CombinedChart.DrawOrder.SCATTER
    };

    /** Color of step bar on activity graph */
    public static final int STEP_BAR_COLOR = Color.rgb(136, 180, 145);
    /** Color of mission log bar on activity graph */
    public static final int MISSION_LOG_BAR_COLOR = Color.argb(38, 10, 70, 49);
    /** Minimum height of mission log bar on activity graph */
    public static final float MIN_MISSION_LOG_BAR_HEIGHT = 10f;

    /** Type of symbol ID for mission log flag */
    public static final int SYMBOL_TYPE_MISSIONLOG_FLAG = 0;
    /** Type of symbol ID for calorie circle */
    public static final int SYMBOL_TYPE_CALORIE = 1;
    /** Type of symbol ID for calorie line */
    public static final int SYMBOL_TYPE_CALORIE_LINE = 2;
    /** Symbol image names, indexed by symbol type */
    static final String[] SYMBOL_RESOURCE_ID = {"qx_vn8_cal_icon_trekking", "qx_vn8_calender_kaldot", "qx_vn8_calender_kaldotline"};
    /**
     * Symbol names for every module id except the one checked in the renderer. The order must
     * match the SYMBOL_TYPE_* constants and SYMBOL_RESOURCE_ID, because the symbol type is used as
     * the index.
     */
    static final String[] SYMBOL_RESOURCE_ID2 = {"qx_vn9_cal_icon_fishmemo", "qx_vn8_calender_kaldot", "qx_vn8_calender_kaldotline"};
    /** Zoom factor of symbol image */
    public static final float IMAGE_FACTOR = 1.5f;
    /** Zoom of symbol image in selecting state */
    public static final float SYMBOL_FACTOR = 0.2f;
    /** CalorieLine color */
    public static final int CALORIE_COMBINED_LINE_COLOR = Color.rgb(102, 102, 102);
    /** Target hit Label background color */
    public static final int LABEL_BACKGROUND_COLOR = Color.rgb(255, 255, 255);

    /** X axis line width */
    public static final float X_LINE_WIDTH = 1f;
    /** X axis line color */
    public static final int X_LINE_COLOR = Color.rgb(51,51,51);
    /** Y axis line width */
    public static final float Y_LINE_WIDTH = 0f;
    /** Y axis line color */
    public static final int Y_LINE_COLOR = Color.argb(0, 136, 180, 145);
    /** Calorie value text color */
    public static final int CALORIE_VALUE_TEXT_COLOR = Color.rgb(51, 51, 51);

    /** Minimum year that can be displayed*/
    public static final int MIN_YEAR = 2000;
    /** Maximum year displayed */
    public static final int MAX_YEAR = 2037;
}
