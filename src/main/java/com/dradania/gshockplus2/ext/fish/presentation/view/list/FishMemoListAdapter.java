/*
 * Extends the shared memo list adapter with a delete mode, in which tapping a row toggles its
 * selection instead of opening the memo's detail. Selections are kept in two parallel lists: the
 * memo IDs and the dates parsed from each row's shown date text. Each toggle reports the selection
 * count through MemoItemCheckCallback, and deleteData hands both lists to the presenters for
 * deletion. The adapter also drives each row's map views, of two kinds, through pause, resume,
 * destroy and state saving.
 */
package com.dradania.gshockplus2.ext.fish.presentation.view.list;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.dradania.gshockplus2.ext.fish.domain.model.FishMemoModel;
import com.dradania.gshockplus2.ext.fish.presentation.presenter.detail.FishMemoDetailPresenter;
import com.dradania.gshockplus2.ext.fish.presentation.presenter.list.FishMemoPresenter;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FishMemoListAdapter extends FishMemoListBaseAdapter {

    MemoItemCheckCallback callback;
    boolean isDeleteMode = false;
    /**
     * Memo IDs of the checked rows. bindViewHolder reads this list to restore a row's check mark
     * when a holder is reused.
     */
    List<Integer> selectedIds = new ArrayList<>();
    /**
     * Dates parsed from the checked rows, kept alongside selectedIds. If a row's text fails to
     * parse, its ID is recorded but no date is.
     */
    List<Date> selectedDates = new ArrayList<>();

    public FishMemoListAdapter(Context context, ViewGroup v, Bundle savedInstanceState) {
        super(context, v, savedInstanceState);

    }

    public void setCallback(MemoItemCheckCallback callback) {
        this.callback = callback;
    }

    @Override
    public void mapPause() {
        /** 地図を一時停止する */
        for (ItemViewHolder v : viewList) {
            // A row may hold either kind of map, so each kind is null-checked on its own.
            if (v.mMapView != null) {
                v.mMapView.pause();
            }
            if (v.mAMapView != null) {
                v.mAMapView.onPause();
            }
        }
    }

    @Override
    public void mapUnPause() {
        /** 地図を再開する */
        for (ItemViewHolder v : viewList) {
            if (v.mMapView != null) {
                v.mMapView.resume();
            }
            if (v.mAMapView != null) {
                v.mAMapView.onResume();
            }
        }
    }

    @Override
    public void mapDestroy() {
        /** 地図を破棄する */
        for (ItemViewHolder v : viewList) {
            if (v.mMapView != null) {
                Log.d("mapDestroy", "mapDestroy");
                // Each map is removed from its row and nulled, so later pause and resume calls
                // skip it and a later bind adds a fresh one.
                v.mMapView.dispose();
                v.mMapViewLayout.removeView(v.mMapView);
                v.mMapView = null;
            }
            if (v.mAMapView != null) {
                v.mAMapView.onDestroy();
                v.mMapViewLayout.removeView(v.mAMapView);
                v.mAMapView = null;
            }
        }
    }

    /**
     * Only mAMapView views save state; mMapView views are skipped.
     */
    public void onSaveInstanceState(Bundle outState) {
        /** 地図の状態を保存する */
        for (ItemViewHolder v : viewList) {
            if (v.mAMapView != null) {
                v.mAMapView.onSaveInstanceState(outState);
            }
        }
    }

    @Override
    protected void bindViewHolder(final FishMemoModel model, int position, final ItemViewHolder holder) {
        // Re-enabled on every bind, because a normal-mode tap disables it to block further taps
        // before the detail screen opens.
        holder.mTouchLayer.setEnabled(true);
        if (selectedIds.contains(holder.memoId)) {
            holder.mCheckBox.setChecked(true);
            holder.mCheckedRoute.setVisibility(View.VISIBLE);
        } else {
            holder.mCheckBox.setChecked(false);
            holder.mCheckedRoute.setVisibility(View.GONE);
        }

        holder.mTouchLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDeleteMode) {
                    // 削除モード時
                    Log.d("setUpdateView", "is DeleteMode click:" + model.getId());
                    // Kept as an Integer object, so selectedIds.remove(id) removes by value, not
                    // by index. With IDs [7, 2], removing 2 leaves [7].
                    Integer id = holder.memoId;
                    String dateText = holder.mDateTime.getText().toString();
                    if (selectedIds.contains(id)) {

                        holder.mCheckBox.setChecked(false);
                        holder.mCheckedRoute.setVisibility(View.GONE);

                        // すでに追加済みなので一度はずす
                        selectedIds.remove(id);
                        try {
                            DateFormat df = new SimpleDateFormat("yyyy.MM.dd");
                            // Parsing the same text again gives an equal Date, so this
                            // equals-based remove finds the date that was added on selection.
                            selectedDates.remove(df.parse(dateText));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        Log.d("setUpdateView", "is DeleteMode click:selectedIds:" + selectedIds.size());

                    } else {
                        holder.mCheckBox.setChecked(true);
                        holder.mCheckedRoute.setVisibility(View.VISIBLE);
                        selectedIds.add(id);
                        try {
                            DateFormat df = new SimpleDateFormat("yyyy.MM.dd");
                            selectedDates.add(df.parse(dateText));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        Log.d("setUpdateView", "is DeleteMode click:selectedIds:" + selectedIds.size());

                    }
                    // Needs a callback set through setCallback.
                    checkSelectMode();
                } else {
                    // ノーマルモード時
                    Log.d("setUpdateView", "is not DeleteMode click:" + model.getId());
                    holder.mTouchLayer.setEnabled(false);

                    FishMemoPresenter.goActivityDetail(mContext, model.getId());
                }
            }
        });
    }

    public void setDeleteMode(boolean isDeleteMode) {
        // A call with the current mode does nothing and leaves the selections untouched.
        if (this.isDeleteMode == isDeleteMode) {
            return;
        }
        this.isDeleteMode = isDeleteMode;
        int visibility = View.VISIBLE;
        if (!isDeleteMode) {

            // Leaving delete mode discards every selection and check mark without notifying the
            // callback.
            selectedIds.clear();
            selectedDates.clear();
            for (ItemViewHolder holder : viewList) {
                holder.mCheckBox.setChecked(false);
                holder.mCheckedRoute.setVisibility(View.GONE);
            }

            visibility = View.GONE;

        }
        for (ItemViewHolder holder : viewList) {
            holder.mCheckBox.setVisibility(visibility);
        }
    }

    public boolean deleteData() {
        // Both deletions always run, because each result is stored before they are combined. The
        // method returns true only when both report success.
        boolean memosDeleted = FishMemoPresenter.deleteData(selectedIds);
        boolean pointsDeleted = FishMemoDetailPresenter.deleteData(selectedDates);
        return (memosDeleted && pointsDeleted);
    }

    public boolean clearSelected() {
        // New lists replace the old ones without changing the check marks on screen. The return
        // value is the current delete mode.
        selectedIds = new ArrayList<>();
        selectedDates = new ArrayList<>();
        return isDeleteMode;
    }

    public void checkSelectMode() {
        // Example: with two rows checked, onCheckedChanged receives 2. Unchecking both rows calls
        // onNotChecked instead.
        if (selectedIds.size() > 0) {
            callback.onCheckedChanged(selectedIds.size());
        } else {
            callback.onNotChecked();
        }
    }

    public interface MemoItemCheckCallback {
        void onCheckedChanged(int size);

        void onNotChecked();
    }
}
