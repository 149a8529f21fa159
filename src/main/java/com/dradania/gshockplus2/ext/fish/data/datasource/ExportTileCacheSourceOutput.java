/*
 * Callback that receives whether a tile cache export produced a result.
 */
package com.dradania.gshockplus2.ext.fish.data.datasource;

public interface ExportTileCacheSourceOutput {
    public void onResult(boolean success);
}
