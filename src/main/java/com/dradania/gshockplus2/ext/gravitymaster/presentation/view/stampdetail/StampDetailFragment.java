/*
 * Builds the stamp detail screen's view and fills it from a mission stamp model. At creation it
 * inflates an Arabic-specific layout when the default locale language is "ar", attaches a touch
 * handler, sets text and button actions, and gives the hosting activity a view holder built from
 * the new view. Fragment arguments can turn on edit actions and ask the activity to reload data,
 * and demo mode from WatchIFReceptor adds demo setup. When a model arrives, both map and text
 * input data are set, and onResume reports the screen name and resumes the map view when one
 * exists.
 */
package com.dradania.gshockplus2.ext.gravitymaster.presentation.view.stampdetail;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.MapView;
import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.gravitymaster.domain.model.MissionStampModel;
import com.dradania.gshockplus2.ext.gravitymaster.xamarin.WatchIFReceptor;

import java.util.Locale;

public class StampDetailFragment extends StampDetailBaseFragment {

    protected boolean isDemoMode = false;

    public static final String DEMO_MODE = "DemoMode";

    /**
     * Flag to reload the data when the view is created
     */
    public static final String RELOAD_DATE = "reloadDate";

    /**
     * Choice Edit Mode
     */
    public static final String EDIT_MODE = "modeEdit";

    /**
     * Create Method
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The base call runs first, but its return value is dropped because this method inflates
        // and returns its own view.
        super.onCreateView(inflater, container, savedInstanceState);

        language = Locale.getDefault().getLanguage();
        // Only the exact language code "ar" picks the Arabic layout, so a locale such as ar_EG
        // matches and every other language gets the default layout.
        if ("ar".equals(language)) {
            mView = inflater
                    .inflate(R.layout.fragment_stamp_detail_arabia, container,
                            false);
        } else {
            mView = inflater
                    .inflate(R.layout.fragment_stamp_detail, container, false);
        }

        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Input is closed only on ACTION_DOWN, yet returning true consumes every touch
                // event so none reach parent views.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    closeInput();
                }
                return true; // return true means not bubbling
            }
        });
        // set data to children
        setTextView();

        // detail button action
        setDetailAction();

        //create view holder begin
        StampDetailActivity.ViewHolder viewHolder = new StampDetailActivity.ViewHolder(mView);
        // The holder wraps mView after its text and detail actions are set, and the activity keeps
        // it.
        stampDetailActivity.setViewHolder(viewHolder);
        //create view holder end

        // get flag
        Bundle data = getArguments();
        // With no arguments, edit actions and the reload are both skipped, and each flag also
        // defaults to false when its key is absent.
        if (null != data) {
            // next mode flag
            boolean isEditMode = data.getBoolean(EDIT_MODE, false);

            // next mode action
            if (isEditMode) {
                // save button action
                setEditAction();
            }

            // re-load data
            boolean reloadData = data.getBoolean(RELOAD_DATE, false);
            if (reloadData) {
                stampDetailActivity.loadData();
            }
        }

        // The demo flag is read again on each view creation, replacing the field's false default.
        isDemoMode = WatchIFReceptor.getInstance().isDemoMode();
        if(isDemoMode){
            setDemoMode();
        }

        return mView;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics
        WatchIFReceptor.sendGoogleAnalyticsScreenName("FlightLogDetail");
        // The null check lets onResume run even when no map view has been set.
        if (mapView!= null) {
            mapView.onResume();
        }
    }

    @Override
    public void setMissionStampModel(final MissionStampModel model) {
        Log.d("StampDetail", "StampDetailFragment setMissionStampModel");
        setMapData(model);
        setTextInputData(model);
    }

}
