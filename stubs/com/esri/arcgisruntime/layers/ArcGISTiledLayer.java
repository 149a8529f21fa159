// Stand-in for the mapping runtime's public API: a tiled layer from a tile service address or a
// tile package on the device (no tiles are fetched or drawn here).
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.data.TileCache;
import com.esri.arcgisruntime.security.UserCredential;

public final class ArcGISTiledLayer extends ImageTiledLayer {
    private final String mUri;
    private final TileCache mTileCache;
    private UserCredential mCredential;

    public ArcGISTiledLayer(String uri) {
        mUri = uri;
        mTileCache = null;
    }

    public ArcGISTiledLayer(TileCache tileCache) {
        mUri = null;
        mTileCache = tileCache;
    }

    /** The service address; null for a layer made from a tile package. */
    public String getUri() {
        return mUri;
    }

    public void setCredential(UserCredential credential) {
        mCredential = credential;
    }

    @Override
    protected void onLoad() {
        if (mTileCache != null) {
            mTileCache.loadAsync();
        }
    }
}
