/*
 * Base fragment for the new-point map. It draws the point held by FishPointGraphNewPointActivity
 * through FishGraphNewPointMapViewUseCase, on an AMap view when FishApplication.isChina() is true
 * and on an ArcGIS MapView otherwise. setMapData creates the view on its first call and redraws on
 * later ones. The lifecycle methods forward resume, pause, destroy and state saving to whichever
 * view exists, and taps reported by the use case move the point in the activity's shared model.
 * The host is cast in onAttach and read from onCreate onward.
 */
package com.dradania.gshockplus2.ext.fish.presentation.view.point;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import android.support.v4.app.Fragment;

import com.amap.api.maps.model.LatLng;
import com.dradania.gshockplus2.ext.common.util.CountryCodeDataSource;
import com.dradania.gshockplus2.ext.common.util.MapManager;
import com.dradania.gshockplus2.ext.common.view.ObbRelativeLayout;
import com.dradania.gshockplus2.ext.fish.data.datasource.FishSettingSource;
import com.dradania.gshockplus2.ext.fish.domain.model.FishPointModel;
import com.dradania.gshockplus2.ext.fish.domain.usecase.point.FishGraphNewPointMapViewUseCase;
import com.dradania.gshockplus2.ext.fish.util.FishApplication;
import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.esri.arcgisruntime.geometry.Point;

public class PointGraphNewPointBaseFragment extends Fragment implements FishGraphNewPointMapViewUseCase.MapEventCallback{

    protected com.esri.arcgisruntime.mapping.view.MapView mMapView;
    protected FishPointGraphNewPointActivity tideGraphNewPointActivity;
    protected FishGraphNewPointMapViewUseCase mapViewUseCase;
    protected com.amap.api.maps.AMap aMap;
    protected View mView;
    protected com.amap.api.maps.MapView mAMapView;
    protected Bundle mSavedInstanceState;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The host from onAttach supplies the starting location, so onAttach must have run; the
        // fragment then registers itself for map events such as onSingleTap.
        mapViewUseCase = new FishGraphNewPointMapViewUseCase(getActivity(), tideGraphNewPointActivity.getNowLocation());
        mapViewUseCase.setCallback(this);
        // Kept because the AMap view is created later, in setMapData, and needs this bundle for
        // its own onCreate.
        mSavedInstanceState = savedInstanceState;
    }

    protected void setMapData(){
        // mView must already hold the inflated layout when this runs, since this class never
        // assigns it.
        ObbRelativeLayout baseMapLayout = mView.findViewById(R.id.baseMaplayout);
        FishPointModel pointModel = tideGraphNewPointActivity.getTidePointModel();

        if (FishApplication.isChina()) {
            int mapSize = 0;
            // The first call creates and attaches the AMap view. Later calls clear the existing
            // AMap and draw the current point again.
            if (mAMapView == null) {
                mAMapView = new com.amap.api.maps.MapView(getActivity());
                mAMapView.onCreate(mSavedInstanceState);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                // Index 0 makes the map the first child of the layout, so the layout's other
                // children draw above it.
                baseMapLayout.addView(mAMapView, mapSize,params);
                aMap = mapViewUseCase.setAMapView(mAMapView, pointModel);
            } else {
                aMap.clear();
                aMap = mapViewUseCase.setAMapView(mAMapView, pointModel);
            }
        } else {
            if (mMapView == null) {
                mMapView = mapViewUseCase.createMapView(pointModel);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                baseMapLayout.addView(mMapView, 0, params);
                // check whether the location or device country is Taiwan
                boolean isTW = FishSettingSource.getInstance().getLocationCountryCode().equals("TW");
                if (!isTW) {
                    isTW = "TW".equals(CountryCodeDataSource.getCountryCodeSync());
                }
                mapViewUseCase.loadMap(R.string.rmw_arcgis_tileServiceURL_Topo, isTW);
            } else {
                // An existing ArcGIS view is reused and only its point is updated.
                mapViewUseCase.updateMapView(pointModel);
            }
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        // Either view may be missing, since only the backend chosen in setMapData is created, and
        // only once setMapData has run.
        if(mMapView != null) {
            mMapView.resume();
        }
        if(mAMapView != null){
            mAMapView.onResume();
        }
    }

    @Override
    public void onPause(){
        super.onPause();
        if(mMapView != null){
            mMapView.pause();
        }
        if(mAMapView != null){
            mAMapView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMapView != null){
            if (mMapView != null) {
                // dispose releases the ArcGIS view, and the field is cleared so no later lifecycle
                // call reaches it.
                mMapView.dispose();
                mMapView = null;
            }
        }
        if(mAMapView != null){
            mAMapView.onDestroy();
        }

        mView = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(mAMapView != null){
            // Only the AMap view takes part in state saving; its saved state comes back through
            // mSavedInstanceState on the next onCreate.
            mAMapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            tideGraphNewPointActivity = (FishPointGraphNewPointActivity) context;
        } catch (ClassCastException e) { }
    }


    @Override
    public void onSingleTap(MotionEvent e) {
        // Touch coordinates are floats and are rounded to whole pixels, e.g. 120.6 becomes 121,
        // before being turned into a map point and then into latitude and longitude.
        Point point = mMapView.screenToLocation(new android.graphics.Point(Math.round(e.getX()), Math.round(e.getY())));
        LatLng latLng = MapManager.getInstance().convertToLongAndLat(point);
        // Writes into the activity's shared model, so later calls to getNowLocation and
        // getTidePointModel see the tapped position before the map redraws it.
        tideGraphNewPointActivity.getTidePointModel().setLatitude(latLng.latitude);
        tideGraphNewPointActivity.getTidePointModel().setLongitude(latLng.longitude);
        mapViewUseCase.updateMapView(tideGraphNewPointActivity.getTidePointModel());
    }
}
