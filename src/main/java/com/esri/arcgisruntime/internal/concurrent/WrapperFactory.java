/*
 * Builds the Java wrapper for a core object on behalf of WeakWrapperCache.
 */
package com.esri.arcgisruntime.internal.concurrent;

import com.esri.arcgisruntime.internal.jni.CoreObject;

public interface WrapperFactory {
    Object wrap(CoreObject coreObject);
}
