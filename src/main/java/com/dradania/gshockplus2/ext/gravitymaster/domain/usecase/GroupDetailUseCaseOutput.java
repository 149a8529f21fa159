package com.dradania.gshockplus2.ext.gravitymaster.domain.usecase;

import com.dradania.gshockplus2.ext.gravitymaster.domain.model.GroupDetailModel;

/**
 * GroupDetailUseCase → presenter: the group's detail model.
 */
public interface GroupDetailUseCaseOutput {
    void setGroupDetailModel(GroupDetailModel model);
}
