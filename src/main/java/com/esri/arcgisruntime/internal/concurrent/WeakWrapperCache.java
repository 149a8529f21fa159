package com.esri.arcgisruntime.internal.concurrent;

import com.esri.arcgisruntime.internal.convert.Preconditions;
import com.esri.arcgisruntime.internal.jni.CoreObject;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * Maps core handles to wrappers held weakly, so the cache itself never keeps a wrapper alive.
 * While a wrapper is reachable, lookups for its handle return that same instance.
 */
public final class WeakWrapperCache {
    private final WrapperFactory mCreateWrapperCallback;
    private final WeakHashMap mCache = new WeakHashMap();

    public WeakWrapperCache(WrapperFactory wrapperFactory) {
        Preconditions.checkNotNull(wrapperFactory, "wrapperCallback");
        this.mCreateWrapperCallback = wrapperFactory;
    }

    public Object getOrCreate(CoreObject coreObject) {
        Object wrapper;
        // The wrap call runs under the lock, so two threads cannot create separate wrappers for
        // one handle at the same time.
        synchronized (this.mCache) {
            Long handle = Long.valueOf(coreObject.getHandle());
            WeakReference weakReference = (WeakReference) this.mCache.get(handle);
            if (weakReference == null) {
                wrapper = this.mCreateWrapperCallback.wrap(coreObject);
                this.mCache.put(handle, new WeakReference(wrapper));
            } else {
                // A reference found here may already be cleared by the collector.
                wrapper = weakReference.get();
                // The cached wrapper was collected; create a new one.
                if (wrapper == null) {
                    wrapper = this.mCreateWrapperCallback.wrap(coreObject);
                    this.mCache.put(handle, new WeakReference(wrapper));
                }
            }
        }
        return wrapper;
    }

    /**
     * Replaces any wrapper already cached for this handle.
     */
    public void register(Object object, CoreObject coreObject) {
        Preconditions.checkNotNull(object, "wrapper");
        Preconditions.checkNotNull(coreObject, "coreObject");
        synchronized (this.mCache) {
            mCache.put(Long.valueOf(coreObject.getHandle()), new WeakReference(object));
        }
    }
}
