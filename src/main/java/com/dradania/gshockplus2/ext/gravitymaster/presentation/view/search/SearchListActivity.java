/*
 * Hosts the search fragments and keeps the most recent SearchData that a result fragment reported
 * through setSearchData. startSearch puts a new search fragment into the main container, while
 * startNoGroup and startNoSingle place empty-result fragments into result_nodata_layout. Every
 * swap is added to the back stack.
 */
package com.dradania.gshockplus2.ext.gravitymaster.presentation.view.search;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.view.BaseMissionActivity;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.view.list.StampListNoGroupDataFragment;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.view.list.StampListNoSingleDataFragment;

public class SearchListActivity extends BaseMissionActivity {
    public static final String SEARCH_MODE = "SearchMode";

    private SearchData mSearchData;

    public SearchData getSearchData() {
        return mSearchData;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_list);

        Intent intent = getIntent();

        // When restoring from saved state, the fragment manager brings back its fragments, so a
        // new search starts only on first creation. A missing isGroup extra means single mode.
        if (savedInstanceState == null) {
            startSearch(intent.getBooleanExtra("isGroup", false));
        }
    }

    public void setSearchData(SearchData searchData) {
        mSearchData = searchData;
    }

    /**
     * Logs the values and replaces the stored SearchData with a new one; the dates stay as
     * strings.
     */
    public void setSearchData(boolean isGroup, String query, String startDate, String endDate, int type) {
        Log.d("SearchData",
                "isGroup:" + isGroup +
                        ",query:" + query +
                        ",startDate:" + startDate +
                        ",endDate:" + endDate +
                        ",type:" + type
        );

        mSearchData = new SearchData(isGroup, query, startDate, endDate, type);

    }

    public void startNoGroup() {
        StampListNoGroupDataFragment f = new StampListNoGroupDataFragment();

        Bundle bundle = new Bundle();
        // SEARCH_MODE marks the no-group fragment as shown inside search.
        bundle.putBoolean(SEARCH_MODE, true);
        f.setArguments(bundle);

        // The container id is the one the result fragment's layout uses for its no-data area.
        getFragmentManager().beginTransaction().replace(R.id.result_nodata_layout, f).addToBackStack(null).commit();
    }

    public void startNoSingle() {
        StampListNoSingleDataFragment f = new StampListNoSingleDataFragment();
        getFragmentManager().beginTransaction().replace(R.id.result_nodata_layout, f).addToBackStack(null).commit();
    }

    public void startSearch(boolean isGroup) {
        // Each call adds another back stack entry, so back returns to the screen shown before.
        SearchListFragment f = SearchListFragment.newInstance(isGroup);
        getFragmentManager().beginTransaction().replace(R.id.fragment_container_search_list, f).addToBackStack(null).commit();
    }

    /**
     * Inner, not static, so each instance holds a reference to the activity and must be built
     * through an activity instance.
     */
    public class SearchData {
        public boolean isGroup;
        public String query;
        public String startDate;
        public String endDate;
        public int type;

        public SearchData(boolean isGroup, String query, String startDate, String endDate, int type) {
            this.isGroup = isGroup;
            this.query = query;
            this.startDate = startDate;
            this.endDate = endDate;
            this.type = type;
        }
    }
}
