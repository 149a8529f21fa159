/*
 * Shows one grid cell per Boolean in atmValueList, painting each cell's single view with either
 * the active or the inactive rectangle drawable. atmMeasure picks the mapping: with 0 a true value
 * shows active, and with 1 the mapping is inverted so that true shows inactive. The ViewHolder
 * caches the cell's view so recycled cells skip findViewById.
 */
package com.dradania.gshockplus2.ext.fish.presentation.view.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dradania.gshockplus2.ext.gravitymaster.R;

import java.util.List;

public class AtmosphericGridAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    private List<Boolean> atmValueList;
    private int atmMeasure;
    AtmosphericGridAdapter(Context context, List<Boolean> atmValueList,int atmMeasure){
        this.mContext = context;
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.atmValueList = atmValueList;
        this.atmMeasure = atmMeasure;
    }
    @Override
    public int getCount() {
        // One cell per list entry, so an empty list gives an empty grid.
        return atmValueList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;

    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View newView = convertView;
        AtmosphericGridAdapter.ViewHolder holder;
        // Only a fresh cell is inflated and tagged with its holder; a recycled cell reads the
        // holder back from its tag.
        if(convertView == null) {
            newView = inflater.inflate(R.layout.fish_atmospheric_list_row, parent, false);
            holder = new AtmosphericGridAdapter.ViewHolder();
            holder.view = newView.findViewById(R.id.atmospheric_item_view);
            newView.setTag(holder);
        } else {
            holder = (AtmosphericGridAdapter.ViewHolder) newView.getTag();
        }
        // Example: a true value with atmMeasure 1 shows the inactive drawable. Any atmMeasure
        // other than 0 or 1 sets no background, so a recycled cell keeps whichever drawable it
        // last had.
        if(atmValueList.get(position)){
            if(atmMeasure==0) {
                holder.view.setBackground(mContext.getResources().getDrawable(R.drawable.atmospheric_rectangle_active));
            }
            else if(atmMeasure==1) {
                holder.view.setBackground(mContext.getResources().getDrawable(R.drawable.atmospheric_rectangle_inactive));

            }
        }
        else{
            if(atmMeasure==0) {
                holder.view.setBackground(mContext.getResources().getDrawable(R.drawable.atmospheric_rectangle_inactive));
            }
            else if(atmMeasure==1) {
                holder.view.setBackground(mContext.getResources().getDrawable(R.drawable.atmospheric_rectangle_active));

            }
        }
        return newView;
    }
    class ViewHolder {
        View view;

    }
}
