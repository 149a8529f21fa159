/*
 * Fragment that shows one page of stamps through StampListAdapter and lets the user tick and
 * delete them. ListPager is built with a StampListPresenter that reports back to this class as
 * StampListOutput, and loadData goes through ListPager. setMissionStampListModel then fills the
 * adapter, the pager and the no-data state on the UI thread. setDeleteMode switches the adapter
 * and the bottom bar, whose select-all and delete buttons swap through the adapter's callback as
 * the selection becomes non-empty or empty. After a deletion, the hosting StampListActivity is
 * told whether delete mode can stay on, and the page and tab texts are reloaded.
 */
package com.dradania.gshockplus2.ext.gravitymaster.presentation.view.list;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.gravitymaster.data.datasource.StampListSource;
import com.dradania.gshockplus2.ext.gravitymaster.domain.model.MissionStampListModel;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.presenter.stamplist.StampListOutput;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.presenter.stamplist.StampListPresenter;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.view.common.ListPager;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.view.common.QuickClickChecker;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.view.dialog.ErrorOkCancelDialogFragment;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.view.dialog.StampListDeleteDialogFragment;
import com.dradania.gshockplus2.ext.gravitymaster.util.GMError;
import com.dradania.gshockplus2.ext.gravitymaster.util.Validation;
import com.dradania.gshockplus2.ext.gravitymaster.xamarin.WatchIFReceptor;

import java.util.List;

/**
 * スタンプリスト画面表示用フラグメントクラス<br>
 */
public class StampListFragment extends StampListBaseFragment implements StampListOutput {
    StampListAdapter stampListAdapter;
    private View mView;
    private StampListActivity stampListActivity;
    private LinearLayout baseGroupLayout;
    private TextView noData;
    ListPager mListPager;

    private RelativeLayout stampListDelete;
    Button selectAllBtn;
    Button deleteSelectedBtn;
    /**
     * Saved state from the latest onCreateView, kept so setMissionStampListModel can pass it to
     * the adapter with each new model.
     */
    public Bundle mSavedInstanceStateAMap;
    private LinearLayout pager;

    /**
     * コンストラクタ
     */
    public StampListFragment() {
    }

    /**
     * データなしの場合にnoDataの表示
     *
     * @param displayNoData データなし表示にするかどうか
     */
    final void displayNodata(boolean displayNoData) {
        // With no data, the list and pager are gone and only the no-data text shows; otherwise the
        // reverse.
        if (displayNoData) {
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
     * データを読み取り、タブの表示文字列を更新する
     */
    private void loadData() {
        // Besides reloading the page, this refreshes both tab labels on the hosting activity, so
        // stampListActivity must have been set in onAttach.
        mListPager.loadData();
        stampListActivity.setSingleTabText();
        stampListActivity.setGroupTabText();
    }

    /**
     * インスタンス作成
     *
     * @return StampListFragment
     */
    public static StampListFragment newInstance() {
        StampListFragment fragment = new StampListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Keeps the hosting activity for later calls. If the host is not a StampListActivity, an error
     * dialog is shown and stampListActivity stays null.
     */
    private void onAttachContext(Context context) {
        Log.d("StampDetailFragment", "onAttach");
        try {
            stampListActivity = (StampListActivity) context;
        } catch (ClassCastException e) {
            Validation val = new Validation(getFragmentManager());
            val.showErrorDialog(GMError.ERR999_999);
        }
    }

    /**
     * 選択された目印情報を削除する
     */
    public void deleteStamps() {
        //Delete Stamp
        if (!stampListAdapter.deleteStamps()) {
            // 目印情報の削除に失敗した場合
            Validation val = new Validation(getFragmentManager());
            // A failed delete only shows this dialog; the method still goes on to recheck delete
            // mode and reload.
            val.showErrorDialog(GMError.ERR100_004);
        }
        // 編集モード状態の確認
        stampListActivity.setDeleteMode(StampListSource.count() != 0);
        // Delete mode has just been set from whether any stamps remain, so a count of 0 turns it
        // off; the page and tab texts are then reloaded.
        loadData();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // From API 23 the Context overload below does the work, and the platform's
        // Fragment.onAttach(Context) also calls this Activity overload. Returning here keeps
        // onAttachContext from running twice, while older versions reach only this overload.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            return;
        }
        onAttachContext(activity);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        onAttachContext(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle mSavedInstanceState) {
        mSavedInstanceStateAMap = mSavedInstanceState;
        mView = inflater.inflate(R.layout.fragment_stamp_list, container, false);
        baseGroupLayout = (LinearLayout) mView.findViewById(R.id.base_group_layout);
        baseGroupLayout.setVisibility(View.VISIBLE);
        noData = (TextView) mView.findViewById(R.id.no_data);
        noData.setVisibility(View.GONE);
        pager =  (LinearLayout) mView.findViewById(R.id.pager_layout_include);
        // INVISIBLE keeps the pager's space until the first model arrives and displayNodata shows
        // or hides it.
        pager.setVisibility(View.INVISIBLE);
        stampListAdapter = new StampListAdapter(
                stampListActivity,
                baseGroupLayout
        );
        // The presenter is given this fragment as its StampListOutput, so its results come back
        // through setMissionStampListModel.
        mListPager = new ListPager(
                mView,
                new StampListPresenter(this, getActivity())
        );
        //
        // 削除モードの設定
        //
        stampListDelete = (RelativeLayout) mView.findViewById(R.id.stamp_list_delete_mode);
        //すべて選択ボタンを設定
        selectAllBtn = (Button) mView.findViewById(R.id.stamp_edit_select_all);
        selectAllBtn.setOnClickListener(new View.OnClickListener() {
            // 削除モードの全選択ボタンを押下
            @Override
            public void onClick(View v) {
                if (QuickClickChecker.isQuickClick()) {
                    return ;
                }
                stampListAdapter.allSelected();
            }
        });

        // 選択項目を削除ボタンを設定
        deleteSelectedBtn = (Button) mView.findViewById(R.id.stamp_edit_delete);
        deleteSelectedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (QuickClickChecker.isQuickClick()) {
                    return ;
                }
                // ERR400_006 is the message for the OK/Cancel dialog used when any selected stamp
                // belongs to a category.
                final Validation val=new Validation(getFragmentManager() , GMError.ERR400_006);
                //選択目印がカテゴリに所属しているかどうかを確認する
                if(stampListAdapter.isSelectedIdInGroup())
                {
                    //自動解放カテゴリに含んでいるかどうか
                    final boolean existAutoReleaseGroup=stampListAdapter.existAutoReleaseGroup();
                    //カテゴリに所属している目印削除の場合のメッセージを表示する
                    val.showOkCancelErrorDialog(new ErrorOkCancelDialogFragment.PositiveOnClickListener() {
                        @Override
                        public void onClick() {
                            // existAutoReleaseGroup was read when the button was pressed, before
                            // deleting, so the follow-up dialog reflects the selection that was
                            // deleted.
                            deleteStamps();
                            if(existAutoReleaseGroup)
                            {
                                //自動解放カテゴリについてメッセージを表示
                                val.showErrorDialog(GMError.ERR400_007);
                            }
                        }
                    });
                }else {
                    //カテゴリに所属していない場合のメッセージを表示する
                    final StampListDeleteDialogFragment dialogFragment = StampListDeleteDialogFragment.newInstance();
                    // When no selected stamp is in a category, a separate confirm dialog is shown
                    // instead of the OK/Cancel error dialog.
                    dialogFragment.show(getFragmentManager(), "comfirmDelete");
                }
            }
        });
        stampListAdapter.setCallback(new StampListAdapter.StampItemCheckCallback(){
            @Override
            public void onCheckedChanged() {
                selectAllBtn.setVisibility(View.GONE);
                deleteSelectedBtn.setVisibility(View.VISIBLE);
            }
            @Override
            public void onNotChecked() {
                selectAllBtn.setVisibility(View.VISIBLE);
                deleteSelectedBtn.setVisibility(View.GONE);
            }
        });

        // On a page change the selection is dropped. clearSelected returns the delete mode, and
        // the bar is reset to its empty-selection state only while that mode is on.
        mListPager.setCallback(new ListPager.PageChangedCallback() {
            // ページの切替が発生時
            @Override
            public void onPageChanged() {
                // 選択状態をクリアする
                if (stampListAdapter.clearSelected()) {
                    selectAllBtn.setVisibility(View.VISIBLE);
                    deleteSelectedBtn.setVisibility(View.GONE);
                }
            }
        });
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();

        //アナリティクス送信
        WatchIFReceptor.sendGoogleAnalyticsScreenName("FlightLogList");

        // 表示の取得開始のための実装（次の処理呼び出し）
        Handler mHandler = new Handler(Looper.getMainLooper());
        // Data is loaded half a second later on the main looper rather than at once.
        mHandler.postDelayed(() -> {
            loadData();
            QuickClickChecker.updateLastClickTime();
        }, 500L);
        // The click time is stamped now and again after the delayed load, so QuickClickChecker
        // measures taps from both moments.
        QuickClickChecker.updateLastClickTime();
    }

    /**
     * 編集モードの表示非表示を行う
     * 画面読み取り時に非表示にする
     *
     * @param editMode 編集モード
     */
    public void setDeleteMode(boolean editMode) {
        stampListAdapter.setDeleteMode(editMode);
        if(editMode)
        {
            // Entering delete mode starts with the empty-selection bar: select-all shown, delete
            // hidden.
            selectAllBtn.setVisibility(View.VISIBLE);
            deleteSelectedBtn.setVisibility(View.GONE);
            stampListDelete.setVisibility(View.VISIBLE);
            // Calling onResume directly sends the screen name again and schedules another delayed
            // load.
            onResume();
        }else
        {
            stampListDelete.setVisibility(View.GONE);
        }
    }

    @Override
    public void setMissionStampListModel(final MissionStampListModel model) {
        // Views are touched only on the UI thread, so this may be called from any thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("onPrepareOptionsMenu", "setMissionStampListModel");
                final List itemList = model.get();
                // getTotal, not the page's item count, decides the no-data view and the page
                // count; a total of 0 hides the list and pager.
                displayNodata(model.getTotal() == 0);
                stampListAdapter.setMissionStampListModel(itemList, mSavedInstanceStateAMap);
                // ページ設定を行う
                mListPager.setPages(model.getTotal());
            }
        });
    }

    /**
     * タブを閉じる
     */
    public void tabClose() {
        Log.d("StampDetailFragment", "mapclose");
        // Hides the root view only; the fragment itself stays attached.
        mView.setVisibility(View.GONE);
    }
}
