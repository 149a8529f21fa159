/*
 * Shows a recorded activity track on a map for the activity-log detail screens. It uses an AMap
 * view when MudMasterApplication.isChina() is true, and an ArcGIS view built by
 * MyActivityDetailMapView otherwise. Subclasses call setMapData with a MyActivityDetailModel; it
 * creates the map view on the first call and redraws or updates it on later calls.
 * drawMapLineAndPoint turns the model's points into markers, a polyline and a camera fit, and
 * fills photoPointModelList, which the marker click listener and PhotoInfoWindowAdapter both read
 * to open photo windows. Lifecycle callbacks forward resume, pause, save and destroy to whichever
 * map view exists.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.view.activitylog.detail;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.OnMapClickListener;
import com.amap.api.maps.AMap.OnMarkerClickListener;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.dradania.gshockplus2.ext.common.util.CountryCodeDataSource;
import com.dradania.gshockplus2.ext.common.util.ObbUtil;
import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.common.view.MapContainer;
import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.view.common.QuickClickChecker;
import com.dradania.gshockplus2.ext.mudmaster.data.datasource.MDWLocationDataSource;
import com.dradania.gshockplus2.ext.mudmaster.domain.model.ActivityDetailPointModel;
import com.dradania.gshockplus2.ext.mudmaster.domain.model.MyActivityDetailModel;
import com.dradania.gshockplus2.ext.mudmaster.domain.model.PhotoModel;
import com.dradania.gshockplus2.ext.mudmaster.domain.model.PhotoPointModel;
import com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.activitylog.detail.PhotoWindowCallBack;
import com.dradania.gshockplus2.ext.mudmaster.presentation.view.activitylog.detail.map.MyActivityDetailMapView;
import com.dradania.gshockplus2.ext.mudmaster.presentation.view.common.PhotoInfoWindowAdapter;
import com.dradania.gshockplus2.ext.mudmaster.util.MudMasterApplication;
import com.dradania.gshockplus2.ext.mudmaster.xamarin.WatchIFReceptor;

import java.util.ArrayList;
import java.util.List;

public class ActivityDetailBaseFragment extends Fragment implements View.OnClickListener, ActivityDetailActivity.ActivityDetailCallback, PhotoWindowCallBack {

    /**
     * Helper that builds and updates the ArcGIS map view; created in onCreate, so it exists before
     * setMapData runs.
     */
    protected MyActivityDetailMapView myActivityDetailMapView;
    /**
     * ArcGIS map view; null until setMapData first takes the non-China branch, and set back to
     * null in onDestroy.
     */
    protected com.esri.arcgisruntime.mapping.view.MapView mMapView;
    protected ActivityDetailActivity activityDetailActivity;
    protected View mView;
    /**
     * Kept from onCreate because the AMap view is created later, in setMapData, and its onCreate
     * needs this bundle.
     */
    protected Bundle mSavedInstanceState;
    protected boolean isExpandMode;
    public static final String MAP_TYPE = "MAP_TYPE";
    protected String memo = "";
    protected float inactiveAlpha = 0.5f;
    /**
     * Set through the PhotoWindowCallBack; when true, setMapData skips one AMap redraw and then
     * resets it to false.
     */
    private boolean goPhotoAlbumClicked = false;

    protected InputMethodManager inputMethodManager;
    /**
     * AMap view; null until setMapData first takes the China branch.
     */
    protected MapView mAMapView;       //高德地图

    /**
     * One entry per photo; all photos taken at one track point share that point's marker, so a
     * marker can appear several times. Cleared and refilled on every AMap redraw.
     */
    ArrayList photoPointModelList;      //照片点的集合
    PhotoInfoWindowAdapter photoWindowAdapter;      //照片信息窗口适配器
    /**
     * Marker whose info window was last shown; the map click listener hides its window.
     */
    Marker curShowWindowMarker;         //当前显示信息窗口的Marker

    //AMap(高德地图)加载绘制图形（点，线绘制
    private void drawMapLineAndPoint(MyActivityDetailModel myActivityDetailModel) {

        //绘制运动轨迹上的图标点
        AMap aMap = mAMapView.getMap();

        // Turns off zoom buttons, compass, rotate and tilt gestures, and scale bar, so the track
        // keeps a fixed orientation.
        final UiSettings mUiSettings = aMap.getUiSettings();//实例化UiSettings类对象
        mUiSettings.setZoomControlsEnabled(false);  //是否显示缩放按钮
        mUiSettings.setCompassEnabled(false);       //是否显示指南针
        mUiSettings.setRotateGesturesEnabled(false); //旋转是否开启
        mUiSettings.setTiltGesturesEnabled(false);  //是否可以通过手势倾斜地图
        mUiSettings.setScaleControlsEnabled(false);  //是否显示比例尺

        List<ActivityDetailPointModel> activityDetailPointModelList = myActivityDetailModel.getMapPointModelList();
        List<LatLng> latLngs = new ArrayList<LatLng>();
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        int iLen = activityDetailPointModelList.size();
        for (int i = 0; i < iLen; i++) {
            ActivityDetailPointModel point = activityDetailPointModelList.get(i);
            Location location = point.getLocation();
            // A point whose latitude and longitude are both 0 gets no marker, no polyline vertex
            // and no bounds entry. If the first or last point is such a point, its start or end
            // pin is never drawn.
            if (location.getLatitude() != 0 || location.getLongitude() != 0) {
                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                latLngs.add(latLng);
                boundsBuilder.include(latLng);
                // The start pin goes only on index 0, and only when that point has real
                // coordinates.
                if (i == 0) {
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.position(latLng);
                    markerOptions.draggable(false);
                    markerOptions.icon(BitmapDescriptorFactory.fromBitmap(ObbUtil.getBitmapFromPath(getActivity(), "qx_vn8_pin_start")));
                    Marker marker = aMap.addMarker(markerOptions);
                    marker.setClickable(false);
                }
                //在地图上绘制起点和终点以外的图标点
                if (i != 0 && i != activityDetailPointModelList.size() - 1) {
                    if (point.getIcon() != 0) {
                        MarkerOptions markerOptions = new MarkerOptions();
                        markerOptions.anchor(0.5f, 0.45f);
                        markerOptions.position(latLng);
                        markerOptions.draggable(false);
                        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(ObbUtil.getBitmapFromPath(getActivity(), "qx_vn8_graph_pin")));
                        Marker marker = aMap.addMarker(markerOptions);
                        marker.setClickable(false);
                    }
                }
                //添加照片标记
                if (point.getPhotos() != null && point.getPhotos().size() > 0) {
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.position(latLng);
                    markerOptions.draggable(false);
                    markerOptions.icon(BitmapDescriptorFactory.fromBitmap(ObbUtil.getBitmapFromPath(getActivity(), "qx_gx7_map_pin_cam")));
                    Marker PhotoMarker = aMap.addMarker(markerOptions);
                    PhotoMarker.setClickable(true);
                    for (PhotoModel optPhoto : point.getPhotos()) {
                        PhotoPointModel photoPoint = new PhotoPointModel(PhotoMarker, optPhoto);
                        photoPointModelList.add(photoPoint);
                    }
                }
                if (i == activityDetailPointModelList.size() - 1) {
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.position(latLng);
                    markerOptions.draggable(false);
                    // While the log status is START or CONTINUE, the last point uses the timeline
                    // circle bitmap; otherwise it uses the goal bitmap.
                    if (myActivityDetailModel.getNowStatus() == WatchIFReceptor.MissionLogStatus.START.getId() || myActivityDetailModel.getNowStatus() == WatchIFReceptor.MissionLogStatus.CONTINUE.getId()) {
                        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(ObbUtil.getBitmapFromPath(getActivity(), "qx_vn8_timeline_pin_circle")));
                    } else
                        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(ObbUtil.getBitmapFromPath(getActivity(), "qx_vn8_pin_goal")));
                    Marker marker = aMap.addMarker(markerOptions);
                    marker.setClickable(false);
                }
            }
        }

        // One polyline through all valid points in list order, 6 px wide, with rounded joins and
        // caps.
        aMap.addPolyline(new PolylineOptions().
                addAll(latLngs).width(6)
                .color(Color.parseColor("#0a4631"))
                .lineJoinType(PolylineOptions.LineJoinType.LineJoinRound)
                .lineCapType(PolylineOptions.LineCapType.LineCapRound));

        int bottomHeight;
        int bottomWidth;

        //适配地图显示范围
        if (isExpandMode) {
            // TODO:根据屏幕适配
            bottomHeight = 260;
            bottomWidth = 300;
            // Padding order is left, right, top, bottom. Expanded mode keeps the track 300 px from
            // the sides and 260 px from top and bottom.
            aMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(boundsBuilder.build(),
                    bottomWidth, bottomWidth, bottomHeight, bottomHeight));
        } else {
            // TODO:根据屏幕适配
            bottomHeight = 160;
            bottomWidth = 0;
            // Normal mode uses no side padding and 160 px at top and bottom.
            aMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(boundsBuilder.build(),
                    bottomWidth, bottomWidth, bottomHeight, bottomHeight));
        }

        aMap.setOnMarkerClickListener(markerClickListener);
        aMap.setOnMapClickListener(mapClickListener);
        // The adapter receives the same photoPointModelList that the marker click listener indexes
        // into, and calls back into this fragment through setCallback.
        photoWindowAdapter = new PhotoInfoWindowAdapter(getActivity(), null, photoPointModelList);
        photoWindowAdapter.setCallback(this);
        aMap.setInfoWindowAdapter(photoWindowAdapter);
    }


    public void killKeyboard() {
        // Hides the soft keyboard from the focused view's window; when nothing has focus there is
        // no window token, so it only logs.
        inputMethodManager = (InputMethodManager) this.getActivity().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (this.getActivity().getCurrentFocus() != null) {

            inputMethodManager.hideSoftInputFromWindow(this.getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            _Log.d("getCurrentFocus is null");
        }

    }

    @Override
    public void goPhotoAlbumClicked(boolean value) {
        goPhotoAlbumClicked = value;

    }

    protected void groupEditCommit() {
    }

    @Override
    public boolean onHomePressed() {
        return false;
    }

    @Override
    public boolean onBackPressed() {
        // Finishes the host activity; the returned false is what the host sees from this callback.
        activityDetailActivity.finish();
        return false;
    }

    @Override
    public void setMyActivityModel(MyActivityDetailModel myActivityDetailModel) {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // From API 23 the platform calls onAttach(Context), whose super call reaches this
        // overload, so returning here keeps onAttachContext from running twice. Older APIs call
        // only this overload.
        if (Build.VERSION.SDK_INT > 22) {
            return;
        }
        onAttachContext(activity);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        onAttachContext(context);
    }

    private void onAttachContext(Context context) {
        Log.d("SpotDetailFragment", "onAttach");
        try {
            // The host must be an ActivityDetailActivity: a failed cast leaves
            // activityDetailActivity null, and onCreate dereferences it.
            activityDetailActivity = ((ActivityDetailActivity) context);
        } catch (ClassCastException e) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d("class", "ActivityDetailBaseFragment");

        // Registers this fragment so the host can deliver setMyActivityModel and the back and home
        // callbacks to it.
        activityDetailActivity.setActivityDetailCallback(this);

        myActivityDetailMapView = new MyActivityDetailMapView(getActivity());

        // Must exist before drawMapLineAndPoint runs, since drawing appends to it.
        photoPointModelList = new ArrayList<PhotoPointModel>();
        mSavedInstanceState = savedInstanceState;

    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // The ArcGIS view is disposed and dropped. The AMap view only receives onDestroy.
        if (mMapView != null && mMapView != null) {
            mMapView.dispose();
            mMapView = null;
        }
        if (mAMapView != null) {
            mAMapView.onDestroy();
        }

        mView = null;
        activityDetailActivity = null;


    }


    @Override
    public void onResume() {
        super.onResume();
        if (mMapView != null) {
            mMapView.resume();
        }
        // Both map views expect the host's resume and pause to be forwarded to them. Each is
        // forwarded only once created.
        if (mAMapView != null) {
            mAMapView.onResume();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.pause();
        }
        if (mAMapView != null) {
            mAMapView.onPause();
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mAMapView != null) {
            // Only the AMap view takes state; its onCreate in setMapData receives the bundle saved
            // here.
            mAMapView.onSaveInstanceState(outState);
        }

    }

    @Override
    public void onClick(View view) {
        // Ignores a click that QuickClickChecker treats as too soon after the previous one.
        if (QuickClickChecker.isQuickClick()) {
            return;
        }
        view.getId();
    }

    /**
     * Walks up from view through every ancestor that is a View. Each ScrollView on the way is told
     * whether to stop intercepting touches, so drags on the map pan the map instead of scrolling
     * the page. The walk stops at the first parent that is null or not a View.
     */
    private void requestDisallowParentInterceptTouchEvent(View view, Boolean value) {
        while (true) {
            if (view.getParent() == null) {
                return;
            }
            if (!(view.getParent() instanceof View)) {
                return;
            }

            if (view.getParent() instanceof ScrollView) {
                view.getParent().requestDisallowInterceptTouchEvent(value);
            }
            view = (View) view.getParent();
        }
    }

    /**
     * Shows one of four states. With no valid points it shows the no-points area and hides the
     * buttons. With points but location disabled, no map is built. In China the AMap view is built
     * or redrawn; elsewhere the ArcGIS view is built or updated.
     */
    protected void setMapData(MyActivityDetailModel myActivityDetailModel, boolean isShowSatelliteMap) {
        RelativeLayout relativeLayout = (RelativeLayout) mView.findViewById(R.id.show_relativeLayout);
        RelativeLayout deployNoPointsArea = (RelativeLayout) mView.findViewById(R.id.mdw_activitylog_detail_nopoints_area);
        Button action_mapdeploy_group = (Button) mView.findViewById(R.id.action_mapdeploy_group);
        Button btn_map_mode = (Button) mView.findViewById(R.id.btn_map_mode);

        //有无经纬度图标点
        if (myActivityDetailModel.isMapValidPointExists()) {
            //有经纬度图标点
            //位置情報が有効か判断
            if (!MDWLocationDataSource.isEnableLocation()) {
                // In expanded mode the map layout's visibility is never changed here.
                if (!isExpandMode)
                    relativeLayout.setVisibility(View.GONE);
            } else {
                /*--地图表示--*/
                //1. 地図レイアウトを表示
                if (!isExpandMode)
                    relativeLayout.setVisibility(View.VISIBLE);
                //2. 地図イメージ系判断
                //2-1. 中国

                if (MudMasterApplication.isChina()) {

                    // First call: creates the AMap view, passes it the saved state and inserts it
                    // at index 0 of baseMaplayout so the container's other children stay above it.
                    // Only after that is it drawn.
                    if (null == mAMapView) {
                        deployNoPointsArea.setVisibility(View.GONE);
                        mAMapView = new MapView(getActivity());
                        mAMapView.onCreate(mSavedInstanceState);
                        MapContainer mapContainer = (MapContainer) mView.findViewById(R.id.baseMaplayout);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT);
                        mapContainer.addView(mAMapView, 0, params);
                        //地图表示

                        drawMapLineAndPoint(myActivityDetailModel);
                        if (isShowSatelliteMap) {
                            mAMapView.getMap().setMapType(AMap.MAP_TYPE_SATELLITE);
                        } else {
                            mAMapView.getMap().setMapType(AMap.MAP_TYPE_NORMAL);
                        }

                    } else {
                        deployNoPointsArea.setVisibility(View.GONE);

                        //写真アルバムを開いた後は再描画しない
                        if (!goPhotoAlbumClicked) {
                            // Later calls wipe all markers and the photo list before redrawing, so
                            // entries are not duplicated. The map type is set only on the first
                            // call.
                            mAMapView.getMap().clear();
                            photoPointModelList.clear();
                            drawMapLineAndPoint(myActivityDetailModel);
                        } else {
                            goPhotoAlbumClicked = false;
                        }
                    }


                } else {
                    //2-2. 海外
                    if (null == mMapView) {
                        // The helper builds the view and is given deployNoPointsArea to manage.
                        mMapView = myActivityDetailMapView.createMapView(myActivityDetailModel, deployNoPointsArea);
                        RelativeLayout mapContainer2 = (RelativeLayout) mView.findViewById(R.id.baseMaplayout);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT);
                        mapContainer2.addView(mMapView, 0, params);
                        if (isShowSatelliteMap) {
                            myActivityDetailMapView.loadMap(R.string.rmw_arcgis_tileServiceURL_Imagery, false);
                        } else {
                            //国コードがTWかどうかを地図読み込みに渡す
                            boolean TW = "TW".equals(CountryCodeDataSource.getCountryCodeSync());
                            myActivityDetailMapView.loadMap(R.string.gravitymaster_arcgis_onlineServiceURL_Topo, TW);
                        }
                    } else {
                        // Later calls update the existing ArcGIS view instead of rebuilding it.
                        myActivityDetailMapView.updateMapView(myActivityDetailModel);
                    }
                }
            }

            //ボタン表示
            if (action_mapdeploy_group != null) {
                // The buttons are shown only when action_mapdeploy_group exists in mView's layout.
                // When location is disabled they are still shown, even though no map was built.
                action_mapdeploy_group.setVisibility(View.VISIBLE);
                btn_map_mode.setVisibility(View.VISIBLE);
            }

            // The ArcGIS view wins if both exist. With no map built, for example when location is
            // disabled, the method returns before touching scroll handling.
            ViewGroup mapView = null;
            if (mMapView != null) {
                mapView = mMapView;
            } else if (mAMapView != null) {
                mapView = mAMapView;
            } else {
                return;
            }
            requestDisallowParentInterceptTouchEvent(mapView, true);

        } else {
            //経緯度値なし
            deployNoPointsArea.setVisibility(View.VISIBLE);
            if (action_mapdeploy_group != null) {
                //地図展開ボタン非表示
                action_mapdeploy_group.setVisibility(View.INVISIBLE);
                //マップ/衛星地図ボタン非表示
                btn_map_mode.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Set by a marker click and cleared by the next map click or by moveMarkerToCenter. The first
     * map click after a marker click only clears it; a later one hides the window.
     */
    boolean isMarkerClick;//是否是Marker点击
    OnMarkerClickListener markerClickListener = new OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {

            if (!marker.isClickable()) {
                // Returning true consumes clicks on start, end and track pins, so AMap does
                // nothing for them.
                return true;
            }

            curShowWindowMarker = marker;
            isMarkerClick = true;

            //クリックしたMarkerと同じ位置の写真を探し、見つかればbreak
            for (int i = 0; i < photoPointModelList.size(); i++) {
                PhotoPointModel currPoint = (PhotoPointModel) photoPointModelList.get(i);
                LatLng latLng = currPoint.getMarker().getPosition();

                Log.d("latLng.latitude", "latLng.latitude:" + latLng.latitude + "getPosition().latitude:" + marker.getPosition().latitude);
                Log.d("latLng.longitude", "latLng.longitude:" + latLng.longitude + "getPosition().longitude:" + marker.getPosition().longitude);

                // Coordinates are compared exactly, so the first list entry at identical
                // coordinates wins. With 3 photos on one marker, i is that point's first entry.
                // The index and entry go to the adapter for the window's contents.
                if (latLng.latitude == marker.getPosition().latitude && latLng.longitude == marker.getPosition().longitude) {
                    Log.d("latLng.longitude", "getPhoto().getPath():" + currPoint.getPhoto().getPath());
                    photoWindowAdapter.callOutClickArrow(i);
                    photoWindowAdapter.setCalloutViewClick(currPoint);
                    break;
                }
            }
            // Returning false leaves AMap's default marker handling in place.
            return false;
        }

    };

    //put the Marker in the center of mapView
    @Override
    public void moveMarkerToCenter(Marker marker) {
        // Reached through the adapter's PhotoWindowCallBack. Clearing isMarkerClick means the next
        // map click hides this window. Assumes the AMap view exists.
        curShowWindowMarker = marker;
        isMarkerClick = false;
        marker.showInfoWindow();
        // Moves the camera without animation so the marker sits at the map centre; the zoom is
        // unchanged.
        mAMapView.getMap().moveCamera(CameraUpdateFactory.changeLatLng(marker.getPosition()));

        Log.d("latLng.latitude", "latLng.latitude:" + marker.getPosition().latitude + "latLng.longitude:" + marker.getPosition().longitude);

    }

    OnMapClickListener mapClickListener = new OnMapClickListener() {

        @Override
        public void onMapClick(LatLng latLng) {
            if (!isMarkerClick) {

                if (curShowWindowMarker != null) {
                    curShowWindowMarker.hideInfoWindow();
                }

            } else {
                isMarkerClick = false;
            }
        }
    };


}
