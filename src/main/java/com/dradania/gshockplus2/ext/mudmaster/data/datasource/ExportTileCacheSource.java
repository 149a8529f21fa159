/*
 * Exports map tiles from the topographic tile service into a local tile cache file for each
 * requested model, with at most one job per cache path. download checks a static pending list
 * shared by every instance, builds an export task with the user's credentials and asks the service
 * for default parameters asynchronously. createTileCache then runs the export job. Both outcomes,
 * failed parameters and a finished job, take the model off the pending list and report through the
 * callback if one is set.
 */
package com.dradania.gshockplus2.ext.mudmaster.data.datasource;

import android.content.Context;
import android.util.Log;

import com.dradania.gshockplus2.ext.common.util.CommonApplication;
import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.gravitymaster.util.MapHelper;
import com.dradania.gshockplus2.ext.mudmaster.domain.model.ExportTileCacheModel;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.TileCache;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.layers.ArcGISTiledLayer;
import com.esri.arcgisruntime.tasks.tilecache.ExportTileCacheJob;
import com.esri.arcgisruntime.tasks.tilecache.ExportTileCacheParameters;
import com.esri.arcgisruntime.tasks.tilecache.ExportTileCacheTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * Source class that exports ArcGIS tile caches for the queued models.
 */
public class ExportTileCacheSource {

    /**
     * Read only when a request finishes, so it may be set or replaced while jobs run. Requests
     * that download turns away never call it.
     */
    private ExportTileCacheSourceOutput callback;
    /**
     * Pending models, matched by cache path. The list is static, so all instances share one
     * duplicate check and one limit. download creates it on first use.
     */
    private static List etmodels;

    private void createTileCache(ExportTileCacheParameters params, ExportTileCacheTask tileCache, String tileCachePath) {
        final ExportTileCacheJob job = tileCache.exportTileCache(params, tileCachePath);

        job.start();
        // Runs once the job is done. A null result is logged and reported as failure.
        job.addJobDoneListener(()->{
            String path = "";

            if (job.getResult() != null) {
                TileCache tileCache1 = job.getResult();
                path = tileCache1.getPath();
                path = "Completed " + "ThreadId" + Thread.currentThread().getId() + ":" +  "path:" + path + ":tileCachePath:" +tileCachePath;
            } else {
                path = "Tile cache job result null. File size may be too big.";
            }
            Log.d("___ExportTile", path);
            List<ExportTileCacheModel> letms = etmodels;
            if (letms != null) {
                Iterator<ExportTileCacheModel> e = letms.iterator();

                while(e.hasNext()) {
                    ExportTileCacheModel em = e.next();
                    if(!tileCachePath.equals(em.getCachePath())) {
                        continue;
                    }
                    // The removal goes through the list while iterating, and break follows at
                    // once, so the iterator is never advanced after the change. Only the first
                    // model with this path is removed.
                    etmodels.remove(em);
                    break;
                }
            }

            if (callback != null) {
                // True only when the job produced a tile cache.
                callback.onResult(job.getResult() != null);
            }
        });

    }

    public void download(ExportTileCacheModel em) {

        if(etmodels== null) {

            etmodels= new ArrayList<>();
        }

        String path = em.getCachePath();
        // Asking again for a path that is still pending leaves it on the list and starts no second
        // job. The running job's listener removes it when the job is done.
        for(Iterator iterator = etmodels.iterator(); iterator.hasNext();) {
            ExportTileCacheModel etm = (ExportTileCacheModel)iterator.next();
            if(path.equals(etm.getCachePath())) {
                Log.d("ExportTile", "downloading cache" + ":path:" + path);
                return;
            }
        }
        // A new path is refused once more than three are pending, so at most four exports run at
        // once. With three pending the model is added, making four, and the next new path is
        // turned away. A refused request gets no callback.
        if(etmodels.size()>3) {
            return;
        }

        // The model is added before any asynchronous work starts, so a repeat call for the same
        // path is caught by the check above.
        etmodels.add(em);

        String tileCachePath = path;
        Context context= CommonApplication.getInstance().getApplicationContext();

        String url = context.getResources().getString(R.string.gravitymaster_arcgis_tileServiceURL_Topo);
        // The layer is built only to read back its service URI for the export task.
        ArcGISTiledLayer agtl = new ArcGISTiledLayer(url);
        String rurl = agtl.getUri();
        ExportTileCacheTask tileCacheTask = new ExportTileCacheTask(rurl);

        // Credentials for the tile service
        tileCacheTask.setCredential(MapHelper.getUserCredentials(context));

        final double maxScale = em.getScaleLevel();
        // The parameters span two scale values, the model's scale level and one below it. For a
        // level of 15 the call gets 15 and 14.
        final double minScale = maxScale - 1;
        final Geometry areaOfInterest = em.getExtentForTPK();

        final ListenableFuture<ExportTileCacheParameters> defaultParameters =
                tileCacheTask.createDefaultExportTileCacheParametersAsync(areaOfInterest, maxScale, minScale);
        // If creating the parameters fails, the stack trace is printed, the model is taken off
        // the pending list so it no longer counts toward the limit, and the callback, if set,
        // gets false.
        defaultParameters.addDoneListener(()-> {
            try {
                ExportTileCacheParameters params = defaultParameters.get();
                createTileCache(params, tileCacheTask, tileCachePath);
            } catch (InterruptedException exception) {
                exception.printStackTrace();
                etmodels.remove(em);
                if (callback != null) {
                    callback.onResult(false);
                }
            } catch (ExecutionException exception) {
                exception.printStackTrace();
                etmodels.remove(em);
                if (callback != null) {
                    callback.onResult(false);
                }
            }
        });
    }

    //-------------------------------------------------------------
    // Setter

    public void setExportTileCacheModel(ExportTileCacheModel model) {
        // Stores nothing; it only starts a download for the model.
        download(model);
    }

    public void setExportTileCallback(ExportTileCacheSourceOutput callback) {
        this.callback = callback;
    }

}
