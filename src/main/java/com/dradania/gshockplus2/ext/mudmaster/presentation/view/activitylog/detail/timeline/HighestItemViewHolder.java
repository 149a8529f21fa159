/*
 * Fills the highest-point section of a timeline row with distance, time and altitude, while the
 * location view stays hidden from construction on. init hides the section so that the adapter can
 * show only the section matching the event type.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.view.activitylog.detail.timeline;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.mudmaster.domain.model.MyActivityTimeLineModel;

/**
 * タイムラインの最高点表示のViewHolder
 */
public class HighestItemViewHolder extends RecyclerView.ViewHolder {

    public View mLayout;

    public TextView htDist;
    public TextView htTime;
    public TextView htAlt;
    public TextView htLoc;

    public HighestItemViewHolder(View itemView) {
        super(itemView);

        mLayout = itemView.findViewById(R.id.include_layout_highest);

        htDist = (TextView) itemView.findViewById(R.id.ht_dist);
        htTime = (TextView) itemView.findViewById(R.id.ht_time);
        htAlt = (TextView) itemView.findViewById(R.id.ht_alt);
        htLoc = (TextView) itemView.findViewById(R.id.ht_loc);

        // 位置情報は常に非表示にする。
        htLoc.setVisibility(View.GONE);
    }

    public void init(){
        mLayout.setVisibility(View.GONE);
    }

    /**
     * getActivityDetailPointModel is used without a null check, so it must return a point model
     * for every entry bound here.
     */
    public void onBindViewHolder(MyActivityTimeLineModel timeLineModel){
        _Log.d("Spot:onBindViewHolder");
        mLayout.setVisibility(View.VISIBLE);

        // 無効点でない場合
        if (!timeLineModel.getActivityDetailPointModel().isDisablePoint()){
            // For a disabled point the distance text is not set, so it keeps whatever the layout
            // or an earlier bind left there.
            htDist.setText(timeLineModel.getDistanceString());
        }
        htTime.setText(timeLineModel.getTimeStringStEd());
        htAlt.setText(timeLineModel.getAltitudeString());
    }
}
