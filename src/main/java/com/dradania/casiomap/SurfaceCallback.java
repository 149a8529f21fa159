/*
 * Follows the surface lifecycle for the view. A size change records the new dimensions, marks the
 * surface ready and tries to start. Destruction clears readiness and cancels the current frame.
 */
package com.dradania.casiomap;

import android.view.SurfaceHolder;

class SurfaceCallback implements SurfaceHolder.Callback {
    final WorldMapView mapView;

    SurfaceCallback(WorldMapView mapView) {
        this.mapView = mapView;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        mapView.mScreenWidth = width;
        mapView.mScreenHeight = height;

        // Size is stored before the ready flag, so startIfReady sees the new dimensions.
        mapView.mIsSurfaceReady = true;
        mapView.startIfReady();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mapView.mIsSurfaceReady = false;

        mapView.cancelFrame();
    }
}
