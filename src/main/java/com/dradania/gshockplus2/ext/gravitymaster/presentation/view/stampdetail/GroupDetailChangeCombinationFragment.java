/*
 * Lets the user change which mission stamps belong to a group and edit the group title.
 * onCreateView inflates a layout chosen by device language, then builds a ListPager backed by a
 * StampListPresenter and an adapter that draws into baseGroupLayout. onResume asks the activity
 * for group data, which arrives in setGroupDetailModel. That method fills the adapter's group
 * selection and the title fields, and only then requests a stamp page, which comes back through
 * setMissionStampListModel. groupEditCommit validates the title and selection, saves through the
 * adapter, and on success clears the map cache, reloads the activity and pops this screen.
 */
package com.dradania.gshockplus2.ext.gravitymaster.presentation.view.stampdetail;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.gravitymaster.domain.model.GroupDetailModel;
import com.dradania.gshockplus2.ext.gravitymaster.domain.model.MissionStampListModel;
import com.dradania.gshockplus2.ext.gravitymaster.domain.model.MissionStampModel;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.presenter.stampdetail.GroupDetailPresenter;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.presenter.stamplist.StampListOutput;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.presenter.stamplist.StampListPresenter;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.view.common.InputChecker;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.view.common.ListPager;
import com.dradania.gshockplus2.ext.gravitymaster.util.GMError;
import com.dradania.gshockplus2.ext.gravitymaster.util.Validation;
import com.esri.arcgisruntime.mapping.view.MapView;

import java.util.List;
import java.util.Locale;

/**
 * グループ詳細（グループスタンプの組み合わせを変更）画面フラグメントを表します。
 */
public class GroupDetailChangeCombinationFragment extends GroupDetailBaseFragment implements StampListOutput, GroupDetailActivity.GroupDetailFragmentOutput {
    // ミッションスタンプ一覧表示用リストビューアダプター
    private GroupDetailChangeCombinationAdapter groupDetailChangeCombinationAdapter;
    /**
     * Drives paged loading of the stamp list; it is only created in onCreateView, so loadData must
     * not run before the view exists.
     */
    private ListPager mListPager;

    protected LinearLayout baseGroupLayout;

    /**
     * Bundle received by onCreateView, kept so it can be passed to the adapter each time a stamp
     * page arrives.
     */
    public Bundle savedInstanceStateAMap;

    @Override
    public void onCreate(Bundle savedInstanceStateAMap) {
        super.onCreate(savedInstanceStateAMap);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             final Bundle savedInstanceStateAMap) {
        this.savedInstanceStateAMap = savedInstanceStateAMap;
        //言語取得
        language = Locale.getDefault().getLanguage();
        // Arabic ("ar") selects the Arabic layout variant; every other language uses the default
        // layout.
        if("ar".equals(language)) {
            groupCombinationView = inflater.inflate(R.layout.fragment_group_select_stamp_arabia, container, false);
        } else {
            groupCombinationView = inflater.inflate(R.layout.fragment_group_select_stamp, container, false);
        }


        setChangeGroupCombinationAction();

        baseGroupLayout = (LinearLayout) groupCombinationView.findViewById(R.id.base_group_layout);
        baseGroupLayout.setVisibility(View.VISIBLE);

        // The presenter is given this fragment as its StampListOutput, so page results come back
        // to setMissionStampListModel.
        mListPager = new ListPager(groupCombinationView, new StampListPresenter(this, getActivity()));
        // Created after baseGroupLayout is looked up, because the adapter is handed that layout.
        groupDetailChangeCombinationAdapter = new GroupDetailChangeCombinationAdapter(groupDetailActivity, baseGroupLayout);

        // On ACTION_DOWN the title input is closed; returning true consumes every touch event on
        // the root view.
        groupCombinationView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    GroupDetailChangeCombinationFragment.this.closeGroupCombinationInput();
                }
                return true;
            }
        });

        mListPager.setCallback(new ListPager.PageChangedCallback() {
            @Override
            public void onPageChanged() {
            }
        });
        // When the adapter reports an overload, error ERR400_008 is shown in a dialog.
        groupDetailChangeCombinationAdapter.setCallback(new GroupDetailChangeCombinationAdapter.OverloadCallback() {
            @Override
            public void onOverload() {
                Validation validation = new Validation(getFragmentManager());
                validation.showErrorDialog(GMError.ERR400_008);
            }
        });

        return groupCombinationView;

    }

    private void loadData() {
        // ミッションスタンプ一覧の指定範囲の表示用データ要求処理を起動
        mListPager.loadData();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (newMap != null) {
            newMap.resume();
        }
        // グループ名・グループにセットされたミッションスタンプ（ミッションスタンプID）を出力する
        groupDetailActivity.loadData(this);

    }

    /**
     * ミッションスタンプ一覧を設定します。
     *
     * @param missionStampList ミッションスタンプ一覧
     */
    @Override
    public void setMissionStampListModel(final MissionStampListModel missionStampList) {
        // Posted to the UI thread so the adapter and pager update views on the main thread
        // whatever thread delivers the list.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                List<MissionStampModel> list = missionStampList.get();
                groupDetailChangeCombinationAdapter.setMissionStampListModel(list, savedInstanceStateAMap);
                // The pager receives the total count, not the size of the current page.
                mListPager.setPages(missionStampList.getTotal());
            }
        });
    }

    @Override
    public void setGroupDetailModel(GroupDetailModel group) {
        // The group's current stamps go to the adapter before the stamp list is requested in
        // loadData below.
        groupDetailChangeCombinationAdapter.setGroupStampListModel(group.getModel());
        groupCombinationTitleOutput.setText(group.getTitle());
        groupCombinationTitleInput.setText(group.getTitle());

        // ミッションスタンプ一覧の表示用データ要求処理を起動
        loadData();
    }

    /**
     * グループスタンプ編集要求処理
     */
    @Override
    protected void groupEditCommit() {
        Log.d("GroupDetailChange", "groupEditCommit");
        //グループID取得
        int groupId = groupDetailActivity.getGroupId();
        //グループタイトル取得
        String title = groupCombinationTitleInput.getText().toString().trim();
        //グループタイトル空白削除取得
        String titleWithoutSpaces = groupCombinationTitleInput.getText().toString().replaceAll("[ 　]", "");

        Validation validation = new Validation(getFragmentManager());
        // The checks run in order: raw length, trimmed length, length without spaces, then
        // selected stamp count. Because of ||, the first check that returns true stops the rest,
        // and the dialog is then shown.
        if (validation.valid(GMError.ERR400_002, groupCombinationTitleInput.getText().toString().length())
                || validation.valid(GMError.ERR400_001_1, title.length())
                || validation.valid(GMError.ERR400_003, titleWithoutSpaces.length())
                || validation.valid(GMError.ERR400_005, groupDetailChangeCombinationAdapter.getSelectedCount())
                ) {
            validation.showErrorDialog();
        } else {
            // The emoji check runs only after every length and count check has passed.
            if (InputChecker.containsEmoji(title)) {
                validation.showErrorDialog(GMError.ERR400_004);
            } else {
                // The result codes are handled as follows: 0 is success, 1 shows ERR999_997 and 2
                // shows ERR100_002; any other value shows nothing and the screen stays open.
                int result = groupDetailChangeCombinationAdapter.saveGroupStamps(groupId, title);
                if (result == 0) {
                    // 地図キャッシュを削除する
                    GroupDetailPresenter.deleteMapCache(groupId);
                    // グループ詳細を再取得する
                    groupDetailActivity.loadData();
                    // 編集画面を閉じる
                    getFragmentManager().popBackStack();
                } else if (result == 1) {
                    validation.showErrorDialog(GMError.ERR999_997);
                } else if (result == 2) {
                    validation.showErrorDialog(GMError.ERR100_002);
                }
            }
        }
    }


}
