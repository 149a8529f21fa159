/*
 * Builds a map-only variant of the stamp detail screen. It always inflates the map deploy layout
 * whatever the locale, attaches the map deploy action, and on receiving a model sets only the map
 * data, leaving text inputs untouched.
 */
package com.dradania.gshockplus2.ext.gravitymaster.presentation.view.stampdetail;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.gravitymaster.domain.model.MissionStampModel;

public class StampDetailMapDeployFragment extends StampDetailBaseFragment {
    /**
     * Create Method
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // No language check here, so one layout serves every locale.
        mView = inflater
                .inflate(R.layout.fragment_stamp_detail_mapdeploy, container, false);

        // map deploy action
        setMapdeployAction();

        // Unlike StampDetailFragment, no touch handler, view holder, argument flags or demo setup
        // are applied before returning.
        return mView;
    }

    @Override
    public void setMissionStampModel(final MissionStampModel model) {
        Log.d("StampDetail", "StampDetailFragment setMissionStampModel");
        setMapData(model);
    }
}
