/*
 * Provides the shared editing core for an interactive sketch tool: it keeps one GeometryBuilder
 * that matches the map view's spatial reference and the subclass's geometry type, plus the current
 * part and vertex selection. Subclasses turn pointer input and hit tests into calls such as
 * addPoint2, moveVertex and removeSelectedVertex. Those calls do not change the builder
 * themselves; they wrap each edit in an UndoManager.UndoableAction handed to the editor
 * controller. Each action's execute and undo change the builder through the protected helpers,
 * then call refreshGraphics, then reselect a vertex, then call notifyChanged. The builder, the
 * selection fields and the graphic lists are shared by all these paths.
 */
package com.esri.arcgisruntime.internal.sketch;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.EnvelopeBuilder;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryBuilder;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.GeometryType;
import com.esri.arcgisruntime.geometry.MultipartBuilder;
import com.esri.arcgisruntime.geometry.MultipointBuilder;
import com.esri.arcgisruntime.geometry.Part;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointBuilder;
import com.esri.arcgisruntime.geometry.PolygonBuilder;
import com.esri.arcgisruntime.geometry.PolylineBuilder;
import com.esri.arcgisruntime.internal.convert.Preconditions;
import com.esri.arcgisruntime.internal.convert.UndoManager;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.SketchEditConfiguration.SketchVertexEditMode;
import com.esri.arcgisruntime.mapping.view.SketchStyle;
import com.esri.arcgisruntime.mapping.view.SketchVertex;
import com.esri.arcgisruntime.mapping.view.SpatialReferenceChangedEvent;
import com.esri.arcgisruntime.mapping.view.SpatialReferenceChangedListener;
import com.esri.arcgisruntime.symbology.Symbol;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Subclasses supply the geometry type, pointer handling, hit testing, vertex graphics and the
 * redraw of the sketch overlay.
 */
public abstract class SketchTool2 {
    protected final MapViewController editor;
    protected final SketchEditorController editorImpl;
    protected final GraphicsOverlay overlay;
    /**
     * Indexed by part index: selectPart and hitTest expect the graphic at position i to draw part
     * i.
     */
    protected final List partLineGraphics;
    /**
     * Same indexing as partLineGraphics; selectPart marks these as selected only for polygons.
     */
    protected final List partFillGraphics;
    /**
     * -1 means no part is selected; otherwise it is an index into the builder's parts.
     */
    protected int selectedPartIndex = -1;
    /**
     * Null means no vertex is selected; it is kept in step with listeners through
     * onVertexSelectedInternal.
     */
    protected VertexSelection selectedVertex = null;
    /**
     * Stays null until the map view reports a spatial reference, and is replaced whenever that
     * reference changes.
     */
    protected GeometryBuilder geometryBuilder;
    protected boolean changed = false;
    /**
     * hitTest uses these two lists to tell a real vertex from a midpoint handle.
     */
    protected final List vertexGraphics = new ArrayList();
    protected final List midpointGraphics = new ArrayList();
    protected Graphic vertexGraphic;

    /**
     * getGeometryType runs inside this constructor through updateGeometryBuilder, before any
     * subclass field is set, so a subclass must answer it without relying on its own fields.
     */
    public SketchTool2(MapViewController view, SketchEditorController sketchEditorImpl) {
        if (view == null) {
            // A null view means the sketch editor was not attached to a map view, which is why the
            // exception reports a state problem rather than a bad argument.
            throw new IllegalStateException("The sketch editor is not set on the map view");
        } else {
            Preconditions.checkNotNull(sketchEditorImpl, "sketchEditorImpl");
            this.editor = view;
            // Rebuilding on a spatial reference change creates a new, empty builder, so the
            // coordinates sketched so far are not carried into the new reference.
            this.editor.addSpatialReferenceChangedListener(new SpatialReferenceChangedListener() {
                @Override
                public void spatialReferenceChanged(SpatialReferenceChangedEvent spatialReferenceChangedEvent) {
                    SketchTool2.this.updateGeometryBuilder();
                }
            });
            this.editorImpl = sketchEditorImpl;
            this.overlay = this.editor.getSketchOverlay();
            // Graphics marked with setSelected(true), as selectPart does, are drawn in this
            // overlay selection color.
            this.overlay.setSelectionColor(this.editorImpl.getSketchStyle().getSelectionColor());
            this.selectedPartIndex = -1;
            this.partLineGraphics = new ArrayList();
            this.partFillGraphics = new ArrayList();
            // If the view has no spatial reference yet, the builder stays null, and the listener
            // above creates it once one arrives.
            this.updateGeometryBuilder();
        }
    }

    /**
     * Checks a vertex against the builder's parts; the cast means it may only be called for
     * polyline or polygon tools. A negative point index marks a mid vertex, which is checked by
     * its insertion index instead. For example, with a four-point part, flag true allows insertion
     * indexes 0 to 2, while flag false allows 0 to 3.
     */
    private boolean isVertexInBounds(SketchVertex vertex, boolean isMultipoint) {
        MultipartBuilder multipart = (MultipartBuilder) this.geometryBuilder;
        int partIndex = vertex.getPartIndex();
        int pointIndex = vertex.getPointIndex();
        int insertionIndex = vertex.getInsertionIndex();

        if (pointIndex < 0) {
            if (partIndex < 0 || partIndex >= multipart.getParts().size()) {
                return false;
            }

            Part part = (Part) multipart.getParts().get(partIndex);
            // a mid vertex lies between two points; an open path has one fewer than a closed ring
            int pointCount = isMultipoint ? part.getPointCount() - 1 : part.getPointCount();
            return insertionIndex >= 0 && insertionIndex < pointCount;
        } else {
            // Negative point indexes never reach this branch, so only the upper bound against the
            // part's point count needs checking.
            return partIndex >= 0 && partIndex < multipart.getParts().size() ? pointIndex < ((Part) multipart.getParts().get(partIndex)).getPointCount() : false;
        }
    }

    /**
     * A new builder is made only when none exists or its spatial reference differs from the
     * view's. For example, a change from one reference to an equal one keeps the current builder
     * and its points, while a change to a different one swaps in an empty builder of the tool's
     * type.
     */
    private void updateGeometryBuilder() {
        if (this.editor != null && this.editor.getSpatialReference() != null) {
            if (this.geometryBuilder == null || !this.editor.getSpatialReference().equals(this.geometryBuilder.getSpatialReference())) {
                GeometryType type = this.getGeometryType();

                switch (type) {
                    case POINT:
                        this.geometryBuilder = new PointBuilder(this.editor.getSpatialReference());
                        break;
                    case MULTIPOINT:
                        this.geometryBuilder = new MultipointBuilder(this.editor.getSpatialReference());
                        break;
                    case POLYLINE:
                        this.geometryBuilder = new PolylineBuilder(this.editor.getSpatialReference());
                        break;
                    case POLYGON:
                        this.geometryBuilder = new PolygonBuilder(this.editor.getSpatialReference());
                        break;
                    case ENVELOPE:
                        this.geometryBuilder = new EnvelopeBuilder(this.editor.getSpatialReference());
                        break;
                    default:
                        // Any geometry type without a builder case stops construction or the
                        // spatial reference update with this exception.
                        throw new UnsupportedOperationException("The geometry type " + type
                                + " is not supported yet!");
                }
            }
        }
    }

    public abstract ListenableFuture hitTestAsync(double x, double y, InputType inputType);

    /**
     * Converts the screen coordinates in the array to a map location, then snaps it to the closest
     * coordinate on the given geometry. This is how a part hit gets an anchor point on the part's
     * outline rather than at the raw pointer position.
     */
    protected Point findNearestCoordinate(Geometry geometry, double[] scale1) {
        Point screenPoint = this.editor.screenToLocation(scale1);
        Point location = GeometryEngine.nearestCoordinate(geometry, screenPoint).getCoordinate();
        return location;
    }

    /**
     * Walks the hit graphics in order and selects what they touch as a side effect; the returned
     * result only describes a context menu. A vertex hit always selects it, but it stops the walk
     * and yields REMOVE_VERTEX only when context menus are enabled. A part hit selects the part
     * and may set CLEAR_PART, but the walk goes on, so a later hit can replace it. A midpoint hit
     * selects the midpoint and stops, keeping any earlier result. With nothing matched, the result
     * is null.
     */
    protected HitResult hitTest(List graphics, double[] scale1) {

        HitResult result = null;

        Graphic g;
        Iterator iter = graphics.iterator();

        while (iter.hasNext()) {
            g = (Graphic) iter.next();

            if (this.vertexGraphics.contains(g)) {
                this.onVertexSelected(new VertexSelection(g));
                // With context menus off, the loop keeps going, so a later graphic in the list can
                // change the selection again.
                if (!this.isContextMenuAllowed()) continue;
                result = new HitResult(this, HitType.REMOVE_VERTEX, (Point) g.getGeometry());
                break;
            } else if (!this.midpointGraphics.contains(g)) {
                if (this.partLineGraphics.contains(g) || this.partFillGraphics.contains(g)) {
                    // Part graphics must carry their part index in this attribute; graphics
                    // without it are ignored.
                    Integer partIndex = (Integer) g.getAttributes().get("PART_INDEX");
                    if (partIndex != null && this.isPartSelectionAllowed()) {
                        this.selectPart(partIndex.intValue());
                        if (this.isContextMenuAllowed()) {
                            result = new HitResult(this, HitType.CLEAR_PART, this.findNearestCoordinate(g.getGeometry(), scale1));
                        }
                    }
                }
            } else {
                this.onVertexSelected(new VertexSelection(g));
                break;
            }
        }

        return result;
    }

    public abstract Graphic createVertexGraphic(SketchVertex vertex);

    /**
     * Returns null for envelopes and any other type not listed, so callers must handle a missing
     * feedback symbol.
     */
    protected Symbol getFeedbackSymbol(GeometryType type) {
        SketchStyle style = editorImpl.getSketchStyle();
        if (type == GeometryType.POLYLINE) {
            return style.getFeedbackLineSymbol();
        } else if (type == GeometryType.POLYGON) {
            return style.getFeedbackFillSymbol();
        } else if (type == GeometryType.POINT || type == GeometryType.MULTIPOINT) {
            return style.getFeedbackVertexSymbol();
        } else {
            return null;
        }
    }

    protected abstract void refreshGraphics();

    /**
     * The previous vertex and part selection are cleared first, even when the requested index
     * turns out to be invalid. Non-multipart builders and out-of-range indexes leave nothing
     * selected. The size checks on the graphic lists cover the case where the graphics have not
     * yet been rebuilt for a newly added part.
     */
    protected void selectPart(int partIndex) {
        this.clearSelection();
        if (this.geometryBuilder != null && this.geometryBuilder instanceof MultipartBuilder) {
            MultipartBuilder multipart = (MultipartBuilder) this.geometryBuilder;
            if (partIndex >= 0 && partIndex < multipart.getParts().size()) {
                this.selectedPartIndex = partIndex;
                if (partIndex < this.partLineGraphics.size()) {
                    ((Graphic) this.partLineGraphics.get(partIndex)).setSelected(true);
                }

                if (partIndex < this.partFillGraphics.size() && this.getGeometryType() == GeometryType.POLYGON) {
                    ((Graphic) this.partFillGraphics.get(partIndex)).setSelected(true);
                }
            }
        }

    }

    /**
     * Builds the moved copy of the part in a fresh builder of the same type and then swaps it into
     * the source builder. Every point is shifted by the same offset: for example, dx 10 and dy -5
     * move (100, 200) to (110, 195). The change is redrawn and reported directly, without passing
     * through an undoable action.
     */
    protected void translatePart(int partIndex, double dx, double dy) {
        if (this.geometryBuilder instanceof MultipartBuilder) {
            MultipartBuilder source = (MultipartBuilder) this.geometryBuilder;
            MultipartBuilder target = this.createMultipartBuilder();
            if (partIndex >= 0 && partIndex < source.getParts().size()) {
                Part part = (Part) source.getParts().get(partIndex);

                for (int i = 0; i < part.getPointCount(); ++i) {
                    target.addPoint(new Point(part.getPoint(i).getX() + dx,
                            part.getPoint(i).getY() + dy));
                }

                // addPoint on the empty target builder places every shifted point in its first
                // part, which is the part taken here.
                source.getParts().set(partIndex, (Part) target.getParts().get(0));
                this.refreshGraphics();
                this.notifyChanged();
            }
        }

    }

    /**
     * Index checks make out-of-range requests do nothing. For a point tool, only index 0 counts,
     * and the point becomes empty by setting NaN coordinates. The part index is ignored for point
     * and multipoint tools. For lines and polygons, a part that loses its last point stays in the
     * builder.
     */
    protected void removeVertex(int partIndex, int pointIndex) {
        if (this.geometryBuilder != null) {
            MultipointBuilder multipoint;
            switch (this.getGeometryType()) {
                case POINT:
                    PointBuilder point = (PointBuilder) this.geometryBuilder;
                    if (pointIndex == 0) {
                        point.setXY(Double.NaN, Double.NaN);
                    }
                    break;
                case MULTIPOINT:
                    multipoint = (MultipointBuilder) this.geometryBuilder;
                    if (pointIndex >= 0 && pointIndex < multipoint.getPoints().size()) {
                        multipoint.getPoints().remove(pointIndex);
                    }
                    break;
                case POLYLINE:
                case POLYGON:
                    MultipartBuilder multipart = (MultipartBuilder) this.geometryBuilder;
                    if (partIndex >= 0 && partIndex < multipart.getParts().size()) {
                        Part part = (Part) multipart.getParts().get(partIndex);
                        if (pointIndex >= 0 && pointIndex < part.getPointCount()) {
                            part.removePoint(pointIndex);
                        }
                    }
            }
        }

    }

    /**
     * Replaces a coordinate by removing it and adding the new point at the same index, so the
     * point count and the order of the other vertices stay the same. A point tool ignores both
     * indexes, and out-of-range indexes leave the geometry unchanged.
     */
    protected void setVertex(int partIndex, int pointIndex, Point point) {
        if (this.geometryBuilder != null) {
            MultipartBuilder multipart;
            MultipointBuilder multipoint;
            switch (this.getGeometryType()) {
                case POINT:
                    PointBuilder pointBuilder = (PointBuilder) this.geometryBuilder;
                    pointBuilder.setXY(point.getX(), point.getY());
                    break;
                case MULTIPOINT:
                    multipoint = (MultipointBuilder) this.geometryBuilder;
                    if (pointIndex >= 0 && pointIndex < multipoint.getPoints().size()) {
                        multipoint.getPoints().remove(pointIndex);
                        multipoint.getPoints().add(pointIndex, point);
                    }
                    break;
                case POLYLINE:
                case POLYGON:
                    multipart = (MultipartBuilder) this.geometryBuilder;
                    if (partIndex >= 0 && partIndex < multipart.getParts().size()) {
                        Part part = (Part) multipart.getParts().get(partIndex);
                        if (pointIndex >= 0 && pointIndex < part.getPointCount()) {
                            part.removePoint(pointIndex);
                            part.addPoint(pointIndex, point);
                        }
                    }
            }
        }

    }

    /**
     * The current geometry is captured before the replacement so that undo can restore it. The new
     * geometry is only applied when the action runs. This method needs the builder to exist.
     */
    public void setGeometry(Geometry geometry) {
        ReplaceGeometryAction action = new ReplaceGeometryAction(this, this.geometryBuilder.toGeometry(), geometry);
        this.editorImpl.addCommandListener(action);
    }

    /**
     * Only selects: it builds a vertex or mid vertex descriptor for the given indexes and, if
     * isValidVertex accepts it, passes it to the subclass together with a new vertex graphic. The
     * geometry is never changed here. The result is whatever onVertexSelected reports, and false
     * for an invalid vertex.
     */
    public boolean addVertex(int partIndex, int pointIndex, boolean isMidPointVertex) {
        boolean added = false;
        SketchVertex vertex;
        if (isMidPointVertex) {
            vertex = SketchVertex.createMidVertex(partIndex, pointIndex);
        } else {
            vertex = SketchVertex.createVertex(partIndex, pointIndex);
        }

        if (this.isValidVertex(vertex)) {
            added = this.onVertexSelected(new VertexSelection(vertex, this.createVertexGraphic(vertex)));
        }

        return added;
    }

    /**
     * Adds or moves according to the current selection. With no vertex or a mid vertex selected, a
     * point is added only into an empty sketch, at part 0 and index 0. A point tool moves its
     * single vertex instead. Otherwise, the point goes right after the selected vertex: with
     * vertex 2 selected, it is inserted at index 3, and the action then selects index 3. Returns
     * false when nothing was queued.
     */
    public boolean addPoint2(Point point) {
        boolean moved = false;
        if (this.selectedVertex == null || this.selectedVertex.isMidVertex()) {
            if (this.isEmpty()) {
                this.editorImpl.addCommandListener(new AddVertexAction(this, 0, 0, point));
                moved = true;
            }
        } else if (this.getGeometryType() == GeometryType.POINT) {
            moved = this.moveVertex(point);
        } else {
            this.editorImpl.addCommandListener(new AddVertexAction(this, this.selectedVertex.getPartIndex(), this.selectedVertex.getPointIndex() + 1, point));
            moved = true;
        }

        return moved;
    }

    public abstract boolean onVertexSelected(VertexSelection vertex);

    public abstract GeometryType getGeometryType();

    /**
     * An index outside the current range appends instead of inserting. For example, on a
     * three-point part, index 1 puts the point before the old second point, while index 3 or -1
     * adds it at the end. A multipart builder with no parts gets one first, so part 0 becomes
     * valid. A part index that is still out of range leaves the geometry unchanged.
     */
    protected void insertVertex(int partIndex, int pointIndex, Point point) {
        if (this.geometryBuilder != null) {
            MultipartBuilder multipart;
            MultipointBuilder multipoint;
            switch (this.getGeometryType()) {
                case POINT:
                    PointBuilder pointBuilder = (PointBuilder) this.geometryBuilder;
                    pointBuilder.setXY(point.getX(), point.getY());
                    break;
                case MULTIPOINT:
                    multipoint = (MultipointBuilder) this.geometryBuilder;
                    if (pointIndex >= 0 && pointIndex < multipoint.getPoints().size()) {
                        multipoint.getPoints().add(pointIndex, point);
                    } else {
                        multipoint.getPoints().add(point);
                    }
                    break;
                case POLYLINE:
                case POLYGON:
                    multipart = (MultipartBuilder) this.geometryBuilder;
                    if (multipart.getParts().size() == 0) {
                        this.addPart();
                    }

                    if (partIndex >= 0 && partIndex < multipart.getParts().size()) {
                        Part part = (Part) multipart.getParts().get(partIndex);
                        if (pointIndex >= 0 && pointIndex < part.getPointCount()) {
                            part.addPoint(pointIndex, point);
                        } else {
                            part.addPoint(point);
                        }
                    }
            }
        }

    }

    /**
     * Incoming geometry is projected into the view's spatial reference if needed, so the builder
     * never holds coordinates in a different reference than the map. replaceGeometry then discards
     * the builder's previous contents.
     */
    protected void applyGeometry(Geometry geometry) {
        Geometry projected = !geometry.getSpatialReference().equals(this.editor.getSpatialReference()) ?
                GeometryEngine.project(geometry, this.editor.getSpatialReference())
                : geometry;
        this.geometryBuilder.replaceGeometry(projected);
    }

    /**
     * Listeners hear only real changes: clearing an empty selection returns early, and selecting a
     * value equal to the current one, by VertexSelection.equals, stores it but sends no event.
     */
    public void onVertexSelectedInternal(VertexSelection vertex) {
        if (vertex == null) {
            if (this.selectedVertex == null) {
                return;
            }

            this.selectedVertex = null;
            this.editorImpl.dispatchSelectedVertexChanged((SketchVertex) null);
        } else {
            boolean selectionChanged = !vertex.equals(this.selectedVertex);
            this.selectedVertex = vertex;
            if (selectionChanged) {
                this.editorImpl.dispatchSelectedVertexChanged(vertex.getVertex());
            }

        }
    }

    public abstract boolean onPointerDown(double x, double y, InputType inputType);

    /**
     * Selects the existing vertex at these indexes; no coordinate is inserted.
     */
    public boolean insertVertexAt(int partIndex, int pointIndex) {
        return this.addVertex(partIndex, pointIndex, false);
    }

    /**
     * Only a selected real vertex can move. The start position is copied into a new Point with
     * just x, y and spatial reference, and it is recorded for undo. The vertex keeps its index, so
     * the action passes the same index as both from and to.
     */
    public boolean moveVertex(Point pRef) {
        boolean moved = false;
        if (this.selectedVertex != null && !this.selectedVertex.isMidVertex()) {
            Point ref = this.selectedVertex.getPoint();
            Point fromPoint = new Point(ref.getX(), ref.getY(), ref.getSpatialReference());
            this.editorImpl.addCommandListener(new MoveVertexAction(this, this.selectedVertex.getPartIndex(), this.selectedVertex.getPointIndex(), fromPoint, this.selectedVertex.getPointIndex(), pRef));
            moved = true;
        }

        return moved;
    }

    /**
     * A point tool accepts only part 0, point 0. A multipoint tool accepts part 0 with a point
     * index inside its point list. Polylines and polygons go through the part bounds check with
     * opposite flags. Envelopes, a null vertex and a missing builder are always rejected.
     */
    public boolean isValidVertex(SketchVertex vertex) {
        if (this.geometryBuilder != null && vertex != null) {
            switch (this.getGeometryType()) {
                case POINT:
                    return vertex.getPartIndex() == 0
                            && vertex.getPointIndex() == 0;
                case MULTIPOINT:
                    MultipointBuilder multipoint = (MultipointBuilder) this.geometryBuilder;
                    return vertex.getPartIndex() == 0
                            && vertex.getPointIndex() >= 0
                            && vertex.getPointIndex() < multipoint.getPoints().size();
                case POLYLINE:
                    return this.isVertexInBounds(vertex, true);
                case POLYGON:
                    return this.isVertexInBounds(vertex, false);
            }
        }

        return false;
    }

    /**
     * When a part is selected, only that part is removed from a polyline or polygon; otherwise all
     * parts are removed. The selection fields are reset directly, so no selected-vertex-changed
     * event is sent from here.
     */
    protected void clearGeometry() {
        if (this.geometryBuilder != null) {
            MultipointBuilder multipoint;
            MultipartBuilder multipart;
            switch (this.getGeometryType()) {
                case POINT:
                    PointBuilder point = (PointBuilder) this.geometryBuilder;
                    point.setXY(Double.NaN, Double.NaN);
                    break;
                case MULTIPOINT:
                    multipoint = (MultipointBuilder) this.geometryBuilder;
                    multipoint.getPoints().clear();
                    break;
                case POLYLINE:
                case POLYGON:
                    multipart = (MultipartBuilder) this.geometryBuilder;
                    if (this.selectedPartIndex >= 0 && this.selectedPartIndex < multipart.getParts().size()) {
                        multipart.getParts().remove(this.selectedPartIndex);
                    } else {
                        multipart.getParts().clear();
                    }
                    break;
                default:
            }

            this.selectedPartIndex = -1;
            this.selectedVertex = null;
        }

    }

    public abstract boolean onPointerMove(double x, double y, InputType inputType);

    public Geometry getGeometry() {
        return this.geometryBuilder.toGeometry();
    }

    public abstract boolean onPointerUp(double x, double y, InputType inputType);

    /**
     * Wraps the screen coordinates in the array form that screenToLocation expects.
     */
    protected Point toMapPoint(double x, double y) {
        return this.editor.screenToLocation(new double[]{
                x, y
        });
    }

    /**
     * The current geometry is captured before the discard so that undo can restore it.
     */
    public void discardEdits() {
        DiscardAction action = new DiscardAction(this, this.geometryBuilder.toGeometry());
        this.editorImpl.addCommandListener(action);
    }

    public abstract boolean onPointerCancel(double x, double y, InputType inputType);

    public boolean isSketchValid() {
        return this.geometryBuilder.isSketchValid();
    }

    public boolean isChanged() {
        return this.changed;
    }

    /**
     * Vertex clearing goes through the subclass's onVertexSelected, so it can update its graphics
     * and listeners; the part index is then reset here.
     */
    protected void clearSelection() {
        this.onVertexSelected((VertexSelection) null);
        this.selectedPartIndex = -1;
    }

    /**
     * Mid vertices are not part of the geometry and cannot be removed. The removed point is
     * recorded so that undo can put it back at the same index.
     */
    public boolean removeSelectedVertex() {
        boolean removed = false;
        if (this.selectedVertex != null && !this.selectedVertex.isMidVertex()) {
            this.editorImpl.addCommandListener(new RemoveVertexAction(this, this.selectedVertex.getPartIndex(), this.selectedVertex.getPointIndex(), this.selectedVertex.getPoint()));
            removed = true;
        }

        return removed;
    }

    public void notifyChanged() {
        this.editorImpl.notifyGeometryChanged();
    }

    public SketchVertex getSelectedVertex() {
        return this.selectedVertex != null ? this.selectedVertex.getVertex() : null;
    }

    public static enum HitType {
        REMOVE_VERTEX,
        CLEAR_PART,
        NONE
    }

    public static enum InputType {
        MOUSE,
        TOUCH
    }

    /**
     * Describes which context menu to show and where: the vertex position for REMOVE_VERTEX, or
     * the nearest point on the part for CLEAR_PART.
     */
    public static class HitResult {
        final SketchTool2 sketchTool;
        private HitType mCalloutContentType;
        private Point mPoint;

        public HitResult(SketchTool2 sketchTool, final HitType calloutContentType, Point point) {
            this.sketchTool = sketchTool;
            this.mCalloutContentType = calloutContentType;
            this.mPoint = point;
        }

        public HitType getCalloutContentType() {
            return this.mCalloutContentType;
        }

        public Point getPoint() {
            return this.mPoint;
        }
    }

    /**
     * Undo empties the sketch rather than restoring an earlier geometry, or removes only the
     * selected part if one is selected, through reset and clearGeometry.
     */
    public static final class CompleteAction implements UndoManager.UndoableAction {
        private final SketchTool2 mSketchTool;
        private final Geometry mGeometry;

        public CompleteAction(SketchTool2 sketchTool, Geometry geometry) {
            this.mSketchTool = sketchTool;
            this.mGeometry = geometry;
        }

        @Override
        public void execute() {
            // applyGeometry projects the geometry into the view's spatial reference before it
            // replaces the builder contents.
            this.mSketchTool.applyGeometry(this.mGeometry);
            this.mSketchTool.refreshGraphics();
            this.mSketchTool.notifyChanged();
        }

        @Override
        public void undo() {
            this.mSketchTool.reset();
            this.mSketchTool.refreshGraphics();
            this.mSketchTool.notifyChanged();
        }
    }

    /**
     * Keeps both whole geometries, so execute and undo each replace the builder contents outright
     * instead of reversing a transform.
     */
    public static final class TransformAction implements UndoManager.UndoableAction {
        private final SketchTool2 mSketchTool;
        private final Geometry mFromGeometry;
        private final Geometry mToGeometry;

        public TransformAction(SketchTool2 sketchTool, Geometry fromGeometry, Geometry toGeometry) {
            this.mSketchTool = sketchTool;
            this.mFromGeometry = fromGeometry;
            this.mToGeometry = toGeometry;
        }

        @Override
        public void execute() {
            mSketchTool.applyGeometry(this.mToGeometry);
            this.mSketchTool.refreshGraphics();
            this.mSketchTool.notifyChanged();
        }

        @Override
        public void undo() {
            this.mSketchTool.applyGeometry(this.mFromGeometry);
            this.mSketchTool.refreshGraphics();
            this.mSketchTool.notifyChanged();
        }
    }

    /**
     * Both execute and undo select a vertex only after the geometry change. This way isValidVertex
     * checks against the new point count: on a three-point part, index 3 is rejected before the
     * insert and accepted after it.
     */
    public static final class AddVertexAction implements UndoManager.UndoableAction {
        private final SketchTool2 mSketchTool;
        private final int mPartIndex;
        private final int mPointIndex;
        private final Point mPoint;

        public AddVertexAction(SketchTool2 sketchTool, int partIndex, int pointIndex, Point point) {
            this.mSketchTool = sketchTool;
            this.mPartIndex = partIndex;
            this.mPointIndex = pointIndex;
            this.mPoint = point;
        }

        @Override
        public void execute() {
            this.mSketchTool.insertVertex(this.mPartIndex, this.mPointIndex, this.mPoint);
            this.mSketchTool.refreshGraphics();
            // Selects the vertex just inserted, so the next addPoint2 continues after it.
            this.mSketchTool.insertVertexAt(this.mPartIndex, this.mPointIndex);
            this.mSketchTool.notifyChanged();
        }

        @Override
        public void undo() {
            this.mSketchTool.removeVertex(this.mPartIndex, this.mPointIndex);
            this.mSketchTool.refreshGraphics();
            // After undoing an insert at index 3, vertex 2 becomes selected; undoing an insert at
            // index 0 leaves nothing selected.
            if (this.mPointIndex - 1 < 0) {
                this.mSketchTool.onVertexSelected((VertexSelection) null);
            } else {
                this.mSketchTool.insertVertexAt(this.mPartIndex, this.mPointIndex - 1);
            }

            this.mSketchTool.notifyChanged();
        }
    }

    /**
     * Redo and undo each overwrite the coordinate at their index and then reselect that vertex, so
     * the moved vertex stays selected either way.
     */
    public static final class MoveVertexAction implements UndoManager.UndoableAction {
        private final SketchTool2 mSketchTool;
        private final int mPartIndex;
        private final int mFromPointIndex;
        private final Point mFromPoint;
        private final int mToPointIndex;
        private final Point mToPoint;

        public MoveVertexAction(SketchTool2 sketchTool, int partIndex, int fromPointIndex, Point fromPoint, int toPointIndex, Point toPoint) {
            this.mSketchTool = sketchTool;
            this.mPartIndex = partIndex;
            this.mFromPointIndex = fromPointIndex;
            this.mFromPoint = fromPoint;
            this.mToPointIndex = toPointIndex;
            this.mToPoint = toPoint;
        }

        @Override
        public void execute() {
            this.mSketchTool.setVertex(this.mPartIndex, this.mToPointIndex, this.mToPoint);
            this.mSketchTool.refreshGraphics();
            this.mSketchTool.insertVertexAt(this.mPartIndex, this.mToPointIndex);
            this.mSketchTool.notifyChanged();
        }

        @Override
        public void undo() {
            this.mSketchTool.setVertex(this.mPartIndex, this.mFromPointIndex, this.mFromPoint);
            this.mSketchTool.refreshGraphics();
            this.mSketchTool.insertVertexAt(this.mPartIndex, this.mFromPointIndex);
            this.mSketchTool.notifyChanged();
        }
    }

    /**
     * execute goes through reset, so with a part selected only that part is discarded. Undo
     * applies the whole captured geometry.
     */
    public static final class DiscardAction implements UndoManager.UndoableAction {
        private final SketchTool2 mSketchTool;
        private final Geometry mGeometry;

        public DiscardAction(SketchTool2 sketchTool, Geometry geometry) {
            this.mSketchTool = sketchTool;
            this.mGeometry = geometry;
        }

        @Override
        public void execute() {
            this.mSketchTool.reset();
            this.mSketchTool.refreshGraphics();
            this.mSketchTool.notifyChanged();
        }

        @Override
        public void undo() {
            this.mSketchTool.applyGeometry(this.mGeometry);
            this.mSketchTool.refreshGraphics();
            this.mSketchTool.notifyChanged();
        }
    }

    /**
     * Both geometries are applied whole through applyGeometry, so each is projected if its spatial
     * reference differs from the view's.
     */
    public static final class ReplaceGeometryAction implements UndoManager.UndoableAction {
        private final SketchTool2 mSketchTool;
        private final Geometry mOld;
        private final Geometry mNew;

        public ReplaceGeometryAction(SketchTool2 sketchTool, Geometry oldGeometry, Geometry newGeometry) {
            this.mSketchTool = sketchTool;
            this.mOld = oldGeometry;
            this.mNew = newGeometry;
        }

        @Override
        public void execute() {
            this.mSketchTool.applyGeometry(this.mNew);
            this.mSketchTool.refreshGraphics();
            this.mSketchTool.notifyChanged();
        }

        @Override
        public void undo() {
            this.mSketchTool.applyGeometry(this.mOld);
            this.mSketchTool.refreshGraphics();
            this.mSketchTool.notifyChanged();
        }
    }

    /**
     * After a removal, the previous vertex is selected, clamped to index 0. For example, removing
     * vertex 4 selects 3, and removing vertex 0 selects the new vertex 0. Selection is cleared
     * when the sketch becomes empty. Undo reinserts the stored point at its old index and selects
     * it.
     */
    public static final class RemoveVertexAction implements UndoManager.UndoableAction {
        private final SketchTool2 mSketchTool;
        private final int mPartIndex;
        private final int mPointIndex;
        private final Point mPoint;

        public RemoveVertexAction(SketchTool2 sketchTool, int partIndex, int pointIndex, Point point) {
            this.mSketchTool = sketchTool;
            this.mPartIndex = partIndex;
            this.mPointIndex = pointIndex;
            this.mPoint = point;
        }

        @Override
        public void execute() {
            this.mSketchTool.removeVertex(this.mPartIndex, this.mPointIndex);
            this.mSketchTool.refreshGraphics();
            int pointIndex = this.mPointIndex - 1 < 0 ? 0 : this.mPointIndex - 1;
            if (!this.mSketchTool.isEmpty()) {
                this.mSketchTool.insertVertexAt(this.mPartIndex, pointIndex);
            } else {
                this.mSketchTool.onVertexSelected((VertexSelection) null);
            }

            this.mSketchTool.notifyChanged();
        }

        @Override
        public void undo() {
            this.mSketchTool.insertVertex(this.mPartIndex, this.mPointIndex, this.mPoint);
            this.mSketchTool.refreshGraphics();
            this.mSketchTool.insertVertexAt(this.mPartIndex, this.mPointIndex);
            this.mSketchTool.notifyChanged();
        }
    }

    /**
     * Reports false, not empty, when no builder exists yet, so addPoint2 adds nothing before a
     * spatial reference is known.
     */
    protected boolean isEmpty() {
        return this.geometryBuilder == null ? false : this.geometryBuilder.isEmpty();
    }

    /**
     * Returns the index of the new last part, or -1 for builders that have no parts.
     */
    protected int addPart() {
        if (this.geometryBuilder instanceof MultipartBuilder) {
            MultipartBuilder multipart = (MultipartBuilder) this.geometryBuilder;
            multipart.addPart();
            return multipart.getParts().size() - 1;
        } else {
            return -1;
        }
    }

    protected Graphic createLineGraphic() {
        Graphic lineGraphic = new Graphic();
        lineGraphic.setSymbol(this.editorImpl.getSketchStyle().getLineSymbol());
        // A z-index of 100 draws part lines above overlay graphics with a lower z-index.
        lineGraphic.setZIndex(100);
        return lineGraphic;
    }

    /**
     * Returns null for point, multipoint and envelope tools and when no builder exists. The new
     * builder copies the current builder's spatial reference.
     */
    protected MultipartBuilder createMultipartBuilder() {
        if (this.geometryBuilder != null) {
            if (this.getGeometryType() == GeometryType.POLYGON) {
                return new PolygonBuilder(this.geometryBuilder.getSpatialReference());
            }

            if (this.getGeometryType() == GeometryType.POLYLINE) {
                return new PolylineBuilder(this.geometryBuilder.getSpatialReference());
            }
        }

        return null;
    }

    /**
     * clearGeometry resets these fields only when a builder exists, so resetting them here covers
     * the case where the builder is still null.
     */
    protected void reset() {
        this.clearGeometry();
        this.selectedVertex = null;
        this.selectedPartIndex = -1;
    }

    protected boolean isInteractionEditMode() {
        // These four queries read the editor's current configuration on each call, so a change to
        // it takes effect at the next pointer event.
        return this.editorImpl.getEditConfiguration().getVertexEditMode() == SketchVertexEditMode.INTERACTION_EDIT;
    }

    protected boolean isPartSelectionAllowed() {
        return this.editorImpl.getEditConfiguration().isAllowPartSelection();
    }

    protected boolean isContextMenuAllowed() {
        return this.editorImpl.getEditConfiguration().isContextMenuEnabled();
    }

    protected boolean isSelectionRequiredBeforeDrag() {
        return this.editorImpl.getEditConfiguration().isRequireSelectionBeforeDrag();
    }
}
