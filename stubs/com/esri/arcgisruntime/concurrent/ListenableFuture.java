// Stand-in for the mapping runtime's public API: a Future whose done listeners are called.
package com.esri.arcgisruntime.concurrent;

import java.util.concurrent.Future;

public interface ListenableFuture<V> extends Future<V> {
    void addDoneListener(Runnable listener);
}
