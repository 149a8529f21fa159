/*
 * A RecyclerView holder for a time entry of an activity timeline: init hides the included time
 * layout, and onBindViewHolder shows it and writes the model's start/end time string.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.view.activitylog.detail.timeline;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.mudmaster.domain.model.MyActivityTimeLineModel;

public class TimeItemViewHolder extends RecyclerView.ViewHolder {


    public TextView ttTime;
    public View mLayout;

    public TimeItemViewHolder(View itemView) {
        super(itemView);
        mLayout = itemView.findViewById(R.id.include_layout_time);


        // Looked up on the whole item view, not inside mLayout.
        ttTime = (TextView) itemView.findViewById(R.id.tt_time);

    }

    public void init() {
        mLayout.setVisibility(View.GONE);
    }

    public void onBindViewHolder(MyActivityTimeLineModel model) {

        _Log.d("Time:onBindViewHolder");
        mLayout.setVisibility(View.VISIBLE);

        ttTime.setText(model.getTimeStringStEd());
    }
}
