/*
 * Full-screen map variant of the activity detail screen, used with isExpandMode set. Each resume
 * asks the host to load data, and the host's setMyActivityModel callback draws the map through
 * setMapData on the UI thread. The back key and the return button both swap back to
 * ActivityDetailFragment, carrying the current MAP_TYPE.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.view.activitylog.detail;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.mudmaster.domain.model.MyActivityDetailModel;
import com.dradania.gshockplus2.ext.mudmaster.util.MudMasterApplication;

public class ActivityDetailMapExpandFragment extends ActivityDetailBaseFragment {

    boolean isShowSatelliteMap = false;

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the map is redrawn or updated each time the fragment returns
        // to the foreground.
        activityDetailActivity.loadData();
        MudMasterApplication.shouldSendAnalyticsWithScreenName("MMWActivityMapAll");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // A missing MAP_TYPE argument means the normal map. getArguments() must be non-null.
        isShowSatelliteMap = getArguments().getBoolean(MAP_TYPE, false);
        // Set before any setMapData call, so the wider expanded camera padding is used.
        isExpandMode = true;

        mView = inflater.inflate(R.layout.mdw_fragment_map_expand, container, false);
        Log.d("class", "ActivityDetailMapExpandFragment");

        mView.findViewById(R.id.map_expand_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backToDetailFromMapDeploy();
            }
        });

        return mView;

    }

    @Override
    public boolean onBackPressed() {
        _Log.d("onBackPressed");
        backToDetailFromMapDeploy();
        // Returning true, unlike the base class, keeps the host from handling back itself.
        return true;
    }


    //戻るボタン押下イベント
    //戻るボタンの処理
    public void backToDetailFromMapDeploy() {
        Fragment fragment = new ActivityDetailFragment();
        Bundle bundle = new Bundle();
        // Passes the current map type so the detail fragment opens with the same map type.
        bundle.putBoolean(MAP_TYPE, isShowSatelliteMap);
        fragment.setArguments(bundle);
        getFragmentManager().beginTransaction()
                .replace(R.id.fragment_container_group_detail, fragment)
                .addToBackStack(null).commit();
    }

    @Override
    public void setMyActivityModel(final MyActivityDetailModel myActivityDetailModel) {
        // runOnUiThread runs the update directly when already on the UI thread, and otherwise
        // posts it there.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setMapData(myActivityDetailModel, isShowSatelliteMap);
            }
        });
    }
}
