package com.dradania.gshockplus2.ext.gravitymaster.presentation.view.list;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.dradania.gshockplus2.ext.gravitymaster.R$id;
import com.esri.arcgisruntime.mapping.view.MapView;

/**
 * ItemView holder
 */
public class BaseStampListAdapter$ItemViewHolder implements AMap.InfoWindowAdapter, AMap.OnMapClickListener {

    public int stampId;
    public com.amap.api.maps.MapView aMapView;
    public MapView mMapView;
    public String location;
    public RelativeLayout mRelativeLayout;
    public TextView mDateTime;
    public ImageView mNoImage;
    public TextView mChinaTime;
    public CheckBox mCheckBox;
    public ImageView mCheckedItem;
    public TextView mChinaTitle;
    public TextView mChinaDate;
    public View mTouchLayer;
    public AMap aMap;
    public RelativeLayout mChinaRelativeLayout;

    final BaseStampListAdapter adapter;

    /**
     * One grid cell. Its AMap is a static preview: every zoom, scroll, rotate and tilt gesture and
     * the on-map controls are switched off.
     */
    public BaseStampListAdapter$ItemViewHolder(BaseStampListAdapter adapter, View view) {
        this.adapter = adapter;
        this.mDateTime = ((TextView) view.findViewById(R$id.datetime));
        this.mNoImage = ((ImageView) view.findViewById(R$id.no_image));
        this.aMapView = ((com.amap.api.maps.MapView) view.findViewById(R$id.map));
        this.aMap = this.aMapView.getMap();
        this.aMap.getUiSettings().setZoomControlsEnabled(false);
        this.aMap.getUiSettings().setScaleControlsEnabled(false);
        this.aMap.getUiSettings().setZoomGesturesEnabled(false);
        this.aMap.getUiSettings().setScrollGesturesEnabled(false);
        this.aMap.getUiSettings().setRotateGesturesEnabled(false);
        this.aMap.getUiSettings().setTiltGesturesEnabled(false);
        // Both the info window and its contents come from the adapter's callout, so the title
        // bubble looks the same either way.
        this.aMap.setInfoWindowAdapter(this);
        // Map gestures are disabled, so a tap on the map is forwarded in onMapClick as a click on
        // the cell.
        this.aMap.setOnMapClickListener(this);
        this.mRelativeLayout = ((RelativeLayout) view.findViewById(R$id.baselayout));
        this.mRelativeLayout.setClickable(true);
        this.mCheckBox = ((CheckBox) view.findViewById(R$id.checkbox_stamplist_single));
        // The checkbox starts hidden and is not clickable by itself. Subclasses drive its state.
        this.mCheckBox.setVisibility(View.GONE);
        this.mCheckBox.setClickable(false);
        this.mCheckedItem = ((ImageView) view.findViewById(R$id.checked_item));
        this.mCheckedItem.setVisibility(View.GONE);
        this.mChinaRelativeLayout = ((RelativeLayout) view.findViewById(R$id.include_china_layout));
        this.mChinaTitle = ((TextView) view.findViewById(R$id.china_title));
        this.mChinaDate = ((TextView) view.findViewById(R$id.china_day));
        this.mChinaTime = ((TextView) view.findViewById(R$id.china_time));
        this.mTouchLayer = view.findViewById(R$id.touch_layer);
    }

    public View getInfoContents(Marker marker) {
        return this.adapter.getInfoWindowView(marker);
    }

    public View getInfoWindow(Marker marker) {
        return this.adapter.getInfoWindowView(marker);
    }

    public void onMapClick(LatLng latLng) {
        this.mRelativeLayout.performClick();
    }
}
