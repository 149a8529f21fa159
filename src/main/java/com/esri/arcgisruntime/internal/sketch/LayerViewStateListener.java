/*
 * Forwards layer view state changes from the core view to the listeners registered on the owning
 * GeoViewAdapter. Each callback builds one LayerViewStateChangedEvent from the adapter's GeoView
 * and runs every runner in the adapter's shared list with it.
 */
package com.esri.arcgisruntime.internal.sketch;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.internal.convert.TypeConverter;
import com.esri.arcgisruntime.internal.jni.CoreLayer;
import com.esri.arcgisruntime.internal.jni.CoreLayerViewState;
import com.esri.arcgisruntime.internal.jni.CoreLayerViewStateChangedListener;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.mapping.view.LayerViewStateChangedEvent;

import java.util.List;

/**
 * This class implements CoreLayerViewStateChangedListener interface which receives
 * updates for layer view state.
 */
class LayerViewStateListener implements CoreLayerViewStateChangedListener {

    // A reference to the parent GeoViewAdapter
    final GeoViewAdapter owner;

    LayerViewStateListener(GeoViewAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onLayerViewStateChanged(CoreLayer coreLayer, CoreLayerViewState coreLayerViewState) {

        // The finally block disposes coreLayerViewState even if a conversion or a runner throws.
        try {
            // notify any LayerViewStateChangedListeners that the layers view state has changed
            if (!this.owner.mLayerViewStateChangedRunners.isEmpty()) {
                Layer layer = TypeConverter.toLayer(coreLayer);
                LayerViewStateChangedEvent event = new LayerViewStateChangedEvent(this.owner.mGeoView, layer, TypeConverter.toLayerViewStatuses(coreLayerViewState.getStatus()), ArcGISRuntimeException.createFromInternal(coreLayerViewState.getError()));
                // The list is a CopyOnWriteArrayList, so this loop walks a snapshot; runners added
                // or removed during dispatch do not change this pass.
                for (LayerViewStateChangedRunner runner : (List<LayerViewStateChangedRunner>) this.owner.mLayerViewStateChangedRunners) {
                    runner.run(event);
                }
            } else {
                // With no runners, coreLayer is never turned into a Layer, so it is disposed here.
                coreLayer.dispose();
            }
        } finally {
            coreLayerViewState.dispose();
        }
    }
}
