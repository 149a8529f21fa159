/*
 * Future for a core legend-info fetch built on CoreTaskFuture. convertElement receives the core
 * result element and wraps its array as a List through CoreArrayList.
 */
package com.esri.arcgisruntime.internal.layers;

import com.esri.arcgisruntime.internal.concurrent.CoreTaskFuture;
import com.esri.arcgisruntime.internal.convert.CoreArrayList;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreTask;

import java.util.List;

class LegendInfoTask extends CoreTaskFuture {

    final CoreLayerContentAdapter layer;

    LegendInfoTask(CoreLayerContentAdapter layer, CoreTask coreTask) {
        super(coreTask);
        this.layer = layer;
    }

    protected List toLegendInfos(CoreElement e) {
        return CoreArrayList.wrap(e.getArray());
    }

    @Override
    protected Object convertElement(CoreElement e) {
        return toLegendInfos(e);
    }
}
