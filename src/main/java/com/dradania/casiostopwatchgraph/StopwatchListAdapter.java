/*
 * Feeds a lap list from the stopwatch data held by the owning layout, building each row from its
 * position alone: lap number, lap or split time, and a difference against either the previous lap
 * or the target time. The same object listens to the list, so clicks and scrolling flow back to
 * the layout's graph view. A click stores the selected row, redraws every row and tells the graph
 * the 1-based lap. List scrolling is turned into a 0–1 ratio for the graph, while setScroll turns
 * such a ratio back into a list position and offset.
 */
package com.dradania.casiostopwatchgraph;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;

class StopwatchListAdapter extends BaseAdapter implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    public StopwatchListAdapter(CasioStopwatchGraphListLayout layout) {
        super();
        this.layout = layout;
        mInflater = LayoutInflater.from(layout.getContext());
        mResources = layout.getResources();
        // Divider height is fixed at zero, so the divider terms in the scroll math in onScroll and
        // setScroll drop out.
        mDividerHeight = 0;
        // Full row pitch (margin plus item height); only used to lift the diff label by half a row
        // in FASTEST_LAP mode.
        mItemHeight = mResources.getDimensionPixelSize(R.dimen.sw_graph_list_margin) + mResources.getDimensionPixelOffset(R.dimen.sw_graph_list_item_height);
        updateStopwatchData();
    }

    @Override
    public int getCount() {
        // One row per recorded lap; the layout's data object is read on every call, so counts
        // follow it after notifyDataSetChanged.
        return layout.getStopwatchData().getLapSize();
    }

    @Override
    public Object getItem(int position) {
        // Rows are drawn straight from the data by position, so no item object is exposed.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView;
        if (convertView == null) {
            rowView = mInflater.inflate(R.layout.casio_stopwatch_list_item, null);
        } else {
            rowView = convertView;
        }
        final View viewTopDivider = rowView.findViewById(R.id.view_top_divider);
        final TextView textNumber = (TextView) rowView.findViewById(R.id.text_lap_num);
        final TextView textPrefix00 = (TextView) rowView.findViewById(R.id.text_time_prefix_00);
        final TextView textTime = (TextView) rowView.findViewById(R.id.text_time);
        final ImageView imageFastestIcon = (ImageView) rowView.findViewById(R.id.image_fastest_icon);
        final TextView textDiff = (TextView) rowView.findViewById(R.id.text_diff);
        final CasioStopwatchGraphData data = layout.getStopwatchData();
        final CasioStopwatchGraphData.DisplayType type = layout.getDisplayType();
        final int num = position + 1;
        // The big time shows the split or the lap depending on the layout's mShowSplit flag, but
        // the fastest check and the diff below always use lap times.
        final long time = layout.mShowSplit ? data.getSplitTime(position) : data.getLapTime(position);
        final long diff;

        // In FASTEST_LAP mode the diff is against the previous lap, e.g. laps 30000 then 28500
        // give -1500; the first lap has no predecessor and gets 0. Other modes compare with the
        // target time.
        if (type == CasioStopwatchGraphData.DisplayType.FASTEST_LAP) {
            if (position == 0) {
                diff = 0L;
            } else {
                diff = data.getLapTime(position) - data.getLapTime(position - 1);
            }
        } else {
            diff = data.getLapTime(position) - data.getTargetTime();
        }

        final boolean highlight = data.isHighlight(position, type);
        // Equality with the fastest lap time, so tied laps all get the fastest styling and icon.
        final boolean fastest = data.getLapTime(position) == data.getFastestLapTime();
        final boolean selected = position == mSelectedPosition;

        rowView.setBackgroundColor(ContextCompat.getColor(layout.getContext(), selected ?
                R.color.sw_graph_list_item_background_selected :
                R.color.sw_graph_list_item_background));
        // The top divider only takes the selected colour in FASTEST_LAP mode, where the diff label
        // is shifted up onto that boundary.
        viewTopDivider.setBackgroundColor(ContextCompat.getColor(layout.getContext(), selected && type == CasioStopwatchGraphData.DisplayType.FASTEST_LAP ?
                R.color.sw_graph_list_background_selected :
                R.color.sw_graph_list_background));
        // Zero-padded three-digit number, e.g. position 6 gives "007"; Locale.US keeps the digits
        // ASCII.
        textNumber.setText(String.format(Locale.US, "%03d", num));
        textNumber.setTextColor(ContextCompat.getColor(layout.getContext(), selected ? R.color.sw_graph_list_item_text_selected : R.color.sw_graph_list_item_text_white));
        textNumber.setTypeface(Typeface.create(mResources.getString(R.string.sw_graph_font_medium), Typeface.NORMAL));
        // INVISIBLE keeps the prefix's width reserved while GONE removes it, so long-digit lap
        // rows keep their extra space while split rows and short-digit rows drop it.
        if (layout.isLongDigitsEnabled() && !layout.mShowSplit) {
            textPrefix00.setVisibility(View.INVISIBLE);
        } else {
            textPrefix00.setVisibility(View.GONE);
        }
        textTime.setText(CasioStopwatchGraphUtils.getTimeSpanned(layout.getContext(), time, layout.isLongDigitsEnabled() && layout.mShowSplit));
        // For the time text, fastest beats highlight, which beats the plain colour; the selected
        // colour only shows when neither fastest nor highlight applies.
        if (fastest) {
            textTime.setTextColor(ContextCompat.getColor(layout.getContext(), R.color.sw_graph_list_item_text_fastest));
            textTime.setTypeface(Typeface.create(mResources.getString(R.string.sw_graph_font_normal), Typeface.NORMAL));
        } else if (highlight) {
            textTime.setTextColor(ContextCompat.getColor(layout.getContext(), R.color.sw_graph_list_item_text_highlight));
            textTime.setTypeface(Typeface.create(mResources.getString(R.string.sw_graph_font_normal), Typeface.NORMAL));
        } else if (!selected) {
            textTime.setTextColor(ContextCompat.getColor(layout.getContext(), R.color.sw_graph_list_item_text_time_white));
            textTime.setTypeface(Typeface.create(mResources.getString(R.string.sw_graph_font_normal), Typeface.NORMAL));
        } else {
            textTime.setTextColor(ContextCompat.getColor(layout.getContext(), R.color.sw_graph_list_item_text_selected));
            textTime.setTypeface(Typeface.create(mResources.getString(R.string.sw_graph_font_normal), Typeface.NORMAL));
        }
        imageFastestIcon.setVisibility(fastest ? View.VISIBLE : View.GONE);
        // Integer division: e.g. mItemHeight 101 gives -101 / 2 = -50 pixels of lift.
        textDiff.setTranslationY(type == CasioStopwatchGraphData.DisplayType.FASTEST_LAP ? -1 * mItemHeight / 2 : 0.0f);
        // INVISIBLE rather than GONE keeps the first row's layout unchanged while hiding its
        // meaningless diff.
        if (type == CasioStopwatchGraphData.DisplayType.FASTEST_LAP && position == 0) {
            textDiff.setVisibility(View.INVISIBLE);
        } else {
            textDiff.setVisibility(View.VISIBLE);
            textDiff.setText(CasioStopwatchGraphUtils.getDiffString(diff));
            // Unlike the time text, selection takes priority here, ahead of fastest and highlight.
            if (selected) {
                textDiff.setTextColor(ContextCompat.getColor(layout.getContext(), R.color.sw_graph_list_item_text_selected));
                textDiff.setTypeface(Typeface.create(mResources.getString(R.string.sw_graph_font_normal), Typeface.NORMAL));
            } else if (fastest) {
                textDiff.setTextColor(ContextCompat.getColor(layout.getContext(), R.color.sw_graph_list_item_text_fastest));
                textDiff.setTypeface(Typeface.create(mResources.getString(R.string.sw_graph_font_normal), Typeface.NORMAL));
            } else if (!highlight) {
                textDiff.setTextColor(ContextCompat.getColor(layout.getContext(), R.color.sw_graph_list_item_text_white));
                textDiff.setTypeface(Typeface.create(mResources.getString(R.string.sw_graph_font_normal), Typeface.NORMAL));
            } else {
                textDiff.setTextColor(ContextCompat.getColor(layout.getContext(), R.color.sw_graph_list_item_text_highlight));
                textDiff.setTypeface(Typeface.create(mResources.getString(R.string.sw_graph_font_normal), Typeface.NORMAL));
            }
            textDiff.setBackgroundResource(selected ? R.drawable.qx_md1_diff_base_blue : R.drawable.qx_md1_diff_base);
        }
        return rowView;
    }

    public boolean isScrolling() {
        // Any state other than IDLE, whether list- or otherwise-driven, counts as scrolling.
        return mScrollState != CasioStopwatchGraphListLayout.ScrollState.IDLE;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int position, long id) {
        mSelectedPosition = position;
        notifyDataSetChanged();
        // The graph numbers laps from 1, hence the +1.
        layout.mStopwatchGraphView.setSelectLap(position + 1);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        float scroll = 0.0f;
        if (1 <= view.getChildCount()) {
            int listHeight = view.getHeight() - ((visibleItemCount - 1) * mDividerHeight);
            // Every row is assumed to be as tall as the first visible child.
            int itemHeight = view.getChildAt(0).getHeight();
            int listSum = getCount() * itemHeight;
            // Pixels scrolled past the top: whole rows above the first visible one plus the hidden
            // part of that child. E.g. rows of 100, list 500 high, 20 laps: range 1500; first
            // visible 3 at top -40 gives 340, ratio about 0.227.
            int topSum = itemHeight * firstVisibleItem + view.getChildAt(0).getTop() * -1;
            int range = listSum - listHeight;
            // Scroll ratio in [0, 1]
            scroll = Math.min(Math.max(0.0f, (range > 0) ? (float) topSum / range : 0.0f), 1.0f);
        }

        // Only drive the graph when the list itself is being scrolled
        if(mScrollState == CasioStopwatchGraphListLayout.ScrollState.SCROLL_FROM_LIST)
            layout.mStopwatchGraphView.setScroll(scroll);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Idle always resets. A fling that starts straight from idle, with no touch scroll first,
        // is tagged SCROLL_FROM_OTHER so onScroll does not push it to the graph; touch scrolls and
        // flings that follow them are SCROLL_FROM_LIST.
        mScrollState = scrollState == SCROLL_STATE_IDLE ? CasioStopwatchGraphListLayout.ScrollState.IDLE : mScrollState == CasioStopwatchGraphListLayout.ScrollState.IDLE && scrollState == SCROLL_STATE_FLING ? CasioStopwatchGraphListLayout.ScrollState.SCROLL_FROM_OTHER : CasioStopwatchGraphListLayout.ScrollState.SCROLL_FROM_LIST;
    }

    public void setScroll(AbsListView view, float scroll) {
        int count;
        int top;
        if (1 <= view.getChildCount()) {
            int itemHeight = view.getChildAt(0).getHeight();
            // Subtracts one divider per row that fits in the view; with zero divider height this
            // is just the view height.
            int listHeight = view.getHeight() - view.getHeight() / itemHeight * mDividerHeight;
            // Target offset in pixels. Continuing the onScroll example, 0.227 gives round(1500 ×
            // 0.227) = 341.
            int sum = Math.round((getCount() * itemHeight - listHeight) * scroll);
            // Find the first item at or past the target offset
            int pos = 0;
            count = 0;
            // Steps whole rows until reaching the offset: 341 ends at pos 400, count 4, so top is
            // 59. Placing row 4 at 59 puts row 0 at -341.
            while (pos < sum) {
                pos += itemHeight;
                count++;
            }
            top = pos - sum;
        } else {
            top = 0;
            count = 0;
        }
        // Zero duration makes the list jump to the position instead of animating.
        view.smoothScrollToPositionFromTop(count, top, 0);
    }

    public void updateStopwatchData() {
        // -1 matches no position, so new data always starts with no row selected.
        mSelectedPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * Owner of the stopwatch data, display type, digit and split flags and the graph view, all
     * read on each bind.
     */
    final CasioStopwatchGraphListLayout layout;

    protected final LayoutInflater mInflater;
    protected final Resources mResources;
    protected int mSelectedPosition = -1;
    private final int mDividerHeight;
    /**
     * Starts IDLE; only onScrollStateChanged changes it.
     */
    private CasioStopwatchGraphListLayout.ScrollState mScrollState = CasioStopwatchGraphListLayout.ScrollState.IDLE;
    private final int mItemHeight;
}
