/*
 * Shows up to three group rows inside a parent view, each with a title, a date and a small route
 * map. The constructor inflates three row holders once and picks the map engine from the country
 * code: AMap when it is CN or 99, otherwise an ArcGIS map view built by GroupListMapViewUseCase.
 * setGroupListModel binds each model to the holder at the same index and hides the holders left
 * over. The map lifecycle methods pass destroy, pause and resume to whichever engine is active,
 * and subclasses add their own binding through the protected bindViewHolder hook that takes a
 * holder.
 */
package com.dradania.gshockplus2.ext.gravitymaster.presentation.view.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.dradania.gshockplus2.ext.common.util.CountryCodeDataSource;
import com.dradania.gshockplus2.ext.common.util.MapManager;
import com.dradania.gshockplus2.ext.common.util.ObbUtil;
import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.gravitymaster.domain.model.GroupListModel;
import com.dradania.gshockplus2.ext.gravitymaster.domain.model.GroupListRowModel;
import com.dradania.gshockplus2.ext.gravitymaster.domain.usecase.GroupListMapViewUseCase;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;

import java.util.ArrayList;
import java.util.List;

public class BaseGroupListAdapter {
    public Context       mContext;
    /**
     * Fixed in the constructor; every later choice between AMap and the ArcGIS view reads it, so
     * the mode does not change for this adapter's life.
     */
    protected boolean                       mIsChina = false;
    /**
     * Raw list of ItemViewHolder with three entries, in the same order as the rows added to
     * parent; position i shows model i.
     */
    protected List                          viewList;
    protected ViewGroup parent;
    /**
     * One shared instance is passed to every addView of an ArcGIS map so that the map fills the
     * row's base layout.
     */
    static final LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT);
    /**
     * Index of the row bound last; the no-image callback uses it to pick a row, so a callback that
     * arrives after a later bind toggles that later row.
     */
    int                        currentIndex;
    /**
     * Created only outside China mode and stays null in China mode.
     */
    GroupListMapViewUseCase           groupListMapViewUseCase;
    public BaseGroupListAdapter(Context context, ViewGroup parent) {
        this.parent = parent;
        mContext = context;
        mIsChina = ("CN".equals(CountryCodeDataSource.getCountryCodeSync()) || "99".equals(CountryCodeDataSource.getCountryCodeSync()));
        viewList = new ArrayList();
        // The three rows are inflated and attached here, before any model arrives, and are reused
        // by every later setGroupListModel call.
        for (int i = 0; i < 3; i++)
            viewList.add(onCreateViewHolder(parent));
        if (! mIsChina) {
            groupListMapViewUseCase = new GroupListMapViewUseCase(context);
            // The use case reports whether a map image is missing, and the placeholder of the
            // current row is shown or hidden to match.
            groupListMapViewUseCase.setCallback( new GroupListMapViewUseCase.SetNoImage(){
                @Override
                public void setNoImage(boolean ifNoImage) {
                    ItemViewHolder itemViewMap = (ItemViewHolder) viewList.get(currentIndex);
                    if (ifNoImage) {
                        itemViewMap.mNoImage.setVisibility(View.VISIBLE);
                    } else {
                        itemViewMap.mNoImage.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Web Mercator座標を緯度経度に変換
     *  @param point
     *  @return LatLng
     **/
    private LatLng convertToLongAndLat(Point point) {
        double x = point.getX();
        double y = point.getY();
        // Longitude scales linearly: x equal to 20037508.6387999 gives 180, and half that value
        // gives 90.
        double lng = x / 20037508.6387999 * 180;
        double lat = y / 20037508.6387999 * 180;
        // Inverse Mercator: the scaled y is turned into radians, 2·atan(e^y) − π/2 gives latitude
        // in radians, and 57.2957... (180/π) turns it into degrees; y = 0 gives 2·atan(1) − π/2 ≈
        // 0, the equator.
        lat = 57.29577866666166 * (2 * Math.atan(Math.exp(lat * 3.1415927 / 180)) - 1.57079635);
        LatLng latLng = new LatLng(lat, lng); // latLngが変換後のラティチュード,ロンギチュードのインスタンス
        return latLng;
    }

    private void setHideView(int index) {
        Log.d("GroupListFragment", "setHideView:index:" + index);
        ItemViewHolder itemViewHolder = (ItemViewHolder) viewList.get(index);
        // INVISIBLE rather than GONE, so the unused row still keeps its space in the layout.
        itemViewHolder.mRelativeLayout.setVisibility(View.INVISIBLE);
    }
    protected void bindViewHolder(GroupListRowModel model, int i, Bundle bundle) {
        // Set before any map is built so that the use case callback targets this row.
        currentIndex = i;
        ItemViewHolder itemViewMap = (ItemViewHolder) viewList.get(i);
        itemViewMap.mRelativeLayout.setVisibility(View.VISIBLE);
        itemViewMap.groupId = model.getGroupId();
        itemViewMap.mTitle.setText(model.getTitle());
        itemViewMap.mDateTime.setText(model.getDate());
        itemViewMap.mChinaRelativeLayout.setVisibility(View.GONE);

        if (mIsChina) {
            itemViewMap.mNoImage.setVisibility(View.GONE);
            itemViewMap.mAMapView.setVisibility(View.VISIBLE);
            // onCreate runs with the caller's bundle on each bind, and clear then drops the
            // previous route's line and markers from the reused map.
            itemViewMap.mAMapView.onCreate(bundle);
            itemViewMap.aMap.clear();
            List<LatLng> latLngEntryList = new ArrayList<LatLng>();
            List<Point> points = model.getRoute();
            for (int moveIndex = 0; moveIndex < points.size(); moveIndex++) {
                Point point = points.get(moveIndex);
                LatLng toMap = MapManager.getInstance().convertToLongAndLat(point);
                latLngEntryList.add(toMap);
            }
            // zIndex −1 keeps the line under the markers, which sit at 101.
            itemViewMap.aMap.addPolyline(new PolylineOptions().
                    color(mContext.getResources().getColor(R.color.lineRed)).addAll(latLngEntryList).width(8).zIndex(- 1));
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(dm);

            for (int markerIndex = 0; markerIndex < latLngEntryList.size(); markerIndex++) {
                MarkerOptions markerOption = new MarkerOptions();
                String iconStr;
                // The first point is checked first, so a one-point route gets only a start marker;
                // the last point gets goal and every point between gets via.
                if (markerIndex == 0) { //start
                    iconStr = "qx_sb1_ms_icon_start";
                } else if (markerIndex == latLngEntryList.size() - 1) { //goal
                    iconStr = "qx_sb1_ms_icon_goal";
                } else {//via
                    iconStr = "qx_sb1_ms_icon_via";
                }
                // Each icon bitmap is loaded by name through ObbUtil for every marker.
                Bitmap bitmap = ObbUtil.getBitmapFromPath(mContext, iconStr);

                markerOption.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
                markerOption.position(latLngEntryList.get(markerIndex)).anchor(0.5f, 0.5f).zIndex(101f);
                itemViewMap.aMap.addMarker(markerOption);
            }
            final LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (int boundIndex = 0; boundIndex < latLngEntryList.size(); boundIndex ++) {
                builder.include(latLngEntryList.get(boundIndex));
            }
            // Fits the camera around all route points with a padding of 70 pixels.
            CameraUpdate update = CameraUpdateFactory.newLatLngBounds(builder.build(), 70);
            itemViewMap.aMap.animateCamera(update);

        } else {
            // The row's previous ArcGIS view is disposed and detached before a new one is made, so
            // each row holds at most one map view.
            if (itemViewMap.mMapView != null) {
                itemViewMap.mMapView.setVisibility(View.GONE);
                itemViewMap.mMapView.dispose();
                itemViewMap.mRelativeLayout.removeView(itemViewMap.mMapView);
                itemViewMap.mMapView = null;
            }

            itemViewMap.mMapView = groupListMapViewUseCase.createMapView(model);
            // Added at child index 0 so it sits beneath the title, date and other children of the
            // row layout.
            itemViewMap.mRelativeLayout.addView(itemViewMap.mMapView, 0, layoutparams);
        }

        // Runs the empty hook after the map is set so that subclasses can fill their extra views.
        bindViewHolder(model, i, itemViewMap);
    }

    /**
     * Well-known IDs: 102100 is Web Mercator and 4326 is WGS 84 latitude and longitude.
     */
    static final public SpatialReference originalSr = SpatialReference.create(102100);
    static final public SpatialReference changeSr   = SpatialReference.create(4326);

    /**
     * Does nothing here; subclasses override it, and it is called at the end of each bind with the
     * holder just filled.
     */
    protected void bindViewHolder(GroupListRowModel model, int i, ItemViewHolder itemViewMap) {}

    public class ItemViewHolder implements AMap.OnMapClickListener {
        public  int groupId;
        public MapView mAMapView;
        public  com.esri.arcgisruntime.mapping.view.MapView         mMapView;
        public  TextView    mTitle;
        public  TextView    mChinaTitle;
        public  TextView    mDateTime;
        public  TextView    mChinaDate;
        public  TextView    mChinaTime;
        public  AMap        aMap;
        public  ImageView   mNoImage;
        public  RelativeLayout mRelativeLayout;
        public  RelativeLayout mChinaRelativeLayout;
        public  CheckBox mCheckBox;
        public  ImageView mCheckedGroup;
        public  View mTouchLayer;

        public  ItemViewHolder(View v) {
            super();

            mTitle = (TextView) v.findViewById(R.id.title);
            mDateTime = (TextView) v.findViewById(R.id.datetime);
            mAMapView = (MapView) v.findViewById(R.id.aMap);
            aMap = mAMapView.getMap();
            UiSettings mUiSettings = aMap.getUiSettings();
            // Every control and gesture is turned off, so the map is a fixed preview that cannot
            // be panned, zoomed, rotated or tilted inside the list.
            mUiSettings.setZoomControlsEnabled(false);
            mUiSettings.setScaleControlsEnabled(false);
            mUiSettings.setZoomGesturesEnabled(false);
            mUiSettings.setScrollGesturesEnabled((false));
            mUiSettings.setRotateGesturesEnabled(false);
            mUiSettings.setTiltGesturesEnabled(false);
            aMap.setOnMapClickListener(this);

            mNoImage = (ImageView) v.findViewById(R.id.no_image);
            mRelativeLayout = (RelativeLayout) v.findViewById(R.id.baselayout);
            // The base layout is made clickable so it can take the clicks forwarded from the map.
            mRelativeLayout.setClickable(true);
            mCheckBox = (CheckBox) v.findViewById(R.id.checkbox_stamplist_single);
            mCheckBox.setVisibility(View.GONE);
            mCheckBox.setClickable(false);

            mCheckedGroup = (ImageView) v.findViewById(R.id.checked_group);
            mCheckedGroup.setVisibility(View.GONE);
            mChinaRelativeLayout = (RelativeLayout) v.findViewById(R.id.include_china_layout);
            mChinaTitle = (TextView) v.findViewById(R.id.china_title);
            mChinaDate= (TextView) v.findViewById(R.id.china_day);
            mChinaTime = (TextView) v.findViewById(R.id.china_time);
            mTouchLayer = v.findViewById(R.id.touch_layer);
        }

        @Override
        public void onMapClick(LatLng latLng) {
            // Forwards a tap on the map to the row layout, so it reaches the row's own click
            // listener as if the row itself had been tapped.
            mRelativeLayout.performClick();
        }
    }

    /**
     * Frees the map of every row for the active engine; rows without a map are skipped.
     */
    public void mapDestroy() {
        if (mIsChina) {
            for (ItemViewHolder itemViewMap : (List<ItemViewHolder>) viewList) {
                if (itemViewMap.mAMapView != null) {
                    itemViewMap.mAMapView.onDestroy();
                }
            }
        } else {
            for (ItemViewHolder itemViewMap : (List<ItemViewHolder>) viewList) {
                if (itemViewMap.mMapView != null) {
                    Log.d("mapDestroy", "mapDestroy");
                    itemViewMap.mMapView.dispose();
                    // Clearing the field lets the next bind skip the dispose step for this row.
                    itemViewMap.mMapView = null;
                }
            }
        }
    }

    /**
     * Pauses every row's map for the active engine, skipping rows without one.
     */
    public void mapPause() {
        if (mIsChina) {
            for (ItemViewHolder itemViewMap : (List<ItemViewHolder>) viewList) {
                if (itemViewMap.mAMapView != null) {
                    itemViewMap.mAMapView.onPause();
                }
            }
        } else {
            for (ItemViewHolder itemViewMap : (List<ItemViewHolder>) viewList) {
                if (itemViewMap.mMapView != null) {
                    itemViewMap.mMapView.pause();
                }
            }
        }
    }

    /**
     * Resumes every row's map for the active engine, skipping rows without one.
     */
    public void mapUnPause() {
        if (mIsChina) {
            for (ItemViewHolder itemViewMap : (List<ItemViewHolder>) viewList) {
                if (itemViewMap.mAMapView != null) {
                    itemViewMap.mAMapView.onResume();
                }
            }
        } else {
            for (ItemViewHolder itemViewMap : (List<ItemViewHolder>) viewList) {
                if (itemViewMap.mMapView != null) {
                    itemViewMap.mMapView.resume();
                }
            }
        }
    }

    public ItemViewHolder onCreateViewHolder(ViewGroup parent) {
        View rowView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.group_list_row, parent, false);
        // inflate does not attach the row, so it is added here by hand; rows are appended to
        // parent in creation order, matching viewList.
        parent.addView(rowView);
        return new ItemViewHolder(rowView);
    }

    public void setGroupListModel(GroupListModel model, Bundle bundle) {
        List<GroupListRowModel> listModel = model.getModels();
        int total = listModel.size();
        for(GroupListRowModel rowModel : listModel) {
            // The index comes from indexOf, so equal models all get the first match's index and
            // bind the same row; an index of three or more fails in viewList.get.
            int i = model.getModels().indexOf(rowModel);
            bindViewHolder(rowModel, i, bundle);
        }
        Log.d("GroupListFragment", "setHideView:modelsize:" + total);
        int viewLen = viewList.size();
        // Rows past the model count are hidden; with two models and three rows, only row 2 is
        // hidden.
        if (total < viewLen) {
            for (int index = total; index < viewLen; index ++) {
                setHideView(index);
            }
        }
    }

}
