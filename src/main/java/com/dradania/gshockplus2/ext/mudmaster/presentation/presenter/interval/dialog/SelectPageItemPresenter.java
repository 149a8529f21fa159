/*
 * Holds one row of a vertical scroll selector, padded before and after the real content with
 * maxDisplayItems/2 blank rows. getViewType decides by adapter position whether a row is blank or
 * shows content. refreshView maps the position back to a content index through the Observer. It
 * then sets the text, tag, alpha and a row height equal to the parent height divided by
 * maxDisplayItems, rounded up.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.interval.dialog;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.custom.SettingSelectData;

/**
 * スクロールセレクターのアイテムのビューに対してのプレゼンター.
 */
public class SelectPageItemPresenter extends RecyclerView.ViewHolder {

    private static final int VIEW_TYPE_NONE = 0;

    private static final int VIEW_TYPE_NORMAL = 1;

    private final int mViewType;

    private final TextView mView;

    private final Observer mObserver;

    /**
     * 親から取得する情報のインターフェース.
     */
    public interface Observer {

        /**
         * 親のビューの高さ.
         *
         * @return 親のビューの高さ.
         */
        int getParentHeight();

        /**
         * 最大表示数.
         *
         * @return 最大表示数.
         */
        int getMaxDisplayItems();

        /**
         * 設定データ取得.
         *
         * @param index インデックス.
         * @return 設定データ.
         */
        SettingSelectData getItem(int index);
    }

    /**
     * コンストラクタ.
     *
     * @param viewType ビュータイプ.
     * @param view     ビュー.
     * @param observer 監視対象.
     */
    public SelectPageItemPresenter(final int viewType, final TextView view, final Observer observer) {
        super(view);
        mViewType = viewType;
        mView = view;
        mObserver = observer;
    }

    /**
     * ビュータイプを取得する.
     *
     * @param position        位置.
     * @param contentCount    コンテントカウント.
     * @param maxDisplayItems 表示数
     * @return ビュータイプ
     */
    public static int getViewType(int position, int contentCount, int maxDisplayItems) {
        // Example: maxDisplayItems 5 and contentCount 10 give offset 2, so positions 0 and 1 are
        // blank, 2 to 11 are normal, and 12 onward are blank.
        final int offset = maxDisplayItems / 2;
        if (position < offset) {
            return VIEW_TYPE_NONE;
        } else if (position < (contentCount + offset)) {
            return VIEW_TYPE_NORMAL;
        } else {
            return VIEW_TYPE_NONE;
        }
    }

    /**
     * ビューの更新
     *
     * @param position 選択位置
     * @param alpha    透明度
     */
    public void refreshView(int position, final float alpha) {
        final int maxDisplayItems = mObserver.getMaxDisplayItems();
        // The type was fixed at construction, so a blank row always shows empty text whatever
        // position is passed.
        switch (mViewType) {
            case VIEW_TYPE_NONE:
                mView.setText("");
                break;
            case VIEW_TYPE_NORMAL:
                // Removes the leading blank rows: with 5 display items, position 2 maps to content
                // index 0.
                final int itemPosition = position - (maxDisplayItems / 2);
                mView.setText(mObserver.getItem(itemPosition).getDisplay());
                break;
        }
        // The tag holds the adapter position, not the content index.
        mView.setTag(position);

        // Ceiling division: a parent of 302 with 5 items gives 60 remainder 2, so each row is 61
        // and the rows fill at least the parent height. A maxDisplayItems of zero would throw
        // ArithmeticException here.
        final int height = mObserver.getParentHeight() / maxDisplayItems;
        int itemsHeight = 0;

        if (mObserver.getParentHeight() % maxDisplayItems > 0) {
            itemsHeight = height +1;
        } else {
            itemsHeight = height;
        }

        mView.setHeight(itemsHeight);
        mView.setAlpha(alpha);
    }
}
