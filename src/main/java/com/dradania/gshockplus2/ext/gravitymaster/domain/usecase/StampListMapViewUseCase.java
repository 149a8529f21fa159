/*
 * Builds and refreshes ArcGIS map views that each show one mission stamp, with a pin graphic at
 * the stamp's coordinates and a callout carrying its title. Each view frames an envelope centred
 * on the stamp, using the base class's baseMapWidth and baseMapHight. The basemap is chosen in
 * this order: a saved tile package when write permission is granted and the cache file exists;
 * otherwise an online layer when the network is connected; otherwise no basemap, with SetNoImage
 * told true. Wherever a basemap is set, stamps with country code "TW" get OpenStreetMap instead.
 * When online tiles are shown, a draw-status listener exports a tile package of the visible area,
 * so later calls can take the cache branch. setCallback must be called before createMapView or
 * updateMapView, because both call callback.setNoImage without a null check.
 */
package com.dradania.gshockplus2.ext.gravitymaster.domain.usecase;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.dradania.gshockplus2.ext.common.util.CountryCodeDataSource;
import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.gravitymaster.data.datasource.ExportTileCacheSource;
import com.dradania.gshockplus2.ext.gravitymaster.domain.model.ExportTileCacheModel;
import com.dradania.gshockplus2.ext.gravitymaster.domain.model.MissionStampModel;
import com.dradania.gshockplus2.ext.gravitymaster.util.MapHelper;
import com.dradania.gshockplus2.ext.gravitymaster.util.NetworkStatus;
import com.esri.arcgisruntime.data.TileCache;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.layers.ArcGISTiledLayer;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.layers.OpenStreetMapLayer;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.Basemap;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.view.Callout;
import com.esri.arcgisruntime.mapping.view.DrawStatus;
import com.esri.arcgisruntime.mapping.view.DrawStatusChangedEvent;
import com.esri.arcgisruntime.mapping.view.DrawStatusChangedListener;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;

import java.io.File;
import java.util.Map;
import java.util.WeakHashMap;

public class StampListMapViewUseCase
        extends BaseMapViewUseCase {

    /**
     * Holds only the most recently built callout, because each setCallout call overwrites this
     * field and calloutView.
     */
    TextView calloutTitle;
    Envelope extent;
    /**
     * Receives true when no basemap could be shown and false when a cached or online basemap was
     * set.
     */
    SetNoImage callback;
    View calloutView;
    /**
     * Keyed by view so that the view's current download listener can be found and detached. As a
     * WeakHashMap it drops an entry once its view is no longer strongly referenced elsewhere.
     */
    private final Map<MapView, DrawStatusChangedListener> downloadListeners = new WeakHashMap<>();

    /**
     * The context is stored in the inherited mContext, which is used for inflating the callout,
     * reading resources and getting credentials.
     */
    public StampListMapViewUseCase(Context prmContext) {
        this.mContext = prmContext;
    }

    /**
     * 地図上のタイトルを生成する。
     *
     * @param prmMapView     MapView
     * @param prmPoint       Point
     * @param prmMissionStamp MissionStampModel
     */
    final void setCallout(MapView prmMapView, Point prmPoint, MissionStampModel prmMissionStamp) {
        // An untitled stamp is labelled with its coordinates in degrees-minutes-seconds form, so
        // the callout still has text.
        String title = prmMissionStamp.getTitle();
        if (title == null || title.length() == 0) {
            title = MapHelper.getDMSString(prmMissionStamp.getLat(), prmMissionStamp.getLon());
        }
        // A fresh content view is inflated on every call and set on the view's Callout, so
        // repeated calls move and relabel that callout rather than adding another one.
        calloutView = View.inflate(mContext, R.layout.stamp_title_callout, null);
        calloutTitle = (TextView) calloutView.findViewById(R.id.callout_flightlog_title);
        calloutTitle.setText(title);
        Callout callout = prmMapView.getCallout();
        callout.setLocation(prmPoint);
        callout.setStyle(new Callout.Style(mContext, R.xml.stamp_list_callout));
        callout.setContent(calloutView);
        callout.show();
    }

    /**
     * Only the latest listener of each view is kept, so every completed draw of this view starts
     * one new download using the extent and scale visible at that moment.
     */
    private void setDownloadCache(final MapView prmMapView, final ExportTileCacheModel prmExportTileCacheModel, final Envelope prmMaxScaleExtent) {
        // Detaching the previous listener keeps one download listener per view. Without this, each
        // online update would add another listener and every completed draw would start several
        // downloads.
        DrawStatusChangedListener previous = downloadListeners.remove(prmMapView);
        if (previous != null) {
            prmMapView.removeDrawStatusChangedListener(previous);
        }
        DrawStatusChangedListener listener = new DrawStatusChangedListener() {
            @Override
            public void drawStatusChanged(DrawStatusChangedEvent event) {
                // Only the COMPLETED state of this same view triggers an export; intermediate draw
                // states are ignored.
                if (event.getDrawStatus() == DrawStatus.COMPLETED && event.getSource() == prmMapView) {
                    try {
                        // The export covers what is currently visible. If the viewpoint has no
                        // target geometry, it falls back to the initial envelope around the stamp.
                        Geometry targetGeometry = prmMapView.getCurrentViewpoint(Viewpoint.Type.BOUNDING_GEOMETRY)
                                .getTargetGeometry();
                        prmExportTileCacheModel.setExtentForTPK(targetGeometry != null ? targetGeometry.getExtent() : prmMaxScaleExtent);
                        //set the map scale
                        prmExportTileCacheModel.setScaleLevel(prmMapView.getMapScale());
                        // download the .tpk file
                        ExportTileCacheSource tileCacheSource = new ExportTileCacheSource();
                        tileCacheSource.download(prmExportTileCacheModel);
                    } catch (Exception e) {
                        // A failed viewpoint read or download is only logged, so the map stays as
                        // drawn and the next completed draw tries again.
                        Log.d("____error：", "" + e.getMessage());
                    }
                }
            }
        };
        // The listener is recorded before it is attached so that a later call can find it and
        // detach it.
        downloadListeners.put(prmMapView, listener);
        prmMapView.addDrawStatusChangedListener(listener);
    }

    /**
     * 地図を作成する。
     *
     * @param prmMissionStamp MissionStampModel
     * @return MapView
     */
    public MapView createMapView(MissionStampModel prmMissionStamp) {
        _Log.d("createMapView###countryCode = " + prmMissionStamp.getCountryCode());

        Layer baseLayer = null;
        MapView mapView = new MapView(mContext);
        ArcGISMap arcGISMap = new ArcGISMap();
        int stampId = prmMissionStamp.getStampId();
        // The longitude is passed first, then the latitude.
        Point point = getMapPointFromLongitudeAndLatitude(prmMissionStamp.getLon(), prmMissionStamp.getLat());
        ExportTileCacheModel exportTileCacheModel = new ExportTileCacheModel(stampId, false);

        // correctMapArea runs with this stamp before the envelope reads baseMapWidth and
        // baseMapHight.
        correctMapArea(prmMissionStamp);

        Envelope maxScaleExtent = new Envelope(point, baseMapWidth, baseMapHight);

        // The first draw frames the stamp area, and the download listener falls back to this same
        // envelope.
        Viewpoint viewPoint = new Viewpoint(maxScaleExtent);
        arcGISMap.setInitialViewpoint(viewPoint);
        mapView.setMap(arcGISMap);

        // Both write permission and an existing cache file are required; otherwise the online or
        // offline branch below is taken.
        if (isWritePermission() && exportTileCacheModel.existCache()) {

            // キャッシュの場合の地図を作成する。

            callback.setNoImage(false);
            // If building the cached layer throws, the cache file is deleted so that the next call
            // does not choose it again.
            try {
                // 台湾の場合はOpenStreetMapを使用する
                if ("TW".equals(prmMissionStamp.getCountryCode())) {
                    // In this branch a "TW" stamp still gets the OpenStreetMap layer rather than
                    // the saved tile package.
                    baseLayer = new OpenStreetMapLayer();
                } else {
                    // arcgis使用の場合
                    TileCache tileCache = new TileCache(exportTileCacheModel.getCachePath());
                    baseLayer = new ArcGISTiledLayer(tileCache);
                    ((ArcGISTiledLayer) baseLayer).setCredential(MapHelper.getUserCredentials(mContext));
                }
                Basemap basemapOff = new Basemap(baseLayer);
                arcGISMap.setBasemap(basemapOff);
                setGraphicsLayer(mapView, point);
                setCallout(mapView, point, prmMissionStamp);
                // Returns early because the pin and callout were just added. No download listener
                // is set, since a cache already exists.
                return mapView;
            } catch (Exception e) {
                File file = new File(exportTileCacheModel.getCachePath());
                if (!file.delete()) {
                    Log.d("error", "error");
                }
                // When offline after a failed cache load, the view is returned with no basemap,
                // pin or callout, and no-image stays false.
                if (!NetworkStatus.getInstance().isConnected()) {
                    return mapView;
                } else {
                    // When online, the online layer replaces the failed cache and control falls
                    // through to add the pin and callout. No download listener is registered here.
                    if ("TW".equals(prmMissionStamp.getCountryCode())) {
                        baseLayer = new OpenStreetMapLayer();
                    } else {
                        baseLayer = new ArcGISTiledLayer(mContext.getResources().getString(R.string.gravitymaster_arcgis_onlineServiceURL_Topo));
                    }
                    Basemap basemapOn = new Basemap(baseLayer);
                    arcGISMap.setBasemap(basemapOn);
                }
            }
        } else {

            // 基本の地図を作成する。

            // オンラインの場合
            if (NetworkStatus.getInstance().isConnected()) {
                callback.setNoImage(false);
                // 台湾の場合はOpenStreetMapを使用する
                if ("TW".equals(prmMissionStamp.getCountryCode())) {
                    baseLayer = new OpenStreetMapLayer();
                } else {
                    // arcgis使用の場合
                    baseLayer = new ArcGISTiledLayer(mContext.getResources().getString(R.string.gravitymaster_arcgis_onlineServiceURL_Topo));
                }
                Basemap basemapOn = new Basemap(baseLayer);
                arcGISMap.setBasemap(basemapOn);
                mapView.setMap(arcGISMap);

                // ダウンロードキャッシュ处理
                setDownloadCache(mapView, exportTileCacheModel, maxScaleExtent);
            } else {
                // Offline with no usable cache: no-image is reported and the view is returned
                // without a basemap, pin or callout.
                callback.setNoImage(true);
                return mapView;
            }
        }
        // Reached from the online branch and from the online fallback after a cache failure.
        setGraphicsLayer(mapView, point);
        setCallout(mapView, point, prmMissionStamp);
        return mapView;
    }

    /**
     * Returns the base class's mMapView; createMapView hands its view back directly and does not
     * store it there.
     */
    public MapView getMapView() {
        return mMapView;
    }

    public void setCallback(SetNoImage prmCallback) {
        this.callback = prmCallback;
    }

    /**
     * Implemented by the caller to show or hide its no-image state.
     */
    public interface SetNoImage {
        void setNoImage(boolean noImage);
    }

    /**
     * Each call adds a new overlay. updateMapView clears the overlays before calling this so that
     * the pin is not duplicated.
     */
    public void setGraphicsLayer(MapView prmMapView, Point prmPoint) {
        GraphicsOverlay graphicsOverlay = new GraphicsOverlay();
        setPinImageInMapView(graphicsOverlay, prmPoint, "qx_sb1_point_icon");
        prmMapView.getGraphicsOverlays().add(graphicsOverlay);
    }

    /**
     * Reuses an existing view for another stamp. It returns false when the view has no base
     * layers, when reading them throws, or when the cached layer fails to build. For example, a
     * view created offline has no basemap layers, so it returns false unchanged. Otherwise it
     * returns true, including the offline no-image case.
     */
    public boolean updateMapView(MapView prmMapView, MissionStampModel prmMissionStamp) {
        _Log.d("updateMapView###countryCode = " + prmMissionStamp.getCountryCode());
        Layer baseLayer = null;
        int stampId = prmMissionStamp.getStampId();
        Point point = getMapPointFromLongitudeAndLatitude(prmMissionStamp.getLon(), prmMissionStamp.getLat());
        ExportTileCacheModel exportTileCacheModel = new ExportTileCacheModel(stampId, false);

        correctMapArea(prmMissionStamp);

        Envelope maxScaleExtent = new Envelope(point, baseMapWidth, baseMapHight);

        if (isWritePermission() && exportTileCacheModel.existCache()) {
            callback.setNoImage(false);
            // A view whose basemap has no base layers is left untouched and false is returned.
            int size = prmMapView.getMap().getBasemap().getBaseLayers().size();
            if (size == 0) {
                return false;
            }
            try {
                // 台湾の場合はOpenStreetMapを使用する
                if ("TW".equals(prmMissionStamp.getCountryCode())) {
                    baseLayer = new OpenStreetMapLayer();
                } else {
                    // arcgis使用の場合
                    baseLayer = new ArcGISTiledLayer(exportTileCacheModel.getCachePath());
                    ((ArcGISTiledLayer) baseLayer).setCredential(MapHelper.getUserCredentials(mContext));
                }

                Basemap basemap = new Basemap(baseLayer);
                final MapView view = prmMapView;
                prmMapView.getMap().setBasemap(basemap);
                // The viewpoint, overlays and callout are updated only once the new base layer has
                // finished loading.
                baseLayer.addDoneLoadingListener(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("___", "createMapView existCache" + exportTileCacheModel.getCachePath());
                        view.setViewpointGeometryAsync(maxScaleExtent);
                        view.getGraphicsOverlays().clear();
                        setGraphicsLayer(view, point);
                        setCallout(view, point, prmMissionStamp);
                    }
                });
                baseLayer.loadAsync();
                return true;
            } catch (Exception e) {
                // When online, the topographic or OpenStreetMap layer is loaded and the view is
                // refreshed, but false is still returned. When offline, the previous basemap and
                // overlays stay as they were.
                Log.e("error：", "____" + e.getMessage());
                if (NetworkStatus.getInstance().isConnected()) {
                    if ("TW".equals(prmMissionStamp.getCountryCode())) {
                        baseLayer = new OpenStreetMapLayer();
                    } else {
                        baseLayer = new ArcGISTiledLayer(mContext.getResources().getString(R.string.gravitymaster_arcgis_onlineServiceURL_Topo));
                    }
                    Basemap basemap = new Basemap(baseLayer);
                    prmMapView.getMap().setBasemap(basemap);
                    baseLayer.addDoneLoadingListener(() -> {
                        prmMapView.setViewpointGeometryAsync(maxScaleExtent);
                        prmMapView.getGraphicsOverlays().clear();
                        setGraphicsLayer(prmMapView, point);
                        setCallout(prmMapView, point, prmMissionStamp);
                    });
                    baseLayer.loadAsync();
                }
                return false;
            }

        } else {
            if (NetworkStatus.getInstance().isConnected()) {
                callback.setNoImage(false);
                int size = 0;
                try {
                    // Any exception while reading the current base layers returns false before
                    // anything is changed.
                    size = prmMapView.getMap().getBasemap().getBaseLayers().size();
                } catch (Exception e) {
                    Log.d("____error：", "" + e.getMessage());
                    return false;
                }
                if (size == 0) {
                    return false;
                } else {
                    if ("TW".equals(prmMissionStamp.getCountryCode())) {
                        baseLayer = new OpenStreetMapLayer();
                    } else {
                        // arcgis使用の場合
                        baseLayer = new ArcGISTiledLayer(mContext.getResources().getString(R.string.gravitymaster_arcgis_onlineServiceURL_Topo));
                    }
                }

                Basemap basemap = new Basemap(baseLayer);
                final MapView view = prmMapView;
                // The basemap is swapped immediately, while the download listener, pin and callout
                // wait for the new layer to finish loading.
                prmMapView.getMap().setBasemap(basemap);
                // Each successful online update replaces the draw-status listener of this view
                // through setDownloadCache.
                baseLayer.addDoneLoadingListener(() -> {
                    // ダウンロードキャッシュ处理
                    setDownloadCache(view, exportTileCacheModel, maxScaleExtent);
                    // 画面更新
                    view.getGraphicsOverlays().clear();
                    setGraphicsLayer(view, point);
                    setCallout(view, point, prmMissionStamp);
                });
                baseLayer.loadAsync();
                return true;

            } else {
                // Offline with no cache, only no-image is reported; the view's basemap, pin and
                // callout keep their previous state, and true is returned.
                callback.setNoImage(true);
                return true;
            }
        }
    }
}
