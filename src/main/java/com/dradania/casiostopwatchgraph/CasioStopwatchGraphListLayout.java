/*
 * Puts a fixed-height graph view at the top and a ListView filling the space below it, with one
 * StopwatchListAdapter feeding the list. The adapter is also the list's scroll and item-click
 * listener. The graph's scroll callback moves the list to the same rate unless the adapter reports
 * that it is scrolling. The setters refresh the adapter, so initView, which every constructor
 * calls, must have run first.
 */
package com.dradania.casiostopwatchgraph;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

/**
 * ストップウォッチグラフとラップリストのレイアウト.
 * The graph sits on top and the lap list below it; scrolling one scrolls the other.
 */
public class CasioStopwatchGraphListLayout extends CasioStopwatchGraphLayoutBase {

    /** Who is scrolling the list at the moment. */
    enum ScrollState {
        IDLE,
        SCROLL_FROM_LIST,
        SCROLL_FROM_OTHER
    }

    /** Told each time the graph scrolls the list; fromUser is true while the graph is touched. */
    public interface IOnStopwatchListScrolledListener {
        void onListScrolled(boolean fromUser);
    }

    public CasioStopwatchGraphListLayout(final Context context) {
        super(context);
        initView(context);
    }

    public CasioStopwatchGraphListLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CasioStopwatchGraphListLayout(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    public CasioStopwatchGraphView getStopwatchGraphView() {
        return mStopwatchGraphView;
    }

    @Override
    public void setStopwatchData(final CasioStopwatchGraphData data) {
        // The base class stores the data first, so the adapter's update that follows works on the
        // new data.
        super.setStopwatchData(data);
        mAdapter.updateStopwatchData();
    }

    @Override
    public void setDisplayType(final CasioStopwatchGraphData.DisplayType displayType) {
        super.setDisplayType(displayType);
        // Only asks the list to redraw. Unlike setStopwatchData, it does not call
        // updateStopwatchData.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * スプリット表示を設定します (the list then shows split times instead of lap times).
     */
    @Override
    public void setShowSplit(final boolean showSplit) {
        // Does not call the base implementation; only this layout's flag is set before the list
        // redraws.
        mShowSplit = showSplit;
        mAdapter.notifyDataSetChanged();
    }

    public void setOnStopwatchListScrolledListener(final IOnStopwatchListScrolledListener listener) {
        mListScrolledListener = listener;
    }

    private void initView(final Context context) {
        // The same dimension sets the graph's height and the list's top margin, so the list begins
        // right below the graph.
        final int graphHeight = getResources().getDimensionPixelSize(R.dimen.sw_graph_height);
        // Inflated without a parent, so the size comes from the LayoutParams given to addView.
        View graphRoot = LayoutInflater.from(context).inflate(R.layout.casio_stopwatch_graph, null);
        addView(graphRoot, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, graphHeight));
        mStopwatchGraphView = (CasioStopwatchGraphView) graphRoot.findViewById(R.id.graph_view);

        mListView = new ListView(context);
        mListView.setDivider(null);
        mListView.setDividerHeight(0);
        RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        listParams.topMargin = graphHeight;
        addView(mListView, listParams);

        mAdapter = new StopwatchListAdapter(this);
        mListView.setAdapter(mAdapter);
        // One adapter object is the data source, the scroll listener and the item-click listener.
        mListView.setOnScrollListener(mAdapter);
        mListView.setOnItemClickListener(mAdapter);

        // The graph drives the list only while the list is not being scrolled itself, so the two
        // do not feed each other.
        mStopwatchGraphView.setStopwatchGraphViewListener(new CasioStopwatchGraphView.ICasioStopwatchGraphViewListener() {
            @Override
            public void onScroll(final float rate, final boolean goForward, final boolean livedUserTouch) {
                if (!mAdapter.isScrolling()) {
                    mAdapter.setScroll(mListView, rate);
                    if (mListScrolledListener != null) {
                        // Not called when the list is scrolling itself or when no listener is set.
                        mListScrolledListener.onListScrolled(livedUserTouch);
                    }
                }
            }

            @Override
            public void onUpdateGraph() {
                // nop
            }
        });
    }

    /** スプリット表示. */
    boolean mShowSplit = false;

    /**
     * Package-visible and assigned once in initView.
     */
    CasioStopwatchGraphView mStopwatchGraphView;

    private ListView mListView;

    /**
     * Created in initView; every setter here depends on it being non-null.
     */
    private StopwatchListAdapter mAdapter;

    private IOnStopwatchListScrolledListener mListScrolledListener;
}
