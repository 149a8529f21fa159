/*
 * Fragment that only inflates the fragment_threed_map layout, with no parent, and holds no logic
 * of its own.
 */
package com.dradania.gshockplus2.ext.gravitymaster.presentation.view.threed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.support.v4.app.Fragment;

import com.dradania.gshockplus2.ext.gravitymaster.R;

/**
 * 3D対応
 */
public class ThreeDMapFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_threed_map, null);
    }
}
