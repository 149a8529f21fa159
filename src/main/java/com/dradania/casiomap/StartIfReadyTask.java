/*
 * Asks the view of the given CityLoadTask to start if it is ready.
 */
package com.dradania.casiomap;

class StartIfReadyTask implements Runnable {
    final CityLoadTask task;

    StartIfReadyTask(CityLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.mapView.startIfReady();
    }
}
