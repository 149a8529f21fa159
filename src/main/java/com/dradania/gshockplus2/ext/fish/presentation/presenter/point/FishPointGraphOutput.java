package com.dradania.gshockplus2.ext.fish.presentation.presenter.point;

import com.dradania.gshockplus2.ext.fish.domain.model.FishPortModel;
import com.dradania.gshockplus2.ext.fish.domain.usecase.point.FishPointGraphUseCaseOutput;

public interface FishPointGraphOutput extends FishPointGraphUseCaseOutput {
    /**
     * The port given to loadHighTideTime, with its high tide time filled in.
     */
    void callbackTideDataModel(FishPortModel model);
}
