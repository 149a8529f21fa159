// Stand-in for the mapping runtime's public API: what part of a tile service to export.
package com.esri.arcgisruntime.tasks.tilecache;

import com.esri.arcgisruntime.geometry.Geometry;

public final class ExportTileCacheParameters {
    private final Geometry mAreaOfInterest;
    private final double mMinScale;
    private final double mMaxScale;

    ExportTileCacheParameters(Geometry areaOfInterest, double minScale, double maxScale) {
        mAreaOfInterest = areaOfInterest;
        mMinScale = minScale;
        mMaxScale = maxScale;
    }
}
