/*
 * Turns pinch gestures into zoom changes on the view. A gesture starts from the view's current
 * scale, and each onScale step multiplies a running factor and applies it. Start and end are
 * reported to the gesture listener with the scale at that moment.
 */
package com.dradania.casiomap;

import android.view.ScaleGestureDetector;
import com.dradania.casiomap.WorldMapView.GestureEventStatus;

class MapScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    final WorldMapView mapView;
    float mScale = 1f;
    boolean mIsScaleChanged = false;

    MapScaleGestureListener(WorldMapView mapView) {
        this.mapView = mapView;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // Factors compound: from 2.0, steps of 1.1 and then 1.2 give 2.64.
        mScale *= detector.getScaleFactor();
        mapView.setScaleImpl(mScale);
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        mapView.mIsScaling = true;
        mIsScaleChanged = true;
        // Seeded from the view's own scale, so a zoom set elsewhere between gestures is kept.
        mScale = mapView.mScaleParams.mScale * detector.getScaleFactor();
        mapView.setScaleImpl(mScale);
        if (mapView.mOnMapGestureEventListener != null) {
            mapView.mOnMapGestureEventListener.onScaled(GestureEventStatus.Start, mScale);
        }
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        mapView.mIsScaling = false;
        if (mapView.mOnMapGestureEventListener != null) {
            mapView.mOnMapGestureEventListener.onScaled(GestureEventStatus.End, mScale);
        }
    }
}
