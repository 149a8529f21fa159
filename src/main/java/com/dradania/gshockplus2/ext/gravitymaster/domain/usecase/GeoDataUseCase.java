/*
 * Forwards geographic lookups to GeoDataSource and passes its success or error callback, with the
 * country string, on to the output given at construction. The no-argument form requests data
 * without coordinates, and the other form passes its two doubles in the order received.
 */
package com.dradania.gshockplus2.ext.gravitymaster.domain.usecase;

import com.dradania.gshockplus2.ext.gravitymaster.data.datasource.GeoDataSource;
import com.dradania.gshockplus2.ext.gravitymaster.data.datasource.GeoDataSourceOutput;

public class GeoDataUseCase implements GeoDataSourceOutput {
    private final GeoDataUseCaseOutput output;

    public GeoDataUseCase(GeoDataUseCaseOutput output) {
        this.output = output;
    }

    public void getGeoData() {
        GeoDataSource.getGeoData(this);
    }

    public void getGeoData(double langtitue, double longtitue) {
        GeoDataSource.getGeoData(langtitue, longtitue, this);
    }

    @Override
    public void onErrorGetGeoData(String country) {
        output.onErrorGetGeoData(country);
    }

    @Override
    public void onSuccessGetGeoData(String country) {
        output.onSuccessGetGeoData(country);
    }
}
