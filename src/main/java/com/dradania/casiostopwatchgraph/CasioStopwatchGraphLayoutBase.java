/*
 * Base layout that owns the stopwatch data object and display settings and forwards the data and
 * display mode to a graph view supplied by the subclass through getStopwatchGraphView. The
 * forwarding setters call that abstract method, so they should run only after the subclass has
 * built its graph view, not from these constructors.
 */
package com.dradania.casiostopwatchgraph;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * ストップウォッチグラフレイアウトのインターフェース.
 */
public abstract class CasioStopwatchGraphLayoutBase extends RelativeLayout {

    /**
     * コンストラクタ.
     *
     * @param context コンテキスト
     */
    public CasioStopwatchGraphLayoutBase(final Context context) {
        super(context);
    }

    /**
     * コンストラクタ.
     *
     * @param context コンテキスト
     * @param attrs 属性
     */
    public CasioStopwatchGraphLayoutBase(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * コンストラクタ.
     *
     * @param context コンテキスト
     * @param attrs 属性
     * @param defStyleAttr 属性id
     */
    public CasioStopwatchGraphLayoutBase(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /************************************************************************************************
     * CasioStopwatchGraphData
     ************************************************************************************************/
    /**
     * データを取得します.
     *
     * @return データ
     */
    public CasioStopwatchGraphData getStopwatchData() {
        // Starts as an empty data object created with the layout, so this returns null only if
        // null was passed to setStopwatchData.
        return mCasioStopwatchGraphData;
    }

    /**
     * データを設定します.
     *
     * @param data データ
     */
    public void setStopwatchData(final CasioStopwatchGraphData data) {
        mCasioStopwatchGraphData = data;
        // The same reference is handed to the graph view, so later changes made through
        // getStopwatchData act on that same object.
        getStopwatchGraphView().setStopwatchData(mCasioStopwatchGraphData);
    }

    /*****************************************************************************************
     * 目標タイム
     *****************************************************************************************/
    /**
     * 目標タイムが設定されているか否かを取得します.
     *
     * @return trueの場合は目標タイムが設定されていることを意味します。
     */
    public boolean hasTargetTime() {
        // Only a positive target counts. The default of 0 and any negative value mean no target.
        return 0 < mCasioStopwatchGraphData.getTargetTime();
    }

    /**
     * ロング表示の設定を取得します.
     *
     * @return ロング表示
     */
    public boolean isLongDigitsEnabled() {
        return mIsLongDigitsEnabled;
    }

    /**
     * 表示モードを設定します.
     *
     * @param displayType 表示モード
     */
    public void setDisplayType(final CasioStopwatchGraphData.DisplayType displayType) {
        mDisplayType = displayType;
        // The default TARGET_TIME reaches the graph view only when this method is called. Until
        // then, the stored value and the graph view's own setting can differ.
        getStopwatchGraphView().setDisplayType(mDisplayType);
    }

    public void setShowSplit(final boolean showSplit) {

    }

    /**
     * ロング表示の設定を設定します.
     *
     * @param isLongDigitsEnabled ロング表示
     */
    public void setIsLongDigitsEnabled(final boolean isLongDigitsEnabled) {
        // Only stored; nothing in this class passes it to the graph view.
        mIsLongDigitsEnabled = isLongDigitsEnabled;
    }

    /**
     * 表示モードを取得します.
     *
     * @return 表示モード
     */
    public CasioStopwatchGraphData.DisplayType getDisplayType() {
        return mDisplayType;
    }

    /*****************************************************************************************
     * CasioStopwatchGraphView
     *****************************************************************************************/
    public abstract CasioStopwatchGraphView getStopwatchGraphView();

    private CasioStopwatchGraphData mCasioStopwatchGraphData = new CasioStopwatchGraphData();

    /** 表示モード. */
    private CasioStopwatchGraphData.DisplayType mDisplayType = CasioStopwatchGraphData.DisplayType.TARGET_TIME;

    private boolean mIsLongDigitsEnabled = false;
}
