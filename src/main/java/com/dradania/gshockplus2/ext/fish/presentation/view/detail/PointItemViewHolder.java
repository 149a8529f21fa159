package com.dradania.gshockplus2.ext.fish.presentation.view.detail;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dradania.gshockplus2.ext.fish.domain.model.FishMemoDetailPointModel;
import com.dradania.gshockplus2.ext.gravitymaster.R;

import java.util.Locale;

/**
 * One point of the memo's timeline: its number, time, tide and fish graph numbers, place and
 * pressure readings, and its memo, which can be edited in edit mode.
 */
public class PointItemViewHolder {
    private final Context mContext;
    private final TextView titleText;
    private final TextView memoText;
    public final EditText memoTextEt;
    private FishMemoDetailFragment fishMemoDetailFragment;

    public PointItemViewHolder(View itemView, Context context) {
        mContext = context;
        titleText = (TextView) itemView.findViewById(R.id.point_detail_title);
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
        titleText.setText(String.format(Locale.US, "%d/%d  %s  %s %d  %s %d  %s  %s %s", position + 1, size, item.getHhmm(),
                mContext.getString(R.string.tide_point), item.getTideGraphNumber(),
                mContext.getString(R.string.fish_point), item.getFishGraphNumber(),
                item.getLocationText(), mContext.getString(R.string.fish_atmospheric), item.getAtmValueList()));
        memoText.setText(item.getPointMemo());
        memoTextEt.setText(itemOri.getPointMemo());
    }

    /**
     * showEdit swaps the memo text for its input field.
     */
    public void setEditMode(boolean showEdit, boolean isNotTap, boolean isOnLongClickListener) {
        memoText.setVisibility(showEdit ? View.GONE : View.VISIBLE);
        memoTextEt.setVisibility(showEdit ? View.VISIBLE : View.GONE);
    }
}
