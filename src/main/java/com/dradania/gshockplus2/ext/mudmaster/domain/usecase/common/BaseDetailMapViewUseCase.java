/*
 * Specialises the base map use case for detail screens. setMapView builds a fresh MapView with
 * either an OpenStreetMap or an ArcGIS topographic basemap, then calls initListener to wire the
 * load and tap listeners. getInitialMapExtent computes an envelope that frames a list of points,
 * for use with the two-argument setMapView. When the map reaches LOADED, the optional placeholder
 * image is hidden. Single taps arrive through the base listener and are routed to this class's own
 * closeInputCallback.
 */
package com.dradania.gshockplus2.ext.mudmaster.domain.usecase.common;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.dradania.gshockplus2.ext.common.util.CountryCodeDataSource;
import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Multipoint;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.layers.ArcGISTiledLayer;
import com.esri.arcgisruntime.layers.OpenStreetMapLayer;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedEvent;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.Basemap;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.mapping.view.WrapAroundMode;

import java.util.List;

/**
 * 地図画面遷移用ﾍﾞｰｽUseCase
 */
public class BaseDetailMapViewUseCase extends BaseMapViewUseCase{
    /**
     * Shadows the base class's private field of the same name; setCloseInputCallback writes this
     * field, and the overriding onSingleTapConfirmed reads it.
     */
    protected CloseInputCallback closeInputCallback;
    /**
     * Optional placeholder view; it is hidden once the map reports LOADED, and may be null.
     */
    protected ImageView noImage;
    protected GraphicsOverlay graphicsLayer;
    /**
     * Chains to the one-argument constructor so that mContext is set before the image is stored.
     */
    public BaseDetailMapViewUseCase(Context context, ImageView noImage){
        this(context);
        this.noImage = noImage;

    }

    /**
     * Only stores the context; mMapView stays null until one of the setMapView overloads runs.
     */
    public BaseDetailMapViewUseCase(Context context){
        mContext = context;
    }




    /********************************************************************************************************************/
    /***** Inner Logic **************************************************************************************************/
    /********************************************************************************************************************/
    protected Envelope getInitialMapExtent(List<Point> pointList) {
        // Uses the base size around a single point, or 1.5 times the points' extent. Example: base
        // 1440 x 840 and points spanning 1000 x 400 give 1500 x 600. Its height is under 840, so
        // the result becomes 1500 x 840 at the same center.
        Envelope env;
        // An empty list throws IndexOutOfBoundsException at get(0), so callers must pass at least
        // one point.
        if (pointList.size() <= 1) {
            // baseMapWidth and baseMapHeight are 1440 x 840 by default, or 4320 x 2520 after
            // changeBaseMapSize with CN or KR, so that method should run first.
            env = new Envelope(pointList.get(0),baseMapWidth ,baseMapHeight);
        } else {
            //ジオメトリ作成
            Multipoint mp = new Multipoint(new PointCollection(pointList));
            // ジオメトリ範囲
            Envelope mpEnv = mp.getExtent();
            // 1.5倍範囲を広げる
            env = new Envelope(mpEnv.getCenter(), mpEnv.getWidth() * 1.5, mpEnv.getHeight() * 1.5);
            // 高さが基準サイズに満たない時は、基準サイズに広げる
            if (env.getHeight() < baseMapHeight) {
                // Only the height is compared; when it falls short the base height is used and
                // the width becomes the larger of the scaled width and the base width.
                env = new Envelope(env.getCenter(), Math.max(env.getWidth(), baseMapWidth), baseMapHeight);

            }
        }
        return env;
    }

    /********************************************************************************************************************/
    /***** OnLoad *******************************************************************************************************/
    /********************************************************************************************************************/
    @Override
    public void loadStatusChanged(LoadStatusChangedEvent loadStatusChangedEvent) {
        // マップ読み込み完了
        if(loadStatusChangedEvent.getNewLoadStatus().equals(LoadStatus.LOADED)) {
            // Only the LOADED status is acted on; any other status, such as a failed load, leaves
            // the placeholder visible.
            Log.d("onStatusChanged", "INITIALIZED");
            if(noImage != null){
                Log.d("___","noImage is not null");
                // GONE also removes the placeholder from the layout, so the map takes its space.
                noImage.setVisibility(View.GONE);

            }
        }
    }

    /********************************************************************************************************************/
    /***** Listener *****************************************************************************************************/
    /********************************************************************************************************************/

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // With no callback set, the tap is still consumed.
        if(null != closeInputCallback){
            closeInputCallback.closeInput();
        }
        // Returning true tells the map's touch listener that the tap was handled.
        return  true;
    }


    /**
     * Read on every tap, so the callback can be set or replaced at any time after the map is
     * built.
     */
    public void setCloseInputCallback(CloseInputCallback closeInputCallback){
        this.closeInputCallback = closeInputCallback;
    }

    /********************************************************************************************************************/
    /***** setter,getter ************************************************************************************************/
    /********************************************************************************************************************/

    /**
     * マップビュー設定
     */
    protected void setMapView(){
        // Each call creates a new MapView and replaces mMapView, so earlier listeners stay on the
        // old view.
        mMapView = new MapView(mContext);
        //Basemap を設定
        mMapView.setMap(new ArcGISMap());
        //　日付変更線またぎ
        mMapView.setWrapAroundMode(WrapAroundMode.ENABLE_WHEN_SUPPORTED);


        Basemap mapName = null;

        // "TW".equals is null-safe: a null or any other code falls through to the ArcGIS
        // topographic layer.
        String countryCode = CountryCodeDataSource.getAndRefreshCountryCode(false);
        if("TW".equals(countryCode)){
            //台湾はopen street mapを使う
            OpenStreetMapLayer localMap = new OpenStreetMapLayer();
            mapName = new Basemap(localMap);

        } else {

            //それ以外はArcGISのTopoレイヤーを使う
            ArcGISTiledLayer localMap = new ArcGISTiledLayer(mContext.getResources().getString(R.string.gravitymaster_arcgis_onlineServiceURL_Topo));
            // The tiled layer's service URL comes from a string resource.
            mapName = new Basemap(localMap);
        }
        // This replaces the basemap of the empty ArcGISMap set above. The map must already exist,
        // because initListener registers the load listener on getMap().
        mMapView.getMap().setBasemap(mapName);
        //レイヤータップのタップリスナー
        initListener();
    }



    /**
     * マップ作成＋パン／ズーム範囲を指定
     */
    protected void setMapView(Envelope extent, boolean isChina) {
        // Builds a map whose initial viewpoint is the given extent, for example one from
        // getInitialMapExtent. The caller decides the basemap through isChina instead of a country
        // lookup.
        _Log.d("setMapView");
        mMapView = new MapView(mContext);
        // This topographic basemap is replaced by the setBasemap call below, with OpenStreetMap or
        // the tiled topographic layer.
        Basemap basemap = Basemap.createTopographic();
        ArcGISMap map = new ArcGISMap(basemap);
        // パン／ズーム範囲を指定
        map.setInitialViewpoint(new Viewpoint(extent));

        mMapView.setMap(map);
        //　日付変更線またぎ
        mMapView.setWrapAroundMode(WrapAroundMode.ENABLE_WHEN_SUPPORTED);


        Basemap mapName = null;
        // true selects OpenStreetMap; false selects the tiled layer from the resource URL.
        if(isChina){
            //中国ならopen street mapを使う
            OpenStreetMapLayer mChinaMap = new OpenStreetMapLayer();
            mapName = new Basemap(mChinaMap);


        } else {
            //それ以外はArcGISのTopoレイヤーを使う
            ArcGISTiledLayer localMap = new ArcGISTiledLayer(mContext.getResources().getString(R.string.gravitymaster_arcgis_onlineServiceURL_Topo));
            mapName = new Basemap(localMap);
        }
        mMapView.getMap().setBasemap(mapName);
        //レイヤータップのタップリスナー
        initListener();
    }

    /**
     * Only has an effect if it is set before the map reports LOADED, because the view is hidden
     * just once, in loadStatusChanged.
     */
    public void setNoImage(ImageView noImage) {
        this.noImage = noImage;
    }
}
