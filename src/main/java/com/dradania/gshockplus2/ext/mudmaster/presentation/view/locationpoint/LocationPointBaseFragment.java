/*
 * Shared base for the location point fragments. It binds to the hosting LocationPointActivity and
 * registers itself as that activity's callback in onCreate and again in onResume. On each resume
 * it asks the activity to push the point back through setLocationPointData. Subclasses call
 * setMapData to draw the point on an AMap view when MudMasterApplication.isChina() is true,
 * otherwise on an ArcGIS MapView built by LocationPointMapViewUseCase. The AMap view's lifecycle
 * is forwarded by hand, and both maps are released with the fragment's view.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.view.locationpoint;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.dradania.gshockplus2.ext.common.util.ObbUtil;
import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.mudmaster.data.datasource.MDWLocationDataSource;
import com.dradania.gshockplus2.ext.mudmaster.domain.model.MDWLocationPointData;
import com.dradania.gshockplus2.ext.mudmaster.domain.usecase.locationpoint.LocationPointMapViewUseCase;
import com.dradania.gshockplus2.ext.mudmaster.util.MudMasterApplication;

public class LocationPointBaseFragment extends Fragment
        implements LocationPointActivity.LocationPointCallback {

    /**
     * Created lazily in setMapData; it is null before that and again after onDestroyView.
     */
    protected com.esri.arcgisruntime.mapping.view.MapView mMapView;
    protected LocationPointActivity locationPointActivity;
    protected LocationPointMapViewUseCase locationPointMapView;
    protected View fragmentView;
    protected com.amap.api.maps.MapView aMapView;
    protected AMap aMap;
    /**
     * Kept from onCreate because the AMap view is only created later in setMapData and needs this
     * bundle for its own onCreate.
     */
    private Bundle mSavedInstanceState;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        onAttachContext(context);
    }

    /**
     * @param context Context
     */
    private void onAttachContext(Context context) {
        _Log.d("LocationPointBaseFragment.onAttach()");
        // A failed cast is only logged and leaves locationPointActivity null, so this fragment
        // must be hosted by LocationPointActivity.
        try {
            this.locationPointActivity = (LocationPointActivity) context;
        } catch (ClassCastException e) {
            _Log.e("LocationPointBaseFragment.onAttach(): " + e.getMessage());
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d("class", "LocationPointBaseFragment");

        this.locationPointMapView = new LocationPointMapViewUseCase(getActivity());
        // activityにcallbackをセットする。
        this.locationPointActivity.setLocationPointCallback(this);
        mSavedInstanceState = savedInstanceState;
    }

    /**
     * Does nothing here; subclasses override it to receive the point when loadData runs.
     */
    @Override
    public void setLocationPointData(@NonNull MDWLocationPointData data) {

    }

    /**
     * Needs fragmentView to be inflated already, so it must run after onCreateView. When location
     * is disabled, the whole map area is hidden and no map is created.
     */
    protected void setMapData(@NonNull MDWLocationPointData data) {
        RelativeLayout baseMapLayout = (RelativeLayout) this.fragmentView.findViewById(R.id.baseMaplayout);

        if (!MDWLocationDataSource.isEnableLocation()) {
            baseMapLayout.setVisibility(View.GONE);
        } else {
            baseMapLayout.setVisibility(View.VISIBLE);

            if (MudMasterApplication.isChina()) {

                // The AMap view is set up once per fragment view; later calls only redraw the marker.
                if (this.aMapView == null) {
                    this.aMapView = (com.amap.api.maps.MapView) this.fragmentView.findViewById(R.id.aMap);
                    this.aMapView.setVisibility(View.VISIBLE);
                    this.aMapView.onCreate(mSavedInstanceState);
                    this.aMap = this.aMapView.getMap();
                    this.aMap.getUiSettings().setZoomControlsEnabled(false);
                    this.aMap.getUiSettings().setScaleControlsEnabled(false);
                    this.aMap.getUiSettings().setZoomGesturesEnabled(true);
                    this.aMap.getUiSettings().setScrollGesturesEnabled(true);
                    this.aMap.getUiSettings().setRotateGesturesEnabled(false);
                    this.aMap.getUiSettings().setTiltGesturesEnabled(false);
                }
                // Clearing first keeps a single marker when the point is delivered again, for
                // example after each resume.
                aMap.clear();
                LatLng latlng = new LatLng(data.getLatitude(), data.getLongitude());
                MarkerOptions markerOption = new MarkerOptions();
                markerOption.position(latlng);
                markerOption.icon(BitmapDescriptorFactory.fromBitmap(ObbUtil.getBitmapFromPath(getActivity(), "qx_vn8_point_icon")));
                this.aMap.addMarker(markerOption);
                // Centres on the point at zoom level 15 without animation.
                this.aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 15));
            } else {

                // The placeholder image is made visible while the map is prepared and hidden again
                // once a map view exists; createMapView also receives it.
                ImageView noImageView = (ImageView) this.fragmentView.findViewById(R.id.no_image);
                noImageView.setVisibility(View.VISIBLE);

                if (mMapView == null) {

                    mMapView = locationPointMapView.createMapView(data, noImageView);
                    noImageView.setVisibility(View.GONE);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    // Index 0 puts the map beneath the layout's other children, so overlays
                    // defined in XML stay on top.
                    baseMapLayout.addView(mMapView, 0, params);
                } else {
                    noImageView.setVisibility(View.GONE);
                    // The existing map view is reused and only updated with the new point.
                    locationPointMapView.updateMapView(data);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering on every resume makes the fragment now on screen the callback again after a
        // back-stack switch, before loadData delivers the point to it.
        this.locationPointActivity.setLocationPointCallback(this);
        this.locationPointActivity.loadData();
        // aMapView is set only when the AMap branch of setMapData has run.
        if (this.aMapView != null) {
            this.aMapView.onResume();
        }


    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (this.aMapView != null) {
            this.aMapView.onSaveInstanceState(outState);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.aMapView != null) {
            this.aMapView.onPause();
        }


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Maps belong to the view, so they are released here. Nulling them makes setMapData build
        // new ones when the view is recreated, for example on returning from the back stack.
        if (mMapView != null) {
            mMapView.dispose();
            mMapView = null;
        }
        if (this.aMapView != null) {
            this.aMapView.onDestroy();
            this.aMapView = null;
            this.aMap = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null checks make this do nothing for maps already released in onDestroyView.
        if (mMapView != null) {
            mMapView.dispose();
            mMapView = null;
        }

        if (aMapView != null) {
            this.aMapView.onDestroy();
        }

        this.fragmentView = null;
        this.locationPointActivity = null;
        this.locationPointMapView = null;
    }

    @Override
    public boolean onBackPressed() {
        // Back from a view that does not override this closes the whole activity.
        this.locationPointActivity.finish();
        return false;
    }

    @Override
    public boolean onHomePressed() {
        return false;
    }
}
