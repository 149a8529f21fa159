/*
 * Shows a memo's map in an enlarged mode inside the detail activity, and goes back to the detail
 * fragment when the return button or back is pressed. The satellite or standard choice arrives in
 * the "MAP_TYPE" argument and is handed back under the same key, so the detail screen keeps the
 * map type across the round trip. Model updates may arrive off the UI thread and are passed to
 * setMapData on it.
 */
package com.dradania.gshockplus2.ext.fish.presentation.view.detail;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.fish.domain.model.FishMemoDetailModel;
import com.dradania.gshockplus2.ext.fish.util.FishApplication;
import com.dradania.gshockplus2.ext.gravitymaster.R;

public class FishMemoDetailMapExpandFragment extends FishMemoDetailBaseFragment {

    private boolean isShowSatelliteMap = false;

    public FishMemoDetailMapExpandFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState);
        // getArguments() is used without a null check, so this fragment must be created with an
        // arguments bundle; a missing key falls back to false, the standard map.
        isShowSatelliteMap = getArguments().getBoolean("MAP_TYPE", false);
        detailActivity.isExpandMode = true;
        mView = inflater.inflate(R.layout.fish_fragment_map_expand, container, false);
        Log.d("class", "FishMemoDetailMapExpandFragment");
        mView.findViewById(R.id.map_expand_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backToDetailFromMapDeploy();
            }
        });
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        detailActivity.loadData();
        FishApplication.shouldSendAnalyticsWithScreenName("FMWActivityDeletePicture");
    }

    @Override
    public void setFishMemoDetailModel(FishMemoDetailModel model) {
        // getActivity() is used without a null check, so this must only be called while the
        // fragment is attached.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setMapData(model, isShowSatelliteMap);
            }
        });
    }

    public void backToDetailFromMapDeploy() {
        Fragment fragment = new FishMemoDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("MAP_TYPE", isShowSatelliteMap);
        fragment.setArguments(bundle);

        FragmentTransaction storyTransition = getFragmentManager().beginTransaction();
        // Replacing the container with a new detail fragment and recording the transaction on the
        // back stack adds a new entry on each return, rather than popping back to an earlier one.
        storyTransition.replace(R.id.fragment_container_group_detail, fragment, "detailFragment");
        storyTransition.addToBackStack(null);
        storyTransition.commit();
    }


    @Override
    public boolean onBackPressed() {
        _Log.d("onBackPressed");
        // Back takes the same route as the return button, and true is returned once that
        // transaction is committed.
        backToDetailFromMapDeploy();
        return true;
    }
}
