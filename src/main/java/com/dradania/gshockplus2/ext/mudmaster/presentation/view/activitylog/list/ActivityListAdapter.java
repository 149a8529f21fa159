/*
 * Adds delete mode and map lifecycle handling to the base activity-list adapter. The map methods
 * pass pause, resume, destroy and state saving to the map views in each holder in `viewList`. In
 * delete mode, taps toggle a row's `id_2` in `selectedIds`, and each toggle reports the new count
 * through the callback. `deleteData` passes that list to the presenter. Outside delete mode, a tap
 * opens the activity's detail screen.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.view.activitylog.list;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.dradania.gshockplus2.ext.mudmaster.domain.model.MyActivityDetailModel;
import com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.activitylog.list.MyActivityListPresenter;
import com.dradania.gshockplus2.ext.mudmaster.presentation.view.common.QuickClickChecker;
import com.dradania.gshockplus2.ext.mudmaster.xamarin.WatchIFReceptor;
import com.esri.arcgisruntime.mapping.view.MapView;

import java.util.ArrayList;
import java.util.List;

public class ActivityListAdapter extends BaseActivityListAdapter {
    boolean isDeleteMode = false;
    /**
     * `checkSelectMode` calls this without a null check, so `setCallback` must run before any row
     * is toggled in delete mode.
     */
    GroupItemCheckCallback callback;

    public interface GroupItemCheckCallback {
        void onCheckedChanged(int count);

        void onNotChecked();
    }

    public void setCallback(GroupItemCheckCallback callback) {
        this.callback = callback;
    }

    /**
     * Holds the `id_2` values of the checked holders. Each id is added only when it is absent, so
     * the list has no duplicates.
     */
    List<Integer> selectedIds = new ArrayList<>();

    public ActivityListAdapter(Context context, ViewGroup parent, Bundle mapViewBundle) {
        super(context, parent, mapViewBundle);
    }

    /**
     * Each holder may have an ArcGIS `MapView`, an `mAMapView`, or both. Each one present is
     * paused.
     */
    public void mapPause() {
        for (ItemViewHolder holder : viewList) {
            MapView mMapView = holder.mMapView;
            if (null != mMapView) {
                mMapView.pause();
            }
            if (null != holder.mAMapView) {
                holder.mAMapView.onPause();
            }
        }
    }

    public void mapUnPause() {
        for (ItemViewHolder holder : viewList) {
            MapView mMapView = holder.mMapView;
            if (null != mMapView) {
                mMapView.resume();
            }
            if (null != holder.mAMapView) {
                holder.mAMapView.onResume();
            }
        }
    }

    /**
     * The ArcGIS view is disposed and then set to null, so later `mapPause`/`mapUnPause` calls
     * skip it. `mAMapView` gets `onDestroy` but stays referenced.
     */
    public void mapDestroy() {
        for (ItemViewHolder holder : viewList) {
            if (null != holder.mMapView) {
                Log.d("mapDestroy","mapDestroy");
                holder.mMapView.dispose();
                holder.mMapView = null;
            }
            if (null != holder.mAMapView) {
                holder.mAMapView.onDestroy();
            }
        }
    }

    /**
     * Every holder's `mAMapView` writes into the same `outState` bundle.
     */
    public void onSaveInstanceState(Bundle outState) {
        for (ItemViewHolder holder : viewList) {
            if (null != holder.mAMapView) {
                holder.mAMapView.onSaveInstanceState(outState);
            }
        }
    }


    /**
     * A call with the current mode returns at once. Leaving delete mode empties the selection and
     * unchecks every visible row. In both directions, the checkboxes of every holder are then
     * shown or hidden.
     */
    public void setDeleteMode(boolean deleteMode) {
        if (isDeleteMode == deleteMode) return;
        isDeleteMode = deleteMode;
        //GONE
        int visibility = View.GONE;
        if (isDeleteMode) {
            visibility = View.VISIBLE;
        } else {
            //全てのチェックを外す
            selectedIds.clear();
            for (ItemViewHolder holder : viewList) {
                holder.mCheckBox.setChecked(false);
                holder.mCheckedRoute.setVisibility(View.GONE);
            }
        }
        for (ItemViewHolder holder : viewList) {
            holder.mCheckBox.setVisibility(visibility);
        }
    }

    /**
     * Returns the presenter's result for deleting the currently selected ids.
     */
    public boolean deleteData() {
        return MyActivityListPresenter.deleteData(selectedIds);
    }

    /**
     * Starts a new empty list but leaves the checkboxes as they are. Returns whether delete mode
     * is still on.
     */
    public boolean clearSelected() {
        selectedIds = new ArrayList<>();
        return isDeleteMode;
    }

    /**
     * Example: with two rows checked, the callback receives `onCheckedChanged(2)`. With none
     * checked, it receives `onNotChecked()`.
     */
    public void checkSelectMode() {
        if (selectedIds.size() > 0) {
            callback.onCheckedChanged(selectedIds.size());
        } else {
            callback.onNotChecked();
        }
    }

    /**
     * Holders are recycled, so the check state is rebuilt from `selectedIds` on every bind. The
     * click listener is also replaced, so it captures this bind's model.
     */
    protected void bindViewHolder(final MyActivityDetailModel model, int position, final ItemViewHolder holder) {
        //チェクボックスの選択されているかの判定
        Integer id = holder.id_2;
        if (selectedIds.contains(id)) {
            holder.mCheckBox.setChecked(true);
            holder.mCheckedRoute.setVisibility(View.VISIBLE);
        } else {
            holder.mCheckBox.setChecked(false);
            holder.mCheckedRoute.setVisibility(View.GONE);
        }

        //レイヤークリック
        holder.mTouchLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that `QuickClickChecker` reports as quick are dropped.
                if (QuickClickChecker.isQuickClick()) {
                    return;
                }
                if (isDeleteMode) {
                    Log.d("setUpdateView", "is DeleteMode click:" + model.getId());
                    // Selection is keyed on the holder's `id_2`, not on `model.getId()`. The model
                    // id is used only for logging and navigation.
                    Integer id = holder.id_2;
                    // 記録中のログは選択できない
                    long nowStatus = model.getNowStatus();
                    // Activities whose status is START or CONTINUE cannot be selected, so taps on
                    // them are ignored.
                    if (nowStatus == WatchIFReceptor.MissionLogStatus.START.getId() || nowStatus == WatchIFReceptor.MissionLogStatus.CONTINUE.getId()) {
                        return;
                    }
                    //選択肢に入っているなら外す
                    if (selectedIds.contains(id)) {
                        holder.mCheckBox.setChecked(false);
                        holder.mCheckedRoute.setVisibility(View.GONE);
                        // `id` is an `Integer`, so `remove(Object)` removes that value rather than
                        // the element at that index.
                        selectedIds.remove(id);
                        Log.d("setUpdateView", "is DeleteMode click:selectedIds:" + selectedIds.size());
                    } else {
                        holder.mCheckBox.setChecked(true);
                        holder.mCheckedRoute.setVisibility(View.VISIBLE);
                        selectedIds.add(id);
                        Log.d("setUpdateView", "is DeleteMode click:selectedIds:" + selectedIds.size());
                    }
                    // The callback is told the new count after every toggle.
                    checkSelectMode();
                } else {
                    Log.d("setUpdateView", "is not DeleteMode click:" + model.getId());
                    MyActivityListPresenter.goActivityDetail(mContext, model.getId());
                }
            }
        });
    }

}
