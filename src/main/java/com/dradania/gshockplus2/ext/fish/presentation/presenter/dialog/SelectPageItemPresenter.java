/*
 * Binds one row of a scrolling selector to a TextView and gets its data, row count and parent
 * height from an Observer. maxDisplayItems / 2 blank rows pad the start and end, so the first and
 * last real items can reach the selection position. refreshView fills the text, tags the view with
 * its adapter index, sets its height and sets its alpha. SelectPageVerticalRollPresenter later
 * reads that tag.
 */
package com.dradania.gshockplus2.ext.fish.presentation.presenter.dialog;

import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import com.dradania.gshockplus2.ext.fish.presentation.presenter.custom.SettingSelectData;

/**
 * DialogPage上の選択ボタンアイテムのPresenter
 */
public class SelectPageItemPresenter extends RecyclerView.ViewHolder {
    /**
     * Used for the blank padding rows.
     */
    private static final int VIEW_TYPE_NONE = 0;    //先頭と最後はこのタイプ
    private static final int VIEW_TYPE_NORMAL = 1;

    public interface Observer {
        /**
         * 表示項目データ取得
         *
         * @param position 表示項目位置を指定
         * @return 表示項目データ
         */
        SettingSelectData getItem(int position);

        /**
         * 項目表示可能数を取得
         */
        int getMaxDisplayItems();

        /**
         * Parent AdapterのHeight取得
         */
        int getParentHeight();
    }

    private final int mViewType;
    private final TextView mView;
    private final Observer mObserver;

    /**
     * 項目に適用すべきViewTypeを取得
     *
     * @param position         設定したい項目位置
     * @param realDataCount    設定するデータ件数
     * @param maxDisplayItems  配置アイテム個数
     * @return ViewTypeを返す(先頭末尾用かそうでないか)
     */
    public static int getViewType(int position, int realDataCount, int maxDisplayItems) {
        //最初の項目と最後の要素がNONEとしてあるため
        int count = maxDisplayItems / 2;
        // With maxDisplayItems 5 and realDataCount 3, count is 2: positions 0, 1, 5 and 6 are
        // blank and 2 to 4 are normal.
        if (position < count || position >= realDataCount + count) {
            return VIEW_TYPE_NONE;
        } else {
            return VIEW_TYPE_NORMAL;
        }
    }

    public SelectPageItemPresenter(int viewType, TextView v, Observer observer) {
        super(v);
        mViewType = viewType;
        mView = v;
        mObserver = observer;
    }

    /**
     * ViewTypeに沿ったViewの初期化を実行
     *
     * @param viewIndex 初期化に使う位置情報
     * @param alpha     適用するアルファ値
     */
    public void refreshView(int viewIndex, float alpha) {
        int maxDisplayItems = mObserver.getMaxDisplayItems();
        switch (mViewType) {
            case VIEW_TYPE_NONE:
                mView.setText("");  //項目名称削除
                break;
            case VIEW_TYPE_NORMAL:
                // Removes the leading padding, e.g. with maxDisplayItems 5, viewIndex 2 shows item
                // 0.
                SettingSelectData data = mObserver.getItem(viewIndex - maxDisplayItems / 2);
                mView.setText(data.getDisplay());
                break;
        }
        mView.setTag(viewIndex);    //Indexを自身に埋め込む
        // maxDisplayItems must be nonzero, or this division throws ArithmeticException.
        int height = mObserver.getParentHeight() / maxDisplayItems;  //項目1つ分のHeightを算出
        if (mObserver.getParentHeight() % maxDisplayItems > 0) {
            // With a parent height of 1000 and 3 rows, the height is 333 plus 1, giving 334, so
            // the rows together cover the whole parent.
            height += 1;    //余りがあれば1ピクセル切り上げ
        }
        mView.setHeight(height);
        mView.setAlpha(alpha);
    }
}
