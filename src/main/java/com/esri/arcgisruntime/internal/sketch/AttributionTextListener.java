package com.esri.arcgisruntime.internal.sketch;

import com.esri.arcgisruntime.internal.jni.CoreAttributionTextChangedListener;
import com.esri.arcgisruntime.mapping.view.AttributionTextChangedEvent;

import java.util.List;

/**
 * This class implements CoreAttributionTextChangedListener interface which receives
 * updates for text attribution.
 */
class AttributionTextListener implements CoreAttributionTextChangedListener {

    // A reference to the GeoViewAdapter
    final GeoViewAdapter owner;

    /**
     * default constructor
     *
     * @param owner instance handle to the GeoViewAdapter
     */
    AttributionTextListener(GeoViewAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onAttributionTextChanged() {
        // notify any AttributionTextChangedListeners the attribution text has changed
        if (!this.owner.mAttributionTextChangedRunners.isEmpty()) {
            // The event is built only when there are listeners, and one instance is shared by all
            // of them.
            AttributionTextChangedEvent event = new AttributionTextChangedEvent(this.owner.mGeoView);
            // Iteration covers a snapshot, so removals during dispatch do not disturb this loop.
            for (AttributionTextChangedRunner runner : (List<AttributionTextChangedRunner>) this.owner.mAttributionTextChangedRunners) {
                runner.run(event);
            }
        }
    }
}
