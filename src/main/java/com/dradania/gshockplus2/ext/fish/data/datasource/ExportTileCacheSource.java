/*
 * Starts ArcGIS exports of topographic tile cache files and reports each finished export through a
 * callback. download() records the request's cache path in a list shared by all instances. It then
 * builds an ExportTileCacheTask for the tiled service URL from resources and asks it
 * asynchronously for default parameters over the model's extent and scale. createTileCache() runs
 * the export job to that path. Both completion paths drop the path from the list and pass success
 * or failure to the callback set on this instance, so setExportTileCallback must be called before
 * the export finishes for a result to be delivered.
 */
package com.dradania.gshockplus2.ext.fish.data.datasource;

import android.content.Context;
import android.util.Log;

import com.dradania.gshockplus2.ext.common.util.CommonApplication;
import com.dradania.gshockplus2.ext.mudmaster.domain.model.ExportTileCacheModel;
import com.dradania.gshockplus2.ext.fish.util.MapHelper;
import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.TileCache;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.layers.ArcGISTiledLayer;
import com.esri.arcgisruntime.tasks.tilecache.ExportTileCacheJob;
import com.esri.arcgisruntime.tasks.tilecache.ExportTileCacheParameters;
import com.esri.arcgisruntime.tasks.tilecache.ExportTileCacheTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class ExportTileCacheSource {
    // cache paths currently being downloaded
    private static List<ExportTileCacheModel> etmodels;
    // Callback
    private ExportTileCacheSourceOutput callback;

    // test for demo
    public void test() {
        // Demo request: a 720 by 420 envelope around this fixed point, passed with scale level 1.
        Point point = new Point(15552085.717536550d, 4258200.30582534900d);
        Envelope envelope = new Envelope(point, 720d, 420d);


        ExportTileCacheModel model = new ExportTileCacheModel(envelope, 1);
        setExportTileCacheModel(model);
    }

    // SETTER
    public void setExportTileCacheModel(ExportTileCacheModel model) {
        // Starts the export at once; the model is not kept on this instance.
        download(model);
    }

    // callback
    public void setExportTileCallback(ExportTileCacheSourceOutput callback) {
        this.callback = callback;
    }

    /*************************************************************************************/

    public void download(ExportTileCacheModel etmodel) {
        // Created lazily on the first download; the list is static, so the duplicate and limit
        // checks below apply across every instance.
        if (etmodels == null) {
            etmodels = new ArrayList<>();
        }

        final String tileCachePath = etmodel.getCachePath();
        boolean isExist = false;
        ExportTileCacheModel removeItem = null;
        for (ExportTileCacheModel model : etmodels) {
            if (tileCachePath.equals(model.getCachePath())) {
                removeItem = model;
                isExist = true;
                break;
            }
        }

        // A path already in the list keeps its entry and no export starts, so a repeated request
        // for that path is ignored while its export runs.
        if (isExist) {
            Log.d("ExportTile", "downloading cache:path:" + tileCachePath);
            return;
        }
        // With four or more paths already listed the request returns with no entry, no export and
        // no callback, so the list never holds more than four paths.
        if (etmodels.size() > 3) {
            return;
        }
        // Added before any async work, so a second request for the same path during this export
        // hits the duplicate check above.
        etmodels.add(etmodel);

        final Context context = CommonApplication.getInstance().getApplicationContext();
        final String TILED_LAYER_URL = context.getResources().getString(R.string.gravitymaster_arcgis_tileServiceURL_Topo);
        final ArcGISTiledLayer tiledLayer = new ArcGISTiledLayer(TILED_LAYER_URL);
        // The task is built only from the layer's URI; the layer itself is not added to any map
        // here.
        final ExportTileCacheTask exportTileCacheTask = new ExportTileCacheTask(tiledLayer.getUri());

        // set up user credential
        exportTileCacheTask.setCredential(MapHelper.getUserCredentials(context));

        // specify the extent, min. scale and max. scale as parameters
        double minScale = etmodel.getScaleLevel();
        // maxScale is always one below minScale: the demo's level 1 gives minScale 1.0 and
        // maxScale 0.0.
        double maxScale = minScale - 1d;
        Envelope tilingExtent = etmodel.getExtentForTPK();

        final ListenableFuture<ExportTileCacheParameters> defaultParameters = exportTileCacheTask
                .createDefaultExportTileCacheParametersAsync(
                        tilingExtent,
                        minScale,
                        maxScale
                );
        // Runs once parameter creation finishes; if it failed, the stack trace is printed,
        // createTileCache is not called, the entry is removed from the list and the callback, if
        // set, gets false.
        defaultParameters.addDoneListener(() -> {
            try {
                // The listener runs after completion, so get() returns at once; a failed parameter
                // creation surfaces here as ExecutionException.
                ExportTileCacheParameters parameters = defaultParameters.get();
                createTileCache(parameters, exportTileCacheTask, tileCachePath);
            } catch (InterruptedException e) {
                e.printStackTrace();
                removeCachePath(tileCachePath);
                if (callback != null) {
                    callback.onResult(false);
                }
            } catch (ExecutionException e) {
                e.printStackTrace();
                removeCachePath(tileCachePath);
                if (callback != null) {
                    callback.onResult(false);
                }
            }
        });
    }

    /**
     * Exports the tile cache to tileCachePath and drops it from the downloading list when done.
     */
    private void createTileCache(ExportTileCacheParameters parameters , final ExportTileCacheTask task, final String tileCachePath) {
        // The job writes its tile cache to tileCachePath; the done listener below handles both a
        // produced cache and a null result.
        final ExportTileCacheJob job = task.exportTileCache(parameters, tileCachePath);
        job.start();
        job.addJobDoneListener(() -> {
            if (job.getResult() != null) {
                // get the resulting TileCache
                TileCache result = job.getResult();
                Log.d("___ExportTile", "Completed ThreadId"+Thread.currentThread().getId() + ":path:" + result.getPath() + ":tileCachePath:" + tileCachePath);

            } else {
                // a null value indicates something went wrong
                Log.d("___ExportTile", "Tile cache job result null. File size may be too big.");
            }

            // Removes the first entry with this path, the same way removeCachePath does, so the
            // path can be requested again.
            if (etmodels != null) {
                ExportTileCacheModel removeItem = null;
                for (ExportTileCacheModel model : etmodels) {
                    if (tileCachePath.equals(model.getCachePath())) {
                        removeItem = model;
                        break;
                    }
                }

                if (removeItem != null) {
                    etmodels.remove(removeItem);
                }
            }

            if (callback != null) {
                // Success means the job produced a non-null TileCache.
                callback.onResult(job.getResult() != null);
            }
        });
    }

    /**
     * Removes only the first entry whose path matches; used when parameter creation fails, before
     * any export job exists.
     */
    private void removeCachePath(String tileCachePath) {
        if (etmodels == null) {
            return;
        }
        for (int i = 0; i < etmodels.size(); i++) {
            if (tileCachePath.equals(etmodels.get(i).getCachePath())) {
                etmodels.remove(i);
                return;
            }
        }
    }
}
