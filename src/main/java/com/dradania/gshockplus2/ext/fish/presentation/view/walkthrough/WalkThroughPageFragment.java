/*
 * Renders one walkthrough page. newInstance stores the page index in the arguments, and
 * onCreateView inflates the page layout and lets WalkThroughPagePresenter fill it for that index.
 * Keeping the index in the arguments lets it survive when the fragment is destroyed and recreated.
 */
package com.dradania.gshockplus2.ext.fish.presentation.view.walkthrough;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.dradania.gshockplus2.ext.fish.presentation.presenter.walkthrough.WalkThroughPagePresenter;
import com.dradania.gshockplus2.ext.gravitymaster.R;

/**
 * ウォークスルーページのフラグメント
 */
public class WalkThroughPageFragment extends Fragment {
    /**
     * ページ
     */
    private static final String ARGS_KEY_PAGE = "page";

    /**
     * インスタンス生成
     *
     * @param page ページ
     * @return インスタンス生成
     */
    public static WalkThroughPageFragment newInstance(int page) {
        Bundle args = new Bundle();
        WalkThroughPageFragment fragment = new WalkThroughPageFragment();
        args.putInt(ARGS_KEY_PAGE, page);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fish_fragment_walk_through_page, null);
        WalkThroughPagePresenter presenter = new WalkThroughPagePresenter(v);
        // Arguments come from newInstance; a fragment built any other way has null arguments and
        // this line throws.
        presenter.initializeViews(getArguments().getInt(ARGS_KEY_PAGE));
        return v;
    }

}
