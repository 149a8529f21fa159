/*
 * Shows the record list screen with two tabs, one for single records and one for groups, and swaps
 * a single fragment in one shared container to show either a list or an empty-state view. The tab
 * handlers, the start-up choice and onResume all read the counts from StampListSource and
 * GroupListSource. From those counts they pick the fragment and enable or dim the search and
 * delete/edit buttons. Most methods first ask the FragmentManager which fragment the container
 * holds, and that fragment is the main state that steers them. setDeleteMode passes the flag to
 * that fragment, hides the tab strip and buttons, shows cancel and rebuilds the toolbar.
 * onBackPressed leaves delete mode first and only finishes the activity when delete mode is off.
 */
package com.dradania.gshockplus2.ext.gravitymaster.presentation.view.list;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.transition.Fade;
import android.transition.Slide;
import android.transition.TransitionSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.v7.widget.Toolbar;
import android.support.v4.content.ContextCompat;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;

import com.dradania.gshockplus2.ext.common.util.CountryCodeDataSource;
import com.dradania.gshockplus2.ext.common.view.ObbButton;
import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.gravitymaster.data.datasource.GroupListSource;
import com.dradania.gshockplus2.ext.gravitymaster.data.datasource.StampListSource;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.view.BaseMissionActivity;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.view.common.QuickClickChecker;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.view.search.SearchListActivity;
import com.dradania.gshockplus2.ext.gravitymaster.util.GMError;
import com.dradania.gshockplus2.ext.gravitymaster.util.Validation;
import com.dradania.gshockplus2.ext.gravitymaster.xamarin.WatchIFReceptor;

import java.util.Locale;

/**
 * @brief 記録リスト画面
 */
public class StampListActivity extends BaseMissionActivity {
    // 開始時にグループのフラグメントを表示するか
    public static final String START_GROUP = "startGroup";

    // 言語コード
    protected static final String CODE_RUSSIA = "ru";
    /**
     * Compared with Locale.getDefault().getLanguage() in onCreate; on a match the middle tab
     * images and the four bracket images are mirrored horizontally.
     */
    protected static final String CODE_ARABIA = "ar";

    // コントロール
    protected LinearLayout singleTabBackground; // タブのBG
    protected LinearLayout groupTabBackground;  // タブのBG
    protected RelativeLayout stampListTab;          // タブ
    protected TextView stampListTitle;          // タイトル
    protected LinearLayout singleTabText;       // タブテキストボタン
    protected LinearLayout groupTabText;        // タブテキストボタン
    protected TextView singleTabTitle;          // タブテキストタイトル
    protected TextView groupTabTitle;           // タブテキストタイトル
    protected TextView singleTabCount;          // タブテキストカウント
    protected TextView groupTabCount;           // タブテキストカウント
    protected Button stampListCancel;           // キャンセルボタン（編集時のみ）
    protected ObbButton stampListSearchMode;    // 検索ボタン（非編集時のみ）
    protected Button stampListDeleteMode;       // 削除ボタン（非編集時のみ）
    protected ImageView tabIndividual;          // 中央下イメージ_個
    protected ImageView tabGroup;               // 中央下イメージ_群
    protected ImageView bracket1;               // 中央下括弧_1
    protected ImageView bracket2;               // 中央下括弧_2
    protected ImageView bracket3;               // 中央下括弧_3
    protected ImageView bracket4;               // 中央下括弧_4

    // 編集モードか
    protected boolean isDeleteMode = false;

    // 開始時にグループのフラグメントを表示するか
    protected boolean isStartGroup = false;

    // 値
    protected float inactiveAlpha = 0.5f;
    /**
     * inactiveAlpha dims a button to half opacity and activeAlpha restores it; in the count checks
     * each alpha change is paired with a matching setEnabled call.
     */
    protected float activeAlpha = 1.0f;

    // マイナス値
    protected float reverse = -1;

    /**
     * Read only once, in onCreate; the Arabic check mirrors images and the Russian check shrinks
     * the edit label to font size 11.
     */
    protected String language;

    // レイアウト既定のタイトル
    private CharSequence defaultTitle;

    /**
     * Builds the views, wires the buttons and tabs, and then shows the tab chosen by the
     * START_GROUP extra; onResume runs afterwards and corrects the counts and button states.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // レイアウト適用
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        // Window features must be requested before content is set, which is why requestFeature
        // comes before this call.
        setContentView(R.layout.activity_stamp_list);

        // setToolBar looks up the toolbar and cancel views by id, so it can only run after the
        // layout has been inflated.
        setToolBar();

        // 取得
        singleTabBackground = findViewById(R.id.stamp_single_tab_background);
        groupTabBackground = findViewById(R.id.stamp_group_tab_background);
        stampListTab = findViewById(R.id.stamp_list_tab);
        stampListTitle = findViewById(R.id.stamp_list_title);
        singleTabText = findViewById(R.id.single_tab_text);
        groupTabText = findViewById(R.id.group_tab_text);
        singleTabTitle = findViewById(R.id.single_tab_title);
        groupTabTitle = findViewById(R.id.group_tab_title);
        singleTabCount = findViewById(R.id.single_tab_count);
        groupTabCount = findViewById(R.id.group_tab_count);
        stampListCancel = findViewById(R.id.stamp_list_cancel);
        stampListSearchMode = findViewById(R.id.stamp_list_search_mode);
        stampListDeleteMode = findViewById(R.id.stamp_list_delete_mode);

        // Cancel stays hidden until setDeleteMode(true) shows it.
        stampListCancel.setVisibility(View.GONE);

        language = Locale.getDefault().getLanguage();

        tabIndividual = findViewById(R.id.middle_tab_individual);
        tabGroup = findViewById(R.id.middle_tab_group);
        bracket1 = findViewById(R.id.bracket_1);
        bracket2 = findViewById(R.id.bracket_2);
        bracket3 = findViewById(R.id.bracket_3);
        bracket4 = findViewById(R.id.bracket_4);

        // A scaleX of -1 flips each image around its vertical axis; this is applied only when the
        // language is Arabic.
        if (CODE_ARABIA.equals(language)) {
            tabIndividual.setScaleX(reverse);
            tabGroup.setScaleX(reverse);
            bracket1.setScaleX(reverse);
            bracket2.setScaleX(reverse);
            bracket3.setScaleX(reverse);
            bracket4.setScaleX(reverse);
        }

        // デモモードではない場合、ボタンが操作できる
        if (WatchIFReceptor.getInstance().isDemoMode()) {
            // 検索
            stampListSearchMode.setAlpha(inactiveAlpha);
            // 編集
            stampListDeleteMode.setAlpha(inactiveAlpha);
        } else {
            // キャンセル
            stampListCancel.setOnClickListener(new View.OnClickListener() {
                // Cancel leaves delete mode through setDeleteMode(false). Like the search and edit
                // listeners, it is attached only outside demo mode, so in demo mode these buttons
                // do nothing when tapped, even after the tab handlers reset their alpha to active.
                @Override
                public void onClick(View view) {
                    // 連打防止処理
                    if (QuickClickChecker.isQuickClick()) return;
                    // タブごとに呼び出すメソッド変更
                    setDeleteMode(false);
                }
            });

            // 検索
            stampListSearchMode.setOnClickListener(new View.OnClickListener() {
                // Tells SearchListActivity which list is showing through the "isGroup" extra; it
                // is true only when the container holds GroupListFragment, and false for the
                // empty-state fragments.
                @Override
                public void onClick(View view) {
                    // 連打防止処理
                    if (QuickClickChecker.isQuickClick()) return;

                    boolean isGroup = false;
                    FragmentManager fm = getFragmentManager();
                    Fragment fragment = fm.findFragmentById(R.id.fragment_container_stamplist_single);
                    if (fragment instanceof GroupListFragment) {
                        isGroup = true;
                    }
                    Intent intentToNext = new Intent(StampListActivity.this, SearchListActivity.class);
                    intentToNext.putExtra("isGroup", isGroup);
                    startActivity(intentToNext);
                }
            });

            // 編集
            stampListDeleteMode.setOnClickListener(new View.OnClickListener() {
                // Edit enters delete mode for whichever list fragment the container currently
                // holds.
                @Override
                public void onClick(View view) {
                    // 連打防止処理
                    if (QuickClickChecker.isQuickClick()) return;

                    // タブごとに呼び出すメソッド変更
                    setDeleteMode(true);
                }
            });
        }

        Intent intent = getIntent();
        // The extra defaults to false, so a launch without it opens the single-record tab.
        isStartGroup = intent.getBooleanExtra(START_GROUP, false);

        // Resets the button label to delete, then picks the fragment by record count. For example,
        // with 0 records both buttons are disabled and StampListNoSingleDataFragment is shown;
        // with 3 records they are enabled and StampListFragment is shown.
        singleTabText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 連打防止処理
                if (QuickClickChecker.isQuickClick()) return;

                // 編集ボタン
                stampListDeleteMode.setText(getResources().getString(R.string.action_delete));
                // Restores font size 13, since the group tab may have shrunk this label to size 11
                // for Russian.
                stampListDeleteMode.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.gravity_master_font_size_13));

                if (StampListSource.count() == 0) {
                    // 記録が0だったら、編集は押せない
                    stampListDeleteMode.setEnabled(false);
                    stampListDeleteMode.setAlpha(inactiveAlpha);
                    stampListSearchMode.setEnabled(false);
                    stampListSearchMode.setAlpha(inactiveAlpha);
                    startNoSingleDataFragment();
                } else {
                    // テキスト戻す
                    stampListDeleteMode.setEnabled(true);
                    stampListDeleteMode.setAlpha(activeAlpha);
                    stampListSearchMode.setEnabled(true);
                    stampListSearchMode.setAlpha(activeAlpha);
                    startFragment();
                }
            }
        });

        // Title taps are forwarded to the tab's text view with callOnClick, so the quick-click
        // guard and the count check live in one handler.
        singleTabTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                singleTabText.callOnClick();
            }
        });

        // Mirrors the single tab's handler for groups, using the edit label and
        // GroupListSource.count().
        groupTabText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 連打防止処理
                if (QuickClickChecker.isQuickClick()) return;

                stampListDeleteMode.setText(getResources().getString(R.string.action_edit));
                if (CODE_RUSSIA.equals(language)) {
                    stampListDeleteMode.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.gravity_master_font_size_11));
                }

                if (GroupListSource.count() == 0) {
                    // 記録が0だったら、編集は押せない
                    stampListSearchMode.setEnabled(false);
                    stampListSearchMode.setAlpha(inactiveAlpha);
                    stampListDeleteMode.setEnabled(false);
                    stampListDeleteMode.setAlpha(inactiveAlpha);
                    startNoGroupDataFragment();
                } else {
                    stampListDeleteMode.setEnabled(true);
                    stampListDeleteMode.setAlpha(activeAlpha);
                    stampListSearchMode.setEnabled(true);
                    stampListSearchMode.setAlpha(activeAlpha);
                    startGroupFragment();
                }
            }
        });

        groupTabTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                groupTabText.callOnClick();
            }
        });

        // On a group start with groups present, the buttons are not enabled here; onResume's
        // setGroupTabText, which runs after onCreate, enables them.
        if (isStartGroup) {

            stampListDeleteMode.setText(getResources().getString(R.string.action_edit));
            if (CODE_RUSSIA.equals(language)) {
                stampListDeleteMode.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.gravity_master_font_size_11));
            }

            if (GroupListSource.count() == 0) {
                // 記録が0だったら、編集は押せない
                stampListSearchMode.setEnabled(false);
                stampListSearchMode.setAlpha(inactiveAlpha);
                stampListDeleteMode.setEnabled(false);
                stampListDeleteMode.setAlpha(inactiveAlpha);
                startNoGroupDataFragment();
            } else {
                startGroupFragment();
            }
        } else {
            // Only the label is set on this path; setSingleTabText in onResume enables or disables
            // the buttons by count.
            stampListDeleteMode.setText(getResources().getString(R.string.action_delete));

            // フラグメント初期化
            if (StampListSource.count() == 0) {
                startNoSingleDataFragment();
            } else {
                startFragment();
            }
        }

        // Clears the activity title, then saves the layout's title text before the country-code
        // override below. This lets setDeleteMode(false) restore the layout text rather than the
        // substitute.
        this.setTitle("");
        defaultTitle = stampListTitle.getText();

        // 中国レギュレーションの場合
        String current = CountryCodeDataSource.getAndRefreshCountryCode(false);
        // For country code "CN" or "99", the title is replaced with flight_log_single_title;
        // setDeleteMode(false) repeats this same check.
        if("CN".equals(current) || "99".equals(current)) {
            stampListTitle.setText(R.string.flight_log_single_title);
        }
    }

    /**
     * Writes the single-record count into the tab. With a count of zero it disables both buttons;
     * if the single list is showing, it swaps in the empty-state fragment, and if the group side
     * is showing, it only fixes the label. With a nonzero count it enables the buttons and leaves
     * the fragment as it is.
     */
    public void setSingleTabText() {
        int count = StampListSource.count();
        singleTabCount.setText(getResources().getString(R.string.flight_log_single_count, count));

        FragmentManager fm = getFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.fragment_container_stamplist_single);

        if (count == 0) {
            stampListDeleteMode.setEnabled(false);
            stampListDeleteMode.setAlpha(inactiveAlpha);
            stampListSearchMode.setEnabled(false);
            stampListSearchMode.setAlpha(inactiveAlpha);

            // グループ表示中の場合、フラグメントそのまま
            if (fragment instanceof GroupListFragment ||
                    fragment instanceof StampListNoGroupDataFragment) {
                stampListDeleteMode.setText(getResources().getString(R.string.action_edit));
                if (CODE_RUSSIA.equals(language)) {
                    stampListDeleteMode.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.gravity_master_font_size_11));
                }
            } else {
                // Replaces the fragment directly rather than calling startNoSingleDataFragment, so
                // the tab backgrounds and colours, which already mark the single tab, are left
                // untouched.
                if (fragment instanceof StampListFragment) {
                    stampListDeleteMode.setText(getResources().getString(R.string.action_delete));

                    // ゼロだったら
                    StampListNoSingleDataFragment noSingleDataFragment = new StampListNoSingleDataFragment();
                    FragmentTransaction fragTransaction = getFragmentManager().beginTransaction();
                    fragTransaction.replace(R.id.fragment_container_stamplist_single, noSingleDataFragment)
                            .addToBackStack(null)
                            .commit();
                }
            }
        } else {
            stampListDeleteMode.setEnabled(true);
            stampListDeleteMode.setAlpha(activeAlpha);
            stampListSearchMode.setEnabled(true);
            stampListSearchMode.setAlpha(activeAlpha);

            // グループ表示中の場合、フラグメントそのまま
            if (fragment instanceof GroupListFragment ||
                    fragment instanceof StampListNoGroupDataFragment) {
                stampListDeleteMode.setText(getResources().getString(R.string.action_edit));
                if (CODE_RUSSIA.equals(language)) {
                    stampListDeleteMode.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.gravity_master_font_size_11));
                }
            } else {
                if (!(fragment instanceof GroupListFragment) &&
                        !(fragment instanceof StampListNoGroupDataFragment)) {
                    stampListDeleteMode.setText(getResources().getString(R.string.action_delete));
                }
            }
        }
    }

    /**
     * Writes the group count into the group tab. When a single-side fragment is showing, it only
     * restores the delete label; otherwise it re-checks the group side and chooses between
     * GroupListFragment and its empty-state fragment. startGroupFragment returns early if
     * GroupListFragment is already shown, so repeated resumes do not rebuild the list.
     */
    public void setGroupTabText() {

        int count = GroupListSource.count();
        groupTabCount.setText(getResources().getString(R.string.flight_log_group_count, count));

        FragmentManager fm = getFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.fragment_container_stamplist_single);
        if (fragment instanceof StampListFragment) {
            stampListDeleteMode.setText(getResources().getString(R.string.action_delete));
        } else if (fragment instanceof StampListNoSingleDataFragment) {
            stampListDeleteMode.setText(getResources().getString(R.string.action_delete));
        } else {
            if (count == 0) {
                stampListDeleteMode.setText(getResources().getString(R.string.action_edit));
                if (CODE_RUSSIA.equals(language)) {
                    stampListDeleteMode.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.gravity_master_font_size_11));
                }
                stampListSearchMode.setEnabled(false);
                stampListSearchMode.setAlpha(inactiveAlpha);
                stampListDeleteMode.setEnabled(false);
                stampListDeleteMode.setAlpha(inactiveAlpha);
                startNoGroupDataFragment();
            } else {
                stampListDeleteMode.setText(getResources().getString(R.string.action_edit));
                if (CODE_RUSSIA.equals(language)) {
                    stampListDeleteMode.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.gravity_master_font_size_11));
                }
                stampListDeleteMode.setEnabled(true);
                stampListDeleteMode.setAlpha(activeAlpha);
                stampListSearchMode.setEnabled(true);
                stampListSearchMode.setAlpha(activeAlpha);
                startGroupFragment();
            }
        }
    }

    /**
     * 初期化
     */
    @Override
    public void onResume() {
        super.onResume();

        // グループが解除されていたらエラーダイアログ表示
        if (isGroupReleased) {
            // The flag is cleared before the ERR400_007 dialog is shown.
            BaseMissionActivity.setIsGroupReleased(Boolean.FALSE);
            new Validation(getFragmentManager()).showErrorDialog(GMError.ERR400_007);
        }

        // 単体記録とグループのテキスト表示
        setSingleTabText();
        setGroupTabText();
    }

    // 単体記録のフラグメントを表示
    public void startFragment() {
        // Shows the single list. An open GroupListFragment is closed first with tabClose. If
        // StampListFragment is already showing, the method returns, unless the separate group
        // no-data container holds StampListNoGroupDataFragment; in that case the list is replaced
        // anew.
        FragmentManager fm = getFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.fragment_container_stamplist_single);
        Fragment groupNoDataFragment = getFragmentManager().
                findFragmentById(R.id.fragment_container_group_nodata);


        // グループ
        if (fragment instanceof GroupListFragment) {
            GroupListFragment groupFragment = (GroupListFragment) fragment;

            // 編集モードだったら、キャンセル
            groupFragment.tabClose();
        } else if (fragment instanceof StampListFragment) {
            // グループ未所属の場合対応
            if ((groupNoDataFragment instanceof StampListNoGroupDataFragment)) {
            }else {
                return;
            }
        }

        // The selected tab's background is hidden and the other tab's background is shown; its
        // title turns white and the other title turns gray.
        singleTabBackground.setVisibility(View.INVISIBLE);
        groupTabBackground.setVisibility(View.VISIBLE);

        // 色変える
        singleTabTitle.setTextColor(Color.WHITE);
        groupTabTitle.setTextColor(ContextCompat.getColor(this, R.color.tabFontGray));

        // Each replace is added to the back stack, but onBackPressed never pops it because it does
        // not call super.
        StampListFragment singleFragment = new StampListFragment();
        getFragmentManager().beginTransaction()
                .replace(R.id.fragment_container_stamplist_single, singleFragment)
                .addToBackStack(null).commit();
    }

    /**
     * Same pattern as startFragment, but it returns early when the empty single-record fragment is
     * already in the container.
     */
    public void startNoSingleDataFragment() {

        FragmentManager fm = getFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.fragment_container_stamplist_single);

        if (fragment instanceof GroupListFragment) {
            GroupListFragment groupFragment = (GroupListFragment) fragment;

            // 編集モードだったら、キャンセル
            groupFragment.tabClose();
        } else if (fragment instanceof StampListNoSingleDataFragment) {
            return;
        }

        singleTabBackground.setVisibility(View.INVISIBLE);
        groupTabBackground.setVisibility(View.VISIBLE);

        // 色変える
        singleTabTitle.setTextColor(Color.WHITE);
        groupTabTitle.setTextColor(ContextCompat.getColor(this, R.color.tabFontGray));

        StampListNoSingleDataFragment noSingleDataFragment = new StampListNoSingleDataFragment();
        getFragmentManager().beginTransaction().replace(R.id.fragment_container_stamplist_single, noSingleDataFragment).addToBackStack(null).commit();
    }

    /**
     * Passes the delete request to the list fragment that is showing; with either empty-state
     * fragment in the container nothing happens.
     */
    public void deleteSelectedData() {
        FragmentManager fm = getFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.fragment_container_stamplist_single);

        if (fragment instanceof GroupListFragment) {
            // グループ
            GroupListFragment groupFragment = (GroupListFragment) fragment;
            groupFragment.deleteGroups();
        } else if (fragment instanceof StampListFragment) {
            // 単体記録
            StampListFragment singleFragment = (StampListFragment) fragment;
            singleFragment.deleteStamps();
        }
    }

    // グループのフラグメントを表示
    public void startGroupFragment() {
        // Closes an open single list with tabClose and returns if GroupListFragment is already
        // showing. Otherwise it marks the group tab and slides the new fragment in from the right
        // while fading it.
        FragmentManager fm = getFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.fragment_container_stamplist_single);

        // フラグメント変更
        if (fragment instanceof StampListFragment) {
            // 単体記録
            StampListFragment singleFragment = (StampListFragment) fragment;

            // 編集モードだったら、キャンセル
            singleFragment.tabClose();
        } else if (fragment instanceof GroupListFragment) {
            return;
        }

        singleTabBackground.setVisibility(View.VISIBLE);
        groupTabBackground.setVisibility(View.INVISIBLE);

        singleTabTitle.setTextColor(ContextCompat.getColor(this, R.color.tabFontGray));
        groupTabTitle.setTextColor(Color.WHITE);

        // 変更
        GroupListFragment groupFragment = new GroupListFragment();
        Bundle bundleToFragment = new Bundle();
        groupFragment.setArguments(bundleToFragment);

        // Fade and Slide are added to one TransitionSet, so the entering fragment fades and slides
        // from the right edge together.
        TransitionSet transitionSet = new TransitionSet();
        Slide slide = new Slide();
        slide.setSlideEdge(Gravity.RIGHT);
        transitionSet.addTransition(new Fade());
        transitionSet.addTransition(slide);

        groupFragment.setEnterTransition(transitionSet);

        getFragmentManager().beginTransaction().
                replace(R.id.fragment_container_stamplist_single, groupFragment).addToBackStack(null).commit();
    }

    // グループ用の表示
    public void startNoGroupDataFragment() {
        // Unlike the other start methods it has no early return, so it replaces even an existing
        // empty group fragment and adds another back-stack entry.
        FragmentManager fm = getFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.fragment_container_stamplist_single);

        if (fragment instanceof StampListFragment) {
            StampListFragment stampListFragment = (StampListFragment) fragment;
            // 編集モードだったら、キャンセル
            stampListFragment.tabClose();
        }

        singleTabBackground.setVisibility(View.VISIBLE);
        groupTabBackground.setVisibility(View.INVISIBLE);

        // 色変える
        singleTabTitle.setTextColor(ContextCompat.getColor(this, R.color.tabFontGray));
        groupTabTitle.setTextColor(Color.WHITE);

        StampListNoGroupDataFragment noGroupDataFragment = new StampListNoGroupDataFragment();

        TransitionSet transitionSet = new TransitionSet();
        Slide slide = new Slide();
        slide.setSlideEdge(Gravity.RIGHT);
        transitionSet.addTransition(new Fade());
        transitionSet.addTransition(slide);

        noGroupDataFragment.setEnterTransition(transitionSet);
        getFragmentManager().beginTransaction().
                replace(R.id.fragment_container_stamplist_single, noGroupDataFragment).addToBackStack(null).commit();
    }

    /**
     * グループ作成画面へ遷移させる
     */
    public void startCreateGroupActivity() {
        // Opens the group creation screen on top of this one; the list's counts are refreshed in
        // onResume when it comes back.
        Intent intent = new Intent(StampListActivity.this, GroupListCreateGroupActivity.class);
        startActivity(intent);
    }

    /**
     * 各リストの削除モードを切り替えるメソッド
     *
     * @param fragmentMode (true:削除モード, false:通常モード)
     */
    public void setDeleteMode(boolean fragmentMode) {

        // Passes the flag to GroupListFragment or StampListFragment and reports a screen name on
        // every call, including when leaving delete mode. isDeleteMode is stored even when an
        // empty-state fragment is showing; in that case the title stays unchanged.
        FragmentManager fm = getFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.fragment_container_stamplist_single);

        boolean isGroup = false;

        // フラグメントを判定
        if (fragment instanceof GroupListFragment) {
            // グループ
            isGroup = true;
            WatchIFReceptor.sendGoogleAnalyticsScreenName("FlightLogGroupDelete");
            GroupListFragment groupFragment = (GroupListFragment) fragment;
            groupFragment.setDeleteMode(fragmentMode);
        } else if (fragment instanceof StampListFragment) {
            WatchIFReceptor.sendGoogleAnalyticsScreenName("FlightLogDelete");

            // 単体記録
            StampListFragment singleFragment = (StampListFragment) fragment;
            singleFragment.setDeleteMode(fragmentMode);
        }

        isDeleteMode = fragmentMode;

        // アクションバーの切り替え
        if (isDeleteMode) {
            stampListTab.setVisibility(View.GONE);
            stampListSearchMode.setVisibility(View.GONE);
            stampListDeleteMode.setVisibility(View.GONE);
            stampListCancel.setVisibility(View.VISIBLE);

            if (isGroup) {
                stampListTitle.setText(R.string.group_edit);
            } else if (fragment instanceof StampListFragment) {
                stampListTitle.setText(R.string.flight_log_list_single_delete_title);
            }

            // The toolbar is set again as the support action bar, and the home/up buttons are
            // hidden in delete mode, so cancel and the back key are the only ways out.
            Toolbar toolbar = findViewById(R.id.toolbar_stamp_list);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);

        } else {
            stampListTab.setVisibility(View.VISIBLE);
            stampListSearchMode.setVisibility(View.VISIBLE);
            stampListDeleteMode.setVisibility(View.VISIBLE);
            stampListCancel.setVisibility(View.GONE);

            // Uses the same country-code check as onCreate; otherwise it restores the title saved
            // there.
            String current = CountryCodeDataSource.getAndRefreshCountryCode(false);
            if ("CN".equals(current) || "99".equals(current)) {
                stampListTitle.setText(R.string.flight_log_single_title);
            }else{
                stampListTitle.setText(defaultTitle);
            }

            Toolbar toolbar = findViewById(R.id.toolbar_stamp_list);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    /**
     * 端末のBackキー押下時処理メソッド<br>
     * 各リストの削除モードを切り替えるメソッド
     */
    @Override
    public void onBackPressed() {
        // Back first leaves delete mode. Otherwise it finishes the activity without calling super,
        // so fragment back-stack entries are never popped by this key.
        if (isDeleteMode) {
            setDeleteMode(false);
        } else {
            finish();
        }
    }

    /**
     * 記録リストの各ツールバーを設定するメソッド
     */
    public void setToolBar() {
        // Sets up the toolbar with home/up shown. btnActionCancel, which is declared outside this
        // class, is bound to the same cancel view that onCreate later stores in stampListCancel,
        // and it starts hidden.
        Toolbar toolbar = findViewById(R.id.toolbar_stamp_list);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        btnActionCancel = findViewById(R.id.stamp_list_cancel);
        btnActionCancel.setVisibility(View.GONE);
    }
}
