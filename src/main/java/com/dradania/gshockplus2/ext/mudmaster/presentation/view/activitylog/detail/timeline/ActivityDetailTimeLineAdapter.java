/*
 * Builds the activity detail timeline by inflating one row layout per timeline entry straight into
 * a given ViewGroup, without a RecyclerView. setMyActivityModel clears that group, then for each
 * entry calls onCreateViewHolder to inflate and attach a row and onBindViewHolder to fill it. Each
 * row holds six sub-holders over the same view. Binding hides all six and shows only the one
 * matching the entry's event code. The fragment stored by setActivityDetailFragment is handed to
 * photo rows at bind time, so it must be set before setMyActivityModel for those rows to receive
 * it.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.view.activitylog.detail.timeline;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.mudmaster.domain.model.MyActivityDetailModel;
import com.dradania.gshockplus2.ext.mudmaster.domain.model.MyActivityTimeLineModel;
import com.dradania.gshockplus2.ext.mudmaster.presentation.view.activitylog.detail.ActivityDetailFragment;

import java.util.List;

/**
 * タイムラインのアダプター
 */
public class ActivityDetailTimeLineAdapter{

    protected ViewGroup parent;
    protected Context mContext;

    /**
     * Timeline entries from the last model passed in. It is null until setMyActivityModel runs, or
     * when the model returns no list. Elements are cast to MyActivityTimeLineModel on bind.
     */
    private List mDataset;

    /**
     * The fragment set through this instance, passed to photo rows until it is replaced.
     */
    private ActivityDetailFragment activityDetailFragment;

    public ActivityDetailTimeLineAdapter(Context context, ViewGroup ll) {
        parent = ll;
        mContext = context;
    }

    /**
     * Position must be a valid index into mDataset, since there is no bounds check. An event code
     * outside 1 to 6 leaves the row with every section hidden.
     */
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        if (mDataset == null) {
            return;
        }

        final MyActivityTimeLineModel data = (MyActivityTimeLineModel) mDataset.get(position);

        int event = data.getEvent();

        // 一旦すべて表示しない
        holder.mStartView.init();
        holder.mGoalView.init();
        holder.mSpotView.init();
        holder.mPhotoView.init();
        holder.mHighestView.init();
        holder.mTimeView.init();

        switch (event) {
            // If the event is start.
            case 1:
                holder.mStartView.onBindViewHolder(data);
                break;
            // If the event is goal.
            case 2:
                holder.mGoalView.onBindViewHolder(data);
                break;
            // If the event is spot.
            case 3:
                holder.mSpotView.onBindViewHolder(data);
                break;
            // If the event is photo.
            case 4:
                // Set just before binding so the photo row uses the fragment held at that moment,
                // which is null if setActivityDetailFragment was never called.
                holder.mPhotoView.setActivityDetailFragment(activityDetailFragment);
                holder.mPhotoView.onBindViewHolder(data);
                break;
            // If the event is highest spot.
            case 5:
                holder.mHighestView.onBindViewHolder(data);
                break;
            // If the event is time.
            case 6:
                holder.mTimeView.onBindViewHolder(data);
                break;
            default:
                break;
        }
    }

    public ItemViewHolder onCreateViewHolder() {
        // Inflating with attachToRoot false and then calling addView appends the row at the end of
        // parent, so rows appear in creation order.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mdw_activity_detail_time_line_list_row, parent, false);
        parent.addView(view);
        ItemViewHolder vh = new ItemViewHolder(view);
        return vh;
    }


    public void setActivityDetailFragment(ActivityDetailFragment contextFragment) {
        _Log.d("setActivityDetailFragment");
        activityDetailFragment = contextFragment;
    }

    public void setMyActivityModel(final MyActivityDetailModel data) {
        mDataset = data.getMyActivityTimeLineModelList();

        // Old rows are removed before the null check, so a model with no timeline list leaves the
        // group empty.
        parent.removeAllViews();

        if (mDataset == null) {
            return;
        }
        int cnt = mDataset.size();
        // Each index gets a fresh row that is bound at once. For example, three entries give three
        // inflated rows, bound at indexes 0, 1 and 2 in that order.
        for (int i = 0; i < cnt; i++) {
            onBindViewHolder(onCreateViewHolder(), i);
        }
    }

    /**
     * アクティビティ詳細のタイムライン用のRow用ViewHolder
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public StartItemViewHolder mStartView;
        public GoalItemViewHolder mGoalView;
        public SpotItemViewHolder mSpotView;
        public PhotoItemViewHolder mPhotoView;
        public HighestItemViewHolder mHighestView;
        public TimeItemViewHolder mTimeView;

        /**
         * All six sub-holders look up their views in the same row view, and each one's init hides
         * only its own section.
         */
        public ItemViewHolder(View v) {
            super(v);

            mStartView = new StartItemViewHolder(v);
            mGoalView = new GoalItemViewHolder(v);
            mSpotView = new SpotItemViewHolder(v);
            mPhotoView = new PhotoItemViewHolder(v);
            mHighestView = new HighestItemViewHolder(v);
            mTimeView = new TimeItemViewHolder(v);
        }
    }

}
