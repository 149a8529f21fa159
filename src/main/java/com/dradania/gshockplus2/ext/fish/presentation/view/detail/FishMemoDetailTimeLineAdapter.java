/*
 * Renders a memo's timeline by inflating one row per point directly into a given ViewGroup, with
 * no RecyclerView recycling; RecyclerView.ViewHolder serves only as a holder type.
 * setFishMemoDetailModel rebuilds every row from the current and original point lists, pairing
 * their entries by index. Each row's PointItemViewHolder receives both items and the detail
 * fragment. The kept holders are then used to switch edit mode on all rows and to read back the
 * edited memo text in row order.
 */
package com.dradania.gshockplus2.ext.fish.presentation.view.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.support.v7.widget.RecyclerView;

import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.fish.domain.model.FishMemoDetailModel;
import com.dradania.gshockplus2.ext.fish.domain.model.FishMemoDetailPointModel;
import com.dradania.gshockplus2.ext.gravitymaster.R;

import java.util.ArrayList;
import java.util.List;

public class FishMemoDetailTimeLineAdapter {

    private List<FishMemoDetailPointModel> mDataset;
    private List<FishMemoDetailPointModel> mDatasetOri;
    /**
     * The fragment set through this instance, used by its rows.
     */
    private FishMemoDetailFragment memoDetailFragment;

    protected Context mContext;
    protected ViewGroup parent;
    private List<ItemViewHolder> itemViewHolders;

    public void setFishMemoDetailModel(FishMemoDetailModel model, FishMemoDetailModel modelOri) {
        this.mDataset = model.getDetailPointModels();
        this.mDatasetOri = modelOri.getDetailPointModels();
        this.itemViewHolders = new ArrayList<>();
        // All previous rows are removed and the holder list is reset before rebuilding, so a null
        // point list leaves the container empty.
        parent.removeAllViews();

        if(mDataset == null){
            return;
        }
        int size = this.mDataset.size();
        for (int i=0; i<size; i++){
            ItemViewHolder itemViewHolder =  onCreateViewHolder();
            itemViewHolder.model = this.mDataset.get(i);
            // The original list is read at the same index, so it must hold at least as many
            // entries as the current list, or an IndexOutOfBoundsException is thrown.
            itemViewHolder.modelOri = this.mDatasetOri.get(i);
            onBindViewHolder(itemViewHolder, i);
            itemViewHolders.add(itemViewHolder);
        }
    }

    public FishMemoDetailTimeLineAdapter(Context context, ViewGroup viewGroup) {
        this.parent = viewGroup;
        this.mContext = context;
    }

    /**
     * Must be called before setFishMemoDetailModel: the fragment is handed to each row at bind
     * time, so rows built earlier keep the previous value.
     */
    public void setFishMemoDetailFragment(FishMemoDetailFragment fragment) {
        _Log.d("setFishMemoDetailFragment");
        this.memoDetailFragment = fragment;
    }

    public ItemViewHolder onCreateViewHolder() {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fish_memo_detail_time_line_list_row, parent, false);
        // Each row is attached as soon as it is inflated, so the order in the container matches
        // the dataset order.
        parent.addView(view);
        return new ItemViewHolder(view);
    }

    public void onBindViewHolder(ItemViewHolder holder, int position) {

        if (mDataset == null) {
            return;
        }

        FishMemoDetailPointModel item = mDataset.get(position);
        FishMemoDetailPointModel itemOri = mDatasetOri.get(position);

        _Log.d("onBindViewHolder position:" + position);

        holder.mPointView.init();
        holder.mPointView.setFishMemoDetailFragment(memoDetailFragment);
        holder.mPointView.onBindViewHolder(item, position, mDataset.size(), itemOri);
    }


    public class ItemViewHolder extends RecyclerView.ViewHolder {
        FishMemoDetailPointModel model;
        FishMemoDetailPointModel modelOri;
        public PointItemViewHolder mPointView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mPointView = new PointItemViewHolder(itemView, mContext);
        }
    }

    public void editViewHolder(boolean showEdit, boolean isNotTap, boolean isOnLongClickListener){
        // Does nothing until a model has been set.
        if(itemViewHolders == null){
            return;
        }
        for(ItemViewHolder itemViewHolder: itemViewHolders){
            itemViewHolder.mPointView.setEditMode(showEdit, isNotTap, isOnLongClickListener);
        }
    }

    /**
     * Needs an earlier setFishMemoDetailModel call, since itemViewHolders is null before it; the
     * i-th string is the i-th point's memo text as currently typed.
     */
    public ArrayList<String> getChangePointMemo(){
        ArrayList<String> changePointMemoList = new ArrayList<>();
        for(ItemViewHolder itemViewHolder: itemViewHolders){
            changePointMemoList.add(itemViewHolder.mPointView.memoTextEt.getText().toString());
        }
        return changePointMemoList;
    }

}
