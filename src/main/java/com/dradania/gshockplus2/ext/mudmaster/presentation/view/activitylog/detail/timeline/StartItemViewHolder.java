/*
 * A RecyclerView holder for the start entry of an activity timeline. The constructor finds the
 * distance, time, location, altitude and highest-point views. init hides the included start
 * layout, and onBindViewHolder makes it visible again and fills it from a MyActivityTimeLineModel.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.view.activitylog.detail.timeline;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.mudmaster.domain.model.MyActivityTimeLineModel;
import com.dradania.gshockplus2.ext.mudmaster.util.MudMasterApplication;

public class StartItemViewHolder extends RecyclerView.ViewHolder {

    public TextView stDist;
    public TextView stTime;
    public TextView stLoc;
    public TextView stAlt;
    public ImageView stHighest;
    public View mLayout;

    public StartItemViewHolder(View itemView) {
        super(itemView);
        mLayout = itemView.findViewById(R.id.include_layout_start);


        stDist = (TextView) mLayout.findViewById(R.id.st_dist);
        stTime = (TextView) mLayout.findViewById(R.id.st_time);
        stLoc = (TextView) mLayout.findViewById(R.id.st_loc);
        stAlt = (TextView) mLayout.findViewById(R.id.st_alt);
        // Unlike the four text views, this one is looked up on itemView, not inside mLayout.
        stHighest = (ImageView) itemView.findViewById(R.id.st_highest);

    }

    /**
     * Hides the whole start block; the next bind makes it visible again.
     */
    public void init() {
        mLayout.setVisibility(View.GONE);
    }

    public void onBindViewHolder(MyActivityTimeLineModel model) {

        _Log.d(" Start:onBindViewHolder");
        mLayout.setVisibility(View.VISIBLE);

        stDist.setText(model.getDistanceString());
        stTime.setText(model.getTimeStringStEd());

        // When isChina reports true, the location line is hidden and its text is left unset.
        if (MudMasterApplication.isChina()) {
            stLoc.setVisibility(View.GONE);
        } else {
            stLoc.setVisibility(View.VISIBLE);
            stLoc.setText(model.getLocationText());

        }
        stAlt.setText(model.getAltitudeString());
        // Reset on every bind because holders are reused; INVISIBLE keeps the marker's space, so
        // the row does not shift when it is shown for the highest point.
        stHighest.setVisibility(View.INVISIBLE);

        if (model.isHighest()) {
            stHighest.setVisibility(View.VISIBLE);
        }

    }
}
