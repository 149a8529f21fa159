/*
 * Shows the no-activity-data layout. On each resume it switches the host to the group fragment as
 * soon as MyActivityListPresenter reports at least one item.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.view.activitylog.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.activitylog.list.MyActivityListPresenter;
import com.dradania.gshockplus2.ext.mudmaster.util.MudMasterApplication;

public class NoActivityDataFragment extends ListBaseFragment implements MudMasterApplication.UpdateWatchStatusListener{

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mView = inflater.inflate(R.layout.mdw_fragment_no_activity_data, container, false);

        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so data added while this screen was away replaces the placeholder
        // on return. spotListActivity must have been set by onAttach.
        if(MyActivityListPresenter.count() >0){
            spotListActivity.startGroupFragment();
        }
    }

    @Override
    public void onReceive(boolean isConnect) {

    }
}
