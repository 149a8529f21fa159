package com.dradania.gshockplus2.ext.fish.data.datasource.detail;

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

public class FishMemoDetailSearchMapViewSource {

    private FishMemoDetailSearchMapViewSourceOutput callback;

    private SuggestParameters suggestParams;

    /**
     * Static, so it outlives the views that use it and is reused by later instances.
     */
    private static LocatorTask mLocator = null;

    // Latest suggest results
    private static List<SuggestResult> suggestResults;
    protected MapView mMapView;

    public FishMemoDetailSearchMapViewSource(MapView mMapView, FishMemoDetailSearchMapViewSourceOutput callback) {

        this.callback = callback;
        this.mMapView = mMapView;

        // Geocode service URL (set in strings)
        mLocator = getLocator();

    }

    /**
     * The locator is static, so every instance shares one LocatorTask, built once from the geocode
     * URL string resource.
     */
    private LocatorTask getLocator() {
        if (mLocator == null) {
            mLocator = new LocatorTask(CommonApplication.getInstance().getApplicationContext().getString(R.string.gravitymaster_arcgis_onlineServiceURL_Geocode));
        }
        return mLocator;
    }

    /**
     * Queries the geocode server for suggestions with a
     * {@link LocatorTask} and passes the results to the callback.
     *
     * @param query text to find suggestions for geocoding.
     * @return false if the query is empty or no locator is available, true otherwise
     */
    public boolean getSuggestions(final String query) {

        // 未入力時は即終了
        if(query.trim().length()==0){
            // A blank query returns false and never reaches the locator. A null query throws here.
            return false;
        }

        // check if geo-locator exists
        if (getLocator() == null) {
            return false;
        }

        // on locator loaded, request suggestions
        getLocator().addDoneLoadingListener(() -> {

            // If loading failed, the query is dropped without calling the callback.
            if (getLocator().getLoadStatus() == LoadStatus.LOADED) {


                // geocode typed text to find suggestions w.r.t. geocoding service
                final ListenableFuture<List<SuggestResult>> suggestionsFuture = getLocator().suggestAsync(query);
                suggestionsFuture.addDoneListener(() -> {
                    try {
                        // Cleared first so that if get() throws, the static field holds null
                        // rather than the previous query's results.
                        suggestResults = null;
                        suggestResults = suggestionsFuture.get();
                        if (suggestResults == null) {
                            return;
                        }

                        callback.setLocatorSuggestionResults(suggestResults);

                    } catch (InterruptedException | ExecutionException e1) {
                        e1.printStackTrace();
                    }
                });
            }
        });

        // load geo-locator
        getLocator().loadAsync();
        // True only means the request was queued. Results arrive later through
        // setLocatorSuggestionResults, and never arrive if loading or the query fails.
        return true;
    }

    /**
     * Find location from selected suggest result.
     *
     * @param suggestResult suggest result to find location
     */
    public void findSuggestLocation(final SuggestResult suggestResult) {

        // check if geo-locator exists
        if (getLocator() == null) {
            return;
        }

        // on locator loaded, geocode suggestion result
        getLocator().addDoneLoadingListener(() -> {

            if (getLocator().getLoadStatus() == LoadStatus.LOADED) {

                // geocode selected suggestions to get map location
                final ListenableFuture<List<GeocodeResult>> geocodeResultFuture = getLocator().geocodeAsync(suggestResult);
                geocodeResultFuture.addDoneListener(() -> {
                    try {
                        final List<GeocodeResult> geocodeResultList = geocodeResultFuture.get();
                        // An empty geocode result produces no callback, so the caller gets no "not
                        // found" signal.
                        if (geocodeResultList.size() > 0) {
                            // use first result in the list
                            final GeocodeResult geocodeResult = geocodeResultList.get(0);

                            // The point is reported with the geocoder's label, not with the text
                            // of the suggestion.
                            callback.displaySearchResult(geocodeResult.getDisplayLocation(), geocodeResult.getLabel());

                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    }
                });
            }
        });

        // load geo-locator
        getLocator().loadAsync();
    }

    /**
     * Find location from search text.
     *
     * @param query text to find location information.
     */
    public void findLocation(final String query) {

        // check if geo-locator exists
        if (getLocator() == null) {
            return;
        }

        // on locator loaded, geocode search text
        getLocator().addDoneLoadingListener(() -> {
            if (getLocator().getLoadStatus() == LoadStatus.LOADED) {

                // geocode search text to get map location
                final ListenableFuture<List<GeocodeResult>> geocodeResultFuture = getLocator().geocodeAsync(query);
                geocodeResultFuture.addDoneListener(() -> {
                    try {
                        final List<GeocodeResult> geocodeResultList = geocodeResultFuture.get();
                        if (geocodeResultList.size() > 0) {
                            // use first result in the list
                            final GeocodeResult geocodeResult = geocodeResultList.get(0);

                            // Unlike findSuggestLocation, this passes raw x/y and echoes back the
                            // typed query as the address.
                            callback.displaySearchResult(geocodeResult.getDisplayLocation().getX(), geocodeResult.getDisplayLocation().getY(), query);

                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    }
                });
            }
        });

        // load geo-locator
        getLocator().loadAsync();
    }
}
