// Stand-in for the mapping runtime's public API: exports part of a tile service into a tile
// package on the device (see ExportTileCacheJob: no tiles are fetched here).
package com.esri.arcgisruntime.tasks.tilecache;

import com.esri.arcgisruntime.concurrent.CompletedFuture;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.security.UserCredential;

public final class ExportTileCacheTask {
    private final String mUri;
    private UserCredential mCredential;

    public ExportTileCacheTask(String uri) {
        mUri = uri;
    }

    public void setCredential(UserCredential credential) {
        mCredential = credential;
    }

    public ListenableFuture<ExportTileCacheParameters> createDefaultExportTileCacheParametersAsync(
            Geometry areaOfInterest, double minScale, double maxScale) {
        return new CompletedFuture<>(new ExportTileCacheParameters(areaOfInterest, minScale, maxScale));
    }

    public ExportTileCacheJob exportTileCache(ExportTileCacheParameters parameters, String downloadFilePath) {
        return new ExportTileCacheJob();
    }
}
