/*
 * Shows only a group's map. onCreateView inflates the map-deploy layout, keeps the saved state and
 * sets up its actions. onResume asks the activity for group data; setGroupDetailModel then draws
 * the map on the UI thread using that saved state.
 */
package com.dradania.gshockplus2.ext.gravitymaster.presentation.view.stampdetail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.gravitymaster.domain.model.GroupDetailModel;
import com.esri.arcgisruntime.mapping.view.MapView;

/**
 * グループ詳細（地図）画面フラグメントを表します。
 */
public class GroupDetailMapDeployFragment extends GroupDetailBaseFragment implements GroupDetailActivity.GroupDetailFragmentOutput {

    /**
     * Captured in onCreateView and passed to setMapData once group data arrives.
     */
    private Bundle mSavedInstanceState;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mSavedInstanceState = savedInstanceState;
        mView = inflater.inflate(R.layout.fragment_group_detail_mapdeploy, container, false);

        setMapdeployAction();
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // グループ名・グループにセットされたミッションスタンプ（ミッションスタンプID）を出力する
        groupDetailActivity.loadData(this);

        // The map is resumed after the data request, only if the base class has created it.
        if (newMap != null) {
            newMap.resume();
        }
    }

    /**
     * グループデータを設定します。
     */
    @Override
    public void setGroupDetailModel(final GroupDetailModel group) {

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 地図データ設定
                setMapData(group.getModel(), mSavedInstanceState);
            }
        });
    }
}
