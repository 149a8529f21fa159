package com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.activitylog.detail;

import com.dradania.gshockplus2.ext.mudmaster.domain.model.MyPointModel;

/**
 * Receives the spot model that SpotDetailPresenter loaded.
 */
public interface SpotDetailOutput {
    void setMyPointModel(MyPointModel model);
}
