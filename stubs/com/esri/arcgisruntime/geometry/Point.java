// Stand-in for the mapping runtime's public API: a point (x, y, optionally z) in a spatial
// reference.
package com.esri.arcgisruntime.geometry;

public final class Point extends Geometry {
    private final double mX;
    private final double mY;
    private final double mZ;

    public Point(double x, double y) {
        this(x, y, Double.NaN, null);
    }

    public Point(double x, double y, SpatialReference spatialReference) {
        this(x, y, Double.NaN, spatialReference);
    }

    Point(double x, double y, double z, SpatialReference spatialReference) {
        super(spatialReference);
        mX = x;
        mY = y;
        mZ = z;
    }

    public double getX() {
        return mX;
    }

    public double getY() {
        return mY;
    }

    /** NaN when the point has no z. */
    public double getZ() {
        return mZ;
    }

    @Override
    public Envelope getExtent() {
        return new Envelope(this, 0, 0);
    }
}
