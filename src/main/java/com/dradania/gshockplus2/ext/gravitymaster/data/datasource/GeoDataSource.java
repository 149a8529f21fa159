/*
 * Adapts CountryCodeDataSource lookups to GeoDataSourceOutput: the asynchronous variants turn the
 * returned code into a success or error callback, while syncHttpRequestLatLng returns the code
 * directly without that translation.
 */
package com.dradania.gshockplus2.ext.gravitymaster.data.datasource;

import com.dradania.gshockplus2.ext.common.util.CountryCodeDataSource;
import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.common.xamarin.EXTCountryCodeListener;

public class GeoDataSource {

    public static void getGeoData(double lat,double lng, GeoDataSourceOutput listener) {
        CountryCodeDataSource.getCountryCode(lat, lng, new EXTCountryCodeListener() {
            @Override
            public void setCountryCode(String countryCode) {
                _Log.d("###countryCode = " + countryCode);

                // Only the literal "99" counts as failure and is passed on unchanged; any other
                // code is reported as success.
                switch (countryCode) {
                    case "99": {
                        listener.onErrorGetGeoData("99");
                        break;
                    }
                    default: {
                        listener.onSuccessGetGeoData(countryCode);
                        break;
                    }
                }
            }
        });
    }

    public static void getGeoData(GeoDataSourceOutput listener) {
        CountryCodeDataSource.getCountryCode(new EXTCountryCodeListener() {
            @Override
            public void setCountryCode(String countryCode) {
                _Log.d("###getGeoData:countryCode = " + countryCode);

                switch (countryCode) {
                    case "99": {
                        listener.onErrorGetGeoData("99");
                        break;
                    }
                    default: {
                        listener.onSuccessGetGeoData(countryCode);
                        break;
                    }
                }
            }
        });
    }

    /**
     * Unlike getGeoData, a "99" result reaches the caller here as an ordinary string, so callers
     * must check for it themselves.
     */
    public static String syncHttpRequestLatLng(double lat, double lng) {
        return CountryCodeDataSource.getCountryCodeSync(lat, lng);
    }
}
