/*
 * Shows one location point. The point arrives as a serializable intent extra and is stored in a
 * presenter. It is handed to whichever fragment last registered itself as the callback, when that
 * fragment calls loadData. The first fragment is added only on a fresh start. Confirming the clear
 * dialog clears the stored point and closes the screen.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.view.locationpoint;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.mudmaster.domain.model.MDWLocationPointData;
import com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.locationpoint.LocationPointPresenter;
import com.dradania.gshockplus2.ext.mudmaster.presentation.view.BaseMudMasterActivity;
import com.dradania.gshockplus2.ext.mudmaster.presentation.view.custom.ConfirmDialogFragment;
import com.dradania.gshockplus2.ext.mudmaster.util.MudMasterApplication;

/**
 * Hosts the point detail fragment or the expanded map fragment in one container. Whichever
 * fragment was resumed last registers itself as the callback.
 */
public class LocationPointActivity extends BaseMudMasterActivity
        implements ConfirmDialogFragment.ConfirmDialogListener {

    /**
     * True while the expanded map fragment is shown; fragments switch it through setMapDeployMode.
     */
    protected boolean isMapDeployMode = false;
    public final static String INTENT_EXTRA_KEY_LOCATION_POINT = "intent_location_point";
    /**
     * Call back
     */
    public interface LocationPointCallback extends BaseMudMasterActivity.MudMasterActivityCallback {
        void setLocationPointData(@NonNull MDWLocationPointData data);
    }

    /**
     * Presenter
     */
    private LocationPointPresenter locationPointPresenter;
    /**
     * callback
     */
    private LocationPointCallback callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdw_activity_location_point);


        MDWLocationPointData locationPointData = (MDWLocationPointData) getIntent().getSerializableExtra(INTENT_EXTRA_KEY_LOCATION_POINT);

        this.locationPointPresenter = new LocationPointPresenter();
        this.locationPointPresenter.setLocationPointData(locationPointData);

        // After recreation the fragment manager restores the previous fragment itself, so adding
        // one here would put two in the container.
        if (savedInstanceState == null) {
            this.startFragment();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        MudMasterApplication.shouldSendAnalyticsWithScreenName("MMWLocationPointDetail");

    }


    /**
     * To be called by each fragment to set activity's callback.
     *
     * @param callback LocationPointCallback
     */
    public void setLocationPointCallback(@NonNull LocationPointCallback callback) {
        // The same object is also registered with the base class as its MudMasterActivityCallback.
        this.callback = callback;
        super.setMudMasterActivityCallback(callback);
    }

    /**
     * 内部データをセットするためのcallbackメソッドをコールする。
     */
    public void loadData() {
        // A callback must be set first; fragments call setLocationPointCallback in onCreate and
        // again in onResume before calling this.
        callback.setLocationPointData(this.locationPointPresenter.getLocationPointData());
    }

    /**
     * ロケーション地点の表示
     */
    public void startFragment() {
        LocationPointFragment fragment = new LocationPointFragment();

        // add rather than replace is enough because this runs only while the container is empty.
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fragment_container_location_point, fragment)
                .commit();
    }


    /**
     * 地図拡大表示中かどうかのステータスをセットする。
     *
     * @param mode 地図拡大表示中ならtrue
     */
    public void setMapDeployMode(boolean mode) {
        this.isMapDeployMode = mode;
    }


    /**
     * Cancelling leaves both the stored point and the screen unchanged.
     */
    @Override
    public void onConfirmDialogCancel() {

    }

    @Override
    public void onConfirmDialogOk() {
        MudMasterApplication.shouldClearLocationPoint();
        this.finish();
    }
}
