// Stand-in for the mapping runtime's public API: base of the geometries.
package com.esri.arcgisruntime.geometry;

public abstract class Geometry {
    private final SpatialReference mSpatialReference;

    Geometry(SpatialReference spatialReference) {
        mSpatialReference = spatialReference;
    }

    public SpatialReference getSpatialReference() {
        return mSpatialReference;
    }

    /** The smallest envelope that holds the geometry. */
    public abstract Envelope getExtent();
}
