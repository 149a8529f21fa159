package com.dradania.gshockplus2.ext.gravitymaster.presentation.presenter.threed;

/**
 * ThreeDMapPresenter → view: the group's track as JSON for the 3D map page.
 */
public interface ThreeDMapOutput {
    void setJson(String json);
}
