// Stand-in for the mapping runtime's public API: the view that shows a map. It draws a plain
// placeholder (GeoView) but keeps the map, the graphics overlays and the viewpoint, and computes
// from them what the screens ask: the visible extent and scale, screen and map positions, and the
// graphics under a tap. A completed draw is reported once the map has loaded and after each
// viewpoint change.
package com.esri.arcgisruntime.mapping.view;

import android.content.Context;
import android.util.AttributeSet;

import com.esri.arcgisruntime.concurrent.CompletedFuture;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.Viewpoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends GeoView {
    /** Map scales count 96 pixels to the inch, 0.0254 metres each. */
    private static final double PIXELS_PER_METRE = 96 / 0.0254;

    private final List<GraphicsOverlay> mGraphicsOverlays = new ArrayList<>();
    private final List<DrawStatusChangedListener> mDrawStatusChangedListeners = new ArrayList<>();
    private ArcGISMap mMap;
    private Geometry mViewpointGeometry;
    private Callout mCallout;
    private WrapAroundMode mWrapAroundMode;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArcGISMap getMap() {
        return mMap;
    }

    /** Shows the map from its initial viewpoint and loads it. */
    public void setMap(ArcGISMap map) {
        mMap = map;
        if (map.getInitialViewpoint() != null) {
            mViewpointGeometry = map.getInitialViewpoint().getTargetGeometry();
        }
        map.loadAsync();
        map.addDoneLoadingListener(this::drawn);
    }

    public List<GraphicsOverlay> getGraphicsOverlays() {
        return mGraphicsOverlays;
    }

    public Callout getCallout() {
        if (mCallout == null) {
            mCallout = new Callout(this);
        }
        return mCallout;
    }

    public void setWrapAroundMode(WrapAroundMode wrapAroundMode) {
        mWrapAroundMode = wrapAroundMode;
    }

    public void addDrawStatusChangedListener(DrawStatusChangedListener listener) {
        mDrawStatusChangedListeners.add(listener);
    }

    public void removeDrawStatusChangedListener(DrawStatusChangedListener listener) {
        mDrawStatusChangedListeners.remove(listener);
    }

    /** Keeps the current extent's size around the new centre. */
    public ListenableFuture<Boolean> setViewpointCenterAsync(Point center) {
        Envelope extent = mViewpointGeometry == null ? null : mViewpointGeometry.getExtent();
        mViewpointGeometry = extent == null ? center : new Envelope(center, extent.getWidth(), extent.getHeight());
        drawn();
        return new CompletedFuture<>(true);
    }

    public ListenableFuture<Boolean> setViewpointGeometryAsync(Geometry geometry) {
        mViewpointGeometry = geometry;
        drawn();
        return new CompletedFuture<>(true);
    }

    /**
     * The visible extent: the viewpoint's extent widened to the view's shape. Before the view is
     * laid out, the viewpoint as it was set.
     */
    public Viewpoint getCurrentViewpoint(Viewpoint.Type type) {
        double resolution = resolution();
        if (Double.isNaN(resolution)) {
            return new Viewpoint(mViewpointGeometry);
        }
        Point center = mViewpointGeometry.getExtent().getCenter();
        return new Viewpoint(new Envelope(center, getWidth() * resolution, getHeight() * resolution));
    }

    /** The scale denominator (1:n); NaN before the view is laid out or has a viewpoint. */
    public double getMapScale() {
        return resolution() * PIXELS_PER_METRE;
    }

    /** The map location under a screen pixel; null before the view is laid out or has a viewpoint. */
    public Point screenToLocation(android.graphics.Point screenPoint) {
        double resolution = resolution();
        if (Double.isNaN(resolution)) {
            return null;
        }
        Point center = mViewpointGeometry.getExtent().getCenter();
        return new Point(center.getX() + (screenPoint.x - getWidth() / 2.0) * resolution,
                center.getY() - (screenPoint.y - getHeight() / 2.0) * resolution,
                center.getSpatialReference());
    }

    /** The screen pixel of a map location; null before the view is laid out or has a viewpoint. */
    android.graphics.Point locationToScreen(Point location) {
        double resolution = resolution();
        if (Double.isNaN(resolution)) {
            return null;
        }
        Point center = mViewpointGeometry.getExtent().getCenter();
        return new android.graphics.Point(
                (int) Math.round(getWidth() / 2.0 + (location.getX() - center.getX()) / resolution),
                (int) Math.round(getHeight() / 2.0 - (location.getY() - center.getY()) / resolution));
    }

    /**
     * The overlay's point graphics within tolerance (density-independent pixels) of the screen
     * point, topmost first, at most maximumResults.
     */
    public ListenableFuture<IdentifyGraphicsOverlayResult> identifyGraphicsOverlayAsync(
            GraphicsOverlay graphicsOverlay, android.graphics.Point screenPoint, double tolerance,
            boolean returnPopupsOnly, int maximumResults) {
        List<Graphic> found = new ArrayList<>();
        double tolerancePixels = tolerance * getResources().getDisplayMetrics().density;
        List<Graphic> graphics = graphicsOverlay.getGraphics();
        for (int index = graphics.size() - 1; index >= 0 && found.size() < maximumResults; index--) {
            Graphic graphic = graphics.get(index);
            if (!(graphic.getGeometry() instanceof Point)) {
                continue;
            }
            android.graphics.Point pixel = locationToScreen((Point) graphic.getGeometry());
            if (pixel != null && Math.hypot(pixel.x - screenPoint.x, pixel.y - screenPoint.y) <= tolerancePixels) {
                found.add(graphic);
            }
        }
        return new CompletedFuture<>(new IdentifyGraphicsOverlayResult(found));
    }

    /** Map units per pixel with the viewpoint's extent fitted into the view; NaN for no extent. */
    private double resolution() {
        if (mViewpointGeometry == null || getWidth() == 0 || getHeight() == 0) {
            return Double.NaN;
        }
        Envelope extent = mViewpointGeometry.getExtent();
        double resolution = Math.max(extent.getWidth() / getWidth(), extent.getHeight() / getHeight());
        return resolution > 0 ? resolution : Double.NaN;
    }

    /** Reports a completed draw to the listeners once the view runs its queued work. */
    private void drawn() {
        post(() -> {
            DrawStatusChangedEvent event = new DrawStatusChangedEvent(this, DrawStatus.COMPLETED);
            for (DrawStatusChangedListener listener : new ArrayList<>(mDrawStatusChangedListeners)) {
                listener.drawStatusChanged(event);
            }
        });
    }
}
