// Stand-in for the mapping runtime's public API: a spatial reference by its well-known id.
package com.esri.arcgisruntime.geometry;

public final class SpatialReference {
    private final int mWkid;

    private SpatialReference(int wkid) {
        mWkid = wkid;
    }

    public static SpatialReference create(int wkid) {
        return new SpatialReference(wkid);
    }

    /** Web Mercator goes by 102100 (and 3857); WGS 84 longitude/latitude by 4326. */
    boolean isWebMercator() {
        return mWkid == 102100 || mWkid == 3857;
    }

    boolean isWgs84() {
        return mWkid == 4326;
    }
}
