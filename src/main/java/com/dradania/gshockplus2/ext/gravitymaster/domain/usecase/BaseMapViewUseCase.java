/*
 * Shared base for map screens built on an ArcGIS Runtime MapView. It chooses an OpenStreetMap or
 * ArcGIS tiled basemap, converts WGS84 longitude/latitude into Web Mercator points, and places
 * picture pins on a graphics overlay. Subclasses must set mContext and mMapView before calling
 * loadMap or initListener. initListener registers this object for map load status and routes
 * touch, long-press and single-tap events to overridable hooks. The stored base-map width and
 * height follow the country code, and a single tap also fires the optional CloseInputCallback.
 */
package com.dradania.gshockplus2.ext.gravitymaster.domain.usecase;

import android.Manifest.permission;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.dradania.gshockplus2.ext.common.util.ObbUtil;
import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.gravitymaster.domain.model.GroupListRowModel;
import com.dradania.gshockplus2.ext.gravitymaster.domain.model.MissionStampModel;
import com.dradania.gshockplus2.ext.gravitymaster.util.MapHelper;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.layers.ArcGISTiledLayer;
import com.esri.arcgisruntime.layers.OpenStreetMapLayer;
import com.esri.arcgisruntime.loadable.LoadStatusChangedEvent;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.mapping.Basemap;
import com.esri.arcgisruntime.mapping.view.DefaultMapViewOnTouchListener;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.security.UserCredential;
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutionException;

public class BaseMapViewUseCase implements LoadStatusChangedListener {
    public static final double DEFAULT_SCALE = 15000d;
    /**
     * Default base-map extent; changeBaseMapSize either restores these values or multiplies them
     * by chinaMapMalti.
     */
    public static final double DEFAULT_BASE_MAP_HIGHT = 840;
    public static final double DEFAULT_BASE_MAP_WIDTH = 1440;

    protected static final long serialVersionUID = 1L;

    public interface CloseInputCallback {
        //キーボードを閉じるコールバック
        public void closeInput();
    }

    /**
     * WKID 102100 is Web Mercator, the map's projected system, and 4326 is WGS84
     * longitude/latitude in degrees.
     */
    public final static SpatialReference originalSr = SpatialReference.create(102100);
    public final static SpatialReference changeSr = SpatialReference.create(4326);

    /**
     * Longitude comes first because it becomes x. The WGS84 point is projected into Web Mercator,
     * and the cast holds because projecting a Point yields a Point.
     */
    public static Point getMapPointFromLongitudeAndLatitude(double longitude, double latitude) {
        Point point = new Point(longitude, latitude, changeSr);
        return (Point) GeometryEngine.project(point, originalSr);
    }

    //地図を表示したカスタム MapView の Android の View オブジェクト
    protected MapView mMapView = null;
    protected Context mContext;
    /**
     * Static, so once it is first requested, one credential object is cached for every instance.
     */
    private static UserCredential creds;
    protected int stampId = 0;

    //地図の実際幅、高さ
    protected double baseMapHight = DEFAULT_BASE_MAP_HIGHT;
    protected double baseMapWidth = DEFAULT_BASE_MAP_WIDTH;

    //中国地図の拡大倍数
    protected double chinaMapMalti = 3;

    /**
     * Empty hook; initListener registers this object, so subclasses can override it to react to
     * map load status.
     */
    public void loadStatusChanged(LoadStatusChangedEvent loadStatusChangedEvent) {

    }

    public boolean isWritePermission() {
        // Needs mContext to be set; it is true only when WRITE_EXTERNAL_STORAGE has been granted.
        return PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(mContext, permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Replaces the basemap of the map already attached to mMapView, so getMap() must be non-null.
     * In the OSM branch, layerId is only logged.
     */
    public void loadMap(int layerId, boolean osmMap) {
        Log.d("loadMap", "" + layerId);
        //フラグに応じて、マップリソースを変更
        if (osmMap) {
            //OpenStreetMapレイヤーを地図として読み込み
            OpenStreetMapLayer openStreetMapLayer = new OpenStreetMapLayer();
            // create a basemap with the OSM layer
            Basemap openStreetMapBasemap = new Basemap(openStreetMapLayer);
            // add the basemap to the map view
            mMapView.getMap().setBasemap(openStreetMapBasemap);
        } else {

            //ArcGISタイルリソースを地図として読み込み
            ArcGISTiledLayer mRemoteArcGISTiledLayer = new ArcGISTiledLayer(mContext.getResources().getString((layerId)));
            // Here layerId is a string resource id, and its text is passed to the tiled layer as
            // the service URL.
            Basemap basemap = new Basemap(mRemoteArcGISTiledLayer);
            mMapView.getMap().setBasemap(basemap);
        }
    }

    /**
     * 国コードに応じて、背景地図のサイズを変更する
     */
    public void changeBaseMapSize(String inCountryCode) {
        // For "CN" or "KR", height becomes 840*3=2520 and width 1440*3=4320. Any other code,
        // including null, resets the size to 840 by 1440.
        if ("CN".equals(inCountryCode) || "KR".equals(inCountryCode)) {
            this.baseMapHight = DEFAULT_BASE_MAP_HIGHT * chinaMapMalti;
            this.baseMapWidth = DEFAULT_BASE_MAP_WIDTH * chinaMapMalti;
        } else {
            this.baseMapHight = DEFAULT_BASE_MAP_HIGHT;
            this.baseMapWidth = DEFAULT_BASE_MAP_WIDTH;
        }
        _Log.d("countryCode:" + inCountryCode + ",baseMapHight:" + baseMapHight);
    }

    /**
     * Both overloads only update the stored size, not the view. A null model throws
     * NullPointerException, and a null country code falls back to the default size.
     */
    public void correctMapArea(GroupListRowModel model) {
        // 国コードを確認して、マップエリアを調整
        changeBaseMapSize(model.getCountryCode());
    }

    public void correctMapArea(MissionStampModel model) {
        // 国コードを確認して、マップエリアを調整
        changeBaseMapSize(model.getCountryCode());
    }

    /**
     * Fetches credentials through MapHelper only while the static cache is empty; after that, the
     * passed context is ignored.
     */
    protected static UserCredential getUserCredentials(Context mContext) {
        if (creds == null) {
            creds = MapHelper.getUserCredentials(mContext);
        }
        return creds;
    }

    /**
     * Adds a pin without attributes by delegating to the four-argument version.
     */
    protected void setPinImageInMapView(GraphicsOverlay graphicsOverlay, Point point, String sourceName) {
        this.setPinImageInMapView(graphicsOverlay, point, sourceName, null);
    }

    //コールバック
    CloseInputCallback closeInputCallback;


    /**
     * Empty hooks that the touch listener calls before its default handling; subclasses override
     * them.
     */
    public void onTouch(View view, MotionEvent motionEvent){

    }
    public void onLongPress(MotionEvent motionEvent){

    }
    /**
     * The returned value is ignored, because the listener returns the default handler's result
     * instead.
     */
    public boolean onSingleTapConfirmed(MotionEvent motionEvent){
        _Log.d("onSingleTap");
        if(this.closeInputCallback != null){
            this.closeInputCallback.closeInput();
        }
        return true;
    }
    //地図上のイベントを拾う
    protected void initListener() {
        // 地図の読み込みリスナを設定
        mMapView.getMap().addLoadStatusChangedListener(this);

        // Each override calls this class's hook first and then the default handler, so panning and
        // zooming keep working.
        mMapView.setOnTouchListener(new DefaultMapViewOnTouchListener(mContext, mMapView) {
            //タッチしたイベントに対応
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                BaseMapViewUseCase.this.onTouch(view,motionEvent);
                return super.onTouch(view, motionEvent);
            }
            @Override
            public void onLongPress(MotionEvent motionEvent) {
                BaseMapViewUseCase.this.onLongPress(motionEvent);
                super.onLongPress(motionEvent);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
                BaseMapViewUseCase.this.onSingleTapConfirmed(motionEvent);
                return super.onSingleTapConfirmed(motionEvent);
            }
            @Override
            public boolean onRotate(MotionEvent motionEvent, double v) {
                // Returning true without calling super consumes rotate gestures, so twisting does
                // not rotate the map.
                return true;
            }
        });
    }

    //コールバックを設定する
    public void setCloseInputCallback(CloseInputCallback closeInputCallback) {
        this.closeInputCallback = closeInputCallback;

    }

    //ピン画像表示
    protected void setPinImageInMapView(GraphicsOverlay graphicsOverlay, Point point, String sourceName, Map attributes) {
        try {
            // Loads the bitmap named sourceName. This constructor receives no Resources, so unlike
            // the five-argument version it does not take screen density into account.
            BitmapDrawable myDrawable = new BitmapDrawable(ObbUtil.getBitmapFromPath(mContext, sourceName));
            // get() blocks the calling thread until the symbol is created. If it is interrupted or
            // fails, the exception is only printed and no pin is added.
            PictureMarkerSymbol pictureMarkerSymbol = PictureMarkerSymbol.createAsync(myDrawable).get();

            pictureMarkerSymbol.loadAsync();
            // The graphic is added only after the symbol finishes loading, so the pin can appear
            // after this method has returned.
            pictureMarkerSymbol.addDoneLoadingListener(() -> {
                Graphic graphic = new Graphic(point, pictureMarkerSymbol);
                if (attributes != null) {
                    Iterator iterator = attributes.entrySet().iterator();
                    while (iterator.hasNext()) {
                        // Unchecked cast: any key that is not a String throws ClassCastException
                        // when assigned to key.
                        Map.Entry<String, Object> entry = (Map.Entry<String, Object>) iterator.next();
                        String key = entry.getKey();
                        Object value = entry.getValue();
                        graphic.getAttributes().put(key, value);
                    }
                }
                graphicsOverlay.getGraphics().add(graphic);
            });
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the four-argument version, except that when isCameraImage is true it shifts the
     * symbol vertically before the graphic is added.
     */
    protected void setPinImageInMapView(GraphicsOverlay graphicsOverlay, Point point, String sourceName, Map attributes, boolean isCameraImage) {
        try {
            BitmapDrawable myDrawable = new BitmapDrawable(mContext.getResources(),ObbUtil.getBitmapFromPath(mContext, sourceName));
            // The circle pin bitmap is loaded only so its height can be read for the offset.
            BitmapDrawable circleDrawable = new BitmapDrawable(mContext.getResources(),ObbUtil.getBitmapFromPath(mContext,"qx_vn8_timeline_pin_circle"));

            PictureMarkerSymbol pictureMarkerSymbol = PictureMarkerSymbol.createAsync(myDrawable).get();
            pictureMarkerSymbol.loadAsync();
            pictureMarkerSymbol.addDoneLoadingListener(() -> {
                Graphic graphic = new Graphic(point, pictureMarkerSymbol);
                if (attributes != null) {
                    Iterator iterator = attributes.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, Object> entry = (Map.Entry<String, Object>) iterator.next();
                        String key = entry.getKey();
                        Object value = entry.getValue();
                        graphic.getAttributes().put(key, value);
                    }
                }
                if (isCameraImage) {
                    //ピンのy軸の位置を調整、px→ズレのdp

                    DisplayMetrics metrics = new DisplayMetrics();
                    // Display metrics are read inside the load listener, once for each camera pin
                    // that loads.
                    WindowManager windowManager = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE));
                    windowManager.getDefaultDisplay().getMetrics(metrics);

                    //カメラのpinは画像の高さ分、それ以外のpinは画像の半分から丸部分の半分を引いた分を調整
                    float offsetY = sourceName.equals("qx_gx7_map_pin_cam") ? myDrawable.getBitmap().getHeight() : myDrawable.getBitmap().getHeight() / 2 - circleDrawable.getBitmap().getHeight() / 2;

                    // Pixels are divided by density to give dp. A 120 px camera pin at density 3.0
                    // gives 40. A 120 px other pin with a 40 px circle gives 60-20=40 px, then
                    // about 13.3. The halves use integer division before conversion to float.
                    pictureMarkerSymbol.setOffsetY(offsetY / metrics.density);
                }
                graphicsOverlay.getGraphics().add(graphic);
            });
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
    }
}
