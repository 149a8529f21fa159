/*
 * Lists the distinct countries in the area chosen on the host activity, with a letter side bar for
 * jumping and a search filter fed through updateAdapter. A tap stores the country on the host and
 * opens the point list. The host, cast in onAttach, supplies the port list and the area choice and
 * receives the selection.
 */
package com.dradania.gshockplus2.ext.fish.presentation.view.point;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.dradania.gshockplus2.ext.fish.domain.model.FishPointCountryModel;
import com.dradania.gshockplus2.ext.fish.domain.model.FishPortModel;
import com.dradania.gshockplus2.ext.gravitymaster.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PointGraphCountryFragment extends Fragment {

    private FishPointGraphChooseActivity tideGraphChooseActivity;
    private View mView;
    private ListView listView;
    private SideBar sideBar;
    private ArrayList<FishPointCountryModel> fmTideCountryModels;
    private PointGraphRowCountryAdapter adapter;
    private TextView areaName;

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the host reference set in onAttach, which runs before onCreate.
        tideGraphChooseActivity.setSearchEditText(R.string.tide_graph_point_setting_list_country);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fish_fragment_point_graph_country, container, false);
        areaName = mView.findViewById(R.id.choose_area_name);
        listView = mView.findViewById(R.id.tide_country_listView);
        sideBar = mView.findViewById(R.id.tide_country_sideBar);
        // The heading shows the area chosen in the area list, the same value getAreaList filters
        // by.
        areaName.setText(tideGraphChooseActivity.getAreaChoose());
        getAreaList();
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // getPosition gives -1 when no row matches the touched letter; the list then jumps
                // to the top.
                int position = adapter.getPosition(s);
                if (position != -1)
                    listView.setSelection(position);
                else
                    listView.setSelection(0);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads from the adapter's current list rather than fmTideCountryModels, because
                // after a search the rows shown are the filtered list and positions refer to it.
                FishPointCountryModel fmTideCountryModel = adapter.getList().get(position);
                tideGraphChooseActivity.setCountryChoose(fmTideCountryModel.getCountryName());
                tideGraphChooseActivity.startTideGraphPointFragment();
            }
        });
        return mView;
    }

    /**
     * An empty string restores the full list; otherwise countries whose names contain the search
     * text ignoring case are kept, e.g. "pan" matches "Japan". Only the filtered branch redraws
     * the side bar.
     */
    public void updateAdapter(String searchString){
        if("".equals(searchString)){
            adapter.updateListView(fmTideCountryModels);
        }else {
            ArrayList<FishPointCountryModel> searchResultList = new ArrayList<>();
            for(FishPointCountryModel countryModel : fmTideCountryModels){
                if(countryModel.getCountryName().toUpperCase().contains(searchString.toUpperCase()))
                    searchResultList.add(countryModel);
            }
            adapter.updateListView(searchResultList);
            sideBar.invalidate();
        }
    }

    private void getAreaList(){
        List<FishPortModel> list = tideGraphChooseActivity.portModelList;
        fmTideCountryModels = new ArrayList<>();
        for(FishPortModel m : list){
            // Only ports in the chosen area count, matched by exact, case-sensitive name.
            if(tideGraphChooseActivity.getAreaChoose().equals(m.getAreaName())){
                boolean isCheck = false;
                for(FishPointCountryModel fmTideCountryModel : fmTideCountryModels){
                    // Each country is added once, matched by exact name.
                    if(fmTideCountryModel.getCountryName().equals(m.getCountory())){
                        isCheck = true;
                        break;
                    }
                }
                if(!isCheck){
                    FishPointCountryModel fmTideCountryModel = new FishPointCountryModel();
                    String name = m.getName();
                    String countory = m.getCountory();
                    // skip unknown ports that have no country
                    if("Unknown".equals(name) && "".equals(countory))
                        continue;
                    // Only the exact pair of name "Unknown" and empty country is skipped; every
                    // other port in the area adds its country as given.
                    fmTideCountryModel.setCountryName(countory);
                    fmTideCountryModels.add(fmTideCountryModel);
                }
            }
        }
        // Same case-insensitive ordering as the area list, so "brazil" sorts before "Chile".
        Collections.sort(fmTideCountryModels, new Comparator<FishPointCountryModel>() {
            @Override
            public int compare(FishPointCountryModel p1, FishPointCountryModel p2) {
                return p1.getCountryName().compareToIgnoreCase(p2.getCountryName());
            }
        });
        // The adapter must exist before onCreateView wires the side bar and click listeners, which
        // both call it.
        adapter = new PointGraphRowCountryAdapter(getActivity(), fmTideCountryModels);
        listView.setAdapter(adapter);
        Log.i("setFMWPortModelList","fmTideCountryModels:"+fmTideCountryModels.size());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host of another type leaves the field null.
            tideGraphChooseActivity = (FishPointGraphChooseActivity)context;
        } catch (ClassCastException e) { }
    }
}
