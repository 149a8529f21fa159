/*
 * Shows one page of fish memos in the adapter's three rows, with a pager and a button that deletes
 * selected memos. Loading runs through ListPager, which asks a new FishMemoPresenter for a page.
 * The presenter reports back through setFishMemoModelList, which applies the result on the UI
 * thread. Selection changes from the adapter and page changes from the pager both drive the delete
 * button, and the host activity toggles delete mode through setDeleteMode. When a load returns
 * zero memos, the host is told to switch to the no-data screen.
 */
package com.dradania.gshockplus2.ext.fish.presentation.view.list;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dradania.gshockplus2.ext.common.presentation.view.common.QuickClickChecker;
import com.dradania.gshockplus2.ext.common.presentation.view.dialog.CommonOkCancelDialogV4Fragment;
import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.fish.data.datasource.FishDemoDataSource;
import com.dradania.gshockplus2.ext.fish.domain.model.FishMemoModel;
import com.dradania.gshockplus2.ext.fish.presentation.presenter.list.FishMemoListOutput;
import com.dradania.gshockplus2.ext.fish.presentation.presenter.list.FishMemoPresenter;
import com.dradania.gshockplus2.ext.fish.presentation.view.common.ListPager;
import com.dradania.gshockplus2.ext.fish.util.FishApplication;
import com.dradania.gshockplus2.ext.fish.util.Validation;
import com.dradania.gshockplus2.ext.gravitymaster.R;

import java.util.List;

public class FishMemoListFragment extends FishMemoListBaseFragment implements FishMemoListOutput,
        FishMemoListActivity.ItemDeleteModeCallback {

    protected Button btnDeleteSelected;

    protected FishMemoListAdapter memoListAdapter;

    private Bundle mSavedInstanceState;

    private FishMemoPresenter mPresenter = null;

    @Override
    public View onCreateView(final LayoutInflater pInflater, ViewGroup pContainer, final Bundle savedInstanceState) {
        mView = pInflater.inflate(R.layout.fish_fragment_memo_list, pContainer, false);
        mSavedInstanceState = savedInstanceState;
        // setUI passes fishMemoListActivity and the saved state to the adapter, so the fragment
        // must already be attached.
        setUI();
        Log.d("class", "FishMemoListFragment");
        isDemoMode = FishDemoDataSource.isDemoMode();

        // In demo mode the delete button is hidden and gets no click listener.
        if (!isDemoMode) {
            btnDeleteSelected.setOnClickListener(new Button.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Repeated quick taps are ignored, and deletion happens only after the user
                    // confirms in the OK/Cancel dialog.
                    if (QuickClickChecker.isQuickClick()) {
                        return;
                    }
                    CommonOkCancelDialogV4Fragment.show(getFragmentManager(),
                            R.string.action_delete,
                            R.string.rmw_msg_100_006,
                            new CommonOkCancelDialogV4Fragment.PositiveOnClickListener() {
                                @Override
                                public void onClick() {
                                    deleteData();
                                }
                            });
                }
            });
        } else {
            btnDeleteSelected.setVisibility(View.GONE);
        }

        memoListAdapter.setCallback(new FishMemoListAdapter.MemoItemCheckCallback() {
            @Override
            public void onCheckedChanged(int checkCount) {
                // Any checked item shows and enables the delete button; checkCount itself is not
                // used.
                btnDeleteSelected.setEnabled(true);
                btnDeleteSelected.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNotChecked() {
                // When nothing is checked, the button is hidden, and clearSelect also disables it.
                btnDeleteSelected.setVisibility(View.GONE);
                clearSelect();
            }
        });

        mListPager.setCallback(new ListPager.PageChangedCallback() {
            @Override
            public void onPageChanged() {
                // Selections are dropped on every page change, and the button is reset only when
                // clearSelected returns true.
                if (memoListAdapter.clearSelected()) {
                    clearSelect();
                }
            }
        });
        // Registers this fragment so the host activity can call setDeleteMode.
        fishMemoListActivity.setItemDeleteModeCallback(this);

        return mView;
    }

    public void setUI() {
        btnDeleteSelected = (Button) mView.findViewById(R.id.selected_item_delete_btn);
        baseGroupLayout = mView.findViewById(R.id.base_group_layout);
        baseGroupLayout.setVisibility(View.VISIBLE);

        pager = (LinearLayout) mView.findViewById(R.id.pager_layout_include);
        pager.setVisibility(View.VISIBLE);


        // The host activity serves as the adapter's context, and the adapter's rows go into
        // baseGroupLayout.
        memoListAdapter = new FishMemoListAdapter(fishMemoListActivity, baseGroupLayout, mSavedInstanceState);

        mListPager = new ListPager(mView, new ListPager.LoadDataCallback() {
            @Override
            public void loadData(int currentPage)
            {
                Log.d("___", "currentPage:" + currentPage);
                // Each page request builds a fresh presenter bound to this fragment.
                FishMemoPresenter presenter = new FishMemoPresenter(FishMemoListFragment.this);
                presenter.loadData(currentPage);
            }

            ;
        }, 3);
        // Starts with the delete button disabled and nothing selected.
        clearSelect();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    public void deleteData() {
        Validation validation = new Validation(getFragmentManager());
        // A failed delete shows an error dialog and keeps the current page. A successful one
        // reloads the page, which also clears the selection.
        if (!memoListAdapter.deleteData()) {
            validation.showErrorDialog(R.string.mdw_validation_data_delete_failed);
            return;
        }
        loadData();
    }

    @Override
    public void setDeleteMode(boolean delete) {
        _Log.d("setDeleteMode");
        memoListAdapter.setDeleteMode(delete);
        // Entering delete mode starts with nothing selected, and leaving it hides the delete
        // button.
        if (delete) {
            // 選択なしとして1回実行
            clearSelect();
            FishApplication.shouldSendAnalyticsWithScreenName("FMWActivitySelectThumbnail");
        } else {
            btnDeleteSelected.setVisibility(View.GONE);
        }
    }

    private void loadData() {
        mListPager.loadData();
        clearSelect();
    }

    @Override
    public void onResume() {
        super.onResume();
        FishApplication.shouldSendAnalyticsWithScreenName("FMWActivityDetail");
        if (memoListAdapter != null) {
            memoListAdapter.mapUnPause();
        }

        if (null != mListPager) {
            // Each resume loads on a new background thread. The result comes back through
            // setFishMemoModelList, which posts its work to the UI thread.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    mListPager.loadData();
                }
            });
            thread.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        memoListAdapter.mapPause();
    }

    public void tabClose() {
        if (mView != null) {
            mView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposes of the rows' map views when the view hierarchy goes away.
        memoListAdapter.mapDestroy();
        Log.d("FishMemoListFragment", "onDestroyView");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        memoListAdapter.onSaveInstanceState(outState);
    }

    private void displayNodata(boolean nodata) {
        if (nodata) {
            baseGroupLayout.setVisibility(View.GONE);
            pager.setVisibility(View.GONE);
        } else {
            baseGroupLayout.setVisibility(View.VISIBLE);
            pager.setVisibility(View.VISIBLE);
        }
    }

    private void clearSelect() {
        btnDeleteSelected.setEnabled(false);
        memoListAdapter.clearSelected();
    }

    @Override
    public void setFishMemoModelList(final List<FishMemoModel> fishMemoModelList, final int total) {

        Log.d("___", "setFishMemoModelList total:" + total);
        // A result that arrives after the fragment is detached is dropped.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (total == 0) {
                    displayNodata(true);
                } else {
                    displayNodata(false);
                }
                memoListAdapter.setFishMemoModelList(fishMemoModelList);
                mListPager.setPages(total);
                routeCount = total;
                // Zero memos ends delete mode and hands over to the no-data screen.
                if (total == 0) {
                    fishMemoListActivity.setDeleteMode(false);
                    fishMemoListActivity.startNoDataFragment();
                }
                // The pager row is shown only when there is more than one page, overriding the
                // visibility displayNodata has just set.
                if (mListPager.getTotalPage() > 1) {
                    pager.setVisibility(View.VISIBLE);
                } else {
                    pager.setVisibility(View.GONE);
                }
                fishMemoListActivity.setDeleteMemoBtnEnabled(total);
            }
        });
    }
}
