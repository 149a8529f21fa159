package com.dradania.gshockplus2.ext.gravitymaster.domain.usecase;

/**
 * ThreeDMapUseCase → presenter: the group's track as JSON for the 3D map page.
 */
public interface ThreeDMapUseCaseOutput {
    void setJson(String json);
}
