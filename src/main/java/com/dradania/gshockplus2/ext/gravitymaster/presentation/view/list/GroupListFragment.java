/*
 * Shows a paged list of groups inside a StampListActivity host, with a normal state, a
 * delete-selection state and a demo state in which the buttons only dim. onAttach keeps the host,
 * and onCreateView binds the buttons. It also builds a GroupListAdapter over the group layout and
 * a ListPager whose GroupListPresenter reports back through setGroupListModel. Checkbox callbacks
 * from the adapter and page changes from the pager switch the select-all, release and create
 * buttons. onResume schedules a reload 500 ms later on a main-thread handler, which onPause and
 * onDestroyView cancel, and map pause and unpause calls are passed to the adapter as the lifecycle
 * moves.
 */
package com.dradania.gshockplus2.ext.gravitymaster.presentation.view.list;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.gravitymaster.data.datasource.GroupListSource;
import com.dradania.gshockplus2.ext.gravitymaster.domain.model.GroupListModel;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.presenter.stamplist.GroupListOutput;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.presenter.stamplist.GroupListPresenter;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.view.common.ListPager;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.view.common.QuickClickChecker;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.view.dialog.GroupListReleaseDialogFragment;
import com.dradania.gshockplus2.ext.gravitymaster.util.GMError;
import com.dradania.gshockplus2.ext.gravitymaster.util.Validation;
import com.dradania.gshockplus2.ext.gravitymaster.xamarin.WatchIFReceptor;

public class GroupListFragment extends Fragment implements GroupListOutput {

    private static final String DEMO_MODE = "DemoMode";
    private LinearLayout pager;
    private LinearLayout baseGroupLayout;
    private View mView;
    private TextView noData;

    LinearLayout selectAllGroup;
    LinearLayout releaseGroup;
    LinearLayout createGroup;
    ImageView createGroupPlus;
    GroupListAdapter groupListAdapter;
    StampListActivity stampListActivity;
    Bundle mSavedInstanceState;

    ListPager mListPager;

    protected boolean isDemoMode;

    /**
     * Bound to the main looper so the delayed task from onResume runs on the UI thread; onResume,
     * onPause and onDestroyView each clear every pending task on it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Opacity for enabled and dimmed buttons.
     */
    private final static float activeAlpha = 1.0f;
    private final static float inactiveAlpha = 0.5f;

    /**
     * Called from setGroupListModel with model.getCount() == 0: true hides the group list and
     * pager and shows the message, false does the reverse.
     */
    final void displayNodata(boolean isNoData) {
        if (isNoData) {
            baseGroupLayout.setVisibility(View.GONE);
            noData.setVisibility(View.VISIBLE);
            pager.setVisibility(View.GONE);
        } else {
            baseGroupLayout.setVisibility(View.VISIBLE);
            noData.setVisibility(View.GONE);
            pager.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Needs onAttach and onCreateView to have run, since stampListActivity and mListPager are
     * assigned there; the tab text on the host is refreshed after the pager reload is started.
     */
    private void loadData() {
        mListPager.loadData();
        stampListActivity.setGroupTabText();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // From API 23 the framework calls the Context overload, which also reaches this one, so
        // the check keeps onAttachContext from running twice; older releases call only this
        // overload.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            onAttachContext(activity);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        onAttachContext(context);
    }

    private void onAttachContext(Context context) {
        Log.d("GroupListFragment", "onAttach");
        // A host that is not a StampListActivity throws here, the exception is swallowed and
        // stampListActivity keeps its previous value.
        try {
            stampListActivity = (StampListActivity) context;
        } catch (final ClassCastException e) {
        }
    }

    /**
     * A false result from the adapter shows error ERR100_007. Delete mode then stays on only while
     * GroupListSource still counts groups; deleting the last one gives a count of 0 and turns
     * delete mode off before the list reloads.
     */
    public void deleteGroups() {
        if (!groupListAdapter.deleteGroups()) {
            Validation validation = new Validation(getFragmentManager());
            validation.showErrorDialog(GMError.ERR100_007);
        }
        stampListActivity.setDeleteMode(GroupListSource.count() != 0);
        loadData();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle mSavedInstanceState) {

        // Keep the saved instance state
        this.mSavedInstanceState = mSavedInstanceState;
        // The saved state is kept because the adapter only receives it later, when
        // setGroupListModel delivers a model.
        mView = inflater.inflate(R.layout.fragment_group_list, container, false);

        // 全てを選択ボタン
        selectAllGroup = (LinearLayout) mView
                .findViewById(R.id.select_all_group);
        // Starting state: both selection buttons hidden and create shown. setDeleteMode and the
        // adapter callbacks switch them afterwards.
        selectAllGroup.setVisibility(View.GONE);
        // リリースボタン
        releaseGroup = (LinearLayout) mView
                .findViewById(R.id.release_group);
        releaseGroup.setVisibility(View.GONE);
        // グループを作成ボタン
        createGroup = (LinearLayout) mView
                .findViewById(R.id.create_group);
        createGroup.setVisibility(View.VISIBLE);
        createGroupPlus = (ImageView) mView
                .findViewById(R.id.create_group_plus);

        // グループリスト部分
        baseGroupLayout = (LinearLayout) mView.findViewById(R.id.base_group_layout);
        baseGroupLayout.setVisibility(View.VISIBLE);
        // データが設定されていない場合表示するメッセージ
        noData = (TextView) mView.findViewById(R.id.no_data);
        noData.setVisibility(View.GONE);

        // ページャ
        pager = (LinearLayout) mView.findViewById(R.id.pager_layout_include);
        pager.setVisibility(View.VISIBLE);

        // 初期化
        groupListAdapter = new GroupListAdapter(stampListActivity, baseGroupLayout);
        // The presenter gets this fragment as its GroupListOutput, so loads started by the pager
        // come back through setGroupListModel.
        mListPager = new ListPager(mView, new GroupListPresenter(this));

        // Read on each view creation. In demo mode no click listeners are attached, so the create
        // and select-all controls are only dimmed and do nothing when tapped.
        isDemoMode = WatchIFReceptor.getInstance().isDemoMode();

        // ボタンの押下処理をリスナーオブジェクトに登録する
        if (!isDemoMode) {
            selectAllGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps that follow the previous click too closely are ignored; onResume resets
                    // the stored click time.
                    if (QuickClickChecker.isQuickClick()) {
                        return;
                    }
                    groupListAdapter.allSelected();
                }
            });

            releaseGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (QuickClickChecker.isQuickClick()) {
                        return;
                    }
                    GroupListReleaseDialogFragment groupListReleaseDialogFragment = GroupListReleaseDialogFragment.newInstance();
                    groupListReleaseDialogFragment.show(getFragmentManager(), "comfirmDelete");
                }
            });

            createGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (QuickClickChecker.isQuickClick()) {
                        return;
                    }
                    stampListActivity.startCreateGroupActivity();
                }
            });
        } else {
            // ボタン押せない
            createGroup.setAlpha(inactiveAlpha);
            createGroupPlus.setAlpha(inactiveAlpha);
            selectAllGroup.setAlpha(inactiveAlpha);
        }


        // Set callback
        groupListAdapter.setCallback(new GroupListAdapter.GroupItemCheckCallback() {
            @Override
            public void onCheckedChanged() {
                // チェックされたら
                selectAllGroup.setVisibility(View.GONE);
                releaseGroup.setVisibility(View.VISIBLE);
                // Once any item is checked, release replaces select-all and create is disabled.
                // Only the plus icon is dimmed here, while createGroup keeps its alpha.
                createGroup.setEnabled(false);
                createGroupPlus.setAlpha(inactiveAlpha);
            }

            @Override
            public void onNotChecked() {
                // チェックが1件もないなら
                selectAllGroup.setVisibility(View.VISIBLE);
                releaseGroup.setVisibility(View.GONE);
                createGroup.setEnabled(true);
                createGroupPlus.setAlpha(activeAlpha);
            }
        });

        mListPager.setCallback(new ListPager.PageChangedCallback() {
            @Override
            public void onPageChanged() {
                // The buttons go back to the no-selection state only when clearSelected returns
                // true; on false they are left unchanged.
                if(groupListAdapter.clearSelected()){
                    selectAllGroup.setVisibility(View.VISIBLE);
                    releaseGroup.setVisibility(View.GONE);
                    createGroup.setEnabled(true);
                    createGroupPlus.setAlpha(activeAlpha);
                }
            }
        });


        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the pending delayed reload keeps it from running against a view that has been
        // torn down.
        handler.removeCallbacksAndMessages(null);
        groupListAdapter.mapDestroy();
        Log.d("GroupListFragment", "onDestroyView");
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacksAndMessages(null);
        // Pairs with the mapUnPause in the delayed task of onResume; the pending task is cleared
        // first so it cannot unpause the map after this.
        groupListAdapter.mapPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Send Analytics
        WatchIFReceptor.sendGoogleAnalyticsScreenName("FlightLogGroupList");

        // Restore map after a short delay
        handler.removeCallbacksAndMessages(null);
        // Clearing earlier tasks first leaves one pending reload even when onResume runs
        // repeatedly, as it does from setDeleteMode. After 500 ms the map is unpaused, if an
        // adapter exists, and the pager reloads.
        handler.postDelayed(() -> {
            if (groupListAdapter != null) {
                groupListAdapter.mapUnPause();
            }
            mListPager.loadData();
        }, 500);

        // Update last click
        QuickClickChecker.updateLastClickTime();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (groupListAdapter != null) {
            // The map is paused when state is saved, separately from onPause.
            groupListAdapter.mapPause();
        }
    }

    /**
     * true shows select-all, hides release, then dims and disables both create controls before
     * scheduling a reload. false hides both selection buttons and restores create to full opacity
     * and enabled.
     */
    public void setDeleteMode(boolean deleteMode) {
        groupListAdapter.setDeleteMode(deleteMode);

        if (deleteMode) {
            selectAllGroup.setVisibility(View.VISIBLE);
            releaseGroup.setVisibility(View.GONE);

            createGroup.setAlpha(inactiveAlpha);
            createGroupPlus.setAlpha(inactiveAlpha);

            createGroup.setEnabled(false);
            createGroupPlus.setEnabled(false);
            // Calling onResume directly also resends the analytics screen name and resets the
            // quick-click time, besides scheduling the delayed reload.
            this.onResume();
        } else {
            selectAllGroup.setVisibility(View.GONE);
            releaseGroup.setVisibility(View.GONE);

            createGroup.setAlpha(activeAlpha);
            createGroupPlus.setAlpha(activeAlpha);

            createGroup.setEnabled(true);
            createGroupPlus.setEnabled(true);
        }
    }

    @Override
    public void setGroupListModel(final GroupListModel model) {
        Log.d("GroupListFragment", "setGroupListModel");
        // Update the UI on the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread through runOnUiThread, since the presenter may call from
                // another thread. For example, a model whose count is 0 shows the no-data message,
                // and the pager is given 0 as its count.
                displayNodata(model.getCount() == 0);
                groupListAdapter.setGroupListModel(model, mSavedInstanceState);
                mListPager.setPages(model.getCount());
            }
        });
    }

    /**
     * Hides the whole root view. Before onCreateView has inflated it, mView is null and nothing
     * happens.
     */
    public void tabClose() {
        if (mView != null) {
            mView.setVisibility(View.GONE);
        }
    }
}
