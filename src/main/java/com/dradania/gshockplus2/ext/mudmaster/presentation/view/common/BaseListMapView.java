/*
 * Builds and refreshes map views for list entries and reports through a SetNoImage callback
 * whether a placeholder should show. createMapView frames an envelope and then chooses a basemap:
 * a local tile cache when one exists and write permission holds, otherwise the online layer when
 * connected, otherwise none. On the online path with a model, setDownloadCache exports the tiles
 * of the drawn view into the model's cache, which later calls can use. updateMapView moves an
 * existing view to new points and swaps in the cached basemap. setPinImageInMapView adds marker
 * graphics once their symbols have loaded.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.view.common;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.dradania.gshockplus2.ext.common.util.CountryCodeDataSource;
import com.dradania.gshockplus2.ext.common.util.MapManager;
import com.dradania.gshockplus2.ext.common.util.NetworkStatus;
import com.dradania.gshockplus2.ext.common.util.ObbUtil;
import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.gravitymaster.domain.usecase.BaseMapViewUseCase;
import com.dradania.gshockplus2.ext.gravitymaster.util.MapHelper;
import com.dradania.gshockplus2.ext.mudmaster.data.datasource.ExportTileCacheSource;
import com.dradania.gshockplus2.ext.mudmaster.domain.model.ExportTileCacheModel;
import com.esri.arcgisruntime.data.TileCache;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Multipoint;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.layers.ArcGISTiledLayer;
import com.esri.arcgisruntime.layers.ImageTiledLayer;
import com.esri.arcgisruntime.layers.OpenStreetMapLayer;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.Basemap;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.view.DrawStatus;
import com.esri.arcgisruntime.mapping.view.DrawStatusChangedEvent;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.mapping.view.WrapAroundMode;
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

public class BaseListMapView extends BaseMapViewUseCase {


    /**
     * Must be set through setCallback before createMapView or updateMapView is used, because every
     * path through both methods calls setNoImage on it.
     */
    protected SetNoImage callback;


    /**
     * Only stores the context; map views come from createMapView.
     */
    public BaseListMapView(Context mContext) {
        this.mContext = mContext;
    }


    // list 용 ------------------------------------------------------------------------------------------------------

    protected MapView createMapView(Envelope envelope, final ExportTileCacheModel model, String countryCode) {

        // Returns a new MapView without assigning mMapView. The initial viewpoint is set on the
        // map before the map is attached to the view.
        MapView mapView = new MapView(mContext);
        ArcGISMap map = new ArcGISMap();

        //맵 경계
        Viewpoint initialViewpoint = new Viewpoint(envelope);
        map.setInitialViewpoint(initialViewpoint);
        mapView.setMap(map);

        // WrapAround 모드 설정
        mapView.setWrapAroundMode(WrapAroundMode.ENABLE_WHEN_SUPPORTED);

        // The cache path needs all three conditions: a non-null model, write permission, and an
        // existing cache. isWritePermission() is checked before model.existCache() is called.
        if(model != null && isWritePermission() && model.existCache()) {
            _Log.d("createMapView existCache:" + model.getCachePath());
            callback.setNoImage(false);
            // Use cache
            try {
                ImageTiledLayer arcGISTiledLayer1;
                // Even when a cache exists, TW uses the online OpenStreetMap layer instead of the
                // cached tiles.
                if("TW".equals(countryCode)) {
                    arcGISTiledLayer1 = new OpenStreetMapLayer();
                }
                else {
                    // If opening the cache or building its layer throws, the catch below takes
                    // over.
                    TileCache tileCache = new TileCache(model.getCachePath());
                    ArcGISTiledLayer arcGISTiledLayer =new ArcGISTiledLayer(tileCache);
                    arcGISTiledLayer.setCredential(MapHelper.getUserCredentials(mContext));
                    arcGISTiledLayer1 = arcGISTiledLayer;

                }

                Basemap basemap1 = new Basemap(arcGISTiledLayer1);
                mapView.getMap().setBasemap(basemap1);
            }
            catch (Exception e) {

                Log.d("GroupListMapViewUseCase","Exception:"+e);


                // The cache file at getCachePath is deleted after the failure; if the delete
                // fails, this is only logged.
                File file = new File(model.getCachePath());
                if(!file.delete()) {
                    Log.d("GroupListMapViewUseCase","Exception:"+e);
                }

                // Falling back to the online layer needs a connection; when offline, the map keeps
                // its empty basemap.
                if(NetworkStatus.getInstance().isConnected()) {

                    ImageTiledLayer arcGISTiledLayer1;
                    if("TW".equals(countryCode)) {
                        arcGISTiledLayer1 = new OpenStreetMapLayer();
                    } else {
                        arcGISTiledLayer1 = new ArcGISTiledLayer(
                                mContext.getResources().getString(R.string.gravitymaster_arcgis_onlineServiceURL_Topo));
                    }

                    Basemap basemap1 = new Basemap(arcGISTiledLayer1);
                    mapView.getMap().setBasemap(basemap1);
                }
            }

        }
        else {

            // No usable cache. With a connection, the online layer is shown and the placeholder is
            // hidden. When offline, setNoImage(true) asks for the placeholder and the map gets no
            // basemap.
            if(NetworkStatus.getInstance().isConnected()) {
                callback.setNoImage(false);
            ImageTiledLayer arcGISTiledLayer;
            if("TW".equals(countryCode)) {
                arcGISTiledLayer = new OpenStreetMapLayer();
            }
            else {
                arcGISTiledLayer = new ArcGISTiledLayer(
                        mContext.getResources().getString(R.string.gravitymaster_arcgis_onlineServiceURL_Topo));
            }
            Basemap basemap = new Basemap(arcGISTiledLayer);
            mapView.getMap().setBasemap(basemap);

            // write from network
            if(model != null) {
                // Only this online path registers the cache download, which runs after the view
                // finishes drawing.
                setDownloadCache(mapView, model, envelope);
                Log.d("____createMapView","cache"+model.getCachePath());
            }}
            else {
                _Log.d("no Connected");
                callback.setNoImage(true);
            }

        }

        return mapView;
    }



    /**
     * Same as the four-argument overload with isCustomViewEnvelope false.
     */
    protected MapView createMapView(List<Point> points, ExportTileCacheModel model, String countryCode) {

        return createMapView(points, model, false, countryCode);

    }

    protected MapView createMapView(List<Point> points, ExportTileCacheModel model, boolean isCustomViewEnvelope, String countryCode) {

        // The envelope comes from MapManager's getExtent, given the points and the base size; the
        // customViewEnvelope hook can then adjust it.
        Envelope envelope = MapManager.getInstance().getExtent(points, baseMapWidth, baseMapHight);

        if(isCustomViewEnvelope) {
            envelope = customViewEnvelope(envelope);
        }
        return createMapView(envelope, model, countryCode);
    }

    /**
     * Hook that returns envelope unchanged; subclasses may override it, and it is applied only
     * when isCustomViewEnvelope is true.
     */
    protected Envelope customViewEnvelope(Envelope envelope) {
        return envelope;
    }

    public void setCallback(SetNoImage callback) {
        this.callback = callback;
    }

    /**
     * Registers a listener that runs whenever a draw of mapView completes. Each time, it stores
     * the visible extent and the map scale in model and starts a tile export through
     * ExportTileCacheSource.
     */
    protected void setDownloadCache(MapView mapView, final ExportTileCacheModel model, final Envelope defaultEvenlope) {
        mapView.addDrawStatusChangedListener((DrawStatusChangedEvent drawStatusChangedEvent) -> {

            // Once the map has finished drawing, download the tile cache for the current view
            if ((drawStatusChangedEvent.getDrawStatus() == DrawStatus.COMPLETED) && drawStatusChangedEvent.getSource() == mapView) {
                try {
                    // The bounding geometry of the current viewpoint is the visible area; if it is
                    // null, defaultEvenlope, the envelope the view was created with, is exported
                    // instead.
                    Geometry targetGeometry = mapView.getCurrentViewpoint(Viewpoint.Type.BOUNDING_GEOMETRY).getTargetGeometry();

                    model.setExtentForTPK(targetGeometry != null ? targetGeometry.getExtent() : defaultEvenlope);
                    model.setScaleLevel(mapView.getMapScale());
                    new ExportTileCacheSource().download(model);
                }
                catch (Exception e) {
                    // Any exception from reading the view or starting the download is logged and
                    // dropped, so the map stays usable without a cache.
                    Log.d("BaseListMapView","Exception:"+e);
                }

            }
        });
    }
    /**
     * Loads the pin image named pinName and builds a marker symbol from it. Once the symbol has
     * loaded, a graphic is added at point to graphicsLayer, carrying attribute when attribute is
     * non-null.
     */
    @Override
    protected void setPinImageInMapView(GraphicsOverlay graphicsLayer, Point point, String pinName, Map attribute, boolean isLabelMap) {

        try {
            BitmapDrawable pinStarDrawable = new BitmapDrawable(mContext.getResources(), ObbUtil.getBitmapFromPath(mContext, pinName));

            // The circle image is used only for its height, to compute the offset on label maps.
            BitmapDrawable pinCircleDrawable = new BitmapDrawable(mContext.getResources(), ObbUtil.getBitmapFromPath(mContext, "qx_gx7_pin_circle"));

            // get() blocks the calling thread until the symbol is created. An interrupt or a
            // creation failure lands in the catches below, which print the trace and add no pin.
            final PictureMarkerSymbol pinSymbol = PictureMarkerSymbol.createAsync(pinStarDrawable).get();

            pinSymbol.loadAsync();
            // The graphic is added inside the done-loading listener, so the pin appears once
            // loading finishes rather than when this method returns.
            pinSymbol.addDoneLoadingListener(() -> {

                if(isLabelMap) {
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
                    windowManager.getDefaultDisplay().getMetrics(displayMetrics);

                    // Both heights are halved in integer arithmetic before the float assignment,
                    // so a 95 px bitmap gives 47, not 47.5.
                    float pinStarCenterY = pinStarDrawable.getBitmap().getHeight() /2;
                    float pinCircleCenterY = pinCircleDrawable.getBitmap().getHeight() / 2;
                    // The pixel difference is divided by density to get density-independent units.
                    // For example, a 96 px star and a 48 px circle at density 2 give (48 - 24) / 2
                    // = 12.
                    float Ypos = (pinStarCenterY - pinCircleCenterY) / displayMetrics.density;
                    pinSymbol.setOffsetY(Ypos);
                }

                Graphic pointGraphic;
                if (attribute == null )
                    pointGraphic = new Graphic(point, pinSymbol);
                else{
                    pointGraphic = new Graphic(point, attribute, pinSymbol);
                }
                graphicsLayer.getGraphics().add(pointGraphic);

            });



        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns false when the current basemap has no base layers and true otherwise. True also
     * covers the offline case with no cache, where the placeholder is requested and the view is
     * not moved.
     */
    protected boolean updateMapView(MapView mapView, Envelope envelope, ExportTileCacheModel model, String countryCode) {

        boolean isBaseMapZero = false;
        if(isWritePermission() && model.existCache()) {
            callback.setNoImage(false);
            List layerList = mapView.getMap().getBasemap().getBaseLayers();
            // An empty layer list means the view currently has no basemap. The view is then only
            // moved to envelope, false is returned, and the basemap stays empty.
            isBaseMapZero = layerList.size() == 0;

            if(isBaseMapZero) {
               mapView.setViewpointGeometryAsync(envelope);
               return  false;
            }

            // Otherwise the basemap is replaced by the cached tiles, or by OpenStreetMap for TW,
            // before the view is moved.
            ImageTiledLayer arcGISTiledLayer1;
            if("TW".equals(countryCode)) {
                arcGISTiledLayer1 = new OpenStreetMapLayer();
            }
            else {
                TileCache tileCache = new TileCache(model.getCachePath());
                arcGISTiledLayer1 =new ArcGISTiledLayer(tileCache);
            }
            Basemap basemap1 = new Basemap(arcGISTiledLayer1);
            mapView.getMap().setBasemap(basemap1);

        }
        else {

            // Offline with no cache: the placeholder is requested and true is returned without
            // moving the view.
            if(!NetworkStatus.getInstance().isConnected()) {
                callback.setNoImage(true);
                return  true;
            }
            callback.setNoImage(false);
            List layerList = mapView.getMap().getBasemap().getBaseLayers();
            isBaseMapZero = layerList.size() == 0;
           // Online but with no basemap layer: nothing is moved, no layer is added here, and false
           // is returned.
           if(isBaseMapZero) {
              return  false;
           }

        }

        // Reached only when a basemap is in place; the view moves to envelope asynchronously.
        mapView.setViewpointGeometryAsync(envelope);
        return true;

    }

    /**
     * Same as the five-argument overload with isCustomViewEnvelope false.
     */
    public boolean updateMapView(MapView mapView, List<Point> mp, ExportTileCacheModel model, String countryCode) {

        return updateMapView(mapView, mp, model, false, countryCode);
    }

    public boolean updateMapView(MapView mapView, List<Point> mp, ExportTileCacheModel model, boolean isCustomViewEnvelope, String countryCode) {

        // mp needs at least one point. A single point has a zero extent, so the padded box is 0 by
        // 0 and then becomes max(0, baseMapWidth) by baseMapHight around that point.
        PointCollection points = new PointCollection(mp);
        Multipoint multipoint = new Multipoint(points);
        Envelope ex = multipoint.getExtent();

        // Same padding as the detail view: 1.5 times the points' extent, given the base height and
        // at least the base width when shorter than baseMapHight.
        Envelope envelope = new Envelope(ex.getCenter(), ex.getWidth() * 1.5,
                ex.getHeight() * 1.5);
        if (envelope.getHeight() < baseMapHight) {
            envelope = new Envelope(envelope.getCenter(), Math.max(envelope.getWidth(), baseMapWidth), baseMapHight);
        }

        // The custom hook runs after the padding, so an override receives the already enlarged
        // envelope.
        if(isCustomViewEnvelope) {
            envelope = customViewEnvelope(envelope);
        }
        return updateMapView(mapView, envelope, model, countryCode);
    }

    /**
     * Receives true when neither the cache nor the network path can supply tiles, so the
     * placeholder should show. It receives false on the cache path and on the connected path.
     */
    public interface SetNoImage {
        void setNoImage(boolean isImage);
    }
}
