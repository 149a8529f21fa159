/*
 * Runnable posted to a Handler that delivers one spatial reference event to the owner's wrapped
 * listener on the Handler's thread.
 */
package com.esri.arcgisruntime.internal.sketch;

import com.esri.arcgisruntime.mapping.view.SpatialReferenceChangedEvent;

class SpatialReferenceEventTask implements Runnable {
	final MainThreadSpatialReferenceListener owner;
	final SpatialReferenceChangedEvent event;

	SpatialReferenceEventTask(MainThreadSpatialReferenceListener owner, SpatialReferenceChangedEvent event) {
		this.owner = owner;
		this.event = event;
	}

	@Override
	public void run() {
		this.owner.listener.spatialReferenceChanged(this.event);
	}
}
