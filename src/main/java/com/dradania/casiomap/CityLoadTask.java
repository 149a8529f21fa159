/*
 * Loads the shared map model into the view if it is not loaded yet, stores the city list on the
 * view, then posts a StartIfReadyTask to the view's handler.
 */
package com.dradania.casiomap;

import java.util.List;

class CityLoadTask implements Runnable {
    final WorldMapView mapView;
    final List cities;

    CityLoadTask(WorldMapView mapView, List cities) {
        this.mapView = mapView;
        this.cities = cities;
    }

    @Override
    public void run() {
        // Locking on the view stops two concurrent loads from both seeing null and loading the
        // model twice.
        synchronized (mapView) {
            if (mapView.mMapData == null) {
                mapView.mMapData = MapModelLoader.loadMapModelData(mapView.getContext(), 0);
            }
        }
        mapView.mCities = cities;
        mapView.mHandler.post(new StartIfReadyTask(this));
    }
}
