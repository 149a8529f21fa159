/*
 * Passes the city captured at construction to the gesture listener's onTapped, if a listener is
 * set.
 */
package com.dradania.casiomap;

class TapNotifier implements Runnable {
    final WorldMapView mapView;
    final CityInfo selectedCity;

    TapNotifier(WorldMapView mapView, CityInfo city) {
        this.mapView = mapView;
        this.selectedCity = city;
    }

    @Override
    public void run() {
        if (mapView.mOnMapGestureEventListener != null) {
            mapView.mOnMapGestureEventListener.onTapped(selectedCity);
        }
    }
}
