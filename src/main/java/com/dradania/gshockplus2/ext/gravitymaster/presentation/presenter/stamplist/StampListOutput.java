/*
 * A single-method view callback that receives the complete stamp list model in one call, with no
 * error path.
 */
package com.dradania.gshockplus2.ext.gravitymaster.presentation.presenter.stamplist;

import com.dradania.gshockplus2.ext.gravitymaster.domain.model.MissionStampListModel;

/**
 * StampListPresenter → view: the list of stamps.
 */
public interface StampListOutput {
    void setMissionStampListModel(MissionStampListModel missionStampListModel);
}
