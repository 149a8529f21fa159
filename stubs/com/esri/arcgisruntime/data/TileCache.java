// Stand-in for the mapping runtime's public API: a tile package file on the device.
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.loadable.Loadable;

public final class TileCache extends Loadable {
    private final String mPath;

    public TileCache(String path) {
        mPath = path;
    }

    public String getPath() {
        return mPath;
    }
}
