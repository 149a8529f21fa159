/*
 * Hosts a single SpotDetailFragment and holds the spot id from the intent plus the current
 * MyPointModel for it. The fragment registers itself through setSpotDetailCallback, then calls
 * loadData. loadData either hands the cached model to that callback or asks SpotDetailPresenter to
 * load it by id. setMyPointModel is the SpotDetailOutput entry point: it caches the model and
 * forwards it to the callback. saveData and deleteData call the presenter's static methods with
 * the same id.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.view.activitylog.detail;

import android.os.Bundle;
import android.util.Log;

import android.support.v4.app.Fragment;

import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.mudmaster.domain.model.MyPointModel;
import com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.activitylog.detail.SpotDetailOutput;
import com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.activitylog.detail.SpotDetailPresenter;
import com.dradania.gshockplus2.ext.mudmaster.presentation.view.BaseMudMasterActivity;

public class SpotDetailActivity extends BaseMudMasterActivity implements SpotDetailOutput {

    public static final String SPOT_ID_NAME = "spotId";
    public static final String EDIT_MODE = "modeEdit";
    private SpotDetailPresenter spotDetailPresenter;
    /**
     * The -1 start value is always replaced in onCreate by the intent extra, or by 1 when the
     * extra is absent.
     */
    int spotId = -1;
    protected boolean isEditMode;
    protected boolean isEditLocationMode;
    protected boolean isInputMode;
    public boolean isSaveOk;
    /**
     * Implemented by the hosted fragment so the activity can push a loaded MyPointModel to it.
     */
    public interface SpotDetailCallback extends MudMasterActivityCallback {

        void setMyPointModel(MyPointModel myPointModel);
    }

    MyPointModel myPointModel;
    SpotDetailCallback callback;
    public int isChina;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdw_activity_my_spot_detail);
        setTitle("");
        // With no "spotId" extra the id defaults to 1, not -1.
        spotId = getIntent().getIntExtra(SPOT_ID_NAME, 1);
        Log.d("class", "SpotDetailActivity");
        spotDetailPresenter = new SpotDetailPresenter(this);
        this.setFinishOnTouchOutside(true);
        // The fragment is added only on first creation; after recreation the fragment manager
        // restores it, and adding it again would stack a second copy in the container.
        if (savedInstanceState == null) {
            startFragment();
        }
    }

    public void startFragment() {
        Fragment fragment = new SpotDetailFragment();
        Bundle args = new Bundle();
        // The fragment gets an empty arguments bundle; the spot id stays on the activity and is
        // read through getId.
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container_single_detail, fragment).commit();
    }

    public void updateData() {
        spotDetailPresenter.loadData(spotId);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    public void setSpotDetailCallback(SpotDetailCallback callback) {
        this.callback = callback;
        setMudMasterActivityCallback(callback);
    }

    /**
     * callback must already be set, because the cached-model branch calls it without a null check.
     * The first call with no model asks the presenter; later calls reuse the cached model.
     */
    public void loadData() {
        if (myPointModel != null) {
            callback.setMyPointModel(myPointModel);
        } else {
            updateData();
        }

    }

    /**
     * Requires myPointModel to be non-null. It saves the model's title, memo and altitude under
     * spotId and returns the presenter's result.
     */
    public boolean saveData(boolean bSaveFlag) {
        String spotId_title = myPointModel.getTitle();
        String spotId_memo = myPointModel.getMemo();
        double spotId_alt = myPointModel.getAltitude();
        return SpotDetailPresenter.saveData(spotId, spotId_title, spotId_memo, spotId_alt);
    }

    /**
     * Deletes the spot with the current id, then closes the screen.
     */
    public void deleteData() {
        SpotDetailPresenter.deleteData(spotId);
        finish();
    }

    public MyPointModel getMyPointModel() {
        return myPointModel;
    }

    /**
     * Returns the spot id taken from the intent.
     */
    public int getId() {
        return spotId;
    }

    @Override
    public void setMyPointModel(MyPointModel myPointModel) {
        this.myPointModel = myPointModel;
        if (callback != null) {
            callback.setMyPointModel(myPointModel);
        }

    }

    public void checkChinaData(int isChina, String lang) {

    }
}
