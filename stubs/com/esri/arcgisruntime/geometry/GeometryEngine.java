// Stand-in for the mapping runtime's public API: the geometry operations the app uses, computed
// here (points between WGS 84 longitude/latitude and Web Mercator, spherical Mercator formulas).
package com.esri.arcgisruntime.geometry;

public final class GeometryEngine {
    /** Radius of the Web Mercator sphere in metres. */
    private static final double RADIUS = 6378137.0;

    private GeometryEngine() {
    }

    /** Projects a point between WGS 84 (4326) and Web Mercator (102100/3857). */
    public static Geometry project(Geometry geometry, SpatialReference spatialReference) {
        if (!(geometry instanceof Point)) {
            throw new IllegalArgumentException("only points are projected here");
        }
        Point point = (Point) geometry;
        SpatialReference from = point.getSpatialReference();
        if (from != null && from.isWgs84() && spatialReference.isWebMercator()) {
            double x = Math.toRadians(point.getX()) * RADIUS;
            double y = Math.log(Math.tan(Math.PI / 4 + Math.toRadians(point.getY()) / 2)) * RADIUS;
            return new Point(x, y, point.getZ(), spatialReference);
        }
        if (from != null && from.isWebMercator() && spatialReference.isWgs84()) {
            double longitude = Math.toDegrees(point.getX() / RADIUS);
            double latitude = Math.toDegrees(2 * Math.atan(Math.exp(point.getY() / RADIUS)) - Math.PI / 2);
            return new Point(longitude, latitude, point.getZ(), spatialReference);
        }
        return new Point(point.getX(), point.getY(), point.getZ(), spatialReference);
    }
}
