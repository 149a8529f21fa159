package com.esri.arcgisruntime.internal.loadable;

import com.esri.arcgisruntime.loadable.LoadStatusChangedEvent;

/**
 * Runnable used to forward LoadStatusChangedEvents to the appropriate listener
 * through the listener's Handler.
 */
class EventPostRunnable implements Runnable {

    final HandlerLoadStatusListener owner;
    final LoadStatusChangedEvent event;

    EventPostRunnable(HandlerLoadStatusListener owner, LoadStatusChangedEvent event) {

        this.owner = owner;
        this.event = event;
    }

    @Override
    public void run() {

        // This runs on the handler's Looper thread and reads the listener from the owner when it
        // runs.
        owner.mListener.loadStatusChanged(event);
    }
}
