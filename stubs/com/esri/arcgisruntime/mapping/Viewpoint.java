// Stand-in for the mapping runtime's public API: what a map view shows, as a target geometry.
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.geometry.Geometry;

public final class Viewpoint {
    public enum Type {
        BOUNDING_GEOMETRY
    }

    private final Geometry mTargetGeometry;

    public Viewpoint(Geometry targetGeometry) {
        mTargetGeometry = targetGeometry;
    }

    public Geometry getTargetGeometry() {
        return mTargetGeometry;
    }
}
