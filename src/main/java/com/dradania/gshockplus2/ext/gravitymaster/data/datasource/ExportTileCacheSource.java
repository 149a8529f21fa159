/*
 * Exports offline tile caches from the topographic tiled service named in the app's resources,
 * tracking requests in progress in a static list that all instances share, keyed by cache path.
 * download drops a path already in the list or a call made when the list is full, records the
 * model, asks the task asynchronously for default export parameters and hands them to
 * createTileCache, which starts the export job. The list entry is removed when the job finishes,
 * whether or not it produced a tile cache, or earlier if building the parameters fails.
 */
package com.dradania.gshockplus2.ext.gravitymaster.data.datasource;

import android.content.Context;
import android.util.Log;

import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.gravitymaster.domain.model.ExportTileCacheModel;
import com.dradania.gshockplus2.ext.gravitymaster.util.MapHelper;
import com.dradania.gshockplus2.ext.gravitymaster.xamarin.WatchIFReceptor;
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

    /**
     * Created lazily by download; holds ExportTileCacheModel entries whose cache path marks an
     * export not yet finished.
     */
    private static List etmodels;

    private void createTileCache(
            ExportTileCacheParameters param,
            ExportTileCacheTask exportTileCacheTask,
            String tileCachePath) {

        ExportTileCacheJob exportTileCacheJob = exportTileCacheTask.exportTileCache(param, tileCachePath);
        exportTileCacheJob.start();

        // A result and a null result both free the entry for tileCachePath, so the same path can
        // be requested again afterwards.
        exportTileCacheJob.addJobDoneListener(() -> {
            String s = "";
            if (exportTileCacheJob.getResult() != null) {
                TileCache tileCache = exportTileCacheJob.getResult();
                s = "Completed ThreadId"+Thread.currentThread().getId()+ ":path:"+tileCache.getPath()+":tileCachePath:"+tileCachePath;
            } else {
                s = "Tile cache job result null. File size may be too big.";
            }
            Log.d("___ExportTile", s);

            List etmodels = ExportTileCacheSource.etmodels;
            if(etmodels != null) {
                for (Object entry : etmodels) {
                    ExportTileCacheModel entity = (ExportTileCacheModel) entry;
                    if (tileCachePath.equals(entity.getCachePath())) {
                        // The break is needed: continuing the for-each iteration after a removal
                        // would throw ConcurrentModificationException.
                        etmodels.remove(entity);
                        break;
                    }
                }
            }
        });
    }

    /**
     * A path already in the list is not exported again: its entry stays and the call returns.
     */
    public void download(ExportTileCacheModel etm) {
        if(etmodels == null) {
            etmodels = new ArrayList<>();
        }
        String path = etm.getCachePath();

        // isDownload
        for (Object entry : etmodels) {
            ExportTileCacheModel entity = (ExportTileCacheModel) entry;
            if(path.equals(entity.getCachePath())) {
                Log.d("ExportTile", "downloading cache:path:"+path);
                return;
            }
        }
        // Checked after the duplicate test: with three entries the new one is still added, making
        // four; with four or more the request is dropped without a log line.
        if(etmodels.size() > 3) { //limit downloads
            return;
        }

        etmodels.add(etm);

        Context context = WatchIFReceptor.gravitymasterApplication.getApplicationContext();
        String url = context.getResources().getString(R.string.gravitymaster_arcgis_tileServiceURL_Topo);
        ArcGISTiledLayer tiledLayer = new ArcGISTiledLayer(url);
        ExportTileCacheTask exportTileCacheTask = new ExportTileCacheTask(tiledLayer.getUri());

        exportTileCacheTask.setCredential(MapHelper.getUserCredentials(context));

        // The export covers two adjacent levels derived from the model; a scale level of 5 gives
        // maxScale 5 and minScale 4.
        double maxScale = etm.getScaleLevel();
        double minScale = maxScale-1;

        Envelope envelope = etm.getExtentForTPK();
        // call to make the ExportTileCacheParameters
        final ListenableFuture<ExportTileCacheParameters> exportTileCacheParametersFuture =
                exportTileCacheTask.createDefaultExportTileCacheParametersAsync(
                        envelope,
                        maxScale,
                        minScale
                );


        // add done listener which will start the tile cache export
        exportTileCacheParametersFuture.addDoneListener(() -> {
            // If building the parameters fails no job starts, and the path leaves the list.
            try {
                ExportTileCacheParameters params = exportTileCacheParametersFuture.get();
                createTileCache(params, exportTileCacheTask, path);
            } catch (InterruptedException e) {
                e.printStackTrace();
                etmodels.remove(etm);
            } catch (ExecutionException e) {
                e.printStackTrace();
                etmodels.remove(etm);
            }
        });
    }

    public void setExportTileCacheModel(ExportTileCacheModel etm) {
        download(etm);
    }

    /**
     * Exports a 720 by 420 envelope around a fixed point through the same download path, so it
     * obeys the duplicate and size checks.
     */
    public void test() {
        Point center = new Point(15552085.71753655, 4258200.305825349);
        Envelope envelope = new Envelope(center, 720, 420);
        ExportTileCacheModel etm = new ExportTileCacheModel(envelope, 1, false);
        setExportTileCacheModel(etm);
    }
}
