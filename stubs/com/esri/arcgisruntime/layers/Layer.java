// Stand-in for the mapping runtime's public API: base of the map layers.
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.loadable.Loadable;

public abstract class Layer extends Loadable {
}
