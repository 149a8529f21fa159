/*
 * Connects the group selection list screen with GroupListUseCase. Each loadData overload builds a
 * use case that reports back to this presenter through setGroupListModel, and the presenter passes
 * the model on to the GroupListOutput given at construction. The static goDetail opens
 * GroupDetailActivity for one group id.
 */
package com.dradania.gshockplus2.ext.gravitymaster.presentation.presenter.stamplist;

import android.content.Context;
import android.content.Intent;

import com.dradania.gshockplus2.ext.gravitymaster.domain.model.GroupListModel;
import com.dradania.gshockplus2.ext.gravitymaster.domain.usecase.GroupListUseCase;
import com.dradania.gshockplus2.ext.gravitymaster.domain.usecase.GroupListUseCaseOutput;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.view.stampdetail.GroupDetailActivity;

import java.util.Date;

/**
 * グループ選択一覧画面にプレゼンター
 */
public class GroupListPresenter implements GroupListUseCaseOutput {

    private GroupListOutput callback;

    public GroupListPresenter(GroupListOutput callback) {
        this.callback = callback;
    }

    public static void goDetail(Context context, int groupId){
        Intent intent = new Intent(context, GroupDetailActivity.class);
        // The id goes under the "groupId" extra key, so the receiving screen must read that same
        // key.
        intent.putExtra("groupId", groupId);
        context.startActivity(intent);
    }

    // グループ選択画面に表示するデータを読み込む
    public void loadData(String searchWords, Date startDate, Date endDate, int pageNum) {
        // A new use case is made on every call, so nothing about an earlier load is kept here.
        GroupListUseCase useCase = new GroupListUseCase(this);
        useCase.loadData(searchWords, startDate, endDate, pageNum);
    }

    // グループ選択画面に表示するデータを読み込む
    public void loadData(int pageNum) {
        GroupListUseCase useCase = new GroupListUseCase(this);
        useCase.loadData(pageNum);
    }

    @Override
    public void setGroupListModel(GroupListModel groupListModel) {
        // With a null callback the model is dropped without any error.
        if (callback != null) {
            callback.setGroupListModel(groupListModel);
        }
    }
}
