package com.dradania.gshockplus2.ext.mudmaster.domain.usecase.activitylog.detail;

import com.dradania.gshockplus2.ext.mudmaster.domain.model.MyPointModel;

/**
 * Receives the spot model that SpotDetailUseCase built.
 */
public interface SpotDetailUseCaseOutput {
    void setMyPointModel(MyPointModel model);
}
