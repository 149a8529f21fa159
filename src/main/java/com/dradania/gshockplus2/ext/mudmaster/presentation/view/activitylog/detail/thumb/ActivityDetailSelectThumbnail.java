/*
 * Shows a full-screen dialog of the host activity's photos in a six-column grid so the user can
 * choose the selected ones. On each resume it passes the host's activity model to the adapter,
 * which edits its own copy of the selection. The complete button writes that copy back to the
 * model, asks the host to save it, notifies any callback and closes the dialog. The return button
 * closes it without writing anything.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.view.activitylog.detail.thumb;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.mudmaster.presentation.view.activitylog.detail.ActivityDetailActivity;
import com.dradania.gshockplus2.ext.mudmaster.presentation.view.common.BaseFullScreenDialogFragment;
import com.dradania.gshockplus2.ext.mudmaster.util.MudMasterApplication;

public class ActivityDetailSelectThumbnail extends BaseFullScreenDialogFragment {
  View mView;
  ActivityDetailSelectThumbnailAdapter adapter;
  /**
   * Cast from the attach context; loadData and commitData reach the model only through this field.
   */
  private ActivityDetailActivity activityDetailActivity;
  RecyclerView mRecyclerView;
  /**
   * Optional; commitData skips the notification when it is null.
   */
  SelectThumbnailCallback callback;

  /**
   * Nothing is passed in, because all data is read from the host activity once the dialog resumes.
   */
  public static void show(FragmentManager fm) {
    ActivityDetailSelectThumbnail detailSelectThumbnail = new ActivityDetailSelectThumbnail();
    detailSelectThumbnail.show(fm, "dialog");
  }

  @Override protected void onAttachContext(Context context) {
    try {
      activityDetailActivity = (ActivityDetailActivity) context;
    } catch (ClassCastException e) {
    }
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogTheme);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    mView = inflater.inflate(R.layout.mdw_fragment_my_activity_detail_select_thumnail, container,
        false);
    mRecyclerView = mView.findViewById(R.id.thumnail_list);
    // Six thumbnails per row.
    mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 6));
    adapter = new ActivityDetailSelectThumbnailAdapter(getActivity());
    mRecyclerView.setAdapter(adapter);
    mView.findViewById(R.id.select_photos_return).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        dismiss();
      }
    });
    mView.findViewById(R.id.complete_selected_photos).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Commits before dismissing so the model and the host's saved state hold the new selection
        // before the dialog closes.
        commitData();
        dismiss();
      }
    });
    return mView;
  }


  @Override public void onResume() {
    super.onResume();
    // Reloading here rebuilds the adapter's working selection from the model, so picks not yet
    // committed are lost whenever the dialog resumes.
    loadData();
    setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogTheme);
    MudMasterApplication.shouldSendAnalyticsWithScreenName("MMWActivityMorePicture");
  }

  final void commitData() {
    _Log.d("commitData");
    // Order matters: the model receives the working list first, then the host saves it, then the
    // callback can refresh from the updated model.
    activityDetailActivity.getMyActivityModel().setSelectedPhotos(adapter.getTmpSelectedPhotos());
    activityDetailActivity.saveSelectedPhotos();
    if(callback!=null){
      callback.updateSelectedPhotos();
    }
  }

  public void loadData() {
    _Log.d("loadData");
    adapter.setMyActivityModel(activityDetailActivity.getMyActivityModel());
    adapter.notifyDataSetChanged();
  }

  public void setSelectThumbnailCallback(SelectThumbnailCallback callback) {
    this.callback=callback;
  }


  public interface SelectThumbnailCallback {
    void updateSelectedPhotos();
  }
}
