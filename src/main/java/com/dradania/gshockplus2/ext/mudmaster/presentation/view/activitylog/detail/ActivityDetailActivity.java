/*
 * Shows the details of one recorded activity, identified by an id from the launching Intent,
 * hosting a detail fragment and a presenter. Through an ActivityDetailCallback set with
 * setActivityDetailCallback, loadData either hands over the cached model or has the presenter load
 * it by id, and setMyActivityModel caches each delivered model and passes it on. Title saving, GPS
 * logging and photo selection act on that cached model. GPX export goes through the system
 * document picker, comes back in onActivityResult, is written by the presenter, and ends in
 * finishOutputGPXfile with a share sheet or an error dialog.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.view.activitylog.detail;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;
import android.app.Fragment;

import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.mudmaster.data.datasource.MDWDeviceDataSource;
import com.dradania.gshockplus2.ext.mudmaster.data.datasource.activitylog.detail.MDWMyActivityDetailSource;
import com.dradania.gshockplus2.ext.mudmaster.domain.model.MyActivityDetailModel;
import com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.activitylog.detail.MyActivityDetailOutput;
import com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.activitylog.detail.MyActivityDetailPresenter;
import com.dradania.gshockplus2.ext.mudmaster.presentation.view.BaseMudMasterActivity;
import com.dradania.gshockplus2.ext.mudmaster.presentation.view.common.ShowShareView;
import com.dradania.gshockplus2.ext.mudmaster.util.MudMasterApplication;
import com.dradania.gshockplus2.ext.mudmaster.util.Validation;

/**
 * 遊んだ記録詳細一覧アクティビティ
 */
public class ActivityDetailActivity extends BaseMudMasterActivity implements MyActivityDetailOutput {
    /**
     * Request code that lets onActivityResult recognise the document-picker result started by
     * outputGPXfile.
     */
    public static final int CREATE_FILE = 10;
    public static final String DEMO_MODE = "DemoMode";
    public static final String MY_ACTIVITY_ID_NAME = "MyActivityId";

    private int id = -1;

    private ActivityDetailCallback callback;

    private MyActivityDetailModel myActivityModel;

    private MyActivityDetailPresenter myActivityDetailPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdw_activity_my_activity_detail);
        _Log.d("isDemo : " + MDWDeviceDataSource.getActiveDeviceName());
        setTitle("");
        // Falls back to 1 when the extra is absent.
        id = getIntent().getIntExtra(MY_ACTIVITY_ID_NAME, 1);
        // Skipped on recreation, since the fragment manager restores fragments already added and
        // adding again would stack a second copy.
        if (savedInstanceState == null) {
            startFragment();
        }

        myActivityDetailPresenter = new MyActivityDetailPresenter(this);
    }

    /**
     * 遊んだ記録保存
     */
    public boolean save() {
        // Requires myActivityModel to be set; only its id and title are saved, and the data
        // source's result is returned.
        MudMasterApplication.shouldSendAnalyticsWithScreenName("MMWActivityDetail");
        return MDWMyActivityDetailSource.save(myActivityModel.getId(), myActivityModel.getTitle());
    }

    /**
     * 遊んだ記録詳細Fragment表示
     */
    public void startFragment() {
        final Fragment fragment = new ActivityDetailFragment();
        fragment.setArguments(new Bundle());
        getFragmentManager()
                .beginTransaction()
                .add(R.id.fragment_container_group_detail, fragment)
                .commit();
    }

    public void outputGPXfile() {
        // Lets the user choose where to create the file, suggesting ActivityLog.gpx; the chosen
        // location returns under CREATE_FILE.
        final Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("text/gpx");
        intent.putExtra(Intent.EXTRA_TITLE, "ActivityLog.gpx");
        startActivityForResult(intent, CREATE_FILE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        // super runs first so the base result-code handling still applies; only a confirmed picker
        // result carrying a Uri leads to writing the GPX file there.
        if (requestCode == CREATE_FILE && resultCode == Activity.RESULT_OK) {
            if(resultData.getData() != null){
                Uri intentUri = resultData.getData();
                myActivityDetailPresenter.outPutActivityLogModelGPXFile(myActivityModel, this, intentUri);
            }
        }
    }

    public void setLoggingGPS(boolean value){
        // The cached model is updated before the presenter persists it, so both hold the same
        // flag.
        myActivityModel.gPSSaved = value;
        myActivityDetailPresenter.saveLoggingGPS(myActivityModel);
    }


    @Override
    public void finishOutputGPXfile(boolean output, Uri uri) {
        // Sharing needs both a successful write and a Uri; anything else shows the GPX output
        // error.
        if (output && uri != null) {
            ShowShareView.showShare(uri);
            return;
        }
        new Validation(getSupportFragmentManager())
                .showErrorDialog(R.string.mdw_error_output_gpx);
    }

    /**
     * 遊んだ記録詳細一覧へ戻る
     */
    public void backToDetail() {
        ActivityDetailFragment fragment = new ActivityDetailFragment();
        // Records the replacement on the back stack, so popping it restores the previous fragment.
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container_group_detail, fragment)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void setMyActivityModel(MyActivityDetailModel model) {
        myActivityModel = model;
        // The model is cached even with no callback, so a later loadData can hand it over without
        // reloading.
        if (callback != null) {
            callback.setMyActivityModel(model);
        }
    }

    public MyActivityDetailModel getMyActivityModel() {
        return myActivityModel;
    }

    public void saveSelectedPhotos() {
        myActivityDetailPresenter.saveSelectedPhotos(myActivityModel);
    }

    public void updateData() {
        myActivityDetailPresenter.loadData(id);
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

    public MyActivityDetailPresenter getMyActivityDetailPresenter() {
        return myActivityDetailPresenter;
    }

    public int getId() {
        return id;
    }

    public void loadData() {
        _Log.d("loadData");
        // With no callback there is nobody to receive the model, so nothing is loaded.
        if (null == callback) {
            return;
        }
        // A cached model is reused; otherwise the presenter loads it by id.
        if (null != myActivityModel) {
            callback.setMyActivityModel(myActivityModel);
        } else {
            updateData();
        }
    }

    @Override
    public void onBackPressed() {
        // Same rule as the base class, but checked against the detail callback.
        if (callback != null && callback.onBackPressed()) {
            return;
        }
        finish();
    }

    public void setActivityDetailCallback(ActivityDetailCallback callback) {
        this.callback = callback;
        // Registering in both places keeps the base class's callback pointing to the same object.
        setMudMasterActivityCallback(callback);
    }

    public interface ActivityDetailCallback extends MudMasterActivityCallback {
        void setMyActivityModel(MyActivityDetailModel model);
    }

}
