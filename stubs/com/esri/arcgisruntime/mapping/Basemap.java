// Stand-in for the mapping runtime's public API: the layers a map draws under everything else.
// Loading the basemap loads its layers.
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.layers.ArcGISTiledLayer;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.loadable.Loadable;

import java.util.ArrayList;
import java.util.List;

public final class Basemap extends Loadable {
    private final List<Layer> mBaseLayers = new ArrayList<>();

    /** An empty basemap, as a map starts with. */
    Basemap() {
    }

    public Basemap(Layer baseLayer) {
        mBaseLayers.add(baseLayer);
    }

    /** The runtime's own topographic service, whose address is the runtime's (not reached here). */
    public static Basemap createTopographic() {
        return new Basemap(new ArcGISTiledLayer((String) null));
    }

    public List<Layer> getBaseLayers() {
        return mBaseLayers;
    }

    @Override
    protected void onLoad() {
        for (Layer layer : mBaseLayers) {
            layer.loadAsync();
        }
    }
}
