/*
 * Callback that hands the caller one boolean outcome, true on success.
 */
package com.dradania.gshockplus2.ext.mudmaster.data.datasource;

public interface ExportTileCacheSourceOutput {
    void onResult(boolean success);
}
