/*
 * Links a spot detail screen to SpotDetailUseCase. Save and delete are static pass-throughs that
 * return the use case's boolean. loadData builds a use case with this presenter as its output, and
 * the loaded MyPointModel then arrives in setMyPointModel and is forwarded to the SpotDetailOutput
 * given at construction.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.pointdetail;

import com.dradania.gshockplus2.ext.mudmaster.domain.model.MyPointModel;
import com.dradania.gshockplus2.ext.mudmaster.domain.usecase.activitylog.detail.SpotDetailUseCase;
import com.dradania.gshockplus2.ext.mudmaster.domain.usecase.activitylog.detail.SpotDetailUseCaseOutput;

public class SpotDetailPresenter implements SpotDetailUseCaseOutput {

    SpotDetailOutput callback;
    public SpotDetailPresenter(SpotDetailOutput output) {
        callback = output;
    }

    public static boolean saveData(int id, String name, String memo, double score) {
        return SpotDetailUseCase.saveData(id, name, memo, score);
    }
    public static boolean deleteData(int id) {
        return SpotDetailUseCase.deleteData(id);
    }

    public void loadData(int id) {
        SpotDetailUseCase useCase = new SpotDetailUseCase(this);
        useCase.loadData(id);
    }

    @Override
    public void setMyPointModel(MyPointModel model) {
        // With no callback, the loaded model is dropped without error.
        if (callback != null) {
            callback.setMyPointModel(model);
        }
    }
}
