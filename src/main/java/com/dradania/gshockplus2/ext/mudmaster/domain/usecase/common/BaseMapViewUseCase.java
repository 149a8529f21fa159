/*
 * Base class for map screens. It holds the context and the MapView, sets the base extent size by
 * country code, projects longitude and latitude into the map's spatial reference, caches user
 * credentials, and places picture-marker pins on a graphics overlay. A subclass creates mMapView
 * and its map, then calls initListener. That registers this object for load events and forwards
 * confirmed single taps to onSingleTapConfirmed. Here loadStatusChanged does nothing, and
 * BaseDetailMapViewUseCase overrides both handlers.
 */
package com.dradania.gshockplus2.ext.mudmaster.domain.usecase.common;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;

import com.dradania.gshockplus2.ext.common.util.ObbUtil;
import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.mudmaster.util.MapHelper;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.loadable.LoadStatusChangedEvent;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.mapping.view.DefaultMapViewOnTouchListener;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.security.UserCredential;
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutionException;

/**
 * 地図画面遷移用ﾍﾞｰｽUseCase
 */
public class BaseMapViewUseCase   implements LoadStatusChangedListener {
protected  static final long serialVersionUID = 1;

    /**
     * Default base envelope height and width, 840 and 1440, in the units of the points they frame;
     * changeBaseMapSize may scale them.
     */
    private static  final double DEFAULT_BASE_MAP_HEIGHT = 120 * 7;
    private static  final double DEFAULT_BASE_MAP_WIDTH = 180 * 8;


    /**
     * Static cache shared by every instance and filled on the first getUserCredentials call.
     */
    private static UserCredential creds = null;
    protected MapView mMapView = null;

    // マップのWGS84マッピング設定
    public static final SpatialReference originalSr = SpatialReference.create(102100);
    /**
     * 4326 is WGS84 longitude and latitude; points built in it are projected to 102100 (Web
     * Mercator), the originalSr above.
     */
    public static final SpatialReference changeSr = SpatialReference.create(4326);

    /**
     * Private, so subclasses cannot set it; BaseDetailMapViewUseCase declares and uses its own
     * field of the same name.
     */
    private CloseInputCallback closeInputCallback;
    protected Context mContext;
    protected int stampId = 0;
    /**
     * Current base envelope size, reassigned by changeBaseMapSize.
     */
    protected double baseMapHeight = DEFAULT_BASE_MAP_HEIGHT;
    protected double baseMapWidth = DEFAULT_BASE_MAP_WIDTH;
    /**
     * Scale factor for CN and KR: 840 * 3 = 2520 high and 1440 * 3 = 4320 wide.
     */
    protected double chinaMapMalti = 3;




    /********************************************************************************************************************/
    /***** OnLoad *******************************************************************************************************/
    /********************************************************************************************************************/
    @Override
    public void loadStatusChanged(LoadStatusChangedEvent loadStatusChangedEvent) {

    }


    /********************************************************************************************************************/
    /***** Listener *****************************************************************************************************/
    /********************************************************************************************************************/
    /**
     * マップを押した時のリスナー
     */
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // The touch listener from initListener calls this method, so a subclass override receives
        // every confirmed single tap.
        _Log.d("onSingleTap");
        if(null != closeInputCallback){
            closeInputCallback.closeInput();
        }
        return  true;
    }

    /********************************************************************************************************************/
    /***** static *******************************************************************************************************/
    /********************************************************************************************************************/
    public static Point getMapPointFromLongitudeAndLatitude(double lng, double lat){


        //マップ座標を取得
        Point point = new Point(lng,lat,changeSr);
        // Point takes x as longitude and y as latitude. project returns a Geometry, which is cast
        // back to Point; for example, longitude 0 and latitude 0 project to x 0, y 0.
        Point mapPoint = (Point)GeometryEngine
                .project(point, originalSr);
        return mapPoint;
    }

    protected static UserCredential getUserCredentials(Context context) {
        // Filled lazily on the first call; later calls return the cached object whatever context
        // is passed.
        if (creds == null) {
            creds = MapHelper.getUserCredentials(context);
        }
        return creds;
    }
    /********************************************************************************************************************/
    /***** setter,getter ************************************************************************************************/
    /********************************************************************************************************************/


    // マップ画像範囲の調整
    public void changeBaseMapSize(String currentCountryCode) {
        // 中国・韓国

        if("CN".equals(currentCountryCode) || "KR".equals(currentCountryCode)){
            // Example: for "KR", the height becomes 840 * 3 = 2520 and the width 1440 * 3 = 4320.
            double malti = chinaMapMalti;


            baseMapHeight = DEFAULT_BASE_MAP_HEIGHT * malti;
            baseMapWidth = DEFAULT_BASE_MAP_WIDTH * malti;
        }else{
            // Any other code, including null, restores the defaults, so calling again with a new
            // country undoes an earlier scaling.
            baseMapHeight = DEFAULT_BASE_MAP_HEIGHT;
            baseMapWidth = DEFAULT_BASE_MAP_WIDTH;
        }
        _Log.d("countryCode:" + currentCountryCode + ",baseMapHeight:" + baseMapHeight);
    }

    /***********************************************************************************************************************/
    /*** 共通Method **************************************************************************************************/
    /***********************************************************************************************************************/
    protected void initListener(){
        // マップ読み込み完了リスナーの設定
        mMapView.getMap().addLoadStatusChangedListener(this);
        //マップをタップした時はonSingleTapConfirmedに渡す
        mMapView.setOnTouchListener(new DefaultMapViewOnTouchListener(mContext, mMapView) {
            // The anonymous listener keeps the default pan and zoom gestures and overrides only
            // confirmed single taps. mMapView and its map must already be set, because
            // initListener dereferences both.
            @Override
            public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
                // Calling through BaseMapViewUseCase.this dispatches virtually, so a subclass
                // override handles the tap and its return value decides whether the tap is
                // consumed.
                return BaseMapViewUseCase.this.onSingleTapConfirmed(motionEvent);
            }
        });
    }

    /**
     * 指定座標にピンを打つ
     *
     * @param graphicsLayer 対象のレイヤ
     * @param location 座標情報
     * @param imageFileName ピンの画像ファイル
     */
    protected void setPinImageInMapView(GraphicsOverlay graphicsLayer, Point location, String imageFileName, Map map, boolean isE) {
        PictureMarkerSymbol pinStarSymbol;
        try {
            // get() blocks until the symbol is created from the bitmap loaded through ObbUtil. If
            // creation fails or is interrupted, the catch blocks below print the trace and no pin
            // is added.
            pinStarSymbol = PictureMarkerSymbol.createAsync(new BitmapDrawable(mContext.getResources(),ObbUtil.getBitmapFromPath(mContext, imageFileName))).get();
            //下の方に出す場合true
            if(isE) {
                // PictureMarkerSymbol centres its image on the point by default; an offset of half
                // the image height moves that centre by half the image's height vertically.
                pinStarSymbol.setOffsetY(pinStarSymbol.getHeight() / 2);
            }
            pinStarSymbol.loadAsync();
            // The graphic is built and added to the overlay only inside this listener, once the
            // symbol has finished loading.
            pinStarSymbol.addDoneLoadingListener(() -> {
                // 位置情報と絵ピンデータからグラフィックを作成
                Graphic pinStarGraphic = new Graphic(location, pinStarSymbol);
                // A null map gives a pin with no attributes.
                if(null != map){
                    // mapの中身をグラフィックの属性に設定
                    Iterator i = map.entrySet().iterator();
                    while(i.hasNext()){
                        Map.Entry entry = (Map.Entry)i.next();
                        // Keys are cast to String, so a map with any other key type throws
                        // ClassCastException inside the listener.
                        String key = (String)entry.getKey();
                        Object obj = entry.getValue();
                        pinStarGraphic.getAttributes().put(key,obj);
                    }

                }
                // 作成したグラフィックをグラフィックレイヤに追加

                graphicsLayer.getGraphics().add(pinStarGraphic);
            });
        } catch (InterruptedException e) {
            // An interrupted wait leaves the overlay unchanged.
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
    }

    // 入力を閉じるためのコールバック
    public interface CloseInputCallback {
        /**
         * Implemented by the screen and called on each confirmed single tap, where a handler holds
         * one.
         */
        void closeInput();
    }

}
