package com.esri.arcgisruntime.internal.sketch;

import com.esri.arcgisruntime.internal.jni.CoreSpatialReferenceChangedListener;
import com.esri.arcgisruntime.mapping.view.SpatialReferenceChangedEvent;

import java.util.List;

/**
 * This class implements CoreSpatialReferenceChangedListener interface and receives
 * updates whenever GeoView's spatial reference changes.
 */
class SpatialReferenceListener implements CoreSpatialReferenceChangedListener {

    // A reference to the parent GeoViewAdapter
    final GeoViewAdapter owner;

    SpatialReferenceListener(GeoViewAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onSpatialReferenceChanged() {
        // notify any SpatialReferenceChangedListeners the spatial reference has changed
        if (!this.owner.mSpatialReferenceChangedRunners.isEmpty()) {
            // The event is built only when there are listeners, and it carries just the GeoView.
            // Listeners read the new spatial reference from the view.
            SpatialReferenceChangedEvent event = new SpatialReferenceChangedEvent(this.owner.mGeoView);
            // Iteration covers a snapshot of the copy-on-write list.
            for (SpatialReferenceChangedRunner runner : (List<SpatialReferenceChangedRunner>) this.owner.mSpatialReferenceChangedRunners) {
                runner.run(event);
            }
        }
    }
}
