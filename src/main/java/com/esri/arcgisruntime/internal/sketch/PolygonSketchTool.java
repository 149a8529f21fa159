/*
 * Sketch tool for polygons. It reuses the multipart pointer handling and sets up the fill graphic
 * that refreshGraphics gives the whole polygon geometry.
 */
package com.esri.arcgisruntime.internal.sketch;

import com.esri.arcgisruntime.geometry.GeometryType;
import com.esri.arcgisruntime.mapping.view.Graphic;

public final class PolygonSketchTool extends MultipartSketchTool {
    public PolygonSketchTool(MapViewController mapController, SketchEditorController sketchEditorController) {
        super(mapController, sketchEditorController);
        // For polygons, create a graphic to hold the fill symbol and fill geometry.
        vertexGraphic = new Graphic();
        vertexGraphic.setSymbol(sketchEditorController.getSketchStyle().getFillSymbol());
        // Z index 0 keeps the fill beneath the part lines at 100 and the move feedback at 500.
        vertexGraphic.setZIndex(0);
    }

    @Override
    public GeometryType getGeometryType() {
        return GeometryType.POLYGON;
    }
}
