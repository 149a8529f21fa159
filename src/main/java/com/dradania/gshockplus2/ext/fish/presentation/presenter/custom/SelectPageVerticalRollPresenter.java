/*
 * Snaps a vertical list so that one item sits at the top edge each time scrolling stops, and
 * reports that item's index to a listener. On each idle state it does one of two things. If an
 * index was set through setTargetIndex, it scrolls to the child with that tag. Otherwise it fades
 * every child and scrolls by the offset of the topmost child. The next idle state then finds that
 * child at offset zero and reports its Integer tag.
 */
package com.dradania.gshockplus2.ext.fish.presentation.presenter.custom;

import android.view.View;

import android.support.v7.widget.RecyclerView;

import com.dradania.gshockplus2.ext.fish.presentation.view.custom.SelectPageVerticalRollView;

/**
 * 縦型スクロールボタン具体クラス
 */
public class SelectPageVerticalRollPresenter extends RecyclerView.OnScrollListener {

    private SelectPageVerticalRollView.OnChangedPageListener mListener = null;
    /**
     * Holds -1 when no direct jump is pending; any other value is compared with child tags at the
     * next idle state.
     */
    private int mTargetIndex;

    public SelectPageVerticalRollPresenter() {
        mTargetIndex = -1;
    }

    public void setOnChangedPageListener(SelectPageVerticalRollView.OnChangedPageListener listener) {
        mListener = listener;
    }

    /**
     * 直接移動の指定
     *
     * @param targetIndex 移動後に表示するRecyclerView上のアイテムのIndex(Tagで指定したIndex)
     */
    public void setTargetIndex(int targetIndex) {
        // Takes effect at the next idle state; if no child on screen has this tag then, the value
        // stays set and that pass does nothing else.
        mTargetIndex = targetIndex;
    }

    /**
     * 直接移動の指定を解除
     */
    private void clearTargetIndex() {
        mTargetIndex = -1;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            onStateIdle(recyclerView);
        }
    }

    private void onStateIdle(RecyclerView recyclerView) {
        View near = null;
        // Starting at the list height means only a child whose top is above the bottom edge can be
        // picked; with children at -30, 50 and 130, the one at -30 wins.
        float miny = recyclerView.getHeight();
        int count = recyclerView.getChildCount();

        if (mTargetIndex != -1) {
            for (int i = 0; i < count; i++) {
                View item = recyclerView.getChildAt(i);
                // Every child must carry an Integer tag and the list must be a
                // SelectPageVerticalRollView, or these casts throw.
                int tag = (Integer) item.getTag();
                if (tag == mTargetIndex) {
                    // Cleared before the recursive call so that the call takes the snapping path
                    // below and reports the item instead of looping.
                    clearTargetIndex();
                    if ((int) item.getY() == 0) {
                        // Already at the top, so no scroll and no further idle state follows.
                        onStateIdle(recyclerView);
                        return;
                    }
                    recyclerView.smoothScrollBy(0, (int) item.getY());
                    return;
                }
            }
            return;
        }

        for (int i = 0; i < count; i++) {
            View item = recyclerView.getChildAt(i);

            // 各要素に設定する透明度を導出
            float setAlpha = ((SelectPageVerticalRollView) recyclerView).getAlpha(recyclerView.isEnabled());
            item.setAlpha(setAlpha);

            if (item.getY() < miny) {
                miny = item.getY();
                near = item;
            }
        }
        // A nonzero offset is scrolled away, e.g. -30 brings that child down to 0, and the idle
        // state after that scroll reports it.
        if (near != null && near.getY() != 0) {
            recyclerView.smoothScrollBy(0, (int) near.getY());
        } else {
            if (mListener != null && near != null) {
                int tag = (Integer) near.getTag();
                mListener.onChangedPage(tag);
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }
}
