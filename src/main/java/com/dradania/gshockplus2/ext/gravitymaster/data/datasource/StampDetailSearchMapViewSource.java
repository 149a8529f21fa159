/*
 * Looks up places for the stamp detail map through an ArcGIS online locator and reports results
 * through the StampDetailSearchMapViewSourceOutput callback. All instances share one static
 * LocatorTask, built lazily from a geocode service URL string resource. Each public search method
 * first registers a done-loading listener on that locator and then calls loadAsync. Once the
 * locator is LOADED, the listener runs an async geocode or suggest request. When that request
 * finishes, only successful results reach the callback; failures are printed and the caller is not
 * told.
 */
package com.dradania.gshockplus2.ext.gravitymaster.data.datasource;

import android.content.Context;

import com.dradania.gshockplus2.ext.common.util.CommonApplication;
import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.tasks.geocode.GeocodeResult;
import com.esri.arcgisruntime.tasks.geocode.LocatorTask;
import com.esri.arcgisruntime.tasks.geocode.SuggestParameters;
import com.esri.arcgisruntime.tasks.geocode.SuggestResult;

import java.util.List;
import java.util.concurrent.ExecutionException;

public class StampDetailSearchMapViewSource {
    private SuggestParameters suggestParams;
    /**
     * Static, so every instance and every search uses the same locator object; the constructor
     * fills it the first time.
     */
    private static LocatorTask mLocator;
    protected MapView mMapView;
    /**
     * Holds the most recent suggestion list, raw-typed; each finished suggest request replaces it.
     */
    private static List suggestResults; //search suggestion results of the map
    private StampDetailSearchMapViewSourceOutput callback;

    public StampDetailSearchMapViewSource(MapView mapView,StampDetailSearchMapViewSourceOutput output){
        this.callback = output;
        this.mMapView = mapView;
        // Creates the shared locator now, so later calls to getLocator return the same instance.
        mLocator = getLocator();
    }

    //region arcGIS

    private LocatorTask getLocator() {
        // Builds the locator only while the static field is empty; every later call returns the
        // cached object without reading the resource again.
        if( mLocator == null ){
            Context context =  CommonApplication.getInstance().getApplicationContext();
            String url = context.getString(R.string.gravitymaster_arcgis_onlineServiceURL_Geocode);
            mLocator = new LocatorTask(url);
        }
        return mLocator;
    }

    /**
     * Geocodes free text and shows only the first match, passing its display location as x, y
     * together with the typed text as the label.
     */
    public void findLocation( String searchText ){
        if (getLocator() == null) {
            return;
        }

        // The listener is registered before loadAsync below, so the geocode starts only once
        // loading has ended and the status is checked to be LOADED.
        getLocator().addDoneLoadingListener(()->{
            if(getLocator().getLoadStatus() == LoadStatus.LOADED){

                final ListenableFuture<List<GeocodeResult>> future = getLocator().geocodeAsync(searchText);
                future.addDoneListener(()->{
                    try {
                        List<GeocodeResult> results = future.get();
                        // An empty result list produces no callback at all, so the view receives
                        // nothing for a text with no match.
                        if(results.size()>0){
                            // get the first result
                            GeocodeResult result = results.get(0);
                            callback.displaySearchResult(result.getDisplayLocation().getX(),result.getDisplayLocation().getY(),searchText);
                        }
                    } catch (InterruptedException e) {
                        // Interrupts and failed requests are only printed; displaySearchResult is
                        // not called, and neither is onError.
                        e.printStackTrace();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    }
                });

            }
        });

        getLocator().loadAsync();
    }

    /**
     * Same flow as findLocation, but it geocodes a SuggestResult picked from the suggestion list
     * and labels the point with the geocode result's own label instead of user text.
     */
    public void findSuggestLocation( SuggestResult result ){
        if (getLocator() == null) {
            return;
        }

        getLocator().addDoneLoadingListener(()->{
            if(getLocator().getLoadStatus() == LoadStatus.LOADED){

                final ListenableFuture<List<GeocodeResult>> future = getLocator().geocodeAsync(result);
                future.addDoneListener(()->{
                    try {
                        List<GeocodeResult> results = future.get();
                        if(results.size()>0){
                            // get the first result
                            GeocodeResult geoResult = results.get(0);
                            callback.displaySearchResult(geoResult.getDisplayLocation().getX(),geoResult.getDisplayLocation().getY(),geoResult.getLabel());
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    }
                });

            }
        });

        getLocator().loadAsync();
    }

    /**
     * Returns false without any request when the query is blank: "  " trims to length 0. Otherwise
     * it returns true as soon as the request is queued, before any suggestions exist.
     */
    public boolean getSuggestions(String query) {
        //Check if query string is empty or not
        if(query.trim().length() == 0) {
            return false;
        }

        if (getLocator() == null) {
            return false;
        }

        getLocator().addDoneLoadingListener(()-> {
            if(getLocator().getLoadStatus() == LoadStatus.LOADED){

                final ListenableFuture<List<SuggestResult>> results = getLocator().suggestAsync(query);
                results.addDoneListener(()-> {
                    try {
                        //Get results once the suggestion is done
                        suggestResults = null;
                        // Cleared first, so if get throws, the field stays null rather than
                        // keeping the previous query's suggestions.
                        suggestResults = results.get();
                        if(suggestResults == null){
                            return;
                        }

                        // Passes the raw list straight through; an empty list still reaches the
                        // callback, unlike the geocode paths.
                        callback.setLocatorSuggestionResults(suggestResults);

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    }
                });
            }
        });

        getLocator().loadAsync();
        return true;
    }
    //endregion
}
