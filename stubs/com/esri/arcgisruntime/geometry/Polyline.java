// Stand-in for the mapping runtime's public API: a line through points in order.
package com.esri.arcgisruntime.geometry;

public final class Polyline extends Geometry {
    private final PointCollection mPoints;

    public Polyline(PointCollection points) {
        super(points.isEmpty() ? null : points.get(0).getSpatialReference());
        mPoints = points;
    }

    @Override
    public Envelope getExtent() {
        return Envelope.of(mPoints);
    }
}
