/*
 * Builds and refreshes an ArcGIS MapView for one activity record. The model's enabled locations
 * are converted to map points, and those points go to the base list map view to create or update
 * the map. The route line and pins are then drawn on a new graphics overlay. initAndGetRoutePoints
 * must run before setBaseRouteGraphicsLayer, because it stores each converted Point on its point
 * model and the drawing step reads those stored points back. customViewEnvelope overrides the
 * envelope hook with a wider extent that is shifted sideways.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.view.common;

import android.content.Context;

import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.gravitymaster.domain.usecase.BaseMapViewUseCase;
import com.dradania.gshockplus2.ext.mudmaster.domain.model.ActivityDetailPointModel;
import com.dradania.gshockplus2.ext.mudmaster.domain.model.ExportTileCacheModel;
import com.dradania.gshockplus2.ext.mudmaster.domain.model.MyActivityDetailModel;
import com.dradania.gshockplus2.ext.mudmaster.xamarin.WatchIFReceptor;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MyActivityListMapView extends BaseListMapView {

    /**
     * Paired with the activity id in getExportTileCacheModel, so each activity id gets its own
     * tile cache entry under this name.
     */
    public static final String BASE_CASHE_DIR_NAME = "mdactivity";
    /**
     * Read once when the object is built, so a later locale change does not flip the sideways
     * shift in customViewEnvelope.
     */
    private String language = Locale.getDefault().getLanguage();

    public MyActivityListMapView(Context context) {
        super(context);
    }

    /**
     * 初期化処理してリスト上の各点の点座標を取得する
     */
    private List<Point> initAndGetRoutePoints(MyActivityDetailModel model){
        //中国のマルチ率を変更
        chinaMapMalti = 15.0;

        // The list is used in model order, so the route line follows the order in which the points
        // were recorded.
        List<ActivityDetailPointModel> mapPointModelList = model.getMapPointModelList();

        //ポイントの座標取得
        List<Point> pointList = new ArrayList<>();
        for (ActivityDetailPointModel pointModel : mapPointModelList) {
            // Disabled points get no new map point here, so setBaseRouteGraphicsLayer sees
            // whatever map point they already held, or null.
            if(pointModel.isDisablePoint()){
                continue;
            }
            Point point = BaseMapViewUseCase.getMapPointFromLongitudeAndLatitude(
                    pointModel.getLocation().getLongitude(),
                    pointModel.getLocation().getLatitude());
            // Caching the converted point on the model lets the drawing step reuse it without
            // converting the coordinates again.
            pointModel.setMapPoint(point);
            pointList.add(point);
        }

        //国に応じて座標の範囲を変える
        changeBaseMapSize(model.getCountryCode());


        // Holds only the enabled points, in model order, and may be empty.
        return pointList;
    }

    private ExportTileCacheModel getExportTileCacheModel(MyActivityDetailModel model){
        // The id keys the cache, so two activities with the same id would share one tile cache.
        final int id = model.getId();
        return new ExportTileCacheModel(id, BASE_CASHE_DIR_NAME);
    }

    @Override
    protected Envelope customViewEnvelope(Envelope envelope) {
        // Worked example for an envelope 10 high and 20 wide: expandX = 11 and calcWidth = 27.5,
        // so newWidth = 27.5. expandY = 1.1, and the centre moves 6.875 left (right for Arabic)
        // and 1.1 up, giving a 27.5 by 11 extent.
        double expandX = envelope.getHeight() + envelope.getHeight() / 10d;

        double calcWidth = expandX * 2.5d;
        double envelopeWidth = envelope.getWidth();
        // The width never shrinks below the original envelope width. The height is always replaced
        // by expandX.
        double newWidth =
                (calcWidth > envelopeWidth) ? calcWidth : envelopeWidth;
        double newX = envelope.getCenter().getX();
        double expandY = expandX / 10d;

        // Only the language code "ar" flips the shift direction, which leaves room on the opposite
        // side from the usual one.
        if (language.equals("ar")) {
            //アラビア語だけXを右にずらす
            newX = envelope.getCenter().getX() + (newWidth/4);
        } else {
            newX = envelope.getCenter().getX() - (newWidth/4);
        }

        Point newCenter = new Point(
                newX,
                envelope.getCenter().getY() + expandY);
        return new Envelope(newCenter, newWidth, expandX);
    }

    /**
     * Uses the caller's cache model and offline flag. The route graphics are added only when the
     * model has at least one point.
     */
    public MapView createMapView(MyActivityDetailModel model, ExportTileCacheModel exportTileCacheModel, boolean isOfflineMode){
        MapView mapViewTmp = super.createMapView(initAndGetRoutePoints(model)
                , exportTileCacheModel
                , isOfflineMode
                , model.getCountryCode()
        );

        if (model.getMapPointModelList().size() > 0){
            setBaseRouteGraphicsLayer(mapViewTmp, model);
        }
        return mapViewTmp;
    }

    /**
     * A shortcut that always uses the per-activity cache and offline mode true.
     */
    public MapView createMapView(MyActivityDetailModel model){
        MapView mapViewTmp = super.createMapView(initAndGetRoutePoints(model)
                , getExportTileCacheModel(model)
                , true
                , model.getCountryCode()
        );
        if (model.getMapPointModelList().size() > 0){
            setBaseRouteGraphicsLayer(mapViewTmp, model);
        }
        return mapViewTmp;
    }

    public boolean updateMapView(MapView mapView, MyActivityDetailModel model, boolean isOfflineMode, String countryCode){
        boolean isSuccess = super.updateMapView(mapView, initAndGetRoutePoints(model)
                , getExportTileCacheModel(model)
                , isOfflineMode
                , countryCode
        );
        // The overlays are cleared only after a successful update, so a failed update keeps the
        // route that was already drawn.
        if(isSuccess) {
            mapView.getGraphicsOverlays().clear();
            if (model.getMapPointModelList().size() > 0) {
                setBaseRouteGraphicsLayer(mapView, model);
            }
        }
        return  isSuccess;
    }

    /**
     * Defaults the offline flag to true.
     */
    public boolean updateMapView(MapView mapView, MyActivityDetailModel model, String countryCode){
        return updateMapView(mapView, model, true, countryCode);
    }

    /**
     * チェックポイントの配置
     * ルート線を配置
     */
    public void setBaseRouteGraphicsLayer(MapView mapView, MyActivityDetailModel model) {

        // Graphics Layer オブジェクトを作成する。
        GraphicsOverlay graphicsOverlay = new GraphicsOverlay();
        // Start and goal pins are picked by position in this full list, not among the points that
        // passed the filters.
        final List<ActivityDetailPointModel> mapPointModelList = model.getMapPointModelList();

        // 二次元線シンボルオブジェクト作成
        SimpleLineSymbol pointLineSymbol = new SimpleLineSymbol(
                SimpleLineSymbol.Style.SOLID,
                mContext.getResources().getColor(R.color.mdw_activity_map_line_color),
                4);



        // ポイントのList作成
        List<Point> pointList = new ArrayList<>();
        for (int i = 0; i < mapPointModelList.size(); i++) {
            Point mapPoint = mapPointModelList.get(i).getMapPoint();
            // Points at exactly (0,0), and points with no stored map point, are left out of the
            // polyline. An empty result still adds a graphic.
            if((mapPointModelList.get(i).getLocation().getLatitude() == 0 && mapPointModelList.get(i).getLocation().getLongitude() == 0) || mapPoint == null){
                continue;
            }
            pointList.add(mapPoint);
        }
        // ポイントのCollectionを作成
        PointCollection pointCollection = new PointCollection(pointList);
        //  ポイントCollection から ポリライン作成
        Polyline polyline = new Polyline(pointCollection);
        //  ポリライン から グラフィック作成
        Graphic polylineGraphic = new Graphic(polyline, pointLineSymbol);
        //  グラフィックス を Graphics Layer へ追加
        graphicsOverlay.getGraphics().add(polylineGraphic);


        // チェックポイントの配置
        for (int i = 0; i < mapPointModelList.size(); i++) {
            // Every entry at exactly (0,0) is skipped for pins, including the first and last
            // entries.
            ActivityDetailPointModel item = mapPointModelList.get(i);

            if (item.getLocation().getLatitude() == 0 && item.getLocation().getLongitude() == 0) {
                continue;
            }

            _Log.d("setBaseRouteGraphicsLayer:ap " + "getNowStatus:" + model.getNowStatus() + "getEvent:" + item.getEvent());

            // The first entry always gets the start pin and nothing else.
            if (i == 0) {
                setPinImageInMapView(graphicsOverlay
                        , item.getMapPoint()
                        , "qx_vn8_pin_start"
                        , null, true);
                continue;
            } else if (i == mapPointModelList.size() - 1) {
                // While the record's status is START or CONTINUE, the last point is drawn with the
                // circle pin instead of the goal pin, because the activity has not ended.
                if (model.getNowStatus() == WatchIFReceptor.MissionLogStatus.START.getId()
                        || model.getNowStatus() == WatchIFReceptor.MissionLogStatus.CONTINUE.getId()) {
                    setPinImageInMapView(graphicsOverlay, item.getMapPoint(), "qx_vn8_timeline_pin_circle",
                            null,
                            false);
                    continue;
                }
                setPinImageInMapView(graphicsOverlay
                        , item.getMapPoint()
                        , "qx_vn8_pin_goal"
                        , null, true);
                continue;
            }

            // Intermediate points get a pin only for event 0x03 with a stored map point. All other
            // events draw nothing.
            if (item.getEvent() == 0x03 && item.getMapPoint() != null) {//中継点
                setPinImageInMapView(graphicsOverlay
                        , item.getMapPoint()
                        , "qx_vn8_graph_pin"
                        , null, false);
            }
        }
        // Graphics Layer を グラフィックスのリストへ追加
        mapView.getGraphicsOverlays().add(graphicsOverlay);

    }
}
