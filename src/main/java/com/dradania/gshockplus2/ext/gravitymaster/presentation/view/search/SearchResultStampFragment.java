/*
 * Shows one page of single stamp search results, the stamp counterpart of the group result screen,
 * backed by a StampListPresenter. The arguments come from newInstance and are read by
 * setSearchParams in onCreate. onCreateView then wires an adapter and a ListPager whose loadData
 * requests currentPage for that query. onResume calls the overridden loadData, which goes through
 * the pager, and the presenter answers through setMissionStampListModel. That answer switches
 * between the list and the no-data view, then fills the adapter, the result text and the page
 * count.
 */
package com.dradania.gshockplus2.ext.gravitymaster.presentation.view.search;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.gravitymaster.domain.model.MissionStampListModel;
import com.dradania.gshockplus2.ext.gravitymaster.domain.model.MissionStampModel;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.presenter.stamplist.StampListOutput;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.presenter.stamplist.StampListPresenter;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.view.common.ListPager;

import java.util.List;

public class SearchResultStampFragment extends BaseResultSearchListFragment implements StampListOutput {

    private SearchStampListAdapter searchStampListAdapter;

    private LinearLayout includePager;

    /**
     * Captured in onCreateView rather than onCreate and handed to the adapter with each result; it
     * is null on a first launch.
     */
    private Bundle savedInstanceStateAMap;

    public static SearchResultStampFragment newInstance(String query,
                                                        String startDate,
                                                        String endDate,
                                                        int type) {

        SearchResultStampFragment fragment = new SearchResultStampFragment();

        fragment.setArguments(BaseResultSearchListFragment.putQueryBundle(query, startDate, endDate , type));

        return fragment;
    }

    public SearchResultStampFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSearchParams();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        savedInstanceStateAMap = savedInstanceState;

        searchStampListAdapter = new SearchStampListAdapter(searchListActivity, baseGroupLayout);

        // This presenter is given the hosting activity as well as this output, and getActivity is
        // always non-null while onCreateView runs.
        final StampListPresenter stampListPresenter = new StampListPresenter(this, getActivity());
        mListPager = new ListPager(mView, stampListPresenter) {
            @Override
            public void loadData() {
                stampListPresenter.loadData(query, startDate, endDate, currentPage);
            }
        };

        includePager = (LinearLayout) mView.findViewById(R.id.pager_layout_include);

        return mView;
    }

    @Override
    protected void loadData() {
        // Reloads go through the pager, so each request uses whatever currentPage holds at that
        // moment instead of a fixed page.
        mListPager.loadData();
    }

    @Override
    public void onResume() {

        super.onResume();

        loadData();
    }

    @Override
    public void setMissionStampListModel(final MissionStampListModel missionStampListModel) {

        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {

                Log.d("onPrepareOptionsMenu", "setMissionStampListModel");

                List<MissionStampModel> mission_stamp_list = missionStampListModel.get();

                // Visibility and paging use getTotal, while the adapter receives only the list
                // from get(). The two values are therefore read separately from the same model.
                totalNum = missionStampListModel.getTotal();
                if (totalNum == 0) {
                    includePager.setVisibility(View.GONE);
                    baseGroupLayout.setVisibility(View.GONE);
                    resultNoData.setVisibility(View.VISIBLE);
                    searchListActivity.startNoSingle();
                }
                else {
                    includePager.setVisibility(View.VISIBLE);
                    baseGroupLayout.setVisibility(View.VISIBLE);
                    resultNoData.setVisibility(View.GONE);
                }

                searchStampListAdapter.setMissionStampListModel(mission_stamp_list, savedInstanceStateAMap);
                setResultText();
                // setPages receives the same total that chose the visible layout, including zero
                // when there are no results.
                mListPager.setPages(totalNum);
            }
        });
    }
}
