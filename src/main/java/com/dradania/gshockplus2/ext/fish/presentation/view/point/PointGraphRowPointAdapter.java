/*
 * Lists FishPointModel names with the same letter-header and side-bar scheme as the country
 * adapter. PointGraphPointFragment uses it: it passes in the sorted point list, swaps in filtered
 * lists through updateAdapter, and asks getPosition for a row when a side-bar letter is touched.
 */
package com.dradania.gshockplus2.ext.fish.presentation.view.point;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dradania.gshockplus2.ext.fish.domain.model.FishPointModel;
import com.dradania.gshockplus2.ext.gravitymaster.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PointGraphRowPointAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<FishPointModel> list = null;
    /**
     * First letter (upper case) → index of its first row plus one. For sorted names ["Akita",
     * "aomori", "Beppu"] it holds A→1 and B→3.
     */
    private Map<String, Integer> marks = new HashMap<String, Integer>();

    public PointGraphRowPointAdapter(Context mContext, ArrayList<FishPointModel> list) {
        this.mContext = mContext;
        this.list = list;
        updateSideBar();
    }

    /**
     * Replaces the shown list, which may be the fragment's filtered subset, and rebuilds the
     * letter index so getPosition and the headers match it.
     */
    public void updateListView(ArrayList<FishPointModel> list) {
        this.list = list;
        notifyDataSetChanged();
        updateSideBar();
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    /**
     * Returns the shown list, which the fragment uses to map a tapped position to its point.
     */
    public ArrayList<FishPointModel> getList() {
        return this.list;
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
        final FishPointModel mContent = list.get(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(this.mContext).inflate(R.layout.fish_choose_list_row_for_head, null);
            viewHolder.tvHead = (TextView) convertView.findViewById(R.id.choose_row_country_head);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.choose_row_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The header shows only on the row where this letter's group begins. "aomori" at position
        // 1 finds A→1, which is not equal to 2, so it gets no header. A recycled row's header is
        // hidden explicitly.
        int head = marks.get(String.valueOf(mContent.getName().toUpperCase().charAt(0)));
        if (head == position + 1) {
            viewHolder.tvHead.setText(String.valueOf(mContent.getName().toUpperCase().charAt(0)));
            viewHolder.tvHead.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvHead.setVisibility(View.GONE);
        }
        viewHolder.tvName.setText(this.list.get(position).getName());
        return convertView;
    }

    static final class ViewHolder {
        TextView tvHead;
        TextView tvName;
    }

    /**
     * With B→3 stored, "B" returns row 2. A letter absent from the shown list returns -1, and the
     * fragment then leaves the list where it is.
     */
    public Integer getPosition(String s) {
        Integer position = -1;
        Integer pos = marks.get(s);
        if (pos != null) {
            position = pos - 1;
        }
        return position;
    }

    /**
     * Rebuilds the side bar's letters from this adapter's current list, so after a search the side
     * bar offers only the initials still shown.
     */
    private void updateSideBar() {
        SideBar.letters.clear();
        marks.clear();
        for (int i = 0; i < list.size(); i++) {
            String head = String.valueOf(list.get(i).getName().toUpperCase().charAt(0));
            if (marks.get(head) == null) {
                marks.put(head, i + 1);
                SideBar.letters.add(head);
            }
        }
    }
}
