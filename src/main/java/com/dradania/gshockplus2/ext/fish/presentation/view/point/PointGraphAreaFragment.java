/*
 * Lists the distinct area names found in the host activity's port list, sorted ignoring case and
 * limited to nine. A tap stores the chosen area in the host and switches to the country list. The
 * host reference comes from onAttach and is used both to read portModelList and to pass the choice
 * on.
 */
package com.dradania.gshockplus2.ext.fish.presentation.view.point;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.dradania.gshockplus2.ext.fish.domain.model.FishPointAreaModel;
import com.dradania.gshockplus2.ext.fish.domain.model.FishPortModel;
import com.dradania.gshockplus2.ext.gravitymaster.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PointGraphAreaFragment extends Fragment {

    private FishPointGraphChooseActivity tideGraphChooseActivity;
    private View mView;
    private ListView listView;
    private ArrayList<FishPointAreaModel> fmTideAreaModels;
    private PointGraphRowAdapter adapter;

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fish_fragment_point_graph_area, container, false);
        listView = mView.findViewById(R.id.tide_area_listView);
        // Runs after onAttach, so the host and its port list are available; listView must be
        // looked up first because the adapter is set on it.
        getAreaList();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes fmTideAreaModels directly, the same list handed to
                // the adapter, so positions match the rows shown.
                FishPointAreaModel areaModel = fmTideAreaModels.get(position);
                tideGraphChooseActivity.setAreaChoose(areaModel.getAreaName());
                tideGraphChooseActivity.startTideGraphCountryFragment();
            }
        });
        return mView;
    }

    private void getAreaList(){
        List<FishPortModel> list = tideGraphChooseActivity.portModelList;
        fmTideAreaModels = new ArrayList<FishPointAreaModel>();
        for(FishPortModel m : list){
            // The cap is checked before each port, so once nine distinct areas are collected the
            // remaining ports are not read.
            if(fmTideAreaModels.size() >= 9) break;
            boolean isCheck = false;
            for(FishPointAreaModel fmTideAreaModel : fmTideAreaModels){
                // Names are compared case-sensitively, so "Asia" and "asia" become two rows.
                if(fmTideAreaModel.getAreaName().equals(m.getAreaName())){
                    isCheck = true;
                    break;
                }
            }
            if(!isCheck){
                FishPointAreaModel fmTideAreaModel = new FishPointAreaModel();
                fmTideAreaModel.setAreaName(m.getAreaName());
                fmTideAreaModels.add(fmTideAreaModel);
            }
        }
        // Sorting ignores case, and names that compare equal keep their insertion order because
        // Collections.sort is stable; e.g. "europe", "Asia", "Oceania" become Asia, europe,
        // Oceania.
        Collections.sort(fmTideAreaModels, new Comparator<FishPointAreaModel>() {
            @Override
            public int compare(FishPointAreaModel p1, FishPointAreaModel p2) {
                return p1.getAreaName().compareToIgnoreCase(p2.getAreaName());
            }
        });
        adapter = new PointGraphRowAdapter(fmTideAreaModels);
        listView.setAdapter(adapter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // If the host is not a FishPointGraphChooseActivity the cast fails and the field stays
            // null.
            tideGraphChooseActivity = (FishPointGraphChooseActivity)context;
        } catch (ClassCastException e) { }
    }
}
