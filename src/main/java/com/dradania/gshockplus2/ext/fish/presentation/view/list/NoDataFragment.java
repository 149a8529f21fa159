/*
 * Shows the empty-list layout and, each time it resumes, checks the stored memo count so it can
 * hand back to the list screen once memos exist.
 */
package com.dradania.gshockplus2.ext.fish.presentation.view.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradania.gshockplus2.ext.fish.presentation.presenter.list.FishMemoPresenter;
import com.dradania.gshockplus2.ext.gravitymaster.R;

public class NoDataFragment extends FishMemoListBaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Fragmentの画面を生成してViewのインスタンスを取得
        mView = inflater.inflate(R.layout.fish_fragment_no_activity_data,
                container, false);

        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Any positive count switches to the memo list fragment; a count of zero leaves this
        // screen in place.
        int count = FishMemoPresenter.count();
        if (count > 0) {
            fishMemoListActivity.startFishMemoListFragment();
        }
    }

}
