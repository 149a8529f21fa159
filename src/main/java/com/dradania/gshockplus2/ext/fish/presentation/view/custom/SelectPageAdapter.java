/*
 * Adapter behind SelectPageVerticalRollView that keeps the item list and display count but leaves
 * view types and row content to SelectPageItemPresenter. Each holder calls back through the
 * Observer methods for the display count, the parent height and the items. Rows are inflated from
 * a layout and given the optional gravity and the parent's enabled-state alpha.
 */
package com.dradania.gshockplus2.ext.fish.presentation.view.custom;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import com.dradania.gshockplus2.ext.fish.domain.usecase.util.FontUtil;
import com.dradania.gshockplus2.ext.fish.presentation.presenter.custom.SettingSelectData;
import com.dradania.gshockplus2.ext.fish.presentation.presenter.dialog.SelectPageItemPresenter;
import com.dradania.gshockplus2.ext.gravitymaster.R;

import java.util.List;

class SelectPageAdapter
        extends RecyclerView.Adapter<SelectPageItemPresenter>
        implements SelectPageItemPresenter.Observer {

    private final SelectPageVerticalRollView mParentView;
    private final List<SettingSelectData> mList;
    private final int mMaxDisplayItems;
    private final Integer mGravity;

    SelectPageAdapter(SelectPageVerticalRollView parentView, @NonNull List<SettingSelectData> list, int maxDisplayItems, Integer gravity) {
        mParentView = parentView;
        mList = list;
        mMaxDisplayItems = maxDisplayItems;
        mGravity = gravity;
    }

    @Override
    public int getItemViewType(int position) {
        // Delegated entirely to the presenter; the type chosen here is handed to the new holder in
        // onCreateViewHolder.
        return SelectPageItemPresenter.getViewType(position, mList.size(), mMaxDisplayItems);
    }

    @Override
    public SelectPageItemPresenter onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.stw_view_select_page_vertical_roll_item, parent, false);
        if(mGravity != null) {
            textView.setGravity(mGravity);
        }
        FontUtil.setFont(textView, 4);
        // Matches new rows to the parent's current dimming, since setEnabled only updates rows
        // already attached.
        textView.setAlpha(mParentView.getAlpha(mParentView.isEnabled()));
        return new SelectPageItemPresenter(viewType, textView, this);
    }

    @Override
    public void onBindViewHolder(SelectPageItemPresenter holder, int position) {
        holder.refreshView(position, mParentView.getAlpha(mParentView.isEnabled()));
    }

    @Override
    public int getItemCount() {
        // Adds maxDisplayItems / 2 extra rows on each side, using integer division; e.g. 3 visible
        // and 5 items gives 5 + 2 = 7 rows, and 4 visible also gives 4 extra rows.
        return mList.size() + ((mMaxDisplayItems / 2) * 2);
    }

    @Override
    public int getMaxDisplayItems() {
        return mMaxDisplayItems;
    }

    @Override
    public int getParentHeight() {
        return mParentView.getMeasuredHeight();
    }

    @Override
    public SettingSelectData getItem(int position) {
        // Indexes mList directly, without subtracting the extra rows that getItemCount adds.
        return mList.get(position);
    }

}
