/*
 * Calls the view's start listener when built with true, or its cancel listener when built with
 * false, skipping a listener that is unset.
 */
package com.dradania.casiomap;

class StartCancelNotifier implements Runnable {
    final WorldMapView mapView;
    final boolean started;

    StartCancelNotifier(WorldMapView mapView, boolean started) {
        this.mapView = mapView;
        this.started = started;
    }

    @Override
    public void run() {
        if (started) {
            if (mapView.mOnMapStartListener != null) {
                mapView.mOnMapStartListener.onMapStart();
            }
        } else {
            if (mapView.mOnMapCancelListener != null) {
                mapView.mOnMapCancelListener.onMapCancel();
            }
        }
    }
}
