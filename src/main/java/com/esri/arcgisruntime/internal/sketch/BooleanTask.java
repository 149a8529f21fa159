package com.esri.arcgisruntime.internal.sketch;

import com.esri.arcgisruntime.internal.concurrent.CoreTaskFuture;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreTask;

/**
 * This class wraps boolean task, it returns boolean element that represents result of the task
 */
class BooleanTask extends CoreTaskFuture {

    // the reference to the GeoViewAdapter the task belongs to
    private final GeoViewAdapter owner;

    /**
     * @param owner the GeoViewAdapter instance the task belongs to
     * @param coreTask the corresponding CoreTask
     */
    BooleanTask(GeoViewAdapter owner, CoreTask coreTask) {
        super(coreTask);
        this.owner = owner;
    }

    // gets result as java boolean
    protected Boolean toBoolean(CoreElement coreElement) {
        // The boolean is boxed, so the future resolves to a Boolean.
        return coreElement.getBoolean();
    }

    @Override
    protected Object convertElement(CoreElement element) {
        return this.toBoolean(element);
    }

}
