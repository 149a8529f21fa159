// Stand-in for the mapping runtime's public API: address search against a geocoding service. The
// service is not reached here and no address data is held, so every search completes with no
// results.
package com.esri.arcgisruntime.tasks.geocode;

import com.esri.arcgisruntime.concurrent.CompletedFuture;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.loadable.Loadable;

import java.util.ArrayList;
import java.util.List;

public final class LocatorTask extends Loadable {
    private final String mUri;

    public LocatorTask(String uri) {
        mUri = uri;
    }

    public ListenableFuture<List<SuggestResult>> suggestAsync(String searchText) {
        return new CompletedFuture<>(new ArrayList<>());
    }

    public ListenableFuture<List<GeocodeResult>> geocodeAsync(String searchText) {
        return new CompletedFuture<>(new ArrayList<>());
    }

    public ListenableFuture<List<GeocodeResult>> geocodeAsync(SuggestResult suggestResult) {
        return new CompletedFuture<>(new ArrayList<>());
    }

    public ListenableFuture<List<GeocodeResult>> reverseGeocodeAsync(Point location) {
        return new CompletedFuture<>(new ArrayList<>());
    }
}
