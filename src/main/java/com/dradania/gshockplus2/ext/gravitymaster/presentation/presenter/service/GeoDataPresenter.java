/*
 * Bridges a view's geographic-data requests to GeoDataUseCase and hands the use case's answers
 * back to that view. Each request builds a new use case with this presenter as its output, so
 * answers come back through onSuccessGetGeoData or onErrorGetGeoData to the GeoDataInput given at
 * construction.
 */
package com.dradania.gshockplus2.ext.gravitymaster.presentation.presenter.service;

import com.dradania.gshockplus2.ext.gravitymaster.domain.usecase.GeoDataUseCase;
import com.dradania.gshockplus2.ext.gravitymaster.domain.usecase.GeoDataUseCaseOutput;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.view.common.GeoDataInput;

public class GeoDataPresenter implements GeoDataUseCaseOutput {

    private final GeoDataInput geoDataInput;

    public GeoDataPresenter(GeoDataInput geoDataInput) {
        this.geoDataInput = geoDataInput;
    }

    public void getGeoData() { new GeoDataUseCase(this).getGeoData(); }

    /**
     * Same as the no-argument form, but passes explicit latitude and longitude to the use case.
     */
    public void getGeoData(double lat, double lon) { new GeoDataUseCase(this).getGeoData(lat, lon); }

    /** --------------------------------- GeoDataUseCaseOutput Interface -------------------------------------- */

    @Override
    public void onSuccessGetGeoData(String address) {
        geoDataInput.onSuccessGetGeoData(address);
    }

    @Override
    public void onErrorGetGeoData(String errorMsg) {
        geoDataInput.onErrorGetGeoData(errorMsg);
    }

}
