// Stand-in for the mapping runtime's public API: an axis-aligned rectangle.
package com.esri.arcgisruntime.geometry;

/**
 * Holds a rectangle as centre, width and height; the package also builds one spanning given
 * points' minimum and maximum x and y.
 */
public final class Envelope extends Geometry {
    private final Point mCenter;
    private final double mWidth;
    private final double mHeight;

    public Envelope(Point center, double width, double height) {
        super(center.getSpatialReference());
        mCenter = center;
        mWidth = width;
        mHeight = height;
    }

    public Point getCenter() {
        return mCenter;
    }

    public double getWidth() {
        return mWidth;
    }

    public double getHeight() {
        return mHeight;
    }

    @Override
    public Envelope getExtent() {
        return this;
    }

    /** The envelope of the points, in the first point's spatial reference. */
    static Envelope of(Iterable<Point> points) {
        double xMin = Double.POSITIVE_INFINITY;
        double yMin = Double.POSITIVE_INFINITY;
        double xMax = Double.NEGATIVE_INFINITY;
        double yMax = Double.NEGATIVE_INFINITY;
        SpatialReference spatialReference = null;
        for (Point point : points) {
            if (spatialReference == null) {
                spatialReference = point.getSpatialReference();
            }
            xMin = Math.min(xMin, point.getX());
            yMin = Math.min(yMin, point.getY());
            xMax = Math.max(xMax, point.getX());
            yMax = Math.max(yMax, point.getY());
        }
        Point center = new Point((xMin + xMax) / 2, (yMin + yMax) / 2, spatialReference);
        return new Envelope(center, xMax - xMin, yMax - yMin);
    }
}
