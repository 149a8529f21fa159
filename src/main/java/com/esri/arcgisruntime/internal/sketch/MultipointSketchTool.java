/*
 * Sketch tool for multipoint geometry, working on the shared builder as a MultipointBuilder. Taps
 * append a point, or insert at the selected vertex when one is selected. Dragging only moves the
 * drag graphic; the builder changes when moveVertex performs a MoveVertexAction through
 * actionStack. rebuildGraphics redraws one vertex graphic per point.
 */
package com.esri.arcgisruntime.internal.sketch;

import com.esri.arcgisruntime.geometry.GeometryType;
import com.esri.arcgisruntime.geometry.MultipointBuilder;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.mapping.view.Graphic;

public final class MultipointSketchTool extends SketchTool {

  public MultipointSketchTool(MapViewController mapViewController, SketchEditorController sketchEditorController) {
    super(mapViewController, sketchEditorController);
  }

  @Override
  protected void rebuildGraphics() {
    graphicsOverlay.getGraphics().clear();
    MultipointBuilder multipointBuilder = (MultipointBuilder) geometryBuilder;
    vertexGraphics.clear();
    // Every point is in part 0, and i and k advance together; for three points the graphics get
    // indices (0,0,0), (0,1,1) and (0,2,2).
    for (int i = 0, k = 0, pointCount = multipointBuilder.getPoints().size(); i < pointCount; ++i, ++k) {
      Graphic vertex = createVertexGraphic(multipointBuilder.getPoints().get(i), 0, i, k);
      this.vertexGraphics.add(vertex);
    }
  }

  @Override
  protected void addVertex(double screenX, double screenY) {
    MultipointBuilder multipointBuilder = (MultipointBuilder) geometryBuilder;
    Point p = toMapPoint(screenX, screenY);
    // The current size is the next free index, so with two points the new one is added at index 2.
    int vertexIndex = multipointBuilder.getPoints().size();
    if (selectedVertex != null) {
      insertVertexAtSelection(p);
    } else {
      actionStack.perform(new AddVertexAction(this, 0, vertexIndex, p));
    }
  }

  @Override
  public GeometryType getGeometryType() {
    return GeometryType.MULTIPOINT;
  }

  @Override
  protected void endDrag(double screenX, double screenY) {
    if (selectedVertex != null) {
      selectedVertex.setVisible(false);
    }
  }

  @Override
  protected void moveVertex(double screenX, double screenY) {
    // The old point is read from the builder before the action runs, so the action holds both the
    // old and the new position of the same index.
    if (isDraggingVertex()) {
      Point p = toMapPoint(screenX, screenY);
      MultipointBuilder oldGeom = (MultipointBuilder) geometryBuilder;
      Point oldPoint = oldGeom.getPoints().get(selectedVertex.getPointIndex());
      VertexSelection selection = selectedVertex;
      actionStack.perform(
          new MoveVertexAction(this, selection.getPartIndex(), selection.getPointIndex(), oldPoint,
              selection.getPointIndex(), p));
    }
    // Makes the selected vertex visible again, reversing the hiding done in endDrag.
    if (this.selectedVertex != null) {
      this.selectedVertex.setVisible(true);
    }
  }

  @Override
  protected boolean updateGeometry(double screenX, double screenY) {
    // While dragging, only the drag graphic follows the pointer; false tells the caller that
    // nothing was updated.
    if (isDraggingVertex()) {
      Point p = toMapPoint(screenX, screenY);
      Graphic dragGraphic = getDragGraphic();
      dragGraphic.setGeometry(p);
      return true;
    } else {
      return false;
    }
  }
}
