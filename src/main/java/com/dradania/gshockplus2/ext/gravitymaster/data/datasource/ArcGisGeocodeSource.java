/*
 * Turns coordinates into an address label and an address string into a map point, using one ArcGIS
 * LocatorTask that all instances share and that the first construction builds from a URL in the
 * app's string resources. Each query starts an asynchronous geocode, attaches a done listener that
 * reports only the first result to the registered ArcGisGeocodeSourceOutput, and then asks the
 * locator to load. setCallback must be called before a result arrives, and an empty result list or
 * a failed future produces no callback.
 */
package com.dradania.gshockplus2.ext.gravitymaster.data.datasource;

import android.content.Context;

import com.dradania.gshockplus2.ext.common.util.CommonApplication;
import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.tasks.geocode.GeocodeResult;
import com.esri.arcgisruntime.tasks.geocode.LocatorTask;
import com.esri.arcgisruntime.tasks.geocode.SuggestParameters;

import java.util.List;
import java.util.concurrent.ExecutionException;

public class ArcGisGeocodeSource {

    /**
     * Static so the locator is created once per process; the null check in the constructor skips
     * creation on later constructions.
     */
    private static LocatorTask mLocator = null;
    private SuggestParameters suggestParams;
    private static List suggestResults;

    public static final SpatialReference originalSr = SpatialReference.create(102100);  // default : web mercator
    public static final SpatialReference changeSr = SpatialReference.create(4326);      // default : wgs84

    private ArcGisGeocodeSourceOutput callback;

    public ArcGisGeocodeSource() {
        if(mLocator == null) {
            Context context = CommonApplication.getInstance().getApplicationContext();
            String url = context.getString(R.string.gravitymaster_arcgis_onlineServiceURL_Geocode);
            mLocator = new LocatorTask(url);
        }
    }

    public void getAddress(double lat, double lng) {

        // The point takes longitude as x and latitude as y in WGS84, so getAddress(45.46, 9.18)
        // queries x=9.18, y=45.46.
        ListenableFuture<List<GeocodeResult>> results = mLocator.reverseGeocodeAsync(new Point(lng, lat, changeSr));
        results.addDoneListener(() -> {
            try {
                List<GeocodeResult> result = results.get();

                if (result.size() > 0) {
                    GeocodeResult geocodeResult = result.get(0);
                    callback.onGetAddress(geocodeResult.getLabel());
                }

            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
        });
        mLocator.loadAsync();
    }

    public void getLocation(String address) {

        ListenableFuture<List<GeocodeResult>> results = mLocator.geocodeAsync(address);
        results.addDoneListener(() -> {
            try {
                List<GeocodeResult> result = results.get();

                if (result.size() > 0) {
                    GeocodeResult geocodeResult = result.get(0);
                    // Reports the display location of the first result only; any further results
                    // are ignored.
                    callback.onGetLocation(geocodeResult.getDisplayLocation());
                }

            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
        });
        mLocator.loadAsync();
    }

    public void setCallback(ArcGisGeocodeSourceOutput callback) {
        this.callback = callback;
    }
}
