/*
 * Shows one activity log entry in detail (title, map, timeline, line chart, totals) and lets the
 * user rename it in place. onResume starts loading through the hosting activity on a background
 * thread. setMyActivityModel posts all its view updates to the UI thread, so it can be called from
 * such a thread. The title switches between a read-only TextView and a CustomEditText. Leaving
 * edit mode by Done, the IME back key, the back overlay or the back button runs editCommit, which
 * validates the title and saves it through the activity. Map type state is shared by the popup
 * menu, setMapData and the expanded map fragment.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.view.activitylog.detail;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.dradania.gshockplus2.ext.common.util.CountryCodeDataSource;
import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.common.view.MapContainer;
import com.dradania.gshockplus2.ext.common.view.ObbButton;
import com.dradania.gshockplus2.ext.common.view.ObbImageButton;
import com.dradania.gshockplus2.ext.common.view.ObbLinearLayout;
import com.dradania.gshockplus2.ext.common.view.ObbTextView;
import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.mudmaster.data.datasource.MDWDemoDataSource;
import com.dradania.gshockplus2.ext.mudmaster.data.datasource.MDWLocationDataSource;
import com.dradania.gshockplus2.ext.mudmaster.domain.model.MyActivityDetailModel;
import com.dradania.gshockplus2.ext.mudmaster.presentation.view.activitylog.detail.linechart.MyActivityDetailLineChartView;
import com.dradania.gshockplus2.ext.mudmaster.presentation.view.activitylog.detail.thumb.ActivityDetailSelectThumbnail;
import com.dradania.gshockplus2.ext.mudmaster.presentation.view.activitylog.detail.timeline.ActivityDetailTimeLineAdapter;
import com.dradania.gshockplus2.ext.mudmaster.presentation.view.common.CustomEditText;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.view.common.InputChecker;
import com.dradania.gshockplus2.ext.mudmaster.presentation.view.common.QuickClickChecker;
import com.dradania.gshockplus2.ext.mudmaster.util.MudMasterApplication;
import com.dradania.gshockplus2.ext.mudmaster.util.Validation;
import com.dradania.gshockplus2.ext.mudmaster.xamarin.WatchIFReceptor.MissionLogStatus;
import com.github.mikephil.charting.charts.LineChart;

import java.util.List;

/**
 * Registers itself with ActivityDetailSelectThumbnail through setSelectThumbnailCallback(this).
 * Clicks that are not dropped as quick repeats are handled here first and then also passed to the
 * base class.
 */
public class ActivityDetailFragment
    extends ActivityDetailBaseFragment
    implements ActivityDetailSelectThumbnail.SelectThumbnailCallback
{
    public static final String DEMO_MODE = "DemoMode";
    // ---------------------------------------
    // Fields
    // ---------------------------------------
    protected CustomEditText titleInput;
    protected TextView titleOutput;
    protected ObbImageButton back;
    protected Toolbar toolbar;
    protected ActionBar actionBar;
    protected boolean isDemoMode;
    protected TextView groupDetailTitle;

    protected ObbButton btnMapdeploy;
    protected ObbImageButton btnOutputGPX;
    protected ObbButton btnMapMode;
    protected ActivityDetailScrollView groupScroll;
    private ObbButton btnBackInput;

    /**
     * Bottom edge of the map container in pixels, refreshed on every global layout pass. It stays
     * 0 until the first layout, so until then the scroll view's touch listener consumes no touch.
     */
    int mapViewBottom = 0;

    protected ActivityDetailTimeLineAdapter mAdapter;
    ObbLinearLayout timeLineLayout;
    protected LineChart lineChart;
    protected MyActivityDetailLineChartView myActivityDetailLineChartView;
    protected ObbTextView totalTime;
    protected ObbTextView totalDistance;
    protected ObbTextView detailInfoTime;
    protected ObbTextView detailInfoDistance;
    protected ObbTextView detailInfoHeight;
    protected ObbTextView titleDate;
    protected ObbTextView titleTime;
    protected TextView nowLogingText;

    /**
     * True only when the loaded model's country code is "TW". It selects the TW map-mode menu and
     * forces the GSI flag when switching back to the topo map.
     */
    boolean isTw = false;

    // ---------------------------------------
    // Private Methods
    // ---------------------------------------
    private void initViews() {
      titleOutput = mView.findViewById(R.id.group_title_output);
      titleInput = mView.findViewById(R.id.group_title_input);
      titleOutput.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          setEditMode();
        }
      });

      groupDetailTitle = mView.findViewById(R.id.group_detail_title);

      // The casts need the host to be an AppCompatActivity; any other host throws
      // ClassCastException here.
      Toolbar toolbar = mView.findViewById(R.id.toolbar_group_detail);
      ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
      actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
      // Hides the action bar's home and up controls; back navigation goes through the back view
      // wired at the end of initViews.
      actionBar.setDisplayHomeAsUpEnabled(false);
      actionBar.setDisplayShowHomeEnabled(false);

      btnMapdeploy = mView.findViewById(R.id.action_mapdeploy_group);
      btnMapdeploy.setOnClickListener(this);
      btnOutputGPX = mView.findViewById(R.id.mdw_output_gpx_btn);
      btnOutputGPX.setOnClickListener(this);
      btnMapMode = mView.findViewById(R.id.btn_map_mode);
      btnMapMode.setOnClickListener(this);

      groupScroll = mView.findViewById(R.id.group_scroll);
      btnBackInput = mView.findViewById(R.id.layout_view_button);
      // Overlay shown only while the title is being edited. Touching it commits the edit, hides
      // the keyboard and returns to view mode.
      btnBackInput.setOnTouchListener(new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
          if(QuickClickChecker.isQuickBackButtonClick()){
            // Returning true even for a rejected quick touch keeps the touch from reaching views
            // behind the overlay.
            return true;
          }

          _Log.d("Button onTouch");
          editCommit();
          killKeyboard();
          setViewMode();
          return true;
        }
      });

      back = mView.findViewById(R.id.back);
      back.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // onBackPressed returns true only when it closed an open title edit; otherwise the
          // hosting activity is finished.
          if (!onBackPressed()) {

            activityDetailActivity.finish();
          }
        }
      });
    }

  /**
   * Current map type: true for imagery, false for topo. It is seeded from the MAP_TYPE argument,
   * changed by the popup menu, and handed to setMapData and to the expanded map.
   */
  boolean isShowSatelliteMap = false;

  final void loadMap(int templateRid, boolean forceGSI) {
    // templateRid is the string resource of a tile service URL, as the popup's calls show; both
    // arguments are passed on unchanged.
    myActivityDetailMapView.loadMap(templateRid, forceGSI);
  }
  /*================================================================================
     * 削除された写真を選択中の写真から除外する
     *------------------------------------------------------------------------------*/
  public void checkDeleteSelectedPhotos(final List deleteIds) {
    // Removes from the model's selected photos every entry whose id appears in deleteIds. The list
    // size is re-read on each pass because entries are removed during the loop.
    final MyActivityDetailModel model = activityDetailActivity.getMyActivityModel();


    for (int j = 0; j < model.getSelectedPhotos().size(); j++) {
      if (deleteIds.contains(model.getSelectedPhotos().get(j).getId())) {
        // 既存選択画像の削除
        model.getSelectedPhotos().remove(j);
        // Removal shifts later items left, so the index steps back to check the same slot again.
        // Example: ids [4,7,9] with 7 deleted; at j=1 the 7 is removed, 9 moves to index 1, j
        // becomes 0 then 1, and 9 is checked, leaving [4,9].
        j--;
      }
    }
  }

  /**
   * Checks run in a fixed order: empty, over 50 characters after trim, blank-only, emoji, then
   * save. A true result from val.valid shows that rule's dialog and ends the chain, so saveData
   * runs only when every earlier check passed. A false saveData shows the update-failed dialog.
   */
  public void editCommit() {
      titleInput = mView.findViewById(R.id.group_title_input);
      Validation val = new Validation(((AppCompatActivity) getActivity()).getSupportFragmentManager());
      String another = titleInput.getText().toString().replaceAll("[ 　]", "");
      if (val.valid(R.string.mdw_validation_empty_title, titleInput.getText().toString().length())){
        val.showErrorDialog();
      } else if (val.valid(R.string.mdw_validation_50_characters_over,
          titleInput.getText().toString().trim().length())) {
        val.showErrorDialog();
      } else if (val.valid(R.string.mdw_validation_blank_only_title, another.length())) {
        val.showErrorDialog();
      } else if (InputChecker.containsEmoji(titleInput.getText() + "")) {
        val.showErrorDialog(R.string.mdw_validation_use_emoji);
      } else if (!saveData()){
        val.showErrorDialog(R.string.mdw_validation_update_failed);
      }
    }

    @Override
	public boolean onBackPressed() {
		_Log.d("onBackPressed");
		// Edit mode is read from visibility: input shown and output hidden is the state that
		// switchEditText leaves.
		if(titleInput.getVisibility() == View.VISIBLE && titleOutput.getVisibility() != View.VISIBLE) {
			editCommit();
			killKeyboard();
			setViewMode();
			return true;
		}
		return false;
	}

    @Override
    public void onClick(View v) {

        // Drops rapid repeat clicks before any branch, including the super call at the end.
        if(QuickClickChecker.isQuickClick()){
            return;
        }

        int id = v.getId();
        if (id == R.id.group_edit) {
                setEditMode();
        } else if (id == R.id.action_mapdeploy_group) {
                killKeyboard();
                startMapDeploy();
        } else if (id == R.id.mdw_output_gpx_btn) {
                // Refuses export when location is off, in demo mode, or when setMyActivityModel
                // disabled the button because the model has no valid point.
                if(!MDWLocationDataSource.isEnableLocation() || MDWDemoDataSource.isDemoMode() || !btnOutputGPX.isEnabled()){
                    Log.i("isEnableLocation", "isEnableLocation:"+MDWLocationDataSource.isEnableLocation()+"MDWDemoDataSource.isDemoMode():"+MDWDemoDataSource.isDemoMode());
                    return;
                }
                MudMasterApplication.shouldSendAnalyticsWithScreenName("MMWActivityOutputGPX");
                activityDetailActivity.outputGPXfile();
        } else if (id == R.id.btn_map_mode) {
                PopupMenu popup = new PopupMenu(activityDetailActivity, v);
                // TW models get their own menu resource; the item ids topo and imagery are handled
                // the same way for both menus.
                if(isTw) {
                    popup.getMenuInflater().inflate(
                        R.menu.mdw_activity_detail_map_mode_tw,
                        popup.getMenu());
                } else {
                    popup.getMenuInflater().inflate(
                            R.menu.mdw_activity_detail_map_mode,
                            popup.getMenu());
                }

                popup.show();
                // Setting the listener after show() still catches the choice, because the user's
                // tap is delivered later on the same UI thread.
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if(item.getItemId() == R.id.topo) {
                            isShowSatelliteMap = false;

                            // In China the AMap view switches type by number, 1 for the normal map
                            // and 2 for aerial photos per the comments; elsewhere the ArcGIS tile
                            // template is reloaded. Topo forces GSI when the model or the device
                            // country code is TW; imagery never forces it.
                            if (MudMasterApplication.isChina()){
                            	// 通常マップ
                            	mAMapView.getMap().setMapType(1);
                            } else {
                              // 通常マップ
                              loadMap(R.string.rmw_arcgis_tileServiceURL_Topo, isTw || "TW".equals(CountryCodeDataSource.getCountryCodeSync()));
                            }
                        } else if(item.getItemId() ==  R.id.imagery) {
                            isShowSatelliteMap = true;

                            if (MudMasterApplication.isChina()){
                                // 航空写真
                                mAMapView.getMap().setMapType(2);
                            } else {
                              // 航空写真
                              loadMap(R.string.rmw_arcgis_tileServiceURL_Imagery, false);
                            }
                        }
                        // Returns false, leaving the item click unconsumed; the map change has
                        // already been made by then.
                        return false;
                    }
                });
        }
        // Reached by every click that passed the quick-click check, including ones already handled
        // by a branch above.
        super.onClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      Log.d("class", "ActivityDetailFragment");

      // Marks this as the normal detail view rather than the expanded map; the flag is held by the
      // base class.
      isExpandMode = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Needs arguments to be set, or getArguments() returns null and this line throws.
        isShowSatelliteMap = getArguments().getBoolean(MAP_TYPE, false);
        mView = inflater.inflate(R.layout.mdw_fragment_my_activity_detail, container,false);

        timeLineLayout = mView.findViewById(R.id.timeline_layout);
        mAdapter = new ActivityDetailTimeLineAdapter(getActivity(), timeLineLayout);
        mAdapter.setActivityDetailFragment(this);
        lineChart = mView.findViewById(R.id.line_chart);
        myActivityDetailLineChartView = new MyActivityDetailLineChartView(getActivity(), lineChart);

        totalTime = mView.findViewById(R.id.activity_total_time);
        totalDistance = mView.findViewById(R.id.activity_total_distance);

        detailInfoTime = mView.findViewById(R.id.detail_info_time);
        detailInfoDistance = mView.findViewById(R.id.detail_info_distance);
        detailInfoHeight = mView.findViewById(R.id.detail_info_height);

        titleDate = mView.findViewById(R.id.title_date);
        titleTime = mView.findViewById(R.id.title_time);

        nowLogingText = mView.findViewById(R.id.mdw_activitylog_detail_now_lgging_text);

        // initViews must run before setViewMode, which uses btnMapdeploy, btnMapMode and
        // btnBackInput assigned there.
        initViews();

        setViewMode();


        final MapContainer mapContainer = mView.findViewById(R.id.baseMaplayout);

        mapContainer.getViewTreeObserver().addOnGlobalLayoutListener(
            new ViewTreeObserver.OnGlobalLayoutListener() {
              public void onGlobalLayout() {
                // Kept fresh on every layout so that later size changes move the touch boundary
                // too.
                mapViewBottom = mapContainer.getBottom();
              }
            });

        groupScroll = mView.findViewById(R.id.group_scroll);
        // Hands the scroll view to the map container, which can then coordinate touch handling
        // with it.
        mapContainer.setScrollViewAndViewPager(null, groupScroll);

        // マップ領域より上のタッチはスクロールビューで処理しない
        groupScroll.setOnTouchListener(new View.OnTouchListener() {
          @Override public boolean onTouch(final View v, final MotionEvent event) {
            // Returning true consumes the touch, so the scroll view does not scroll. Example: with
            // mapViewBottom 600, a touch at y=450 is consumed, and a touch at y=700 returns false
            // and scrolls normally.
            return mapViewBottom > event.getY();
          }
        });

        return mView;
    }

    @Override
    public void onResume() {
      super.onResume();

      // Loading runs off the UI thread so the screen is not blocked.
      new Thread(new Runnable() {
        @Override
        public void run() {
          activityDetailActivity.loadData();
        }
      }).start();

      MudMasterApplication.shouldSendAnalyticsWithScreenName("MMWActivityDetail");
    }
    /*================================================================================
     * タイトルを設定し、MyActivityモデルを保存する
     *------------------------------------------------------------------------------*/
    public boolean saveData() {
        // Writes the trimmed title into the shared model and returns the activity's save result,
        // which editCommit turns into an error dialog when false.
        MyActivityDetailModel model = activityDetailActivity.getMyActivityModel();

        String title = titleInput.getText().toString().trim();
        model.setTitle(title);
        return activityDetailActivity.save();
    }

    protected void setDemoMode() {
      // Locks the title in demo mode: the output loses its click background, stops accepting
      // clicks and so cannot open the editor, and the back overlay is hidden.
      titleOutput.setBackgroundColor(getResources().getColor(R.color.transparent));
      titleOutput.setEnabled(false);
      btnBackInput.setVisibility(View.GONE);
    }

  public void setEditMode() {
    _Log.d("setEditMode");
    switchEditText(titleOutput, titleInput);
  }

  /**
   * メインの表示設定
   *
   * @param model
   */
  @Override
  public void setMyActivityModel(final MyActivityDetailModel model) {
    _Log.d("setMyActivityModel");

    // Returns early when detached, since both runOnUiThread and the error dialog need the
    // activity.
    if(getActivity() == null){
      return;
    }

    isTw = model != null && "TW".equals(model.getCountryCode());

    getActivity().runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (model == null) {
          Validation.showErrorDialog(((AppCompatActivity) getActivity()).getSupportFragmentManager(), R.string.mdw_point_memory_detail_empty);
        } else {

          timeLineLayout.removeAllViews();

          // Map buttons are hidden when the model has no points; setViewMode later copies
          // btnMapMode's visibility onto btnMapdeploy.
          if(model.getActivityDetailPointModelList().size() < 1){
            btnMapdeploy.setVisibility(View.GONE);
            btnMapMode.setVisibility(View.GONE);
          } else {
            btnMapdeploy.setVisibility(View.VISIBLE);
            btnMapMode.setVisibility(View.VISIBLE);
          }


          // Enabled state follows valid points, while visibility below follows the log status, so
          // a visible GPX button can still be disabled.
          btnOutputGPX.setEnabled(model.isValidPointExists());

          _Log.d("NowStatus" + model.getNowStatus());
          // A log still recording (START or CONTINUE) shows the "now logging" text in place of the
          // GPX button; in China the button is hidden in every case.
          if(model.getNowStatus() == MissionLogStatus.START.getId() || model.getNowStatus() == MissionLogStatus.CONTINUE.getId()) {
            nowLogingText.setVisibility(View.VISIBLE);
            btnOutputGPX.setVisibility(View.GONE);
          } else {
            nowLogingText.setVisibility(View.GONE);
            btnOutputGPX.setVisibility(View.VISIBLE);
          }

          if(MudMasterApplication.isChina()){
            btnOutputGPX.setVisibility(View.GONE);
          }

          // Uses the current map type flag, so a choice made in the popup is kept when the model
          // is reloaded.
          setMapData(model, isShowSatelliteMap);
          setTextInputData(model);

          mAdapter.setMyActivityModel(model);

          myActivityDetailLineChartView.setData(model);

          detailInfoTime.setText(model.getDetailInfoTime());
          detailInfoDistance.setText(model.getDetailInfoDistance());
          detailInfoHeight.setText(model.getDetailInfoHeight());

          totalTime.setText(model.getDetailTotalTime());
          totalDistance.setText(model.getDetailInfoDistance());

          titleDate.setText(model.getDate());
          titleTime.setText(model.getTime());

          // Redraws the chart after setData has replaced its data.
          lineChart.invalidate();
        }
      }
    });
  }

  public void setTextInputData(MyActivityDetailModel model) {

    // The displayed title falls back to getTitleText when no title is stored, but the input gets
    // only the stored title. Editing an untitled log therefore starts from an empty field.
    String title = model.getTitle();
    // タイトルが設定されていない場合
    if(title == null || title.length() == 0){
      title = model.getTitleText();
    }
    titleOutput.setText(title);
    groupDetailTitle.setText(title);

    titleInput.setText(model.getTitle());
    // Puts the cursor at the end of the text.
    titleInput.setSelection(titleInput.getText().length());
  }

  public void setViewMode() {
    _Log.d("setViewMode");
    // Demo mode only locks the title through setDemoMode. Otherwise the back overlay is hidden and
    // btnMapdeploy mirrors btnMapMode's visibility.
    if (MDWDemoDataSource.isDemoMode()) {
      setDemoMode();
    } else {
      btnMapdeploy.setVisibility(btnMapMode.getVisibility());
      btnBackInput.setVisibility(View.GONE);

      // The output is refilled from the stored title once a model is loaded, so it shows what was saved.
      switchTextView(titleOutput, titleInput);
      MyActivityDetailModel model = activityDetailActivity.getMyActivityModel();
      if (model != null) {
        setTextInputData(model);
      }
    }
  }

    public void showSelectThumbnail() {
        // Demo mode never opens the picker. updateSelectedPhotos is overridden below.
        if (MDWDemoDataSource.isDemoMode()) {
            return;
        }
        ActivityDetailSelectThumbnail picker = new ActivityDetailSelectThumbnail();
        picker.setSelectThumbnailCallback(this);
        picker.show(getFragmentManager(), "dialog");
    }

    /*================================================================================
     * 地図拡大画面へ遷移
     *------------------------------------------------------------------------------*/
    public void startMapDeploy() {
        // Replaces this fragment in the container with the expanded map and passes the current map
        // type under MAP_TYPE. addToBackStack lets the back key return to this fragment.
        Fragment fragment = new ActivityDetailMapExpandFragment();

        Bundle bundle = new Bundle();
        bundle.putBoolean(MAP_TYPE, isShowSatelliteMap);
        fragment.setArguments(bundle);

        getFragmentManager().beginTransaction()
                .replace(R.id.fragment_container_group_detail, fragment)
                .addToBackStack(null)
                .commit();
    }

    public void switchEditText(TextView textView, final CustomEditText editText) {
        // Demo mode blocks editing entirely, so the output stays visible.
        if (MDWDemoDataSource.isDemoMode()) {
            return;
        }
        // ビューの設定
        textView.setVisibility(View.GONE);
        editText.setVisibility(View.VISIBLE);

        // キーボード表示
        editText.requestFocus();
        // Focus is requested first so that showSoftInput targets the input field.
        inputMethodManager = (InputMethodManager) getActivity().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        editText.setKeyImeChangeListener(new CustomEditText.KeyImeChange() {
          @Override
          public void onKeyIme(int keyCode, KeyEvent event) {
            // Only the key-up of the back key commits, so one press commits once.
            if (KeyEvent.KEYCODE_BACK == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_UP) {
              editCommit();
              setViewMode();
            }
          }
        });
        // Registered on every entry into edit mode; each call replaces the previous editor action
        // listener.
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
          @Override
          public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
            _Log.d("actionId:"+actionId);

                        /*
                         *  登録ボタンを押されましたとき
                         */
            if(actionId == EditorInfo.IME_ACTION_DONE){
              editCommit();
              killKeyboard();
              setViewMode();
            }
            // Returns false so the IME's default Done handling still runs after the commit.
            return false;
          }
        });
        // Shows the overlay so that a touch outside the field commits the edit.
        btnBackInput.setVisibility(View.VISIBLE);
        MudMasterApplication.shouldSendAnalyticsWithScreenName("MMWActivityChangeTitle");
    }

    public void switchTextView(TextView textView, CustomEditText editText) {
        editText.setVisibility(View.GONE);
        textView.setVisibility(View.VISIBLE);

        // Finishes any pending IME composition before the input's text is copied into the output.
        editText.clearComposingText();
        textView.setText(editText.getText());
    }

  /*================================================================================
     * 選択中の写真を保存する
     *------------------------------------------------------------------------------*/
    @Override
    public void updateSelectedPhotos() {

      // Persists the selection made in the thumbnail picker through the activity.
      activityDetailActivity.saveSelectedPhotos();
      activityDetailActivity.getMyActivityModel();
    }
}
