/*
 * Supplies the rows of a SelectPageVerticalRollView, one TextView per data item plus extra rows
 * whose count depends on the window size. It also acts as the SelectPageItemPresenter.Observer, so
 * each row presenter can ask it for data, the window size and the parent height. Rows created here
 * take their gravity and font from the adapter and their alpha from the parent's enabled state.
 * Binding passes the work to the presenter's refreshView.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.view.custom;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.mudmaster.domain.usecase.util.FontUtil;
import com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.custom.SettingSelectData;
import com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.interval.dialog.SelectPageItemPresenter;

import java.util.List;

/**
 * ページ選択のアダプター
 */
/* package */ class SelectPageAdapter extends RecyclerView.Adapter implements SelectPageItemPresenter.Observer {
    /** View */
    private final SelectPageVerticalRollView mParentView;

    /** データリスト */
    private final List mList;

    /** 最大表示数 */
    private final int mMaxDisplayItems;

    /** テキストの配置方法（Gravity） */
    private final Integer mGravity;


    //--------------------------------------------------------------------------
    // 初期化
    //--------------------------------------------------------------------------
    /**
     * コンストラクタ
     *
     * @param parentView
     *      SelectPageVerticalRollView
     * @param list
     *      表示データ
     * @param maxDisplayItems
     *      最大表示アイテム数
     * @param gravity
     *      テキストの配置方法（Gravity）
     */
    /* package */ SelectPageAdapter(SelectPageVerticalRollView parentView, final List list, int maxDisplayItems, Integer gravity) {
        mParentView = parentView;
        mList = list;
        mMaxDisplayItems = maxDisplayItems;
        mGravity = gravity;
    }


    //==========================================================================
    // Getter/Setter
    //==========================================================================
    /**
     * [Observer]指定位置のデータ取得
     *
     * @param position
     *      指定位置
     * @return
     *      SettingSelectData
     */
    @Override
    public SettingSelectData getItem(int position) {
        // position indexes the raw data list directly, without the extra rows counted in
        // getItemCount, and the cast requires each element to be a SettingSelectData.
        return (SettingSelectData)mList.get(position);
    }

    @Override
    public int getItemCount() {
        // Adds twice the integer half of the window size. With 5 items and a window of 3, 3/2 is
        // 1, so the count is 5 + 2 = 7. With a window of 4 it is 5 + 4 = 9.
        return mList.size() + ((mMaxDisplayItems / 2) * 2);
    }

    @Override
    public int getItemViewType(int position) {
        // The type is computed from the position, the data size and the window size, then handed
        // to each new SelectPageItemPresenter in onCreateViewHolder.
        return SelectPageItemPresenter.getViewType(position, mList.size(), mMaxDisplayItems);
    }

    /**
     * [Observer]最大表示項目数取得
     *
     * @return
     *      最大表示項目数
     */
    @Override
    public int getMaxDisplayItems() {
        return mMaxDisplayItems;
    }

    /**
     * [Observer]親ViewのHeight取得
     *
     * @return
     *      親ViewのHeight
     */
    @Override
    public int getParentHeight() {
        // Reads the measured height, which is zero until the parent has been measured.
        return mParentView.getMeasuredHeight();
    }


    //==========================================================================
    // イベントリスナー
    //==========================================================================
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The platform callback casts the holder, which holds because onCreateViewHolder only
        // creates SelectPageItemPresenter instances.
        onBindViewHolder((SelectPageItemPresenter)holder, position);
    }
    public void onBindViewHolder(SelectPageItemPresenter presenter, int position) {
        // Alpha is recomputed at bind time so that recycled rows follow the parent's current
        // enabled state, matching what setEnabled applies to rows already on screen.
        presenter.refreshView(position, mParentView.getAlpha(mParentView.isEnabled()));
    }

    @Override
    public SelectPageItemPresenter onCreateViewHolder(ViewGroup parent, int viewType) {
        // ViewHolderを作成
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflated with attachToRoot false because the RecyclerView adds the row itself; the cast
        // requires the layout root to be a TextView.
        TextView view = (TextView)inflater.inflate(R.layout.stw_view_select_page_vertical_roll_item, parent, false);

        // テキストの配置方法が指定されている場合は設定
        if (mGravity != null) {
            view.setGravity(mGravity.intValue());
        }

        FontUtil.setFont(view, FontUtil.OSWALD_MEDIUM);
        // New rows start at the parent's current alpha, 1.0 when enabled or 0.45 when disabled.
        view.setAlpha(mParentView.getAlpha(mParentView.isEnabled()));

        // The adapter passes itself as the Observer, giving the presenter access to getItem,
        // getMaxDisplayItems and getParentHeight.
        return new SelectPageItemPresenter(viewType, view, this);
    }
}
