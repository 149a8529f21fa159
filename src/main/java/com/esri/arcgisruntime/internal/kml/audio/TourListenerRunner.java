/*
 * Event dispatcher that forwards total duration changed events to one listener. KmlTourManager
 * creates one per added listener and calls dispatch on each when the core reports a new total
 * duration.
 */
package com.esri.arcgisruntime.internal.kml.audio;

import com.esri.arcgisruntime.internal.sketch.EventDispatcher;
import com.esri.arcgisruntime.ogc.kml.KmlTourTotalDurationChangedEvent;
import com.esri.arcgisruntime.ogc.kml.KmlTourTotalDurationChangedListener;

import java.util.EventObject;

/**
 * Passes total duration changed events on to a listener.
 */
class TourListenerRunner extends EventDispatcher {
	final KmlTourManager                owner;
	final KmlTourTotalDurationChangedListener listener;

	/**
	 * KmlTourManager passes the same listener twice; the first goes to EventDispatcher, the second
	 * is the one invoked.
	 */
	TourListenerRunner(KmlTourManager owner, KmlTourTotalDurationChangedListener listener, KmlTourTotalDurationChangedListener listener1) {
		super(listener);
		this.owner = owner;
		this.listener = listener1;
	}

	protected void notifyTotalDurationChanged(KmlTourTotalDurationChangedEvent event) {
		listener.totalDurationChanged(event);
	}

	@Override
	protected void handleEvent(EventObject event) {
		// The cast expects only total duration events, which is all KmlTourManager dispatches
		// here.
		notifyTotalDurationChanged((KmlTourTotalDurationChangedEvent)event);
	}
}
