package com.esri.arcgisruntime.internal.sketch;

import com.esri.arcgisruntime.internal.concurrent.CoreTaskFuture;
import com.esri.arcgisruntime.internal.convert.CoreArrayList;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreTask;

import java.util.List;

/**
 * This is the implementation of a ListenableFuture of List, which converts a CoreElement
 * to a List.
 */
class ElementListTask extends CoreTaskFuture {

    // the reference to the GeoViewAdapter this task belongs to
    private final GeoViewAdapter owner;

    /**
     * ElementListTask constructor
     *
     * @param owner the GeoViewAdapter this task belongs to
     * @param coreTask the CoreTask to be executed
     */

    ElementListTask(GeoViewAdapter owner, CoreTask coreTask) {
        // owner is stored alongside the core task. The conversion below uses only the result
        // element.
        super(coreTask);
        this.owner = owner;
    }

    //convert a CoreElement holding an array to a List
    protected List toList(CoreElement coreElement) {
        // The element is expected to carry an array, and the resulting List is produced by
        // CoreArrayList.wrap.
        return CoreArrayList.wrap(coreElement.getArray());
    }

    @Override
    protected Object convertElement(CoreElement element) {
        return this.toList(element);
    }

}
