/*
 * Wraps a native CoreTask as a ListenableFuture. The constructor registers a completion callback
 * on the task and stores this future in a static cache under the task handle, which keeps it
 * strongly reachable until the task finishes. On completion, onComplete opens the latch, runs the
 * one internal done listener and then the public listeners, and drops the cache entry. get waits
 * on the latch, turns a core error into an ExecutionException, or else fetches the result element,
 * converts it through the subclass's convertElement and disposes the element.
 */
package com.esri.arcgisruntime.internal.concurrent;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreError;
import com.esri.arcgisruntime.internal.jni.CoreErrorType;
import com.esri.arcgisruntime.internal.jni.CoreTask;
import com.esri.arcgisruntime.internal.jni.TaskCompletedCallback;

import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public abstract class CoreTaskFuture implements ListenableFuture {
    /**
     * Shared by every instance; the entry added in the constructor is removed in onComplete.
     */
    private static final WrapperCache WRAPPER_CACHE = new WrapperCache();
    private final CoreTask mCoreTask;
    /**
     * volatile so a value set on one thread is seen by the thread that runs onComplete.
     */
    private volatile Runnable mDoneListenerInternal;
    /**
     * Count of one: opened once by onComplete, and every get call waits on it.
     */
    private final CountDownLatch mLatch = new CountDownLatch(1);
    private final DoneListenerList mListeners = new DoneListenerList();
    private final TaskCompletedCallback mOnCompleteCallback = new TaskCompletedCallback() {
        @Override
        public void onComplete() {
            CoreTaskFuture.this.onComplete();
        }
    };

    /**
     * Turns the task's result element into the returned value; get disposes the element right
     * after this returns, so the value must not depend on it.
     */
    protected abstract Object convertElement(CoreElement coreElement);

    public CoreTaskFuture(CoreTask coreTask) {
        if (coreTask == null) {
            throw new IllegalArgumentException(String.format("Parameter %s must not be null", new Object[]{"coreTask"}));
        }
        this.mCoreTask = coreTask;
        this.mCoreTask.setTaskCompletedCallback(this.mOnCompleteCallback);
        WRAPPER_CACHE.putEntry(this.mCoreTask.getHandle(), this);
    }

    private void runDoneListener() {
        if (this.mDoneListenerInternal != null) {
            this.mDoneListenerInternal.run();
        }
    }

    /**
     * The latch opens before any listener runs, so a listener may call get without blocking; the
     * internal listener runs before the public ones, and the finally drops the cache entry even
     * when a listener throws.
     */
    final void onComplete() {
        try {
            this.mLatch.countDown();
            runDoneListener();
            this.mListeners.fireAll();
        } finally {
            WRAPPER_CACHE.removeEntry(this.mCoreTask.getHandle());
        }
    }

    /**
     * Allows one internal listener: null clears it, and a non-null value is accepted only while
     * none is set. For example, set(a) works and set(b) then throws, but set(null) followed by
     * set(b) works.
     */
    public void setDoneListenerInternal(Runnable runnable) {
        if (runnable == null || this.mDoneListenerInternal == null) {
            this.mDoneListenerInternal = runnable;
            return;
        }
        throw new IllegalStateException("Internal done listener has already been set");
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
    public boolean cancel(boolean mayInterruptIfRunning) {
        // mayInterruptIfRunning is ignored; the result is the task's own cancel result.
        return this.mCoreTask.cancel();
    }

    @Override
    public Object get() throws ExecutionException {
        // Cancellation is checked once, before the wait.
        if (this.mCoreTask.isCanceled()) {
            throw new CancellationException("The operation was cancelled");
        }
        boolean interrupted = false;
        // An interrupt does not end the wait: it is noted and the loop waits again, then the flag
        // is restored so the caller can still see it.
        while (true) {
            try {
                this.mLatch.await();
                break;
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
        // An error takes precedence over any result.
        CoreError error = this.mCoreTask.getError();
        if (error != null) {
            ArcGISRuntimeException exception = ArcGISRuntimeException.createFromInternal(error);
            Throwable cause = exception;
            // User-defined failures report their cause instead of the wrapping exception.
            if (exception.getErrorCode() == CoreErrorType.COMMONUSERDEFINEDFAILURE.getValue()) {
                cause = exception.getCause();
            }
            throw new ExecutionException(cause);
        }
        CoreElement element;
        try {
            element = this.mCoreTask.getResult();
        } catch (Throwable throwable) {
            throw new ExecutionException(throwable);
        }
        Object convertElement = convertElement(element);
        element.dispose();
        return convertElement;
    }

    @Override
    public Object get(long timeout, TimeUnit timeUnit) throws InterruptedException, ExecutionException, TimeoutException {
        // Waits at most the given time for the completion callback; on timeout it throws without
        // touching the task.
        if (this.mLatch.await(timeout, timeUnit)) {
            return get();
        }
        throw new TimeoutException("The operation timed out");
    }

    @Override
    public boolean isCancelled() {
        return this.mCoreTask.isCanceled();
    }

    @Override
    public boolean isDone() {
        return this.mCoreTask.isCompleted();
    }
}
