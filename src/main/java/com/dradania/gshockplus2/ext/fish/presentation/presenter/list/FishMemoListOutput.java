/*
 * Receives a loaded page of memo models together with the total that FishMemoUseCase passes.
 */
package com.dradania.gshockplus2.ext.fish.presentation.presenter.list;

import com.dradania.gshockplus2.ext.fish.domain.model.FishMemoModel;

import java.util.List;

public interface FishMemoListOutput {
    void setFishMemoModelList(List<FishMemoModel> fishMemoModelList, int total);
}
