/*
 * Looks up a country code and hands it back to the caller. Both getGeoData overloads start a new
 * thread for each call. That thread asks CountryCodeDataSource for the code through a listener,
 * which passes "99" to onErrorGetGeoData and any other value to onSuccessGetGeoData.
 * syncHttpRequestLatLng instead returns the coordinate-based lookup directly to its caller.
 */
package com.dradania.gshockplus2.ext.rangeman.data.datasource;

import com.dradania.gshockplus2.ext.common.util.CountryCodeDataSource;
import com.dradania.gshockplus2.ext.common.xamarin.EXTCountryCodeListener;
import com.dradania.gshockplus2.ext.gravitymaster.data.datasource.GeoDataSourceOutput;

public class GeoDataSource {

    /**
     * 国コードを取得する. 緯度経度は使用しない.
     *
     * @param latitude  緯度.
     * @param longitude 経度.
     * @param output    データ取得結果を受け取る.
     */
    public static void getGeoData(final double latitude, final double longitude,
                                  final GeoDataSourceOutput output) {
        // The lookup is started on its own thread so that getGeoData returns at once, and the
        // result arrives only through the output callbacks.
        Thread httpRequestThread = new Thread(new Runnable() {
            @Override
            public void run() {

                CountryCodeDataSource.getCountryCode(new EXTCountryCodeListener() {
                    @Override
                    public void setCountryCode(String countryCode) {

                        // "99" は国コード取得失敗を表す
                        switch (countryCode) {
                            // Switching on a null String throws NullPointerException, so the
                            // listener must never be given null.
                            case "99":
                                output.onErrorGetGeoData("99");
                                break;

                            default:
                                output.onSuccessGetGeoData(countryCode);
                                break;
                        }
                    }
                });
            }
        });
        httpRequestThread.start();
    }


    /**
     * Works the same way as the coordinate overload, for callers that have no position to pass.
     */
    public static void getGeoData(final GeoDataSourceOutput output) {
        Thread httpRequestThread = new Thread(new Runnable() {
            @Override
            public void run() {

                CountryCodeDataSource.getCountryCode(new EXTCountryCodeListener() {
                    @Override
                    public void setCountryCode(String countryCode) {

                        // "99" は国コード取得失敗を表す
                        switch (countryCode) {
                            case "99":
                                output.onErrorGetGeoData("99");
                                break;

                            default:
                                output.onSuccessGetGeoData(countryCode);
                                break;
                        }
                    }
                });
            }
        });
        httpRequestThread.start();
    }

    /**
     * 指定された緯度経度に対応する国コードを同期的に取得する.
     *
     * @param latitude  緯度.
     * @param longitude 経度.
     * @return 国コード.
     */
    public static String syncHttpRequestLatLng(double latitude, double longitude) {
        // Runs on the calling thread and returns the value unchecked, so any "99" reaches the
        // caller as is.
        return CountryCodeDataSource.getCountryCodeSync(latitude, longitude);
    }
}
