/*
 * Callback that receives a page of memo list models with its page number.
 */
package com.dradania.gshockplus2.ext.fish.domain.usecase.list;

import com.dradania.gshockplus2.ext.fish.domain.model.FishMemoModel;

import java.util.List;

public interface FishMemoUseCaseOutput {
    void setFishMemoModelList(List<FishMemoModel> modelList, int nowPage);
}
