/*
 * Shared RecyclerView adapter for detail lists whose items are ActivityDetailItemBaseModel
 * objects. Each item's getType value becomes its view type. Subclasses create
 * ActivityDetailItemBasePresenter holders and bind them. The framework's untyped bind call is cast
 * and forwarded to the typed abstract overload.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.view.steptracker.detail;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.dradania.gshockplus2.ext.mudmaster.domain.model.ActivityDetailItemBaseModel;
import com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.steptracker.detail.ActivityDetailItemBasePresenter;

import java.util.List;

abstract class ActivityDetailBaseListAdapter extends RecyclerView.Adapter {

    protected Context mContext;

    /**
     * Raw list: any element that is not an ActivityDetailItemBaseModel makes getItemViewType throw
     * ClassCastException.
     */
    protected List mList;

    /**
     * Kept for subclasses to hand to their holders, as the day adapter does when creating them.
     */
    protected Handler mHandler;

    ActivityDetailBaseListAdapter(Context context, List list, Handler handler) {
        mContext = context;
        mList = list;
        mHandler = handler;
    }

    @Override
    public int getItemViewType(int position) {
        return ((ActivityDetailItemBaseModel) mList.get(position)).getType();
    }

    @Override
    public abstract ActivityDetailItemBasePresenter onCreateViewHolder(ViewGroup parent, int viewType);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder's covariant return type makes every holder an
        // ActivityDetailItemBasePresenter.
        onBindViewHolder((ActivityDetailItemBasePresenter) holder, position);
    }

    public abstract void onBindViewHolder(ActivityDetailItemBasePresenter holder, int position);

    @Override
    public int getItemCount() {
        return mList.size();
    }

}
