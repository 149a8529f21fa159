/*
 * A callback with a single method and no error path; the whole list arrives in one call.
 */
package com.dradania.gshockplus2.ext.gravitymaster.domain.usecase;

import com.dradania.gshockplus2.ext.gravitymaster.domain.model.MissionStampListModel;

/**
 * StampListUseCase → presenter: the list of stamps.
 */
public interface StampListUseCaseOutput {
    void setMissionStampListModel(MissionStampListModel missionStampListModel);
}
