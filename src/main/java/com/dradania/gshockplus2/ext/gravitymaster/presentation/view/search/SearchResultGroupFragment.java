/*
 * Shows one page of group search results. newInstance packs the query, the dates and the type into
 * the arguments, and onCreate reads them through setSearchParams before any view exists.
 * onCreateView builds the group adapter and a ListPager whose loadData asks a GroupListPresenter
 * for currentPage. The presenter answers through setGroupListModel, which switches between the
 * list and the no-data view and then fills the adapter and the page count. Each onResume starts a
 * fresh load.
 */
package com.dradania.gshockplus2.ext.gravitymaster.presentation.view.search;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.gravitymaster.domain.model.GroupListModel;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.presenter.stamplist.GroupListOutput;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.presenter.stamplist.GroupListPresenter;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.view.common.ListPager;

public class SearchResultGroupFragment extends BaseResultSearchListFragment implements GroupListOutput {

    private SearchGroupListAdapter searchGroupListAdapter;
    private LinearLayout includePager;
    /**
     * Taken in onCreate and passed to the adapter with every result, so it is null on a first
     * launch and holds the restored state after recreation.
     */
    private Bundle mSavedInstanceState;

    public static SearchResultGroupFragment newInstance(String query, String startDate, String endDate, int type) {

        SearchResultGroupFragment fragment = new SearchResultGroupFragment();

        fragment.setArguments(BaseResultSearchListFragment.putQueryBundle(query, startDate, endDate ,type));

        return fragment;
    }

    public SearchResultGroupFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSavedInstanceState = savedInstanceState;
        setSearchParams();
        isGroup = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        searchGroupListAdapter = new SearchGroupListAdapter(searchListActivity, baseGroupLayout);

        final GroupListPresenter groupListPresenter = new GroupListPresenter(this);
        // The anonymous pager sends the query and date range stored by setSearchParams, plus
        // currentPage, to the presenter each time it needs a page.
        mListPager = new ListPager(mView, groupListPresenter){
            @Override
            public void loadData() {
                groupListPresenter.loadData(query, startDate, endDate, currentPage);
            }
        };

        includePager = (LinearLayout) mView.findViewById(R.id.pager_layout_include);

        return mView;
    }

    @Override
    public void onResume() {

        super.onResume();

        loadData();
    }

    @Override
    public void setGroupListModel(final GroupListModel groupListModel) {

        // Views may only be touched on the UI thread, so the update is posted there; if this
        // callback already runs on that thread, runOnUiThread executes the block at once.
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Log.d("GroupListFragment",  "setGroupListModel");
                totalNum = groupListModel.getCount();
                // With a count of zero the activity is also told through startNoGroup. The adapter
                // and the pager are still updated below, so the empty model reaches them too.
                if (totalNum == 0) {
                    includePager.setVisibility(View.GONE);
                    baseGroupLayout.setVisibility(View.GONE);
                    resultNoData.setVisibility(View.VISIBLE);
                    searchListActivity.startNoGroup();
                }
                else {
                    includePager.setVisibility(View.VISIBLE);
                    baseGroupLayout.setVisibility(View.VISIBLE);
                    resultNoData.setVisibility(View.GONE);
                }

                // グループ一覧設定
                searchGroupListAdapter.setGroupListModel(groupListModel, mSavedInstanceState);
                // The pager gets the same getCount total that chose the visible layout above, so
                // the page count and the empty state always agree.
                mListPager.setPages(groupListModel.getCount());

                setResultText();
            }
        });
    }

}
