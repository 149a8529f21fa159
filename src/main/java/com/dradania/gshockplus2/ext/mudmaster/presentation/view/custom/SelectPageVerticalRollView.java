/*
 * Provides a vertical RecyclerView that splits its height evenly among a set number of visible
 * rows and forwards scroll events to a SelectPageVerticalRollPresenter, which also receives the
 * OnChangedPageListener. Callers give it data through setDataList, which stores the window size
 * and builds a SelectPageAdapter. The adapter then reads getAlpha, isEnabled and the measured
 * height back from this view. Disabling the view scrolls to a preset position, dims the visible
 * rows and swallows touches. Enabling it only restores full alpha.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.view.custom;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.custom.SelectPageVerticalRollPresenter;

import java.util.List;

/**
 * ページ選択項目を選択する上下スクロールView
 */
public class SelectPageVerticalRollView extends RecyclerView {
    /** 最大表示アイテム数 */
    private int mMaxDisplayItems = 3;

    /** 無効状態時にリセットする位置 */
    private int mDisabledPosition = 0;

    /** [Presenter]上下スクロールビュープレゼンター */
    private SelectPageVerticalRollPresenter mPresenter = null;


    //--------------------------------------------------------------------------
    // 初期化
    //--------------------------------------------------------------------------
    public SelectPageVerticalRollView(Context context) {
        // All three constructors call initialize, so the layout manager and presenter exist
        // however the view is built or inflated.
        super(context);
        initialize();
    }

    public SelectPageVerticalRollView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public SelectPageVerticalRollView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    /**
     * 初期化
     */
    private void initialize() {
        // レイアウトマネージャ設定
        final LinearLayoutManager llm = new LinearLayoutManager(this.getContext(), LinearLayoutManager.VERTICAL, false);
        setLayoutManager(llm);

        // [Presenter]上下スクロールビュープレゼンター生成
        if (mPresenter == null) {
            // The null check keeps a repeated initialize call from creating a second presenter and
            // registering a second scroll listener.
            mPresenter = new SelectPageVerticalRollPresenter();
            addOnScrollListener(mPresenter);
        }
    }


    //==========================================================================
    // ビジネスロジック
    //==========================================================================
    /**
     * 有効・無効状態に応じたα値の取得
     *
     * @param enabled
     *     有効・無効状態
     *
     * @return
     *     有効・無効状態に応じたα値
     */
    public float getAlpha(boolean enabled) {
        // Disabled rows are drawn at 45 percent opacity; the adapter and setEnabled both call this
        // so every row uses the same value.
        return enabled ? 1.0f : 0.45f;
    }


    //==========================================================================
    // イベントリスナー
    //==========================================================================
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Only rows currently attached as children are resized here.
        final int childCount = this.getChildCount();

        // 1項目あたりの高さ
        final int childHeight = h / mMaxDisplayItems;

        // Integer division sets the row height. A height of 300 with 3 rows gives 100 each; 301
        // also gives 100 and leaves 1 pixel unused.
        for (int i = 0; i < childCount; i++) {
            // The cast requires every child to be a TextView, which matches the rows
            // SelectPageAdapter inflates.
            final TextView child = (TextView)this.getChildAt(i);
            // Rows already at the target height are skipped, which avoids a setHeight call and the
            // layout request it triggers.
            if (child.getHeight() == childHeight) {
                continue;
            }
            child.setHeight(childHeight);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Returning true consumes the event, so a disabled view neither scrolls nor passes the
        // touch to anything else.
        if (!isEnabled()) {
            // 無効状態の場合はタッチイベントを反応させない。
            return true;
        }
        return super.onTouchEvent(e);
    }


    //==========================================================================
    // Getter/Setter
    //==========================================================================
    /**
     * 上下スクロールする項目（TextView）を設定
     *
     * @param dataList
     *      項目のデータ
     * @param maxDisplayItems
     *      最大表示アイテム数
     */
    public void setDataList(final List dataList, int maxDisplayItems) {
        // The window size is stored before the adapter is built because the adapter copies it, and
        // onSizeChanged divides by the stored value.
        mMaxDisplayItems = maxDisplayItems;
        // A null gravity leaves each row with the gravity from its layout file.
        setAdapter(new SelectPageAdapter(this, dataList, mMaxDisplayItems, null));
    }

    /**
     * 上下スクロールする項目（TextView）を設定
     *
     * @param dataList
     *      項目のデータ
     * @param maxDisplayItems
     *      最大表示アイテム数
     * @param gravity
     *      テキストの配置方法（Gravity）
     */
    public void setDataList(final List dataList, int maxDisplayItems, Integer gravity) {
        mMaxDisplayItems = maxDisplayItems;
        setAdapter(new SelectPageAdapter(this, dataList, mMaxDisplayItems, gravity));
    }

    /**
     * 無効状態時にリセットする位置を指定
     *
     * @param position
     *      位置
     */
    public void setDisabledPosition(int position) {
        // Nothing scrolls now; the position is used at the next change from enabled to disabled.
        mDisabledPosition = position;
    }

    @Override
    public void setEnabled(boolean enable) {
        // The old state is read before super.setEnabled so that a call that changes nothing
        // returns early, without scrolling again or touching alpha.
        final boolean beforeEnable = isEnabled();
        super.setEnabled(enable);

        if (beforeEnable == enable) {
            // 有効・無効の切り替えが発生しない場合は処理終了
            return;
        }

        // Disabling resets the scroll to mDisabledPosition, while enabling keeps the current
        // position.
        if (!enable) {
            // 無効な場合は指定された位置に移動
            setFirstScrollPosition(mDisabledPosition);
        }

        // Only attached children are updated here; rows bound later get the same value from the
        // adapter's onBindViewHolder.
        final float alpha = getAlpha(enable);
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            child.setAlpha(alpha);
        }
    }

    /**
     * 初期選択項目の位置を設定
     *
     * @param position
     *      初期選択項目の位置
     */
    public void setFirstScrollPosition(int position) {
        // Searches the attached rows for one whose Integer tag equals position and scrolls by that
        // row's Y offset so it lands at the top edge. For example, a matching row at y=120 gives
        // scrollBy(0, 120). Every child must carry an Integer tag or the cast fails.
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            if (((Integer)child.getTag()).intValue() == position) {
                this.scrollBy(0, (int)child.getY());
                return;
            }
        }
        // If no attached row matches, scrollToPosition jumps to that adapter position instead.
        this.scrollToPosition(position);
    }

    /**
     * イベントリスナーを設定
     *
     * @param listener
     *      対象のイベント
     */
    public void setOnChangedPageListener(OnChangedPageListener listener) {
        // mPresenter is created by initialize, which every constructor calls, so it is set before
        // this can run.
        mPresenter.setOnChangedPageListener(listener);
    }

    /**
     * Callers register this through setOnChangedPageListener; the listener is stored in the
     * presenter, not in the view.
     */
    public interface OnChangedPageListener {
        /**
         * ページ変更イベントを発生
         *
         * @param changedIndex
         *      変更したページのIndex
         */
        void onChangedPage(int changedIndex);
    }
}
