package com.dradania.gshockplus2.ext.fish.presentation.view.detail;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.dradania.gshockplus2.ext.fish.domain.model.FishMemoDetailPointModel;
import com.dradania.gshockplus2.ext.gravitymaster.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * One point of the memo's timeline: its number, time, tide and fish graph numbers, place and
 * pressure readings, and its memo, which can be edited in edit mode.
 */
public class PointItemViewHolder {
    /** The pressure graph's rows: each reading is a column filled up to its place between the lowest and highest reading. */
    private static final int ATM_ROWS = 5;
    private final Context mContext;
    private final TextView titleText;
    private final TextView tideText;
    private final TextView fishText;
    private final TextView locationText;
    private final GridView atmosphericGrid;
    private final TextView memoText;
    public final EditText memoTextEt;
    private FishMemoDetailFragment fishMemoDetailFragment;

    public PointItemViewHolder(View itemView, Context context) {
        mContext = context;
        titleText = (TextView) itemView.findViewById(R.id.point_detail_title);
        tideText = (TextView) itemView.findViewById(R.id.point_detail_tide);
        fishText = (TextView) itemView.findViewById(R.id.point_detail_fish);
        locationText = (TextView) itemView.findViewById(R.id.point_detail_location);
        atmosphericGrid = (GridView) itemView.findViewById(R.id.point_detail_atmospheric_grid);
        memoText = (TextView) itemView.findViewById(R.id.memo_output);
        memoTextEt = (EditText) itemView.findViewById(R.id.memo_input);
    }

    public void init() {
        setEditMode(false, false, false);
    }

    public void setFishMemoDetailFragment(FishMemoDetailFragment fragment) {
        fishMemoDetailFragment = fragment;
    }

    public void onBindViewHolder(FishMemoDetailPointModel item, int position, int size, FishMemoDetailPointModel itemOri) {
        titleText.setText(String.format(Locale.US, "%d/%d  %s", position + 1, size, item.getHhmm()));
        tideText.setText(mContext.getString(R.string.tide_point) + " " + item.getTideGraphNumber());
        fishText.setText(mContext.getString(R.string.fish_point) + " " + item.getFishGraphNumber());
        locationText.setText(item.getLocationText());
        atmosphericGrid.setNumColumns(item.getAtmValueList().size());
        atmosphericGrid.setAdapter(new AtmosphericGridAdapter(mContext, atmosphericCells(item.getAtmValueList()), 0));
        memoText.setText(item.getPointMemo());
        memoTextEt.setText(itemOri.getPointMemo());
    }

    /** The graph's cells row by row from the top; a reading of 0 (none) leaves its column empty. */
    private static List<Boolean> atmosphericCells(List<Integer> values) {
        int min = Integer.MAX_VALUE;
        int max = Integer.MIN_VALUE;
        for (int value : values) {
            if (value != 0) {
                min = Math.min(min, value);
                max = Math.max(max, value);
            }
        }
        List<Boolean> cells = new ArrayList<>();
        for (int row = ATM_ROWS - 1; row >= 0; row--) {
            for (int value : values) {
                cells.add(value != 0 && (max == min ? 0 : (value - min) * (ATM_ROWS - 1) / (max - min)) >= row);
            }
        }
        return cells;
    }

    /**
     * showEdit swaps the memo text for its input field.
     */
    public void setEditMode(boolean showEdit, boolean isNotTap, boolean isOnLongClickListener) {
        memoText.setVisibility(showEdit ? View.GONE : View.VISIBLE);
        memoTextEt.setVisibility(showEdit ? View.VISIBLE : View.GONE);
    }
}
