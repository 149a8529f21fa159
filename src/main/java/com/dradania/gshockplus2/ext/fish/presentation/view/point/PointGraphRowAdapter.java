/*
 * Adapts a list of area models to rows that show each area's name, reusing the head row layout
 * with its country header hidden. The list is kept by reference, so changes made to it appear
 * after notifyDataSetChanged.
 */
package com.dradania.gshockplus2.ext.fish.presentation.view.point;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dradania.gshockplus2.ext.fish.domain.model.FishPointAreaModel;
import com.dradania.gshockplus2.ext.gravitymaster.R;

import java.util.List;

/**
 * The area rows of the point choice screen.
 */
public class PointGraphRowAdapter extends BaseAdapter {
    private final List<FishPointAreaModel> list;

    public PointGraphRowAdapter(List<FishPointAreaModel> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fish_choose_list_row_for_head, parent, false);
            // Hidden only when the row is inflated; recycled rows stay hidden because nothing here
            // shows the header again.
            convertView.findViewById(R.id.choose_row_country_head).setVisibility(View.GONE);
        }
        ((TextView) convertView.findViewById(R.id.choose_row_name)).setText(list.get(position).getAreaName());
        return convertView;
    }
}
