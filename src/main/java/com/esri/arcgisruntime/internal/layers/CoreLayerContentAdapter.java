/*
 * Implements LayerContent by forwarding visibility, legend and name calls straight to a wrapped
 * CoreLayerContent. Legend fetches return a LegendInfoTask, which converts the core result into a
 * list. The sublayer list is built on the first request and reused after that.
 */
package com.esri.arcgisruntime.internal.layers;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.convert.EmptyListenableList;
import com.esri.arcgisruntime.internal.convert.ObservableCoreArrayList;
import com.esri.arcgisruntime.internal.jni.CoreArrayObservable;
import com.esri.arcgisruntime.internal.jni.CoreLayerContent;
import com.esri.arcgisruntime.layers.LayerContent;
import com.esri.arcgisruntime.util.ListenableList;

/** Adapts a core layer content into a LayerContent. */
public final class CoreLayerContentAdapter implements LayerContent {

    private final CoreLayerContent mCoreLayerContent;
    /**
     * Null until getSubLayerContents first runs; after that, the same instance is returned on
     * every call.
     */
    private ListenableList mSublayerContentList;

    /** Create the adapter. */
    public CoreLayerContentAdapter(LayerContent layerContentProxy, CoreLayerContent coreLayerContent) {

        // Rejected up front because every method dereferences the core object without a further
        // check.
        if (coreLayerContent == null) {
            throw new IllegalArgumentException(String.format("Parameter %s must not be null", "coreLayerContent"));
        }

        mCoreLayerContent = coreLayerContent;
    }

    @Override
    public boolean canChangeVisibility() {
        return mCoreLayerContent.canChangeVisibility();
    }

    @Override
    public boolean canShowInLegend() {
        return mCoreLayerContent.canShowInLegend();
    }

    @Override
    public ListenableFuture fetchLegendInfosAsync() {

        // Each call starts a new core fetch and wraps its task, so legend results are not cached
        // here.
        return new LegendInfoTask(this, mCoreLayerContent.fetchLegendInfosAsync());
    }

    @Override
    public String getName() {
        return mCoreLayerContent.getName();
    }

    @Override
    public ListenableList getSubLayerContents() {

        // Only the first call queries the core object; later calls return the cached list, even
        // when it is the empty one.
        if (mSublayerContentList == null) {
            CoreArrayObservable posterity = mCoreLayerContent.getSubLayerContents();
            // A null core array becomes an empty list rather than null, so callers need no null
            // check.
            if (posterity == null) {
                mSublayerContentList = new EmptyListenableList();
            }
            else {
                mSublayerContentList = new ObservableCoreArrayList(null, posterity);
            }
        }
        return mSublayerContentList;
    }

    @Override
    public boolean isVisible() {
        return mCoreLayerContent.isVisible();
    }

    @Override
    public boolean isVisibleAtScale(double scale) {
        return mCoreLayerContent.isVisibleAtScale(scale);
    }

    @Override
    public void setCanShowInLegend(boolean canShowInLegend) {
        mCoreLayerContent.setCanShowInLegend(canShowInLegend);
    }

    @Override
    public void setVisible(boolean visible) {
        mCoreLayerContent.setVisible(visible);
    }
}
