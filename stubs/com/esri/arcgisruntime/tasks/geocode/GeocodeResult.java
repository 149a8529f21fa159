// Stand-in for the mapping runtime's public API: one place found for an address or a location.
package com.esri.arcgisruntime.tasks.geocode;

import com.esri.arcgisruntime.geometry.Point;

public final class GeocodeResult {
    private final String mLabel;
    private final Point mDisplayLocation;

    GeocodeResult(String label, Point displayLocation) {
        mLabel = label;
        mDisplayLocation = displayLocation;
    }

    public String getLabel() {
        return mLabel;
    }

    public Point getDisplayLocation() {
        return mDisplayLocation;
    }
}
