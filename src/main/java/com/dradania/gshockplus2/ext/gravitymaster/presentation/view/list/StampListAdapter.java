/*
 * Adapter for the stamp list that tracks which stamp ids are ticked while delete mode is on. Row
 * clicks, allSelected, setDeleteMode and each rebind in bindViewHolder keep a row's check box, its
 * checked overlay and selectedIds in step, keyed by the holder's stampId. Whenever a click or
 * select-all changes the selection, checkSelectMode tells the callback whether anything is
 * selected, so setCallback must be called first. The delete and category checks act on the current
 * selectedIds.
 */
package com.dradania.gshockplus2.ext.gravitymaster.presentation.view.list;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.dradania.gshockplus2.ext.gravitymaster.data.datasource.StampListSource;
import com.dradania.gshockplus2.ext.gravitymaster.domain.model.MissionStampModel;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.presenter.stamplist.StampListPresenter;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.view.common.QuickClickChecker;

import java.util.ArrayList;
import java.util.List;

/**
 * 目印リスト画面用アダプタクラス<br>
 * データを表示する為のアダプタを生成
 */
public class StampListAdapter extends BaseStampListAdapter {
    protected boolean isDeleteMode = false;
    /**
     * 選択されたチェックボックスの保持
     */
    List selectedIds = new ArrayList();
    StampItemCheckCallback callback;

    public StampListAdapter(Context context, ViewGroup rootView) {
        super(context, rootView);
    }

    /**
     * 全選択処理
     */
    public void allSelected() {
        // Only rows held in viewList are ticked. Ids already present are skipped, so pressing
        // select-all twice adds no duplicates.
        for (ItemViewHolder holder : viewList) {
            final Integer stampId = holder.stampId;
            if (!selectedIds.contains(stampId)) {
                holder.mCheckBox.setChecked(true);
                holder.mCheckedItem.setVisibility(View.VISIBLE);
                selectedIds.add(stampId);
            }
        }
        checkSelectMode();
    }

    /**
     * データに画面の更新を行う<br>
     *
     * @param itemModel       画面データ
     * @param position        画面データポジションID
     * @param rowItemViewHold 行の表示要素
     */
    @Override
    protected void bindViewHolder(final MissionStampModel itemModel, final int position, final ItemViewHolder rowItemViewHold) {
        /*
         * 画面の被選択状態を更新する
         */
        final Integer stampId = rowItemViewHold.stampId;
        // Each bind resets the row from selectedIds, so a rebound holder never keeps another row's
        // tick.
        if (selectedIds.contains(stampId)) {
            rowItemViewHold.mCheckBox.setChecked(true);
            rowItemViewHold.mCheckedItem.setVisibility(View.VISIBLE);
        } else {
            rowItemViewHold.mCheckBox.setChecked(false);
            rowItemViewHold.mCheckedItem.setVisibility(View.GONE);
        }

        /*
         * 画面クリック時に処理を行う
         */
        rowItemViewHold.mTouchLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (QuickClickChecker.isQuickClick()) {
                    return;
                }
                /*
                 * 編集モードの場合、選択状態を切替する
                 */
                if (isDeleteMode) {
                    Log.d("setUpdateView", "is DeleteMode click:" + itemModel.getStampId());
                    /*
                     * セレクトスタンプの選択時の処理
                     */
                    if (selectedIds.contains(stampId)) {
                        rowItemViewHold.mCheckBox.setChecked(false);
                        rowItemViewHold.mCheckedItem.setVisibility(View.GONE);
                        // stampId is an Integer, so this is remove(Object) and drops the id; an
                        // int here would select remove(int) and drop by index.
                        selectedIds.remove(stampId);
                    } else {
                        rowItemViewHold.mCheckBox.setChecked(true);
                        rowItemViewHold.mCheckedItem.setVisibility(View.VISIBLE);
                        selectedIds.add(stampId);
                    }
                    Log.d("setUpdateView", "is DeleteMode click:selectedIds:" + selectedIds.size());
                    checkSelectMode();
                } else {
                    /*
                     * 詳細画面へ遷移させる
                     */
                    StampListPresenter.goDetail(mContext, itemModel.getStampId());
                }
            }
        });
    }

    /**
     * チェックボックスの選択有無を確認
     */
    public void checkSelectMode() {
        // Example: unticking the only selected row leaves size 0 and calls onNotChecked; any tick
        // that leaves one or more ids calls onCheckedChanged.
        if (selectedIds.size() > 0) {
            callback.onCheckedChanged();
        } else {
            callback.onNotChecked();
        }
    }

    /**
     * 選択状態の解除
     *
     * @return 削除モードを取得
     */
    public boolean clearSelected() {
        // A new empty list replaces the old one without touching row views, so ticks stay on
        // screen until the row is rebound. The return value tells the caller whether delete mode
        // is on.
        selectedIds = new ArrayList();
        return isDeleteMode;
    }

    /**
     * 目印情報の削除
     *
     * @return 目印の削除結果
     */
    public boolean deleteStamps() {
        return StampListSource.delete(selectedIds);
    }

    /**
     * 選択目印は自動解放カテゴリに含んでいるかどうかを確認する
     *
     * @return 選択目印は自動解放カテゴリに含んでいるかどうか
     */
    public boolean existAutoReleaseGroup() {
        return StampListPresenter.existAutoReleaseGroup(selectedIds);
    }

    /**
     * 選択目印はカテゴリに含んでいるかどうかを確認する
     *
     * @return 選択目印はカテゴリに含んでいるかどうか
     */
    public boolean isSelectedIdInGroup() {
        return StampListPresenter.existGroup(selectedIds);
    }

    public void setCallback(StampItemCheckCallback callback) {
        this.callback = callback;
    }

    /**
     * 編集モードの設定<br>
     *  画面を更新する
     *
     * @param editMode 編集モード
     */
    public void setDeleteMode(final boolean editMode) {
        // A repeated call with the same mode does nothing.
        if (isDeleteMode == editMode) {
            return;
        }
        //
        // 画面の状態更新
        //
        isDeleteMode = editMode;
        int checkBoxVisibility = View.VISIBLE;
        // 編集モードを終了する場合
        if (!isDeleteMode) {
            // 選択状態の解除
            selectedIds.clear();
            checkBoxVisibility = View.GONE;
            for (ItemViewHolder holder : viewList) {
                holder.mCheckBox.setChecked(false);
                holder.mCheckedItem.setVisibility(View.GONE);
            }
        }
        // チェックボックスの表示を切替する
        for (ItemViewHolder holder : viewList) {
            holder.mCheckBox.setVisibility(checkBoxVisibility);
        }
    }

    public interface StampItemCheckCallback {
        void onCheckedChanged();

        void onNotChecked();
    }
}
