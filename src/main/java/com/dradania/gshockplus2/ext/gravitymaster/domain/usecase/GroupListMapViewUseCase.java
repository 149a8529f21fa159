/*
 * Builds and refreshes small route-preview maps for group list rows. Each view draws the row's
 * route with start, via and goal pins. The basemap is chosen in order: the group's exported tile
 * cache when write permission exists and the cache file exists, else an online basemap when
 * connected, else none, with the no-image state reported through SetNoImage. When the online
 * basemap is used, setDownloadCache waits for the first completed draw and exports the visible
 * extent through ExportTileCacheSource, so later builds for that group can take the cache branch.
 * setCallback must be called before createMapView or updateMapView, since both call the callback
 * without a null check.
 */
package com.dradania.gshockplus2.ext.gravitymaster.domain.usecase;

import android.content.Context;
import android.util.Log;

import com.dradania.gshockplus2.ext.common.util.CountryCodeDataSource;
import com.dradania.gshockplus2.ext.common.util.MapManager;
import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.gravitymaster.data.datasource.ExportTileCacheSource;
import com.dradania.gshockplus2.ext.gravitymaster.domain.model.ExportTileCacheModel;
import com.dradania.gshockplus2.ext.gravitymaster.domain.model.GroupListRowModel;
import com.dradania.gshockplus2.ext.gravitymaster.util.MapHelper;
import com.dradania.gshockplus2.ext.gravitymaster.util.NetworkStatus;
import com.esri.arcgisruntime.data.TileCache;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.layers.ArcGISTiledLayer;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.layers.OpenStreetMapLayer;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.Basemap;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.view.DrawStatus;
import com.esri.arcgisruntime.mapping.view.DrawStatusChangedEvent;
import com.esri.arcgisruntime.mapping.view.DrawStatusChangedListener;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.mapping.view.WrapAroundMode;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;

import java.io.File;
import java.util.List;

public class GroupListMapViewUseCase extends BaseMapViewUseCase {

    /**
     * true means no map imagery is shown for the row; false means a basemap is in use.
     */
    SetNoImage callback;

    public GroupListMapViewUseCase(Context context) {
        this.mContext = context;
    }

    /**
     * Registers a one-shot listener: on the first COMPLETED draw of this view it removes itself
     * and starts a tile cache export of the area currently shown.
     */
    private void setDownloadCache(MapView mapView,
                                  ExportTileCacheModel cacheModel,
                                  Envelope envelope) {
        // The listener removes itself at the first completed draw of this view, which passes the
        // current extent and scale to a new download.
        mapView.addDrawStatusChangedListener(new DrawStatusChangedListener() {
            @Override
            public void drawStatusChanged(DrawStatusChangedEvent drawStatusChangedEvent) {

            if (drawStatusChangedEvent.getDrawStatus() == DrawStatus.COMPLETED && drawStatusChangedEvent.getSource() == mapView) {
                mapView.removeDrawStatusChangedListener(this);
                try {
                    // The bounding geometry of what is on screen; when it is null, the envelope
                    // computed from the route is used as the export extent instead.
                    Viewpoint vp = mapView.getCurrentViewpoint(Viewpoint.Type.BOUNDING_GEOMETRY);
                    Geometry geo = vp.getTargetGeometry();

                    cacheModel.setExtentForTPK(geo != null ? geo.getExtent() : envelope);
                    cacheModel.setScaleLevel(mapView.getMapScale());

                    // Errors are only logged; the listener is already removed, so this view does
                    // not try again.
                    new ExportTileCacheSource().download(cacheModel);

                } catch (Exception ex) {
                    Log.d("error", "" + ex.getMessage());
                }

            }
            }
        });
    }

    /**
     * Creates a new view for a row. The cache is tried first; if opening the cache throws, the
     * file is deleted and the online or no-image path is used. An online basemap also schedules a
     * cache export after the first draw.
     */
    public MapView createMapView(GroupListRowModel groupListRowModel) {
        Log.d("___", "createMapView");
        chinaMapMalti = 15d;
        this.correctMapArea(groupListRowModel);

        List<Point> route = groupListRowModel.getRoute();
        int groupId = groupListRowModel.getGroupId();

        // Built with the same arguments as GroupDetailUseCase.deleteMapCache.
        ExportTileCacheModel exportTileCacheModel = new ExportTileCacheModel(groupId, true);

        MapView mapView = new MapView(mContext);
        // Starts with no basemap; in the no-image branch none is ever set, which is the state
        // updateMapView tests for with getBaseLayers().
        ArcGISMap arcGISMap = new ArcGISMap();


        arcGISMap.setInitialViewpoint(new Viewpoint(MapManager.getInstance().getExtent(
            groupListRowModel.getRoute(),
            baseMapWidth,
            baseMapHight, 2)));

        mapView.setMap(arcGISMap);
        mapView.setWrapAroundMode(WrapAroundMode.ENABLE_WHEN_SUPPORTED);

        if (this.isWritePermission() && exportTileCacheModel.existCache()) {
            Log.d("___", "createMapView existCache");
            callback.setNoImage(false);

            try {

                Layer layer;
                // This branch checks the device country code, while the other branches check the
                // row's country code.
                if ("TW".equals(CountryCodeDataSource.getCountryCodeSync()))
                    layer = new OpenStreetMapLayer();
                else {
                    // Opens the exported cache file as a tiled layer and attaches the user
                    // credentials from MapHelper.
                    TileCache tileCache = new TileCache(exportTileCacheModel.getCachePath());
                    layer = new ArcGISTiledLayer(tileCache);
                    ((ArcGISTiledLayer) layer).setCredential(MapHelper.getUserCredentials(mContext));
                }

                Basemap basemap = new Basemap(layer);
                mapView.getMap().setBasemap(basemap);

            } catch (Exception exception) {
                // The cache file is deleted so that the next build does not try it again; the
                // fallback that follows schedules no new export.
                Log.d("GroupListMapViewUseCase", "Exception:" + exception);

                File file = new File(exportTileCacheModel.getCachePath());
                if (!file.delete()) {
                    Log.d("GroupListMapViewUseCase", "Exception:" + exception);
                }

                if (NetworkStatus.getInstance().isConnected()) {
                    mapView.setWrapAroundMode(WrapAroundMode.ENABLE_WHEN_SUPPORTED);

                    Layer layer = "TW".equals(groupListRowModel.getCountryCode()) ?
                            new OpenStreetMapLayer() : new ArcGISTiledLayer(mContext.getResources().getString(R.string.gravitymaster_arcgis_onlineServiceURL_Topo));
                    Basemap basemap = new Basemap(layer);
                    mapView.getMap().setBasemap(basemap);
                } else {
                    callback.setNoImage(true);
                }
            }
        } else if (NetworkStatus.getInstance().isConnected()) {
            // The online branch also schedules the cache export, so a later build of this row can
            // take the cache branch once the export has finished.
            callback.setNoImage(false);

            Layer layer = "TW".equals(groupListRowModel.getCountryCode()) ?
                    new OpenStreetMapLayer() : new ArcGISTiledLayer(mContext.getResources().getString(R.string.gravitymaster_arcgis_onlineServiceURL_Topo));
            Basemap basemap = new Basemap(layer);
            mapView.getMap().setBasemap(basemap);

            this.setDownloadCache(mapView, exportTileCacheModel,
                    MapManager.getInstance().getExtent(
                            groupListRowModel.getRoute(),
                            baseMapWidth,
                            baseMapHight));
        } else {
            callback.setNoImage(true);
        }

        // Applied whichever basemap branch ran, before the route overlay is added.
        mapView.setEnabled(false);
        //set base route
        this.setBaseRouteGraphicsLayer(mapView, route);

        return mapView;
    }

    public MapView getMapView() {
        return mMapView;
    }

    /**
     * Like the detail map's route drawing, but with a line of width 4 and pins without an "id"
     * attribute. Expects a non-empty route, because goalIndex is size - 1 and is used without a
     * check.
     */
    public void setBaseRouteGraphicsLayer(MapView mapView, List<Point> route) {
        GraphicsOverlay graphicsLayer = new GraphicsOverlay();

        SimpleLineSymbol lineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, mContext.getResources().getColor(R.color.lineRed), 4);

        PointCollection points = new PointCollection(route);

        Polyline polyline = new Polyline(points);

        Graphic polylineGraphic = new Graphic(polyline, lineSymbol);
        graphicsLayer.getGraphics().add(polylineGraphic);

        int goalIndex = route.size() - 1;
        for (Point point : route) {
            if (route.indexOf(point) != 0 && route.indexOf(point) != goalIndex) {
                this.setPinImageInMapView(graphicsLayer, point, "qx_sb1_ms_icon_via");
            }
        }

        // For a one-point route, goalIndex is 0 and both pins sit on the same point.
        this.setPinImageInMapView(graphicsLayer, route.get(goalIndex), "qx_sb1_ms_icon_goal");
        this.setPinImageInMapView(graphicsLayer, route.get(0), "qx_sb1_ms_icon_start");

        mapView.getGraphicsOverlays().add(graphicsLayer);
    }

    public void setCallback(SetNoImage callback) {
        this.callback = callback;
    }

    /**
     * Reuses an existing view for another row. It returns false, without redrawing the route
     * overlay, when the view has no base layers. Otherwise it swaps the basemap and redraws the
     * route, returning true.
     */
    public boolean updateMapView(MapView mMapView, GroupListRowModel groupListRowModel) {
        String TAG = "___";
        Log.d(TAG, "updateMapView");
        chinaMapMalti = 15d;

        this.correctMapArea(groupListRowModel);

        int groupId = groupListRowModel.getGroupId();

        ExportTileCacheModel exportTileCacheModel = new ExportTileCacheModel(groupId, true);
        if (this.isWritePermission() && exportTileCacheModel.existCache()) {
            Log.d(TAG, "updateMapView existCache");
            callback.setNoImage(false);
            // A view with no base layers only has its viewpoint moved in the cache branch, then
            // returns false.
            if (mMapView.getMap().getBasemap().getBaseLayers().size() == 0) {
                mMapView.setViewpointGeometryAsync(MapManager.getInstance().getExtent(
                    groupListRowModel.getRoute(),
                    baseMapWidth,
                    baseMapHight));
                return false;
            } else {

                Layer layer;
                if ("TW".equals(groupListRowModel.getCountryCode()))
                    layer = new OpenStreetMapLayer();
                else {
                    TileCache tileCache = new TileCache(exportTileCacheModel.getCachePath());
                    layer = new ArcGISTiledLayer(tileCache);
                    ((ArcGISTiledLayer) layer).setCredential(MapHelper.getUserCredentials(mContext));
                }

                Basemap basemap = new Basemap(layer);
                mMapView.getMap().setBasemap(basemap);
                // The listener is added before loadAsync, and the view is moved to the route only
                // after the cache layer has finished loading.
                layer.addDoneLoadingListener(() -> {
                    mMapView.setViewpointGeometryAsync(MapManager.getInstance().getExtent(
                        groupListRowModel.getRoute(),
                        baseMapWidth,
                        baseMapHight));
                });
                layer.loadAsync();
            }
        } else if (!NetworkStatus.getInstance().isConnected()) {
            callback.setNoImage(true);
        } else {
            callback.setNoImage(false);
            if (mMapView.getMap().getBasemap().getBaseLayers().size() == 0) {
                return false;
            } else {

                Layer layer = "TW".equals(groupListRowModel.getCountryCode()) ?
                        new OpenStreetMapLayer() :
                        new ArcGISTiledLayer(mContext.getResources().getString(R.string.gravitymaster_arcgis_onlineServiceURL_Topo));
                Basemap basemap = new Basemap(layer);
                mMapView.getMap().setBasemap(basemap);
                // Once the new online layer loads, the one-shot draw listener is registered, so
                // the export starts after the next completed draw.
                layer.addDoneLoadingListener(() -> setDownloadCache(mMapView, exportTileCacheModel,
                        MapManager.getInstance().getExtent(
                                groupListRowModel.getRoute(),
                                baseMapWidth,
                                baseMapHight)));
                layer.loadAsync();
            }
        }
        // Removes every overlay, including the previous row's route, before the new route is
        // added.
        mMapView.getGraphicsOverlays().clear();
        this.setBaseRouteGraphicsLayer(mMapView, groupListRowModel.getRoute());

        return true;
    }

    /**
     * Receives whether the preview has map imagery; it is called on every create and update path.
     */
    public interface SetNoImage {
        void setNoImage(boolean noImage);
    }
}
