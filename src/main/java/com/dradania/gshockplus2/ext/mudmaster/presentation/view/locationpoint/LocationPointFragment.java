/*
 * Detail view for a location point. It inflates its layout and hands the view and this fragment to
 * a LocationPointPresenter. When the activity delivers the point, it draws the map and fills in
 * the text on the UI thread. Its buttons close the activity or switch to the expanded map. Outside
 * demo mode, the clear button opens a confirmation dialog for clearing the point.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.view.locationpoint;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.mudmaster.data.datasource.MDWDemoDataSource;
import com.dradania.gshockplus2.ext.mudmaster.domain.model.MDWLocationPointData;
import com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.locationpoint.LocationPointPresenter;
import com.dradania.gshockplus2.ext.mudmaster.presentation.view.common.QuickClickChecker;
import com.dradania.gshockplus2.ext.mudmaster.presentation.view.custom.ConfirmDialogFragment;
import com.dradania.gshockplus2.ext.mudmaster.util.MudMasterApplication;

public class LocationPointFragment extends LocationPointBaseFragment implements View.OnClickListener {

    /**
     * A separate presenter from the activity's own, used here only for view setup and text.
     */
    LocationPointPresenter mPresenter = null;


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout parameters are not resolved against
        // the container.
        this.fragmentView = inflater.inflate(R.layout.mdw_fragment_location_point, null);
        mPresenter = new LocationPointPresenter();
        mPresenter.initViews(this.fragmentView, this);

        return this.fragmentView;
    }


    @Override
    public void setLocationPointData(@NonNull final MDWLocationPointData data) {
        // Posting to the UI thread lets this callback arrive from any thread; if already on the UI
        // thread, the runnable runs at once.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setMapData(data);
                mPresenter.setTextData(data);
            }
        });
    }


    /**
     * クリックリスナー
     *
     * @param v View
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            this.locationPointActivity.finish();
        } else if (v.getId() == R.id.action_mapdeploy) {
            // Rapid repeat taps are ignored, so the expand fragment is not pushed twice.
            if (QuickClickChecker.isQuickClick()) {
                return;
            }
            startMapDeploy();

        } else if (v.getId()==R.id.clear_locationpoint_button){
            // In demo mode the clear button does nothing.
            if (MDWDemoDataSource.isDemoMode()) {
                return;
            } else {
                MudMasterApplication.shouldSendAnalyticsWithScreenName("MMWLocationPointClear");
                ConfirmDialogFragment newFragment = ConfirmDialogFragment
                        .newClearConfirmDialogInstance(MudMasterApplication.getApplicationContext());
                getFragmentManager().beginTransaction()
                        .add(newFragment, "dialog")
                        .commit();
            }
        }
    }


    /**
     * 地図拡大表示への切り替え
     */
    public void startMapDeploy() {
        // Set before the swap; the expand fragment sets it back to false when it returns.
        this.locationPointActivity.setMapDeployMode(true);
        LocationPointMapExpandFragment fragment = new LocationPointMapExpandFragment();
        // Added to the back stack so the expand fragment can pop back to this detail view.
        getFragmentManager().beginTransaction()
                .replace(R.id.fragment_container_location_point, fragment)
                .addToBackStack(null)
                .commit();
    }

}
