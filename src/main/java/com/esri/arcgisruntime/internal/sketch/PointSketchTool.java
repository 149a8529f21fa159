/*
 * Sketch tool for single-point geometry, working on the shared builder as a PointBuilder. A tap
 * adds the point if the builder is empty and otherwise moves the existing point. Both cases go
 * through actionStack, so the sketch never holds more than one point. Dragging updates only the
 * drag graphic until moveVertex performs the move.
 */
package com.esri.arcgisruntime.internal.sketch;

import com.esri.arcgisruntime.geometry.GeometryType;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointBuilder;
import com.esri.arcgisruntime.mapping.view.Graphic;

public final class PointSketchTool extends SketchTool {

  public PointSketchTool(MapViewController mapViewController, SketchEditorController sketchEditorController) {
    super(mapViewController, sketchEditorController);
  }

  @Override
  protected void rebuildGraphics() {
    graphicsOverlay.getGraphics().clear();
    PointBuilder pointBuilder = (PointBuilder) geometryBuilder;
    vertexGraphics.clear();
    // Exactly one vertex graphic, at part 0, point 0, built from the builder's current geometry.
    Graphic vertex = createVertexGraphic(pointBuilder.toGeometry(), 0, 0, 0);
    this.vertexGraphics.add(vertex);
  }

  @Override
  protected void addVertex(double screenX, double screenY) {
    Point p = toMapPoint(screenX, screenY);
    PointBuilder pointBuilder = (PointBuilder) geometryBuilder;
    // An empty builder gets an add at index 0. A later tap becomes a move from the old point to
    // the new one, so a second tap replaces the first point.
    if (pointBuilder.isEmpty()) {
      actionStack.perform(new AddVertexAction(this, 0, 0, p));
    } else {
      Point oldGeom = pointBuilder.toGeometry();
      actionStack.perform(new MoveVertexAction(this, 0, 0, oldGeom, 0, p));
    }
  }

  @Override
  public GeometryType getGeometryType() {
    return GeometryType.POINT;
  }

  @Override
  protected void endDrag(double screenX, double screenY) {
    if (selectedVertex != null) {
      selectedVertex.setVisible(false);
    }
  }

  @Override
  protected void moveVertex(double screenX, double screenY) {
    if (isDraggingVertex()) {
      Point p = toMapPoint(screenX, screenY);
      if (selectedVertex != null) {
        PointBuilder oldGeom = (PointBuilder) geometryBuilder;
        VertexSelection selection = selectedVertex;
        // The old geometry comes from the builder before the action runs, and the source point
        // index is fixed at 0.
        actionStack.perform(
            new MoveVertexAction(this,
                                 selection.getPartIndex(),
                                 0,
                                 oldGeom.toGeometry(),
                                 selection.getPointIndex(),
                                 p));
        // Shows the selected vertex again after endDrag hid it.
        selectedVertex.setVisible(true);
      }
    }
  }

  @Override
  protected boolean updateGeometry(double screenX, double screenY) {
    // Moves only the drag graphic while dragging; the method returns true in both cases.
    if (isDraggingVertex()) {
      Point p = toMapPoint(screenX, screenY);
      Graphic dragGraphic = getDragGraphic();
      dragGraphic.setGeometry(p);
    }
    return true;
  }
}
