/*
 * Spacer row holder that only keeps its item view; binding writes nothing into it.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.steptracker.detail;

import android.view.View;

class SpaceItemViewHolder extends ActivityDetailItemDayPresenter {
    private View view;

    SpaceItemViewHolder(View itemView) {
        super(itemView);
        view = itemView;
    }

    public View getView() {
        return view;
    }
}
