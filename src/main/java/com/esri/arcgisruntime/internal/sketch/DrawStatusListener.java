package com.esri.arcgisruntime.internal.sketch;

import com.esri.arcgisruntime.internal.convert.TypeConverter;
import com.esri.arcgisruntime.internal.jni.CoreDrawStatus;
import com.esri.arcgisruntime.internal.jni.CoreDrawStatusChangedListener;
import com.esri.arcgisruntime.mapping.view.DrawStatusChangedEvent;

import java.util.List;

/**
 * This class implements CoreDrawStatusChangedListener interface, receives
 * updates for GeoView DrawStatus.
 */
class DrawStatusListener implements CoreDrawStatusChangedListener {

    // A reference to the parent GeoViewAdapter
    final GeoViewAdapter owner;

    /**
     * default constructor
     *
     * @param owner the GeoViewAdapter reference
     */
    DrawStatusListener(GeoViewAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onDrawStatusChanged(CoreDrawStatus coreDrawStatus) {
        // notify any DrawStatusChangedListeners that the draw status has changed
        if (!this.owner.mDrawStatusChangedRunners.isEmpty()) {
            // The event is built only when there are listeners, and one instance is shared by all
            // runners for this change.
            DrawStatusChangedEvent event = new DrawStatusChangedEvent(this.owner.mGeoView, TypeConverter.toDrawStatus(coreDrawStatus));
            // Iteration covers a snapshot, so listeners added or removed during dispatch take
            // effect from the next event.
            for (DrawStatusChangedRunner runner : (List<DrawStatusChangedRunner>) this.owner.mDrawStatusChangedRunners) {
                runner.run(event);
            }
        }
    }
}
