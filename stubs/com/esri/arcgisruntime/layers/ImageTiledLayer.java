// Stand-in for the mapping runtime's public API: base of the layers made of image tiles.
package com.esri.arcgisruntime.layers;

public abstract class ImageTiledLayer extends Layer {
}
