/*
 * Callback through which the memo detail use case delivers its built detail model.
 */
package com.dradania.gshockplus2.ext.fish.domain.usecase.detail;

import com.dradania.gshockplus2.ext.fish.domain.model.FishMemoDetailModel;

public interface FishMemoDetailUseCaseOutput {
    void setFishMemoDetailModel(FishMemoDetailModel model);
}
