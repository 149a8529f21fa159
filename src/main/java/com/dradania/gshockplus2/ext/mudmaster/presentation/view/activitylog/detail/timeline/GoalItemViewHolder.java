/*
 * Fills the goal section of a timeline row. It shows the section and writes distance, time and
 * altitude. It then sets the visibility of the location text, the highest-point marker and one of
 * two status icons from the entry. init hides the whole section, and the adapter calls it on every
 * row before binding only the section that matches the event.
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
import com.dradania.gshockplus2.ext.mudmaster.xamarin.WatchIFReceptor.MissionLogStatus;

/**
 * タイムラインのゴール用のViewHolder
 */
public class GoalItemViewHolder extends RecyclerView.ViewHolder {
    public View mLayout;

    public TextView glDist;
    public TextView glTime;
    public TextView glAlt;
    public TextView glLoc;
    public ImageView glHighest;
    public ImageView glGoalIcon;
    public ImageView glNowLoggingIcon;

    public GoalItemViewHolder(View itemView) {
        super(itemView);

        mLayout = itemView.findViewById(R.id.include_layout_goal);

        glDist = (TextView) itemView.findViewById(R.id.gl_dist);
        glTime = (TextView) itemView.findViewById(R.id.gl_time);
        glAlt = (TextView) itemView.findViewById(R.id.gl_alt);
        glLoc = (TextView) itemView.findViewById(R.id.gl_loc);
        glHighest = (ImageView) itemView.findViewById(R.id.gl_highest);

        glGoalIcon = (ImageView) itemView.findViewById(R.id.gl_gl_icon);
        glNowLoggingIcon = (ImageView) itemView.findViewById(R.id.gl_nowlogging_icon);
    }

    public void init(){
        mLayout.setVisibility(View.GONE);
    }

    public void onBindViewHolder(MyActivityTimeLineModel timeLineModel){
        _Log.d("Goal:onBindViewHolder");
        mLayout.setVisibility(View.VISIBLE);

        glDist.setText(timeLineModel.getDistanceString());
        glTime.setText(timeLineModel.getTimeStringStEd());
        glAlt.setText(timeLineModel.getAltitudeString());
        // The highest-point marker is reset to INVISIBLE first, so it keeps its space, and it is
        // shown again only when isHighest is true.
        glHighest.setVisibility(View.INVISIBLE);

        // When isChina is true, the location view is hidden and its text is left unchanged.
        if(MudMasterApplication.isChina()){
            // 中国の場合、位置情報は表示しない
            glLoc.setVisibility(View.GONE);
        } else {
            glLoc.setVisibility(View.VISIBLE);
            glLoc.setText(timeLineModel.getLocationText());
        }

        if(timeLineModel.isHighest()){
            glHighest.setVisibility(View.VISIBLE);
        }

        // A status equal to the CONTINUE or START id swaps the goal icon for the now-logging icon,
        // and any other status shows the goal icon. Both icons are set in each branch, so the two
        // are never visible together.
        if(    timeLineModel.getNowStatus() == MissionLogStatus.CONTINUE.getId()
                || timeLineModel.getNowStatus() == MissionLogStatus.START.getId()){
            // GPS測定中
            glGoalIcon.setVisibility(View.GONE);
            glNowLoggingIcon.setVisibility(View.VISIBLE);
        }else{
            glGoalIcon.setVisibility(View.VISIBLE);
            glNowLoggingIcon.setVisibility(View.GONE);
        }
    }
}
