package com.dradania.gshockplus2.ext.mudmaster.domain.usecase.activitylog.detail;

import com.dradania.gshockplus2.ext.mudmaster.domain.model.MyActivityDetailModel;

/**
 * Receives the activity detail model that MyActivityDetailUseCase built.
 */
public interface MyActivityDetailUseCaseOutput {
    void setMyActivityModel(MyActivityDetailModel model);
}
