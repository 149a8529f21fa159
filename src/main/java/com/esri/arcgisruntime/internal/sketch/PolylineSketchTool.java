/*
 * Sketch tool for polylines. It uses the multipart behaviour unchanged and only reports its
 * geometry type.
 */
package com.esri.arcgisruntime.internal.sketch;

import com.esri.arcgisruntime.geometry.GeometryType;

public final class PolylineSketchTool extends MultipartSketchTool {
    public PolylineSketchTool(MapViewController mapController, SketchEditorController sketchEditorController) {
        super(mapController, sketchEditorController);
    }

    @Override
    public GeometryType getGeometryType() {
        return GeometryType.POLYLINE;
    }
}
