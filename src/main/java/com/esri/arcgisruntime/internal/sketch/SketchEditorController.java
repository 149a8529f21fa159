/*
 * Holds the state of a SketchEditor and routes pointer input, vertex selection and geometry edits
 * to one active SketchTool, which is chosen from the creation mode when a sketch starts.
 * setMapView must be called first: it creates the sketch GraphicsOverlay, and startTool refuses to
 * run without a map view whose map is loaded. Opacity, visibility, style and edit configuration
 * are kept in fields, so they survive between sketches and are reapplied whenever a tool starts.
 * notifyGeometryChanged and dispatchSelectedVertexChanged fan events out to copy-on-write runner
 * lists. A CommandManager holds undo and redo history until stopSketch or clearCommands empties
 * it.
 */
package com.esri.arcgisruntime.internal.sketch;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryType;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.SelectedVertexChangedEvent;
import com.esri.arcgisruntime.mapping.view.SelectedVertexChangedListener;
import com.esri.arcgisruntime.mapping.view.SketchCreationMode;
import com.esri.arcgisruntime.mapping.view.SketchEditConfiguration;
import com.esri.arcgisruntime.mapping.view.SketchEditor;
import com.esri.arcgisruntime.mapping.view.SketchGeometryChangedEvent;
import com.esri.arcgisruntime.mapping.view.SketchGeometryChangedListener;
import com.esri.arcgisruntime.mapping.view.SketchStyle;
import com.esri.arcgisruntime.mapping.view.SketchVertex;
import com.esri.arcgisruntime.internal.convert.CommandManager;
import com.esri.arcgisruntime.internal.convert.Preconditions;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SketchEditorController {
	private SketchEditor mSketchEditor;
	private GraphicsOverlay mSketchOverlay;
	private SketchTool mSketchTool;

	private final CommandManager mCommandManager;
	private SketchCreationMode mSketchCreationMode;
	private SketchEditConfiguration mEditConfiguration;
	private MapViewController mMapViewImpl;
	private SketchStyle mSketchStyle;
	private boolean mStarted;
	private float mOpacity;
	private boolean mVisible;
	/**
	 * Copy-on-write lists let dispatch loops iterate over a snapshot. A listener removed during a
	 * dispatch still receives the event already in flight.
	 */
	private final List mGeometryChangedListenerRunners;
	private final List mSelectedVertexChangedListenerRunners;

	public SketchEditorController(SketchEditor sketchEditor) {
		mStarted = false;
		mOpacity = 1.0F;
		mVisible = true;
		mGeometryChangedListenerRunners = new CopyOnWriteArrayList();
		mSelectedVertexChangedListenerRunners = new CopyOnWriteArrayList();
		mCommandManager = new CommandManager();
		Preconditions.checkNotNull(sketchEditor, "sketchEditor");
		// mSketchTool is still null here, so setSketchStyle only validates and stores the default
		// style.
		setSketchStyle(new SketchStyle());
		mEditConfiguration = new SketchEditConfiguration();
		mSketchEditor = sketchEditor;
	}

	/**
	 * Maps a geometry type to its creation mode. Polylines and polygons have a freehand variant,
	 * for example POLYLINE with freehand true gives FREEHAND_LINE. Any geometry type other than
	 * the four listed throws IllegalStateException.
	 */
	private SketchCreationMode creationModeFor(Geometry geometry, boolean freehand) {
		GeometryType geometryType = geometry.getGeometryType();
		SketchCreationMode mode;
		switch (geometryType) {
		case POINT:
			mode = SketchCreationMode.POINT;
			return mode;
		case POLYLINE:
			if (freehand) {
				mode = SketchCreationMode.FREEHAND_LINE;
			} else {
				mode = SketchCreationMode.POLYLINE;
			}

			return mode;
		case POLYGON:
			if (freehand) {
				mode = SketchCreationMode.FREEHAND_POLYGON;
			} else {
				mode = SketchCreationMode.POLYGON;
			}

			return mode;
		case MULTIPOINT:
			mode = SketchCreationMode.MULTIPOINT;
			return mode;
		default:
			throw new IllegalStateException("The sketch creation mode is not supported for the geometry type yet:"
					+ geometry.getGeometryType().name());
		}
	}

	/**
	 * Derives the freehand flag from the requested mode, then compares that mode with the mode the
	 * geometry implies. For example, a polyline with FREEHAND_POLYGON gives freehand true,
	 * creationModeFor returns FREEHAND_LINE, the two differ, and IllegalArgumentException is
	 * thrown.
	 */
	private void validateCreationMode(Geometry geometry, SketchCreationMode mode) {
		boolean freehand = false;
		if (mode == SketchCreationMode.FREEHAND_LINE || mode == SketchCreationMode.FREEHAND_POLYGON) {
			freehand = true;
		}

		if (!this.creationModeFor(geometry, freehand).equals(mode)) {
			throw new IllegalArgumentException("A geometry of type " + geometry.getGeometryType()
					+ " is incompatible with the sketch creation mode " + mode);
		}
	}

	private void startTool(Geometry geometry, SketchCreationMode mode, SketchEditConfiguration configuration) {
		// mMapViewImpl only becomes non-null through setMapView, which also creates
		// mSketchOverlay. So when this check passes, the overlay can be dereferenced below.
		if (this.mMapViewImpl != null && this.mMapViewImpl.getMap() != null
				&& this.mMapViewImpl.getMap().getLoadStatus() == LoadStatus.LOADED) {
			Object tool;
			switch (mode) {
			case POINT:
				tool = new PointSketchTool(this.mMapViewImpl, this);
				break;
			case POLYLINE:
				tool = new VertexSketchTool.PolylineVertexTool(this.mMapViewImpl, this);
				break;
			case POLYGON:
				tool = new VertexSketchTool.PolygonVertexTool(this.mMapViewImpl, this);
				break;
			case MULTIPOINT:
				tool = new MultipointSketchTool(this.mMapViewImpl, this);
				break;
			case FREEHAND_LINE:
				tool = new FreehandSketchTool.PolylineSketchTool(this.mMapViewImpl, this);
				break;
			case FREEHAND_POLYGON:
				tool = new FreehandSketchTool.PolygonSketchTool(this.mMapViewImpl, this);
				break;
			default:
				throw new UnsupportedOperationException("Not implemented");
			}

			this.mSketchTool = (SketchTool) tool;
			this.mSketchCreationMode = mode;
			this.mEditConfiguration = configuration;
			// Stored opacity and visibility are reapplied because they may have been set before
			// any overlay existed.
			this.mSketchOverlay.setOpacity(this.mOpacity);
			this.mSketchOverlay.setVisible(this.mVisible);
			// A null geometry comes from setCreationMode and starts an empty sketch. A non-null
			// geometry is validated against the chosen mode, applied, drawn, and announced through
			// notifyChanged.
			if (geometry != null) {
				this.validateCreationMode(geometry, this.mSketchCreationMode);
				this.mSketchTool.applyGeometry(geometry);
				this.mSketchTool.refreshGraphics();
				this.mSketchTool.notifyChanged();
			}

			// The started flag is set whether or not an initial geometry was supplied.
			this.mStarted = true;
		} else {
			throw new IllegalStateException("Map view cannot be null and must have a loaded map");
		}
	}

	/**
	 * Returns null instead of a future when no tool is active, so callers must check for null.
	 */
	public final ListenableFuture selectAsync(double x, double y, SketchTool.InputType inputType) {
		return this.mSketchTool != null ? this.mSketchTool.hitTestAsync(x, y, inputType) : null;
	}

	public final void cancel() {
		if (this.mSketchTool != null) {
			this.mSketchTool.discardEdits();
		}

	}

	public final void setOpacity(float opacity) {
		// Accepts values from 0 to 1 inclusive. The value is stored even without an overlay, so a
		// later startTool can apply it.
		Preconditions.checkRange((double) opacity, "opacity", 0.0D, 1.0D);
		this.mOpacity = opacity;
		if (this.mSketchOverlay != null) {
			this.mSketchOverlay.setOpacity(opacity);
		}

	}

	public final void startSketch(Geometry geometry) {
		// A null mode makes the three-argument overload infer a non-freehand mode from the
		// geometry. For example, a polygon gives POLYGON.
		this.startSketch(geometry, (SketchCreationMode) null);
	}

	public final void startSketch(Geometry geometry, SketchCreationMode mode) {
		// Reuses the current edit configuration, which starts as a fresh SketchEditConfiguration
		// and is replaced by each startTool call.
		this.startSketch(geometry, mode, this.mEditConfiguration);
	}

	public final void startSketch(Geometry geometry, SketchCreationMode mode, SketchEditConfiguration configuration) {
		Preconditions.checkNotNull(geometry, "geometry");
		Preconditions.checkNotNull(configuration, "editConfiguration");
		if (mode == null) {
			mode = this.creationModeFor(geometry, false);
		} else {
			this.validateCreationMode(geometry, mode);
		}

		this.startTool(geometry, mode, configuration);
	}

	public final void setMapView(MapViewController mapView) {
		this.mMapViewImpl = mapView;
		// The overlay is created and handed to a view only the first time a non-null view arrives.
		// Later calls only swap the view reference.
		if (this.mMapViewImpl != null && this.mSketchOverlay == null) {
			this.mSketchOverlay = new GraphicsOverlay();
			mapView.setSketchGraphicsOverlay(this.mSketchOverlay);
		}

	}

	public final void addCommandListener(CommandManager.Listener listener) {
		this.mCommandManager.addListener(listener);
	}

	public final void addSelectedVertexChangedListener(SelectedVertexChangedListener listener) {
		Preconditions.checkNotNull(listener, "selectedVertexChangedListener");
		// The listener serves as both key and delegate, so removeSelectedVertexChangedListener can
		// find it by the same reference. Adding the same listener twice creates two runners.
		this.mSelectedVertexChangedListenerRunners.add(new VertexChangedRunner(this, listener, listener));
	}

	public final void setCreationMode(SketchCreationMode mode) {
		this.setCreationMode(mode, this.mEditConfiguration);
	}

	public final void setCreationMode(SketchCreationMode mode, SketchEditConfiguration configuration) {
		Preconditions.checkNotNull(mode, "creationMode");
		Preconditions.checkNotNull(configuration, "editConfiguration");
		// With a null geometry, startTool skips validation and starts an empty sketch in the given
		// mode.
		this.startTool((Geometry) null, mode, configuration);
	}

	public final void addGeometryChangedListener(SketchGeometryChangedListener listener) {
		Preconditions.checkNotNull(listener, "listener");
		this.mGeometryChangedListenerRunners.add(new GeometryChangedRunner(this, listener, listener));
	}

	public final void setSketchStyle(SketchStyle sketchStyle) {
		Preconditions.checkNotNull(sketchStyle, "sketchStyle");
		this.mSketchStyle = sketchStyle;
		// Without an active tool the style is only stored. With one, graphics are redrawn right
		// away.
		if (this.mSketchTool != null) {
			this.mSketchTool.refreshGraphics();
			SketchVertex vertex = this.mSketchTool.getSelectedVertex();
			// restore the selected vertex so it is drawn with the new style
			if (vertex != null) {
				int index;
				// A vertex with a point index of 0 or more is re-added at that index. Otherwise
				// its insertion index is used, with the flag set. For example, pointIndex -1 and
				// insertionIndex 3 gives addVertex(part, 3, true). pointIndex 2 and insertionIndex
				// -1 gives addVertex(part, 2, false).
				if (vertex.getPointIndex() >= 0) {
					index = vertex.getPointIndex();
				} else {
					index = vertex.getInsertionIndex();
				}

				this.mSketchTool.addVertex(vertex.getPartIndex(), index, vertex.getInsertionIndex() >= 0);
			}

			this.mSketchTool.notifyChanged();
		}

	}

	public final void dispatchSelectedVertexChanged(SketchVertex vertex) {
		// The event, sourced from the owning SketchEditor, is only built when at least one runner
		// is registered.
		if (!this.mSelectedVertexChangedListenerRunners.isEmpty()) {
			SelectedVertexChangedEvent event = new SelectedVertexChangedEvent(this.mSketchEditor, vertex);

			EventDispatcher runner;
			// dispatch runs in the loop's update clause, so each runner is dispatched right after
			// the body assigns it.
			for (Iterator iterator = this.mSelectedVertexChangedListenerRunners.iterator(); iterator.hasNext(); runner.dispatch(event)) {
				runner = (EventDispatcher) iterator.next();
			}
		}

	}

	public final void setVisible(boolean visible) {
		this.mVisible = visible;
		if (this.mSketchOverlay != null) {
			this.mSketchOverlay.setVisible(this.mVisible);
		}

	}

	public final boolean hitTest(Point point) {
		Preconditions.checkNotNull(point, "point");
		// Returns false with no active tool. Otherwise it returns whatever addPoint reports for
		// the map point.
		return this.mSketchTool == null ? false : this.mSketchTool.addPoint(point);
	}

	public final void replaceGeometry(Geometry geometry) {
		Preconditions.checkNotNull(geometry, "geometry");
		if (this.mStarted) {
			// The replacement must match the running creation mode, so a point cannot replace a
			// polyline sketch. It is installed with setGeometry rather than the applyGeometry used
			// at start.
			this.validateCreationMode(geometry, this.mSketchCreationMode);
			this.mSketchTool.setGeometry(geometry);
			this.mSketchTool.refreshGraphics();
			this.mSketchTool.notifyChanged();
		} else {
			throw new IllegalStateException(
					"The replaceGeometry method cannot be called if the sketch editor is not started.");
		}
	}

	public final boolean isStarted() {
		return this.mStarted;
	}

	public final boolean selectVertex(double x, double y, SketchTool.InputType inputType) {
		// Forwards a pointer-down at screen coordinates. Returns false when no tool is active.
		return this.mSketchTool != null ? this.mSketchTool.onPointerDown(x, y, inputType) : false;
	}

	public final boolean handlePoint(Point point) {
		Preconditions.checkNotNull(point, "point");
		// Forwards the map point to moveVertex. Returns false when no tool is active.
		return this.mSketchTool == null ? false : this.mSketchTool.moveVertex(point);
	}

	public final boolean removeSelectedVertexChangedListener(SelectedVertexChangedListener listener) {
		// Looks up the runner by the listener reference that was used as its key when it was
		// added.
		return EventDispatcher.removeListener(this.mSelectedVertexChangedListenerRunners, listener);
	}

	public final boolean removeGeometryChangedListener(SketchGeometryChangedListener listener) {
		return EventDispatcher.removeListener(this.mGeometryChangedListenerRunners, listener);
	}

	public final boolean selectVertex(SketchVertex vertex) {
		if (this.mSketchTool != null) {
			// A null vertex is passed on to the tool as a null selection. The tool's result
			// decides the return value.
			if (vertex == null) {
				return this.mSketchTool.onVertexSelected((VertexSelection) null);
			}

			// A vertex the tool rejects returns false without touching the current selection. An
			// accepted vertex is wrapped with a freshly created graphic.
			if (this.mSketchTool.isValidVertex(vertex)) {
				SketchTool tool = this.mSketchTool;
				return tool.onVertexSelected(new VertexSelection(vertex, tool.createVertexGraphic(vertex)));
			}
		}

		return false;
	}

	public final boolean isEditing() {
		// Requires both an active tool and a geometry that the tool reports as valid.
		return this.mSketchTool != null && this.mSketchTool.isSketchValid();
	}

	public final boolean handleMove(double x, double y, SketchTool.InputType inputType) {
		return this.mSketchTool != null ? this.mSketchTool.onPointerMove(x, y, inputType) : false;
	}

	public final void stopSketch() {
		// Does nothing unless a sketch was started. Style, opacity, visibility, edit configuration
		// and listeners are kept for the next sketch, while graphics, undo history, tool and mode
		// are cleared.
		if (this.isStarted()) {
			this.mSketchTool.discardEdits();
			this.mSketchOverlay.getGraphics().clear();
			this.mCommandManager.clear();
			this.mSketchTool = null;
			this.mSketchCreationMode = null;
			this.mStarted = false;
		}

	}

	public final boolean handleRelease(double x, double y, SketchTool.InputType inputType) {
		// Forwards to the tool's onPointerCancel. Returns false when no tool is active.
		return this.mSketchTool != null ? this.mSketchTool.onPointerCancel(x, y, inputType) : false;
	}

	public final boolean isVisible() {
		return this.mVisible;
	}

	public final boolean handleDrag(double x, double y, SketchTool.InputType inputType) {
		// Forwards to the tool's onPointerUp. Returns false when no tool is active.
		return this.mSketchTool != null ? this.mSketchTool.onPointerUp(x, y, inputType) : false;
	}

	public final float getOpacity() {
		return this.mOpacity;
	}

	public final SketchCreationMode getCreationMode() {
		// Null before any sketch starts and after stopSketch.
		return this.mSketchCreationMode;
	}

	public final SketchStyle getSketchStyle() {
		return this.mSketchStyle;
	}

	public final SketchEditConfiguration getEditConfiguration() {
		return this.mEditConfiguration;
	}

	public final void notifyGeometryChanged() {
		// Builds one event sourced from the owning SketchEditor and gives it to every registered
		// runner in insertion order.
		if (!this.mGeometryChangedListenerRunners.isEmpty()) {
			SketchGeometryChangedEvent event = new SketchGeometryChangedEvent(this.mSketchEditor);

			EventDispatcher runner;
			for (Iterator iterator = this.mGeometryChangedListenerRunners.iterator(); iterator.hasNext(); runner.dispatch(event)) {
				runner = (EventDispatcher) iterator.next();
			}
		}

	}

	public final SketchVertex getSelectedVertex() {
		return this.mSketchTool != null ? this.mSketchTool.getSelectedVertex() : null;
	}

	public final Geometry getGeometry() {
		return this.mSketchTool != null ? this.mSketchTool.getGeometry() : null;
	}

	public final boolean isModified() {
		// False when no tool is active. Otherwise it returns the tool's isChanged result.
		return this.mSketchTool != null && this.mSketchTool.isChanged();
	}

	public final boolean removeSelectedVertex() {
		return this.mSketchTool != null && this.mSketchTool.removeSelectedVertex();
	}

	public final void undo() {
		// Undo and redo work only on CommandManager history, which stopSketch and clearCommands
		// discard.
		this.mCommandManager.undo();
	}

	public final boolean canUndo() {
		return this.mCommandManager.canUndo();
	}

	public final void redo() {
		this.mCommandManager.redo();
	}

	public final boolean canRedo() {
		return this.mCommandManager.canRedo();
	}

	public final void clearCommands() {
		this.mCommandManager.clear();
	}
}
