/*
 * Calls the view's finish listener when one is set, then requests a garbage collection.
 */
package com.dradania.casiomap;

class FinishNotifier implements Runnable {
    final WorldMapView mapView;

    FinishNotifier(WorldMapView mapView) {
        this.mapView = mapView;
    }

    @Override
    public void run() {
        if (mapView.mOnMapFinishListener != null) {
            mapView.mOnMapFinishListener.onMapFinish();
        }
        System.gc();
    }
}
