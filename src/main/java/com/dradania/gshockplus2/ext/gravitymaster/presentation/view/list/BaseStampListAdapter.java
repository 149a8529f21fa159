/*
 * Builds a fixed grid of stamp cells inside the given parent and fills each cell with a mission
 * stamp: a date and a small map centred on the stamp. The constructor inflates three rows of two
 * cells separated by black dividers, so viewList holds six holders in left, right, left, right
 * order, and list index i lands in row i / 2, on the left when i is even. setMissionStampListModel
 * binds each stamp by its position and hides unused cells. bindViewHolder picks an AMap marker map
 * or a map view from StampListMapViewUseCase by the device country code, then hands the holder to
 * the subclass hook. The no-image callback acts on the holder named by currentIndex, and the
 * callout builder reads the stamp attached to each marker.
 */
package com.dradania.gshockplus2.ext.gravitymaster.presentation.view.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.dradania.gshockplus2.ext.common.util.CountryCodeDataSource;
import com.dradania.gshockplus2.ext.common.util.ObbUtil;
import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.gravitymaster.domain.model.MissionStampModel;
import com.dradania.gshockplus2.ext.gravitymaster.domain.usecase.StampListMapViewUseCase;
import com.dradania.gshockplus2.ext.gravitymaster.domain.usecase.StampListMapViewUseCase.SetNoImage;
import com.dradania.gshockplus2.ext.gravitymaster.util.DateFormatManager;
import com.dradania.gshockplus2.ext.gravitymaster.util.GDateFormat;

import java.util.ArrayList;
import java.util.List;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.amap.api.maps.AMap;
import com.esri.arcgisruntime.mapping.view.MapView;

/**
 * Base stamp list adapter
 */
public class BaseStampListAdapter {
    public Context mContext;
    protected ViewGroup parent;
    StampListMapViewUseCase stampListMapViewUseCase;
    /**
     * Six holders after construction, two per row; setMissionStampListModel and setHideView
     * address them by position.
     */
    protected List<ItemViewHolder> viewList;//view holder list

    /**
     * Shared by every row and every inserted map view: fill both ways with weight 1, so rows added
     * to a weighted LinearLayout share its space equally.
     */
    static final LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f);

    /**
     * Index of the holder most recently bound; the no-image callback writes to this holder, so it
     * follows whichever stamp was bound last.
     */
    int currentIndex;

    /**
     * Constructor
     *
     * @param context
     * @param parent
     */
    public BaseStampListAdapter(Context context, ViewGroup parent) {
        this.parent = parent;
        mContext = context;
        stampListMapViewUseCase = new StampListMapViewUseCase(mContext);
        viewList = new ArrayList();

        // Three passes give three rows of two cells, six holders in all, so only indexes 0 to 5
        // can be bound.
        for (int index = 0; index < 3; index++) {
            createViewHolder();
        }

        // Shows or hides the no-image view on the holder at currentIndex, not on a holder chosen
        // by the use case.
        stampListMapViewUseCase.setCallback(new StampListMapViewUseCase.SetNoImage() {
            @Override
            public void setNoImage(boolean flag) {

                if (flag) {
                    viewList.get(currentIndex).mNoImage.setVisibility(View.VISIBLE);

                } else {
                    viewList.get(currentIndex).mNoImage.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * create list view row
     */
    private void createViewHolder() {
        // Both cells inflate from the same row layout without attaching, and are added by hand
        // below in left, divider, right order.
        View itemView_left = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_list_row, parent, false);
        View itemView_right = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_list_row, parent, false);

        BaseStampListAdapter.ItemViewHolder itemViewHolder_left = new BaseStampListAdapter.ItemViewHolder(this, itemView_left);
        BaseStampListAdapter.ItemViewHolder itemViewHolder_right = new BaseStampListAdapter.ItemViewHolder(this, itemView_right);

        View blackLine = new View(parent.getContext());
        blackLine.setBackgroundColor(Color.BLACK);
        // 3 is a pixel width for the vertical divider; the horizontal divider below uses 3 pixels
        // of height.
        LinearLayout.LayoutParams blackLineLp = new LinearLayout.LayoutParams(3, LinearLayout.LayoutParams.MATCH_PARENT);

        View blackLine1 = new View(parent.getContext());
        blackLine1.setBackgroundColor(Color.BLACK);
        LinearLayout.LayoutParams blackLine1Lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 3);

        // Left is added before right, so even viewList positions are left cells and odd positions
        // right cells.
        viewList.add(itemViewHolder_left);
        viewList.add(itemViewHolder_right);

        LinearLayout linearLayout = new LinearLayout(parent.getContext());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

        linearLayout.addView(itemView_left);
        linearLayout.addView(blackLine, blackLineLp);
        linearLayout.addView(itemView_right);

        // Each row, including the last, is followed by a horizontal divider.
        parent.addView(linearLayout, layoutparams);
        parent.addView(blackLine1, blackLine1Lp);

    }

    /**
     * Builds the callout for a stamp marker from the stamp attached with setObject in
     * bindViewHolder; both info-window callbacks of ItemViewHolder return this view.
     */
    final View getInfoWindowView(Marker marker) {


        View infoWindow = View.inflate(mContext, R.layout.stamp_title_callout, null);
        TextView title = (TextView) infoWindow.findViewById(R.id.callout_flightlog_title);
        MissionStampModel stamp = (MissionStampModel) marker.getObject();


        //get ninePatchData
        Bitmap ninePatchBm = BitmapFactory.decodeFile(ObbUtil.getImagePath(mContext, "custom_info_bubble.9"));
        byte[] ninePatchData = ninePatchBm.getNinePatchChunk();
        Drawable np;
        // Without a valid nine-patch chunk the bubble falls back to a plain bitmap drawable that
        // stretches as a whole.
        if (NinePatch.isNinePatchChunk(ninePatchData)) {
            // An empty Rect gives no drawable padding, so the title's own padding sets the text
            // position.
            np = new NinePatchDrawable(mContext.getResources(), ninePatchBm, ninePatchData, new Rect(), null);
        } else {
            np = new BitmapDrawable(mContext.getResources(), ninePatchBm);
        }

        infoWindow.setBackground(np);

        Drawable imgDraw = infoWindow.getBackground();
        // 179 of 255 leaves the bubble about 70 percent opaque.
        imgDraw.setAlpha(179);
        // SRC_IN keeps the bubble's shape and alpha but paints it in the main background colour.
        imgDraw.setColorFilter(mContext.getResources().getColor(R.color.main_background_color), PorterDuff.Mode.SRC_IN);
        infoWindow.setBackground(imgDraw);

        String stampTitle = stamp.getTitle();

        // A stamp with no title gets no callout: null is returned after the background has been
        // built.
        if (stampTitle == null || stampTitle.length() == 0) {
            infoWindow.setVisibility(View.GONE);
            return null;
        }
        infoWindow.setVisibility(View.VISIBLE);
        // 20 pixels of bottom padding under the title inside the bubble.
        title.setPadding(0, 0, 0, 20);
        title.setText(stampTitle);

        return infoWindow;
    }

    /**
     * 设置隐藏
     *
     * @param i
     */
    private void setHideView(int i) {

        // INVISIBLE rather than GONE keeps the cell's space, so the grid keeps its two-column
        // shape with fewer than six stamps.
        BaseStampListAdapter.ItemViewHolder itemViewHolder = viewList.get(i);

        itemViewHolder.mRelativeLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * bind view holder
     *
     * @param stamp
     * @param index
     */
    protected void bindViewHolder(MissionStampModel stamp, int index, Bundle savedInstanceState) {
        // Stored first so the no-image callback targets this holder while it is being bound.
        currentIndex = index;
        BaseStampListAdapter.ItemViewHolder viewHolder = viewList.get(currentIndex);
        viewHolder.mRelativeLayout.setVisibility(View.VISIBLE);
        // Kept on the holder so later code can tell which stamp the cell shows.
        viewHolder.stampId = stamp.getStampId();

        // A null time leaves the previous text in the cell, which matters because holders are
        // reused between calls.
        if (stamp.getTime() != null) {
            GDateFormat dateFormat = DateFormatManager.getInstance().getList();
            String formatStrartDate = dateFormat.format(stamp.getTime());
            viewHolder.mDateTime.setText(formatStrartDate);

        }
        _Log.d("CountryCode:" + stamp.getCountryCode());

        // Country code CN or 99 takes the AMap path; every other code gets a map built by the use
        // case.
        if (("CN".equals(CountryCodeDataSource.getCountryCodeSync())) || "99".equals(CountryCodeDataSource.getCountryCodeSync())) {
            viewHolder.mChinaRelativeLayout.setVisibility(View.GONE);
            viewHolder.aMapView.setVisibility(View.VISIBLE);
            // onCreate runs on every bind, and clear drops the marker from the previous bind so
            // only one marker remains.
            viewHolder.aMapView.onCreate(savedInstanceState);
            viewHolder.aMap.clear();
            LatLng location = new LatLng(stamp.getLat(), stamp.getLon());
            MarkerOptions options = new MarkerOptions();
            options.position(location);

            options.icon(BitmapDescriptorFactory.fromBitmap(ObbUtil.getBitmapFromPath(mContext, "qx_sb1_point_icon")));
            // Anchor 0.5, 0.5 centres the icon on the stamp's coordinates.
            options.anchor(0.5f, 0.5f);

            Marker marker = viewHolder.aMap.addMarker(options);

            // The stamp is attached so getInfoWindowView can read its title; showInfoWindow then
            // asks the holder's adapter for the callout.
            marker.setObject(stamp);
            marker.showInfoWindow();
            // Zoom level 15, centred on the stamp.
            viewHolder.aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 15));

        } else {
            viewHolder.mChinaRelativeLayout.setVisibility(View.GONE);
            // A map view from an earlier bind is disposed and removed first, so repeated binds do
            // not stack map views in one cell.
            if (viewHolder.mMapView != null) {
                viewHolder.mMapView.setVisibility(View.GONE);
                viewHolder.mMapView.dispose();

                viewHolder.mRelativeLayout.removeView(viewHolder.mMapView);
                viewHolder.mMapView = null;
            }
            viewHolder.mMapView = stampListMapViewUseCase.createMapView(stamp);
            // Index 0 makes the map the first child of the cell layout, so the views drawn after
            // it stay on top.
            viewHolder.mRelativeLayout.addView(viewHolder.mMapView, 0, layoutparams);

        }
        // The subclass hook runs only after the shared fields and the map are set.
        bindViewHolder(stamp, currentIndex, viewHolder);
    }

    /**
     * bind view holder(should override by subclass)
     *
     * @param stamp
     * @param index
     * @param viewHolder
     */
    protected void bindViewHolder(MissionStampModel stamp, int index, BaseStampListAdapter.ItemViewHolder viewHolder) {
    }


    /**
     * set model list
     *
     * @param stampList
     */
    public void setMissionStampListModel(List stampList, Bundle savedInstanceState) {

        // The list must hold at most six stamps, the holder count, or viewList.get throws
        // IndexOutOfBoundsException.
        int stampSize = stampList.size();

        for (MissionStampModel stamp : (List<MissionStampModel>) stampList) {
            // indexOf returns the first equal element, so stamps equal under equals all bind to
            // the first one's cell.
            int index = stampList.indexOf(stamp);
            bindViewHolder(stamp, index, savedInstanceState);

        }

        int viewHolderSize = viewList.size();

        // Cells past the last stamp are hidden; with four stamps, positions 4 and 5, the whole
        // last row, go invisible until a later bind shows them.
        if (stampSize < viewHolderSize) {

            for (int index = stampSize; index < viewHolderSize; index++) {
                setHideView(index);
            }
        }
    }

    /**
     * ItemView holder
     */
    public static class ItemViewHolder implements AMap.InfoWindowAdapter, AMap.OnMapClickListener {

        /**
         * Id of the stamp last bound into this cell.
         */
        public int stampId;
        public com.amap.api.maps.MapView aMapView;
        /**
         * Map view built per bind on the non-AMap path; null before the first such bind.
         */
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

        public ItemViewHolder(BaseStampListAdapter adapter, View view) {
            this.adapter = adapter;
            this.mDateTime = ((TextView) view.findViewById(R.id.datetime));
            this.mNoImage = ((ImageView) view.findViewById(R.id.no_image));
            this.aMapView = ((com.amap.api.maps.MapView) view.findViewById(R.id.map));
            // All controls and gestures are turned off so the AMap acts as a fixed preview of one
            // marker.
            this.aMap = this.aMapView.getMap();
            this.aMap.getUiSettings().setZoomControlsEnabled(false);
            this.aMap.getUiSettings().setScaleControlsEnabled(false);
            this.aMap.getUiSettings().setZoomGesturesEnabled(false);
            this.aMap.getUiSettings().setScrollGesturesEnabled(false);
            this.aMap.getUiSettings().setRotateGesturesEnabled(false);
            this.aMap.getUiSettings().setTiltGesturesEnabled(false);
            // The holder serves as info-window adapter and click listener for its own map, passing
            // callout requests back to the adapter.
            this.aMap.setInfoWindowAdapter(this);
            this.aMap.setOnMapClickListener(this);
            this.mRelativeLayout = ((RelativeLayout) view.findViewById(R.id.baselayout));
            this.mRelativeLayout.setClickable(true);
            this.mCheckBox = ((CheckBox) view.findViewById(R.id.checkbox_stamplist_single));
            // The checkbox and check mark start hidden, and the checkbox is not clickable.
            this.mCheckBox.setVisibility(View.GONE);
            this.mCheckBox.setClickable(false);
            this.mCheckedItem = ((ImageView) view.findViewById(R.id.checked_item));
            this.mCheckedItem.setVisibility(View.GONE);
            this.mChinaRelativeLayout = ((RelativeLayout) view.findViewById(R.id.include_china_layout));
            this.mChinaTitle = ((TextView) view.findViewById(R.id.china_title));
            this.mChinaDate = ((TextView) view.findViewById(R.id.china_day));
            this.mChinaTime = ((TextView) view.findViewById(R.id.china_time));
            this.mTouchLayer = view.findViewById(R.id.touch_layer);
        }

        /**
         * Both callbacks return the same view, which is null for an untitled stamp.
         */
        public View getInfoContents(Marker marker) {
            return this.adapter.getInfoWindowView(marker);
        }

        public View getInfoWindow(Marker marker) {
            return this.adapter.getInfoWindowView(marker);
        }

        public void onMapClick(LatLng latLng) {
            // A map tap is forwarded to the cell layout, so any click listener on it runs as for a
            // tap on the cell.
            this.mRelativeLayout.performClick();
        }
    }
}
