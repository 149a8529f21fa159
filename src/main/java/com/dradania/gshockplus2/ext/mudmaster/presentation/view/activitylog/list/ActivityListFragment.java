/*
 * Shows a paged list of recorded activities inside the parent spot list screen and lets the user
 * select and delete them. setUI builds the adapter and a ListPager whose page requests each create
 * a MyActivityListPresenter. Results come back through setMyActivityDetailModelList, which moves
 * to the UI thread to fill the adapter, set the page count and update the parent's group count and
 * delete state. Selection is kept in step between the adapter and btnDeleteSelected through
 * clearSelect and the adapter's check callbacks, and map lifecycle calls are forwarded to the
 * adapter.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.view.activitylog.list;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dradania.gshockplus2.ext.common.presentation.view.dialog.CommonOkCancelDialogFragment;
import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.mudmaster.data.datasource.MDWDemoDataSource;
import com.dradania.gshockplus2.ext.mudmaster.domain.model.MyActivityDetailModel;
import com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.activitylog.list.MyActivityListOutput;
import com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.activitylog.list.MyActivityListPresenter;
import com.dradania.gshockplus2.ext.mudmaster.presentation.view.common.ListPager;
import com.dradania.gshockplus2.ext.mudmaster.presentation.view.common.QuickClickChecker;
import com.dradania.gshockplus2.ext.mudmaster.util.MudMasterApplication;
import com.dradania.gshockplus2.ext.mudmaster.util.Validation;
import com.dradania.gshockplus2.ext.mudmaster.xamarin.WatchIFReceptor;

import java.util.List;

public class ActivityListFragment extends ListBaseFragment implements MyActivityListOutput, SpotListActivity.SpotListActivityCallback {
    protected ActivityListAdapter activityListAdapter;
    protected Button btnDeleteSelected;
    private Bundle mSavedInstanceState;

    private MyActivityListPresenter mPresenter = null;


    /**
     * Resets the button and the adapter's selection in one step.
     */
    final void clearSelect() {
        btnDeleteSelected.setEnabled(false);
        activityListAdapter.clearSelected();
    }

    /**
     * With empty true, both the group list and the pager are hidden; otherwise both are shown.
     */
    final void displayNodata(boolean empty) {
        int visibility = View.VISIBLE;
        if (empty) {
            baseGroupLayout.setVisibility(View.GONE);
            visibility = View.GONE;
        } else {
            baseGroupLayout.setVisibility(View.VISIBLE);
        }

        pager.setVisibility(visibility);
    }

    /**
     * Reloads the current page, then drops the selection, because the selected rows may have just
     * been deleted.
     */
    private void loadData() {
        mListPager.loadData();
        clearSelect();
    }

    /**
     * The adapter reports success: false shows the delete-failed dialog and leaves the list as it
     * is, while true reloads the page and clears the selection.
     */
    public void deleteData() {
        Validation validation = new Validation(getFragmentManager());

        if (!this.activityListAdapter.deleteData()) {
            validation.showErrorDialog(R.string.mdw_validation_data_delete_failed);
        } else {
            loadData();
        }
    }

    public boolean onBackPressed() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.mdw_fragment_activitylog_list, container, false);
        setUI();

        Log.d("class", "ActivityListFragment");


        // In demo mode the delete button gets no listener and is hidden.
        isDemoMode = MDWDemoDataSource.isDemoMode();
        mSavedInstanceState = savedInstanceState;
        if (!isDemoMode) {
            this.btnDeleteSelected.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Returns early when QuickClickChecker reports a quick click, so rapid repeat
                    // taps do not open several dialogs.
                    if (QuickClickChecker.isQuickClick()) {
                        return;
                    }
                    // Deletion runs only from the dialog's positive button.
                    CommonOkCancelDialogFragment.show(ActivityListFragment.this.getActivity().getFragmentManager(), R.string.action_delete, R.string.rmw_msg_100_006, new CommonOkCancelDialogFragment.PositiveOnClickListener() {
                        public void onClick() {
                            ActivityListFragment.this.deleteData();

                        }
                    });
                }
            });
        } else {

            this.btnDeleteSelected.setVisibility(View.GONE);
        }

        this.activityListAdapter.setCallback(new ActivityListAdapter.GroupItemCheckCallback() {

            // Any check enables the button; checkCount is not used.
            public void onCheckedChanged(int checkCount) {
                ActivityListFragment.this.btnDeleteSelected.setEnabled(true);
            }

            public void onNotChecked() {
                ActivityListFragment.this.clearSelect();
            }
        });
        this.mListPager.setCallback(new ListPager.PageChangedCallback() {
            public void onPageChanged() {
                // On a page switch, the button is reset only when the adapter's clearSelected
                // returns true.
                if (ActivityListFragment.this.activityListAdapter.clearSelected()) {
                    ActivityListFragment.this.clearSelect();
                }
            }
        });


        this.spotListActivity.setSpotListActivityCallback(this);


        return this.mView;
    }

    public void tabClose() {
        if (this.mView != null) {
            this.mView.setVisibility(View.GONE);
        }
    }

    public void onDestroyView() {
        super.onDestroyView();
        this.activityListAdapter.mapDestroy();
        Log.d("ActivityListFragment", "onDestroyView");

    }

    public void onPause() {
        super.onPause();
        this.activityListAdapter.mapPause();
    }

    public void onResume() {
        super.onResume();


        MudMasterApplication.shouldSendAnalyticsWithScreenName("MMWActivityList");
        if (this.activityListAdapter != null) {
            this.activityListAdapter.mapUnPause();
        }

        // Reloads the current page on a new thread on every resume; the result arrives through
        // setMyActivityDetailModelList, which posts its view work to the UI thread.
        if (this.mListPager != null) {
            new Thread(new Runnable() {
                public void run() {
                    ActivityListFragment.this.mListPager.loadData();
                }
            }).start();
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        this.activityListAdapter.onSaveInstanceState(outState);
    }

    public void setDeleteMode(boolean isDeleteMode) {

        _Log.d("setDeleteMode");
        this.activityListAdapter.setDeleteMode(isDeleteMode);
        // Entering delete mode starts with no selection and a disabled button, and reports a
        // separate analytics screen name.
        if (isDeleteMode) {
            clearSelect();
            this.btnDeleteSelected.setVisibility(View.VISIBLE);
            MudMasterApplication.shouldSendAnalyticsWithScreenName("MMWActivityDelete");

        } else {
            this.btnDeleteSelected.setVisibility(View.GONE);
        }
    }

    @Override
    public void setMyActivityDetailModelList(final List myActivityDetailModelList, final int total) {


        Log.d("___", "ActivityListFragment total:" + total);
        // A result that arrives after the fragment has left its activity is dropped, since there
        // is no activity to post UI work to.
        if (getActivity() == null) {
            return;
        }


        // Results can come from the worker thread started in onResume, so all view updates are
        // posted to the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                if (total == 0) {
                    displayNodata(true);
                } else {
                    displayNodata(false);
                }


                activityListAdapter.setMyActivityDetailModelList(myActivityDetailModelList);


                mListPager.setPages(total);
                routeCount = total;


                // With no activities left, the parent leaves delete mode and switches to its
                // no-data fragment.
                if (routeCount == 0) {
                    spotListActivity.setDeleteMode(false);
                    spotListActivity.startNoGroupDataFragment();
                }

                spotListActivity.setGroupCount(total);


                // a single activity that is still being recorded leaves nothing to delete
                if (total == 1) {
                    // Example: a total of 1 with status START or CONTINUE passes 0 to
                    // setDeleteActivityBtnEnabled, while a total of 1 with any other status, or a
                    // total of 3, passes the total.
                    if (((MyActivityDetailModel) myActivityDetailModelList.get(0)).getNowStatus() == WatchIFReceptor.MissionLogStatus.START.getId() ||
                            ((MyActivityDetailModel) myActivityDetailModelList.get(0)).getNowStatus() == WatchIFReceptor.MissionLogStatus.CONTINUE.getId()

                            ) {
                        spotListActivity.setDeleteActivityBtnEnabled(0);
                    } else {
                        spotListActivity.setDeleteActivityBtnEnabled(total);
                    }
                } else {
                    spotListActivity.setDeleteActivityBtnEnabled(total);
                }
            }
        });

    }


    /**
     * Needs mView already inflated, and must run before onCreateView wires callbacks onto
     * activityListAdapter and mListPager, which it creates here.
     */
    public void setUI() {


        this.btnDeleteSelected = (Button) mView.findViewById(R.id.delete_selected_item);
        this.baseGroupLayout = (LinearLayout) mView.findViewById(R.id.base_group_layout);
        this.baseGroupLayout.setVisibility(View.VISIBLE);

        this.pager = (LinearLayout) mView.findViewById(R.id.pager_layout_include);
        this.pager.setVisibility(View.VISIBLE);

        this.activityListAdapter = new ActivityListAdapter(spotListActivity, baseGroupLayout, mSavedInstanceState);
        this.mListPager = new ListPager(mView, new ListPager.LoadDataCallback() {
            // Each page request uses a fresh presenter with this fragment as its output.
            public void loadData(int currentPage) {
                Log.d("___", "currentPage:" + currentPage);
                new MyActivityListPresenter(ActivityListFragment.this).loadData(currentPage);
            }
        }, 3);
        clearSelect();
    }
}
