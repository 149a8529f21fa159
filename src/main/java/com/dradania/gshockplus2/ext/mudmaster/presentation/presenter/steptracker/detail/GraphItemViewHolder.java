/*
 * Chart row holder: it finds the combined chart once, at construction. setGraphItemViewHolder uses
 * the chart, and uses the share view only when it is not null.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.steptracker.detail;

import android.view.View;

import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.mudmaster.presentation.view.steptracker.ActivityCombinedChart;

/**
 * ViewHolder for the graph
 */
class GraphItemViewHolder
    extends ActivityDetailItemDayPresenter {

    private ActivityCombinedChart chart;
    private View share;

    GraphItemViewHolder(View view) {
        super(view);
        chart = (ActivityCombinedChart) view.findViewById(R.id.mdw_view_activity_detail_graph);
    }

    public ActivityCombinedChart getChart() {
        return chart;
    }

    public View getShare() {
        return share;
    }
}
