/*
 * Loads the 3D map screen's data. loadData passes an id to a new ThreeDMapUseCase, which returns a
 * JSON string through setJson, and the presenter forwards that string to the ThreeDMapOutput given
 * at construction. goThreeDMap opens ThreeDMapActivity with the id under "groupId" and two region
 * flags.
 */
package com.dradania.gshockplus2.ext.gravitymaster.presentation.presenter.threed;

import android.content.Context;
import android.content.Intent;

import com.dradania.gshockplus2.ext.gravitymaster.domain.usecase.ThreeDMapUseCase;
import com.dradania.gshockplus2.ext.gravitymaster.domain.usecase.ThreeDMapUseCaseOutput;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.view.threed.ThreeDMapActivity;

/**
 * 地図表示画面にプレゼンター
 */
public class ThreeDMapPresenter implements ThreeDMapUseCaseOutput {
    private ThreeDMapOutput callback;

    public ThreeDMapPresenter(ThreeDMapOutput callback) {
        this.callback = callback;
    }

    public static void goThreeDMap(Context context, int id, boolean isTw, boolean isChina) {
        Intent intent = new Intent(context, ThreeDMapActivity.class);
        intent.putExtra("groupId", id);
        intent.putExtra("IS_TW", isTw);
        intent.putExtra("IS_CHINA", isChina);
        context.startActivity(intent);
    }

    public void loadData(int id) {
        ThreeDMapUseCase useCase = new ThreeDMapUseCase(this);
        useCase.loadData(id);
    }

    @Override
    public void setJson(String json) {
        // With no callback the JSON string is discarded.
        if (callback != null) {
            callback.setJson(json);
        }
    }
}
