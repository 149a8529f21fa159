/*
 * Binds a list of photo models to grid cells, loading each image with Picasso and showing a
 * checked box on photos in a working selection list. Tapping a cell toggles its photo in that
 * list, capped at three entries. setMyActivityModel must run before any binding, because it
 * supplies the photo list and copies the model's selected photos into the working list. Toggles
 * therefore leave the model's own list unchanged until the caller reads getTmpSelectedPhotos back.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.view.activitylog.detail.thumb;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.mudmaster.domain.model.MyActivityDetailModel;
import com.dradania.gshockplus2.ext.mudmaster.domain.model.PhotoModel;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ActivityDetailSelectThumbnailAdapter
    extends RecyclerView.Adapter<ActivityDetailSelectThumbnailAdapter.ViewHolder> {
  private List photoModelList;
  /**
   * A separate ArrayList built in setMyActivityModel; contains and remove match entries through
   * PhotoModel's equals.
   */
  List tmpSelectedPhotos;
  private LayoutInflater mInflater;
  private Context mContext;
  private ItemClickListener mClickListener;

  public ActivityDetailSelectThumbnailAdapter(final Context context) {
    mInflater = LayoutInflater.from(context);
    mContext = context;
  }

  @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = mInflater.inflate(R.layout.mdw_fragment_my_activity_detail_select_thumbnail_list_row, parent, false);
    return new ViewHolder(view);
  }

  @Override public void onBindViewHolder(final ViewHolder holder, final int position) {
    // The holder keeps its model so the click handler toggles the right photo after the view is
    // recycled.
    holder.model = (PhotoModel) photoModelList.get(position);
    final String path = holder.model.getPath();
    _Log.d("onBindViewHolder:" + path + ",idx:" + position);
    // Paths containing android_asset are loaded as a URI string, and others as a file on disk.
    RequestCreator requestCreator =
        path.indexOf("android_asset") != -1 ? Picasso.get().load(path) : Picasso.get().load(new File(path));
    requestCreator.fit().centerCrop().into(holder.photo, new Callback() {
      @Override public void onSuccess() {
        _Log.d("path:" + path);
        holder.photo.setVisibility(View.VISIBLE);
      }

      @Override public void onError(Exception e) {
        _Log.d("path:" + path);
      }
    });
    // Both branches set visibility and checked state, because a recycled holder keeps whatever its
    // previous row left.
    if(tmpSelectedPhotos.contains(holder.model)){
      holder.photoCb.setVisibility(View.VISIBLE);
      holder.photoCb.setChecked(true);
    }else{
      holder.photoCb.setVisibility(View.GONE);
      holder.photoCb.setChecked(false);
    }

  }

  @Override public int getItemCount() {
    return photoModelList.size();
  }

  /**
   * Returns the live working list, not a copy, and commitData hands it straight to the model.
   */
  public List getTmpSelectedPhotos() {
    return tmpSelectedPhotos;
  }

  public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public RelativeLayout baseLayout;
    public ImageView photo;
    public CheckBox photoCb;
    public PhotoModel model;

    public ViewHolder(View view) {
      super(view);
      photo = (ImageView) view.findViewById(R.id.photo_img);
      photoCb = (CheckBox) view.findViewById(R.id.photo_cb);
      // Disabled so the box only mirrors the state, while taps go to the base layout.
      photoCb.setEnabled(false);
      baseLayout = (RelativeLayout) view.findViewById(R.id.base_layout);
      baseLayout.setOnClickListener(this);
    }

    @Override public void onClick(View v) {
      // Example: with three photos selected, tapping a fourth does nothing, but tapping a selected
      // one removes it and frees a slot.
      if (tmpSelectedPhotos.contains(model)) {
        tmpSelectedPhotos.remove(model);
        photoCb.setVisibility(View.GONE);
        photoCb.setChecked(false);
      } else {
        // at most three photos can be selected
        if (tmpSelectedPhotos.size() < 3) {
          tmpSelectedPhotos.add(model);
          photoCb.setVisibility(View.VISIBLE);
          photoCb.setChecked(true);
        }
      }
      _Log.d("tmpSelectedPhotos:" + tmpSelectedPhotos.size());
    }
  }

  public void setClickListener(ItemClickListener itemClickListener) {
    this.mClickListener = itemClickListener;
  }

  public interface ItemClickListener {
    void onItemClick(View view, int position);
  }

  public PhotoModel getItem(int id) {
    return (PhotoModel) photoModelList.get(id);
  }

  /**
   * Replaces only the photo list; the working selection still comes from setMyActivityModel.
   */
  public void setPhotoModelList(List photoModelList) {
    _Log.d("setPhotoModelList:" + photoModelList.size());
    this.photoModelList = photoModelList;
  }

  /**
   * The caller must then call notifyDataSetChanged, as loadData does.
   */
  public void setMyActivityModel(MyActivityDetailModel model) {
    this.photoModelList = model.getAllPhotos();
    this.tmpSelectedPhotos = new ArrayList(model.getSelectedPhotos());
    _Log.d("tmpSelectedPhotos:" + tmpSelectedPhotos.size());
  }
}
