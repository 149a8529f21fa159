/*
 * Shows an activity's photos one at a time in a map callout, with left and right buttons that step
 * through the list and recentre the map on each photo's point. show(MapView, int) attaches the
 * inflated view to the map's callout, then sets the arrows, loads the image with Picasso and moves
 * the callout. The index field is shared by the arrows, the loader and the photo tap, so the photo
 * on screen is the one sent to the album when tapped.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.view.activitylog.detail.map;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.dradania.gshockplus2.ext.common.util.ImageUtil;
import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.mudmaster.domain.model.PhotoPointModel;
import com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.activitylog.detail.MyActivityDetailPresenter;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.mapping.view.Callout;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.util.List;

public class MyActivityPhotoCalloutView {
    private View calloutView;
    private ImageView photo;
    private ImageButton left;
    private ImageButton right;
    private Context mContext;
    private Callout callout;
    private MapView mMapView;
    private List<PhotoPointModel> photoPointModelList;
    /**
     * Position of the shown photo in photoPointModelList; the arrow buttons keep it between 0 and
     * max.
     */
    private int index = 0;
    /**
     * Last valid index, the list size minus one: four photos give 3, an empty list gives -1.
     */
    private int max = 0;
    private int eventId = 0;

    /**
     * The photo list must be set before show or a photo tap, since both read it.
     */
    public MyActivityPhotoCalloutView(Context context) {
        calloutView = View.inflate(context, R.layout.mdw_myactivity_photo_callout, null);
        mContext = context;
        left = calloutView.findViewById(R.id.photoBtnLeft);
        right = calloutView.findViewById(R.id.photoBtnRight);
        photo = calloutView.findViewById(R.id.imagePhoto);
        photo.setClickable(true);
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goPhotoAlbum();
            }
        });
    }

    public MyActivityPhotoCalloutView(Context context, List<PhotoPointModel> list) {
        this(context);
        setPhotoPointModelList(list);
    }

    public void setPhotoPointModelList(List<PhotoPointModel> photoPointModelList) {
        this.photoPointModelList = photoPointModelList;
        max = photoPointModelList.size() - 1;
        index = 0;
    }

    public View getView() {
        return calloutView;
    }

    /**
     * Applies the XML callout style and sets the inflated view as content; show(MapView, int)
     * repeats this with the map's callout each time.
     */
    public void setCallout(Callout callout) {
        this.callout = callout;
        callout.setStyle(new Callout.Style(mContext, R.xml.rm_myactivity_detail_callout));
        callout.setContent(calloutView);
    }

    public void show() {
        callout.show();
    }

    /**
     * index must be within the list, as get throws otherwise.
     */
    public void show(MapView mMapView, int index) {
        this.mMapView = mMapView;
        callout = mMapView.getCallout();
        this.setCallout(callout);
        PhotoPointModel model = photoPointModelList.get(index);
        this.index = index;
        initView();
        handleCalloutView();
    }

    private void initView() {
        left.setVisibility(View.INVISIBLE);
        // Left stops at 0 and right at max, so a press at either end reloads the current photo
        // rather than wrapping.
        left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Log.d("photoviewindex", index + "");
                index--;
                if (index < 0) index = 0;
                handleCalloutView();
            }
        });
        if (index == max) {
            right.setVisibility(View.INVISIBLE);
        } else {
            right.setVisibility(View.VISIBLE);
        }
        right.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Log.d("photoviewindex", index + "");
                index++;
                if (max < index) index = max;
                handleCalloutView();
            }
        });
    }

    private void handleCalloutView() {
        // Arrow visibility is refreshed before each load: at index 0 the left button hides, at max
        // the right one does.
        callOutClickArrow();
        _Log.d("index:" + this.index);
        if (index < 0) {
            return;
        }
        setCalloutView(photoPointModelList.get(index));
        show();
    }

    private void setCalloutView(PhotoPointModel pointModel) {
        RequestCreator creator = null;
        String path = pointModel.getPhoto().getPath();
        _Log.d("" + path);
        // Paths containing "asset", and every path below Android Q, load as files; on Q and later
        // other paths go through a content Uri only if the file exists, otherwise creator stays
        // null.
        if (path.indexOf("asset") == -1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                File file = new File(path);
                if (file.isFile() && file.exists()) {
                    Uri uri = ImageUtil.getImageContentUri(mContext, file);
                    creator = Picasso.get().load(uri);
                }
            } else {
                creator = Picasso.get().load(new File(path));
            }
        } else {
            creator = Picasso.get().load(new File(path));
        }
        // With no image to load, the photo is cleared and the callout still moves to this point.
        if (creator == null) {
            Picasso.get().cancelRequest(photo);
            photo.setImageDrawable(null);
        } else {
            // fit and centerCrop fill the ImageView and crop any overflow; both callbacks only log
            // the path.
            creator.fit().centerCrop().into(photo, new Callback() {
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
        callout.setLocation(pointModel.getMapPoint());
        // The envelope is centred on the photo point, so the map recentres on that point whatever
        // its width and height.
        Envelope envelope = new Envelope(pointModel.getMapPoint(), 840.0, 1440.0);
        mMapView.setViewpointCenterAsync(envelope.getCenter());
    }

    // left and right arrow visibility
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
        String path = photoPointModelList.get(index).getPhoto().getPath();
        // Target time is taken time plus the stored time zone value, for example 1000 plus 540
        // gives 1540.
        long targetTime = (photoPointModelList.get(index).getPhoto().getTakenTime()+photoPointModelList.get(index).getPhoto().getTimeZone());
        MyActivityDetailPresenter.goPhotoAlbum(mContext, path, targetTime);
    }
}
