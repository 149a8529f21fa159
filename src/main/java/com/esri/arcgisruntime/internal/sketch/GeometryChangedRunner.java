/*
 * Adapts a SketchGeometryChangedListener to the EventDispatcher contract. The controller registers
 * one per listener, passing that listener both as the superclass key and as the delegate. Each
 * dispatched event is cast and handed straight to the listener.
 */
package com.esri.arcgisruntime.internal.sketch;

import com.esri.arcgisruntime.mapping.view.SketchGeometryChangedEvent;
import com.esri.arcgisruntime.mapping.view.SketchGeometryChangedListener;

import java.util.EventObject;

class GeometryChangedRunner extends EventDispatcher {
	final SketchEditorController controller;
	final SketchGeometryChangedListener listener;

	GeometryChangedRunner(SketchEditorController controller, SketchGeometryChangedListener key,
			SketchGeometryChangedListener listener) {
		super(key);
		this.controller = controller;
		this.listener = listener;
	}

	protected void onGeometryChanged(SketchGeometryChangedEvent event) {
		this.listener.geometryChanged(event);
	}

	@Override
	protected void handleEvent(EventObject event) {
		this.onGeometryChanged((SketchGeometryChangedEvent) event);
	}
}
