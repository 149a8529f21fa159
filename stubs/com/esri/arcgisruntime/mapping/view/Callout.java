// Stand-in for the mapping runtime's public API: a view shown over a map view at a map location.
// Showing it puts its content on the map view, at the location's place once the view is laid out.
package com.esri.arcgisruntime.mapping.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.esri.arcgisruntime.geometry.Point;

public final class Callout {
    /** How a callout looks, read from an XML resource in the runtime; here it holds what it is given. */
    public static final class Style {
        private final int mResourceId;
        private int mBackgroundColor;

        public Style(Context context, int resourceId) {
            mResourceId = resourceId;
        }

        public void setBackgroundColor(int backgroundColor) {
            mBackgroundColor = backgroundColor;
        }
    }

    private final MapView mMapView;
    private Style mStyle;
    private View mContent;
    private Point mLocation;

    Callout(MapView mapView) {
        mMapView = mapView;
        mStyle = new Style(mapView.getContext(), 0);
    }

    public Style getStyle() {
        return mStyle;
    }

    public void setStyle(Style style) {
        mStyle = style;
    }

    public void setContent(View content) {
        dismiss();
        mContent = content;
    }

    public void setLocation(Point location) {
        mLocation = location;
    }

    public void show() {
        if (mContent == null || mContent.getParent() == mMapView) {
            return;
        }
        if (mContent.getParent() != null) {
            ((ViewGroup) mContent.getParent()).removeView(mContent);
        }
        android.graphics.Point screenPoint = mLocation == null ? null : mMapView.locationToScreen(mLocation);
        if (screenPoint != null) {
            mContent.setTranslationX(screenPoint.x);
            mContent.setTranslationY(screenPoint.y);
        }
        mMapView.addView(mContent);
    }

    public void dismiss() {
        if (mContent != null && mContent.getParent() == mMapView) {
            mMapView.removeView(mContent);
        }
    }
}
