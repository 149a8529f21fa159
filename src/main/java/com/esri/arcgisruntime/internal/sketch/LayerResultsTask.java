package com.esri.arcgisruntime.internal.sketch;

import com.esri.arcgisruntime.internal.concurrent.CoreTaskFuture;
import com.esri.arcgisruntime.internal.jni.CoreArray;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreTask;
import com.esri.arcgisruntime.mapping.view.IdentifyLayerResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This is the implementation of a ListenableFuture of List, which converts a CoreElement
 * to a List of IdentifyLayerResult.
 */
class LayerResultsTask extends CoreTaskFuture {

    // the reference to the GeoViewAdapter the task belongs to
    private final GeoViewAdapter owner;

    /**
     * LayerResultsTask constructor
     *
     * @param owner the GeoViewAdapter the task belongs to
     * @param coreTask the corresponding CoreTask
     */
    LayerResultsTask(GeoViewAdapter owner, CoreTask coreTask) {
        super(coreTask);
        this.owner = owner;
    }

    // converts a CoreElement to a List of IdentifyLayerResult
    protected List toLayerResults(CoreElement coreElement) {

        List layerResultList = new ArrayList();

        // A null array gives an empty list rather than null.
        CoreArray layerResultsArray = coreElement.getArray();
        if (layerResultsArray != null) {
            // The index is a long to match the core array size.
            for (long i = 0; i < layerResultsArray.size(); ++i) {
                layerResultList.add(IdentifyLayerResult.createFromInternal(layerResultsArray.get(i).getIdentifyLayerResult()));
            }
            // The native array is released only after every item has been converted.
            layerResultsArray.dispose();
        }
        // Return an immutable list
        return Collections.unmodifiableList(layerResultList);
    }

    @Override
    protected Object convertElement(CoreElement element) {
        return this.toLayerResults(element);
    }

}
