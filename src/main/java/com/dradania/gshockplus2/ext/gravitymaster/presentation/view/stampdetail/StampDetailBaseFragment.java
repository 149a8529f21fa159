/*
 * Drives the single mission stamp detail screen, switching one shared layout between a read-only
 * detail state, an edit state and a demo state, and routing every click through one onClick
 * dispatcher. It captures the hosting StampDetailActivity on attach and uses it for the model, the
 * mode flags, loading, the China-data check and saving. A commit validates the title and memo,
 * rejects emoji, asks the activity whether China data is involved, then saves on a background
 * thread and returns to the UI thread to restore detail mode and reload. The map is an AMap
 * MapView when the country code is CN or 99, and an ArcGIS view built by the presenter otherwise;
 * the lifecycle callbacks forward pause, resume and destroy to whichever one exists. Location
 * editing, map deploy and the return to detail all replace the same fragment container.
 */
package com.dradania.gshockplus2.ext.gravitymaster.presentation.view.stampdetail;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.dradania.gshockplus2.ext.common.util.CountryCodeDataSource;
import com.dradania.gshockplus2.ext.common.util.ObbUtil;
import com.dradania.gshockplus2.ext.common.view.ObbButton;
import com.dradania.gshockplus2.ext.common.view.ObbImageButton;
import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.gravitymaster.domain.model.MissionStampModel;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.presenter.stampdetail.StampDetailFragmentOutput;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.presenter.stampdetail.StampDetailPresenter;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.view.common.CustomEditText;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.view.common.InputChecker;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.view.common.QuickClickChecker;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.view.dialog.ErrorOkCancelDialogFragment;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.view.dialog.StampDetailDeleteDialogFragment;
import com.dradania.gshockplus2.ext.gravitymaster.util.DateFormatManager;
import com.dradania.gshockplus2.ext.gravitymaster.util.GDateFormat;
import com.dradania.gshockplus2.ext.gravitymaster.util.GMError;
import com.dradania.gshockplus2.ext.gravitymaster.util.MapHelper;
import com.dradania.gshockplus2.ext.gravitymaster.util.Validation;
import com.dradania.gshockplus2.ext.gravitymaster.xamarin.WatchIFReceptor;

import java.util.Date;
import java.util.Locale;

/**
 * Acts both as the click listener for every interactive view it binds and as the
 * StampDetailFragmentOutput handed to the activity's loadData.
 */
public class StampDetailBaseFragment extends Fragment implements View.OnClickListener, StampDetailFragmentOutput {
    /**
     * Bundle kept from onCreate so that setMapData can later pass it to MapView.onCreate; it is
     * null on a first creation.
     */
    public Bundle mSavedInstanceStateAMap;
    /**
     * Root view of the layout; every findViewById in this class goes through it, so it must be
     * assigned before any layout method here runs.
     */
    protected View mView;
    protected TextView stampDetailTitle;
    protected TextView titleOutput;
    protected CustomEditText titleInput;
    protected TextView dateInput;
    protected TextView timeInput;
    protected TextView locationInput;
    protected TextView memoOutput;
    protected CustomEditText memoInput;
    protected Button btnEditCancel;
    protected Button btnEditCommit;
    protected Button btnStampEdit;
    protected Button btnMapdeployReturn;
    protected ObbButton btnMapdeploy;

    /**
     * AMap view, assigned only on the CN/99 branch of setMapData; the lifecycle callbacks
     * null-check it because it is null on every other path.
     */
    protected MapView mapView;
    /**
     * ArcGIS map view, assigned only on the non-CN branch of setMapData and possibly null even
     * there when the presenter returns none.
     */
    protected com.esri.arcgisruntime.mapping.view.MapView newMap;
    protected AMap aMap;

    protected ObbImageButton btnMissionstampShare;
    protected ObbImageButton btnMissionstampShareFacebook;
    protected ObbImageButton btnMissionstampShareTwitter;
    protected LinearLayout stampLocationEdit, stampDetailMemoArea;
    protected ImageView stampLocationIndicator, arrow1, arrow2;
    protected LinearLayout missionstampDelete;
    /**
     * Stays null when the host is not a StampDetailActivity; the methods below call it without a
     * check, so they require that host.
     */
    protected StampDetailActivity stampDetailActivity;
    protected InputMethodManager inputMethodManager;
    protected String language;

    /**
     * Passed to setScaleX to mirror the arrow images horizontally when the UI language is Arabic.
     */
    protected float reverse = -1.0f;

    protected static final String CODE_ARABIA = "ar";

    protected RelativeLayout stampDetailActionBar;
    /**
     * Set by setMapData from the country code; while true, closePicker and closePickerForBackKey
     * leave the action bar hidden. It is false until setMapData runs.
     */
    private boolean modelIsPrc;

    /**
     * Alpha given to buttons disabled in demo mode, so they appear greyed out while still visible.
     */
    protected float inactiveAlpha = 0.5f;

    /**
     * Activityクラスへキャストする
     *
     * @param context Context
     */
    private void onAttachContext(Context context) {
        // Shared by both onAttach overloads, so the activity is captured on every API level.
        Log.d("StampDetailFragment", "onAttach");

        try {
            // A failed cast is swallowed, leaving stampDetailActivity null.
            stampDetailActivity = (StampDetailActivity) context;
        } catch (ClassCastException e) {
            // ActivityがStampDetailActivityでなかった時
        }

    }

    /**
     * Runs the activity's save off the UI thread, then switches back to the UI thread to show the
     * result. The save runs only when isChina is 0 at the moment the thread runs. Any exception
     * thrown inside the thread is only logged, so the user sees no dialog in that case.
     */
    private void saveData(final int stampId, final String title, final Date time,
                          final String memo, final double lat, final double lon, final double ati, final String countryCode) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // isChina is checked again inside the thread, although onClick has already
                    // branched on the same flag before calling here.
                    if (stampDetailActivity.isChina == 0) {
                        Log.d("StampDetailBaseFragment", "____isChina:" + stampDetailActivity.isChina);
                        stampDetailActivity.saveData(stampId, title, time, memo, lat, lon, ati, countryCode);
                        // The follow-up touches views, so it has to run on the UI thread rather
                        // than on the worker thread.
                        getActivity().runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                // On success the screen returns to the read-only layout and the
                                // data is reloaded; on failure it stays in edit mode and shows
                                // ERR100_005.
                                if (stampDetailActivity.isSaveOk) {
                                    setDetailAction();
                                    endEditMode();
                                } else {
                                    Validation validation = new Validation(getFragmentManager());
                                    validation.showErrorDialog(GMError.ERR100_005);
                                }
                            }
                        });
                    }

                } catch (Exception e) {
                    Log.d("StampDetailBaseFragment", "____Exception:" + e.getMessage());
                }

            }
        }).start();

    }

    /**
     * Replaces the container with a new StampDetailFragment and records the change on the back
     * stack, so the back key returns to the screen that was replaced.
     */
    public void backToDetail() {
        StampDetailFragment detailFragment = new StampDetailFragment();

        FragmentManager fm = getFragmentManager();

        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.fragment_container_single_detail, detailFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * The order matters here: input mode is cleared first, the keyboard is hidden, and then the
     * title and memo editors copy their text into the read-only views before the pickers are
     * hidden and the memo area is shown again.
     */
    public void closeInput() {
        stampDetailActivity.setInputMode(false);
        killKeyboard();
        switchTitleToTextView();
        switchMemoToTextView();
        ((TimePicker) mView.findViewById(R.id.missionstamp_timepicker)).setVisibility(View.GONE);    //时间设置不可见
        ((DatePicker) mView.findViewById(R.id.missionstamp__datepicker)).setVisibility(View.GONE);    //日期设置不可见
        closePicker();
    }

    /**
     * Views are looked up again on each call instead of relying on the fields, because the fields
     * may not yet have been assigned on this path.
     */
    public void closePicker() {
        stampDetailMemoArea = (LinearLayout) mView.findViewById(R.id.stampdetail_memo_area);
        stampDetailActionBar = (RelativeLayout) mView.findViewById(R.id.stampdetail_action_bar);
        stampDetailMemoArea.setVisibility(View.VISIBLE);        //备注框可见
        // When the country code is CN or 99, the action bar stays hidden, which matches
        // setTextInputData hiding it on that path.
        if (!this.modelIsPrc) {
            stampDetailActionBar.setVisibility(View.VISIBLE);        //修改&共享菜单可见
        }
    }

    /**
     * Does the same as closePicker and also hides both pickers, so a single call restores the
     * screen when back is pressed while a picker is open.
     */
    public void closePickerForBackKey() {
        ((TimePicker) mView.findViewById(R.id.missionstamp_timepicker)).setVisibility(View.GONE);    //时间设置不可见
        ((DatePicker) mView.findViewById(R.id.missionstamp__datepicker)).setVisibility(View.GONE);    //日期设置不可见
        stampDetailMemoArea = (LinearLayout) mView.findViewById(R.id.stampdetail_memo_area);
        stampDetailActionBar = (RelativeLayout) mView.findViewById(R.id.stampdetail_action_bar);
        stampDetailMemoArea.setVisibility(View.VISIBLE);        //备注框可见
        if (!this.modelIsPrc) {
            stampDetailActionBar.setVisibility(View.VISIBLE);        //修改&共享菜单可见
        }
    }

    /**
     * Puts the title back in read-only form and reloads the stamp through the activity, so the
     * views show the stored values again.
     */
    public void endEditMode() {
        Log.d("StampDetailBaseFragment", "____endEditMode:126");
        switchTitleToTextView();
        stampDetailActivity.loadData();
    }

    /**
     * hideSoftInputFromWindow needs a window token from a focused view; when nothing has focus the
     * call is skipped and the keyboard is left as it is.
     */
    public void killKeyboard() {
        inputMethodManager = (InputMethodManager) getActivity().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getActivity().getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // On API 23 and above, Fragment.onAttach(Context) is called and itself calls this
        // overload, so returning here keeps the activity from being captured twice.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            return;
        }

        onAttachContext(activity);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Below API 23 the framework does not call this overload, so the capture there comes from
        // onAttach(Activity) instead.
        onAttachContext(context);
    }

    @Override
    public void onClick(View v) {
        // Ignores clicks that QuickClickChecker reports as too fast, so a double tap cannot start
        // two navigations or two saves.
        if (QuickClickChecker.isQuickClick()) {
            return;
        }

        int id = v.getId();
        if (id == R.id.stamp_edit) {
            // 单次记录修改モード変更
            WatchIFReceptor.sendGoogleAnalyticsScreenName("FlightLogEditData");
            // Switches the layout to edit mode first, then hides any keyboard that may still be
            // open.
            setEditAction();
            killKeyboard();

        } else if (id == R.id.action_mapdeploy) {
            // マップへデプロイ
            killKeyboard();
            // The keyboard is hidden before the fragment is replaced, so it does not remain over
            // the map deploy screen.
            startMapDeploy();

        } else if (id == R.id.stamp_edit_cancel) {
            // キャンセル
            closeInput();
            // Cancel discards the edits: the input is closed, detail mode is restored, the data is
            // reloaded and a new detail fragment replaces this one. No back-stack entry is added,
            // so back does not return to the edit state.
            setDetailAction();
            endEditMode();

            StampDetailFragment stampDetailFragment = new StampDetailFragment();
            getFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container_single_detail, stampDetailFragment)
                    .commit();

        } else if (id == R.id.stamp_edit_commit) {
            // closeInput runs before validation, so the read-only title and memo already show the
            // typed text even when validation fails.
            closeInput();

            titleInput = (CustomEditText) mView.findViewById(R.id.missionstamp_title_input);
            memoInput = (CustomEditText) mView.findViewById(R.id.missionstamp_memo_input);
            Validation validation = new Validation(this.getFragmentManager());
            String buffer = titleInput.getText().toString();
            // Removes both ASCII spaces and ideographic (full-width) spaces, so a title made only
            // of spaces gives a length of 0 for the ERR400_003 check.
            String removedSpaces = buffer.replaceAll("[ 　]", "");
            MissionStampModel model = stampDetailActivity.getMissionStampModel();
            // 保存済みタイトルが空の場合、長さと空白のみのチェックを行わない
            boolean isTitleEmpty = false;
            Log.d("___", "____length" + model.getTitle().length());
            // The exemption depends on the stored title, not on what was typed. A stamp saved with
            // an empty title skips the length check and the spaces-only check.
            if (model.getTitle().length() == 0) {
                isTitleEmpty = true;
            }

            // && binds tighter than ||, so the isTitleEmpty exemption applies only to the
            // ERR400_002 and ERR400_003 terms. Evaluation stops at the first valid() that returns
            // true, and any true result shows the error dialog and aborts the commit.
            if (validation.valid(GMError.ERR400_002, titleInput.getText().toString().length()) && !isTitleEmpty
                    || validation.valid(GMError.ERR400_001_1, titleInput.getText().toString().trim().length())
                    || validation.valid(GMError.ERR400_001_2, memoInput.getText().toString().trim().length())
                    || validation.valid(GMError.ERR400_003, removedSpaces.length()) && !isTitleEmpty) {
                validation.showErrorDialog();
                return;
            }

            // The saved title, memo, date and time are read from the activity's ViewHolder, not
            // from this fragment's fields.
            StampDetailActivity.ViewHolder hold = stampDetailActivity.getViewHolder();
            int stampId = stampDetailActivity.getStampId();
            GDateFormat sdf = DateFormatManager.getInstance().getSingleDetailEdit();
            String memo = "" + hold.memoInput.getText();
            String title = "" + hold.titleInput.getText();

            // The emoji check runs only after the length checks pass; either the title or the memo
            // containing emoji blocks the save with ERR400_004.
            if (InputChecker.containsEmoji(title) || InputChecker.containsEmoji(memo)) {
                validation.showErrorDialog(GMError.ERR400_004);
                return;
            }

            // Latitude, longitude, altitude and country code come from the model and not from the
            // views, because location is edited on a separate screen that writes into the model.
            double lon = model.getLon();
            double lat = model.getLat();
            double ati = model.getAti();
            String countryCode = model.getCountryCode();
            // The date text and time text are joined with no separator, so the getSingleDetailEdit
            // pattern must match that joined form for parse to succeed.
            String datetime = "" + hold.dateInput.getText() + hold.timeInput.getText();
            Date time = sdf.parse(datetime);
            // checkChinaData runs synchronously and sets isChina, which is read right after. A
            // value of 0 saves, 1 shows ERR999_996, and any other value does nothing.
            stampDetailActivity.checkChinaData(stampId, countryCode);//记录修改中，判断是否存在所在地为中国的数据
            int ret = stampDetailActivity.isChina;
            if (ret == 0) {
                //保存入力情报
                saveData(stampId, title, time, memo, lat, lon, ati, countryCode);
            } else if (ret == 1) {
                //存在中国地址的情报，不能修改，请设为公开不能修改の错误警告消息
                validation.showErrorDialog(GMError.ERR999_996);
            }

        } else if (id == R.id.missionstamp_location_edit) {
            // 位置情報編集
            WatchIFReceptor.sendGoogleAnalyticsScreenName("FlightLogEditLocation");
            // Copies the typed title, date, time and memo into the model before leaving, so the
            // values are still there when this fragment is re-created after location editing.
            setEditState();
            killKeyboard();
            startEditLocation();

        } else if (id == R.id.missionstamp_share) {
            // share 処理
            Log.d("おされた", "onClick:missionstamp_share:");
            WatchIFReceptor.sendGoogleAnalyticsScreenName("FlightLogGPX");
            // GPX export is delegated entirely to the activity; this branch only adds the
            // analytics call.
            stampDetailActivity.outputGPXfile();

        } else if (id == R.id.missionstamp_share_fb) {
            // The Facebook and Twitter branches only log and send an analytics screen name.
            Log.d("おされた", "onClick:missionstamp_share_fb:");
            WatchIFReceptor.sendGoogleAnalyticsScreenName("FlightLogFacebook");

        } else if (id == R.id.missionstamp_share_tw) {
            Log.d("おされた", "onClick:missionstamp_share_tw:");
            WatchIFReceptor.sendGoogleAnalyticsScreenName("FlightLogTwitter");

        } else if (id == R.id.missionstamp_delete) {
            // 削除
            DialogFragment dialog;
            String tag;
            // A stamp that belongs to a group gets the ERR400_006 confirmation, and the delete
            // runs here on OK: the activity finishes on success, and ERR100_004 is shown on
            // failure. Other stamps get StampDetailDeleteDialogFragment.
            if (StampDetailPresenter.existGroup(stampDetailActivity.getStampId())) {
                dialog = ErrorOkCancelDialogFragment.newInstance(GMError.ERR400_006, new ErrorOkCancelDialogFragment.PositiveOnClickListener() {
                    @Override
                    public void onClick() {
                        int stampId = stampDetailActivity.getStampId();
                        Log.d("DeleteDialog", "onClick:stampId:" + stampId);
                        boolean isSuccess = StampDetailPresenter.deleteData(stampId);
                        if (isSuccess) {
                            stampDetailActivity.finish();
                        } else {
                            Validation validation = new Validation(getFragmentManager());
                            validation.showErrorDialog(GMError.ERR100_004);
                        }
                    }
                });
                tag = "errorDialogFragment";
            } else {
                dialog = StampDetailDeleteDialogFragment.newInstance();
                tag = "comfirmDelete";
            }
            // The tag differs by dialog type, so the fragment manager can tell the two dialogs
            // apart.
            dialog.show(getFragmentManager(), tag);
        } else if (id == R.id.missionstamp_title_output) {
            // 场所修改编集
            stampDetailActivity.setInputMode(true);
            // Tapping the read-only title enters edit mode and opens the title editor. Both
            // pickers are hidden and the memo area is restored, so only the keyboard is showing.
            setEditAction();
            switchTitleToEditText();
            ((TimePicker) mView.findViewById(R.id.missionstamp_timepicker)).setVisibility(View.GONE);    //时间设置不可见
            ((DatePicker) mView.findViewById(R.id.missionstamp__datepicker)).setVisibility(View.GONE);    //日期设置不可见
            closePicker();

        } else if (id == R.id.missionstamp_date_input) {
            // 日付修改編集

            stampDetailActivity.setInputMode(true);
            setEditAction();
            killKeyboard();
            // showPicker hides the memo area and the action bar, leaving room on screen for the
            // date picker.
            showPicker();
            dateInput.requestFocus();//获取焦点
            switchTitleToTextView();
            switchMemoToTextView();
            ((TimePicker) mView.findViewById(R.id.missionstamp_timepicker)).setVisibility(View.GONE);    //时间设置不可见
            DatePicker missionstampDatePicker = (DatePicker) mView.findViewById(R.id.missionstamp__datepicker);
            missionstampDatePicker.setVisibility(View.VISIBLE);    //日期设置可见
            // The displayed date is converted from the display format to the input format, which
            // this code splits on "." as month, day and year.
            String editDate = dateInput.getText().toString();
            GDateFormat sdfDate = DateFormatManager.getInstance().getSingleDetailDate();
            GDateFormat sdfEdit = DateFormatManager.getInstance().getSingleDetailDateInput();
            try {
                // When the conversion fails, editDate keeps the display text, and the split and
                // parseInt below then depend on that text also being dot-separated.
                editDate = sdfEdit.format(sdfDate.parse(editDate));
            } catch (Exception e) {
                Log.d("error：", e.getMessage());
            }

            //取得日期
            String[] dateStrs = editDate.split("\\.");
            int updateMonth = Integer.parseInt(dateStrs[0]);
            int updateDay = Integer.parseInt(dateStrs[1]);
            int updateYear = Integer.parseInt(dateStrs[2]);
            // DatePicker months are zero-based, so a displayed month of 12 is passed as 11.
            missionstampDatePicker.updateDate(updateYear, updateMonth - 1, updateDay);

            // The values just set are read back and passed to init, which keeps the date and
            // attaches the change listener.
            int year = missionstampDatePicker.getYear();//获取年份，月份，日期配置
            int month = missionstampDatePicker.getMonth();
            int day = missionstampDatePicker.getDayOfMonth();
            missionstampDatePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {
                @Override//设置选择器的时间变化监听
                public void onDateChanged(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                    TextView tvDate = (TextView) mView.findViewById(R.id.missionstamp_date_input);

                    // The listener receives zero-based months, so 1 is added back before
                    // formatting; 11 becomes 12.
                    monthOfYear = monthOfYear + 1;

                    // The new date is built with the stamp_date string and then converted from the
                    // input format back to the display format. On a parse error the text view is
                    // left unchanged.
                    String editDate = getString(R.string.stamp_date, monthOfYear, dayOfMonth, year);
                    GDateFormat sdf = DateFormatManager.getInstance().getSingleDetailDate();
                    GDateFormat sdfEdit = DateFormatManager.getInstance().getSingleDetailDateInput();
                    try {
                        editDate = sdf.format(sdfEdit.parse(editDate));
                        tvDate.setText(editDate);
                    } catch (Exception e) {
                        Log.d("error：", e.getMessage());
                    }


                }
            });


        } else if (id == R.id.missionstamp_time_input) {
            // 時間修改編集
            stampDetailActivity.setInputMode(true);
            setEditAction();
            killKeyboard();
            showPicker();
            timeInput.requestFocus();
            switchTitleToTextView();
            switchMemoToTextView();
            ((DatePicker) mView.findViewById(R.id.missionstamp__datepicker)).setVisibility(View.GONE);    //日期设置不可见

            TimePicker missionstampTimePicker = (TimePicker) mView.findViewById(R.id.missionstamp_timepicker);
            // 24-hour mode matches the hour range 0–23 that the time text is parsed into below.
            missionstampTimePicker.setIs24HourView(true);
            missionstampTimePicker.setVisibility(View.VISIBLE);    //时间设置可见
            String editTime = timeInput.getText().toString();
            // The time text is expected as hour:minute; for example "07:30" gives hour 7 and
            // minute 30.
            String[] timeStrs = editTime.split(":");
            int updateHour = Integer.parseInt(timeStrs[0]);
            int updateMin = Integer.parseInt(timeStrs[1]);
            // The picker is set to the current stamp time before the listener is attached, so this
            // initialisation does not rewrite the text view.
            missionstampTimePicker.setCurrentHour(updateHour);
            missionstampTimePicker.setCurrentMinute(updateMin);
            missionstampTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
                @Override
                public void onTimeChanged(TimePicker view, int hourOfDay,
                                                          int minute) {
                    TextView tvTime = (TextView) mView.findViewById(R.id.missionstamp_time_input);
                    // Each change rewrites the time text through the stamp_time string resource.
                    tvTime.setText(getString(R.string.stamp_time, hourOfDay, minute));
                }
            });
        } else if (id == R.id.missionstamp_location_input) {
            // Same flow as the location-edit button, except that this path sends no analytics
            // event.
            setEditState();
            startEditLocation();
            killKeyboard();
        } else if (id == R.id.missionstamp_memo_output) {
            // 铭记修改編集

            stampDetailActivity.setInputMode(true);
            // Tapping the read-only memo enters edit mode and swaps in the memo editor with the
            // keyboard shown.
            setEditAction();
            switchMemoToEditText();
        } else if (id == R.id.mapdeploy_return) {
            // マップからデプロイを終了
            stampDetailActivity.setMapDeployMode(false);
            // The map deploy flag is cleared before navigating, so the activity is no longer in
            // map deploy mode when the detail screen returns.
            backToDetail();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored for setMapData, which needs it for MapView.onCreate later, after the view exists.
        mSavedInstanceStateAMap = savedInstanceState;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mapView is normally already null here because onDestroyView clears it; this call only
        // runs if the view was never destroyed.
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The ArcGIS view is disposed and released together with the fragment's view, so a
        // re-created view builds a new one.
        if (newMap != null) {
            newMap.dispose();
            newMap = null;
        }

        if (mapView != null) {
            mapView.onDestroy();
            mapView = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both map types follow the fragment's pause and resume, whichever one is present.
        if (newMap != null) {
            newMap.pause();
        }
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (newMap != null) {
            newMap.resume();
        }
        if (mapView != null) {
            mapView.onResume();
        }
        // Reloading on every resume refreshes the screen when the user comes back from location
        // editing or from map deploy.
        loadMissionStampData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (null != mapView) {
            mapView.onSaveInstanceState(outState);
        }
    }

    protected void loadMissionStampData() {
        // Passes this fragment to the activity as the StampDetailFragmentOutput to receive the
        // loaded data.
        stampDetailActivity.loadData(this);
    }

    @Override
    public void setMissionStampModel(MissionStampModel model) {
    }

    /**
     * デモモードの画面
     */
    protected void setDemoMode() {
        // Demo layout: the same views as detail mode, with every editable field and action button
        // disabled.
        stampDetailActivity.setEditMode(false);
        stampDetailTitle = (TextView) mView.findViewById(R.id.stamp_detail_title);
        stampDetailTitle.setText(R.string.single_detail_title);
        titleOutput = (TextView) mView.findViewById(R.id.missionstamp_title_output);    // 场所
        dateInput = (TextView) mView.findViewById(R.id.missionstamp_date_input);        // 日付
        timeInput = (TextView) mView.findViewById(R.id.missionstamp_time_input);        // 時間
        locationInput = (TextView) mView.findViewById(R.id.missionstamp_location_input);// 位置情報
        memoOutput = (TextView) mView.findViewById(R.id.missionstamp_memo_output);        // 铭记
        // Transparent backgrounds remove the input-field look that setEditAction applies.
        titleOutput.setBackgroundColor(getResources().getColor(R.color.transparent));
        memoOutput.setBackgroundColor(getResources().getColor(R.color.transparent));
        dateInput.setBackgroundColor(getResources().getColor(R.color.transparent));
        timeInput.setBackgroundColor(getResources().getColor(R.color.transparent));
        titleOutput.setEnabled(false);
        memoOutput.setEnabled(false);
        dateInput.setEnabled(false);
        timeInput.setEnabled(false);
        locationInput.setEnabled(false);

        // The toolbar becomes the support action bar with the up arrow shown. The host activity
        // must be an AppCompatActivity for these casts to succeed.
        Toolbar toolbar = (Toolbar) mView.findViewById(R.id.toolbar_stamp_detail);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);

        btnStampEdit = (Button) mView.findViewById(R.id.stamp_edit);
        btnMapdeploy = (ObbButton) mView.findViewById(R.id.action_mapdeploy);
        btnMissionstampShare = (ObbImageButton) mView.findViewById(R.id.missionstamp_share);
        btnMissionstampShareFacebook = (ObbImageButton) mView.findViewById(R.id.missionstamp_share_fb);
        btnMissionstampShareTwitter = (ObbImageButton) mView.findViewById(R.id.missionstamp_share_tw);
        missionstampDelete = (LinearLayout) mView.findViewById(R.id.missionstamp_delete);
        stampLocationEdit = (LinearLayout) mView.findViewById(R.id.missionstamp_location_edit);
        stampLocationIndicator = (ImageView) mView.findViewById(R.id.stamp_detail_location_indicator);

        // デモの場合には、下記ボタンを非活性化させておくこと
        btnStampEdit.setEnabled(false);
        btnStampEdit.setAlpha(inactiveAlpha);
        btnMapdeploy.setEnabled(false);
        btnMapdeploy.setAlpha(inactiveAlpha);
        btnMissionstampShare.setEnabled(false);
        btnMissionstampShare.setAlpha(inactiveAlpha);
        btnMissionstampShareFacebook.setEnabled(false);
        btnMissionstampShareFacebook.setAlpha(inactiveAlpha);
        btnMissionstampShareTwitter.setEnabled(false);
        btnMissionstampShareTwitter.setAlpha(inactiveAlpha);
        stampLocationEdit.setEnabled(false);
        stampLocationIndicator.setEnabled(false);

        btnStampEdit.setVisibility(View.VISIBLE);
        btnMapdeploy.setVisibility(View.VISIBLE);
        btnMissionstampShare.setVisibility(View.VISIBLE);
        btnMissionstampShareFacebook.setVisibility(View.VISIBLE);
        btnMissionstampShareTwitter.setVisibility(View.VISIBLE);

        missionstampDelete.setVisibility(View.GONE);

        // btnEditCancel and btnEditCommit are not looked up here, so setDetailAction or
        // setEditAction must have assigned them before this runs.
        btnEditCancel.setVisibility(View.GONE);
        btnEditCommit.setVisibility(View.GONE);
        stampLocationEdit.setVisibility(View.GONE);
        stampLocationIndicator.setVisibility(View.GONE);
    }

    /**
     * 単一記録用のレイアウトを設定
     */

    protected void setDetailAction() {
        // Read-only layout: clears the activity's edit flag, shows the detail title and gives the
        // fields transparent backgrounds.
        stampDetailActivity.setEditMode(false);
        Log.d("StampDetailBaseFragment", "____setDetailAction:441");
        stampDetailTitle = (TextView) mView.findViewById(R.id.stamp_detail_title);
        stampDetailTitle.setText(R.string.single_detail_title);
        titleOutput = (TextView) mView.findViewById(R.id.missionstamp_title_output);
        dateInput = (TextView) mView.findViewById(R.id.missionstamp_date_input);
        timeInput = (TextView) mView.findViewById(R.id.missionstamp_time_input);
        memoOutput = (TextView) mView.findViewById(R.id.missionstamp_memo_output);
        titleOutput.setBackgroundColor(getResources().getColor(R.color.transparent));
        memoOutput.setBackgroundColor(getResources().getColor(R.color.transparent));
        dateInput.setBackgroundColor(getResources().getColor(R.color.transparent));
        timeInput.setBackgroundColor(getResources().getColor(R.color.transparent));

        Toolbar toolbar = (Toolbar) mView.findViewById(R.id.toolbar_stamp_detail);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);

        Log.d("StampDetailBaseFragment", "____setDetailAction:457");
        btnStampEdit = (Button) mView.findViewById(R.id.stamp_edit);
        btnMapdeploy = (ObbButton) mView.findViewById(R.id.action_mapdeploy);
        btnMissionstampShare = (ObbImageButton) mView.findViewById(R.id.missionstamp_share);
        btnMissionstampShareFacebook = (ObbImageButton) mView.findViewById(R.id.missionstamp_share_fb);
        btnMissionstampShareTwitter = (ObbImageButton) mView.findViewById(R.id.missionstamp_share_tw);
        missionstampDelete = (LinearLayout) mView.findViewById(R.id.missionstamp_delete);
        btnEditCancel = (Button) mView.findViewById(R.id.stamp_edit_cancel);
        btnEditCommit = (Button) mView.findViewById(R.id.stamp_edit_commit);
        stampLocationEdit = (LinearLayout) mView.findViewById(R.id.missionstamp_location_edit);
        stampLocationIndicator = (ImageView) mView.findViewById(R.id.stamp_detail_location_indicator);
        // Only the view-mode buttons get listeners here; the delete, cancel, commit and
        // location-edit listeners are attached in setEditAction.
        btnStampEdit.setOnClickListener(this);
        btnMapdeploy.setOnClickListener(this);
        btnMissionstampShare.setOnClickListener(this);
        btnMissionstampShareFacebook.setOnClickListener(this);
        btnMissionstampShareTwitter.setOnClickListener(this);

        btnStampEdit.setVisibility(View.VISIBLE);
        btnMapdeploy.setVisibility(View.VISIBLE);
        btnMissionstampShare.setVisibility(View.VISIBLE);
        btnMissionstampShareFacebook.setVisibility(View.VISIBLE);
        btnMissionstampShareTwitter.setVisibility(View.VISIBLE);

        missionstampDelete.setVisibility(View.GONE);

        btnEditCancel.setVisibility(View.GONE);
        btnEditCommit.setVisibility(View.GONE);
        stampLocationEdit.setVisibility(View.GONE);
        stampLocationIndicator.setVisibility(View.GONE);

        // Lets a long memo scroll inside its TextView.
        memoOutput.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    /**
     * 修改用のレイアウトを設定
     */

    protected void setEditAction() {
        // Edit layout: sets the activity's edit flag, shows the edit title and gives the fields
        // the input-box background.
        stampDetailActivity.setEditMode(true);

        stampDetailTitle = (TextView) mView.findViewById(R.id.stamp_detail_title);
        stampDetailTitle.setText(R.string.single_detail_editmode_title);
        titleOutput = (TextView) mView.findViewById(R.id.missionstamp_title_output);
        dateInput = (TextView) mView.findViewById(R.id.missionstamp_date_input);
        timeInput = (TextView) mView.findViewById(R.id.missionstamp_time_input);
        memoOutput = (TextView) mView.findViewById(R.id.missionstamp_memo_output);
        stampLocationIndicator = (ImageView) mView.findViewById(R.id.stamp_detail_location_indicator);

        titleOutput.setBackground(getResources().getDrawable(R.drawable.shape_edittext_input));
        memoOutput.setBackground(getResources().getDrawable(R.drawable.shape_edittext_input));
        dateInput.setBackground(getResources().getDrawable(R.drawable.shape_edittext_input));
        timeInput.setBackground(getResources().getDrawable(R.drawable.shape_edittext_input));

        // The up arrow is hidden in edit mode, so only cancel, commit or delete leave this state.
        Toolbar toolbar = (Toolbar) mView.findViewById(R.id.toolbar_stamp_detail);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(false);

        btnStampEdit = (Button) mView.findViewById(R.id.stamp_edit);
        btnMapdeploy = (ObbButton) mView.findViewById(R.id.action_mapdeploy);
        btnMissionstampShare = (ObbImageButton) mView.findViewById(R.id.missionstamp_share);
        btnMissionstampShareFacebook = (ObbImageButton) mView.findViewById(R.id.missionstamp_share_fb);
        btnMissionstampShareTwitter = (ObbImageButton) mView.findViewById(R.id.missionstamp_share_tw);
        missionstampDelete = (LinearLayout) mView.findViewById(R.id.missionstamp_delete);
        btnEditCancel = (Button) mView.findViewById(R.id.stamp_edit_cancel);
        btnEditCommit = (Button) mView.findViewById(R.id.stamp_edit_commit);
        stampLocationEdit = (LinearLayout) mView.findViewById(R.id.missionstamp_location_edit);

        // The action buttons are swapped with edit controls: share, edit and map deploy are
        // hidden, while delete, cancel, commit and location edit are shown.
        btnStampEdit.setVisibility(View.GONE);
        btnMapdeploy.setVisibility(View.GONE);
        btnMissionstampShare.setVisibility(View.GONE);
        btnMissionstampShareFacebook.setVisibility(View.GONE);
        btnMissionstampShareTwitter.setVisibility(View.GONE);

        missionstampDelete.setVisibility(View.VISIBLE);

        btnEditCancel.setVisibility(View.VISIBLE);
        btnEditCommit.setVisibility(View.VISIBLE);
        stampLocationEdit.setVisibility(View.VISIBLE);
        stampLocationIndicator.setVisibility(View.VISIBLE);

        // Listeners are attached every time edit mode is entered; setting the same listener again
        // simply replaces the previous one.
        missionstampDelete.setOnClickListener(this);
        btnEditCancel.setOnClickListener(this);
        btnEditCommit.setOnClickListener(this);
        stampLocationEdit.setOnClickListener(this);

    }

    /**
     * Writes the unsaved title, date/time and memo from the views into the activity's model.
     * titleInput, memoInput, dateInput and timeInput must already be bound by setTextView.
     */
    protected void setEditState() {
        MissionStampModel model = stampDetailActivity.getMissionStampModel();
        model.setTitle("" + titleInput.getText());
        GDateFormat sdfDate = DateFormatManager.getInstance().getSingleDetailEdit();
        // The same date-plus-time concatenation and edit pattern are used as in the commit branch.
        Date date = sdfDate.parse("" + dateInput.getText() + timeInput.getText());
        model.setTime(date);
        model.setMemo("" + memoInput.getText());
    }


    /**
     * 地図データの設定
     *
     * @param model MissionStampModel
     */
    protected void setMapData(MissionStampModel model) {
        // The country code decides which map is used: CN or 99 uses AMap, any other value uses the
        // presenter's ArcGIS view.
        String countryCode = CountryCodeDataSource.getCountryCodeSync();
        modelIsPrc = "CN".equals(countryCode) || "99".equals(countryCode);
        if (modelIsPrc) {
            mapView = (MapView) mView.findViewById(R.id.map); //init
            mapView.setVisibility(View.VISIBLE); //map show
            // MapView.onCreate has to run before getMap, and it receives the bundle saved in
            // onCreate so the map can restore its state.
            mapView.onCreate(mSavedInstanceStateAMap); //init
            aMap = mapView.getMap();
            aMap.getUiSettings().setZoomControlsEnabled(false); //不显示缩放按钮
            aMap.getUiSettings().setScaleControlsEnabled(false); //设置比例尺
            aMap.getUiSettings().setZoomGesturesEnabled(true); //设置地图是否可以手势缩放大小
            aMap.getUiSettings().setScrollGesturesEnabled(true); //设置地图是否可以手势滑动
            aMap.getUiSettings().setRotateGesturesEnabled(false); //设置地图是否可以手势旋转
            aMap.getUiSettings().setTiltGesturesEnabled(false); //设置地图是否可以手势倾斜
            LatLng latLng = new LatLng(model.getLat(), model.getLon());
            // Centres the camera on the stamp's position at zoom level 10.
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 10));
            //显示图标
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.position(latLng);
            // The marker icon is loaded by name through ObbUtil.getBitmapFromPath.
            markerOption.icon(BitmapDescriptorFactory.fromBitmap(ObbUtil.getBitmapFromPath(getActivity(), "qx_sb1_point_icon")));
            aMap.addMarker(markerOption);
        } else {
            ImageView imageView = (ImageView) mView.findViewById(R.id.no_image);
            // The placeholder image is shown first; the presenter receives it and may return no
            // map, in which case only the image remains.
            imageView.setVisibility(View.VISIBLE);
            newMap = stampDetailActivity.getStampDetailPresenter().getMapView(this.stampDetailActivity, imageView, model);
            if (newMap != null) {
                RelativeLayout mapContainer = (RelativeLayout) mView.findViewById(R.id.baseMaplayout);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                );
                // Inserting at index 0 puts the map under the container's other children.
                mapContainer.addView(newMap, 0, layoutParams);
            }
        }

    }

    protected void setMapdeployAction() {
        // マップへデプロイの画面にアクションを設定
        btnMapdeployReturn = (Button) mView.findViewById(R.id.mapdeploy_return);
        // Only the return button is bound; its click clears map deploy mode and goes back to
        // detail.
        btnMapdeployReturn.setOnClickListener(this);
    }

    protected void setTextInputData(MissionStampModel model) {
        String title = model.getTitle();
        String countryCode = CountryCodeDataSource.getCountryCodeSync();
        // For CN or 99 the location area and action bar are hidden, and an empty title stays
        // empty. Elsewhere an empty or null title is shown as the coordinates in DMS form.
        if ("CN".equals(countryCode) || "99".equals(countryCode)) {
            mView.findViewById(R.id.stampdetail_locationarea).setVisibility(View.GONE);
            stampDetailActionBar = (RelativeLayout) mView.findViewById(R.id.stampdetail_action_bar);
            stampDetailActionBar.setVisibility(View.GONE);
        } else if (title == null || title.length() == 0) {
            title = MapHelper.getDMSString(model.getLat(), model.getLon());
        }
        titleOutput.setText(title);
        // The editor gets the raw model title, not the DMS fallback, so editing starts from the
        // stored value.
        titleInput.setText(model.getTitle());
        locationInput.setText(model.getLocationText());
        memoInput.setText(model.getMemo());
        memoOutput.setText(model.getMemo());

        Date date = model.getTime();
        // When the model has no time, the date and time views keep their previous text.
        if (date == null) {
            return;
        }
        GDateFormat sdf1 = DateFormatManager.getInstance().getSingleDetailDate();
        dateInput.setText(sdf1.format(date));
        GDateFormat sdf2 = DateFormatManager.getInstance().getSingleDetailTime();
        timeInput.setText(sdf2.format(date));
    }

    /**
     * Binds the text views and their click listeners; this has to run before setTextInputData,
     * which writes into these fields.
     */
    protected void setTextView() {
        titleOutput = (TextView) mView.findViewById(R.id.missionstamp_title_output);
        titleInput = (CustomEditText) mView.findViewById(R.id.missionstamp_title_input);
        dateInput = (TextView) mView.findViewById(R.id.missionstamp_date_input);
        timeInput = (TextView) mView.findViewById(R.id.missionstamp_time_input);
        locationInput = (TextView) mView.findViewById(R.id.missionstamp_location_input);
        memoOutput = (TextView) mView.findViewById(R.id.missionstamp_memo_output);
        memoInput = (CustomEditText) mView.findViewById(R.id.missionstamp_memo_input);

        titleOutput.setOnClickListener(this);
        titleInput.setOnClickListener(this);
        dateInput.setOnClickListener(this);
        timeInput.setOnClickListener(this);
        locationInput.setOnClickListener(this);
        memoOutput.setOnClickListener(this);
        memoInput.setOnClickListener(this);

        language = Locale.getDefault().getLanguage();
        arrow1 = (ImageView) mView.findViewById(R.id.stampdetail_locationimage);
        arrow2 = (ImageView) mView.findViewById(R.id.stamp_detail_location_indicator);

        // Only the language code "ar" mirrors the two location arrows.
        if (CODE_ARABIA.equals(language)) {
            arrow1.setScaleX(reverse);
            arrow2.setScaleX(reverse);
        }
    }

    /**
     * Hides the memo area and the action bar so a picker has room; closePicker and
     * closePickerForBackKey undo this.
     */
    public void showPicker() {
        stampDetailMemoArea = (LinearLayout) mView.findViewById(R.id.stampdetail_memo_area);
        stampDetailActionBar = (RelativeLayout) mView.findViewById(R.id.stampdetail_action_bar);
        stampDetailMemoArea.setVisibility(View.GONE);        //备注框不可见
        stampDetailActionBar.setVisibility(View.GONE);        //修改&共享菜单不可见
    }

    /**
     * Sets the activity's location-edit flag and copies the typed title into the model before
     * replacing this fragment, so the title is not lost.
     */
    public void startEditLocation() {
        stampDetailActivity.setEditLocationMode(true);
        MissionStampModel model = stampDetailActivity.getMissionStampModel();
        model.setTitle("" + titleInput.getText());

        StampDetailEditLocationFragment fragment = new StampDetailEditLocationFragment();

        FragmentManager fm = getFragmentManager();

        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.fragment_container_single_detail, fragment);
        // The back-stack entry lets back return to this fragment, whose onResume then reloads the
        // data.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * マップデプロイ画面に遷移
     */

    public void startMapDeploy() {
        // The activity's map deploy flag is set before the transaction and cleared again by the
        // return button.
        stampDetailActivity.setMapDeployMode(true);

        StampDetailMapDeployFragment fragment = new StampDetailMapDeployFragment();

        FragmentManager fm = getFragmentManager();

        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.fragment_container_single_detail, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Hides the read-only memo, shows the editor, focuses it and requests the soft keyboard.
     */
    public void switchMemoToEditText() {
        memoOutput = (TextView) mView.findViewById(R.id.missionstamp_memo_output);
        memoInput = (CustomEditText) mView.findViewById(R.id.missionstamp_memo_input);
        memoOutput.setVisibility(View.GONE);
        memoInput.setVisibility(View.VISIBLE);
        memoInput.requestFocus();

        inputMethodManager = (InputMethodManager) getActivity().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(memoInput, InputMethodManager.SHOW_IMPLICIT);


        // The back key is seen through CustomEditText's IME listener, so back while typing hides
        // the keyboard and returns the memo to read-only form.
        memoInput.setKeyImeChangeListener(new CustomEditText.KeyImeChange() {
            public void onKeyIme(int keyCode, KeyEvent event) {
                if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
                    killKeyboard();
                    switchMemoToTextView();
                }
            }
        });

    }

    /**
     * Composing text is cleared before the copy, so the read-only memo receives the editor's
     * current text.
     */
    public void switchMemoToTextView() {
        memoOutput = (TextView) mView.findViewById(R.id.missionstamp_memo_output);
        memoInput = (CustomEditText) mView.findViewById(R.id.missionstamp_memo_input);
        memoInput.setVisibility(View.GONE);
        memoOutput.setVisibility(View.VISIBLE);
        memoInput.clearComposingText();
        memoOutput.setText(memoInput.getText());
        memoOutput.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    /**
     * Same swap as the memo, plus an Enter-key handler for the single-line title.
     */
    public void switchTitleToEditText() {
        titleOutput = (TextView) mView.findViewById(R.id.missionstamp_title_output);
        titleInput = (CustomEditText) mView.findViewById(R.id.missionstamp_title_input);
        titleOutput.setVisibility(View.GONE);
        titleInput.setVisibility(View.VISIBLE);
        titleInput.requestFocus();
        inputMethodManager = (InputMethodManager) getActivity().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(titleInput, InputMethodManager.SHOW_IMPLICIT);

        titleInput.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter on key-down closes all input and consumes the event, so no newline is
                // inserted.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    closeInput();
                    return true;
                }
                return false;
            }
        });
        titleInput.setKeyImeChangeListener(new CustomEditText.KeyImeChange() {
            public void onKeyIme(int keyCode, KeyEvent event) {
                if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
                    killKeyboard();
                    switchTitleToTextView();
                }
            }
        });
    }

    /**
     * Hides the title editor, shows the read-only title and copies the edited text into it, so a
     * later setEditState or commit sees the same text in both views.
     */
    public void switchTitleToTextView() {
        titleOutput = (TextView) mView.findViewById(R.id.missionstamp_title_output);
        titleInput = (CustomEditText) mView.findViewById(R.id.missionstamp_title_input);
        titleInput.setVisibility(View.GONE);
        titleOutput.setVisibility(View.VISIBLE);
        titleInput.clearComposingText();
        titleOutput.setText(titleInput.getText());
    }

}
