/*
 * Day-level detail list adapter. newInstance builds the item list from an ActivityDayModel and the
 * paired operation id through ActivityDetailItemDayPresenter.createList. The private constructor
 * makes newInstance the only way to create the adapter. Creating and binding holders are both
 * delegated to ActivityDetailItemDayPresenter.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.view.steptracker.detail;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;

import com.dradania.gshockplus2.ext.mudmaster.domain.model.ActivityDayModel;
import com.dradania.gshockplus2.ext.mudmaster.domain.model.ActivityDetailItemBaseModel;
import com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.steptracker.detail.ActivityDetailItemBasePresenter;
import com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.steptracker.detail.ActivityDetailItemDayPresenter;

import java.util.List;

public class ActivityDetailDayListAdapter extends ActivityDetailBaseListAdapter {

    /**
     * Holds the holder returned by the latest onCreateViewHolder call. It must be set before any
     * bind, which holds because RecyclerView creates a holder before it first binds one.
     */
    private ActivityDetailItemDayPresenter mPresenter = null;

    private ActivityDetailDayListAdapter(Context context, List list, Handler handler) {
        super(context, list, handler);
    }

    public static ActivityDetailDayListAdapter newInstance(Context context, String pairedOperationId, ActivityDayModel activityDayModel, Handler handler) {

        List list = ActivityDetailItemDayPresenter.createList(activityDayModel, pairedOperationId);
        return new ActivityDetailDayListAdapter(context, list, handler);
    }

    @Override
    public ActivityDetailItemDayPresenter onCreateViewHolder(ViewGroup parent, int viewType) {
        // Overwritten on each create, so this tracks the newest holder, not one per view type.
        mPresenter = ActivityDetailItemDayPresenter.onCreateViewHolder(parent, viewType, mHandler);
        return mPresenter;
    }

    @Override
    public void onBindViewHolder(ActivityDetailItemBasePresenter holder, int position) {
        // The holder being bound and the model at position are passed explicitly, so which
        // instance mPresenter points to does not pick the target view.
        mPresenter.onBindViewHolder(mContext, holder, (ActivityDetailItemBaseModel) mList.get(position));
    }
}
