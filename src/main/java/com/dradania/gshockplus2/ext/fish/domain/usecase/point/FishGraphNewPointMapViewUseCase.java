/*
 * Builds and updates a map that shows a single pin for a fishing point, either as an ArcGIS
 * MapView with a tiled topographic basemap or as an AMap view with a marker. createMapView centres
 * a fixed extent on the point's location, or on the current location when the point has none, and
 * then adds the pin overlay. Both updateMapView methods clear every overlay before adding one new
 * pin, so at most one pin is shown at a time. Confirmed single taps are forwarded to the
 * MapEventCallback, so setCallback must be called before taps arrive.
 */
package com.dradania.gshockplus2.ext.fish.domain.usecase.point;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.view.MotionEvent;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.dradania.gshockplus2.ext.common.util.CountryCodeDataSource;
import com.dradania.gshockplus2.ext.common.util.ObbUtil;
import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.fish.domain.model.FishPointModel;
import com.dradania.gshockplus2.ext.fish.domain.usecase.BaseMapViewUseCase;
import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.layers.ArcGISTiledLayer;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.Basemap;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.mapping.view.WrapAroundMode;

public class FishGraphNewPointMapViewUseCase extends BaseMapViewUseCase {


    private MapEventCallback callback;
    /**
     * Used as the map centre when the point has no location; createMapView reads it without a
     * check in that case.
     */
    private Location nowLocation;


    public FishGraphNewPointMapViewUseCase(Context context, Location nowLocation) {
        this.mContext = context;
        this.nowLocation = nowLocation;
    }



    /**
     * Replaces mMapView with a new view on every call. The basemap the map is built with is
     * swapped for a tiled layer whose service address comes from a string resource. initListener
     * runs last, after the map is attached.
     */
    protected void setMapView(Envelope envelope, boolean isTaiwanGoogleMap) {
        _Log.d("setMapView");
        mMapView = new MapView(mContext);
        ArcGISMap map = new ArcGISMap(Basemap.createTopographic());
        map.setInitialViewpoint(new Viewpoint(envelope));
        mMapView.setMap(map);
        mMapView.setWrapAroundMode(WrapAroundMode.ENABLE_WHEN_SUPPORTED);
        String topoTitle = mContext.getResources().getString(R.string.gravitymaster_arcgis_onlineServiceURL_Topo);
        ArcGISTiledLayer arcGISTiledLayer = new ArcGISTiledLayer(topoTitle);
        Basemap basemap = new Basemap(arcGISTiledLayer);
        mMapView.getMap().setBasemap(basemap);
        initListener();
    }

    /**
     * Same setup without an initial viewpoint, so the view opens at the map's default extent.
     */
    protected void setMapView() {
        mMapView = new MapView(mContext);
        mMapView.setMap(new ArcGISMap());
        mMapView.setWrapAroundMode(WrapAroundMode.ENABLE_WHEN_SUPPORTED);
        String topoTitle = mContext.getResources().getString(R.string.gravitymaster_arcgis_onlineServiceURL_Topo);
        ArcGISTiledLayer arcGISTiledLayer= new ArcGISTiledLayer(topoTitle);
        Basemap basemap = new Basemap(arcGISTiledLayer);
        mMapView.getMap().setBasemap(basemap);
        initListener();
    }

    /**
     * Sizes the extent from the base class's baseMapWidth and baseMapHight around the given point.
     */
    protected Envelope getInitialMapExtent(Point mapPoint) {
        return new Envelope(mapPoint, baseMapWidth, baseMapHight);
    }

    public MapView createMapView(FishPointModel field){

        Location location = field.getLocation();
        Point mapPoint;
        if (location == null) {
            mapPoint= BaseMapViewUseCase.getMapPointFromLongitudeAndLatitude(nowLocation.getLongitude(), nowLocation.getLatitude());
        } else {
            mapPoint= BaseMapViewUseCase.getMapPointFromLongitudeAndLatitude(location.getLongitude(), location.getLatitude());
        }
        // A fixed 150000 by 150000 extent centred on the chosen point, instead of the base sizes
        // used by getInitialMapExtent.
        Envelope envelope = new Envelope(mapPoint,150000,150000);
        boolean isTaiwanGoogleMap = "TW".equals(CountryCodeDataSource.getCountryCodeSync());
        setMapView(envelope,isTaiwanGoogleMap);
        // A pin is added only when the point has its own location; when the map falls back to the
        // current location, it is centred there with no pin.
        setGraphicsLayer(field);
        return mMapView;
    }

    /**
     * Reads the point's location directly, so it must be non-null here. The marker is centred on
     * the coordinate by the 0.5/0.5 anchor, cannot be clicked, and the camera animates to zoom
     * 8.5.
     */
    public AMap setAMapView(com.amap.api.maps.MapView mMapView, FishPointModel field) {
        AMap aMap = mMapView.getMap();
        // 普通地圖
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);
        LatLng latLng = new LatLng(field.getLocation().getLatitude(),field.getLocation().getLongitude());
        Bitmap bitmapFromPath = ObbUtil.getBitmapFromPath(mContext, "qx_vn9_tide_pointicon");
        final Marker marker = aMap.addMarker( new MarkerOptions().position(latLng).anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromBitmap(bitmapFromPath)));
        marker.setClickable(false);
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 8.5f));
        return aMap;
    }

    public void updateMapView(FishPointModel field){
        // Removes all overlays first, so a point without a location leaves the map with no pin.
        mMapView.getGraphicsOverlays().clear();
        setGraphicsLayer(field);
    }

    private void setGraphicsLayer(FishPointModel field) {
        if (field.getLocation() != null) {
            GraphicsOverlay graphicsOverlay = new GraphicsOverlay();
            Location position = field.getLocation();
            Point mapPoint = BaseMapViewUseCase.getMapPointFromLongitudeAndLatitude(position.getLongitude(), position.getLatitude());
            setPinImageInMapView(graphicsOverlay, mapPoint, "qx_vn9_tide_pointicon", null, true);
            mMapView.getGraphicsOverlays().add(graphicsOverlay);
        }
    }

    /**
     * Same replacement as above, but for a raw map point, so a pin is always added.
     */
    public void updateMapView(Point mapPoint){
        mMapView.getGraphicsOverlays().clear();
        GraphicsOverlay graphicsOverlay = new GraphicsOverlay();
        setPinImageInMapView(graphicsOverlay, mapPoint, "qx_vn9_tide_pointicon",null, true);
        mMapView.getGraphicsOverlays().add(graphicsOverlay);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        // Forwards the tap, then lets the base class decide the return value.
        callback.onSingleTap(motionEvent);
        return super.onSingleTapConfirmed(motionEvent);
    }

    public void setCallback(MapEventCallback callback) {
        this.callback = callback;
    }

    public interface MapEventCallback {
        void onSingleTap(MotionEvent motionEvent);
    }
}
