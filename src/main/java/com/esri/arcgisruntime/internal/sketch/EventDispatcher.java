/*
 * Untyped base for event dispatchers. It stores any listener object and routes each event to the
 * subclass's handleEvent. When the dispatcher is built on the main thread, dispatch runs
 * handleEvent inline on that thread and posts it there from other threads.
 */
package com.esri.arcgisruntime.internal.sketch;

import android.os.Handler;

import com.esri.arcgisruntime.internal.concurrent.ThreadUtils;

import java.util.EventObject;
import java.util.List;

public abstract class EventDispatcher {

    private Handler mHandler;
    private final Object mListener;

    /**
     * Removes only the first dispatcher whose listener is the same object by identity, not equals.
     * It returns false for a null list or listener, or when nothing matches. The list's elements
     * are assumed to be EventDispatchers.
     */
    public static boolean removeListener(List list, Object listener) {
        if (listener != null && list != null) {
            for (EventDispatcher ed : (List<EventDispatcher>) list) {
                if (ed.getListener() == listener) {
                    return list.remove(ed);
                }
            }
        }

        return false;
    }

    public Object getListener() {
        return this.mListener;
    }

    public EventDispatcher(Object l) {
        this.mListener = l;
        if (ThreadUtils.isMainThread()) {
            mHandler = new Handler();
        }
    }

    protected abstract void handleEvent(EventObject event);

    public final void dispatch(final EventObject event) {
        if (mHandler == null || ThreadUtils.isMainThread()) {
            handleEvent(event);
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    handleEvent(event);
                }
            });
        }
    }
}
