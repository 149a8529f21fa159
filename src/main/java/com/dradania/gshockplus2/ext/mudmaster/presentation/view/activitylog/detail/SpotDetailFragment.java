/*
 * Shows a saved point's title, memo, altitude, date, time and location, and lets the user edit the
 * title, memo and altitude by swapping each read-only text view for an editor. Tapping an output
 * view calls switchEditText, which turns on input mode. Done, the keyboard's back key, the layout
 * button and the back handlers all call setViewMode, which validates and saves through save,
 * saveTemp and the activity's saveData. The screen returns to display only if that save succeeds.
 * The model arrives through setMyPointModel, and isAltitudeFT, set from the unit measure "Miles",
 * decides whether altitude is shown, checked and stored as feet or metres.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.view.activitylog.detail;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.mudmaster.data.datasource.MDWDemoDataSource;
import com.dradania.gshockplus2.ext.mudmaster.data.datasource.MDWDeviceDataSource;
import com.dradania.gshockplus2.ext.mudmaster.data.datasource.MDWUnitDataSource;
import com.dradania.gshockplus2.ext.mudmaster.domain.model.MyPointModel;
import com.dradania.gshockplus2.ext.mudmaster.presentation.view.common.CustomEditText;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.view.common.InputChecker;
import com.dradania.gshockplus2.ext.mudmaster.presentation.view.common.QuickClickChecker;
import com.dradania.gshockplus2.ext.mudmaster.util.MudMasterApplication;
import com.dradania.gshockplus2.ext.mudmaster.util.Validation;

public class SpotDetailFragment extends SpotDetailBaseFragment implements
        View.OnClickListener {

	protected boolean isDemoMode;
	public static final String DEMO_MODE = "DemoMode";


	private CustomEditText titleInput;
	private TextView titleOutput;
	private TextView dateInput;
	private TextView timeInput;
    private TextView locationInput;
    private TextView altitudeOutput;
    private TextView altitudeUnitText;
    private CustomEditText altitudeInput;
    private CustomEditText memoInput;
    private TextView memoOutput;
    private TextView pointDetailTitle;
    private boolean isAltitudeFT;

	private Button btnBackInput; // Back button

	private boolean isInputMode = false; // Input Mode = true

	private ActionBar actionBar;
	private ImageButton back;

	LinearLayout locationArea;
	ImageView locationAreaUnderLineView;

	/**
	 * Strips ASCII and full-width spaces before parsing, so " 1 250.5 " becomes 1250.5, while
	 * empty or non-numeric text such as "abc" yields 0.0 instead of throwing.
	 */
	private double getAltitudeFromInputText() {
        String text = altitudeInput.getText().toString().replaceAll("[ 　]", "");

        double altitude = 0.0;
        try {
            altitude = Double.parseDouble(text);
        } catch (NumberFormatException e) {
            // ignore
        }

        return altitude;
    }

	/**
	 * Needs mView already inflated and isAltitudeFT already set, because the unit label below is
	 * chosen from it; onCreateView keeps that order.
	 */
	private void initViews() {

		titleOutput = (TextView) mView.findViewById(R.id.title_output);
		titleInput = (CustomEditText) mView.findViewById(R.id.title_input);
		dateInput = (TextView) mView.findViewById(R.id.date_input);
		timeInput = (TextView) mView.findViewById(R.id.time_input);
		locationInput = (TextView) mView.findViewById(R.id.location_input);
		locationAreaUnderLineView = (ImageView)mView.findViewById(R.id.stampdetail_location_under_line);
		pointDetailTitle = (TextView)mView.findViewById(R.id.point_detail_title);

		altitudeOutput = (TextView)mView.findViewById(R.id.mdw_point_detail_altitude_output);
		altitudeInput = (CustomEditText)mView.findViewById(R.id.mdw_point_detail_altitude_input);
		memoOutput = (TextView) mView.findViewById(R.id.memo_output);
		memoInput = (CustomEditText) mView.findViewById(R.id.memo_input);

        locationArea = (LinearLayout) mView.findViewById(R.id.location_area);
        if(MudMasterApplication.isChina()){
            //中国版は位置情報は表示されない
            locationArea.setVisibility(View.GONE);
            mView.findViewById(R.id.stampdetail_line3).setVisibility(View.GONE);
        }else{
            locationArea.setVisibility(View.VISIBLE);
            mView.findViewById(R.id.stampdetail_line3).setVisibility(View.VISIBLE);
        }

        altitudeUnitText = (TextView)mView.findViewById(R.id.mdw_point_detail_altitude_unit);
        if(isAltitudeFT){
            altitudeUnitText.setText(R.string.mdw_point_memory_altitude_unit_ft);
        }else{
            altitudeUnitText.setText(R.string.mdw_point_memory_altitude_unit_m);
        }

		// Only clicks on the output views open an editor in onClick; the input views also reach
		// that handler but match no branch there.
		titleOutput.setOnClickListener(this);
		titleInput.setOnClickListener(this);
		altitudeOutput.setOnClickListener(this);
		altitudeInput.setOnClickListener(this);
		memoOutput.setOnClickListener(this);
		memoInput.setOnClickListener(this);

		// The toolbar becomes the support action bar with the home/up arrow hidden, so going back
		// is handled by the separate back ImageButton wired below.
		Toolbar toolbar = (Toolbar) mView.findViewById(R.id.toolbar_stamp_detail);
		((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
		actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(false);
			actionBar.setDisplayShowHomeEnabled(false);
		}


		// In demo mode the editors are disabled here, and switchEditText also returns early, so no
		// field can enter input mode.
		if(MDWDemoDataSource.isDemoMode()){//示例的情況不能進行設置。
            _Log.d("isDemo true");
            titleInput.setEnabled(false);
            memoInput.setEnabled(false);
            altitudeInput.setEnabled(false);
        }else{
            _Log.d("isDemo false : " + MDWDeviceDataSource.getActiveDeviceName());
        }


		btnBackInput = (Button) mView.findViewById(R.id.layout_view_button);
		btnBackInput.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Repeated taps within QuickClickChecker's window are ignored, so the save and its
				// error dialog are not triggered twice.
				if (QuickClickChecker.isQuickBackButtonClick()) {
					return false;
				}
					_Log.d("Button onTouch");
				killKeyboard();
					setViewMode();

				// Returning false leaves the touch unconsumed, so the button's normal touch
				// handling still runs after the save attempt.
				return false;
			}

		});

        back = (ImageButton) mView.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In input mode onBackPressed tries to save and returns true, so the activity
                // stays open even when validation fails; only in view mode does it finish.
                if (!onBackPressed()){
                    spotDetailActivity.finish();
                }
            }
        });

	}

	/**
	 * Returns true only when validation passes, the text has no emoji, and the activity persists
	 * the model; every failure path shows exactly one dialog.
	 */
	private boolean save() {
		Validation validation = new Validation(getFragmentManager());
		String saveTitle = titleInput.getText().toString().replaceAll("[ 　]", "");
		String saveMemo = memoInput.getText().toString().replaceAll("[ 　]", "");
		double saveAltitude = getAltitudeFromInputText();
		// Derived from the unit measure in the same way as isAltitudeFT, so it picks the feet
		// altitude limit exactly when values are entered in feet.
		boolean resultOfChanged = "Miles".equals(MDWUnitDataSource.getUnit().getMeasure());
		// The checks short-circuit, so only the first failing rule produces the error dialog.
		// The empty checks use the title with all spaces removed, so a title of only spaces counts
		// as empty. The length limits count the full text. The altitude limit follows the unit: "Miles" checks against the feet limit,
		// anything else against the metre limit.
		if (validation.valid(R.string.mdw_validation_empty_title,
                saveTitle.length()) || validation.valid(R.string.mdw_validation_50_characters_over,
                titleInput.getText().toString().length()) || validation.valid(R.string.mdw_validation_255_characters_over,
                memoInput.getText().toString().length())||
                validation.valid(R.string.mdw_validation_blank_only_title,
                saveTitle.length()) ||
                !resultOfChanged && validation.valid(R.string.mdw_validation_altitude_over_m, saveAltitude) ||
                resultOfChanged && validation.valid(R.string.mdw_validation_altitude_over_ft, saveAltitude)) {
			validation.showErrorDialog();
			return false;
		} else if(InputChecker.containsEmoji(saveTitle) || InputChecker.containsEmoji(saveMemo)){
            validation.showErrorDialog(R.string.mdw_validation_use_emoji);
            return false;
        }
		// The model is updated before saveData runs, so a failed save still leaves the edited
		// values in the activity's model.
		saveTemp();
		if (spotDetailActivity.saveData(isAltitudeFT)) {
			return true;
		} else {
			validation.showErrorDialog(R.string.mdw_validation_update_failed);
			return false;
		}
	}




	@Override
	public boolean onBackPressed() {
		_Log.d("onBackPressed");
		// While editing, back means "finish editing": the keyboard is hidden and a save is tried
		// instead of leaving the screen.
		if (isInputMode) {
			killKeyboard();
			setViewMode();
			return true;
		}
		return false;
	}

    @Override
    public void onClick(View v) {

    	if (QuickClickChecker.isQuickClick()) {
			return;
		}

        // The screen name sent to analytics records which field the user chose to edit.
        int id = v.getId();
        if (id == R.id.title_output) {
				MudMasterApplication.shouldSendAnalyticsWithScreenName("MMWPointChangeTitle");
                switchEditText(titleOutput, titleInput);
        } else if (id == R.id.memo_output) {
				MudMasterApplication.shouldSendAnalyticsWithScreenName("MMWPointChangeMemo");
                switchEditText(memoOutput, memoInput);
        } else if (id == R.id.mdw_point_detail_altitude_output) {
                MudMasterApplication.shouldSendAnalyticsWithScreenName("MMWPointChangeAltitude");
                switchEditText(altitudeOutput, altitudeInput);
        }

    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mView = inflater
				.inflate(R.layout.mdw_fragment_my_spot_detail, container, false);

        // "Miles" selects feet for altitude; any other measure selects metres. This must be set
        // before initViews reads it.
        String resultOfChanged = MDWUnitDataSource.getUnit().getMeasure();
        if("Miles".equals(resultOfChanged)){
            isAltitudeFT = true;
        }else{
            isAltitudeFT = false;
        }

		initViews();

		Log.d("class", "SpotDetailFragment");
		return mView;
	}

	@Override
	public boolean onHomePressed(){
		_Log.d("onBackPressed");
		if (isInputMode) {
			killKeyboard();
			setViewMode();
			return true;
		}
		return false;
	}
	@Override
	public void onResume() {
		super.onResume();
		MudMasterApplication.shouldSendAnalyticsWithScreenName("MMWPointDetail");
	}

	/**
	 * Stores the title and memo as typed, spaces included, although validation judged the stripped
	 * text; a title "  Camp  " is saved with its spaces.
	 */
	protected void saveTemp() {
		MyPointModel myPointModel = spotDetailActivity.getMyPointModel();
		myPointModel.setTitle(titleInput.getText().toString());
		myPointModel.setMemo(memoInput.getText().toString());
		double altitude = getAltitudeFromInputText();
		// Feet input goes through setAltitudeMfromFT and metre input through setAltitude, so the
		// model receives the value by the setter matching the current unit.
		if(isAltitudeFT){
			myPointModel.setAltitudeMfromFT(altitude);
		}else{
			myPointModel.setAltitude(altitude);
		}
	}

	protected void setDemoMode() {
		titleOutput.setEnabled(false);
		memoOutput.setEnabled(false);
		altitudeOutput.setEnabled(false);
	}

	@Override
	public void setMyPointModel(final MyPointModel model) {
    	// The views are filled inside runOnUiThread because the body changes views directly.
    	getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
	
				MyPointModel currentModel = model;
				// A null model shows the empty-detail dialog and leaves every field as inflated.
				if (currentModel == null) {
					Validation.showErrorDialog(getFragmentManager(),
							R.string.mdw_point_memory_detail_empty);
					return;
				}
				setTextInputData(currentModel);

				// Location stays visible only when the model allows location text and the point is
				// not disabled; otherwise the row and its underline are hidden.
				if(currentModel.allowLocationText() && !model.isDisablePoint()) {
					//場所の表示を行う
				} else {
					//行の非表示を行う
					locationArea.setVisibility(View.GONE);
					locationAreaUnderLineView.setVisibility(View.GONE);
				}


			}

		});
	}

	/**
	 * The method of setting text input data
	 * 
	 * @param currentModel
	 */
	protected void setTextInputData(MyPointModel currentModel) {
		final String title = currentModel.getTitle();
        //未設定の場合Model側からセットする。
        String newTitle = title;
        // An empty or null stored title falls back to getTitleText for the headings only; the
        // editor below still gets the raw title, so editing an untitled point starts from an empty
        // field.
        if(newTitle == null || newTitle.length() == 0){
            newTitle = currentModel.getTitleText();
        }
        pointDetailTitle.setText(newTitle);
		titleOutput.setText(newTitle);
		titleInput.setText(currentModel.getTitle());
        // Each editor's cursor is placed after its last character so typing appends.
        titleInput.setSelection(titleInput.getText().length());
        locationInput.setText(currentModel.getLocationText());
		memoInput.setText(currentModel.getMemo());
        memoInput.setSelection(memoInput.getText().length());
		memoOutput.setText(currentModel.getMemo());

		dateInput.setText(currentModel.getDate());

		timeInput.setText(currentModel.getTime());

        // Both altitude views get the same text, formatted by the model with one decimal digit in
        // the unit chosen by isAltitudeFT.
        altitudeInput.setText(currentModel.getAltitudeTextPointOneDigit(isAltitudeFT));
        altitudeInput.setSelection(altitudeInput.getText().length());
        altitudeOutput.setText(currentModel.getAltitudeTextPointOneDigit(isAltitudeFT));

	}

	// Saves the input and returns to view mode
	public void setViewMode() {

		// The back button is hidden after a successful save. If save fails, input mode stays on and the
		// editors remain visible.
		if (!save()) {
			return;
		}
		// Input mode ends only on this successful path, so any later back press leaves the screen
		// normally.
		btnBackInput.setVisibility(View.GONE);
		isInputMode = false;


        titleInput.setVisibility(View.GONE);
        titleOutput.setVisibility(View.VISIBLE);
        titleInput.clearComposingText();
        // Copying the editor text back keeps the display in step with what was saved, including
        // spaces that validation ignored.
        titleOutput.setText(titleInput.getText());

        altitudeInput.setVisibility(View.GONE);
        altitudeOutput.setVisibility(View.VISIBLE);
        altitudeInput.clearComposingText();
        altitudeOutput.setText(altitudeInput.getText());
        memoInput.setVisibility(View.GONE);


		memoOutput.setVisibility(View.VISIBLE);
		memoInput.clearComposingText();
		memoOutput.setText(memoInput.getText());
		// Makes a long memo scrollable inside its text view in display mode.
		memoOutput.setMovementMethod(ScrollingMovementMethod.getInstance());



	}

	public void switchEditText(TextView output, final CustomEditText input) {
		if (MDWDemoDataSource.isDemoMode()){
			return;
		}

        // Set before the views swap so any back press from now on saves instead of leaving the
        // screen.
        isInputMode = true;

			output.setVisibility(View.GONE);
			input.setVisibility(View.VISIBLE);
			input.requestFocus();
			inputMethodManager = (InputMethodManager) getActivity()
					.getApplicationContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
			inputMethodManager.showSoftInput(input,
					InputMethodManager.SHOW_IMPLICIT);
			// The keyboard's back key also tries to save; if validation fails the editor stays
			// open with its error dialog.
			input.setKeyImeChangeListener(new CustomEditText.KeyImeChange() {

                @Override
                public void onKeyIme(int keyCode, KeyEvent event) {
                    if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
                        setViewMode();
                    }
                }
            });
			input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {

                    _Log.d("actionId:"+actionId);
                    // Only the Done action hides the keyboard and saves; other editor actions are
                    // only logged.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {

                        killKeyboard();
                        setViewMode();

                    }

                    // Returning false lets the default editor action handling still run after the
                    // save attempt.
                    return false;

                }

            });


		// Back button
		btnBackInput.setVisibility(View.VISIBLE);


	}
}
