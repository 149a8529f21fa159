/*
 * Drives an AMap map that shows fish port markers and turns user taps into port selections.
 * createMapView has to run first: it stores the MapView, gets the AMap through MapManager and
 * registers this object as the marker-click, map-click and camera listener. The port list, the
 * static current location, modeType and selectedPort feed updateGraphicsLayer, which clears the
 * on-screen markers and redraws only the ones inside the visible region. Marker taps pass the
 * FishPortModel attached to the marker to AMapViewCallback. Map taps reverse-geocode the point on
 * a worker thread and report a new id-0 port on the posting thread.
 */
package com.dradania.gshockplus2.ext.fish.presentation.view.point;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.dradania.gshockplus2.ext.common.util.MapManager;
import com.dradania.gshockplus2.ext.common.view.ObbImageView;
import com.dradania.gshockplus2.ext.fish.data.datasource.FishLocationStoreSource;
import com.dradania.gshockplus2.ext.fish.domain.model.FishPortModel;
import com.dradania.gshockplus2.ext.fish.domain.usecase.BaseMapViewUseCase;
import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.esri.arcgisruntime.geometry.Point;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class FishPointGraphAMapView implements AMap.OnMapClickListener, AMap.OnMarkerClickListener,AMap.OnCameraChangeListener {
    protected MapView mMapView = null;
    protected Context mContext;
    /**
     * Tapped point as an ArcGIS Point built from latitude then longitude, handed to the reported
     * port through setMapPoint.
     */
    private Point mScreenPoint;
    private LatLng mLatLng;
    private List<FishPortModel> fMWPortModelList;

    private AMap aMap;
    /**
     * updateGraphicsLayer draws port markers only while this equals MODEL_TYPE_COMMON; in any
     * other mode only the current-location marker is drawn.
     */
    private int modeType = FishPointGraphActivity.MODEL_TYPE_COMMON;
    /**
     * Port drawn with the large icon; isSelectPort matches it against list items by id and exact
     * coordinates, not by reference.
     */
    private FishPortModel selectedPort;

    /**
     * Static, so every instance of this view shares one location; a value set through one instance
     * is drawn and used by all.
     */
    private static Location currentLocation;
    protected BaseMapViewUseCase.CloseInputCallback closeInputCallback;
    private AMapViewCallback callback;



    public FishPointGraphAMapView(Context context) {
        mContext = context;
    }


    public MapView createMapView(MapView mapView,Bundle savedInstanceState) {

        mMapView = mapView;
        // The MapView must receive onCreate with the saved state before the AMap is taken from it.
        mMapView.onCreate(savedInstanceState);
        aMap = MapManager.getInstance().initAMap(mMapView);
        aMap.setOnMarkerClickListener(this);
        aMap.setOnMapClickListener(this);
        aMap.setOnCameraChangeListener(this);

        // Without a cached location the camera starts over latitude 0, longitude 0; both branches
        // are immediate moves, and the zoom is applied afterwards.
        Location location = FishLocationStoreSource.getInstance().getCacheLocation();
        if(location != null) {
            CameraUpdate cameraUpdate = CameraUpdateFactory.changeLatLng( MapManager.getInstance().convertToGaodeLocation(location));
            aMap.moveCamera(cameraUpdate);
        }
        else
        {
            CameraUpdate cameraUpdate = CameraUpdateFactory.changeLatLng( new LatLng(0, 0));
            aMap.moveCamera(cameraUpdate);

        }
        CameraUpdate update = CameraUpdateFactory.zoomTo(8.5f);
        aMap.moveCamera(update);
        return mMapView;
    }


    @Override
    public boolean onMarkerClick(Marker marker) {

        // Only markers carrying a FishPortModel react, but returning true consumes every marker
        // click, so AMap's default marker handling never runs.
        if ((marker.getObject()) instanceof  FishPortModel ) {
            FishPortModel item = (FishPortModel) marker.getObject();
            onPortTapAction(item);
        }
        return true;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        mLatLng = latLng;
        // Both fields are copied by onNewPortTapAction when the tap is handled, so a second tap
        // does not change the point reported for the first.
        mScreenPoint = new Point(latLng.latitude, latLng.longitude);
        onNewPortTapAction();
    }

    public void moveCurrentLocation() {

        // Does nothing until setCurrentLocation has stored a non-null location.
        if (currentLocation == null) {
            return;
        }
        CameraUpdate cameraUpdate = CameraUpdateFactory.changeLatLng( MapManager.getInstance().convertToGaodeLocation(currentLocation));
        aMap.animateCamera(cameraUpdate);
        aMap.moveCamera( CameraUpdateFactory.zoomTo(8.5f));
        // The redraw is posted 500 ms later through a Handler on the calling thread's looper, so
        // this must be called from a thread with a Looper.
        new Handler().postDelayed(this::updateGraphicsLayer, 500);
    }

    /**
     * Converts the ArcGIS point through MapManager and recenters without redrawing markers.
     */
    public void centerAt(Point mapPoint) {
        LatLng latLng = MapManager.getInstance().convertToGaodeLocation(mapPoint);
        CameraUpdate cameraUpdate = CameraUpdateFactory.changeLatLng(latLng);
        aMap.moveCamera(cameraUpdate);
        CameraUpdate update = CameraUpdateFactory.zoomTo(8.5f);
        aMap.moveCamera(update);
    }


    public void setFMWPortModelList(List<FishPortModel> portModelList) {
        this.fMWPortModelList = portModelList;
    }

    public void showTopGraphicsLayer(final FishPortModel item) {
        // A port named "Unknown" with an empty country is treated as no port: it clears the
        // selection and every on-screen marker and leaves the camera where it is.
        if ("Unknown".equals(item.getName()) && "".equals(item.getCountory())) {
            selectedPort = null;
            List<Marker> gEntityList = aMap.getMapScreenMarkers();
            for (Marker g : gEntityList) {
                g.remove();
            }
            return;
        }
        final LatLng latLng = new LatLng(item.getLocation().getLatitude(), item.getLocation().getLongitude());
        CameraUpdate cameraUpdate = CameraUpdateFactory.changeLatLng(latLng);
        aMap.moveCamera(cameraUpdate);
        CameraUpdate update = CameraUpdateFactory.zoomTo(8.5f);
        aMap.moveCamera(update);
        // Only the selected port's marker is drawn, 500 ms after this clear; the other ports
        // return on the next updateGraphicsLayer, such as the one triggered when a camera move
        // finishes.
        List<Marker> gEntityList = aMap.getMapScreenMarkers();
        for (Marker g : gEntityList) {
            g.remove();
        }
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                showTopGraphicsLayerDelay(item);
            }
        };
        handler.postDelayed(runnable, 500);

    }

    public void showTopGraphicsLayerDelay( FishPortModel item ) {

        //選択した港のマーカーを表示
        selectedPort = item;
        // Port id 0 gets a marker with its name label; other ids get the plain icon.
        if(selectedPort.getPortId()==0) {
            setTitledPointImage(item,"qx_vn9_tide_pointicon");
        } else {
            setPointImage(item,"qx_vn9_tide_pointicon");
        }
    }


    /**
     * Returns early until both createMapView and setFMWPortModelList have run. The order is clear,
     * then the current-location marker, then the ports.
     */
    public void updateGraphicsLayer() {
        if (mMapView == null) {
            return;
        }
        if (fMWPortModelList == null) {
            return;
        }
        List<Marker> gEntityList = aMap.getMapScreenMarkers();
        for (Marker g : gEntityList) {
            g.remove();
        }
        if (currentLocation != null) {
            // The current location is wrapped as an id-0 port with empty strings and attached to
            // its marker, so tapping it goes through onPortTapAction like a port with id 0.
            FishPortModel currentPort = new FishPortModel(0, 0, "", "", "", currentLocation.getLatitude(), currentLocation.getLongitude());
            setPointImage(currentPort,"cmn_st_figure_locationpoint");
        }
        if (modeType == FishPointGraphActivity.MODEL_TYPE_COMMON) {
            for (FishPortModel item : fMWPortModelList) {
                if ("Unknown".equals(item.getName()) && "".equals(item.getCountory())) {
                    continue;
                }
                LatLng latLng = new LatLng(item.getLocation().getLatitude(), item.getLocation().getLongitude());

                // Visible bounds are read for each port; only ports inside the current viewport
                // get markers, which is why a camera move needs a redraw.
                LatLngBounds latLngBounds = aMap.getProjection().getVisibleRegion().latLngBounds;
                boolean contains = latLngBounds.contains(latLng);
                if(contains) {

                    // Selected port uses the large icon and the others the mini icon; in both
                    // cases id 0 adds the name label.
                    if (isSelectPort(item)) {
                        //選択した港のマーカーを表示
                        if(item.getPortId()==0) {
                            setTitledPointImage(item,"qx_vn9_tide_pointicon");
                        } else {
                            setPointImage(item,"qx_vn9_tide_pointicon");
                        }
                    }else {
                        if(item.getPortId()==0) {
                            setTitledPointImage(item,"qx_vn9_tide_minipointicon");
                        } else {
                            setPointImage(item,"qx_vn9_tide_minipointicon");
                        }
                    }
                }

            }
        }

    }

    /**
     * Builds the marker from the my_point layout with the port name and shows exactly one of its
     * two icon views, matching imageName; any other name leaves both hidden. The coordinate is
     * projected to a screen pixel and back, so the marker sits where that pixel resolves on the
     * map.
     */
    private void setTitledPointImage(FishPortModel fishPortModel,String imageName){

        LatLng latLng = new LatLng(fishPortModel.getLocation().getLatitude(),fishPortModel.getLocation().getLongitude());
        MarkerOptions markerOptions = new MarkerOptions();//在地图上添加marker
        //点的座標
        Projection projection=aMap.getProjection();
        android.graphics.Point markerPoint=projection.toScreenLocation(latLng);//屏幕座標
        LatLng latLngRe=projection.fromScreenLocation(markerPoint);//地图座標

        //title
        View view =  View.inflate(mContext,R.layout.my_point,null);
        markerPoint.offset(0,-20);

        TextView tv = (TextView)view.findViewById(R.id.my_point_title);
        tv.setText(fishPortModel.getName());

        ObbImageView iconView = (ObbImageView)view.findViewById(R.id.qx_mz1_tide_pointicon);
        iconView.setVisibility(View.GONE);
        ObbImageView miniIconView = (ObbImageView)view.findViewById(R.id.qx_mz1_tide_minipointicon);
        miniIconView.setVisibility(View.GONE);
        if("qx_vn9_tide_pointicon".equals(imageName)) {
            iconView.setVisibility(View.VISIBLE);
        }
        if("qx_vn9_tide_minipointicon".equals(imageName)) {
            miniIconView.setVisibility(View.VISIBLE);
        }
        // fromView renders the inflated view into a bitmap now; with the 0.5/0.5 anchor the image
        // is centred on the position.
        markerOptions.icon(BitmapDescriptorFactory.fromView(view));
        markerOptions.position(latLngRe);
        markerOptions.draggable(false);
        markerOptions.anchor(0.5f,0.5f);
        Marker selectedMarker = aMap.addMarker(markerOptions);
        // Attaching the model lets onMarkerClick recover the port from the tapped marker.
        selectedMarker.setObject(fishPortModel);
    }


    /**
     * Plain marker: an ObbImageView with the named image and 20 px padding on each side, placed at
     * the port's exact coordinates.
     */
    private void setPointImage(FishPortModel item,String imageName){
        LatLng latLng = new LatLng(item.getLocation().getLatitude(),item.getLocation().getLongitude());
        MarkerOptions markerOptions = new MarkerOptions();//在地图上添加marker
        ObbImageView imageView = new ObbImageView(mContext);
        imageView.setImgFile(imageName);
        imageView.setPadding(20,20,20,20);

        markerOptions.icon(BitmapDescriptorFactory.fromView(imageView));
        markerOptions.position(latLng);
        markerOptions.draggable(false);
        markerOptions.anchor(0.5f,0.5f);
        Marker selectedMarker = aMap.addMarker(markerOptions);
        selectedMarker.setObject(item);
    }

    public void setCurrentLocation(Location currentLocation) {
        // Writes the static field, so the new location applies to every instance.
        FishPointGraphAMapView.currentLocation = currentLocation;
    }

    public void setMapViewCallback(AMapViewCallback callback) {
        this.callback = callback;
    }

    public void setCloseInputCallback(BaseMapViewUseCase.CloseInputCallback callback) {
        this.closeInputCallback = callback;
    }


    /**
     * isPortProcess gates marker taps and camera-finish redraws; isNewPortProcess gates map taps.
     * onPortTap receives ports from both paths, and no handler checks the callback for null, so it
     * must be set before the first tap or camera change.
     */
    public interface AMapViewCallback {

        boolean isPortProcess();

        boolean isNewPortProcess();

        void onPortTap(FishPortModel port);
    }


    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {

        // Only a finished camera move redraws; onCameraChange ignores intermediate positions.
        if(callback.isPortProcess()) {
            updateGraphicsLayer();
        }
    }

    /**
     * With port processing on, the tapped port becomes the selection; a nonzero id is also
     * recentered and redrawn through showTopGraphicsLayer, while id 0 (labelled or
     * current-location markers) is only selected. The callback gets the item either way; otherwise
     * the input is closed.
     */
    private void onPortTapAction(FishPortModel item) {
        if (callback.isPortProcess()) {

            selectedPort = item;
            if(item.getPortId()!=0) {
                showTopGraphicsLayer(selectedPort);
            }
            callback.onPortTap(item);
        } else {
            if (closeInputCallback != null) {
                closeInputCallback.closeInput();
            }
        }
    }

    private void onNewPortTapAction() {
        if (callback.isNewPortProcess()) {
            final Handler handler = new Handler();
            // Local copies keep the worker thread on this tap's values even if another tap
            // overwrites the fields.
            final LatLng tapLatLng = mLatLng;
            final Point tapScreenPoint = mScreenPoint;
            // Geocoder lookups can block, so they run on a new thread; the result returns through
            // the Handler created on the calling thread, where selectedPort and the callback are
            // touched.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<Address> found = null;
                    boolean failed = false;
                    try {
                        Geocoder gcd = new Geocoder(mContext, Locale.getDefault());
                        found = gcd.getFromLocation(tapLatLng.latitude, tapLatLng.longitude,1);
                    } catch (IOException e) {
                        e.printStackTrace();
                        failed = true;
                    }
                    final List<Address> addresses = found;
                    final boolean ioFailed = failed;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // On an IOException no port is reported; a null or empty result still
                            // reports a port, just with an empty country.
                            if (ioFailed) {
                                if (closeInputCallback != null) {
                                    closeInputCallback.closeInput();
                                }
                                return;
                            }
                            // New ports use id 0 and empty strings; only the country from the
                            // first address and the tapped point are filled in.
                            FishPortModel item = new FishPortModel(0, 0, "", "", "", tapLatLng.latitude, tapLatLng.longitude);
                            if (addresses != null && addresses.size() > 0) {
                                item.setCountory(addresses.get(0).getCountryName());
                            }
                            item.setMapPoint(tapScreenPoint);
                            selectedPort = item;
                            callback.onPortTap(item);
                        }
                    });
                }
            }).start();
        } else {
            if (closeInputCallback != null) {
                closeInputCallback.closeInput();
            }
        }
    }

    /**
     * Removes the first port whose id and exact coordinates match. The break ends the for-each
     * right after the removal, before the iterator steps past a changed list. The selection is
     * cleared even when nothing matched.
     */
    protected void initDeletePoint(int portID,double latitude,double longitude){

        for(FishPortModel item:fMWPortModelList){
            if(portID == item.getPortId()){
                if(latitude==item.getLocation().getLatitude() && longitude==item.getLocation().getLongitude()){
                    fMWPortModelList.remove(item);
                    break;
                }
            }
        }
        selectedPort = null;
    }

    public void setModeType(int modeType) {
        this.modeType = modeType;
    }

    public void setSelectedPort(FishPortModel selectedPort) {
        this.selectedPort = selectedPort;
    }

    /**
     * Coordinates use exact double equality, so a separate model with the same id and coordinates
     * also counts as selected.
     */
    private boolean isSelectPort(FishPortModel item) {
        if (selectedPort != null) {
            if (selectedPort.getPortId() == item.getPortId()) {
                if (selectedPort.getLocation().getLatitude() == item.getLocation().getLatitude()
                        && selectedPort.getLocation().getLongitude() == item.getLocation().getLongitude()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Rounds dp times screen density to the nearest pixel for positive values; 10 dp at density
     * 2.0 gives 20.5, truncated to 20.
     */
    private int pxFromDp(float dp, Context context) {
        return (int)( dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

}
