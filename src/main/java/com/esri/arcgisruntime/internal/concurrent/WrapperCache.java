/*
 * Concurrent map holding strong references: put replaces any value, remove returns the old value
 * or null, and null keys or values are rejected.
 */
package com.esri.arcgisruntime.internal.concurrent;

import java.util.concurrent.ConcurrentHashMap;

public final class WrapperCache {
    private final ConcurrentHashMap mCache = new ConcurrentHashMap();

    public Object removeEntry(Object key) {
        return this.mCache.remove(key);
    }

    public void putEntry(Object key, Object value) {
        this.mCache.put(key, value);
    }
}
