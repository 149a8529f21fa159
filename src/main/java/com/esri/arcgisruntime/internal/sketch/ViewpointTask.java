package com.esri.arcgisruntime.internal.sketch;

import com.esri.arcgisruntime.internal.concurrent.CoreTaskFuture;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreTask;

/**
 * This class implements ListenableFuture for viewpoint tasks.
 */
public final class ViewpointTask extends CoreTaskFuture {

    // the reference to the GeoViewAdapter this task belong to
    private final GeoViewAdapter owner;

    protected ViewpointTask(GeoViewAdapter owner, CoreTask coreTask) {
        // owner is stored alongside the core task. The conversion below uses only the result
        // element.
        super(coreTask);
        this.owner = owner;
    }

    // gets result as java boolean
    protected Boolean toBoolean(CoreElement coreElement) {
        return coreElement.getBoolean();
    }

    @Override
    protected Object convertElement(CoreElement element) {
        // The future resolves to the Boolean the core task reports for the viewpoint change.
        return this.toBoolean(element);
    }
}
