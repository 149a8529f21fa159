package com.dradania.gshockplus2.ext.gravitymaster.domain.usecase;

/**
 * GeoDataUseCase → presenter: the country code of a location.
 */
public interface GeoDataUseCaseOutput {
    void onSuccessGetGeoData(String countryCode);

    void onErrorGetGeoData(String countryCode);
}
