/*
 * Maps native handles to Java wrappers through weak references, so a handle keeps one wrapper
 * while that wrapper is reachable, without the cache holding it alive. getOrCreate returns the
 * live wrapper or builds one through the factory; register installs a given wrapper in place of
 * any entry. Both first purge entries whose wrappers were collected, all while synchronized on the
 * map.
 */
package com.esri.arcgisruntime.internal.concurrent;

import com.esri.arcgisruntime.internal.convert.Preconditions;
import com.esri.arcgisruntime.internal.jni.CoreObject;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.HashMap;

public final class WeakWrapperCache {
    private final WrapperFactory mCreateWrapperCallback;
    /**
     * Long handle to HandleReference; touched only while synchronized on this map.
     */
    private final HashMap mCache = new HashMap();
    // References cleared by the collector are queued here, so their entries can be dropped.
    private final ReferenceQueue mQueue = new ReferenceQueue();

    public WeakWrapperCache(WrapperFactory wrapperFactory) {
        Preconditions.checkNotNull(wrapperFactory, "wrapperCallback");
        this.mCreateWrapperCallback = wrapperFactory;
    }

    public Object getOrCreate(CoreObject coreObject) {
        Object wrapper;
        synchronized (this.mCache) {
            purgeCleared();
            Long handle = Long.valueOf(coreObject.getHandle());
            WeakReference weakReference = (WeakReference) this.mCache.get(handle);
            if (weakReference == null) {
                // The factory runs inside the lock, so two threads asking for one handle get the
                // same wrapper.
                wrapper = this.mCreateWrapperCallback.wrap(coreObject);
                this.mCache.put(handle, new HandleReference(wrapper, handle, mQueue));
            } else {
                wrapper = weakReference.get();
                // The cached wrapper was collected; create a new one.
                if (wrapper == null) {
                    wrapper = this.mCreateWrapperCallback.wrap(coreObject);
                    // The cleared old reference may still sit in the queue; purgeCleared's
                    // identity check stops it from removing this new entry.
                    this.mCache.put(handle, new HandleReference(wrapper, handle, mQueue));
                }
            }
        }
        return wrapper;
    }

    public void register(Object object, CoreObject coreObject) {
        Preconditions.checkNotNull(object, "wrapper");
        Preconditions.checkNotNull(coreObject, "coreObject");
        synchronized (this.mCache) {
            purgeCleared();
            Long handle = Long.valueOf(coreObject.getHandle());
            mCache.put(handle, new HandleReference(object, handle, mQueue));
        }
    }

    /**
     * Removes entries whose wrapper was collected, unless the handle was re-registered since.
     */
    private void purgeCleared() {
        HandleReference reference;
        while ((reference = (HandleReference) mQueue.poll()) != null) {
            // Example: handle 7's wrapper A is collected and its reference R1 is queued;
            // getOrCreate then stores R2 for new wrapper B, so when R1 is polled the map holds R2
            // and nothing is removed.
            if (mCache.get(reference.mHandle) == reference) {
                mCache.remove(reference.mHandle);
            }
        }
    }

    /**
     * Keeps its handle because get() returns null once cleared, and the handle is the only way
     * back to the map entry.
     */
    private static final class HandleReference extends WeakReference {
        final Long mHandle;

        HandleReference(Object wrapper, Long handle, ReferenceQueue queue) {
            super(wrapper, queue);
            mHandle = handle;
        }
    }
}
