/*
 * Gesture listener that reacts only to flings. It passes the fling velocities to the view's drag
 * with zero distance, and every other callback does nothing.
 */
package com.dradania.casiomap;

import android.view.GestureDetector;
import android.view.MotionEvent;

class FlingListener implements GestureDetector.OnGestureListener {
    final WorldMapView mapView;

    FlingListener(WorldMapView mapView) {
        this.mapView = mapView;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning false reports the down event as not consumed by this listener.
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Zero distances mean only the velocities carry the fling to the view.
        mapView.drag(0f, 0f, velocityX, velocityY);
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }
}
