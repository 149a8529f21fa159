package com.dradania.gshockplus2.ext.gravitymaster.presentation.presenter.stamplist;

import com.dradania.gshockplus2.ext.gravitymaster.domain.model.GroupListModel;

/**
 * GroupListPresenter → view: the list of groups.
 */
public interface GroupListOutput {
    void setGroupListModel(GroupListModel groupListModel);
}
