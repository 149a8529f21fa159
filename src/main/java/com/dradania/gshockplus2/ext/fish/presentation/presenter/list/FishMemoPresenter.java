/*
 * Connects the memo list screen to FishMemoUseCase. loadData starts a load with this presenter as
 * the use case's output. The answer comes back through setFishMemoModelList, which keeps the page
 * in list and forwards it to the screen. The static helpers work without an instance.
 */
package com.dradania.gshockplus2.ext.fish.presentation.presenter.list;

import android.content.Context;
import android.content.Intent;

import com.dradania.gshockplus2.ext.fish.domain.model.FishMemoModel;
import com.dradania.gshockplus2.ext.fish.domain.usecase.list.FishMemoUseCase;
import com.dradania.gshockplus2.ext.fish.domain.usecase.list.FishMemoUseCaseOutput;
import com.dradania.gshockplus2.ext.fish.presentation.view.detail.FishMemoDetailActivity;

import java.util.List;

/**
 * Loads a page of fishing memos for the list screen; counts, deletes and opens memos.
 */
public class FishMemoPresenter implements FishMemoUseCaseOutput {
    private final FishMemoListOutput output;
    public List<FishMemoModel> list;

    public FishMemoPresenter(FishMemoListOutput output) {
        this.output = output;
    }

    public void loadData(int page) {
        // A new use case is made for each call; the page arrives through setFishMemoModelList.
        new FishMemoUseCase(this).loadData(page);
    }

    @Override
    public void setFishMemoModelList(List<FishMemoModel> modelList, int total) {
        // Each delivered page replaces list rather than being appended to it.
        list = modelList;
        output.setFishMemoModelList(modelList, total);
    }

    public static int count() {
        return FishMemoUseCase.count();
    }

    public static boolean deleteData(List<Integer> deleteIds) {
        return FishMemoUseCase.deleteData(deleteIds);
    }

    public static void goActivityDetail(Context context, int fishMemoId) {
        Intent intent = new Intent(context, FishMemoDetailActivity.class);
        // The id travels under FishMemoDetailActivity.FISH_MEMO_ID_NAME, the key that the detail
        // activity defines.
        intent.putExtra(FishMemoDetailActivity.FISH_MEMO_ID_NAME, fishMemoId);
        context.startActivity(intent);
    }
}
