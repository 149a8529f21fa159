/*
 * Shows the no-spot-data layout. On each resume it asks the host to start its spot fragment once
 * SpotListPresenter reports at least one item.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.view.activitylog.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.activitylog.list.SpotListPresenter;
import com.dradania.gshockplus2.ext.mudmaster.util.MudMasterApplication;

public class NoSpotDataFragment extends ListBaseFragment implements MudMasterApplication.UpdateWatchStatusListener {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mView = inflater.inflate(R.layout.mdw_fragment_no_spot_data, container, false);

        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so spots added while away replace this placeholder on return.
        // spotListActivity must have been set by onAttach.
        if(SpotListPresenter.count() >0){
            spotListActivity.startFragment();
        }
    }

    @Override
    public void onReceive(boolean isConnect) {

    }
}
