/*
 * Polyline variant of the multipart vertex tool; reporting POLYLINE leaves out the closing
 * segments, shape graphic and wrap-around that polygons use.
 */
package com.esri.arcgisruntime.internal.sketch;

import com.esri.arcgisruntime.geometry.GeometryType;

public final class PolylineVertexTool extends PartVertexTool {

  public PolylineVertexTool(MapViewController mapView, SketchEditorController editorImpl) {
    super(mapView, editorImpl);
  }

  @Override
  public GeometryType getGeometryType() {
    return GeometryType.POLYLINE;
  }
}
