/*
 * Runs the walkthrough screen around a three-page ViewPager. The constructor wires the skip text,
 * back button, pager listener and three page indicators, then initializeViews attaches the adapter
 * and shows page 0. onPageSelected keeps the indicators and the skip/start label in step with the
 * page. selectItem routes the two clicks, and onBackPressed steps the pager back or finishes the
 * activity. The constructor must run before the other methods, since they use the views it stores.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.walkthrough;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.mudmaster.domain.usecase.util.FontUtil;
import com.dradania.gshockplus2.ext.mudmaster.domain.usecase.util.LockUtil;
import com.dradania.gshockplus2.ext.mudmaster.presentation.view.walkthrough.WalkThroughActivity;
import com.dradania.gshockplus2.ext.mudmaster.presentation.view.walkthrough.WalkThroughPagerAdapter;

/**
 * ウォークスループレゼンター
 */
public class WalkThroughPresenter {

    /** スキップTextView */
    private TextView mSkip;
    /** プレビューラジオボタン */
    private View[] mPreviewRadios;
    /** ViewPager */
    private ViewPager mViewPager;

    /**
     * コンストラクタ
     * @param view ビュー
     * @param listener クリックリスナ
     * @param pageChangeListener ページ変更リスナ
     * @param displayBackButton バックボタン表示有無
     */
    public WalkThroughPresenter(View view, View.OnClickListener listener, ViewPager.OnPageChangeListener pageChangeListener, boolean displayBackButton) {
        // スキップ
        mSkip = getTargetView(view, R.id.mdw_fragment_walk_through_skip, listener);
        FontUtil.setFont(mSkip, FontUtil.OSWALD_REGULAR);

        // バックボタン
        ImageButton mBackButton = getTargetView(view, R.id.back, listener);
        // The button still gets the click listener when hidden; it just can't be tapped.
        if (!displayBackButton) {
            mBackButton.setVisibility(View.GONE);
        }
        // ViewPager
        mViewPager = (ViewPager) view.findViewById(R.id.mdw_fragment_walk_through_pager);
        // The caller's listener receives page events; this class updates the indicators only when
        // onPageSelected is called.
        mViewPager.addOnPageChangeListener(pageChangeListener);

        // プレビュー
        mPreviewRadios = new View[] {
                view.findViewById(R.id.mdw_fragment_walk_through_preview_radio_1),
                view.findViewById(R.id.mdw_fragment_walk_through_preview_radio_2),
                view.findViewById(R.id.mdw_fragment_walk_through_preview_radio_3),
        };
    }

    /**
     * 画面初期化<br>
     * <ul>
     * <li>ViewPagerAdapter</li>
     * </ul>
     *
     * @param supportFragmentManager FragmentManager
     */
    public void initializeViews(FragmentManager supportFragmentManager) {
        WalkThroughPagerAdapter adapter = new WalkThroughPagerAdapter(supportFragmentManager);
        mViewPager.setAdapter(adapter);
        // Jumps to page 0 without animation, and onPageSelected(0) is then called directly so the
        // indicators and label are set without relying on a page-change event.
        mViewPager.setCurrentItem(0, false);
        onPageSelected(0);
    }

    /**
     * 項目が選択されたときの処理を行う。
     *
     * @param v View
     * @param activity Activity
     */
    public void selectItem(View v, FragmentActivity activity) {
        int id = v.getId();
        if (id == R.id.mdw_fragment_walk_through_skip) {
            // A skip click from any other activity type is ignored.
            if (activity instanceof WalkThroughActivity) {
                ((WalkThroughActivity) activity).skip();
            }

        } else if (id == R.id.back) {
            activity.finish();
        }
    }

    /**
     * ポジションの変更時の処理を行う。
     *
     * @param position 選択されたポジション
     */
    public void onPageSelected(int position) {
        for (int i = 0; i < mPreviewRadios.length; i++) {
            if (i == position) {
                mPreviewRadios[i].setSelected(true);
            } else {
                mPreviewRadios[i].setSelected(false);
            }
        }

        // Example: with three indicators, position 2 shows the start label and positions 0 and 1
        // show skip.
        if (position == mPreviewRadios.length - 1) {
            // 最後の画面用「はじめる」
            mSkip.setText(R.string.mdw_walk_through_start);

        } else {
            // 最初画面から最後の1つ前の画面では「スキップ」
            mSkip.setText(R.string.mdw_walk_through_skip);
        }
    }

    /**
     * バック処理を行う。<br>
     * @param activity 対象Activity
     */
    public void onBackPressed(FragmentActivity activity) {
        int position = mViewPager.getCurrentItem();
        position --;
        // Back leaves the screen only from page 0, where position becomes -1; from page 2 it
        // animates to page 1.
        if (position < 0) {
            // 表示画面を戻すことがないため、アプリの終了チェックを行う
            if (LockUtil.isLocked()) {
                return;
            }
            LockUtil.lock();
            activity.finish();
        } else {
            mViewPager.setCurrentItem(position, true);
        }
    }

    /**
     * クリックリスナを設定する。<br>
     *
     * @param view 親となるView
     * @param id リソースID
     * @param listener クリックリスナ
     * @param <T> クラス
     * @return targetView
     */
    private static <T extends View> T getTargetView(View view, final int id, final View.OnClickListener listener) {
        // The cast is unchecked, so a wrong type fails only where the caller assigns the result; a
        // missing id makes findViewById return null and setOnClickListener throw.
        T targetView = (T) view.findViewById(id);
        targetView.setOnClickListener(listener);
        return targetView;
    }
}
