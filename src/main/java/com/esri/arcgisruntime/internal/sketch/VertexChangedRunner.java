/*
 * Adapts a SelectedVertexChangedListener to the EventDispatcher contract. The controller passes
 * the listener both as key and as delegate, so removal can find it by reference. Each event is
 * cast to SelectedVertexChangedEvent and handed to that listener.
 */
package com.esri.arcgisruntime.internal.sketch;

import com.esri.arcgisruntime.mapping.view.SelectedVertexChangedEvent;
import com.esri.arcgisruntime.mapping.view.SelectedVertexChangedListener;

import java.util.EventObject;

class VertexChangedRunner extends EventDispatcher {
	final SketchEditorController controller;
	final SelectedVertexChangedListener listener;

	VertexChangedRunner(SketchEditorController controller, SelectedVertexChangedListener key,
			SelectedVertexChangedListener listener) {
		super(key);
		this.controller = controller;
		this.listener = listener;
	}

	protected void onSelectedVertexChanged(SelectedVertexChangedEvent event) {
		this.listener.selectedVertexChanged(event);
	}

	@Override
	protected void handleEvent(EventObject event) {
		this.onSelectedVertexChanged((SelectedVertexChangedEvent) event);
	}
}
