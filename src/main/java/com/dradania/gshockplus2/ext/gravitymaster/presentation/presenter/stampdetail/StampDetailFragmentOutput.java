/*
 * The activity pushes the loaded model to each fragment through this one method, with no error
 * path.
 */
package com.dradania.gshockplus2.ext.gravitymaster.presentation.presenter.stampdetail;

import com.dradania.gshockplus2.ext.gravitymaster.domain.model.MissionStampModel;

/**
 * StampDetailActivity → its fragments: the stamp's model.
 */
public interface StampDetailFragmentOutput {
    void setMissionStampModel(MissionStampModel missionStampModel);
}
