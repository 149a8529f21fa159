/*
 * Builds and manages a grid of photo thumbnails for one timeline entry shown in a RecyclerView.
 * onBindViewHolder wires the header buttons and calls makePhotosLayout, which splits the photos
 * into rows of five. Up to two rows go into mBaseLayout, and the rest go into moreBaseLayout,
 * which stays hidden behind a "more" button until it is expanded. Each cell comes from
 * makePhotoView, which takes the next photo through the shared pIdx cursor, loads it with Picasso,
 * and on click either opens the album or toggles selection, depending on isDeleteMode. Confirming
 * a deletion removes the checked photos from the list, deletes them through MDWPhotoSource, and
 * rebuilds the grid.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.view.activitylog.detail.timeline;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradania.gshockplus2.ext.common.presentation.view.dialog.CommonOkCancelDialogFragment;
import com.dradania.gshockplus2.ext.common.util.CommonApplication;
import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.common.view.ObbImageView;
import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.mudmaster.data.datasource.MDWDemoDataSource;
import com.dradania.gshockplus2.ext.mudmaster.data.datasource.MDWPhotoSource;
import com.dradania.gshockplus2.ext.mudmaster.domain.model.MyActivityTimeLineModel;
import com.dradania.gshockplus2.ext.mudmaster.domain.model.PhotoModel;
import com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.activitylog.detail.MyActivityDetailPresenter;
import com.dradania.gshockplus2.ext.mudmaster.presentation.view.activitylog.detail.ActivityDetailFragment;
import com.dradania.gshockplus2.ext.mudmaster.util.MudMasterApplication;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoItemViewHolder extends RecyclerView.ViewHolder {
    private static int MAX_ROW = 5;
    private static int DEFAULT_MAX_LINE = 2;
    /**
     * MAX_ROW is the number of cells in one horizontal row. DEFAULT_VIEW_NUM (5 × 2 = 10) is how
     * many photos the collapsed grid holds before the rest go to moreBaseLayout.
     */
    private static int DEFAULT_VIEW_NUM = MAX_ROW * DEFAULT_MAX_LINE;
    /**
     * Shared by every row that addViewToBaseLayout adds; onBindViewHolder creates it before
     * makePhotosLayout runs.
     */
    private LinearLayout.LayoutParams layoutparams;
    private Context mContext;
    private View moreBtnView;
    /**
     * Holds the cell of the tenth photo, which swaps places with moreBtnView when more mode is
     * toggled.
     */
    private View moreTmpView;
    private List<PhotoItemRowView> photoViews;
    private List<PhotoModel> photos;
    ActivityDetailFragment activityDetailFragment;
    public View mLayout;
    public LinearLayout mBaseLayout;
    public LinearLayout mDeleteLayout;
    public LinearLayout moreBaseLayout;
    public TextView pCancel;
    public TextView pClose;
    public TextView pDeleteNum;
    public TextView pSelectPhoto;
    /**
     * pIdx is the index into photos that makePhotoView advances for each filled cell. pMax is
     * photos.size() as read at layout time, and makePhotosLayout resets both.
     */
    private int pIdx = 0;
    private int pMax = 0;
    boolean isDeleteMode = false;
    boolean isMoreMode = false;
    /**
     * Cells selected in delete mode; onBindViewHolder recreates the list on each bind.
     */
    List<PhotoItemRowView> checkedPhotoViews;

    public PhotoItemViewHolder(View itemView) {
        super(itemView);
        this.mLayout = itemView.findViewById(R.id.include_layout_photo);
        this.mDeleteLayout = (LinearLayout) itemView.findViewById(R.id.p_delete_layout);
        this.mBaseLayout = (LinearLayout) itemView.findViewById(R.id.baseLayout);
        this.moreBaseLayout = (LinearLayout) itemView.findViewById(R.id.moreBaseLayout);
        this.pCancel = (TextView) itemView.findViewById(R.id.p_cancel);
        this.pClose = (TextView) itemView.findViewById(R.id.p_close);
        this.pSelectPhoto = (TextView) itemView.findViewById(R.id.p_select_photo);
        this.pDeleteNum = (TextView) itemView.findViewById(R.id.p_delete_num);
    }

    /**
     * Appends lineNum rows of MAX_ROW cells each. Once the photos run out, the remaining cells are
     * invisible placeholders, so a partial last row keeps the same cell widths.
     */
    private void addViewToBaseLayout(LinearLayout baseLayout, int lineNum) {
        for (int i = 0; i < lineNum; i++) {
            LinearLayout linearLayout = new LinearLayout(this.mLayout.getContext());
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            for (int k = 0; k < MAX_ROW; k++) {
                View photoView = makePhotoView();
                linearLayout.addView(photoView);
                // The last photo that fits the default grid is hidden behind a "more" button
                if (this.pMax > DEFAULT_VIEW_NUM && this.pIdx == DEFAULT_VIEW_NUM) {
                    // pIdx only increases while photos remain, so with pMax > 10 this holds for
                    // exactly one cell, the tenth photo. The button is added as an extra child
                    // right after it in the same row.
                    this.moreTmpView = photoView;
                    this.moreTmpView.setVisibility(View.GONE);
                    this.moreBtnView = makeMoreBtnView();
                    linearLayout.addView(this.moreBtnView);
                }
            }
            baseLayout.addView(linearLayout, this.layoutparams);
        }
    }

    /**
     * Switches between the collapsed and expanded grid according to isMoreMode. It returns early
     * when no more button has been built.
     */
    final void changeMoreView() {
        if (this.moreBtnView == null) {
            return;
        }
        // Expanding shows the tenth photo in the button's place, reveals the extra rows, offers
        // pClose to collapse and hides pSelectPhoto. The analytics screen is logged here,
        // including when delete mode expands the grid.
        if (this.isMoreMode) {
            this.moreBtnView.setVisibility(View.GONE);
            this.moreTmpView.setVisibility(View.VISIBLE);
            this.moreBaseLayout.setVisibility(View.VISIBLE);
            this.pClose.setVisibility(View.VISIBLE);
            this.pSelectPhoto.setVisibility(View.GONE);
            MudMasterApplication.shouldSendAnalyticsWithScreenName("MMWActivityMorePicture");
            return;
        }
        this.moreBtnView.setVisibility(View.VISIBLE);
        this.moreTmpView.setVisibility(View.GONE);
        this.moreBaseLayout.setVisibility(View.GONE);
        this.pClose.setVisibility(View.GONE);
        this.pSelectPhoto.setVisibility(View.VISIBLE);
    }

    /**
     * Unchecks each selected cell's checkbox before emptying the list, so no cell keeps a tick
     * after leaving delete mode.
     */
    private void clearChecked() {
        int checkCnt = this.checkedPhotoViews.size();
        if (checkCnt > 0) {
            for (int idx = 0; idx < checkCnt; idx++) {
                if (this.checkedPhotoViews.get(idx).cb.isChecked()) {
                    this.checkedPhotoViews.get(idx).cb.setChecked(false);
                }
            }
        }
        this.checkedPhotoViews.clear();
    }

    /**
     * The album gets the taken time shifted by the stored time-zone offset. mContext is set in
     * onBindViewHolder, so this needs a prior bind.
     */
    final void goPhotoAlbum(PhotoModel photoModel) {
        String path = photoModel.getPath();
        long dateTaken = photoModel.getTakenTime() + photoModel.getTimeZone();
        MyActivityDetailPresenter.goPhotoAlbum(this.mContext, path, dateTaken);
    }

    /**
     * Paths containing "android_asset" go to Picasso as a URI string and all others as a File. A
     * cell becomes visible only when its image loads; on error the path is logged and the
     * visibility is left unchanged.
     */
    private void loadImage(final View photoView, final String path, ImageView imageView) {
        RequestCreator load;
        if (path.indexOf("android_asset") != -1) {
            load = Picasso.get().load(path);
        } else {
            load = Picasso.get().load(new File(path));
        }
        load.fit().centerCrop().into(imageView, new Callback() {
            @Override
            public void onSuccess() {
                photoView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(Exception e) {
                _Log.d("path:" + path);
            }
        });
    }

    /**
     * Builds the more-button cell from the same layout as a photo cell, with the checkbox removed
     * and a fixed image. Clicking it enters more mode.
     */
    private View makeMoreBtnView() {
        View view = LayoutInflater.from(this.mLayout.getContext()).inflate(R.layout.mdw_activity_detail_time_line_list_row_include_layout_photo_grid_row, (ViewGroup) this.mLayout, false);
        ObbImageView photo_view = (ObbImageView) view.findViewById(R.id.photo_img);
        CheckBox cb = (CheckBox) view.findViewById(R.id.photo_cb);
        cb.setVisibility(View.GONE);
        photo_view.setImgFile("qx_gx7_timeline_album_more_btn");
        view.setClickable(true);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoItemViewHolder.this.isMoreMode = true;
                PhotoItemViewHolder.this.changeMoreView();
            }
        });
        return view;
    }

    /**
     * Every cell is inflated INVISIBLE so it keeps its width. When pIdx has reached pMax, the cell
     * is returned as an empty placeholder with no click handler and no entry in photoViews.
     */
    private View makePhotoView() {
        View view = LayoutInflater.from(this.mLayout.getContext()).inflate(R.layout.mdw_activity_detail_time_line_list_row_include_layout_photo_grid_row, (ViewGroup) this.mLayout, false);
        ImageView photo_view = (ImageView) view.findViewById(R.id.photo_img);
        view.setVisibility(View.INVISIBLE);
        if (this.pIdx >= this.pMax) {
            return view;
        }
        // Takes the next photo and advances the shared cursor, so the order of calls across rows
        // decides which photo lands in which cell.
        final PhotoModel photoModel = this.photos.get(this.pIdx);
        final PhotoItemRowView photoItemRowView = new PhotoItemRowView(view, photoModel);
        photoItemRowView.hideCheckBox();
        this.photoViews.add(photoItemRowView);
        this.pIdx++;
        loadImage(view, photoModel.getPath(), photo_view);
        view.setClickable(true);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In delete mode a click toggles the cell in checkedPhotoViews and its checkbox,
                // then refreshes the count. The checkbox is disabled, so only this handler changes
                // it. Outside delete mode the click opens the photo in the album.
                if (PhotoItemViewHolder.this.isDeleteMode) {
                    if (PhotoItemViewHolder.this.checkedPhotoViews.contains(photoItemRowView)) {
                        PhotoItemViewHolder.this.checkedPhotoViews.remove(photoItemRowView);
                        photoItemRowView.cb.setChecked(false);
                    } else {
                        PhotoItemViewHolder.this.checkedPhotoViews.add(photoItemRowView);
                        _Log.d("remove id:" + photoModel.getId());
                        photoItemRowView.cb.setChecked(true);
                    }
                    PhotoItemViewHolder.this.updateDeleteText();
                    return;
                }
                PhotoItemViewHolder.this.goPhotoAlbum(photoModel);
            }
        });
        return view;
    }

    /**
     * mBaseLayout gets min(ceil(pMax/5), 2) rows, and moreBaseLayout gets ceil((pMax-10)/5) rows.
     * For pMax=7, ceil(1.4)=2 rows hold photos 1–7 and three placeholders, with no extra rows. For
     * pMax=13, two base rows hold photos 1–10 with the tenth behind the button, and ceil(3/5)=1
     * extra row holds photos 11–13 plus two placeholders. An empty list hides the whole section.
     */
    private void makePhotosLayout() {
        int baseline;
        int photoBaseLineNum;
        this.pIdx = 0;
        this.pMax = this.photos.size();
        if (this.pMax == 0) {
            this.mLayout.setVisibility(View.GONE);
            return;
        }
        double divide = Math.ceil((double) this.pMax / MAX_ROW);
        if (divide > DEFAULT_MAX_LINE) {
            photoBaseLineNum = DEFAULT_MAX_LINE;
            // baseline equals pMax in both branches, so the test below amounts to pMax > 10.
            baseline = this.pMax;
        } else {
            baseline = this.pMax;
            photoBaseLineNum = (int) divide;
        }
        addViewToBaseLayout(this.mBaseLayout, photoBaseLineNum);
        if (baseline > DEFAULT_VIEW_NUM) {
            int purpose = (int) Math.ceil((double) (this.pMax - DEFAULT_VIEW_NUM) / MAX_ROW);
            addViewToBaseLayout(this.moreBaseLayout, purpose);
        }
    }

    /**
     * Shows checkboxes on every built cell and expands the grid, so photos behind the more button
     * can be selected. pClose and pSelectPhoto are hidden afterwards, overriding what
     * changeMoreView set, which leaves only the delete bar to end the mode.
     */
    private void setPhotoDeleteMode() {
        int photoViewsCnt = this.photoViews.size();
        if (photoViewsCnt > 0) {
            for (int idx = 0; idx < photoViewsCnt; idx++) {
                this.photoViews.get(idx).showCheckBox();
            }
        }
        this.mDeleteLayout.setVisibility(View.VISIBLE);
        this.isMoreMode = true;
        changeMoreView();
        this.pClose.setVisibility(View.GONE);
        this.pSelectPhoto.setVisibility(View.GONE);
    }

    /**
     * Collapses the grid and drops selections. clearChecked runs before updateDeleteText, so the
     * counter shows zero.
     */
    private void setPhotoNormalMode() {
        int photoViewsCnt = this.photoViews.size();
        if (photoViewsCnt > 0) {
            for (int idx = 0; idx < photoViewsCnt; idx++) {
                this.photoViews.get(idx).hideCheckBox();
            }
        }
        this.mDeleteLayout.setVisibility(View.GONE);
        this.pSelectPhoto.setVisibility(View.VISIBLE);
        this.isMoreMode = false;
        changeMoreView();
        clearChecked();
        updateDeleteText();
    }

    /**
     * Formats the delete label with the number of selected cells. It is called on every toggle and
     * after the list is reset in onBindViewHolder.
     */
    final void updateDeleteText() {
        Resources resources = CommonApplication.getInstance().getApplicationContext().getResources();
        String deleteText = resources.getString(R.string.rmw_delete_selected_data, Integer.valueOf(this.checkedPhotoViews.size()));
        this.pDeleteNum.setText(deleteText);
    }

    /**
     * Acts on the current isDeleteMode flag, so callers set the flag before calling.
     */
    public void changeDeleteMode() {
        if (this.isDeleteMode) {
            setPhotoDeleteMode();
        } else {
            setPhotoNormalMode();
        }
    }

    /**
     * Removes the rows of mBaseLayout but not those of moreBaseLayout. onBindViewHolder appends
     * rows without removing existing ones, so old rows stay unless init or updatePhotos cleared
     * them.
     */
    public void init() {
        this.isDeleteMode = false;
        this.mLayout.setVisibility(View.GONE);
        this.mBaseLayout.removeAllViews();
    }

    /**
     * New lists on each bind keep selections from a previous item from carrying over. Rows take
     * full width, a fixed height from the dimension resource and weight 1.
     */
    public void onBindViewHolder(MyActivityTimeLineModel model) {
        this.photoViews = new ArrayList();
        this.checkedPhotoViews = new ArrayList();
        updateDeleteText();
        this.mLayout.setVisibility(View.VISIBLE);
        this.mContext = CommonApplication.getInstance().getApplicationContext();
        this.layoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, this.mContext.getResources().getDimensionPixelSize(R.dimen.height_myactivity_photo_size), 1.0f);
        this.photos = model.getPhotos();
        this.moreBaseLayout.setVisibility(View.GONE);
        makePhotosLayout();
        // In demo mode the select button is disabled and dimmed, and pDeleteNum gets no listener,
        // so photos can't be selected or deleted.
        if (!MDWDemoDataSource.isDemoMode()) {
            this.pSelectPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhotoItemViewHolder.this.isDeleteMode = true;
                    PhotoItemViewHolder.this.changeDeleteMode();
                }
            });
        } else {
            this.pSelectPhoto.setEnabled(false);
            this.pSelectPhoto.setAlpha(0.5f);
        }
        this.pClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PhotoItemViewHolder.this.isMoreMode = false;
                PhotoItemViewHolder.this.changeMoreView();
            }
        });
        this.pClose.setVisibility(View.GONE);
        this.pCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PhotoItemViewHolder.this.isDeleteMode = false;
                PhotoItemViewHolder.this.changeDeleteMode();
            }
        });
        if (!MDWDemoDataSource.isDemoMode()) {
            this.pDeleteNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses activityDetailFragment's fragment manager, so setActivityDetailFragment
                    // must be called before this click. Only the positive button leads to
                    // onDeleteOk.
                    CommonOkCancelDialogFragment.show(PhotoItemViewHolder.this.activityDetailFragment.getFragmentManager(), R.string.action_delete, R.string.rmw_msg_100_007, new CommonOkCancelDialogFragment.PositiveOnClickListener() {
                        @Override
                        public void onClick() {
                            PhotoItemViewHolder.this.onDeleteOk();
                        }
                    });
                }
            });
        }
        this.mDeleteLayout.setVisibility(View.GONE);
    }

    /**
     * Each checked photo's model is removed from photos and its id collected before
     * setPhotoNormalMode empties checkedPhotoViews; in the other order the ids would be lost. With
     * nothing checked, delete still gets an empty list and the analytics event is still sent.
     * updatePhotos then rebuilds the grid from the shortened list.
     */
    public void onDeleteOk() {
        int deleteCnt = this.checkedPhotoViews.size();
        List<Long> deleteIds = new ArrayList<>();
        if (deleteCnt > 0) {
            for (int idx = 0; idx < deleteCnt; idx++) {
                _Log.d("deleteId:" + this.checkedPhotoViews.get(idx).model.getId());
                this.photos.remove(this.checkedPhotoViews.get(idx).model);
                deleteIds.add(Long.valueOf(this.checkedPhotoViews.get(idx).model.getId()));
            }
        }
        MDWPhotoSource.delete(deleteIds);
        ActivityDetailFragment activityDetailFragment = this.activityDetailFragment;
        if (activityDetailFragment != null) {
            activityDetailFragment.checkDeleteSelectedPhotos(deleteIds);
        }
        this.isDeleteMode = false;
        setPhotoNormalMode();
        updatePhotos();
        MudMasterApplication.shouldSendAnalyticsWithScreenName("MMWActivityDeletePicture");
    }

    public void setActivityDetailFragment(ActivityDetailFragment activityDetailFragment) {
        this.activityDetailFragment = activityDetailFragment;
    }

    /**
     * Clears the cell list and both containers before makePhotosLayout resets pIdx, so the rebuild
     * starts again from the first photo.
     */
    public void updatePhotos() {
        this.photoViews.clear();
        this.moreBaseLayout.setVisibility(View.GONE);
        this.mBaseLayout.removeAllViews();
        this.moreBaseLayout.removeAllViews();
        makePhotosLayout();
    }

    /**
     * Holds one grid cell's image, checkbox and photo model. The checkbox is disabled, so it only
     * shows the selection made by the cell's click handler.
     */
    public static class PhotoItemRowView {
        public ImageView image;
        public CheckBox cb;
        public PhotoModel model;

        public PhotoItemRowView(View parent, PhotoModel model) {
            this.image = (ImageView) parent.findViewById(R.id.photo_img);
            this.cb = (CheckBox) parent.findViewById(R.id.photo_cb);
            this.cb.setEnabled(false);
            this.model = model;
        }

        public void hideCheckBox() {
            this.cb.setVisibility(View.GONE);
        }

        public void showCheckBox() {
            this.cb.setVisibility(View.VISIBLE);
        }
    }
}
