/*
 * Lists a group's registered stamps as a vertical timeline, one row per stamp.
 * setGroupStampListModel supplies the list, and getItemCount and onBindViewHolder then read it by
 * position. onCreateViewHolder inflates a row, and the holder looks up its views, applies the
 * custom font to the number and right-aligns text for Arabic. Binding fills the title, location,
 * date and one-based number, then chooses connector lines and start or goal icons from the row's
 * place in the list.
 */
package com.dradania.gshockplus2.ext.gravitymaster.presentation.view.stampdetail;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradania.gshockplus2.ext.common.util.CountryCodeDataSource;
import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.gravitymaster.domain.model.GroupStampListModel;
import com.dradania.gshockplus2.ext.gravitymaster.domain.model.GroupStampModel;
import com.dradania.gshockplus2.ext.gravitymaster.util.GFont;
import com.dradania.gshockplus2.ext.gravitymaster.util.MapHelper;

import java.util.List;
import java.util.Locale;

/**
 * 集合詳細画面 登録スタンプ一覧Adapter
 *
 */
public class GroupDetailStampListAdapter extends RecyclerView.Adapter<GroupDetailStampListAdapter.ItemViewHolder> {
    /**
     * Stays null until setGroupStampListModel is called; getItemCount and onBindViewHolder treat
     * null as an empty list.
     */
    List<GroupStampModel> mDataset;

    /** 言語 */
    protected static String language ;
    /** アラビア語 */
    protected final static String CODE_ARABIA = "ar";

    /**
     * Caches one row's views. Alignment is fixed here once, while onBindViewHolder sets the
     * visibility of all four timeline views on every bind, so a recycled holder never keeps
     * another row's lines or icons.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder{

        /** タイトル */
        public TextView mTitle;
        /** 日時 */
        public TextView mDateTime;
        /** 地名 */
        public TextView mLocation;

        /** スタンプNumber */
        public TextView missionstampCelliconNum;
        public ImageView celliconUpperline;
        public ImageView celliconLowerline;

        public ImageView missionstampCelliconStart;
        public ImageView missionstampCelliconGoal;

        public ItemViewHolder(View v) {
            super(v);
            mTitle = (TextView) v.findViewById(R.id.stamp_member_title);
            mDateTime = (TextView) v.findViewById(R.id.stamp_member_time);
            mLocation = (TextView) v.findViewById(R.id.stamp_member_location);

            missionstampCelliconNum = (TextView) v.findViewById(R.id.missionstamp_cellicon_num);
            GFont.getInstance().set(missionstampCelliconNum);
            celliconUpperline = (ImageView) v.findViewById(R.id.cellicon_upperline);
            celliconLowerline = (ImageView) v.findViewById(R.id.cellicon_lowerline);

            missionstampCelliconStart = (ImageView) v.findViewById(R.id.missionstamp_cellicon_start);
            missionstampCelliconGoal = (ImageView) v.findViewById(R.id.missionstamp_cellicon_goal);

            missionstampCelliconStart.setVisibility(View.GONE);
            missionstampCelliconGoal.setVisibility(View.GONE);

            // スタンプ一覧のテキストを右寄せにするかどうか
            language = Locale.getDefault().getLanguage();
            // The static language field is rewritten from the default locale each time a holder is
            // built. For "ar", text is right-aligned and stays vertically centred; other languages
            // keep the layout's gravity.
            if(CODE_ARABIA.equals(language)){
                mTitle.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                mDateTime.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                mLocation.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            }
        }
    }

    @Override
    public int getItemCount() {
        if (mDataset == null) {
            return 0;
        }
        return mDataset.size();
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        if (mDataset == null) {
            return;
        }

        GroupStampModel groupStampModel = mDataset.get(position);
        Log.d("onBindViewHolder"," position:"+position);
        String title = groupStampModel.getTitle();
        holder.mLocation.setText(groupStampModel.getLocationText());
        // Positions are zero-based, so the first row shows "1" and the fifth shows "5".
        holder.missionstampCelliconNum.setText(String.valueOf(position+1));

        // 中国、開発環境は位置情報の表示が違う
        if( "CN".equals(CountryCodeDataSource.getCountryCodeSync()) ||
                "99".equals(CountryCodeDataSource.getCountryCodeSync())  ){
            // When the country code is "CN" or "99", the location line is hidden and the
            // coordinate fallback below is skipped, so an empty title stays empty.
            holder.mLocation.setVisibility(View.GONE);
        }else {
            holder.mLocation.setVisibility(View.VISIBLE);
            // タイトル未入力の場合、location をいれる
            if(title == null || title.length() == 0){
                // Only an empty or null title is replaced, using the stamp's latitude and
                // longitude formatted by MapHelper.
                title = MapHelper.getDMSString(groupStampModel.getLat(), groupStampModel.getLon());
            }
        }

        holder.mTitle.setText(title);

        // With one stamp, only the start icon shows and no connector lines. With three stamps, row
        // 0 gets the start icon and a lower line, row 1 gets both lines and no icon, and row 2
        // gets an upper line and the goal icon.
        if(getItemCount() == 1){
            holder.celliconUpperline.setVisibility(View.GONE);
            holder.celliconLowerline.setVisibility(View.GONE);

            holder.missionstampCelliconStart.setVisibility(View.VISIBLE);
            holder.missionstampCelliconGoal.setVisibility(View.GONE);

        }else if ( position == 0){

            holder.celliconUpperline.setVisibility(View.GONE);
            holder.celliconLowerline.setVisibility(View.VISIBLE);

            holder.missionstampCelliconStart.setVisibility(View.VISIBLE);
            holder.missionstampCelliconGoal.setVisibility(View.GONE);

        }else if ( position == getItemCount() - 1){

            holder.celliconUpperline.setVisibility(View.VISIBLE);
            holder.celliconLowerline.setVisibility(View.GONE);

            holder.missionstampCelliconStart.setVisibility(View.GONE);
            holder.missionstampCelliconGoal.setVisibility(View.VISIBLE);

        }else{
            holder.celliconUpperline.setVisibility(View.VISIBLE);
            holder.celliconLowerline.setVisibility(View.VISIBLE);

            holder.missionstampCelliconStart.setVisibility(View.GONE);
            holder.missionstampCelliconGoal.setVisibility(View.GONE);

        }

        holder.mDateTime.setText(groupStampModel.getDate());
    }

    @Override
    public GroupDetailStampListAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so the layout's params resolve.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.stamp_member_list_row, parent, false);
        Log.d("onCreateViewHolder"," viewType:"+viewType);

        return new GroupDetailStampListAdapter.ItemViewHolder(v);
    }

    @Override
    public void onViewAttachedToWindow(GroupDetailStampListAdapter.ItemViewHolder holder) {
        Log.d("onViewAttachedToWindow"," onViewAttachedToWindow:");
    }

    @Override
    public void onViewDetachedFromWindow(GroupDetailStampListAdapter.ItemViewHolder holder) {
 
    }

    /**
     * Rows come from whatever list getModels returns; if it returns null, the adapter shows no
     * rows.
     */
    public void setGroupStampListModel(GroupStampListModel groupStampListModel) {
        mDataset = groupStampListModel.getModels();
    }
}
