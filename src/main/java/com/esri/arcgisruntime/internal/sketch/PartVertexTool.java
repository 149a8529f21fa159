/*
 * Provides shared vertex editing for multipart sketches and turns press, drag and release gestures
 * into sketch commands. It rebuilds the overlay's vertex, midpoint, line and closing graphics from
 * the geometry builder. A press either applies to the selected vertex or appends a vertex to the
 * last part. A drag either draws a feedback line from the pointer to the neighbouring vertices or
 * moves a preview copy of the selected part. A release commits a vertex insertion, a vertex move
 * or a part translation through the editor. Drag state is set up at drag start and dropped by
 * reset, and subclasses supply only the geometry type, which decides whether polygon closing
 * segments are drawn.
 */
package com.esri.arcgisruntime.internal.sketch;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryType;
import com.esri.arcgisruntime.geometry.MultipartBuilder;
import com.esri.arcgisruntime.geometry.Part;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PolylineBuilder;
import com.esri.arcgisruntime.mapping.view.Graphic;

public abstract class PartVertexTool extends SketchTool {

  /**
   * Feedback graphic added to the overlay at each drag start; it holds the feedback polyline while
   * a vertex is dragged and is emptied when a part move finishes.
   */
  private Graphic mMovingVertexGraphic;
  /**
   * Preview copy of the sketch used to show a part being moved without changing the real builder
   * before release; it is created once and refilled from the builder at each drag start.
   */
  private MultipartBuilder mMoveMultipartBuilder;
  private PolylineBuilder mFeedbackLineBuilder;
  /**
   * Map position where the part drag began; finishPartMove measures the total offset from it.
   */
  private Point mMovePartStartPoint;
  /**
   * Map position of the last handled drag step; updatePartMove measures each increment from it.
   */
  private Point mMovePartLastPoint;
  /**
   * Screen position of the last handled drag, which onDrag uses to ignore events that did not
   * move.
   */
  private double mMoveLastScreenX;
  private double mMoveLastScreenY;

  public PartVertexTool(MapViewController mapView, SketchEditorController editorImpl) {
    super(mapView, editorImpl);
  }

  private Graphic createMidVertexGraphic(Point firstPoint, Point lastPoint, int part, int insertIndex) {
    // The midpoint is the plain average of the two coordinates in the builder's spatial reference,
    // for example (0,0) and (4,2) give (2,1).
    Point midPoint = new Point((firstPoint.getX() + lastPoint.getX()) / 2, (firstPoint.getY() + lastPoint.getY()) / 2, this.geometryBuilder.getSpatialReference());
    Graphic g = new Graphic(midPoint, this.editorImpl.getSketchStyle().getMidVertexSymbol());
    // Drawn above part lines (z-index 100) and below the drag feedback graphic (500).
    g.setZIndex(200);
    g.getAttributes().put("PART_INDEX", part);
    // Midpoints carry POINT_INDEX -1 and, as INSERTION_INDEX, the index of the vertex before the
    // gap; for example, the midpoint between vertices 2 and 3 gets 2.
    g.getAttributes().put("POINT_INDEX", -1);
    g.getAttributes().put("INSERTION_INDEX", insertIndex);
    this.overlay.getGraphics().add(g);
    return g;
  }

  private Point getPreviousPoint(int part, int point) {
    MultipartBuilder builder = (MultipartBuilder)this.geometryBuilder;
    // Returns null for an unknown part, for the first vertex, which has no predecessor, or for an
    // index past the end; updateFeedbackLine uses null to decide whether a polygon wraps around.
    if(part >=0 && part < builder.getParts().size()) {
      Part p = builder.getParts().get(part);
      int prev = point - 1;
      if(prev >= 0 && point < p.getPointCount()) {
        return p.getPoint(prev);
      }
    }

    return null;
  }

  private void finishPartMove(Point point) {
    // Translate the selected part by the drag offset
    Geometry before = this.geometryBuilder.toGeometry();
    // The offset is the total drag from the press position to the release position, for example
    // start (10,10) and release (15,13) give (5,3), and it is applied to the real builder in one
    // step.
    double offsetX = point.getX() - this.mMovePartStartPoint.getX();
    double offsetY = point.getY() - this.mMovePartStartPoint.getY();

    // The geometries before and after this step become a single TransformAction.
    this.translatePart(selectedPartIndex, offsetX, offsetY);

    // Clean up after the move
    this.overlay.getGraphics().remove(mMovingVertexGraphic);
    this.mMovingVertexGraphic.setGeometry((Geometry)null);

    if(this.mMoveMultipartBuilder != null) {
      // Empties the preview copy; onDragStart refills it from the builder before it is used again.
      this.mMoveMultipartBuilder.getParts().clear();
    }

    Geometry after = this.geometryBuilder.toGeometry();
    this.editorImpl.addCommandListener(new SketchCommands.TransformAction(this, before, after));
  }

  private Point getNextPoint(int part, int point) {
    MultipartBuilder builder = (MultipartBuilder)this.geometryBuilder;
    if(part >=0 && part < builder.getParts().size()) {
      Part p = builder.getParts().get(part);
      // Returns null for the last vertex, which is why updateFeedbackLine wraps a polygon's last
      // vertex to vertex 0.
      if(point >= 0 && point < p.getPointCount() - 1) {
        return p.getPoint(point + 1);
      }
    }

    return null;
  }

  private void finishInsertVertex(Point point) {
    // A midpoint inserts a new vertex after getPointIndex(), into the gap it sat in; an ordinary
    // vertex is moved to the release position.
    if(this.selectedVertex.isMidpoint()) {
      // Commit the vertex insertion to the geometry
      this.editorImpl.addCommandListener(new SketchCommands.AddVertexAction(this, this.selectedVertex.getPartIndex(), this.selectedVertex.getPointIndex() + 1, point));
    } else {
      // Commit the vertex move to the geometry
      this.editorImpl.addCommandListener(new SketchCommands.MoveVertexAction(this, this.selectedVertex.getPartIndex(), this.selectedVertex.getVertexIndex(), this.selectedVertex.getMoveTargetIndex(), this.selectedVertex.getVertexIndex(), point));
    }

    if(mFeedbackLineBuilder != null) {
      // Clears the feedback line's parts once the edit has been handed to the editor.
      mFeedbackLineBuilder.getParts().clear();
    }
  }

  private Point getPoint(int part, int point) {
    MultipartBuilder builder = (MultipartBuilder)this.geometryBuilder;
    if(part >=0 && part < builder.getParts().size()) {
      Part p = builder.getParts().get(part);
      // Bounds-checked lookup that returns null instead of throwing for a bad part or point index.
      if(point >= 0 && point < p.getPointCount()) {
        return p.getPoint(point);
      }
    }

    return null;
  }

  private boolean updateFeedbackLine(double screenX, double screenY) {
    // Called on every drag step that moved; a fresh polyline replaces the previous one each time,
    // so the graphic shows only the current position.
    Point newPoint = this.toMapPoint(screenX, screenY);
    MultipartBuilder builder = (MultipartBuilder)this.geometryBuilder;
    int partIndex = this.selectedVertex.getPartIndex();
    int vertexIndex = this.selectedVertex.getVertexIndex();
    int pointIndex = this.selectedVertex.getPointIndex();
    // Rebuild the feedback line to reflect the current mouse position
    Part part = builder.getParts().get(partIndex);
    mFeedbackLineBuilder = new PolylineBuilder(mapView.getSpatialReference());
    // A part with one point adds no feedback vertices, so the graphic gets an empty polyline.
    if(part.getPointCount() > 1) {
      Point prev;
      Point next;
      // The feedback line for move selected vertex
      if(!this.selectedVertex.isMidpoint()) {
        // When a vertex is moved, the line runs previous vertex, cursor, next vertex; in a 4-point
        // polygon, dragging vertex 0 draws 3, cursor, 1 because the ends wrap around.
        prev = this.getPreviousPoint(partIndex, vertexIndex);
        // At a polyline endpoint there is no neighbour on that side, so the line has only two
        // points.
        if(prev == null) {
          if(getGeometryType() == GeometryType.POLYGON && vertexIndex == 0) {
            prev = this.getPoint(partIndex, part.getPointCount() - 1);
            mFeedbackLineBuilder.addPoint(prev);
          }
        } else {
          mFeedbackLineBuilder.addPoint(prev);
        }

        mFeedbackLineBuilder.addPoint(newPoint);
        next = this.getNextPoint(partIndex, vertexIndex);
        if(next == null) {
          if(getGeometryType() == GeometryType.POLYGON && vertexIndex == part.getPointCount() - 1) {
            next = this.getPoint(partIndex, 0);
            mFeedbackLineBuilder.addPoint(next);
          }
        } else {
          mFeedbackLineBuilder.addPoint(next);
        }
      } else if(pointIndex == part.getPointCount() - 1) {
        // The feedback line for insert midpoint between start and end points of polygon part
        prev = this.getPoint(partIndex, 0);
        if(prev != null) {
          mFeedbackLineBuilder.addPoint(prev);
        }

        mFeedbackLineBuilder.addPoint(newPoint);
        next = this.getPoint(partIndex, pointIndex);
        if(next != null) {
          mFeedbackLineBuilder.addPoint(next);
        }
      } else {
        // The feedback line for insert midpoint between adjacent points in part
        Point fromPoint = this.getPoint(partIndex, pointIndex);
        if(fromPoint != null) {
          mFeedbackLineBuilder.addPoint(fromPoint);
        }

        mFeedbackLineBuilder.addPoint(newPoint);
        Point toPoint = this.getPoint(partIndex, pointIndex + 1);
        if(toPoint != null) {
          mFeedbackLineBuilder.addPoint(toPoint);
        }
      }
    }

    this.mMovingVertexGraphic.setGeometry(mFeedbackLineBuilder.toGeometry());
    return true;
  }

  private boolean updatePartMove(double screenX, double screenY) {
    Point newPoint = this.toMapPoint(screenX, screenY);
    // The delta is taken from the previous drag position, not the start, so each step adds only
    // the newest motion; from a start of (10,10), drags to (12,11) and then (15,13) apply (2,1)
    // and then (3,2).
    double dx = newPoint.getX() - this.mMovePartLastPoint.getX();
    double dy = newPoint.getY() - this.mMovePartLastPoint.getY();
    Part basePart = this.mMoveMultipartBuilder.getParts().get(this.selectedPartIndex);

    for(int i = 0; i < basePart.getPointCount(); ++i) {
      // Only the preview copy changes here; the real builder is translated on release.
      basePart.setPoint(i, new Point(basePart.getPoint(i).getX() + dx, basePart.getPoint(i).getY() + dy));
    }

    this.getPartMoveGraphic().setGeometry(this.mMoveMultipartBuilder.toGeometry());
    this.mMovePartLastPoint = newPoint;
    return true;
  }

  @Override
  protected void refreshGraphics() {
    // Rebuilds every graphic from scratch, and clearing the overlay and all four lists first
    // ensures no graphic from an earlier geometry remains.
    this.overlay.getGraphics().clear();
    MultipartBuilder builder = (MultipartBuilder)this.geometryBuilder;
    this.vertexGraphics.clear();
    this.midpointGraphics.clear();
    this.partLineGraphics.clear();
    this.partFillGraphics.clear();
    if(this.vertexGraphic != null) {
      // The shape graphic is shown only for polygons whose builder reports a valid sketch.
      if(this.getGeometryType() == GeometryType.POLYGON && builder.isSketchValid()) {
        this.vertexGraphic.setGeometry(builder.toGeometry());
        this.overlay.getGraphics().add(this.vertexGraphic);
      }
    }

    // pointIndex counts vertices across all parts, so after a 3-point first part the second part's
    // first vertex gets 3.
    int pointIndex = 0;

    for(int partIndex = 0; partIndex < builder.getParts().size(); ++partIndex) {
      Part part = builder.getParts().get(partIndex);
      Point prevPoint = null;

      for(int vertexIndex = 0; vertexIndex < part.getPointCount(); ++vertexIndex) {
        Point currentPoint = part.getPoint(vertexIndex);
        // Add midvertex between current and previous vertices
        if(prevPoint != null) {
          Graphic midGraphic = this.createMidVertexGraphic(prevPoint, currentPoint, partIndex, vertexIndex - 1);
          this.midpointGraphics.add(midGraphic);
        }

        // Add vertex
        Graphic v = this.createVertexGraphic(currentPoint, partIndex, vertexIndex, pointIndex);
        this.vertexGraphics.add(v);
        ++pointIndex;
        prevPoint = currentPoint;
      }

      // Add part line
      if(part.getPointCount() >= 2) {
        Graphic lineGraphic = new Graphic();
        lineGraphic.setSymbol(this.editorImpl.getSketchStyle().getLineSymbol());
        PolylineBuilder backgroundBuilder = new PolylineBuilder(builder.getSpatialReference());
        backgroundBuilder.addPart(part);
        lineGraphic.setGeometry(backgroundBuilder.toGeometry());
        lineGraphic.setZIndex(100);
        lineGraphic.getAttributes().put("PART_INDEX", partIndex);
        this.overlay.getGraphics().add(lineGraphic);
        this.partLineGraphics.add(lineGraphic);
      }

      // Add the closing midvertex and line between the end and start points of a polygon part
      if(this.getGeometryType() == GeometryType.POLYGON && part.getPointCount() > 2 && builder.isSketchValid()) {
        Point startPoint = part.getStartPoint();
        Point endPoint = part.getEndPoint();
        if(startPoint != null && startPoint != endPoint) {
          int lastIndex = part.getPointCount() - 1;
          // The closing midpoint uses the last vertex's index as its insertion index, which
          // matches the closing-midpoint branch of updateFeedbackLine.
          Graphic closingMidGraphic = this.createMidVertexGraphic(startPoint, endPoint, partIndex, lastIndex);
          this.midpointGraphics.add(closingMidGraphic);
        }

        PolylineBuilder closingLineBuilder = new PolylineBuilder(builder.getSpatialReference());
        Graphic closingLineGraphic = this.createLineGraphic();
        closingLineGraphic.getAttributes().put("PART_INDEX", partIndex);
        closingLineBuilder.addPart();
        closingLineBuilder.getParts().get(0).addPoint(startPoint);
        closingLineBuilder.getParts().get(0).addPoint(endPoint);
        closingLineGraphic.setGeometry(closingLineBuilder.toGeometry());
        this.overlay.getGraphics().add(closingLineGraphic);
        // The closing line is tracked in partFillGraphics, not in partLineGraphics.
        this.partFillGraphics.add(closingLineGraphic);
      }
    }

  }

  @Override
  protected void onPress(double screenX, double screenY) {
    Point mapPoint = this.toMapPoint(screenX, screenY);
    MultipartBuilder builder = (MultipartBuilder)this.geometryBuilder;
    // With a vertex selected, the press applies to that vertex; otherwise a new vertex is added
    // through an AddVertexAction.
    if(this.selectedVertex != null) {
      this.applyToSelectedVertex(mapPoint);
    } else if(this.isEmpty()) {
      // For an empty sketch, the first vertex goes into part 0 at index 0.
      this.editorImpl.addCommandListener(new SketchCommands.AddVertexAction(this, 0, 0, mapPoint));
    } else {
      // Otherwise the vertex is appended after the last vertex of the last part, for example at
      // index 3 when that part holds 3 points.
      int partIndex = builder.getParts().size() - 1;
      int vertexCount = builder.getParts().get(partIndex).getPointCount();
      this.editorImpl.addCommandListener(new SketchCommands.AddVertexAction(this, partIndex, vertexCount, mapPoint));
    }
  }

  @Override
  protected void onDragStart(double screenX, double screenY) {
    Point mapPoint = this.toMapPoint(screenX, screenY);
    MultipartBuilder builder = (MultipartBuilder)this.geometryBuilder;
    // Created once and reused; reset drops it so the next drag builds it again.
    if(this.mMovingVertexGraphic == null) {
      this.mMovingVertexGraphic = new Graphic();
      this.mMovingVertexGraphic.setZIndex(500);
      this.mMovingVertexGraphic.setSymbol(this.editorImpl.getSketchStyle().getFeedbackLineSymbol());
    }

    this.overlay.getGraphics().add(mMovingVertexGraphic);
    // Part-move state is set up only when a part is selected; otherwise the screen position that
    // onDrag compares against is not updated here.
    if(this.selectedPartIndex >= 0) {
      mMovePartStartPoint = new Point(mapPoint.getX(), mapPoint.getY(), mapPoint.getSpatialReference());
      mMovePartLastPoint = new Point(mapPoint.getX(), mapPoint.getY(), mapPoint.getSpatialReference());
      if(mMoveMultipartBuilder == null) {
        mMoveMultipartBuilder = this.createMultipartBuilder();
      }

      // Copies the current sketch into the preview builder so the move starts from the latest
      // geometry.
      mMoveMultipartBuilder.replaceGeometry(builder.toGeometry());
      getPartMoveGraphic().setGeometry(mMoveMultipartBuilder.toGeometry());
      this.mMoveLastScreenX = screenX;
      this.mMoveLastScreenY = screenY;
    }

  }

  @Override
  protected void reset() {
    super.reset();
    // Dropping these forces onDragStart to rebuild the feedback graphic and the preview builder.
    this.mMoveMultipartBuilder = null;
    this.mMovingVertexGraphic = null;
    this.mMovePartStartPoint = null;
    this.mMovePartLastPoint = null;
  }

  @Override
  protected void onRelease(double screenX, double screenY) {
    Point mapPoint = this.toMapPoint(screenX, screenY);
    // Vertex editing takes priority over part moving when both apply; a release with neither does
    // nothing.
    if(this.selectedVertex != null && this.isInteractionEditMode()) {
      this.finishInsertVertex(mapPoint);
    } else if(this.selectedPartIndex >= 0 && this.isPartSelectionAllowed()) {
      this.finishPartMove(mapPoint);
    }
  }

  @Override
  protected boolean onDrag(double screenX, double screenY) {
    // A step that repeats the last screen position exactly is ignored and reports false; any other
    // position is recorded before it is handled.
    if(screenX == this.mMoveLastScreenX && screenY == this.mMoveLastScreenY) {
      return false;
    } else {
      this.mMoveLastScreenX = screenX;
      this.mMoveLastScreenY = screenY;
      if(this.selectedVertex != null && this.isInteractionEditMode()) {
        return this.updateFeedbackLine(screenX, screenY);
      } else {
        // Returns true even when neither a vertex drag nor a part move applies.
        return this.selectedPartIndex >= 0 && this.isPartSelectionAllowed() ? this.updatePartMove(screenX, screenY) : true;
      }
    }
  }
}
