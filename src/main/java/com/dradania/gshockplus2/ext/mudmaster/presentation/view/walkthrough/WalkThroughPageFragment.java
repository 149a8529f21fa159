/*
 * Displays one walkthrough page. newInstance stores the page index in the arguments, and
 * onCreateView hands that index to a new WalkThroughPagePresenter, which fills the inflated
 * layout.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.view.walkthrough;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.walkthrough.WalkThroughPagePresenter;

/**
 * ウォークスルーPage表示用Fragmentクラスです。
 *
 */
public class WalkThroughPageFragment extends Fragment {

    //------------------------------------------------------------
    // 定数宣言
    //------------------------------------------------------------

    /** 引数のキー(ページ) */
    private static final String ARGS_KEY_PAGE = "page";


    //------------------------------------------------------------
    // Override
    //------------------------------------------------------------

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater,
                             @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.mdw_fragment_walk_through_page, null);
        // getArguments is assumed non-null, so creating this fragment without newInstance would
        // throw here. The presenter is not kept, so it does its work only inside initializeViews.
        new WalkThroughPagePresenter(rootView).initializeViews(getArguments().getInt(ARGS_KEY_PAGE));
        return rootView;
    }

    //------------------------------------------------------------
    // publicメソッド
    //------------------------------------------------------------

    /**
     * newInstanceメソッド。
     * FragmentArgumentsに値を設定して生成する。
     *
     * @param page ウォークスルー画像0～2。
     * @return WalkThroughPageFragment生成インスタンス。
     */
    public static WalkThroughPageFragment newInstance(final int page) {
        Bundle args = new Bundle();
        WalkThroughPageFragment fragment = new WalkThroughPageFragment();
        // Stored under the same key that onCreateView reads. A missing key would read as page 0.
        args.putInt(ARGS_KEY_PAGE, page);
        fragment.setArguments(args);
        return fragment;
    }

}
