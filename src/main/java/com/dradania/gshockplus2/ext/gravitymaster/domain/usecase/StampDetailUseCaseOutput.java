/*
 * A callback with a single method and no error path, so implementers only ever receive a finished
 * model.
 */
package com.dradania.gshockplus2.ext.gravitymaster.domain.usecase;

import com.dradania.gshockplus2.ext.gravitymaster.domain.model.MissionStampModel;

/**
 * StampDetailUseCase → presenter: the stamp's model.
 */
public interface StampDetailUseCaseOutput {
    void setMissionStampModel(MissionStampModel missionStampModel);
}
