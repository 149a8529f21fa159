/*
 * Backs a ListView of countries in which each row shows a country name and, on the first row of
 * each initial letter, a header with that letter. Whenever a list is set, updateSideBar rebuilds
 * marks and refills the shared SideBar letters, and both getView and getPosition read marks. Rows
 * fall under a single header only when the list given keeps names with the same initial together.
 */
package com.dradania.gshockplus2.ext.fish.presentation.view.point;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dradania.gshockplus2.ext.fish.domain.model.FishPointCountryModel;
import com.dradania.gshockplus2.ext.gravitymaster.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PointGraphRowCountryAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<FishPointCountryModel> list = null;
    /**
     * Maps an upper-cased first letter to the index of its first row plus one. For example,
     * ["Austria", "Australia", "Brazil"] gives A→1 and B→3.
     */
    private Map<String, Integer> marks = new HashMap<String, Integer>();

    public PointGraphRowCountryAdapter(Context mContext, ArrayList<FishPointCountryModel> list) {
        this.mContext = mContext;
        this.list = list;
        updateSideBar();
    }

    /**
     * Keeps the given list itself, not a copy. It then refreshes the rows and rebuilds the letter
     * index for it.
     */
    public void updateListView(ArrayList<FishPointCountryModel> list) {
        this.list = list;
        notifyDataSetChanged();
        updateSideBar();
    }

    public ArrayList<FishPointCountryModel> getList() {
        return this.list;
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        final FishPointCountryModel mContent = list.get(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(this.mContext).inflate(R.layout.fish_choose_list_row_for_head, null);
            viewHolder.tvHead = (TextView) convertView.findViewById(R.id.choose_row_country_head);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.choose_row_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Finds where this row's letter group starts. The header shows only when this row is that
        // start. For "Australia" at position 1, head is 1, not 2, so its header is hidden. Hiding
        // it matters because a recycled row may still show an old header.
        int head = marks.get(String.valueOf(mContent.getCountryName().toUpperCase().charAt(0)));
        if (head == position + 1) {
            viewHolder.tvHead.setText(String.valueOf(mContent.getCountryName().toUpperCase().charAt(0)));
            viewHolder.tvHead.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvHead.setVisibility(View.GONE);
        }
        viewHolder.tvName.setText(this.list.get(position).getCountryName());
        return convertView;
    }

    final static class ViewHolder {
        TextView tvHead;
        TextView tvName;
    }

    /**
     * Turns a side-bar letter into a 0-based row: with B→3 stored, "B" gives 2. A letter with no
     * row gives -1.
     */
    public Integer getPosition(String s) {
        Integer position = -1;
        Integer pos = marks.get(s);
        if (pos != null) {
            position = pos - 1;
        }
        return position;
    }

    private void updateSideBar() {
        // SideBar.letters is static and is cleared and refilled by either adapter, so it holds the
        // letters of whichever list was set last.
        SideBar.letters.clear();
        marks.clear();
        // Only the first row for each letter is recorded, so the letters are added in the list's
        // own order.
        for (int i = 0; i < list.size(); i++) {
            String name = String.valueOf(list.get(i).getCountryName().toUpperCase().charAt(0));
            if (marks.get(name) == null) {
                marks.put(name, i + 1);
                SideBar.letters.add(name);
            }
        }
    }
}
