// Stand-in for the mapping runtime's public API: a map (its basemap and first viewpoint). Loading
// the map loads its basemap.
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.Loadable;

public final class ArcGISMap extends Loadable {
    private Basemap mBasemap = new Basemap();
    private Viewpoint mInitialViewpoint;

    public ArcGISMap() {
    }

    public ArcGISMap(Basemap basemap) {
        mBasemap = basemap;
    }

    public Basemap getBasemap() {
        return mBasemap;
    }

    /** A basemap set on a loaded map loads at once. */
    public void setBasemap(Basemap basemap) {
        mBasemap = basemap;
        if (getLoadStatus() == LoadStatus.LOADED) {
            basemap.loadAsync();
        }
    }

    public Viewpoint getInitialViewpoint() {
        return mInitialViewpoint;
    }

    public void setInitialViewpoint(Viewpoint initialViewpoint) {
        mInitialViewpoint = initialViewpoint;
    }

    @Override
    protected void onLoad() {
        mBasemap.loadAsync();
    }
}
