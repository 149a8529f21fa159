/*
 * Thin view layer for the walkthrough that passes all logic to WalkThroughPresenter. onCreateView
 * builds the presenter with the inflated view and with this fragment as both click and page-change
 * listener. It then lets the presenter set up its views with the child fragment manager. Page
 * selections, clicks and back presses from the activity are all forwarded to the presenter, which
 * exists only once onCreateView has run.
 */
package com.dradania.gshockplus2.ext.fish.presentation.view.walkthrough;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.dradania.gshockplus2.ext.fish.presentation.presenter.walkthrough.WalkThroughPresenter;
import com.dradania.gshockplus2.ext.gravitymaster.R;

/**
 * ウォークスルー画面のフラグメント
 */
public class WalkThroughFragment extends Fragment implements View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * Bundle パラメータキー（設定から遷移したかどうか）
     */
    private static final String ARGS_CALLED_FROM_SETTINGS = "called_from_settings";

    private WalkThroughPresenter mPresenter = null;

    /**
     * インスタンス生成
     *
     * @param fromSettings 設定から遷移した場合はtrue
     * @return インスタンス生成
     */
    public static WalkThroughFragment newInstance(boolean fromSettings) {
        Bundle args = new Bundle();
        args.putBoolean(ARGS_CALLED_FROM_SETTINGS, fromSettings);
        WalkThroughFragment fragment = new WalkThroughFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fish_fragment_walk_through, null);
        boolean fromSettings = false;
        // Missing arguments leave fromSettings at false.
        Bundle args = getArguments();
        if (args != null) {
            fromSettings = args.getBoolean(ARGS_CALLED_FROM_SETTINGS);
        }
        mPresenter = new WalkThroughPresenter(v, this, this, fromSettings);

        // The child fragment manager ties any fragments the presenter creates to this fragment's
        // lifecycle.
        FragmentManager childFragmentManager = getChildFragmentManager();
        mPresenter.initializeViews(childFragmentManager);
        return v;
    }

    public void onBackPressed() {
        mPresenter.onBackPressed(getActivity());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // 処理無し
    }

    @Override
    public void onPageSelected(int position) {
        // Only page selection is acted on; the two scroll callbacks do nothing.
        mPresenter.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // 処理無し
    }

    @Override
    public void onClick(View view) {
        // The presenter chooses the action from the clicked view, using the host activity.
        mPresenter.selectItem(view, getActivity());
    }
}
