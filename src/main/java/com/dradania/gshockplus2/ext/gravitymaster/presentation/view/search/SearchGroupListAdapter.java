/*
 * Group list adapter for search results whose rows open the group's detail screen when tapped,
 * with rapid repeat taps dropped.
 */
package com.dradania.gshockplus2.ext.gravitymaster.presentation.view.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dradania.gshockplus2.ext.gravitymaster.domain.model.GroupListRowModel;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.presenter.stamplist.GroupListPresenter;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.view.common.QuickClickChecker;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.view.list.BaseGroupListAdapter;

public class SearchGroupListAdapter extends BaseGroupListAdapter {
    public SearchGroupListAdapter(Context context, ViewGroup viewGroup) {
        super(context, viewGroup);
    }

    @Override
    protected void bindViewHolder(final GroupListRowModel model, int i, ItemViewHolder itemViewHolder) {
        // The listener is set again on every bind and captures this row's model, so a recycled
        // holder always opens the group it currently shows.
        itemViewHolder.mRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (QuickClickChecker.isQuickClick()) {
                    return;
                }
                GroupListPresenter.goDetail(mContext, model.getGroupId());
            }
        });
    }
}
