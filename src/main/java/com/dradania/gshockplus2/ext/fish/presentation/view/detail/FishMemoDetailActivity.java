/*
 * Hosts the detail screen for one fish memo, identified by the id read from the launching Intent.
 * It swaps fragments in a single container and passes the FishMemoDetailModel from the presenter
 * to whichever fragment registered as DetailCallback. Two model instances are kept, the displayed
 * one and logModelForChange, and each is rebuilt from the other when an edit starts or is applied.
 * GPX export opens the system create-document picker, hands the chosen Uri to the presenter, and
 * gets the outcome back through finishOutputGPXfile.
 */
package com.dradania.gshockplus2.ext.fish.presentation.view.detail;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.fish.data.datasource.FishDeviceDataSource;
import com.dradania.gshockplus2.ext.fish.domain.model.FishMemoDetailModel;
import com.dradania.gshockplus2.ext.fish.presentation.presenter.detail.FishMemoDetailOutput;
import com.dradania.gshockplus2.ext.fish.presentation.presenter.detail.FishMemoDetailPresenter;
import com.dradania.gshockplus2.ext.fish.presentation.view.BaseFishActivity;
import com.dradania.gshockplus2.ext.mudmaster.presentation.view.common.ShowShareView;
import com.dradania.gshockplus2.ext.fish.util.Validation;
import com.dradania.gshockplus2.ext.gravitymaster.R;

public class FishMemoDetailActivity extends BaseFishActivity implements FishMemoDetailOutput {
    public static final String FISH_MEMO_ID_NAME = "fish_memo_id_name";
    public static final String DEMO_MODE = "demo_mode";
    /**
     * Request code that ties the create-document result in onActivityResult to outputGPXfile.
     */
    public static final int CREATE_FILE = 10;
    private FishMemoDetailPresenter detailPresenter;
    private FishMemoDetailModel fishMemoDetailModel;
    private int fishMemoId = -1;
    /**
     * Mode flags that onBackPressed checks in order: expanded map first, then map editing, then
     * edit mode.
     */
    protected boolean isEditMode = false;
    protected boolean isEditMap = false;
    protected boolean isExpandMode;
    private DetailCallback callback;
    private FishMemoDetailModel logModelForChange;

    public interface DetailCallback extends FishActivityCallback {
        void setFishMemoDetailModel(FishMemoDetailModel model);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fish_activity_my_activity_detail);
        _Log.d("isDemo : " + FishDeviceDataSource.getActiveDeviceName());

        setTitle("");
        Intent intent = getIntent();
        // Falls back to 1, not the field's initial -1, when the Intent carries no id.
        this.fishMemoId = intent.getIntExtra(FISH_MEMO_ID_NAME, 1);
        // commit() runs the transaction later on the main thread, so detailPresenter is assigned
        // below before the fragment's lifecycle methods call back into this activity.
        startFragment();
        detailPresenter = new FishMemoDetailPresenter(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    public void startFragment() {
        Fragment fragment = new FishMemoDetailFragment();
        Bundle params = new Bundle();
        fragment.setArguments(params);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The "detailFragment" tag lets onBackPressed find this fragment in edit mode. No
        // back-stack entry is added here.
        transaction.replace(R.id.fragment_container_group_detail, fragment, "detailFragment").commit();
    }

    public void startEditLocationFragment() {
        Fragment fragment = new FishDetailEditLocationFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_container_group_detail, fragment).commit();
    }

    public void updateDisplayFishMemoModel() {
        // Applies an edit: the displayed model is rebuilt from logModelForChange, which must
        // already be set by updateChangeFishMemoModel or setLogModelForChange.
        this.fishMemoDetailModel = new FishMemoDetailModel(logModelForChange);
    }

    public FishMemoDetailModel updateChangeFishMemoModel() {
        // Starts an edit: logModelForChange becomes a new model built from the displayed one, but
        // the caller gets back the displayed model itself, not the new one.
        this.logModelForChange = new FishMemoDetailModel(this.fishMemoDetailModel);
        return this.fishMemoDetailModel;
    }

    public FishMemoDetailModel getFishMemoDetailModel() {
        return fishMemoDetailModel;
    }

    public void outputGPXfile() {
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("text/gpx");
        intent.putExtra(Intent.EXTRA_TITLE, "ActivityLog.gpx");
        startActivityForResult(intent, CREATE_FILE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        if (requestCode == CREATE_FILE && resultCode == Activity.RESULT_OK) {
            // Only a confirmed pick that carries a Uri reaches the presenter; a cancelled picker
            // does nothing.
            if (resultData.getData() != null) {
                Uri uri = resultData.getData();
                detailPresenter.outPutActivityLogModelGPXFile(this.fishMemoDetailModel, this, uri);
            }
        }
    }

    public void setLoggingGPS(boolean isSavedGpx) {
        // Needs a loaded model; the flag is set on the displayed instance before the presenter
        // saves it.
        this.fishMemoDetailModel.gPSSaved = isSavedGpx;
        detailPresenter.saveLoggingGPS(this.fishMemoDetailModel);
    }

    @Override
    public void finishOutputGPXfile(boolean isSuccess, Uri uri) {
        // The file is shared only when the presenter reports success with a non-null Uri; any
        // other outcome shows the GPX error dialog.
        if (isSuccess && uri != null) {
            ShowShareView.showShare(uri);
        } else {
            new Validation(getSupportFragmentManager()).showErrorDialog(R.string.mdw_error_output_gpx);
        }
    }

    public void backToDetail() {
        FishMemoDetailFragment fragment = new FishMemoDetailFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Unlike startFragment, this pushes a back-stack entry.
        transaction.replace(R.id.fragment_container_group_detail, fragment, "detailFragment").addToBackStack(null).commit();
    }

    @Override
    public void setFishMemoDetailModel(FishMemoDetailModel fishMemoDetailModel) {
        _Log.d("setFishMemoDetailModel");
        this.fishMemoDetailModel = fishMemoDetailModel;
        if (callback != null) {
            callback.setFishMemoDetailModel(fishMemoDetailModel);
        }
    }

    public void updateData() {
        detailPresenter.loadData(this.fishMemoId);
    }

    public void updateFishMemoTitle(int id, String memo) {
        detailPresenter.updateFishMemoTitle(id, memo);
    }

    public void updateFishPointMemo() {
        detailPresenter.updateFishPointMemo(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public FishMemoDetailPresenter getDetailPresenter() {
        return detailPresenter;
    }

    public int getId() {
        return this.fishMemoId;
    }

    public void loadData() {
        _Log.d("loadData");
        // With no fragment registered there is nowhere to deliver the model, so nothing is loaded.
        if (this.callback == null) {
            return;
        }
        // A cached model is delivered at once; otherwise the presenter loads by fishMemoId and the
        // result arrives through setFishMemoDetailModel.
        if (this.fishMemoDetailModel != null) {
            this.callback.setFishMemoDetailModel(this.fishMemoDetailModel);
        } else {
            this.updateData();
        }
    }

    @Override
    public void onBackPressed() {
        // Each flag is cleared before the detail fragment is rebuilt, so the next Back falls
        // through to the next case.
        if (this.isExpandMode) {
            isExpandMode = false;
            startFragment();
        } else if (this.isEditMap) {
            isEditMap = false;
            startFragment();
        } else if (this.isEditMode) {
            // In edit mode Back cancels the edit through the fragment tagged "detailFragment"
            // instead of leaving the screen.
            FishMemoDetailFragment detailFragment = (FishMemoDetailFragment) getSupportFragmentManager().findFragmentByTag("detailFragment");
            detailFragment.doCancel();
        } else {
            this.finish();
        }
    }

    public void setDetailCallback(DetailCallback callback) {
        this.callback = callback;
        // The same object also becomes the base activity's FishActivityCallback.
        this.setFishActivityCallback(callback);
    }

    public void setLogModelForChange(FishMemoDetailModel model) {
        this.logModelForChange = model;
    }

    public FishMemoDetailModel getLogModelForChange() {
        return logModelForChange;
    }
}
