/*
 * Full-size map of the location point, pushed over the detail fragment. When the activity delivers
 * the point it redraws only the map, not any text. Both its return button and Back clear the map
 * deploy flag and go back to the detail view.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.view.locationpoint;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.mudmaster.domain.model.MDWLocationPointData;

public class LocationPointMapExpandFragment extends LocationPointBaseFragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Fragment's default onCreateView returns null, so its result is not used.
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        this.fragmentView = inflater.inflate(R.layout.mdw_fragment_map_expand, container, false);

        Log.d("class", "LocationPointMapExpandFragment");

        this.fragmentView.findViewById(R.id.map_expand_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                locationPointActivity.setMapDeployMode(false);
                backToLocationPointView();
            }
        });

        return this.fragmentView;
    }


    public void backToLocationPointView() {
        // Return pops the expand entry to restore the detail view; a new detail fragment is
        // pushed only when there is no entry to pop.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
            return;
        }
        LocationPointFragment fragment = new LocationPointFragment();
        getFragmentManager().beginTransaction()
                .replace(R.id.fragment_container_location_point, fragment)
                .addToBackStack(null)
                .commit();
    }


    @Override
    public boolean onBackPressed() {
        this.locationPointActivity.setMapDeployMode(false);
        backToLocationPointView();
        // Returns true, whereas the detail fragment finishes the activity and returns false.
        return true;
    }


    @Override
    public void setLocationPointData(@NonNull final MDWLocationPointData data) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setMapData(data);
            }
        });

    }


    @Override
    public void onResume() {
        // The base onResume re-registers this fragment and reloads the data, which redraws the
        // map.
        super.onResume();
    }
}
