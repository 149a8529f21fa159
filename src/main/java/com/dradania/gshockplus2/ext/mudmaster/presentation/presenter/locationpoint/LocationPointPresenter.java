/*
 * Shows one saved location point. The presenter keeps the point's data in its own
 * LocationPointUseCase, binds the screen's views and buttons, and formats the point's timestamp
 * and coordinates into text. initViews must run before setTextData, because setTextData writes
 * into the text views that initViews looks up. The stored date string is parsed as UTC, shifted by
 * values from MDWHomeSettingSource, and formatted by CalendarUtil into separate date and time
 * texts. Latitude and longitude are rendered by MapManager as a DMS string.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.locationpoint;

import android.view.View;
import android.widget.TextView;

import com.dradania.gshockplus2.ext.common.util.MapManager;
import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.common.view.ObbButton;
import com.dradania.gshockplus2.ext.common.view.ObbImageButton;
import com.dradania.gshockplus2.ext.common.view.ObbImageView;
import com.dradania.gshockplus2.ext.common.view.ObbLinearLayout;
import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.mudmaster.data.datasource.MDWHomeSettingSource;
import com.dradania.gshockplus2.ext.mudmaster.domain.model.MDWLocationPointData;
import com.dradania.gshockplus2.ext.mudmaster.domain.usecase.locationpoint.LocationPointUseCase;
import com.dradania.gshockplus2.ext.mudmaster.domain.usecase.util.CalendarUtil;
import com.dradania.gshockplus2.ext.mudmaster.util.MudMasterApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * LocationPointPresenter
 */
public class LocationPointPresenter {

    /**
     * The presenter owns this use case instance, and getLocationPointData and setLocationPointData
     * only delegate to it.
     */
    private LocationPointUseCase locationPointUseCase = new LocationPointUseCase();
    private ObbButton clearLocationPointBtn;
    private TextView locationOutputView;
    private TextView dateOutputView;
    private TextView timeOutputView;
    private ObbLinearLayout location_area;
    private ObbImageView locationpoint_line2;


    public LocationPointPresenter() {
    }

    public MDWLocationPointData getLocationPointData() {

        return locationPointUseCase.getMDWLocationPointData();
    }

    public void initViews(View view,  final View.OnClickListener onClickListener) {
        dateOutputView = (TextView) view.findViewById(R.id.date_output);
        timeOutputView = (TextView) view.findViewById(R.id.time_output);
        locationOutputView = (TextView) view.findViewById(R.id.location_output);
        clearLocationPointBtn = (ObbButton) view.findViewById(R.id.clear_locationpoint_button);
        ObbImageButton btnBack = (ObbImageButton) view.findViewById(R.id.back);
        ObbButton mapDeployBtn = (ObbButton) view.findViewById(R.id.action_mapdeploy);

        location_area = (ObbLinearLayout)view.findViewById(R.id.location_area);
        locationpoint_line2 = (ObbImageView)view.findViewById(R.id.locationpoint_line2);

        // When MudMasterApplication.isChina() is true, the location area and its separator line
        // are hidden; otherwise both are shown.
        if (MudMasterApplication.isChina()){
            location_area.setVisibility(View.GONE);
            locationpoint_line2.setVisibility(View.GONE);
        } else {
            location_area.setVisibility(View.VISIBLE);
            locationpoint_line2.setVisibility(View.VISIBLE);
        }

        // The back, map deploy and clear buttons share one listener, which must tell them apart by
        // view.
        btnBack.setOnClickListener(onClickListener);
        mapDeployBtn.setOnClickListener(onClickListener);
        clearLocationPointBtn.setOnClickListener(onClickListener);
    }

    public void setLocationPointData(MDWLocationPointData mdwLocationPointData) {

        locationPointUseCase.setMDWLocationPointData(mdwLocationPointData);
    }

    public void setTextData(MDWLocationPointData locationPointData){

        // The point's date must be a 14-digit year-to-seconds string, and it is read as a UTC
        // instant.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

        long time;
        try {
            Date date = sdf.parse(locationPointData.getDate());
            time = date.getTime();
        } catch (ParseException e) {
            _Log.d("LocationPointPresenter.setTextData() => ERROR");
            _Log.d("LocationPointPresenter.setTextData() => " + e.getMessage());
            e.printStackTrace();
            // On a parse failure the current time is used, so the screen still shows a date and
            // time.
            time = System.currentTimeMillis();
        }
        TimeZone tz = TimeZone.getTimeZone("UTC");
        // The UTC zone's raw offset is replaced with the home setting's offset in milliseconds.
        tz.setRawOffset((int)MDWHomeSettingSource.getTimeZoneMilliseconds());
        Calendar calendar = Calendar.getInstance(tz);
        // The stored difference from getDiffTime is subtracted from the parsed instant before
        // formatting.
        calendar.setTimeInMillis(time - MDWHomeSettingSource.getDiffTime());
        Date date = calendar.getTime();

        String locationPointDate = CalendarUtil.getLocationPointDateDisplayDate(MudMasterApplication.getApplicationContext(), date).toString();
        String locationPointTime = CalendarUtil.getLocationPointTimeDisplayDate(MudMasterApplication.getApplicationContext(), date).toString();

        dateOutputView.setText(locationPointDate);
        timeOutputView.setText(locationPointTime);

        // Latitude and longitude are rendered together as a degrees-minutes-seconds string.
        String dms = MapManager.getInstance().getDMSString(locationPointData.getLatitude(), locationPointData.getLongitude());
        locationOutputView.setText(dms);
    }
}
