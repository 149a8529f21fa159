// Stand-in for the mapping runtime's public API: a set of points.
package com.esri.arcgisruntime.geometry;

public final class Multipoint extends Geometry {
    private final PointCollection mPoints;

    public Multipoint(PointCollection points) {
        super(points.isEmpty() ? null : points.get(0).getSpatialReference());
        mPoints = points;
    }

    @Override
    public Envelope getExtent() {
        return Envelope.of(mPoints);
    }
}
