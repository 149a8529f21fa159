/*
 * Implements Loadable over a CoreLoadable. Loading, cancelling and status queries go straight to
 * the core object, while listener bookkeeping lives here. The constructor registers three
 * callbacks on the core object. CoreLoadStatusCallback turns status changes into events for the
 * wrappers in mLoadStatusChangedRunners, and CoreDoneLoadingCallback runs the internal runnable
 * and then the done-loading runners. The converted load error is cached until a retry after a
 * failure clears it and resets the done-loading runners.
 */
package com.esri.arcgisruntime.internal.loadable;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.internal.concurrent.DoneListenerList;
import com.esri.arcgisruntime.internal.convert.TypeConverter;
import com.esri.arcgisruntime.internal.jni.CoreDoneLoadingCallbackListener;
import com.esri.arcgisruntime.internal.jni.CoreLoadStatus;
import com.esri.arcgisruntime.internal.jni.CoreLoadStatusChangedCallbackListener;
import com.esri.arcgisruntime.internal.jni.CoreLoadable;
import com.esri.arcgisruntime.internal.jni.CoreRequestRequiredCallbackListener;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Implementation of Loadable around a CoreLoadable.
 */
public final class CoreLoadableAdapter implements Loadable {

    private final CoreLoadable mCoreLoadable;
    /**
     * Used as the source of every LoadStatusChangedEvent; it is the proxy passed to the
     * constructor and is not null-checked.
     */
    final Loadable mLoadable;

    // The internal done loading listener is volatile because it may be accessed on different threads.
    final DoneListenerList mDoneLoadingRunners = new DoneListenerList();
    volatile Runnable mDoneLoadingListenerInternal;
    private final CoreLoadStatusChangedCallbackListener mCoreLoadStatusChangedCallbackListener;
    private final CoreDoneLoadingCallbackListener mCoreDoneLoadingCallbackListener;
    /**
     * Holds only listener wrappers; the copy-on-write list lets the status callback iterate while
     * listeners are added or removed.
     */
    final List mLoadStatusChangedRunners = new CopyOnWriteArrayList();
    private final CoreRequestRequiredCallbackListener mCoreRequestRequiredCallbackListener;

    /**
     * Filled lazily by getLoadError and cleared only by retryLoadAsync after a failed load.
     */
    private ArcGISRuntimeException mLoadError;

    /**
     * Create the adapter.
     */
    public CoreLoadableAdapter(Loadable loadableProxy, CoreLoadable coreLoadable,
            CoreRequestRequiredCallbackListener requestListener) {
        mCoreLoadStatusChangedCallbackListener = new CoreLoadStatusCallback(this);
        mCoreDoneLoadingCallbackListener = new CoreDoneLoadingCallback(this);

        if (coreLoadable == null) {
            throw new IllegalArgumentException("coreLoadable argument must not be null");
        }

        mLoadable = loadableProxy;
        mCoreLoadable = coreLoadable;
        mCoreRequestRequiredCallbackListener = requestListener;

        /**
         * Register internal listeners so we can react to core events.
         */
        mCoreLoadable.setRequestRequiredCallbackListener(mCoreRequestRequiredCallbackListener);
        // Registration comes after the fields are assigned because the callbacks read mLoadable
        // and the listener lists.
        mCoreLoadable.setLoadStatusChangedCallbackListener(mCoreLoadStatusChangedCallbackListener);
        mCoreLoadable.setDoneLoadingCallbackListener(mCoreDoneLoadingCallbackListener);
    }

    /**
     * Sets a runnable to invoke when loading has finished.
     *
     * @param runnable the runnable to invoke
     * @throws IllegalStateException if the listener has already been set
     */
    public void setDoneLoadingListenerInternal(Runnable runnable) {
        // A null runnable always clears the slot. A non-null one is accepted only when the slot is
        // empty, so replacing a listener means clearing it first.
        if (runnable == null || mDoneLoadingListenerInternal == null) {
            mDoneLoadingListenerInternal = runnable;
        }
        else {
            throw new IllegalStateException("Internal done loading listener has already been set");
        }
    }

    @Override
    public void addDoneLoadingListener(Runnable runnable ) {
        mDoneLoadingRunners.addRunner(runnable);
    }

    @Override
    public void addLoadStatusChangedListener(LoadStatusChangedListener listener ) {

        if (listener == null) {
            throw new IllegalArgumentException("listener must not be null");
        }

        // Each listener gets its own wrapper, so adding the same listener twice stores two
        // wrappers and it will receive each event twice.
        mLoadStatusChangedRunners.add(new HandlerLoadStatusListener(listener));
    }

    @Override
    public void cancelLoad() {
        mCoreLoadable.cancelLoad();
    }

    @Override
    public ArcGISRuntimeException getLoadError() {

        // If the conversion yields null, nothing is cached and the core error is queried again on
        // the next call.
        if (mLoadError == null) {
            mLoadError = ArcGISRuntimeException.createFromInternal(mCoreLoadable.getLoadError());
        }
        return mLoadError;
    }

    @Override
    public LoadStatus getLoadStatus() {
        return TypeConverter.toLoadStatus(mCoreLoadable.getLoadStatus());
    }

    @Override
    public void loadAsync() {
        mCoreLoadable.load();
    }

    @Override
    public boolean removeDoneLoadingListener(Runnable listener) {

        return mDoneLoadingRunners.removeRunner(listener);
    }

    @Override
    public boolean removeLoadStatusChangedListener(LoadStatusChangedListener listener) {

        // Null cannot match any stored listener, so it returns false without scanning.
        if (listener == null) {
            return false;
        }

        boolean removed = false;
        for (Object o : mLoadStatusChangedRunners) {
            LoadStatusListenerWrapper listenerWrapper = (LoadStatusListenerWrapper) o;
            // Matching is by identity and stops at the first hit, so a listener added twice needs
            // two removals.
            if (listenerWrapper.getListener() == listener) {
                removed = mLoadStatusChangedRunners.remove(listenerWrapper);
                break;
            }
        }

        return removed;
    }

    @Override
    public void retryLoadAsync() {
        // The cached error and done-loading state are reset only after a failure; retrying an
        // object in any other status keeps them.
        if (mCoreLoadable.getLoadStatus() == CoreLoadStatus.FAILEDTOLOAD) {
            mLoadError = null;
            mDoneLoadingRunners.reset();
        }

        // retryLoad is forwarded whatever the current status is.
        mCoreLoadable.retryLoad();
    }
}
