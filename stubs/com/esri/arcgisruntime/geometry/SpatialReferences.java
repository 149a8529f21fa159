// Stand-in for the mapping runtime's public API: the common spatial references.
package com.esri.arcgisruntime.geometry;

public final class SpatialReferences {
    private SpatialReferences() {
    }

    public static SpatialReference getWgs84() {
        return SpatialReference.create(4326);
    }
}
