/*
 * Supplies AMap with one prebuilt photo callout view that is returned for every marker, together
 * with the state needed to page through photos. Only one photo list is used: the first list when
 * it is non-null, otherwise the second. A shared index is moved by the left and right buttons and
 * clamped to 0..max. Each move asks the callback to centre that photo's marker, refreshes arrow
 * visibility and loads the photo with Picasso. Tapping the photo reports to the callback and opens
 * the album through MyActivityDetailPresenter. setCallback has to be called before any button or
 * photo tap, because the handlers call the callback directly.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.view.common;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.dradania.gshockplus2.ext.common.util.ImageUtil;
import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.common.view.ObbImageButton;
import com.dradania.gshockplus2.ext.common.view.ObbImageView;
import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.mudmaster.domain.model.PhotoPointModel;
import com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.activitylog.detail.MyActivityDetailPresenter;
import com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.activitylog.detail.PhotoWindowCallBack;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.util.ArrayList;

/**
 * 地図上で写真ピンを押したとき詳細画面
 */
public class PhotoInfoWindowAdapter implements AMap.InfoWindowAdapter {

    /**
     * Last valid index of the active list, for example 2 for three photos. It stays 0 when both
     * lists are null.
     */
    private int max;
    /**
     * Takes priority whenever it is non-null. photoPointModelListMud is consulted only when this
     * list is null.
     */
    private ArrayList<PhotoPointModel> photoPointModelList;
    private ArrayList<PhotoPointModel> photoPointModelListMud;
    private Activity mContext;
    private View infoWindow;
    private ObbImageButton left;
    private ObbImageButton right;
    private ObbImageView photo;
    /**
     * Current position shared by the arrow handlers, goPhotoAlbum and callOutClickArrow(int). It
     * starts at 0.
     */
    private int index;

    private PhotoWindowCallBack callback;

    public PhotoInfoWindowAdapter(Activity context, ArrayList<PhotoPointModel> photoPointModelList, ArrayList<PhotoPointModel> photoPointModelListMud) {
        this.mContext = context;
        this.photoPointModelList = photoPointModelList;
        this.photoPointModelListMud = photoPointModelListMud;
        // Inflated once. Every marker gets this same view, so it shows whichever photo was last
        // loaded into it.
        infoWindow = context.getLayoutInflater().
                inflate(R.layout.rm_myactivity_photo_callout, null);
        // The same priority as the click handlers is used here, so max matches the list they
        // index.
        if (photoPointModelList != null){
            max = photoPointModelList.size() - 1;
        }else if (photoPointModelListMud != null){
            max = photoPointModelListMud.size() - 1;
        }
        //写真詳細画面
        this.left = (ObbImageButton) infoWindow.findViewById(R.id.photoBtnLeft);
        this.right = (ObbImageButton) infoWindow.findViewById(R.id.photoBtnRight);
        this.photo = (ObbImageView) infoWindow.findViewById(R.id.imagePhoto);
        //画像クリック
        this.photo.setClickable(true);
        // Opens the album for the photo at the current index, not for the marker that was tapped.
        this.photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goPhotoAlbum();
            }
        });
        initView();
    }

    public void setCallback(PhotoWindowCallBack callback) {
        this.callback = callback;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Returns null, so all callout content comes from getInfoWindow.
        return null;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return infoWindow;
    }

    private void initView() {
        //前の画像
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("photoviewindex", "" + index);
                // Clamped at the lower end: pressing left at index 0 keeps 0 and re-centres the
                // same marker.
                index--;
                if (index < 0){
                    index = 0;
                }

                if (photoPointModelList != null) {
                    callback.moveMarkerToCenter(photoPointModelList.get(index).getMarker());
                } else if (photoPointModelListMud != null){
                    callback.moveMarkerToCenter(photoPointModelListMud.get(index).getMarker());
                }
                // Runs after the index has changed, so the left arrow hides at 0 and the right
                // arrow hides at max.
                callOutClickArrow();
                if (photoPointModelList != null) {
                    setCalloutView(photoPointModelList.get(index));
                } else if (photoPointModelListMud != null){
                    setCalloutView(photoPointModelListMud.get(index));
                }
            }
        });
        //次の画像
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("photoviewindex", "" + index);
                index++;
                // Clamped at the upper end: with max 2, pressing right at index 2 gives 3, which
                // is clamped back to 2.
                if (max < index) {
                    index = max;
                }

                if (photoPointModelList != null) {
                    callback.moveMarkerToCenter(photoPointModelList.get(index).getMarker());
                } else if (photoPointModelListMud != null){
                    callback.moveMarkerToCenter(photoPointModelListMud.get(index).getMarker());
                }
                callOutClickArrow();
                if (photoPointModelList != null) {
                    setCalloutView(photoPointModelList.get(index));
                } else if (photoPointModelListMud != null){
                    setCalloutView(photoPointModelListMud.get(index));
                }
            }
        });
    }
    /**
     * 地図上で写真ピンを押したとき詳細画面
     */
    public void setCalloutViewClick(PhotoPointModel model) {
        // Loads a photo the same way as setCalloutView. It is public for the pin tap, and it
        // changes neither the index nor the arrows.
        RequestCreator requestCreator;
        final String path = model.getPhoto().getPath();
        _Log.d(path + "");
        // Paths containing "asset" are loaded directly as files on every API level.
        if (path.contains("asset")) {
            requestCreator = Picasso.get()
                    .load(new File(path));
        } else {
            // From API 29 on, a non-asset path is loaded through a content Uri from ImageUtil. If
            // the file is missing, nothing is loaded and the photo is cleared.
            if (Build.VERSION.SDK_INT >= 29) {
                File file = new File(path);
                if (file.isFile() && file.exists()) {
                    Uri uri = ImageUtil.getImageContentUri(mContext, file);
                    requestCreator = Picasso.get()
                            .load(uri);
                } else {
                    requestCreator = null;
                }
            } else {
                requestCreator = Picasso.get()
                        .load(new File(path));
            }
        }
        // Cancelling the pending request before clearing stops an earlier load from filling the
        // view after it has been emptied.
        if (requestCreator == null) {
            Picasso.get().cancelRequest(photo);
            photo.setImageDrawable(null);
            return;
        }
        // fit scales the image to the view's measured size and centerCrop fills it. Both callbacks
        // only log the path.
        requestCreator
                .fit()
                .centerCrop()
                .into(photo, new Callback() {
                    @Override
                    public void onSuccess() {
                        _Log.d("path:" + path);
                    }

                    @Override
                    public void onError(Exception e) {
                        _Log.d("path:" + path);
                    }
                });
    }


    /**
     * ピン上のミニサイズのcalloutViewより大きいcalloutViewを表示する際の処理を記述する。
     */
    private void setCalloutView(PhotoPointModel model) {
        // Used by the arrow handlers. The photo source is chosen exactly as in
        // setCalloutViewClick.
        RequestCreator requestCreator;
        final String path = model.getPhoto().getPath();
        _Log.d(path + "");
        if (path.contains("asset")) {
            requestCreator = Picasso.get()
                    .load(new File(path));
        } else {
            if (Build.VERSION.SDK_INT >= 29) {
                File file = new File(path);
                if (file.isFile() && file.exists()) {
                    Uri uri = ImageUtil.getImageContentUri(mContext, file);
                    requestCreator = Picasso.get()
                            .load(uri);
                } else {
                    requestCreator = null;
                }
            } else {
                requestCreator = Picasso.get()
                        .load(new File(path));
            }
        }
        // A missing file on API 29 or above ends here with an empty photo view.
        if (requestCreator == null) {
            Picasso.get().cancelRequest(photo);
            photo.setImageDrawable(null);
            return;
        }
        requestCreator
                .fit()
                .centerCrop()
                .into(photo, new Callback() {
                    @Override
                    public void onSuccess() {
                        _Log.d("path:" + path);
                    }

                    @Override
                    public void onError(Exception e) {
                        _Log.d("path:" + path);
                    }
                });
    }
    /**
     * 詳細画面左右矢印の処理
     */
    public void callOutClickArrow(int index) {
        // Lets outside code set the starting index, which should lie in 0..max. With three photos,
        // index 2 hides the right arrow and shows the left one.
        this.index = index;
        if (index == max) {
            right.setVisibility(View.INVISIBLE);
        } else {
            right.setVisibility(View.VISIBLE);
        }
        if (index == 0) {
            left.setVisibility(View.INVISIBLE);
        } else {
            left.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same visibility rule as the public overload, applied to the index the arrow handler has just
     * changed.
     */
    private void callOutClickArrow() {
        if (index == max) {
            right.setVisibility(View.INVISIBLE);
        } else {
            right.setVisibility(View.VISIBLE);
        }
        if (index == 0) {
            left.setVisibility(View.INVISIBLE);
        } else {
            left.setVisibility(View.VISIBLE);
        }
    }
    private void goPhotoAlbum() {
        // The callback is notified before the album is opened.
        callback.goPhotoAlbumClicked(true);
        if (photoPointModelList != null) {
            final String path = photoPointModelList.get(index).getPhoto().getPath();
            // The time passed on is the photo's taken time plus its time zone value, both read
            // from the model's photo.
            final long takenTime = photoPointModelList.get(index).getPhoto().getTakenTime() + photoPointModelList.get(index).getPhoto().getTimeZone();
            MyActivityDetailPresenter.goPhotoAlbum(mContext, path, takenTime);
        } else if (photoPointModelListMud != null) {
            final String path = photoPointModelListMud.get(index).getPhoto().getPath();
            final long takenTime = photoPointModelListMud.get(index).getPhoto().getTakenTime() + photoPointModelListMud.get(index).getPhoto().getTimeZone();
            MyActivityDetailPresenter.goPhotoAlbum(mContext, path, takenTime);
        }
    }

}
