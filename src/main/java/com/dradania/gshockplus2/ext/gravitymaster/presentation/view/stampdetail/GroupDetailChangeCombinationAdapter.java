/*
 * Lets the user pick stamps for a group by toggling rows in a stamp list, keeping the picked stamp
 * ids in a list that outlives row rebinding. The selection can be seeded from an existing group's
 * stamps through setGroupStampListModel. Taps handled in bindViewHolder then edit it, and it is
 * handed to GroupDetailSource to save an existing group or create a new one. Taps past the
 * selection cap go to the OverloadCallback instead, so setCallback must be called before such a
 * tap can occur.
 */
package com.dradania.gshockplus2.ext.gravitymaster.presentation.view.stampdetail;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.dradania.gshockplus2.ext.gravitymaster.data.datasource.GroupDetailSource;
import com.dradania.gshockplus2.ext.gravitymaster.domain.model.GroupStampListModel;
import com.dradania.gshockplus2.ext.gravitymaster.domain.model.GroupStampModel;
import com.dradania.gshockplus2.ext.gravitymaster.domain.model.MissionStampModel;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.view.common.QuickClickChecker;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.view.list.BaseStampListAdapter;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.view.list.BaseStampListAdapter.ItemViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents the adapter for group stamp select stamp list
 */
public class GroupDetailChangeCombinationAdapter extends BaseStampListAdapter {
    /**
     * Holds Integer stamp ids, added only when not already present by the click handler.
     */
    List selectedIds = new ArrayList<>();
    GroupDetailChangeCombinationAdapter.OverloadCallback callback;

    public GroupDetailChangeCombinationAdapter(Context context, ViewGroup baseLayout) {
        super(context, baseLayout);
    }


    /**
     * set view by ItemViewHolder
     */
    @Override
    protected void bindViewHolder(final MissionStampModel model, int position, final BaseStampListAdapter.ItemViewHolder holder){
        holder.mCheckBox.setVisibility(View.VISIBLE);
        // The id is captured at bind time, so a later click toggles the id this row showed when it
        // was bound.
        final Integer stampId = holder.stampId;
        // Check state is restored from selectedIds on every bind because holders are reused.
        // Without this, a recycled row would keep the previous row's check mark.
        if (this.selectedIds.contains(stampId)) {
            holder.mCheckBox.setChecked(true);
            holder.mCheckedItem.setVisibility(View.VISIBLE);
        } else {
            holder.mCheckBox.setChecked(false);
            holder.mCheckedItem.setVisibility(View.GONE);
        }
        holder.mTouchLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(QuickClickChecker.isQuickClick()) return;
                Log.d("setUpdateView", "is DeleteMode click:" + model.getStampId());
                if (selectedIds.contains(stampId)) {
                    holder.mCheckBox.setChecked(false);
                    holder.mCheckedItem.setVisibility(View.GONE);
                    // stampId is an Integer, so this calls remove(Object) and removes by value
                    // rather than by index.
                    selectedIds.remove(stampId);
                    Log.d("setUpdateView", "is DeleteMode click:" + "selectedIds:" + selectedIds.size());
                } else {
                    int selectedCount = getSelectedCount();
                    // at most 100 stamps can be selected
                    if (selectedCount > 99) {
                        // Reached only when 100 ids are already selected; with 99 selected, the
                        // else branch adds the 100th. The row is left unchanged.
                        callback.onOverload();
                    } else {
                        holder.mCheckBox.setChecked(true);
                        holder.mCheckedItem.setVisibility(View.VISIBLE);
                        selectedIds.add(stampId);
                        Log.d("setUpdateView", "is DeleteMode click:" + "selectedIds:" + selectedIds.size());
                    }
                }
            }
        });
    }
    /**
     * get selected stamps count
     * @return selected stamps count
     */
    public int getSelectedCount() {
        // The click handler reads this count to enforce the 100-stamp cap.
        return this.selectedIds.size();
    }

    /**
     * Save picked stamps
     * @return save group result
     */
    public int saveGroupStamps(int id, String title) {
        // Sends the whole current selection along with the group id and title, and returns the
        // data source's result unchanged.
        return GroupDetailSource.save(id, title, selectedIds);
    }

    /**
     * Create picked stamps
     * @return create group result
     */
    public int createGroupStamps(String title) {
        Log.d("GroupListCreateGroup","createGroupStamps:"+title);
        // Like saveGroupStamps, but without a group id, so the data source builds a new group from
        // the current selection.
        return  GroupDetailSource.create(title, selectedIds);
    }

    /**
     * Set stamp list model
     * @param missionStampListModel mission stamp list model
     */
    @Override
    public void setMissionStampListModel(List missionStampListModel, Bundle savedInstanceState){
        super.setMissionStampListModel(missionStampListModel, savedInstanceState);
    }

    /**
     * Set group select stamp list model
     * @param groupStampListModel group stamp list model
     */
    public void setGroupStampListModel(GroupStampListModel groupStampListModel){
        List<GroupStampModel> groupStampModels = groupStampListModel.getModels();
        // Seeding only happens while the selection is empty, so a repeat call does not overwrite
        // the user's edits. If the user has cleared every stamp, though, a repeat call restores
        // the group's stamps.
        if(this.selectedIds.size() == 0 ) {
            for (final GroupStampModel groupStampModel : groupStampModels) {
                final Integer stampId = groupStampModel.getStampId();
                this.selectedIds.add(stampId);
            }
        }
    }

    /**
     * Set overload callback function
     * @param callback callback function
     */
    public void setCallback(GroupDetailChangeCombinationAdapter.OverloadCallback callback){
        // Stored for the click handler in bindViewHolder, which calls it when the cap is hit.
        this.callback = callback;
    }

    /**
     * callback function
     */
    public interface OverloadCallback{
        /**
         * callback function when overload
         */
        void onOverload();
    }
}
