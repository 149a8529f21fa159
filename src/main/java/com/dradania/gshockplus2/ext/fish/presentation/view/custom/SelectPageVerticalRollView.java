/*
 * Vertical RecyclerView picker that shows mMaxDisplayItems rows at once, each an equal share of
 * its height. setDataList stores the display count and installs a SelectPageAdapter. Scroll
 * handling and page-change reporting live in SelectPageVerticalRollPresenter, which every
 * constructor registers as a scroll listener. Disabling ignores touches, jumps to
 * mDisabledPosition and dims the rows to 0.45 alpha, an alpha the adapter also reads for new rows.
 */
package com.dradania.gshockplus2.ext.fish.presentation.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dradania.gshockplus2.ext.fish.presentation.presenter.custom.SelectPageVerticalRollPresenter;
import com.dradania.gshockplus2.ext.fish.presentation.presenter.custom.SettingSelectData;

import java.util.List;

public class SelectPageVerticalRollView extends RecyclerView {

    @SuppressWarnings("unused")
    public interface OnChangedPageListener {
        void onChangedPage(int page);
    }

    // 同時に表示する枚数(奇数で設定すること！)
    private int mMaxDisplayItems = 3;
    //無効状態の時に選択状態となるアイテムの位置
    private int mDisabledPosition = 0;
    //スクロールするときに呼ばれるListener
    private SelectPageVerticalRollPresenter mPresenter = null;

    public SelectPageVerticalRollView(Context context) {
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
     * 無効状態の時に選択状態となるアイテムの位置を設定する
     *
     * @param position 位置
     */
    public void setDisabledPosition(int position) {
        mDisabledPosition = position;
    }

    /**
     * ページ変更時に呼ばれるListenerを設定する
     *
     * @param listener ページ変更時に呼ばれるListener
     */
    public void setOnChangedPageListener(OnChangedPageListener listener) {
        // Relies on initialize having created the presenter in the constructor.
        mPresenter.setOnChangedPageListener(listener);
    }

    /**
     * 項目リストを設定する
     *
     * @param list 項目リスト
     */
    public void setDataList(List<SettingSelectData> list, int maxDisplayItems) {
        // Set before the adapter so the next onSizeChanged divides the height by the new count.
        mMaxDisplayItems = maxDisplayItems;
        setAdapter(new SelectPageAdapter(this, list, maxDisplayItems, null));
    }

    /**
     * 項目リストを設定する
     *
     * @param list       項目リスト
     * @param gravity 表示位置
     */
    public void setDataList(List<SettingSelectData> list, int maxDisplayItems, Integer gravity) {
        mMaxDisplayItems = maxDisplayItems;
        setAdapter(new SelectPageAdapter(this, list, maxDisplayItems, gravity));
    }

    /**
     * 最初にスクロールする位置を設定する
     *
     * @param position 位置
     */
    public void setFirstScrollPosition(int position) {
        // If a child tagged with position is attached, it is scrolled up by its y so it sits at
        // the top; otherwise the layout manager jumps to that adapter position without animation.
        final int count = getChildCount();
        for(int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if((Integer)view.getTag() == position) {
                scrollBy(0, (int)view.getY());
                return;
            }
        }
        scrollToPosition(position);
    }

    @Override
    public void setEnabled(boolean enabled) {
        boolean oldEnabled = isEnabled();
        super.setEnabled(enabled);
        // Acts only on a real change. Disabling first jumps to the disabled position, then every
        // attached row takes the new alpha; rows created later get it from the adapter.
        if (oldEnabled != enabled) {
            if(!enabled) {
                setFirstScrollPosition(mDisabledPosition);
            }
            float alpha = getAlpha(enabled);
            int count = getChildCount();
            for (int i = 0; i < count; i++) {
                getChildAt(i).setAlpha(alpha);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Consumes touches while disabled so no drag or fling scroll starts.
        if (!isEnabled()) {
            return true;
        }
        return super.onTouchEvent(e);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);

        final int count = getChildCount();
        // E.g. a 300px height and 3 visible rows give 100px rows; only rows of a different height
        // are changed.
        final int textViewHeight = h / mMaxDisplayItems;
        for (int i = 0; i < count; i++) {
            TextView tv = (TextView) getChildAt(i);
            if(tv.getHeight() != textViewHeight) {
                tv.setHeight(textViewHeight);
            }
        }
    }

    /**
     * 初期化
     */
    private void initialize() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);

        setLayoutManager(manager);

        if(mPresenter == null) {
            mPresenter = new SelectPageVerticalRollPresenter();
            addOnScrollListener(mPresenter);
        }
    }

    /**
     * Full opacity when enabled, 0.45 when disabled; shared by setEnabled and the adapter.
     */
    public float getAlpha(boolean enabled) {
        return enabled ? 1.0f : 0.45F;
    }

}
