package com.esri.arcgisruntime.internal.sketch;

import com.esri.arcgisruntime.internal.jni.CoreViewpointChangedListener;
import com.esri.arcgisruntime.mapping.view.ViewpointChangedEvent;

import java.util.List;

/**
 * This class implements CoreViewpointChangedListener interface which receives
 * updates whenever viewpoint changes.
 */
class ViewpointListener implements CoreViewpointChangedListener {

    // A reference to the parent GeoViewAdapter
    final GeoViewAdapter owner;

    ViewpointListener(GeoViewAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onViewpointChanged() {

        // notify any ViewpointChangedListeners the viewpoint has changed
        if (!this.owner.mViewpointChangedRunners.isEmpty()) {
            // The event carries only the GeoView. Listeners query the new viewpoint from it.
            ViewpointChangedEvent event = new ViewpointChangedEvent(owner.mGeoView);
            // Iteration covers a snapshot of the copy-on-write list.
            for (ViewpointChangedRunner runner : (List<ViewpointChangedRunner>) owner.mViewpointChangedRunners) {
                runner.run(event);
            }
        }
    }
}
