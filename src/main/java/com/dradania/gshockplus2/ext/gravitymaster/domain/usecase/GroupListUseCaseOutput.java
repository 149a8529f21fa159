package com.dradania.gshockplus2.ext.gravitymaster.domain.usecase;

import com.dradania.gshockplus2.ext.gravitymaster.domain.model.GroupListModel;

/**
 * GroupListUseCase → presenter: the list of groups.
 */
public interface GroupListUseCaseOutput {
    void setGroupListModel(GroupListModel groupListModel);
}
