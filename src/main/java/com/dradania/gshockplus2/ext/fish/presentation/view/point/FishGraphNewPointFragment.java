/*
 * Shows one fishing point on a map screen, lets the user edit it, and sends it to a connected
 * watch. onCreateView takes the point model from the host activity, fills the form from it, and
 * copies its starting values into the presenter's static preSelectedModel. Map taps, the picker
 * panels and updateTimeZone then change the form, the point model or the presenter's static
 * selectedModel. The transfer button copies the form into selectedModel and asks
 * WatchIFReceptorPresenter for the watch status. The back button restores name and location from
 * preSelectedModel before finishing the activity. When the country code is "CN" or "99", the
 * coordinate row is hidden and map taps write the location straight into selectedModel.
 */
package com.dradania.gshockplus2.ext.fish.presentation.view.point;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.dradania.gshockplus2.ext.common.util.CountryCodeDataSource;
import com.dradania.gshockplus2.ext.common.util.ObbUtil;
import com.dradania.gshockplus2.ext.common.view.ObbSwitchCompat;
import com.dradania.gshockplus2.ext.fish.domain.model.FishPointModel;
import com.dradania.gshockplus2.ext.fish.domain.model.FishPortModel;
import com.dradania.gshockplus2.ext.fish.presentation.presenter.point.FishPointGraphPresenter;
import com.dradania.gshockplus2.ext.fish.presentation.presenter.xamarin.WatchIFReceptorPresenter;
import com.dradania.casiokeyboard_droid.CustomKeyboardController;
import com.dradania.gshockplus2.ext.fish.util.FishError;
import com.dradania.gshockplus2.ext.fish.util.MapHelper;
import com.dradania.gshockplus2.ext.fish.util.Validation;
import com.dradania.gshockplus2.ext.gravitymaster.R;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FishGraphNewPointFragment extends PointGraphNewPointBaseFragment implements View.OnClickListener {
    private Button backBtn;
    private EditText titleEditText;
    private EditText countryEditText;
    private EditText latitudeEditText;
    private EditText longitudeEditText;
    private EditText newPointTimeZoneEditText;
    private ObbSwitchCompat dstCheckBox;
    private TextView dateEditText;
    private DatePicker datePicker;
    private View datePickerLayout;
    private NestedScrollView scrollView;
    private TextView datePickerCancel;
    private TextView datePickerOk;
    private DatePicker tideDatePicker;
    private TextView tideHighTimeTextView;
    private View tideDatePickerLayout;
    private TextView tideDatePickerCancel;
    private TextView tideDatePickerOk;
    private TimePicker tideTimePicker;
    /**
     * Point being edited, owned by the host activity. initView and initData read it, so it must be
     * set before either runs. Its timezone and DST values are what a transfer sends.
     */
    private FishPointModel fMTidePointModel;
    private RelativeLayout transferBtn;
    private TextView transferBtnText;
    /**
     * Set once a transfer is accepted, so further taps do nothing. Only onResume clears it.
     */
    private boolean disableTransfer = false;
    /**
     * Custom keyboard bound to the title field. showLocation and any scroll of the form close it.
     */
    private CustomKeyboardController controller;
    private LinearLayout latitudeLongitudeLayout;
    /**
     * True when the country code is "CN" or "99". It must be set before initView, which uses it to
     * hide the coordinate row.
     */
    private boolean isChina = false;

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
                             @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fish_fragment_point_graph_new_point,
                container,
                false);

        // Order matters here: the model and isChina feed initView, and initView must bind every
        // view before initData writes into them.
        fMTidePointModel = tideGraphNewPointActivity.getTidePointModel();
        //重要 如果是中国则隐藏经纬度显示
        isChina = CountryCodeDataSource.getCountryCodeSync().equals("CN") || CountryCodeDataSource.getCountryCodeSync().equals("99");

        initView(mView);
        initData();
        return mView;
    }

    @Override
    public void onSingleTap(final MotionEvent e) {
        super.onSingleTap(e);
        // The model's coordinates are read after the base tap handler has run. Only the first
        // geocoder result is used, and an IOException is only logged.
        Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
        // Country is cleared before it is filled, so a lookup with no result or an IOException
        // leaves an empty field rather than a stale name.
        countryEditText.setText("");
        try {
            List<Address> addresses = geocoder.getFromLocation(fMTidePointModel.getLatitude(), fMTidePointModel.getLongitude(), 1);
            if (addresses != null && addresses.size() > 0) {
                Address address = addresses.get(0);
                countryEditText.setText(address.getCountryName());
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        showLocation(fMTidePointModel.getLatitude(), fMTidePointModel.getLongitude());
        // updateTimeZone is the public method that applies a timezone and DST value to the form
        // and the model.
        if (tideGraphNewPointActivity.isWatchConnect()) {
            //更新 timezone和dst状况
            FishPointGraphPresenter.getHightTideTimezone(fMTidePointModel.getLatitude(), fMTidePointModel.getLongitude());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enabling transfer here allows one accepted transfer each time the screen resumes.
        disableTransfer = false;
        setMapData();
        // For CN/99, the map click listener from onSingleATap is installed again on every resume.
        if (isChina) {
            onSingleATap();
        }
    }


    private void initView(View view) {
        backBtn = view.findViewById(R.id.back);
        backBtn.setOnClickListener(this);

        titleEditText = view.findViewById(R.id.new_point_title_input);
        titleEditText.setText(fMTidePointModel.getName());
        countryEditText = view.findViewById(R.id.new_point_country_input);
        // Country, latitude, longitude, timezone and DST are display-only. They change only
        // through code: the geocoder, showLocation, initData and updateTimeZone.
        countryEditText.setEnabled(false);//屏蔽

        latitudeLongitudeLayout = view.findViewById(R.id.new_point_latitude_longitude_layout);
        if (isChina) {
            latitudeLongitudeLayout.setVisibility(View.GONE);
        } else {
            latitudeLongitudeLayout.setVisibility(View.VISIBLE);
        }


        latitudeEditText = view.findViewById(R.id.new_point_latitude_input);
        latitudeEditText.setEnabled(false);
        longitudeEditText = view.findViewById(R.id.new_point_longitude_input);
        longitudeEditText.setEnabled(false);
        newPointTimeZoneEditText = view.findViewById(R.id.new_point_time_zone_input);
        newPointTimeZoneEditText.setEnabled(false);
        dstCheckBox = view.findViewById(R.id.dst_on_off_checkbox);
        dstCheckBox.setEnabled(false);

        dateEditText = view.findViewById(R.id.new_point_date_input);
        dateEditText.setOnClickListener(this);
        datePicker = view.findViewById(R.id.new_point_date_picker);

        datePickerLayout = view.findViewById(R.id.new_point_date_layout);
        datePickerLayout.setOnClickListener(this);
        datePickerCancel = view.findViewById(R.id.new_point_date_cancel);
        datePickerCancel.setOnClickListener(this);
        datePickerOk = view.findViewById(R.id.new_point_date_ok);
        datePickerOk.setOnClickListener(this);

        tideDatePicker = view.findViewById(R.id.new_point_tide_date_picker);
        tideDatePickerLayout = view.findViewById(R.id.new_point_tide_date_layout);
        tideDatePickerLayout.setOnClickListener(this);
        tideDatePickerCancel = view.findViewById(R.id.new_point_tide_date_cancel);
        tideDatePickerCancel.setOnClickListener(this);
        tideDatePickerOk = view.findViewById(R.id.new_point_tide_date_ok);
        tideDatePickerOk.setOnClickListener(this);

        // Narrows each NumberPicker column of the tide date picker. The plain datePicker is left
        // at its default size.
        resizeDatePikcer(tideDatePicker);

        tideHighTimeTextView = view.findViewById(R.id.new_point_tide_high_time_input);
        tideHighTimeTextView.setOnClickListener(this);
        tideTimePicker = view.findViewById(R.id.tide_high_time_timepicker);
        resizeTimePikcer(tideTimePicker);
        tideTimePicker.setIs24HourView(true);

        transferBtn = view.findViewById(R.id.transfer_btn);
        transferBtn.setOnClickListener(this);
        transferBtnText = view.findViewById(R.id.transfer_btn_text);
        scrollView = view.findViewById(R.id.new_point_scroll);

        final ViewGroup container = view.findViewById(R.id.container);
        // The keyboard view is added to the container at MATCH_PARENT in both directions.
        controller = new CustomKeyboardController(titleEditText, getActivity(), new Handler(), null);
        container.addView(controller.getKeyboardView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        titleEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Giving the title focus closes both picker panels.
                if (hasFocus) {
                    datePickerLayout.setVisibility(View.GONE);
                    tideDatePickerLayout.setVisibility(View.GONE);
                }
            }
        });

        titleEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each title edit re-evaluates the transfer button, whose colour depends on the
                // title being non-empty.
                updateTransferLayout(tideGraphNewPointActivity.isWatchConnect());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                controller.close();
            }
        });

    }


    private void initData() {
        countryEditText.setText(fMTidePointModel.getCountry());
        showLocation(fMTidePointModel.getLatitude(), fMTidePointModel.getLongitude());
        newPointTimeZoneEditText.setText(timeZoneUCT(fMTidePointModel.getTimeTiff()));
        dstCheckBox.setChecked(fMTidePointModel.isDst());
        // The date field uses "yyyy/MM/dd". onClick splits this same text on "/" when the panel
        // opens and parses it with the same pattern on transfer.
        DateFormat sf = new SimpleDateFormat("yyyy/MM/dd");
        dateEditText.setText(sf.format(fMTidePointModel.getDate()));

        String tideHour = fMTidePointModel.getTideHour();
        String tideMinute = fMTidePointModel.getTideMinute();
        String tideDate = fMTidePointModel.getTideDate();
        // If all three tide parts are empty, or all three are null, the field falls back to the
        // current time. Otherwise the parts are joined as "date hour:minute"; for example, hour
        // "07" and minute "05" end in " 07:05". This is the shape onClick slices at indexes 10 and
        // 11.
        if ("".equals(tideDate) && "".equals(tideHour) && "".equals(tideMinute)) {
            setTideDateDefaultText();
        } else if (tideDate == null && tideHour == null && tideMinute == null) {
            setTideDateDefaultText();
        } else {
            String date = tideDate + " " + tideHour + ":" + tideMinute;
            tideHighTimeTextView.setText(date);
        }
        updateTransferLayout(tideGraphNewPointActivity.isWatchConnect());
        // Snapshot of the point as the screen opened. Title and country come from the fields that
        // were just filled from the model. The back button restores name and location from this
        // snapshot.
        FishPointGraphPresenter.preSelectedModel = new FishPortModel(fMTidePointModel.getPortId(), fMTidePointModel.getPortListId(), titleEditText.getText().toString(), countryEditText.getText().toString(), fMTidePointModel.getAreaName(), fMTidePointModel.getLocation().getLatitude(), fMTidePointModel.getLocation().getLongitude());//重要
        FishPointGraphPresenter.preSelectedModel.setDstStatus(fMTidePointModel.isDst());//重要
        FishPointGraphPresenter.preSelectedModel.setTimeZoneDiff(fMTidePointModel.getTimeTiff());//重要
        FishPointGraphPresenter.preSelectedModel.setTideHour(fMTidePointModel.getTideHour());//重要
        FishPointGraphPresenter.preSelectedModel.setTideMinute(fMTidePointModel.getTideMinute());//重要
        FishPointGraphPresenter.preSelectedModel.setTideDate(fMTidePointModel.getTideDate());//重要
        FishPointGraphPresenter.preSelectedModel.setDate(fMTidePointModel.getDate());//重要

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back hides the panels, then undoes unsaved name and location changes. It copies the
        // snapshot into both the point model and selectedModel before finishing the activity.
        if (id == R.id.back) {
            tideTimePicker.setVisibility(View.GONE);
            datePickerLayout.setVisibility(View.GONE);
            tideDatePickerLayout.setVisibility(View.GONE);

            fMTidePointModel.setName(FishPointGraphPresenter.preSelectedModel.getName());
            fMTidePointModel.setLatitude(FishPointGraphPresenter.preSelectedModel.getLocation().getLatitude());
            fMTidePointModel.setLongitude(FishPointGraphPresenter.preSelectedModel.getLocation().getLongitude());

            FishPointGraphPresenter.selectedModel.setLocation(FishPointGraphPresenter.preSelectedModel.getLocation());
            FishPointGraphPresenter.selectedModel.setName(FishPointGraphPresenter.preSelectedModel.getName());

            tideGraphNewPointActivity.finish();
        } else if (id == R.id.transfer_btn) {
            tideTimePicker.setVisibility(View.GONE);
            datePickerLayout.setVisibility(View.GONE);
            tideDatePickerLayout.setVisibility(View.GONE);
            // A transfer needs a non-empty title and tide text, and no transfer already accepted
            // since onResume.
            if (inputCheck() && !disableTransfer) {
                FishPointGraphPresenter.selectedModel.setName(titleEditText.getText().toString());
                FishPointGraphPresenter.selectedModel.setCountory(countryEditText.getText().toString());

                // DST and timezone come from the point model, which updateTimeZone keeps current,
                // not from the disabled display fields.
                FishPointGraphPresenter.selectedModel.setDstStatus(fMTidePointModel.isDst());//重要
                FishPointGraphPresenter.selectedModel.setTimeZoneDiff(fMTidePointModel.getTimeTiff());//重要
                DateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
                // If the date text cannot be parsed, the exception is logged and selectedModel
                // keeps its previous date.
                try {
                    FishPointGraphPresenter.selectedModel.setDate(sdf.parse(dateEditText.getText().toString()));//重要
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                String tideDate = tideHighTimeTextView.getText().toString();
                // The tide text is sliced by position. Characters 0 to 9 are the date, index 10 is
                // the space, and the rest splits on ":" into hour and minute. For example, a text
                // ending " 07:05" gives "07" and "05".
                if (!"".equals(tideDate)) {
                    FishPointGraphPresenter.selectedModel.setTideDate(tideDate.substring(0, 10));
                    String[] hhmm = tideDate.substring(11, tideDate.length()).split("\\:");
                    FishPointGraphPresenter.selectedModel.setTideHour(hhmm[0]);
                    FishPointGraphPresenter.selectedModel.setTideMinute(hhmm[1]);
                }
                // Outside CN/99, the point model's location is sent. For CN/99, selectedModel
                // keeps whatever location the map click listener set.
                if (!"CN".equals(CountryCodeDataSource.getCountryCodeSync()) && !"99".equals(CountryCodeDataSource.getCountryCodeSync())) { //中国 不传送经纬度给手表
                    FishPointGraphPresenter.selectedModel.setLocation(fMTidePointModel.getLocation());
                }

                // After asking for the watch status, further transfers are locked, the point is
                // marked as made by the user, and the activity is flagged as transferred.
                WatchIFReceptorPresenter.getWatchStatus();
                disableTransfer = true;
                FishPointGraphPresenter.selectedModel.setPointByMe(true);
                tideGraphNewPointActivity.setClickTransfered(true);
            }
        } else if (id == R.id.new_point_date_input) {
            // Only one panel is open at a time: the tide panel is closed, and tapping the date
            // field toggles its own panel.
            tideDatePickerLayout.setVisibility(View.GONE);
            if (datePickerLayout.getVisibility() == View.VISIBLE) {
                datePickerLayout.setVisibility(View.GONE);
            } else {
                datePickerLayout.setVisibility(View.VISIBLE);
                dateEditText.requestFocus();
                killKeyboard();
                String dateText =dateEditText.getText().toString();
                String[] yyyyMMdd = dateText.split("\\/");
                int year = Integer.parseInt(yyyyMMdd[0]);
                int month = Integer.parseInt(yyyyMMdd[1]);
                int day = Integer.parseInt(yyyyMMdd[2]);
                // DatePicker months start at zero, so a text month of 07 opens on index 6. No
                // change listener is attached; the value is read only on OK.
                datePicker.init(year,month-1,day,null);



                // The 50 ms delay lets the newly visible panel take part in layout before the view
                // scrolls to the bottom to reveal it.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(NestedScrollView.FOCUS_DOWN);
                    }
                }, 50);
            }
        } else if (id == R.id.new_point_date_cancel) {
            datePickerLayout.setVisibility(View.GONE);
        } else if (id == R.id.new_point_date_ok) {
            datePickerLayout.setVisibility(View.GONE);
            setDatePicker();
        } else if (id == R.id.new_point_tide_high_time_input) {
            // Same toggle as the date field: the plain date panel closes, and the tide panel opens
            // or closes.
            datePickerLayout.setVisibility(View.GONE);
            if (tideDatePickerLayout.getVisibility() == View.VISIBLE) {
                tideDatePickerLayout.setVisibility(View.GONE);
            } else {
                tideDatePickerLayout.setVisibility(View.VISIBLE);
                tideHighTimeTextView.requestFocus();
                killKeyboard();
                String dateAndTime = tideHighTimeTextView.getText().toString();
                // The pickers are loaded from the text only when it is non-empty; otherwise they
                // keep their previous values.
                if (!"".equals(dateAndTime)) {
                    String date = dateAndTime.substring(0, 10);
                    String[] yyyyMMdd = date.split("\\/");
                    tideDatePicker.init(Integer.parseInt(yyyyMMdd[0]), Integer.parseInt(yyyyMMdd[1]) - 1, Integer.parseInt(yyyyMMdd[2]), null);
                    String time = dateAndTime.substring(11, dateAndTime.length());
                    String[] hh_mm = time.split("\\:");
                    tideTimePicker.setCurrentHour(Integer.parseInt(hh_mm[0]));
                    tideTimePicker.setCurrentMinute(Integer.parseInt(hh_mm[1]));
                }
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(NestedScrollView.FOCUS_DOWN);
                    }
                }, 50);
            }
        } else if (id == R.id.new_point_tide_date_cancel) {
            tideDatePickerLayout.setVisibility(View.GONE);
        } else if (id == R.id.new_point_tide_date_ok) {
            // OK writes the picked date and time, then refreshes the button, whose colour depends
            // on the tide text.
            tideDatePickerLayout.setVisibility(View.GONE);
            setTideDatePicker();
            updateTransferLayout(tideGraphNewPointActivity.isWatchConnect());
        }

    }

    /**
     * Uses the current time in "yyyy/MM/dd HH:mm", the shape that onClick slices by position.
     */
    private void setTideDateDefaultText() {
        Date date = new Date();
        DateFormat sf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        tideHighTimeTextView.setText(sf.format(date));
    }

    /**
     * getMonth is zero-based, so one is added before formatting with the tide_date and stamp_time
     * resources. On transfer, this text is later sliced at fixed positions.
     */
    private void setTideDatePicker() {
        int year = tideDatePicker.getYear();
        int mouth = tideDatePicker.getMonth() + 1;
        int day = tideDatePicker.getDayOfMonth();
        String date = getString(R.string.tide_date, year, mouth, day);
        int hour = tideTimePicker.getCurrentHour();
        int mintue = tideTimePicker.getCurrentMinute();
        String time = getString(R.string.stamp_time, hour, mintue);
        String dateAndTime = date + " " + time;
        tideHighTimeTextView.setText(dateAndTime);

    }

    /**
     * Same month conversion for the plain date field, whose text onClick later splits on "/".
     */
    private void setDatePicker() {
        int year = datePicker.getYear();
        int mouth = datePicker.getMonth() + 1;
        int day = datePicker.getDayOfMonth();
        String date = getString(R.string.tide_date, year, mouth, day);
        dateEditText.setText(date);
    }



    /**
     * Shows one dialog and returns false. Both title and tide text empty gives the combined
     * dialog; otherwise the title is checked first, then the tide text.
     */
    private boolean inputCheck() {
        Validation validation = new Validation(getFragmentManager());
        String title = titleEditText.getText().toString();
        String tideHour = tideHighTimeTextView.getText().toString();
        if ("".equals(title) && "".equals(tideHour)) {
            validation.showErrorDialog2(FishError.ERR400_002_01, FishError.ERR400_002_02);
            return false;
        } else {
            if ("".equals(title)) {
                validation.showErrorDialog(FishError.ERR400_002);
                return false;
            } if ("".equals(tideHour)) {
                validation.showErrorDialog(FishError.ERR400_002_02);
                return false;
            }
        }
        return true;
    }

    private void showLocation(double latitude, double longitude) {
        // getDMSString's result is split on " / " into latitude first, then longitude.
        String[] location = MapHelper.getDMSString(latitude, longitude).split(" / ");
        latitudeEditText.setText(location[0]);
        longitudeEditText.setText(location[1]);
        controller.close();
    }


    private void setPointImage(LatLng latLng, String imgFileName,boolean val) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(metrics);
        // Removes every marker currently on screen before adding the new one, so a tap leaves a
        // single point marker; val sets whether it is clickable.
        for (Marker marker : aMap.getMapScreenMarkers()) {
            marker.remove();
        }
        final Marker marker = aMap.addMarker(new MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromBitmap(ObbUtil.getBitmapFromPath(this.getActivity(), imgFileName))));
        marker.setClickable(val);
    }

    /**
     * kill keyboard
     */
    private void killKeyboard() {
        // Hides the soft keyboard for the focused view. With no focused view, it does nothing.
        InputMethodManager imm = (InputMethodManager) getActivity().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getActivity().getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * add marker by single Tap
     */
    private void onSingleATap() {
        // On a map click, the country is cleared and then filled from the first geocoder hit. The
        // location goes only into selectedModel, not the point model, and the coordinate fields
        // are not updated.
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
                countryEditText.setText("");
                try {
                    List<Address> addresses = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
                    if (addresses != null && addresses.size() > 0) {
                        Address address = addresses.get(0);
                        countryEditText.setText(address.getCountryName());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Builds a Location with an empty provider name, used only to carry latitude and
                // longitude.
                Location location = new Location("");
                location.setLatitude(latLng.latitude);
                location.setLongitude(latLng.longitude);
                FishPointGraphPresenter.selectedModel.setLocation(location);
                setPointImage(latLng, "qx_vn9_tide_pointicon",true);
                if (tideGraphNewPointActivity.isWatchConnect()) {
                    //更新 timezone和dst状况
                    FishPointGraphPresenter.getHightTideTimezone(location.getLatitude(), location.getLongitude());
                }
            }

        });
    }

    /**
     * Writes timezone and DST to both the display and the point model. The transfer branch reads
     * them from the model.
     */
    public void updateTimeZone(int gMT, boolean status) {
        newPointTimeZoneEditText.setText(timeZoneUCT(gMT));
        dstCheckBox.setChecked(status);//重要
        fMTidePointModel.setTimeTiff(gMT);
        fMTidePointModel.setDst(status);
    }

    /**
     * Handles whole hours only: 9 gives "UTC+9:00" and -5 gives "UTC-5:00". The minus sign is
     * written by hand and the value is negated.
     */
    private String timeZoneUCT(int gm) {
        if (gm >= 0) {
            return String.format("UTC+%d:00", gm);
        } else {
            return String.format("UTC-%d:00", -gm);
        }
    }

    /**
     * When connected, the button stays enabled and takes colour color_0D4732 only when title and
     * tide text are both non-empty; otherwise it is grey, and inputCheck still blocks empty input.
     * When disconnected, it is disabled and grey with the reconnect text.
     */
    public void updateTransferLayout(boolean status) {
        if (status) {
            transferBtn.setEnabled(true);
            transferBtnText.setText(getResources().getText(R.string.rmw_tide_graph_msg_01));
            String title = titleEditText.getText().toString();
            String tideHour = tideHighTimeTextView.getText().toString();
            if (!"".equals(title) && !"".equals(tideHour)) {
                transferBtn.setBackgroundColor(getResources().getColor(R.color.color_0D4732));
            } else {
                transferBtn.setBackgroundColor(getResources().getColor(R.color.fish_gray_7f));
            }
        } else {
            transferBtn.setEnabled(false);
            transferBtn.setBackgroundColor(getResources().getColor(R.color.fish_gray_7f));
            transferBtnText.setText(getResources().getText(R.string.re_connect_error));

        }
    }

    /**
     * Depth-first search that collects direct NumberPicker children and descends only into
     * LinearLayout children. It returns the first non-empty nested list at once, so all results
     * come from one container. A null group yields an empty list.
     */
    private List<NumberPicker> findNumberPicker(ViewGroup viewGroup) {
        List<NumberPicker> npList = new ArrayList<NumberPicker>();
        if (null != viewGroup) {
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                if (child instanceof NumberPicker) {
                    npList.add((NumberPicker) child);
                } else if (child instanceof LinearLayout) {
                    List<NumberPicker> result = findNumberPicker((ViewGroup) child);
                    if (result.size() > 0) {
                        return result;
                    }
                }
            }
        }
        return npList;
    }

    private void resizeDatePikcer(FrameLayout datePicker) {
        List<NumberPicker> npList = findNumberPicker(datePicker);
        for (NumberPicker np : npList) {
            // Widths and margins are raw pixels. Each column is also scaled to 90 percent.
            int width = 150;
            int height=LinearLayout.LayoutParams.WRAP_CONTENT;
            LinearLayout.LayoutParams layoutParams =new LinearLayout.LayoutParams(width,height);
            layoutParams.setMargins(15, 0, 15, 0);
            np.setScaleX(0.9f);
            np.setScaleY(0.9f);
            np.setLayoutParams(layoutParams);
        }
    }

    private void resizeTimePikcer(FrameLayout datePicker) {
        List<NumberPicker> npList = findNumberPicker(datePicker);
        for (NumberPicker np : npList) {
            // Time columns are narrower than date columns: 100 px wide with 5 px margins, also
            // scaled to 90 percent.
            int width = 100;
            int height = LinearLayout.LayoutParams.WRAP_CONTENT;
            LinearLayout.LayoutParams layoutParams =new LinearLayout.LayoutParams(width,height);
            layoutParams.setMargins(5, 0,5, 0);
            np.setScaleX(0.9f);
            np.setScaleY(0.9f);
            np.setLayoutParams(layoutParams);
        }
    }

}
