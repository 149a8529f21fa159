// Stand-in for the mapping runtime's public API: an ordered list of points.
package com.esri.arcgisruntime.geometry;

import java.util.ArrayList;

public final class PointCollection extends ArrayList<Point> {
    public PointCollection(Iterable<Point> points) {
        for (Point point : points) {
            add(point);
        }
    }
}
