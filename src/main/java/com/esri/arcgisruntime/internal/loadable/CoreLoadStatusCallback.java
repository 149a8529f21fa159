/*
 * Turns each core load-status change into a LoadStatusChangedEvent, using the adapter's mLoadable
 * as its source. Each event goes to every listener wrapper the adapter holds.
 */
package com.esri.arcgisruntime.internal.loadable;

import com.esri.arcgisruntime.internal.convert.TypeConverter;
import com.esri.arcgisruntime.internal.jni.CoreLoadStatus;
import com.esri.arcgisruntime.internal.jni.CoreLoadStatusChangedCallbackListener;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedEvent;

class CoreLoadStatusCallback implements CoreLoadStatusChangedCallbackListener {

    final CoreLoadableAdapter owner;

    CoreLoadStatusCallback( CoreLoadableAdapter owner ) {
        this.owner = owner;
    }

    @Override
    public void onStatusChanged(CoreLoadStatus coreLoadStatus) {

        LoadStatus loadStatus = TypeConverter.toLoadStatus(coreLoadStatus);
        LoadStatusChangedEvent event = new LoadStatusChangedEvent(owner.mLoadable, loadStatus);

        // The list is a CopyOnWriteArrayList, so this loop walks a snapshot; listeners added or
        // removed during dispatch do not affect this pass.
        for (Object o : owner.mLoadStatusChangedRunners) {
            // addLoadStatusChangedListener only adds HandlerLoadStatusListener instances, which
            // extend LoadStatusListenerWrapper, so this cast holds.
            LoadStatusListenerWrapper listener = (LoadStatusListenerWrapper)o;

            listener.dispatchEvent(event);
        }
    }
}
