/*
 * Runs address searches with an ArcGIS LocatorTask against the online geocoding service named by a
 * string resource, and reports through a SearchAddressSourceOutput. One locator is shared by all
 * instances. Each request registers a done-loading listener and then starts loadAsync. Once the
 * locator is loaded, it runs suggest or geocode asynchronously and delivers the result from the
 * future's done listener. Failures are only logged, so the output hears nothing on error.
 */
package com.dradania.gshockplus2.ext.fish.data.datasource;

import com.dradania.gshockplus2.ext.common.util.CommonApplication;
import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.tasks.geocode.GeocodeResult;
import com.esri.arcgisruntime.tasks.geocode.LocatorTask;
import com.esri.arcgisruntime.tasks.geocode.SuggestResult;

import java.util.List;

/**
 * Address search on the online locator for the point graph map: suggestions for typed text, the
 * location of a query and of a picked suggestion.
 */
public class SearchAddressSource {
    /**
     * Static, so every instance reuses one locator.
     */
    private static LocatorTask mLocator = null;
    private final SearchAddressSourceOutput callback;

    public SearchAddressSource(SearchAddressSourceOutput callback) {
        this.callback = callback;
    }

    private static LocatorTask getLocator() {
        // A locator that failed to load is replaced by a new one, so a later call retries the
        // load; one that is loading or loaded is kept.
        if (mLocator == null || mLocator.getLoadStatus() == LoadStatus.FAILED_TO_LOAD) {
            mLocator = new LocatorTask(CommonApplication.getInstance().getApplicationContext().getString(R.string.gravitymaster_arcgis_onlineServiceURL_Geocode));
        }
        return mLocator;
    }

    public void getSuggestions(final String query) {
        // Null, empty or whitespace-only text starts no request.
        if (query == null || query.trim().length() == 0) {
            return;
        }
        final LocatorTask locator = getLocator();
        // The listener is added before loadAsync so it is in place when loading finishes.
        locator.addDoneLoadingListener(() -> {
            // If loading failed, the request is dropped without a callback.
            if (locator.getLoadStatus() == LoadStatus.LOADED) {
                final ListenableFuture<List<SuggestResult>> future = locator.suggestAsync(query);
                future.addDoneListener(() -> {
                    try {
                        // The future is already done here, so get() returns at once; a failed
                        // search throws and is only logged.
                        callback.setSuggestionResults(future.get());
                    } catch (Exception e) {
                        _Log.d(e.getMessage());
                    }
                });
            }
        });
        locator.loadAsync();
    }

    public void findLocation(final String query) {
        final LocatorTask locator = getLocator();
        locator.addDoneLoadingListener(() -> {
            if (locator.getLoadStatus() == LoadStatus.LOADED) {
                final ListenableFuture<List<GeocodeResult>> future = locator.geocodeAsync(query);
                future.addDoneListener(() -> {
                    try {
                        List<GeocodeResult> results = future.get();
                        // Only the first geocode match is used; no match sends nothing.
                        if (results.size() > 0) {
                            callback.setFindLocationResults(results.get(0).getDisplayLocation());
                        }
                    } catch (Exception e) {
                        _Log.d(e.getMessage());
                    }
                });
            }
        });
        locator.loadAsync();
    }

    public void findSuggestLocation(final SuggestResult suggestResult) {
        final LocatorTask locator = getLocator();
        locator.addDoneLoadingListener(() -> {
            if (locator.getLoadStatus() == LoadStatus.LOADED) {
                final ListenableFuture<List<GeocodeResult>> future = locator.geocodeAsync(suggestResult);
                future.addDoneListener(() -> {
                    try {
                        List<GeocodeResult> results = future.get();
                        if (results.size() > 0) {
                            GeocodeResult result = results.get(0);
                            // The first match of the picked suggestion goes to both callbacks, and
                            // the second one also gets its label.
                            callback.setFindLocationResults(result.getDisplayLocation());
                            callback.displaySearchResult(result.getDisplayLocation(), result.getLabel());
                        }
                    } catch (Exception e) {
                        _Log.d(e.getMessage());
                    }
                });
            }
        });
        locator.loadAsync();
    }
}
