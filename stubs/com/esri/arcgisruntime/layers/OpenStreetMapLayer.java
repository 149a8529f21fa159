// Stand-in for the mapping runtime's public API: the OpenStreetMap tile layer (no tiles are
// fetched or drawn here).
package com.esri.arcgisruntime.layers;

public final class OpenStreetMapLayer extends ImageTiledLayer {
}
