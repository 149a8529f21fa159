/*
 * Base page fragment for single-page activity detail screens. It inflates the single detail layout
 * as its whole view and exposes an empty clearItem hook for subclasses to override.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.view.steptracker.detail;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradania.gshockplus2.ext.gravitymaster.R;

public class ActivityDetailBaseSingleFragment extends Fragment {

    /**
     * Bundle argument key for the page's calendar, visible to subclasses; this class never reads
     * it.
     */
    protected static final String ARGS_KEY_CALENDAR = "calendar";

    public ActivityDetailBaseSingleFragment() {
        super();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null root, layout params on the XML root are not generated against the container.
        View rootView = inflater.inflate(R.layout.mdw_fragment_activity_detail_single, null);
        return rootView;
    }

    /**
     * Does nothing here; overriding subclasses decide what to release.
     */
    public void clearItem() {

    }
}
