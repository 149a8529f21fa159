// Stand-in for the mapping runtime's public API: a resource that loads (layers, maps, basemaps,
// symbols, tasks). In the runtime this is an interface; here it is the base class that holds the
// load state. loadAsync finishes on the main thread's next turn, as the runtime reports loads
// there, so listeners added right after it still hear of the load.
package com.esri.arcgisruntime.loadable;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public abstract class Loadable {
    private LoadStatus mLoadStatus = LoadStatus.NOT_LOADED;
    private final List<Runnable> mDoneLoadingListeners = new ArrayList<>();
    private final List<LoadStatusChangedListener> mLoadStatusChangedListeners = new ArrayList<>();

    public LoadStatus getLoadStatus() {
        return mLoadStatus;
    }

    public void loadAsync() {
        if (mLoadStatus != LoadStatus.NOT_LOADED) {
            return;
        }
        setLoadStatus(LoadStatus.LOADING);
        new Handler(Looper.getMainLooper()).post(() -> {
            onLoad();
            setLoadStatus(LoadStatus.LOADED);
            List<Runnable> listeners = new ArrayList<>(mDoneLoadingListeners);
            mDoneLoadingListeners.clear();
            for (Runnable listener : listeners) {
                listener.run();
            }
        });
    }

    /** Runs once when loading, before the resource counts as loaded: loads what it is made of. */
    protected void onLoad() {
    }

    /** Runs the listener once loading has ended; at once when it already has. */
    public void addDoneLoadingListener(Runnable listener) {
        if (mLoadStatus == LoadStatus.LOADED) {
            listener.run();
        } else {
            mDoneLoadingListeners.add(listener);
        }
    }

    public void addLoadStatusChangedListener(LoadStatusChangedListener listener) {
        mLoadStatusChangedListeners.add(listener);
    }

    private void setLoadStatus(LoadStatus loadStatus) {
        mLoadStatus = loadStatus;
        LoadStatusChangedEvent event = new LoadStatusChangedEvent(this, loadStatus);
        for (LoadStatusChangedListener listener : new ArrayList<>(mLoadStatusChangedListeners)) {
            listener.loadStatusChanged(event);
        }
    }
}
