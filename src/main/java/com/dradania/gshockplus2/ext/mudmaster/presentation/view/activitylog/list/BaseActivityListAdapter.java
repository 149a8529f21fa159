/*
 * Fills a fixed set of three inflated list rows, each showing one activity's title, date, a route
 * map preview and up to three photos. The constructor inflates the rows and attaches them to the
 * parent once. setMyActivityDetailModelList then binds models to rows by list position and hides
 * the map area of any rows left over. A row's map is an AMap view when
 * MudMasterApplication.isChina() is true, otherwise an ArcGIS view built by MyActivityListMapView.
 * The host forwards lifecycle events through mapPause, mapUnPause and mapDestroy. The map helper's
 * no-image callback writes to the row at currentIndex, the position most recently bound.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.view.activitylog.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.dradania.gshockplus2.ext.common.util.ImageUtil;
import com.dradania.gshockplus2.ext.common.util.NetworkStatus;
import com.dradania.gshockplus2.ext.common.util.ObbUtil;
import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.mudmaster.data.datasource.MDWLocationDataSource;
import com.dradania.gshockplus2.ext.mudmaster.domain.model.ActivityDetailPointModel;
import com.dradania.gshockplus2.ext.mudmaster.domain.model.MyActivityDetailModel;
import com.dradania.gshockplus2.ext.mudmaster.domain.model.MyActivityTimeLineModel;
import com.dradania.gshockplus2.ext.mudmaster.domain.model.PhotoModel;
import com.dradania.gshockplus2.ext.mudmaster.presentation.view.common.BaseListMapView;
import com.dradania.gshockplus2.ext.mudmaster.presentation.view.common.MyActivityListMapView;
import com.dradania.gshockplus2.ext.mudmaster.util.ImageLineChartRenderer;
import com.dradania.gshockplus2.ext.mudmaster.util.MudMasterApplication;
import com.dradania.gshockplus2.ext.mudmaster.xamarin.WatchIFReceptor;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BaseActivityListAdapter {
    /**
     * Exactly three rows, created in the constructor and reused on every rebind. A position
     * indexes into this list directly, so a bound list may not be longer than this one.
     */
    protected List<ItemViewHolder> viewList;
    protected ViewGroup parent;
    protected Context mContext;
    protected Bundle mSavedInstanceState;
    protected MyActivityListMapView myActivityListMapView;
    /**
     * Position of the row bound last, set at the start of bindViewHolder. The no-image callback
     * registered in the constructor updates the row at this index.
     */
    private int currentIndex;
    private String language = Locale.getDefault().getLanguage();
    private Drawable titleshapeDrawable;
    /**
     * One shared instance is passed to every addView call for map views, so each map fills its
     * container in both directions.
     */
    static final LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
    public BaseActivityListAdapter(Context context, ViewGroup parent, Bundle savedInstanceState) {
        this.parent = parent;
        mContext = context;
        mSavedInstanceState = savedInstanceState;

        // For Arabic the title shape bitmap is mirrored: preScale(-1, 1) flips the x axis, and
        // createBitmap applies the matrix over the whole image.
        if (language.equals("ar")) {
            Bitmap bitmap = ObbUtil.getBitmapFromPath(mContext, "qx_gx7_titleshape");
            Matrix matrix = new Matrix();
            matrix.preScale(-1, 1);
            Bitmap adjustedBitmap = Bitmap.createBitmap(bitmap, 0,
                    0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
            titleshapeDrawable = new BitmapDrawable(context.getResources(), adjustedBitmap);
        }
        myActivityListMapView = new MyActivityListMapView(context);

        viewList = new ArrayList<>();
        // Each call inflates a row and appends it to parent, so the parent ends up holding three
        // rows in this order.
        for (int i = 0; i < 3; i++) {
            ItemViewHolder holder = onCreateViewHolder(parent);
            viewList.add(holder);
        }
        myActivityListMapView.setCallback(new BaseListMapView.SetNoImage() {
            @Override
            public void setNoImage(boolean noimage) {
                _Log.d("setNoImage:" + noimage);
                ItemViewHolder holder = viewList.get(currentIndex);
                if (noimage) {
                    holder.mNoImageArea.setVisibility(View.VISIBLE);
                } else {
                    holder.mNoImageArea.setVisibility(View.GONE);
                }
            }
        });

    }
    /**
     * Both the ArcGIS and the AMap map views are paused and resumed here.
     */
    public void mapPause() {
        // A holder whose map was never created, or was released by mapDestroy, has null map fields
        // and is skipped.
        for (ItemViewHolder holder : viewList) {
            if (holder.mMapView != null) {
                holder.mMapView.pause();
            }
            if (holder.mAMapView != null) {
                holder.mAMapView.onPause();
            }
        }
    }
    public void mapUnPause() {
        for (ItemViewHolder holder : viewList) {
            if (holder.mMapView != null) {
                holder.mMapView.resume();
            }
            if (holder.mAMapView != null) {
                holder.mAMapView.onResume();
            }
        }
    }
    /**
     * Releases every row's map and nulls the reference. After that, pause and resume skip the row,
     * and the next bind creates a new map view.
     */
    public void mapDestroy() {
        for (ItemViewHolder holder : viewList) {
            if (holder.mMapView != null) {
                Log.d("mapDestroy", "mapDestroy");
                holder.mMapView.dispose();
                holder.mMapView = null;
            }
            if (holder.mAMapView != null) {
                holder.mAMapView.onDestroy();
                holder.mMapViewLayout.removeView(holder.mAMapView);
                holder.mAMapView = null;
            }
        }
    }

    /**
     * Binds model n to row n, then hides the rows past the end. For example, two models fill rows
     * 0 and 1 and hide row 2. A list longer than viewList makes viewList.get throw
     * IndexOutOfBoundsException.
     */
    public void setMyActivityDetailModelList(List<MyActivityDetailModel> list) {
        int count = list.size();
        int i=0;
        for (MyActivityDetailModel model : list) {
            // The position comes from indexOf, which returns the index of the first equal element,
            // not a loop counter.
            bindViewHolder(model, list.indexOf(model));
        }
        int viewListCount = viewList.size();
        if (count < viewListCount) {
            for (i = count; i < viewListCount ; i ++) {
                setHideView(i);
            }
        }
    }
    /**
     * INVISIBLE keeps the map container's layout space. The next bindViewHolder on this row sets
     * it VISIBLE again. Title, date and photos are left as they were.
     */
    private void setHideView(int index) {
        Log.d("ActivityListFragment", "setHideView:index:" + index);
        ItemViewHolder holder = viewList.get(index);

        holder.mMapViewLayout.setVisibility(View.INVISIBLE);

    }

    protected MapView createMapView(MyActivityDetailModel model) {
        return myActivityListMapView.createMapView(model);
    }

    protected boolean updateMapView(MapView mapView, MyActivityDetailModel model) {
        return myActivityListMapView.updateMapView(mapView, model, model.getCountryCode());
    }

    /**
     * Rows are reused, so every bind sets the logging banner, the no-image area, the map and the
     * photos explicitly rather than relying on their previous state. Subclass-specific binding
     * runs last, through the three-argument overload.
     */
    protected void bindViewHolder(MyActivityDetailModel model, int position) {
        // Set first so that a no-image callback fired while the map is being built targets this
        // row.
        currentIndex = position;
        final ItemViewHolder holder = viewList.get(position);

        holder.id_2 = model.getId();

        // タイトル名
        String title = model.getTitle();
        String titletext = model.getTitleText();
        // A null or empty title falls back to getTitleText.
        if (title == null || title.length() == 0) {
            title = titletext;
        }
        holder.mTitle.setText(title);
        holder.mDateTime.setText(model.getDateTimeStr());

        // Reset to hidden here; it is shown again below only for START or CONTINUE status.
        holder.mNowLogginglayoutView.setVisibility(View.GONE);

        // When location is not enabled, no map is created or updated, and any existing map view is
        // left as it is.
        if (!MDWLocationDataSource.isEnableLocation()) {
            holder.mNoImageArea.setVisibility(View.VISIBLE);
        } else if (MudMasterApplication.isChina()) {
            // The AMap view is created once per row and kept across rebinds. Zoom controls, scale
            // controls, gestures and the view itself are disabled, so it acts as a static preview.
            // drawStartAndGoalPoint clears and redraws its overlays in both branches.
            if (holder.mAMapView == null) {
                if (!model.isMapValidPointExists()) {
                    holder.mNoImageArea.setVisibility(View.VISIBLE);
                } else {
                    holder.mNoImageArea.setVisibility(View.GONE);
                }

                holder.mAMapView = new com.amap.api.maps.MapView(mContext);
                // onCreate receives the adapter's saved state before getMap is called, following
                // the AMap view lifecycle.
                holder.mAMapView.onCreate(mSavedInstanceState);
                // Index 0 makes the map the first child, so the row's other children, such as the
                // no-image area, draw above it.
                holder.mMapViewLayout.addView(holder.mAMapView, 0, layoutparams);
                UiSettings mUiSettings = holder.mAMapView.getMap().getUiSettings();
                mUiSettings.setZoomControlsEnabled(false);
                mUiSettings.setScaleControlsEnabled(false);
                mUiSettings.setAllGesturesEnabled(false);
                holder.mAMapView.setEnabled(false);
                drawStartAndGoalPoint(holder, model);

            } else {
                if (!model.isMapValidPointExists()) {
                    holder.mNoImageArea.setVisibility(View.VISIBLE);
                } else {
                    holder.mNoImageArea.setVisibility(View.GONE);
                }
                drawStartAndGoalPoint(holder, model);
            }
        } else if(holder.mMapView == null) {
            if (NetworkStatus.getInstance().isConnected()) {
                if (!model.isMapValidPointExists()) {
                    holder.mNoImageArea.setVisibility(View.VISIBLE);
                } else {
                    holder.mNoImageArea.setVisibility(View.GONE);
                    holder.mMapView = createMapView(model);
                    holder.mMapViewLayout.addView(holder.mMapView, 0, layoutparams);
                }
            } else {
                holder.mNoImageArea.setVisibility(View.VISIBLE);
            }
        } else {
            // An existing ArcGIS view is never reused. It is hidden, disposed, detached and
            // nulled, then rebuilt under the same conditions as the branch above, so a rebind
            // while disconnected leaves no map.
            holder.mMapView.setVisibility(View.GONE);
            holder.mMapView.dispose();
            holder.mMapViewLayout.removeView(holder.mMapView);
            holder.mMapView = null;
            if (NetworkStatus.getInstance().isConnected()) {
                if (!model.isMapValidPointExists()) {
                    holder.mNoImageArea.setVisibility(View.VISIBLE);
                } else {
                    holder.mNoImageArea.setVisibility(View.GONE);
                    holder.mMapView = createMapView(model);
                    holder.mMapViewLayout.addView(holder.mMapView, 0, layoutparams);
                }
            } else {
                holder.mNoImageArea.setVisibility(View.VISIBLE);
            }
        }
        // The now-logging banner shows for START or CONTINUE status. The same check chooses the
        // last-point pin in drawStartAndGoalPoint.
        if(model.getNowStatus() == WatchIFReceptor.MissionLogStatus.START.getId() ||
                model.getNowStatus() == WatchIFReceptor.MissionLogStatus.CONTINUE.getId() ){
            holder.mNowLogginglayoutView.setVisibility(View.VISIBLE);
        }
        // Undoes any INVISIBLE set on this row by setHideView.
        holder.mMapViewLayout.setVisibility(View.VISIBLE);

        // A null or empty photo list hides the whole photo area.
        if (model.getSelectedPhotos() != null && model.getSelectedPhotos().size() > 0) {
            holder.mPhotoLayoutView.setVisibility(View.VISIBLE);
            setSelectedPhotos(holder.mSelectedPhotoViews, model);
        } else {
            holder.mPhotoLayoutView.setVisibility(View.GONE);
        }

        // Hook for subclasses, run after the common binding; the base version does nothing.
        bindViewHolder(model, position, holder);
    }

    protected void bindViewHolder(MyActivityDetailModel model, int position, ItemViewHolder itemViewHolder) {
    }

    /**
     * Inflates without attaching (false), then adds the row to parent itself, so the row sits in
     * the parent before any binding.
     */
    public ItemViewHolder onCreateViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mdw_activity_list_row, parent, false);
        parent.addView(itemView);
        return new ItemViewHolder(itemView);
    }

    /**
     * Photo views beyond the photo count are set GONE; for example, two photos leave the third
     * view GONE. A view within the count becomes VISIBLE only when its load succeeds, and is set
     * GONE when its load fails or cannot start.
     */
    private void setSelectedPhotos(List<ImageView> imageViewList, MyActivityDetailModel model) {
        List<PhotoModel> selectedPhotos = model.getSelectedPhotos();
        int imageCount = selectedPhotos.size();
        int maxImageCount = imageCount -1;

        for (int i = 0; i < imageViewList.size(); i++) {
            final ImageView img = imageViewList.get(i);
            if (i > maxImageCount) {
                img.setVisibility(View.GONE);
            } else {
                final String path = selectedPhotos.get(i).getPath();

                RequestCreator picaso = null;
                // A path containing "asset" is always loaded as a plain file, whatever the API
                // level.
                if (path.indexOf("asset") != -1) {
                    picaso = Picasso.get().load(new File(path));
                } else {
                    // From API 29 (Q), any other path is loaded through a content Uri from
                    // ImageUtil, and only when the file exists. A missing file leaves picaso null.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        File imageFileTmp = new File(path);
                        if (imageFileTmp.isFile() && imageFileTmp.exists()) {
                            Uri imageContentUri = ImageUtil.getImageContentUri(mContext, imageFileTmp);
                            picaso = Picasso.get().load(imageContentUri);
                        }
                    } else {
                        picaso = Picasso.get().load(new File(path));
                    }
                }

                if (picaso != null) {
                    // fit() waits until the ImageView is measured, and centerCrop fills it.
                    // Visibility is decided only in the callback.
                    picaso.fit().centerCrop().into(img, new Callback() {
                        @Override
                        public void onSuccess() {
                            _Log.d("path:" + path);
                            img.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onError(Exception e) {
                            _Log.d("path:" + path);
                            img.setVisibility(View.GONE);
                        }
                    });
                } else {
                    // Cancelling stops an earlier load into this reused ImageView from completing
                    // later and showing an image in the hidden view.
                    Picasso.get().cancelRequest(img);
                    img.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Draws the route on the row's AMap view in this order: markers for valid points, a polyline
     * through them in list order, markers from drawRoutePointAndTransit, and finally a camera move
     * that fits the points. The caller must already have created holder.mAMapView.
     */
    private void drawStartAndGoalPoint(ItemViewHolder holder, MyActivityDetailModel model) {
        // The AMap view is reused across binds, so earlier markers and lines are removed first.
        // With a null point list the map stays empty.
        holder.mAMapView.getMap().clear();

        List<ActivityDetailPointModel> mapPointList = model.getMapPointModelList();
        if (mapPointList == null) {
            return;
        }
        List<LatLng> latLngList = new ArrayList<LatLng>();
        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        for (int j = 0; j < mapPointList.size(); j++) {
            final ActivityDetailPointModel ap = mapPointList.get(j);

            _Log.d("setBaseRouteGraphicsLayer:ap getNowStatus:" + model.getNowStatus() + "getEvent:" + ap.getEvent());

            // A point with both latitude and longitude exactly 0 is skipped: it gets no marker and
            // is left out of the line and the bounds. A point at latitude 0 and longitude 10 is
            // kept.
            if (ap.getLocation().getLatitude() != 0 || ap.getLocation().getLongitude() != 0) {
                LatLng latLng = new LatLng(ap.getLocation().getLatitude(), ap.getLocation().getLongitude());

                latLngList.add(latLng);
                builder.include(latLng);

                MarkerOptions options = new MarkerOptions();
                options.position(latLng);
                options.draggable(false);
                options.anchor(0.5f, 0.5f);
                // The pin type depends on the index in the full list. If the first point is
                // skipped, no start pin is drawn, and the same holds for the goal pin and the last
                // point.
                if (j == 0) {
                    options.icon(BitmapDescriptorFactory.fromBitmap(ObbUtil.getBitmapFromPath(mContext, "qx_vn8_pin_start")));
                    holder.mAMapView.getMap().addMarker(options).setClickable(false);
                } else if (j == mapPointList.size() - 1) {
                    // For START or CONTINUE status the last point gets a circle pin instead of the
                    // goal pin.
                    if(model.getNowStatus() == WatchIFReceptor.MissionLogStatus.START.getId() ||
                            model.getNowStatus() == WatchIFReceptor.MissionLogStatus.CONTINUE.getId() ){
                        options.icon(BitmapDescriptorFactory.fromBitmap(ObbUtil.getBitmapFromPath(mContext, "qx_vn8_timeline_pin_circle")));
                        holder.mAMapView.getMap().addMarker(options).setClickable(false);
                    } else {
                        options.icon(BitmapDescriptorFactory.fromBitmap(ObbUtil.getBitmapFromPath(mContext, "qx_vn8_pin_goal")));
                        holder.mAMapView.getMap().addMarker(options).setClickable(false);
                    }
                } else {
                    // Here an intermediate point gets a pin only when its event code is 3.
                    // drawRoutePointAndTransit adds another marker for every valid intermediate
                    // point.
                    if (ap.getEvent() == 3) {
                        options.icon(BitmapDescriptorFactory.fromBitmap(ObbUtil.getBitmapFromPath(mContext, "qx_vn8_graph_pin")));
                        holder.mAMapView.getMap().addMarker(options).setClickable(false);
                    }
                }
            }
        }
        // The polyline is added even when latLngList is empty.
        PolylineOptions polylineOptions = new PolylineOptions().addAll(latLngList)
                .width(10).color(Color.parseColor("#0a4631"))
                .lineJoinType(PolylineOptions.LineJoinType.LineJoinRound)
                .lineCapType(PolylineOptions.LineCapType.LineCapRound);
        holder.mAMapView.getMap().addPolyline(polylineOptions);

        drawRoutePointAndTransit(holder, model);
        // The bounds are built only when at least one point was included. The four padding values
        // are 50, 100, 100 and 80 pixels.
        if (!latLngList.isEmpty()) {
            holder.mAMapView.getMap().animateCamera(CameraUpdateFactory.newLatLngBoundsRect(builder.build(), 50, 100, 100, 80));
        }
    }

    /**
     * Adds a marker for each valid intermediate point, skipping the first and the last. A point
     * whose coordinates exactly equal a timeline entry gets that entry's transit image, chosen by
     * the entry's index; a point matching timeline entry 2 uses getTransitPointImage(2). A point
     * with no match gets the plain circle pin. If either list is null, no markers are added.
     */
    private void drawRoutePointAndTransit(ItemViewHolder holder, MyActivityDetailModel model) {

        List<ActivityDetailPointModel> apList =  model.getMapPointModelList();
        if (apList == null) {
            return;
        }
        List<MyActivityTimeLineModel> mTimeLineList =  model.getMyActivityTimeLineModelList();
        if (mTimeLineList == null){
            return;
        }

        for (int i = 0; i < apList.size(); i++) {
            if ((i != 0)&&(i != (apList.size() - 1))){
                boolean isTransitPoint = false;

                ActivityDetailPointModel am = apList.get(i);
                if (am.getLocation().getLatitude() != 0 || am.getLocation().getLongitude() != 0) {
                    for (int j = 0; j < mTimeLineList.size(); j++) {
                        MyActivityTimeLineModel mt = mTimeLineList.get(j);
                        Log.d("getLocationgetLocation", "getLatitude:" + am.getLocation().getLatitude()+"getLatitude:"+ mt.getLocation().getLatitude());
                        Log.d("getLocationgetLocation", "getLongitude:" + am.getLocation().getLongitude()+"getLongitude:"+ mt.getLocation().getLongitude());
                        // Doubles are compared exactly, so only identical coordinates match, and
                        // the break makes the first matching entry win.
                        if ((am.getLocation().getLatitude() == mt.getLocation().getLatitude())
                                && (am.getLocation().getLongitude() == mt.getLocation().getLongitude())) {
                            LatLng latLng = new LatLng(mt.getLocation().getLatitude(), mt.getLocation().getLongitude());

                            MarkerOptions options = new MarkerOptions();
                            options.position(latLng);
                            options.draggable(false);
                            options.icon(BitmapDescriptorFactory.fromBitmap(ObbUtil.getBitmapFromPath(mContext, ImageLineChartRenderer.getTransitPointImage(j))));
                            // Transit pins anchor at 0.8 and circle pins at 0.7 of their height,
                            // while start and goal pins are centred at 0.5.
                            options.anchor(0.5f, 0.8f);
                            holder.mAMapView.getMap().addMarker(options).setClickable(false);
                            isTransitPoint = true;

                            break;
                        }
                    }
                    if(isTransitPoint == false){
                        LatLng latLng2 = new LatLng(am.getLocation().getLatitude(), am.getLocation().getLongitude());

                        MarkerOptions options2 = new MarkerOptions();
                        options2.position(latLng2);
                        options2.draggable(false);
                        options2.icon(BitmapDescriptorFactory.fromBitmap(ObbUtil.getBitmapFromPath(mContext, "qx_gx7_pin_circle")));
                        options2.anchor(0.5f, 0.7f);
                        holder.mAMapView.getMap().addMarker(options2).setClickable(false);
                    }
                }
            }
        }
    }

    /**
     * Holds the views of one inflated row plus the map views attached to it. The map fields start
     * null; bindViewHolder sets and replaces them, and mapDestroy clears them.
     */
    public class ItemViewHolder {
        public TextView mTitle;
        public TextView mDateTime;
        public RelativeLayout mNoImageArea;
        public LinearLayout mBaseLayout;
        public RelativeLayout mMapViewLayout;
        public MapView mMapView;
        public com.amap.api.maps.MapView mAMapView;
        public CheckBox mCheckBox;
        public ImageView mCheckedRoute;
        public RelativeLayout mDefaultLayoutView;
        public RelativeLayout mPhotoLayoutView;
        public RelativeLayout mNowLogginglayoutView;
        public List<ImageView> mSelectedPhotoViews;
        public View mTouchLayer;
        /**
         * Set to the bound model's getId on each bind.
         */
        public int id_2;

        public ItemViewHolder(View View) {
            mTitle = View.findViewById(R.id.title);
            mDateTime = View.findViewById(R.id.datetime);
            mNoImageArea = View.findViewById(R.id.mdw_activitylog_list_row_nopoints_area);
            mBaseLayout = View.findViewById(R.id.route_data_base_layout);
            mMapViewLayout = (RelativeLayout) View.findViewById(R.id.baselayout);
            // The map container accepts clicks, while the checkbox and the checked-route image are
            // hidden and made unclickable.
            mMapViewLayout.setClickable(true);

            mCheckBox = (CheckBox) View.findViewById(R.id.checkbox_stamplist_single);
            mCheckBox.setVisibility(View.GONE);
            mCheckBox.setClickable(false);

            mCheckedRoute = (ImageView) View.findViewById(R.id.checked_group);
            mCheckedRoute.setVisibility(View.GONE);

            mDefaultLayoutView = (RelativeLayout) View.findViewById(R.id.default_layout_view);
            mPhotoLayoutView = (RelativeLayout) View.findViewById(R.id.photo_layout_view);

            mNowLogginglayoutView = (RelativeLayout) View.findViewById(R.id.mdw_now_activity_logging_layout_view);

            // Three photo views in fixed order. setSelectedPhotos fills them by index, so at most
            // three photos are shown.
            mSelectedPhotoViews = new ArrayList<ImageView>();
            mSelectedPhotoViews.add((ImageView) View.findViewById(R.id.myactivity_photo_1));
            mSelectedPhotoViews.add((ImageView) View.findViewById(R.id.myactivity_photo_2));
            mSelectedPhotoViews.add((ImageView) View.findViewById(R.id.myactivity_photo_3));

            mTouchLayer = View.findViewById(R.id.touch_layer);
        }
    }
}
