package com.esri.arcgisruntime.internal.sketch;

import com.esri.arcgisruntime.internal.concurrent.CoreTaskFuture;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreTask;
import com.esri.arcgisruntime.mapping.view.IdentifyGraphicsOverlayResult;

/**
 * This is the implementation of a ListenableFuture of IdentifyGraphicsOverlayResult, which converts a CoreElement
 * to an IdentifyGraphicsOverlayResult
 */
class GraphicsOverlayResultTask extends CoreTaskFuture {

    // the reference to the GeoViewAdapter this task belongs to
    private final GeoViewAdapter owner;

    /**
     * GraphicsOverlayResultTask constructor
     *
     * @param owner the GeoViewAdapter instance this task belongs to
     * @param coreTask the CoreTask to be executed
     */

    GraphicsOverlayResultTask(GeoViewAdapter owner, CoreTask coreTask) {
        // owner is stored alongside the core task. The conversion below uses only the result
        // element.
        super(coreTask);
        this.owner = owner;
    }

    // converts a CoreElement to IdentifyGraphicsOverlayResult object
    protected IdentifyGraphicsOverlayResult toGraphicsOverlayResult(CoreElement coreObject) {
        return IdentifyGraphicsOverlayResult.createFromInternal(coreObject.getIdentifyGraphicsOverlayResult());
    }

    @Override
    protected Object convertElement(CoreElement element) {
        // Produces the IdentifyGraphicsOverlayResult for the overload of identifyGraphicsOverlay
        // that has no maximum.
        return this.toGraphicsOverlayResult(element);
    }

}
