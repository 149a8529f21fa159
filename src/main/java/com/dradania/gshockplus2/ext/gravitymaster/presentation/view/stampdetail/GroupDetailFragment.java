/*
 * Shows a group's detail: a map, the title and memo, and a single-column list of its stamps, with
 * an Arabic layout variant. onCreateView builds the view and list adapter. It enters edit mode at
 * once when the "groupEdit" argument is true, and switches to demo mode when WatchIFReceptor
 * reports it. onResume replaces the adapter, resumes the map and asks the activity for data, which
 * returns through setGroupDetailModel and is applied on the UI thread. groupEditCommit saves the
 * title and memo through GroupDetailPresenter and shows an error if the save returns false.
 */
package com.dradania.gshockplus2.ext.gravitymaster.presentation.view.stampdetail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.gravitymaster.domain.model.GroupDetailModel;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.presenter.stampdetail.GroupDetailPresenter;
import com.dradania.gshockplus2.ext.gravitymaster.util.GMError;
import com.dradania.gshockplus2.ext.gravitymaster.util.Validation;
import com.dradania.gshockplus2.ext.gravitymaster.xamarin.WatchIFReceptor;
import com.esri.arcgisruntime.mapping.view.MapView;

import java.util.Locale;

/**
 * グループ詳細画面フラグメントを表します。
 */
public class GroupDetailFragment extends GroupDetailBaseFragment implements GroupDetailActivity.GroupDetailFragmentOutput {

    public static final String DEMO_MODE = "DemoMode";
    /**
     * Saved state captured in onCreate and later passed to setMapData when group data arrives.
     */
    private Bundle mSavedInstanceState;

    protected boolean isDemoMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSavedInstanceState = savedInstanceState;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The base class result is not used; mView is assigned from the inflation below.
        super.onCreateView(inflater, container, savedInstanceState);

        //言語取得
        language = Locale.getDefault().getLanguage();
        if("ar".equals(language)) {
            mView = inflater.inflate(R.layout.fragment_group_detail_arabia, container, false);
        } else {
            mView = inflater.inflate(R.layout.fragment_group_detail, container, false);
        }
        mRecyclerView = (RecyclerView)mView.findViewById(R.id.group_stamp_list);
        // A GridLayoutManager with a span count of 1 lays the stamps out in one column.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));

        // ACTION_DOWN anywhere on the root view closes the input; returning true consumes all
        // touches there.
        mView.setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            closeInput();
                        }
                        return true;
                    }
                });

        setTextView();
        setDetailAction();

        // リストビューのアダプターを設定
        mAdapter = new GroupDetailStampListAdapter();
        mRecyclerView.setAdapter(mAdapter);

        // 編集モード移行の場合、すぐ編集モードに入るようにする
        Bundle args = getArguments();
        // A missing "groupEdit" argument defaults to false, so the normal detail view is shown.
        if(args != null && args.getBoolean("groupEdit", false)) {
            setEditAction();
        }

        // 受信アプリからデモモードの受信
        isDemoMode = WatchIFReceptor.getInstance().isDemoMode();
        if(isDemoMode){
            setDemoMode();
        }

        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        WatchIFReceptor.sendGoogleAnalyticsScreenName("FlightLogGroupDetail");
        // A fresh adapter is set on every resume, replacing the one from onCreateView. The list
        // stays empty until setGroupDetailModel fills it.
        mAdapter = new GroupDetailStampListAdapter();
        mRecyclerView.setAdapter(mAdapter);

        if (newMap != null) {
            newMap.resume();
        }

        // グループ名・グループにセットされたミッションスタンプ（ミッションスタンプID）を出力する
        groupDetailActivity.loadData(this);

    }

    /**
     * グループデータを設定します。
     */
    @Override
    public void setGroupDetailModel(final GroupDetailModel group) {

        // Map, text and list updates are posted to the UI thread because they touch views.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // 地図データ設定
                setMapData(group.getModel(), mSavedInstanceState);
                // 地図以外のデータ設定
                setTextInputData(group);
                // リストビューのデータ設定
                mAdapter.setGroupStampListModel(group.getModel());
                // Tells the RecyclerView to rebind after the adapter receives the new stamp list.
                mAdapter.notifyDataSetChanged();
                // 地図の再設定
                if (newMap != null) {
                    newMap.resume();
                }
            }
        });
    }

    /**
     * グループスタンプ編集要求処理です。
     */
    @Override
    protected void groupEditCommit() {
        int groupId = groupDetailActivity.getGroupId();
        // Concatenating with "" turns the Editable into a String; a null would become "null".
        String workMemo = "" + memoInput.getText();
        String title = "" + titleInput.getText();
        // A false result from saveData shows ERR100_008; a successful save does nothing more here.
        if(!GroupDetailPresenter.saveData(groupId, title, workMemo)){
            Validation validation = new Validation(getFragmentManager());
            validation.showErrorDialog(GMError.ERR100_008);
        }
    }
}
