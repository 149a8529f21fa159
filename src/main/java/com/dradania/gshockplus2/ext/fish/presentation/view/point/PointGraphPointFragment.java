/*
 * Shows the ports of the country chosen in the host activity as a sorted list with one row per
 * name, a letter side bar and a search filter, and sends the tapped port's longitude and latitude
 * back to that activity. onAttach stores the host, and onCreate and onCreateView both read it, so
 * they rely on Android calling onAttach first. onCreateView binds the views and calls getAreaList,
 * which builds fmTidePointModels from the host's port list and gives it to a
 * PointGraphRowPointAdapter. The side bar and the click handler both go through that adapter,
 * whose current list is either the full list or the filtered one that updateAdapter sets.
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

import com.dradania.gshockplus2.ext.fish.domain.model.FishPointModel;
import com.dradania.gshockplus2.ext.fish.domain.model.FishPortModel;
import com.dradania.gshockplus2.ext.gravitymaster.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PointGraphPointFragment extends Fragment {
    /**
     * Host activity, set in onAttach: it supplies the port list, the chosen country and the search
     * hint, and it receives the chosen coordinates.
     */
    private FishPointGraphChooseActivity tideGraphChooseActivity;
    private View mView;
    private TextView countryName;
    private ListView listView;
    private SideBar sideBar;

    /**
     * Full sorted point list for the chosen country. It is kept so updateAdapter can filter from
     * it and restore it.
     */
    private ArrayList<FishPointModel> fmTidePointModels;
    private PointGraphRowPointAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the host stored by onAttach, which Android calls before onCreate.
        tideGraphChooseActivity.setSearchEditText(R.string.tide_point);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fish_fragment_point_graph_point, container, false);
        countryName = (TextView) mView.findViewById(R.id.choose_country_name);
        listView = (ListView) mView.findViewById(R.id.tide_point_listView);
        sideBar = (SideBar) mView.findViewById(R.id.tide_point_sideBar);

        countryName.setText(tideGraphChooseActivity.getCountryChoose());
        // Runs after listView is bound, because getAreaList sets the adapter on it. It also runs
        // before the listeners below, which call that adapter.
        getAreaList();

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // The adapter maps a letter to the first row whose name starts with it, or to -1
                // when no shown name does. In that case the list stays where it is.
                int position = adapter.getPosition(s);
                if (position != -1) {
                    listView.setSelection(position);
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads from the adapter's current list rather than fmTidePointModels, so after a
                // search the position matches the filtered row the user tapped.
                FishPointModel fishPointModel = adapter.getList().get(position);
                tideGraphChooseActivity.setResultBack(fishPointModel.getLocation().getLongitude(),fishPointModel.getLocation().getLatitude());
            }
        });

        return mView;
    }

    private void getAreaList() {
        List<FishPortModel> fishPortModelList;
        fishPortModelList = tideGraphChooseActivity.portModelList;
        fmTidePointModels = new ArrayList<>();
        // Keeps only ports whose country equals the host's choice. A name already collected is
        // skipped, so for duplicate names the first port's id and coordinates win. The name match
        // is case-sensitive.
        for (FishPortModel fishPortModel : fishPortModelList) {
            if (tideGraphChooseActivity.getCountryChoose().equals(fishPortModel.getCountory())) {
                boolean exit = false;
                for (FishPointModel fishTempModel : fmTidePointModels) {
                    if (fishTempModel.getName().equals(fishPortModel.getName())) {
                        exit = true;
                        break;
                    }
                }
                if (!exit) {
                    FishPointModel fishPointModel = new FishPointModel();
                    fishPointModel.setName(fishPortModel.getName());
                    fishPointModel.setPortId(fishPortModel.getPortId());
                    fishPointModel.setLongitude(fishPortModel.getLocation().getLongitude());
                    fishPointModel.setLatitude(fishPortModel.getLocation().getLatitude());
                    fmTidePointModels.add(fishPointModel);
                }

            }
        }

        // The case-insensitive sort keeps names with the same first letter next to each other,
        // which the adapter's letter headers and side-bar index depend on.
        Collections.sort(fmTidePointModels, new Comparator<FishPointModel>() {
            public int compare(FishPointModel a, FishPointModel b) {
                return a.getName().compareToIgnoreCase(b.getName());
            }
        });
        adapter = new PointGraphRowPointAdapter(getActivity(), fmTidePointModels);
        listView.setAdapter(adapter);

        Log.i("setFMWPortModelList", "fmTideCountryModels:" + fmTidePointModels.size());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            tideGraphChooseActivity = (FishPointGraphChooseActivity) context;
        } catch (ClassCastException e) {

        }
    }

    /**
     * An empty name restores the full list. Any other name keeps, in sorted order, the points
     * whose name contains it ignoring case, so "ko" matches both "Kobe" and "Tokyo". The adapter
     * then rebuilds its letter index from the shown list.
     */
    public void updateAdapter(String name) {
        if ("".equals(name)) {
            adapter.updateListView(fmTidePointModels);
        } else {
            ArrayList<FishPointModel> adaptlist = new ArrayList();

            for (FishPointModel temp : fmTidePointModels) {
                if (temp.getName().toUpperCase().contains(name.toUpperCase())) {
                    adaptlist.add(temp);
                }
            }
            adapter.updateListView(adaptlist);
            sideBar.invalidate();
        }

    }


}
