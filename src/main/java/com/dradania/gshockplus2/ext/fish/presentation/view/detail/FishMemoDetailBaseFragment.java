/*
 * Base fragment for the memo detail screens. It binds to a FishMemoDetailActivity host in onAttach
 * and registers itself as that activity's DetailCallback in onCreate, leaving
 * setFishMemoDetailModel, back and home handling and groupEditCommit as empty hooks. setMapData
 * shows the memo's points on one of two map engines: an AMap view when FishApplication.isChina()
 * is true, and otherwise an ArcGIS view built by FishMemoDetailMapView. Each view is created on
 * the first call and refreshed on later ones. The lifecycle overrides forward resume, pause, state
 * saving and destroy to whichever map view exists, and the PhotoWindowCallBack methods plus a map
 * click listener drive the AMap marker info window.
 */
package com.dradania.gshockplus2.ext.fish.presentation.view.detail;

import android.app.Activity;
import android.content.Context;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.dradania.gshockplus2.ext.common.util.CountryCodeDataSource;
import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.common.view.MapContainer;
import com.dradania.gshockplus2.ext.fish.domain.model.FishMemoDetailModel;
import com.dradania.gshockplus2.ext.fish.domain.model.FishMemoDetailPointModel;
import com.dradania.gshockplus2.ext.mudmaster.domain.model.PhotoPointModel;
import com.dradania.gshockplus2.ext.fish.presentation.presenter.detail.PhotoWindowCallBack;
import com.dradania.gshockplus2.ext.fish.util.FishApplication;
import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.view.common.QuickClickChecker;

import java.util.ArrayList;
import java.util.List;

public class FishMemoDetailBaseFragment extends Fragment implements View.OnClickListener, FishMemoDetailActivity.DetailCallback, PhotoWindowCallBack {
    public static final String MAP_TYPE = "MAP_TYPE";
    protected FishMemoDetailActivity detailActivity;
    protected com.esri.arcgisruntime.mapping.view.MapView mMapView;
    protected Bundle mSavedInstanceState;
    protected View mView;
    protected String memo = "";
    protected MapView mAMapView;
    protected float inactiveAlpha = 0.5f;
    protected float activeAlpha = 1.0f;
    protected FishMemoDetailMapView detailMapView;
    protected InputMethodManager inputMethodManager;
    /**
     * Marker whose info window is open, so that a later map tap can close it.
     */
    private Marker curShowWindowMarker;
    /**
     * When true, the next map tap is ignored once instead of closing the info window.
     */
    private boolean isMarkerClick;
    private ArrayList<PhotoPointModel> photoPointModelList;
    /**
     * Set through goPhotoAlbumClicked; makes the next AMap refresh in setMapData keep the markers
     * already drawn.
     */
    private boolean goPhotoAlbumClicked = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("class", "FishMemoDetailBaseFragment");
        // detailActivity was set in onAttach, which runs before onCreate; it stays null for any
        // host other than FishMemoDetailActivity.
        detailActivity.setDetailCallback(this);
        this.detailMapView = new FishMemoDetailMapView(getActivity());
        photoPointModelList = new ArrayList<>();
        // Kept so that an AMap view created later in setMapData can be given the saved state.
        mSavedInstanceState = savedInstanceState;
    }

    @Override
    public void setFishMemoDetailModel(FishMemoDetailModel fishMemoDetailModel) {

    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean onHomePressed() {
        return false;
    }

    protected void groupEditCommit() {
    }

    @Override
    public void onClick(View v) {
        // Clicks that QuickClickChecker flags as quick are ignored.
        if (QuickClickChecker.isQuickClick()) {
            return;
        }
        v.getId();
    }

    public void killKeyboard() {
        inputMethodManager = (InputMethodManager) getActivity().getApplicationContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // With no focused view there is no window token to hide the keyboard from, so it only
        // logs.
        if (getActivity().getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            _Log.d("getCurrentFocus is null");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // On API 23 and later onAttach(Context) is also delivered and already does the binding, so
        // returning here keeps it from running twice.
        if (Build.VERSION.SDK_INT > 22) {
            return;
        }
        onAttachContext(activity);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        onAttachContext(context);
    }

    private void onAttachContext(Context activity) {
        Log.d("SpotDetailFragment", "onAttach");
        // Hosts other than FishMemoDetailActivity are ignored
        try {
            detailActivity = (FishMemoDetailActivity) activity;
        } catch (ClassCastException e) {

        }
    }

    protected void setMapData(FishMemoDetailModel detailModel, boolean isImageryMap) {
        RelativeLayout mapLayout = (RelativeLayout) mView.findViewById(R.id.show_map_layout);
        RelativeLayout noPointsAreaLayout = mView.findViewById(R.id.fish_activitylog_detail_nopoints_area);
        Button actionMapDeployBtn = (Button) mView.findViewById(R.id.action_mapdeploy_group);
        Button mapModeBtn = (Button) mView.findViewById(R.id.btn_map_mode);
        // Without valid points only the no-points area is shown and both map buttons are hidden;
        // mapLayout's visibility is left as it is.
        if (!detailModel.isValidPointExists()) {
            noPointsAreaLayout.setVisibility(View.VISIBLE);
            actionMapDeployBtn.setVisibility(View.INVISIBLE);
            mapModeBtn.setVisibility(View.INVISIBLE);
        } else {
            MapContainer mapContainer;
            // In expand mode mapLayout's visibility is not changed here.
            if (!this.detailActivity.isExpandMode) {
                mapLayout.setVisibility(View.VISIBLE);
            }
            if (FishApplication.isChina()) {
                // On the first call the AMap view is created and given the saved state, because
                // AMap expects its lifecycle calls forwarded. It is inserted at index 0 of
                // baseMaplayout so it sits beneath the container's other children. The map type is
                // set only here, so later calls do not change it.
                if (mAMapView == null) {
                    noPointsAreaLayout.setVisibility(View.GONE);
                    mAMapView = new MapView(getActivity());
                    mAMapView.onCreate(mSavedInstanceState);
                    MapContainer parentLayout = mView.findViewById(R.id.baseMaplayout);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    parentLayout.addView(mAMapView, 0, params);
                    drawMapPoint(detailModel);
                    if (isImageryMap) {
                        mAMapView.getMap().setMapType(AMap.MAP_TYPE_SATELLITE);
                    } else {
                        mAMapView.getMap().setMapType(AMap.MAP_TYPE_NORMAL);
                    }
                } else {
                    noPointsAreaLayout.setVisibility(View.GONE);
                    // A refresh clears and redraws every marker. Returning from the photo album
                    // consumes the flag once and keeps the current markers instead.
                    if (!goPhotoAlbumClicked) {
                        mAMapView.getMap().clear();
                        photoPointModelList.clear();
                        drawMapPoint(detailModel);
                    } else {
                        goPhotoAlbumClicked = false;
                    }
                }
            } else {
                // The ArcGIS view and its tile source are chosen only when the view is first
                // created; later calls only update its points.
                if (mMapView == null) {
                    mMapView = detailMapView.createMapView(detailModel, noPointsAreaLayout);
                    mapContainer = mView.findViewById(R.id.baseMaplayout);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    mapContainer.addView(mMapView, 0, params);
                    if (isImageryMap) {
                        detailMapView.loadMap(R.string.rmw_arcgis_tileServiceURL_Imagery, false);
                    } else {
                        String countyCode = CountryCodeDataSource.getCountryCodeSync();
                        // A "TW" country code from CountryCodeDataSource makes loadMap receive
                        // true for the topographic source.
                        boolean isRequestTaiwan = "TW".equals(countyCode);
                        detailMapView.loadMap(R.string.gravitymaster_arcgis_onlineServiceURL_Topo, isRequestTaiwan);
                    }
                } else {
                    detailMapView.updateMapView(detailModel);
                }
            }
            if (actionMapDeployBtn != null) {
                actionMapDeployBtn.setVisibility(View.VISIBLE);
                mapModeBtn.setVisibility(View.VISIBLE);
            }
            // Stops enclosing ScrollViews from taking over drag gestures, so panning the map does
            // not scroll the page; the ArcGIS view is used if both views exist.
            if (mMapView != null) {
                requestDisallowParentInterceptTouchEvent(mMapView, true);
            } else if (mAMapView != null) {
                requestDisallowParentInterceptTouchEvent(mAMapView, true);
            }
        }
    }


    private void requestDisallowParentInterceptTouchEvent(View view, Boolean disallowIntercept) {
        // Walks every ancestor up to the first parent that is not a View, calling the request on
        // each ScrollView it meets, not only the nearest one.
        while (view.getParent() != null && view.getParent() instanceof View) {
            if (view.getParent() instanceof ScrollView) {
                ScrollView parent = (ScrollView) view.getParent();
                parent.requestDisallowInterceptTouchEvent(disallowIntercept);
            }
            view = (View) view.getParent();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both map SDKs expect the host's resume and pause to be forwarded to their views.
        if (mMapView != null) {
            mMapView.resume();
        }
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
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the AMap view writes its state into the Bundle.
        if (mAMapView != null) {
            mAMapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The ArcGIS view is disposed and dropped, and the view and host references are cleared so
        // the destroyed fragment does not keep them.
        if (mMapView != null) {
            if (mMapView != null) {
                mMapView.dispose();
                mMapView = null;
            }
        }
        if (mAMapView != null) {
            mAMapView.onDestroy();
        }
        mView = null;
        detailActivity = null;
    }

    private void drawMapPoint(FishMemoDetailModel detailModel) {
        AMap map = mAMapView.getMap();
        UiSettings uiSettings = map.getUiSettings();
        // Turns off zoom buttons, compass, rotate and tilt gestures and scale bar, leaving a plain
        // pan-and-zoom map.
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setCompassEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);
        uiSettings.setScaleControlsEnabled(false);

        List<FishMemoDetailPointModel> pointModels = detailModel.getDetailPointModels();
        LatLngBounds.Builder boundBuilder = new LatLngBounds.Builder();
        int len = pointModels.size();
        for (int i = 0; i < len; i++) {
            Location location = pointModels.get(i).getLocation();
            // A point at exactly 0,0 is treated as having no fix, so it gets no marker and does
            // not widen the bounds.
            if (location.getLatitude() == 0 && location.getLongitude() == 0) {
                continue;
            }
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            boundBuilder.include(latLng);
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(latLng);
            markerOptions.draggable(false);
            // Labels come from the original index, so skipped points leave gaps: if the first
            // point is at 0,0, the first marker drawn is labeled "2".
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(detailMapView.getViewBitmap(String.valueOf(i + 1))));
            Marker marker = map.addMarker(markerOptions);
            // Markers ignore taps; info windows open only through moveMarkerToCenter.
            marker.setClickable(false);
        }
        // The camera fits all included points, with larger padding (300, 300, 260, 260) in expand
        // mode than on the inline map (0, 0, 160, 160).
        if (this.detailActivity.isExpandMode) {
            map.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(
                    boundBuilder.build(), 300, 300, 260, 260));
        } else {
            map.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(
                    boundBuilder.build(), 0, 0, 160, 160));
        }
        map.setOnMapClickListener(mapClickListener);
    }

    AMap.OnMapClickListener mapClickListener = new AMap.OnMapClickListener() {
        @Override
        public void onMapClick(LatLng latLng) {
            // A map tap closes the open info window, unless a marker click is flagged; in that
            // case the flag is reset and the tap is ignored.
            if (!isMarkerClick) {
                if (curShowWindowMarker != null) {
                    curShowWindowMarker.hideInfoWindow();
                }
            } else {
                isMarkerClick = false;
            }
        }
    };

    @Override
    public void moveMarkerToCenter(Marker marker) {
        // Remembered so a later map tap can hide this window. changeLatLng recenters without
        // changing the zoom. This needs the AMap view, so it only applies when
        // FishApplication.isChina() is true.
        curShowWindowMarker = marker;
        isMarkerClick = false;
        marker.showInfoWindow();
        mAMapView.getMap().moveCamera(CameraUpdateFactory.changeLatLng(marker.getPosition()));
        Log.d("latLng.latitude", "latLng.latitude:" + marker.getPosition().latitude + "latLng.longitude:" + marker.getPosition().longitude);
    }

    @Override
    public void goPhotoAlbumClicked(boolean isGoPhotoAlbumClicked) {
        goPhotoAlbumClicked = isGoPhotoAlbumClicked;
    }
}
