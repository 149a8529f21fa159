/*
 * A FutureTask that also takes done listeners and fires them from done(), which FutureTask calls
 * once the task completes normally, with an exception or by cancellation; listeners added
 * afterwards run at once.
 */
package com.esri.arcgisruntime.internal.concurrent;

import com.esri.arcgisruntime.concurrent.ListenableFuture;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class ListenableFutureTask extends FutureTask implements ListenableFuture {
    private final DoneListenerList mListeners = new DoneListenerList();

    public ListenableFutureTask(Callable callable) {
        super(callable);
    }

    @Override
    public void addDoneListener(Runnable runnable) {
        this.mListeners.addRunner(runnable);
    }

    @Override
    public boolean removeDoneListener(Runnable runnable) {
        return this.mListeners.removeRunner(runnable);
    }

    @Override
    protected void done() {
        super.done();
        this.mListeners.fireAll();
    }
}
