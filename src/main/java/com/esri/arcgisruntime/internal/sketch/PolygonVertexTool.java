/*
 * Polygon variant of the multipart vertex tool: reporting POLYGON turns on closing segments and
 * feedback wrap-around, and the constructor sets up a fill-symbol graphic at z-index 0 beneath the
 * sketch.
 */
package com.esri.arcgisruntime.internal.sketch;

import com.esri.arcgisruntime.geometry.GeometryType;
import com.esri.arcgisruntime.mapping.view.Graphic;

public final class PolygonVertexTool extends PartVertexTool {

  public PolygonVertexTool(MapViewController mapView, SketchEditorController editorImpl) {
    super(mapView, editorImpl);
    this.vertexGraphic = new Graphic();
    this.vertexGraphic.setSymbol(editorImpl.getSketchStyle().getFillSymbol());
    this.vertexGraphic.setZIndex(0);
  }

  @Override
  public GeometryType getGeometryType() {
    return GeometryType.POLYGON;
  }
}
