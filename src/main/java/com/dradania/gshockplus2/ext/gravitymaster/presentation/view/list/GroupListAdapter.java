/*
 * Adds delete-mode selection and map lifecycle forwarding to the group grid of
 * BaseGroupListAdapter. selectedIds holds the group ids chosen in delete mode; bindViewHolder,
 * allSelected and the touch handler keep each holder's checkbox and check mark in step with it.
 * checkSelectMode reports through GroupItemCheckCallback whether anything is selected. Outside
 * delete mode a tap opens the group's detail screen. The map methods pass resume, pause, destroy
 * and state saving to either the AMap views or the other map views of every holder, chosen by
 * mIsChina.
 */
package com.dradania.gshockplus2.ext.gravitymaster.presentation.view.list;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.dradania.gshockplus2.ext.gravitymaster.data.datasource.GroupListSource;
import com.dradania.gshockplus2.ext.gravitymaster.domain.model.GroupListRowModel;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.presenter.stamplist.GroupListPresenter;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.view.common.QuickClickChecker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GroupListAdapter extends BaseGroupListAdapter {

    /**
     * Changed only through setDeleteMode; decides whether a tap selects the group or opens its
     * details.
     */
    boolean isDeleteMode = false;
    GroupListAdapter.GroupItemCheckCallback callback;

    /**
     * Group ids as Integer objects; the contains checks keep each id at most once.
     */
    List selectedIds = new ArrayList();

    /**
     * Constructor
     *
     * @param context
     * @param parent
     */
    public GroupListAdapter(Context context, ViewGroup parent) {
        super(context, parent);
    }

    /**
     * 选中全部项
     */
    public void allSelected() {

        // Selects each holder's group not yet selected, then reports through checkSelectMode.
        Iterator it = viewList.iterator();
        while (it.hasNext()) {
            BaseGroupListAdapter.ItemViewHolder holder = (BaseGroupListAdapter.ItemViewHolder) it.next();

            Integer groupId = holder.groupId;

            if (!selectedIds.contains(groupId)) {

                holder.mCheckBox.setChecked(true);
                holder.mCheckedGroup.setVisibility(View.VISIBLE);
                selectedIds.add(groupId);
            }
        }
        this.checkSelectMode();
    }

    /**
     * bind view holder
     *
     * @param itemModel
     * @param index
     */
    protected void bindViewHolder(final GroupListRowModel itemModel, int index, final BaseGroupListAdapter.ItemViewHolder holder) {

        // Holders are reused, so the check state is reset from selectedIds on every bind rather
        // than kept from the previous group.
        if (selectedIds.contains(holder.groupId)) {
            holder.mCheckBox.setChecked(true);
            holder.mCheckedGroup.setVisibility(View.VISIBLE);
        } else {
            holder.mCheckBox.setChecked(false);
            holder.mCheckedGroup.setVisibility(View.GONE);
        }
        // Replaces any listener from an earlier bind; itemModel and holder are captured for this
        // bind.
        holder.mTouchLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Taps that QuickClickChecker flags as too quick are ignored.
                if (QuickClickChecker.isQuickClick()) {
                    return;
                }

                if (isDeleteMode) {
                    Log.d("setUpdateView", "is DeleteMode click:" + itemModel.getGroupId());

                    // groupId is an Integer, so remove below takes the List.remove(Object)
                    // overload and deletes the id by value, not the element at that position.
                    Integer groupId = holder.groupId;
                    if (selectedIds.contains(groupId)) {
                        holder.mCheckBox.setChecked(false);
                        holder.mCheckedGroup.setVisibility(View.GONE);
                        selectedIds.remove(groupId);
                    } else {
                        holder.mCheckBox.setChecked(true);
                        holder.mCheckedGroup.setVisibility(View.VISIBLE);
                        selectedIds.add(groupId);
                    }

                    Log.d("setUpdateView", "is DeleteMode click:selectedIds:" + selectedIds.size());
                    checkSelectMode();
                } else {
                    Log.d("setUpdateView", "is not DeleteMode click:" + itemModel.getGroupId());
                    // Outside delete mode the tap opens the detail screen for this group id.
                    GroupListPresenter.goDetail(mContext, itemModel.getGroupId());
                }
            }
        });

    }

    public void setCallback(GroupListAdapter.GroupItemCheckCallback callback) {
        this.callback = callback;
    }


    /**
     * Requires setCallback to have been called; one selected id or more gives onCheckedChanged,
     * none gives onNotChecked.
     */
    public void checkSelectMode() {
        if (selectedIds.size() > 0) {
            callback.onCheckedChanged();
        } else {
            callback.onNotChecked();
        }
    }


    public void setDeleteMode(boolean isDeleteMode) {
        // A call with the current mode does nothing, so the selection survives it.
        if (this.isDeleteMode == isDeleteMode) {
            return;
        }

        this.isDeleteMode = isDeleteMode;

        int visibility = View.VISIBLE;
        // Leaving delete mode drops the whole selection and clears every check mark; entering it
        // keeps any existing selection.
        if (!this.isDeleteMode) {
            visibility = View.GONE;
            selectedIds.clear();
            Iterator it = viewList.iterator();
            while (it.hasNext()) {
                BaseGroupListAdapter.ItemViewHolder holder = (BaseGroupListAdapter.ItemViewHolder) it.next();
                holder.mCheckBox.setChecked(false);
                holder.mCheckedGroup.setVisibility(View.GONE);
            }
        }

        // Checkboxes are shown on every holder in delete mode and gone otherwise.
        Iterator it = viewList.iterator();
        while (it.hasNext()) {
            BaseGroupListAdapter.ItemViewHolder holder = (BaseGroupListAdapter.ItemViewHolder) it.next();
            holder.mCheckBox.setVisibility(visibility);
        }


    }

    public boolean clearSelected() {
        // A new empty list replaces the selection while check marks stay as they are until the
        // next bind or mode change; the return value is the current delete mode.
        selectedIds = new ArrayList();
        return isDeleteMode;
    }

    public boolean deleteGroups() {
        // Passes the selected ids to GroupListSource.delete and returns its result; selectedIds is
        // not cleared here.
        return GroupListSource.delete(selectedIds);
    }


    public void mapUnPause() {
        // mIsChina decides whether the AMap views or the other map views are resumed; null map
        // fields are skipped.
        if (mIsChina) {
            Iterator it = viewList.iterator();
            while (it.hasNext()) {
                BaseGroupListAdapter.ItemViewHolder holder = (BaseGroupListAdapter.ItemViewHolder) it.next();
                if (null != holder.mAMapView) {
                    holder.mAMapView.onResume();
                }
            }
        } else {
            Iterator it = viewList.iterator();
            while (it.hasNext()) {
                BaseGroupListAdapter.ItemViewHolder holder = (BaseGroupListAdapter.ItemViewHolder) it.next();
                if (null != holder.mMapView) {
                    Log.d("mapUnPause", "mapUnPause");
                    holder.mMapView.resume();
                }
            }
        }
    }

    public void mapPause() {
        // Same choice of map type as mapUnPause, forwarding pause.
        if (mIsChina) {
            Iterator it = viewList.iterator();
            while (it.hasNext()) {
                BaseGroupListAdapter.ItemViewHolder holder = (BaseGroupListAdapter.ItemViewHolder) it.next();
                if (null != holder.mAMapView) {
                    holder.mAMapView.onPause();
                }
            }
        } else {
            Iterator it = viewList.iterator();
            while (it.hasNext()) {
                BaseGroupListAdapter.ItemViewHolder holder = (BaseGroupListAdapter.ItemViewHolder) it.next();
                if (null != holder.mMapView) {
                    Log.d("mapPause", "mapPause");
                    holder.mMapView.pause();
                }
            }
        }
    }

    public void mapDestroy() {
        if (mIsChina) {
            Iterator it = viewList.iterator();
            while (it.hasNext()) {
                BaseGroupListAdapter.ItemViewHolder holder = (BaseGroupListAdapter.ItemViewHolder) it.next();
                if (null != holder.mAMapView) {
                    holder.mAMapView.onDestroy();
                }
            }
        } else {
            Iterator it = viewList.iterator();
            while (it.hasNext()) {
                BaseGroupListAdapter.ItemViewHolder holder = (BaseGroupListAdapter.ItemViewHolder) it.next();
                if (null != holder.mMapView) {
                    Log.d("mapDestroy", "mapDestroy");
                    holder.mMapView.dispose();
                    // Set to null after dispose, so later pause or resume calls skip this holder.
                    holder.mMapView = null;
                }
            }
        }
    }


    public void mapSaveInstanceState(Bundle outState) {
        // Only the AMap views save state into outState; nothing is saved for the other map views.
        if (mIsChina) {
            Iterator it = viewList.iterator();
            while (it.hasNext()) {
                BaseGroupListAdapter.ItemViewHolder holder = (BaseGroupListAdapter.ItemViewHolder) it.next();
                if (null != holder.mAMapView) {
                    holder.mAMapView.onSaveInstanceState(outState);
                }
            }
        }
    }

    /**
     * Tells the screen whether at least one group is selected after each selection change.
     */
    public interface GroupItemCheckCallback {
        public void onCheckedChanged();
        public void onNotChecked();
    }
}
