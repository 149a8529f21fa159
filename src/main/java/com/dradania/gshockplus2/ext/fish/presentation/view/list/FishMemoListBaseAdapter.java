/*
 * Drives a fixed set of three list rows inside a parent layout, each showing one fish memo's
 * title, date, a small map of its points and up to three photos. The constructor inflates and
 * attaches the rows once. setFishMemoModelList then binds one model per row by list position and
 * hides the map area of any leftover rows. Each row's map is an AMap view when
 * FishApplication.isChina() is true, and otherwise an ArcGIS MapView built through
 * FishMemoListMapView. The hosting screen must forward its pause, resume and destroy events
 * through mapPause, mapUnPause and mapDestroy.
 */
package com.dradania.gshockplus2.ext.fish.presentation.view.list;

import android.content.Context;
import android.location.Location;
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

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.dradania.gshockplus2.ext.common.util.ImageUtil;
import com.dradania.gshockplus2.ext.common.util.NetworkStatus;
import com.dradania.gshockplus2.ext.common.util.ObbUtil;
import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.fish.domain.model.FishMemoModel;
import com.dradania.gshockplus2.ext.mudmaster.domain.model.PhotoModel;
import com.dradania.gshockplus2.ext.fish.presentation.view.common.BaseListMapView;
import com.dradania.gshockplus2.ext.fish.presentation.view.common.FishMemoListMapView;
import com.dradania.gshockplus2.ext.fish.util.FishApplication;
import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 単一データの表示をサポートするアダプタ.
 */
public class FishMemoListBaseAdapter {

    protected ViewGroup parent;
    protected Context mContext;
    /**
     * One holder per inflated row, in the order the rows were added to parent. A model's list
     * position is used directly as an index into this list, so it must be below viewList.size().
     */
    protected List<ItemViewHolder> viewList;
    /**
     * Builds ArcGIS map views for rows, draws the AMap marker bitmaps and reports through its
     * callback whether a map had no image.
     */
    protected FishMemoListMapView myFishMemoListMapView;
    /**
     * Passed to each AMap view's onCreate when a row first creates its map.
     */
    protected Bundle mSavedInstanceState;

    private int currentIndex; // 最後にバインドした行のIndex

    /**
     * コンストラクタ.
     * @param context コンテキスト
     * @param parent 親
     */
    public FishMemoListBaseAdapter(Context context, ViewGroup parent, Bundle pSavedInstanceState) {
        this.parent = parent;
        mContext = context;
        mSavedInstanceState = pSavedInstanceState;
        myFishMemoListMapView = new FishMemoListMapView(context);
        viewList = new ArrayList<>();
        // Exactly three rows are created up front and reused for every page; nothing adds or
        // removes rows later.
        for (int i = 0; i < 3; i++) {
            ItemViewHolder itemViewHolder = onCreateViewHolder(parent);
            viewList.add(itemViewHolder);
        }
        myFishMemoListMapView.setCallback(new BaseListMapView.SetNoImage() {
            @Override
            public void setNoImage(boolean result) {
                // 画像が無い場合
                _Log.d("setNoImage:" + result);
                // The callback carries no row, so the result is applied to whichever row
                // bindViewHolder touched last, read from currentIndex at the moment the callback
                // runs.
                ItemViewHolder itemViewHolder = viewList.get(currentIndex);
                if (result) {
                    itemViewHolder.mNoImageArea.setVisibility(View.VISIBLE);
                } else {
                    itemViewHolder.mNoImageArea.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Shared by every map view added to a row; MATCH_PARENT in both directions makes the map fill
     * mMapViewLayout.
     */
    final static LinearLayout.LayoutParams layoutparams =
            new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);

    /**
     * 地図のon_pause
     */
    public void mapPause() {
        // Each row's ArcGIS MapView and AMap view are paused; rows that never created one, or whose
        // view was disposed, are skipped.
        for (ItemViewHolder vh : viewList) {
            if (vh.mMapView != null) {
                vh.mMapView.pause();
            }
            if (vh.mAMapView != null) {
                vh.mAMapView.onPause();
            }
        }
    }

    /**
     * Counterpart of mapPause: resumes each row's existing map views and skips rows whose map
     * fields are null.
     */
    public void mapUnPause() {
        for (ItemViewHolder vh : viewList) {
            if (vh.mMapView != null) {
                vh.mMapView.resume();
            }
            if (vh.mAMapView != null) {
                vh.mAMapView.onResume();
            }
        }
    }

    /**
     * Disposes each ArcGIS MapView and AMap view, removes it from the row and nulls the field, so
     * a later bindViewHolder builds a fresh one and repeated calls do nothing.
     */
    public void mapDestroy() {
        for (ItemViewHolder vh : viewList) {
            if (vh.mMapView != null) {
                Log.d("mapDestroy", "mapDestroy");
                vh.mMapView.dispose();
                vh.mMapViewLayout.removeView(vh.mMapView);
                vh.mMapView = null;
            }
            if (vh.mAMapView != null) {
                vh.mAMapView.onDestroy();
                vh.mMapViewLayout.removeView(vh.mAMapView);
                vh.mAMapView = null;
            }

        }
    }

    /**
     * View references for one inflated row. memoId records which memo was bound to the row last,
     * and the two map fields stay null until bindViewHolder creates a map.
     */
    public class ItemViewHolder {
        /**
         * 地図チェックレイヤ.
         */
        public View mTouchLayer;
        public int memoId;

        public LinearLayout mBaseLayout;
        /**
         * 各行にあるタイトル.
         */
        public TextView mTitle;
        /**
         * 各行にの日時.
         */
        public TextView mDateTime;

        /**
         * 選択項目.
         */
        public CheckBox mCheckBox;
        public ImageView mCheckedRoute;


        /**
         * レイアウト.
         */
        public RelativeLayout mMapViewLayout;

        /**
         * MAPVIEW.
         */
        public MapView mMapView;

        /**
         * AmapVIEW.
         */
        public com.amap.api.maps.MapView mAMapView;

        /**
         * ピンバックグランドレイヤ.
         */
        public RelativeLayout mDefaultLayoutView;
        /**
         * 写真背景レイヤ.
         */
        public RelativeLayout mPhotoLayoutView;
        /**
         * 選択された写真.
         */
        public List<ImageView> mSelectedPhotoViews;


        /**
         * 地図読み込み失敗時.
         */
        public RelativeLayout mNoImageArea;

        /**
         * Looks up the row's child views once so that binding does not repeat the searches; the
         * checkbox and the checked marker start hidden here.
         */
        public ItemViewHolder(View itemView) {
            // Title
            mTitle = itemView.findViewById(R.id.title);
            // DateTime
            mDateTime = itemView.findViewById(R.id.datetime);

            mNoImageArea =  itemView.findViewById(R.id.fish_activitylog_list_row_nopoints_area);

            // ベース領域(mapview以外)
            mBaseLayout = itemView.findViewById(R.id.route_data_base_layout);

            // mapview・背景レイヤーの領域
            mMapViewLayout = itemView.findViewById(R.id.baselayout);
            mMapViewLayout.setClickable(true);

            // チェックボックス
            mCheckBox = itemView.findViewById(R.id.checkbox_fish_single);
            mCheckBox.setVisibility(View.GONE);
            mCheckBox.setClickable(false);

            //チェックプラス
            mCheckedRoute = itemView.findViewById(R.id.checked_group);
            mCheckedRoute.setVisibility(View.GONE);

            mDefaultLayoutView = itemView.findViewById(R.id.default_layout_view);
            //写真
            mPhotoLayoutView = itemView.findViewById(R.id.photo_layout_view);
            // Always three photo slots, in display order; setSelectedPhotos fills them by index.
            mSelectedPhotoViews = new ArrayList<>();
            mSelectedPhotoViews.add((ImageView) itemView.findViewById(R.id.myactivity_photo_1));
            mSelectedPhotoViews.add((ImageView) itemView.findViewById(R.id.myactivity_photo_2));
            mSelectedPhotoViews.add((ImageView) itemView.findViewById(R.id.myactivity_photo_3));

            mTouchLayer = itemView.findViewById(R.id.touch_layer);
        }
    }

    /**
     * 親の画面に渡すView.
     * @param parent 親
     * @return ItemViewHolder 項目別のView
     */
    public ItemViewHolder onCreateViewHolder(ViewGroup parent) {
        // Inflated with attachToRoot false and then added explicitly, so each call appends one row
        // at the end of parent and returns its holder.
        View itemViewObj = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fish_activity_list_row, parent, false);
        parent.addView(itemViewObj);
        return new ItemViewHolder(itemViewObj);
    }

    /**
     * モデルのListを各行のViewにバインドし、余った行は非表示にする。
     * @param model モデル
     */
    public void setFishMemoModelList(List<FishMemoModel> model) {
        int size = model.size();
        for (FishMemoModel m : model) {
            // The list position selects the row, so a list of two memos fills rows 0 and 1.
            int index = model.indexOf(m);
            bindViewHolder(m, index);
        }
        int holderSize = viewList.size();
        // Rows past the end of the list keep their old text but get their map area hidden. For
        // example, two memos with three rows hides only row 2.
        if (size < holderSize) {
            for (int i = size; i < holderSize; i++) {
                setHideView(i);
            }
        }
    }

    private void setHideView(int index) {
        Log.d("ActivityListFragment", "setHideView:index:" + index);
        ItemViewHolder ViewHolder = viewList.get(index);
        // INVISIBLE rather than GONE, so the hidden area still takes up its space; the next
        // bindViewHolder for this row makes it visible again.
        ViewHolder.mMapViewLayout.setVisibility(View.INVISIBLE);
    }


    /**
     * 地図を作る.
     * @param memoModel メモのデータ
     *
     * @return MapView
     */
    protected MapView createMapView(FishMemoModel memoModel) {
        // Delegates to FishMemoListMapView; it is reached only when the network is connected and
        // the memo has a valid point.
        return myFishMemoListMapView.createMapView(memoModel);
    }

    /**
     * 地図を更新する.
     * @param mapView 更新する地図
     * @param model メモのデータ
     *
     * @return 更新できた場合true
     */
    protected boolean updateMapView(MapView mapView, FishMemoModel model) {
        // The result decides whether bindViewHolder keeps this map or disposes of it and tries to
        // build a new one.
        return myFishMemoListMapView.updateMapView(mapView, model, model.getCountryCode());
    }

    /**
     * 単一データのビンドをサポートする.
     *
     * @param model データ
     * @param index 全体List内のカレントのIndex
     */
    protected void bindViewHolder(FishMemoModel model, int index) {
        // Recorded before anything else so the no-image callback set in the constructor targets
        // this row.
        currentIndex = index;
        ItemViewHolder viewHolder = viewList.get(index);
        viewHolder.memoId = model.getId();
        // title
        String title = model.getTitle();
        if (title == null || title.length() == 0) {
            title = model.getTitleText();
        }
        viewHolder.mTitle.setText(title);
        // datetime
        viewHolder.mDateTime.setText(model.getDateTimeStr());

        // In the AMap branch the no-image area depends only on the memo's points, with no network
        // check. The map is created once per row and afterwards only redrawn.
        if (FishApplication.isChina()) {
            if (viewHolder.mAMapView == null) {
                if (!model.isValidPointExists()) {
                    viewHolder.mNoImageArea.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.mNoImageArea.setVisibility(View.GONE);
                }
                // The new AMap view is inserted at child index 0, behind the row's other children,
                // and gets the saved state from the constructor.
                viewHolder.mAMapView = new com.amap.api.maps.MapView(mContext);
                viewHolder.mAMapView.onCreate(mSavedInstanceState);
                viewHolder.mMapViewLayout.addView(viewHolder.mAMapView, 0, layoutparams);
                AMap aMap =  viewHolder.mAMapView.getMap();
                UiSettings uiSettings = aMap.getUiSettings();
                uiSettings.setZoomControlsEnabled(false);
                uiSettings.setScaleControlsEnabled(false);
                // With zoom and scale controls off, all gestures off and the view disabled, the
                // map acts as a static thumbnail.
                uiSettings.setAllGesturesEnabled(false);
                viewHolder.mAMapView.setEnabled(false);
                drawMapPoint(viewHolder,model);
            } else {
                if (!model.isValidPointExists()) {
                    viewHolder.mNoImageArea.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.mNoImageArea.setVisibility(View.GONE);
                }
                drawMapPoint(viewHolder,model);
            }

        } else {
            // ArcGIS branch: a map is created only when the network is connected and the memo has
            // a valid point. Otherwise the no-image area is shown and mMapView stays null, so the
            // next bind tries again.
            if (viewHolder.mMapView == null) {
                if (NetworkStatus.getInstance().isConnected()) {
                    if (!model.isValidPointExists()) {
                        // 有効な座標なし
                        viewHolder.mNoImageArea.setVisibility(View.VISIBLE);
                    } else {
                        // 地図あり
                        viewHolder.mNoImageArea.setVisibility(View.GONE);
                        viewHolder.mMapView = createMapView(model);
                        viewHolder.mMapViewLayout.addView(viewHolder.mMapView, 0, layoutparams);
                    }
                } else {
                    // 未接続の場合
                    viewHolder.mNoImageArea.setVisibility(View.VISIBLE);
                }
            } else {
                // 地図更新
                // 無効であれば廃棄して新規作成できるか確認
                if (!updateMapView(viewHolder.mMapView, model)) {
                    // When the update fails, the old map is hidden, disposed, detached and
                    // cleared. The same rules as a first bind then decide whether a replacement is
                    // built. For example, being offline at this point leaves the row with no map
                    // and the no-image area visible.
                    viewHolder.mMapView.setVisibility(View.GONE);
                    viewHolder.mMapView.dispose();
                    viewHolder.mMapViewLayout.removeView(viewHolder.mMapView);
                    viewHolder.mMapView =null;
                    if (NetworkStatus.getInstance().isConnected()) {
                        if (!model.isValidPointExists()) {
                            viewHolder.mNoImageArea.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.mNoImageArea.setVisibility(View.GONE);
                            viewHolder.mMapView = createMapView(model);
                            viewHolder.mMapViewLayout.addView(viewHolder.mMapView, 0, layoutparams);
                        }
                    } else {
                        viewHolder.mNoImageArea.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        // 座標を持つ場合を処理が終わる毎にレイアウト設定
        viewHolder.mMapViewLayout.setVisibility(View.VISIBLE);

        //写真表示

        if (model.getPhotos() != null && model.getPhotos().size() > 0) {
            // The photo layer is shown only when the memo has at least one photo; otherwise it is
            // GONE and takes no space.
            viewHolder.mPhotoLayoutView.setVisibility(View.VISIBLE);
            setSelectedPhotos(viewHolder.mSelectedPhotoViews, model);
        } else {
            viewHolder.mPhotoLayoutView.setVisibility(View.GONE);
        }

        // Subclass hook, run after the common fields, the map and the photos are bound.
        bindViewHolder(model, index, viewHolder);
    }

    /**
     * Fills the three photo slots in order from the memo's photo list and hides slots beyond the
     * last photo. For example, two photos give lastIndex 1, so slot 2 is hidden.
     */
    private void setSelectedPhotos(List<ImageView> selectedPhotoViews, FishMemoModel model) {
        List<PhotoModel> photos = model.getPhotos();
        int lastIndex = photos.size() - 1;
        for (int i = 0; i < selectedPhotoViews.size(); i++) {
            ImageView img = selectedPhotoViews.get(i);
            if (i > lastIndex) {
                img.setVisibility(View.GONE);
            } else {
                String photoPath = photos.get(i).getPath();
                //write file path in database is demo/XXX
                String[] filePathSplit = photoPath.split("/");
                // A path whose first segment is "demo" is rebased onto the mounted OBB assets
                // folder: "demo/a.jpg" loses its first four characters, and the remaining "/a.jpg"
                // is appended to that folder.
                if (filePathSplit.length > 0 && "demo".equals(filePathSplit[0])) {
                    photoPath = photoPath.substring("demo".length());
                    photoPath = ObbUtil.getMountedObbAssetsFolder(mContext) + photoPath;
                }

                RequestCreator requestCreator = null;
                // Paths containing "asset" skip the Android Q content-URI step and load straight
                // from the file.
                if (photoPath.indexOf("asset") == -1) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        File file = new File(photoPath);
                        // On Android Q and later the image loads through a content URI, and only
                        // when the file exists; otherwise any pending load is cancelled and the
                        // slot's image is cleared.
                        if (file.isFile() && file.exists()) {
                            Uri contentUri = ImageUtil.getImageContentUri(mContext, file);
                            requestCreator = Picasso.get().load(contentUri);
                        } else {
                            Picasso.get().cancelRequest(img);
                            img.setImageDrawable(null);
                        }
                    } else {
                        // Before Android Q the file is handed to Picasso directly, without a check
                        // that it exists.
                        requestCreator = Picasso.get().load(new File(photoPath));
                    }
                } else {
                    requestCreator = Picasso.get()
                            .load(new File(photoPath));
                }
                if (requestCreator != null) {
                    // fit() sizes the load to the ImageView's bounds and centerCrop fills them.
                    // The slot is made visible only after a successful load, so on error it keeps
                    // whatever visibility it had before.
                    requestCreator.fit().centerCrop().into(img, new Callback() {
                        @Override
                        public void onSuccess() {
                            img.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onError(Exception e) {

                        }
                    });
                }
            }
        }
    }

    /**
     * Redraws the row's AMap: clears it, adds a numbered, non-clickable marker for each usable
     * location and moves the camera to fit those locations.
     */
    private void drawMapPoint(ItemViewHolder viewHolder,FishMemoModel model) {
        viewHolder.mAMapView.getMap().clear();
        LatLngBounds.Builder builder =  new LatLngBounds.Builder();
        List<Location> mLocations = model.getLocations();
        // A null location list leaves the map cleared, with no markers and the camera unchanged.
        if (mLocations == null) {
            return;
        }

        boolean hasPoint = false;
        for(int i = 0;i < mLocations.size() ; i++) {
            Location location = mLocations.get(i);
            // A point at exactly 0,0 latitude and longitude counts as having no position and is
            // skipped.
            if (location.getLatitude() == 0f && location.getLongitude() == 0f) {
                continue;
            }

            LatLng lng = new LatLng(location.getLatitude(), location.getLongitude());
            builder.include(lng);
            hasPoint = true;

            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(lng);
            markerOptions.draggable(false);
            // The marker label is i + 1 over the full list, counting skipped points. So if the
            // first location is 0,0, the first marker drawn reads 2.
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(
                    myFishMemoListMapView.getViewBitmap(String.valueOf(i + 1))));
            markerOptions.anchor(0.5f, 0.7f);
            Marker marker = viewHolder.mAMapView.getMap().addMarker(markerOptions);
            marker.setClickable(false);
        }

        // With every location skipped there are no bounds to build, so the camera stays where it
        // was.
        if (!hasPoint) {
            return;
        }
        LatLngBounds latLngBounds = builder.build();
        // Fits all included points into view, with pixel padding on each side of the map.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBoundsRect(latLngBounds, 50, 100,100, 80);
        viewHolder.mAMapView.getMap().animateCamera(cameraUpdate);
    }

    /**
     * Empty by default; subclasses override it to bind their own row state.
     */
    protected void bindViewHolder(FishMemoModel model, int index, ItemViewHolder viewHolder) {
    }

}
