/*
 * Builds and refreshes an ArcGIS MapView for one fish memo on top of BaseListMapView. Each create
 * or update first turns the memo's locations into map points, skipping any at latitude and
 * longitude 0,0, and calls changeBaseMapSize with the memo's country code; the base class then
 * draws the map from those points and a tile cache descriptor. After that an overlay of numbered
 * pins is added, one per non-zero location; on update this happens only when the base class
 * reports the tile cache changed, and the old overlays are cleared first.
 */
package com.dradania.gshockplus2.ext.fish.presentation.view.common;

import android.content.Context;
import android.location.Location;

import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.mudmaster.domain.model.ExportTileCacheModel;
import com.dradania.gshockplus2.ext.fish.domain.model.FishMemoModel;
import com.dradania.gshockplus2.ext.fish.domain.usecase.BaseMapViewUseCase;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FishMemoListMapView extends BaseListMapView {
    public final static String BASE_CASHE_DIR_NAME = "fish_memo";
    private String language=Locale.getDefault().getLanguage();

    public FishMemoListMapView(Context context) {
        super(context);
    }

    /**
     * 获取路线point，初始化地图比例尺
     * @param model
     * @return
     */
    private List<Point> initAndGetRoutePoints(FishMemoModel model) {
        // Reset to 15.0 on every route build, before changeBaseMapSize runs, so a value left from
        // an earlier memo does not carry over.
        chinaMapMalti = 15.0;
        //routePoints获取位置信息
        List<Point> routePoints = new ArrayList<>();
        Point point;
        for (Location location : model.getLocations()) {
            // Locations at exactly 0,0 are left out of the route points, and
            // setBaseRouteGraphicsLayer does not pin them.
            if (location.getLatitude() == 0 && location.getLongitude() == 0) {
                continue;
            }
            //路线坐标转化
            point = BaseMapViewUseCase.getMapPointFromLongitudeAndLatitude(location.getLongitude(), location.getLatitude());
            routePoints.add(point);
        }
        changeBaseMapSize(model.getCountryCode());


        return routePoints;
    }

    /**
     * 获取离线地图模块
     * @param model
     * @return
     */
    private ExportTileCacheModel getExportTileCacheModel(FishMemoModel model) {
        // A new descriptor on each call, identified by the memo id and the fish_memo directory
        // name, so each memo's cache is told apart by its id.
        return new ExportTileCacheModel(model.getId(),BASE_CASHE_DIR_NAME);
    }

    /**
     *设置比例尺
     * @param envelope
     * @return
     */
    @Override
    protected Envelope customViewEnvelope(Envelope envelope) {
        // Pads the route envelope: the height grows by a tenth and the width becomes 2.5 times the
        // padded height, but never less than the original width. For height 100 and width 200,
        // heightPlus is 110 and widthPlus 275; for width 300, widthPlus stays 300. The centre then
        // moves widthPlus/4 along X and heightPlus/10 along Y, 68.75 and 11 in the first case, so
        // the route sits off-centre in the view.
        double height = envelope.getHeight();
        double heightPlus = height + height/10;
        double width = envelope.getWidth();
        double widthPlus = 2.5*heightPlus;
        //右下角原点个location相比，需要上移位置
        Point centerPoint;
        if(!(widthPlus > width)){
            widthPlus = width;
        }
        // Arabic shifts the centre towards +X instead of -X, mirroring the offset when the device
        // language is Arabic.
        if(language.equals("ar")){
            centerPoint = new Point(((envelope.getCenter()).getX() + widthPlus/4), (envelope.getCenter()).getY()+ heightPlus/10);
        }else{
            centerPoint = new Point(((envelope.getCenter()).getX() - widthPlus/4), (envelope.getCenter()).getY()+ heightPlus/10);
        }

        return new Envelope(centerPoint, (widthPlus), heightPlus);
    }

    /**
     * 创建地图
     * @param model
     * @param exportTileCacheModel
     * @param pushAnimation
     * @return
     */
    public MapView createMapView(FishMemoModel model, ExportTileCacheModel exportTileCacheModel, boolean pushAnimation) {
        _Log.d("createMapView");
        MapView mapView = createMapView(initAndGetRoutePoints(model), exportTileCacheModel, pushAnimation,model.getCountryCode());
        // Pins are added only when the memo has at least one location; an empty list leaves the
        // map without a pin overlay.
        if (model.getLocations().size() > 0) {
            //添加地图数字水印
            setBaseRouteGraphicsLayer(mapView, model);
        }
        return mapView;
    }
    /**
     * Uses the memo's own tile cache descriptor and passes pushAnimation as true.
     */
    public MapView createMapView(FishMemoModel model) {
        return createMapView(model, getExportTileCacheModel(model), true);
    }

    public boolean updateMapView(MapView mapView, FishMemoModel model, boolean pushAnimation,String settingCountryCode) {
        _Log.d("updateMapView");
        // The base update reports whether the tile cache was updated; only then are all overlays
        // on the map, not just this class's pins, removed and the pins rebuilt; otherwise the
        // existing overlays stay as they are.
        boolean isUpdateExportTiles = updateMapView(mapView, initAndGetRoutePoints(model), getExportTileCacheModel(model), pushAnimation,settingCountryCode);
        if (isUpdateExportTiles) {
            //更新地图时清空GraphicsOverlays
            mapView.getGraphicsOverlays().clear();
            if (model.getLocations().size() > 0) {
                setBaseRouteGraphicsLayer(mapView, model);
            }
        }
        return isUpdateExportTiles;
    }

    public boolean updateMapView(MapView mapView, FishMemoModel model,String settingCountryCode) {
        return updateMapView(mapView, model, true,settingCountryCode);
    }

    public void setBaseRouteGraphicsLayer(MapView mapView, FishMemoModel model) {
        GraphicsOverlay graphicsOverlay = new GraphicsOverlay();
        List<Location> locationList = model.getLocations();
        _Log.d("setBaseRouteGraphicsLayer:locations size:" + locationList.size());
        // The pin label is i + 1 over the whole list, so skipped 0,0 entries still use up a
        // number: locations A, (0,0), B get pins 1 and 3.
        for (int i = 0; i < locationList.size(); i++) {
            if (locationList.get(i).getLatitude() == 0 && locationList.get(i).getLongitude() == 0) {
                continue;
            }
            Point point = BaseMapViewUseCase.getMapPointFromLongitudeAndLatitude(locationList.get(i).getLongitude(), locationList.get(i).getLatitude());
            setPinImageInMapView(graphicsOverlay, point, String.valueOf(i + 1), null);
        }
        // Adds the overlay without removing any already on the map; updateMapView clears them
        // before calling here.
        mapView.getGraphicsOverlays().add(graphicsOverlay);
    }
}
