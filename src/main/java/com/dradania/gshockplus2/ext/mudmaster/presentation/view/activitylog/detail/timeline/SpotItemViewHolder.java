/*
 * Shows one spot entry in an activity timeline as a RecyclerView row. The constructor looks up the
 * child views once. `init` hides the spot section, and `onBindViewHolder` shows it again and fills
 * distance, location, time, altitude, title, memo, a pin icon and a highest-point mark from a
 * `MyActivityTimeLineModel`.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.view.activitylog.detail.timeline;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.common.view.ObbImageView;
import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.mudmaster.domain.model.MyActivityTimeLineModel;
import com.dradania.gshockplus2.ext.mudmaster.util.MudMasterApplication;

public class SpotItemViewHolder extends RecyclerView.ViewHolder{

    public View mLayout;
    public TextView ptDist,
            ptTime,
            ptAlt,
            ptLoc,
            ptTitle,
            ptMemo;
    public ImageView ptHighest;
    public ObbImageView ptIcon;

    /**
     * Looks up each child view once, so binding only sets text and visibility and does no view
     * searches.
     */
    public SpotItemViewHolder(View itemView) {
        super(itemView);
        mLayout = itemView.findViewById(R.id.include_layout_spot);
        ptDist = itemView.findViewById(R.id.pt_dist);
        ptTime = itemView.findViewById(R.id.pt_time);
        ptAlt = itemView.findViewById(R.id.pt_alt);
        ptLoc = itemView.findViewById(R.id.pt_loc);
        ptTitle = itemView.findViewById(R.id.pt_title);
        ptMemo = itemView.findViewById(R.id.pt_memo);
        ptHighest = itemView.findViewById(R.id.pt_highest);
        ptIcon = itemView.findViewById(R.id.pt_icon);
    }

    /**
     * Hides the whole spot section. Only `onBindViewHolder` sets it back to VISIBLE.
     */
    public void init() {
        mLayout.setVisibility(View.GONE);
    }

    public void onBindViewHolder(MyActivityTimeLineModel model) {
        _Log.d("Spot:onBindViewHolder");
        mLayout.setVisibility(View.VISIBLE);

        // For a disabled point, `ptDist` and `ptLoc` are not written here. They keep whatever text
        // and visibility they already had.
        if (!model.getActivityDetailPointModel().isDisablePoint()) {
            ptDist.setText(model.getDistanceString());
            // When `isChina()` is true, the location line is removed from the layout and its text
            // is left unset.
            if (MudMasterApplication.isChina()) {
                ptLoc.setVisibility(View.GONE);
            } else {
                ptLoc.setVisibility(View.VISIBLE);
                ptLoc.setText(model.getLocationText());
            }
        }
        ptTime.setText(model.getTimeString());
        ptAlt.setText(model.getAltitudeString());
        ptTitle.setText(model.getMyPointTitle());
        ptMemo.setText(model.getMyPointMemo());

        ptIcon.setImgFile("qx_vn8_timeline_pin");

        // 最高標高マーク
        ptHighest.setVisibility(View.INVISIBLE);
        if (model.isHighest()) {
            ptHighest.setVisibility(View.VISIBLE);
        }
    }
}
