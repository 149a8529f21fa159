/*
 * Serves as the walkthrough's view layer and hands every user event to a WalkThroughPresenter.
 * onCreateView reads the finish-on-next flag from the arguments. It then builds the presenter with
 * this fragment as both click and page-change listener, and lets it set up the views with the
 * child fragment manager. After that, back presses from the host activity, view clicks and page
 * selections are all forwarded to that presenter. newInstance is the way to create it, because it
 * stores the flag in the arguments bundle.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.view.walkthrough;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.walkthrough.WalkThroughPresenter;

/**
 * ウォークスルーFragmentクラスです。
 *
 */
public class WalkThroughFragment extends Fragment
        implements View.OnClickListener, ViewPager.OnPageChangeListener {

    //------------------------------------------------------------
    // 定数宣言
    //------------------------------------------------------------

    /** 引数のキー(NEXTボタンでfinishするか否か) */
    private static final String ARGS_CALLED_FROM_SETTINGS = "called_from_settings";

    //------------------------------------------------------------
    // フィールド
    //------------------------------------------------------------

    /** Presenter層の窓口となるクラス。 */
    private WalkThroughPresenter mPresenter = null;

    //------------------------------------------------------------
    // Override
    //------------------------------------------------------------

    //システムバックキー処理
    public void onBackPressed(){
        // mPresenter is assigned only in onCreateView, so a back press routed here before the view
        // exists would throw a NullPointerException.
        mPresenter.onBackPressed(getActivity());
    }

    /**
     * Passes both the clicked view and the host activity, so the presenter can tell which control
     * fired and act on the activity.
     */
    @Override
    public void onClick(final View view) {
        // 窓口をPresenterに移す。
        mPresenter.selectItem(view, getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater,
                             @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.mdw_fragment_walk_through, null);

        // Argumentsから引数を取得する。
        boolean isNextFinish = false;
        // Without arguments, for example when the fragment was not made through newInstance, the
        // flag stays false.
        Bundle args = getArguments();
        if (args != null) {
            isNextFinish = args.getBoolean(ARGS_CALLED_FROM_SETTINGS);
        }

        // The fragment is passed twice because it implements both View.OnClickListener and
        // ViewPager.OnPageChangeListener. The presenter is rebuilt each time the view is
        // recreated.
        mPresenter = new WalkThroughPresenter(rootView, this, this, isNextFinish);
        // ChildFragmentManagerを渡す。
        FragmentManager fragmentManager = getChildFragmentManager();
        // The child manager ties any fragments the presenter adds, such as pager pages, to this
        // fragment's lifecycle rather than the activity's.
        mPresenter.initializeViews(fragmentManager);
        return rootView;
    }

    /**
     * Left empty, because only onPageSelected matters for the walkthrough.
     */
    @Override
    public void onPageScrollStateChanged(final int state) {
        // 処理なし
    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset,
                               final int positionOffsetPixels) {
        // 処理なし
    }

    /**
     * Fires once the pager settles on a new page. position is zero-based.
     */
    @Override
    public void onPageSelected(final int position) {
        // 窓口をPresenterに移す。
        mPresenter.onPageSelected(position);
    }

    //------------------------------------------------------------
    // publicメソッド
    //------------------------------------------------------------

    /**
     * newInstanceメソッド。
     * FragmentArgumentsに値を設定して生成する。
     *
     * @param isNextFinish 「NEXT」ボタンのクリック時にfinishするか否か。
     * @return WalkThroughFragment生成インスタンス。
     */
    public static WalkThroughFragment newInstance(final boolean isNextFinish) {
        Bundle args = new Bundle();
        // NextボタンでWalkThroughActivityが終了すべきかを示す変数
        args.putBoolean(ARGS_CALLED_FROM_SETTINGS, isNextFinish);
        WalkThroughFragment fragment = new WalkThroughFragment();
        // Values stored through setArguments are restored when the system recreates the fragment,
        // which constructor parameters would not be.
        fragment.setArguments(args);
        return fragment;
    }

}
