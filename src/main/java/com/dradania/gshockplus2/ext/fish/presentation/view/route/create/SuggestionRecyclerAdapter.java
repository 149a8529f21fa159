/*
 * Shows suggestion texts in a RecyclerView and reports a tapped suggestion to an optional
 * listener. The data list is replaced as a whole through setSuggestionModelList, and a null list
 * counts as empty. Only the last row also shows a bottom spacer image.
 */
package com.dradania.gshockplus2.ext.fish.presentation.view.route.create;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.fish.domain.model.SuggestionModel;
import com.dradania.gshockplus2.ext.gravitymaster.R;

import java.util.List;

public class SuggestionRecyclerAdapter extends RecyclerView.Adapter<SuggestionRecyclerAdapter.ItemViewHolder> {
    /**
     * Receives the SuggestionModel bound to the tapped row.
     */
    public interface OnItemClickListener {
        void onItemClick(SuggestionModel data);
    }

    OnItemClickListener mListener;
    Context mContext;
    List<SuggestionModel> mDataset;

    /**
     * Keeps the given list itself and redraws every row. Passing null empties the list.
     */
    public void setSuggestionModelList(List<SuggestionModel> datasets){
        mDataset = datasets;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public SuggestionRecyclerAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View rootView =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.fish_suggestion_list_row, parent, false);

        return new ItemViewHolder(rootView);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(SuggestionRecyclerAdapter.ItemViewHolder holder, int position) {
        if(mDataset == null){
            return;
        }
        // The click handler below captures this row's model, so a tap reports the suggestion bound
        // to the row at that moment. A later rebind replaces the handler.
        final SuggestionModel data = mDataset.get(position);
        _Log.d("position:" + position);
        holder.mSuggestionText.setText(data.getSuggestiontext());
        holder.mSuggestionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(data);
                }
            }
        });

        // Only the final row shows the spacer. For 3 items, position 2 shows it and positions 0
        // and 1 hide it. It is set on every bind because holders are reused.
        if(getItemCount()> 0 && position == getItemCount() -1){
            holder.mBottomSpace.setVisibility(View.VISIBLE);
        }else{
            holder.mBottomSpace.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewAttachedToWindow(SuggestionRecyclerAdapter.ItemViewHolder holder) {
        Log.d("onViewAttachedToWindow"," onViewAttachedToWindow:");
    }

    @Override
    public void onViewDetachedFromWindow(ItemViewHolder holder) {

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, which also keeps onBindViewHolder from being called for
        // it.
        if(mDataset == null){
            return 0;
        }
        return mDataset.size();
    }

    /**
     * Holds the row views, looked up once per created view.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView distance;
        public TextView mSuggestionText;
        public ImageView mBottomSpace;

        public ItemViewHolder(View v) {
            super(v);
            mSuggestionText = v.findViewById(R.id.suggestion_text);
            mBottomSpace = v.findViewById(R.id.suggestion_bottom_space);
        }
    }
}
