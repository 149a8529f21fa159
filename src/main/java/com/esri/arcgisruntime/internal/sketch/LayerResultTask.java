package com.esri.arcgisruntime.internal.sketch;

import com.esri.arcgisruntime.internal.concurrent.CoreTaskFuture;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreTask;
import com.esri.arcgisruntime.mapping.view.IdentifyLayerResult;

/**
 * This is the implementation of ListenableFuture which converts a CoreElement
 * to a LayerResult.
 */
class LayerResultTask extends CoreTaskFuture {

    // the reference to the GeoViewAdapter the task belongs to
    private final GeoViewAdapter owner;

    /**
     * LayerResultTask constructor
     *
     * @param owner the GeoViewAdapter the task belongs to
     * @param coreTask the corresponding CoreTask
     */
    LayerResultTask(GeoViewAdapter owner, CoreTask coreTask) {
        // owner is stored alongside the core task. The conversion below uses only the result
        // element.
        super(coreTask);
        this.owner = owner;
    }

    // converts a CoreElement to IdentifyLayerResult object
    protected IdentifyLayerResult toLayerResult(CoreElement coreObject) {
        // The element must hold an identify layer result, which becomes the value of the future.
        return IdentifyLayerResult.createFromInternal(coreObject.getIdentifyLayerResult());
    }

    @Override
    protected Object convertElement(CoreElement element) {
        return this.toLayerResult(element);
    }

}
