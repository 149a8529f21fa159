package com.esri.arcgisruntime.internal.sketch;

import com.esri.arcgisruntime.internal.jni.CoreNavigationChangedListener;
import com.esri.arcgisruntime.mapping.view.NavigationChangedEvent;

import java.util.List;

/**
 * This class implements CoreNavigationChangedListener interface
 * that receives updates whenever navigation starts or stops.
 */
class NavigationListener implements CoreNavigationChangedListener {

    // A reference to the parent GeoViewAdapter
    final GeoViewAdapter owner;

    NavigationListener(GeoViewAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onNavigationChanged(boolean isNavigating) {

        // notify any NavigationChangedListeners if navigation has occured
        if (!this.owner.mNavigationChangedRunners.isEmpty()) {
            // The event is built only when there are listeners. isNavigating is true when
            // navigation starts and false when it finishes.
            NavigationChangedEvent event = new NavigationChangedEvent(this.owner.mGeoView, isNavigating);
            // Iteration covers a snapshot, so changes made during dispatch apply from the next
            // event.
            for (NavigationChangedDispatcher runner : (List<NavigationChangedDispatcher>) this.owner.mNavigationChangedRunners) {
                runner.run(event);
            }
        }
    }
}
