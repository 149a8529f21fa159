// Stand-in for the mapping runtime's public API: the map view's touch handler. It turns touches
// into the gesture calls that subclasses override; the placeholder map does not pan or zoom.
package com.esri.arcgisruntime.mapping.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class DefaultMapViewOnTouchListener implements View.OnTouchListener {
    protected final MapView mMapView;
    private final GestureDetector mGestureDetector;

    public DefaultMapViewOnTouchListener(Context context, MapView mapView) {
        mMapView = mapView;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
                return DefaultMapViewOnTouchListener.this.onSingleTapConfirmed(motionEvent);
            }

            @Override
            public void onLongPress(MotionEvent motionEvent) {
                DefaultMapViewOnTouchListener.this.onLongPress(motionEvent);
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        mGestureDetector.onTouchEvent(motionEvent);
        return true;
    }

    public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        return false;
    }

    public void onLongPress(MotionEvent motionEvent) {
    }

    /** Two-finger rotation; the placeholder map has none, so nothing calls this here. */
    public boolean onRotate(MotionEvent motionEvent, double rotationAngle) {
        return false;
    }
}
