/*
 * Shows one saved fishing memo on a map-topped detail screen: title, total time, distance, moon
 * age, sunrise and sunset, and a timeline of points built by FishMemoDetailTimeLineAdapter. Data
 * arrives through setFishMemoDetailModel, or on resume from the activity's change model, and
 * initFishMemoDetail renders it on the UI thread. The fragment shares its edit flag and two models
 * with the hosting detail activity: the displayed model, and a change model that collects title
 * and memo edits. Edit, commit and cancel switch the same widgets between view and edit states,
 * and the activity persists the edits. Map buttons switch the tile type or open the expanded map
 * fragment.
 */
package com.dradania.gshockplus2.ext.fish.presentation.view.detail;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.support.v4.app.Fragment;

import com.dradania.gshockplus2.ext.common.util.CountryCodeDataSource;
import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.common.view.MapContainer;
import com.dradania.gshockplus2.ext.common.view.ObbButton;
import com.dradania.gshockplus2.ext.common.view.ObbImageButton;
import com.dradania.gshockplus2.ext.common.view.ObbImageView;
import com.dradania.gshockplus2.ext.common.view.ObbLinearLayout;
import com.dradania.gshockplus2.ext.common.view.ObbTextView;
import com.dradania.gshockplus2.ext.fish.data.datasource.FishDemoDataSource;
import com.dradania.gshockplus2.ext.fish.data.datasource.FishLocationDataSource;
import com.dradania.gshockplus2.ext.fish.data.datasource.FishSettingSource;
import com.dradania.gshockplus2.ext.fish.domain.model.FishMemoDetailModel;
import com.dradania.gshockplus2.ext.fish.domain.model.FishMemoDetailPointModel;
import com.dradania.gshockplus2.ext.fish.domain.model.FishMemoModel;
import com.dradania.gshockplus2.ext.fish.presentation.view.common.FishDetailScrollView;
import com.dradania.gshockplus2.ext.fish.util.FishApplication;
import com.dradania.gshockplus2.ext.fish.util.FishError;
import com.dradania.gshockplus2.ext.fish.util.MoonAgeManager;
import com.dradania.gshockplus2.ext.fish.util.Sunlight;
import com.dradania.gshockplus2.ext.fish.util.SunlightManager;
import com.dradania.gshockplus2.ext.fish.util.Validation;
import com.dradania.gshockplus2.ext.gravitymaster.R;

import java.util.Calendar;
import java.util.List;

/**
 * Detail screen for a single memo, with a view mode and an edit mode driven by the activity's
 * isEditMode flag.
 */
public class FishMemoDetailFragment extends FishMemoDetailBaseFragment {

    /**
     * Bottom edge of the map container in pixels, refreshed on every global layout pass.
     */
    private int mapViewBottom = 0;

    private View back;
    private Button cancel;

    private FishMemoDetailTimeLineAdapter mAdapter;
    private ObbLinearLayout timeLineLayout;
    private Toolbar toolbar;
    private ActionBar actionBar;
    private ObbButton btnMapdeploy;
    private ObbButton btnMapMode;
    private ObbImageButton btnOutputGPX;
    private ObbTextView detailInfoTime;
    private ObbTextView detailInfoDistance;
    private Button detailEditlBtn;
    private Button detailCommitBtn;
    private EditText fishDetailTitleEdit;
    private TextView fishDetailTitle;
    private ObbImageView moonAgeView;
    private TextView moonAgeTv;
    private TextView sunRiseTv;
    private TextView sunSetTv;
    private FishDetailScrollView groupScroll;
    private LinearLayout fish_location_edit;
    private View mapLayoutEdit;
    /**
     * Title as it was when editing began; commit compares against it and cancel restores it.
     */
    private String preTitleText;
    private MapContainer relativeLayout;
    /**
     * True when the shown memo's country code is "TW"; it picks the map-mode menu and the topo
     * loading flag.
     */
    private boolean isTw = false;

    /**
     * Current map type, read from the "MAP_TYPE" argument, changed by the map-mode popup and
     * handed on to the expanded map fragment.
     */
    private boolean isShowSatelliteMap = false;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        Log.d("class", "FishMemoDetailFragment");
        // A fresh detail screen always starts outside the expanded-map mode.
        detailActivity.isExpandMode = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // getArguments() must be non-null here, because the "MAP_TYPE" flag is read from it
        // directly.
        isShowSatelliteMap = getArguments().getBoolean("MAP_TYPE", false);
        mView = inflater.inflate(R.layout.fish_fragment_my_memo_detail, container, false);
        // Views must be bound before the adapter is built, since the adapter receives
        // timeLineLayout.
        initViews();
        mAdapter = new FishMemoDetailTimeLineAdapter(getActivity(), timeLineLayout);
        // The adapter keeps a reference back to this fragment.
        mAdapter.setFishMemoDetailFragment(this);
        // Layout can move the map container, so its bottom is re-read after each pass instead of
        // once.
        relativeLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mapViewBottom = relativeLayout.getBottom();
            }
        });
        // Only the scroll view is registered with the map container; no view pager is passed.
        relativeLayout.setScrollViewAndViewPager(null, groupScroll);
        groupScroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touch events are never consumed here
                return false;
            }
        });
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        FishApplication.shouldSendAnalyticsWithScreenName("FMWActivityChangeTitle");
        // Edit mode still being set on resume means the user is coming back from the location
        // editor, so the pending edits are shown from the change model and the edit UI is rebuilt
        // instead of reloading.
        if (detailActivity.isEditMode) {
            FishMemoDetailModel model = detailActivity.getLogModelForChange();
            FishMemoDetailModel modelOri = detailActivity.getFishMemoDetailModel();
            // The change model is rendered, while the activity's current model is passed as the
            // original for the adapter to compare against.
            initFishMemoDetail( model, modelOri);
            fishDetailTitle.setVisibility(View.GONE);
            fishDetailTitleEdit.setVisibility(View.VISIBLE);
            fishDetailTitleEdit.setText(fishDetailTitle.getText());
            // The original title comes from the activity's model, not the restored text, so commit
            // still notices a title that was changed before the location editor opened.
            preTitleText = detailActivity.getFishMemoDetailModel().getTitle();
            detailEditlBtn.setVisibility(View.GONE);
            detailCommitBtn.setVisibility(View.VISIBLE);
            detailActivity.isEditMode = true;
            mAdapter.editViewHolder(true, false, false);
            btnMapdeploy.setClickable(false);
            btnMapMode.setClickable(false);
            btnOutputGPX.setClickable(false);

            cancel.setVisibility(View.VISIBLE);
            back.setVisibility(View.GONE);
            fish_location_edit.setVisibility(View.VISIBLE);
        } else {
            // Loading runs off the UI thread; initFishMemoDetail posts its own UI work, so any
            // call it leads to is safe to make from this thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    detailActivity.loadData();
                }
            }).start();
        }
    }

    @Override
    public void setFishMemoDetailModel(FishMemoDetailModel model) {
        _Log.d("setFishMemoDetailModel");
        // A copy of the activity's current model becomes the change model, so edits never touch
        // the displayed model until they are committed.
        detailActivity.setLogModelForChange(new FishMemoDetailModel(detailActivity.getFishMemoDetailModel()));
        initFishMemoDetail(model, model);
    }

    private void initFishMemoDetail(final FishMemoDetailModel model, final FishMemoDetailModel modelOri) {
        // A detached fragment has no activity to post to, so rendering is skipped.
        if (getActivity() == null) {
            return;
        }
        // Computed before posting so the popup menu and map loading see the new country as soon as
        // this returns.
        isTw = model != null && "TW".equals(model.getCountryCode());
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (model == null) {
                    // A null model shows an empty-memo error dialog and leaves the current views
                    // unchanged.
                    Validation.showErrorDialog(getFragmentManager(), R.string.mdw_point_memory_detail_empty);
                } else {

                    // The timeline is cleared first so re-rendering after cancel or resume never
                    // duplicates rows.
                    timeLineLayout.removeAllViews();

                    // Without any detail points there is nothing to expand or restyle on the map,
                    // so both map buttons are hidden.
                    if (model.getDetailPointModels().size() < 1) {
                        btnMapdeploy.setVisibility(View.GONE);
                        btnMapMode.setVisibility(View.GONE);
                    } else {
                        btnMapdeploy.setVisibility(View.VISIBLE);
                        btnMapMode.setVisibility(View.VISIBLE);
                    }
                    // GPX export is allowed only when the model reports at least one valid point,
                    // and in China the button is hidden.
                    btnOutputGPX.setEnabled(model.isValidPointExists());
                    if (FishApplication.isChina()) {
                        btnOutputGPX.setVisibility(View.GONE);
                    }
                    setMapData(model, isShowSatelliteMap);
                    setViewData(model);
                    mAdapter.setFishMemoDetailModel(model, modelOri);
                    // The edit button is only dimmed in demo mode; the demo check inside onClick
                    // is what actually blocks editing.
                    if (!FishDemoDataSource.isDemoMode()) {
                        detailEditlBtn.setAlpha(activeAlpha);
                    } else {
                        detailEditlBtn.setAlpha(inactiveAlpha);
                    }
                }
            }
        });
    }

    private void setViewData(FishMemoDetailModel model) {
        fishDetailTitle.setText(model.getTitle());
        detailInfoTime.setText(String.valueOf(model.getDetailTotalTime()));
        detailInfoDistance.setText(String.valueOf(model.getDetailInfoDistance()));

        // Real memos get moon and sun values computed from the memo date; demo mode shows fixed
        // sample values.
        if (!FishDemoDataSource.isDemoMode()) {
            setMoonView(model);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(model.getDate().getTime());
            // Sun times come from the first location's coordinates at height 0 on the memo's date,
            // so the model needs at least one location.
            Sunlight sunlight = SunlightManager.getSunlightInternal(model.getLocations().get(0).getLatitude(), model.getLocations().get(0).getLongitude(),0F, calendar);
            // Hours and minutes are zero-padded to two digits, so rise {5, 3} is shown as "05:03".
            sunRiseTv.setText(String.format("%1$02d", sunlight.rise[0])+":" + String.format("%1$02d", sunlight.rise[1]));
            sunSetTv.setText(String.format("%1$02d", sunlight.set[0])+":" + String.format("%1$02d", sunlight.set[1]));
        } else {
            moonAgeTv.setText("27.0");
            moonAgeView.setImgFile("qx_vn9_moon08");
            sunRiseTv.setText("05:53");
            sunSetTv.setText("18:58");
        }
    }

    /**
     * Works out the moon age for the memo's date, shows it to one decimal and chooses one of
     * sixteen images by age range.
     */
    private void setMoonView(FishMemoDetailModel model) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(model.getDate().getTime());
        Float moonAge = MoonAgeManager.getMoonAgeInternal(calendar);
        moonAgeTv.setText(String.format("%.1f", moonAge));

        // A null age still gets text, but the image is left as it was.
        if (moonAge != null) {
            // The ranges are tested in ascending order and each upper bound is exclusive; for
            // example 14.5 fails every test up to 13.9 and lands on the 15.8 branch.
            if (moonAge < 1) {
                moonAgeView.setImgFile("qx_vn9_moon09");
            } else if (moonAge < 2.8F) {
                moonAgeView.setImgFile("qx_vn9_moon10");
            } else if (moonAge < 4.7F) {
                moonAgeView.setImgFile("qx_vn9_moon11");
            } else if (moonAge < 6.5F) {
                moonAgeView.setImgFile("qx_vn9_moon12");
            } else if (moonAge < 8.4F) {
                moonAgeView.setImgFile("qx_vn9_moon13");
            } else if (moonAge < 10.2F) {
                moonAgeView.setImgFile("qx_vn9_moon14");
            } else if (moonAge < 12.1F) {
                moonAgeView.setImgFile("qx_vn9_moon15");
            } else if (moonAge < 13.9F) {
                moonAgeView.setImgFile("qx_vn9_moon16");
            } else if (moonAge < 15.8F) {
                moonAgeView.setImgFile("qx_vn9_moon01");
            } else if (moonAge < 17.6F) {
                moonAgeView.setImgFile("qx_vn9_moon02");
            } else if (moonAge < 19.5F) {
                moonAgeView.setImgFile("qx_vn9_moon03");
            } else if (moonAge < 21.3F) {
                moonAgeView.setImgFile("qx_vn9_moon04");
            } else if (moonAge < 23.2F) {
                moonAgeView.setImgFile("qx_vn9_moon05");
            } else if (moonAge < 25) {
                moonAgeView.setImgFile("qx_vn9_moon06");
            } else if (moonAge < 26.9F) {
                moonAgeView.setImgFile("qx_vn9_moon07");
            } else if (moonAge < 30) {
                // Ages from 26.9 up to 30 share the image that demo mode uses.
                moonAgeView.setImgFile("qx_vn9_moon08");
            } else {
                // Ages of 30 or more wrap round to the same image as ages below 1.
                moonAgeView.setImgFile("qx_vn9_moon09");
            }
        }
    }

    /**
     * Dispatches clicks on every listener wired in initViews, then passes the click to the base
     * class, except on the early-return paths.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.action_mapdeploy_group) {
            killKeyboard();
            startMapDeploy();
        } else if (id == R.id.fish_output_gpx_btn) {
            // Export is refused when location is off, in demo mode, or when the button was
            // disabled for lack of valid points; the refusal is only logged.
            if (!FishLocationDataSource.isEnableLocation()
                    || FishDemoDataSource.isDemoMode()
                    || !btnOutputGPX.isEnabled() ) {
                Log.i("isEnableLocation", "isEnableLocation:" + FishLocationDataSource.isEnableLocation() +
                        "FishDemoDataSource.isDemoMode():" + FishDemoDataSource.isDemoMode());
                return;
            }
            FishApplication.shouldSendAnalyticsWithScreenName("FMWPointList");
            detailActivity.outputGPXfile();

        } else if (id == R.id.btn_map_mode) {
            // The popup is anchored to the tapped button and its menu depends on whether the memo
            // is from TW.
            PopupMenu popup = new PopupMenu(detailActivity, v);
            if (isTw) {
                popup.getMenuInflater().inflate(R.menu.fish_activity_detail_map_mode_tw, popup.getMenu());
            } else {
                popup.getMenuInflater().inflate(R.menu.fish_activity_detail_map_mode, popup.getMenu());
            }
            popup.show();

            // The listener is attached after show(); any menu item other than the two map types
            // does nothing.
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    int i = menuItem.getItemId();
                    if (i == R.id.topo){
                        isShowSatelliteMap = false;
                        if (FishApplication.isChina()) {
                            // normal map
                            mAMapView.getMap().setMapType(1);
                        } else {
                            // Topo tiles take the loading flag when either the memo or the
                            // device's country code is TW.
                            loadMap(R.string.rmw_arcgis_tileServiceURL_Topo, isTw || "TW".equals(CountryCodeDataSource.getCountryCodeSync()));
                        }
                    } else if (i == R.id.imagery){
                        isShowSatelliteMap = true;
                        if (FishApplication.isChina()) {
                            // satellite map
                            mAMapView.getMap().setMapType(2);
                        } else {
                            loadMap(R.string.rmw_arcgis_tileServiceURL_Imagery, false);
                        }
                    }
                    // Returning false leaves the menu item unconsumed.
                    return false;
                }
            });



        } else if (id == R.id.back) {
            killKeyboard();
            // Back while editing commits the edits instead of leaving the screen.
            if (detailActivity.isEditMode) {
                setCommitMode();
            } else {
                detailActivity.finish();
            }

        } else if (id == R.id.cancel) {
            killKeyboard();
            doCancel();

        } else if (id == R.id.fish_detail_edit) {
            // Demo mode is checked here through FishSettingSource, while other handlers use
            // FishDemoDataSource.
            if (FishSettingSource.getInstance().isDemoMode()) {
                return;
            }

            fishDetailTitle.setVisibility(View.GONE);
            fishDetailTitleEdit.setVisibility(View.VISIBLE);
            // The title is captured before the field is filled, so cancel can put it back.
            preTitleText = fishDetailTitle.getText().toString();
            fishDetailTitleEdit.setText(fishDetailTitle.getText());
            detailEditlBtn.setVisibility(View.GONE);
            detailCommitBtn.setVisibility(View.VISIBLE);
            detailActivity.isEditMode = true;
            mAdapter.editViewHolder(true, false, false);
            // The map and GPX buttons stay visible but stop taking clicks while editing.
            btnMapdeploy.setClickable(false);
            btnMapMode.setClickable(false);
            btnOutputGPX.setClickable(false);
            cancel.setVisibility(View.VISIBLE);
            back.setVisibility(View.GONE);
            fish_location_edit.setVisibility(View.VISIBLE);
        } else if (id == R.id.fish_detail_commit) {
            killKeyboard();
            // Timeline rows leave edit mode before the title is validated and saved.
            mAdapter.editViewHolder(false, false, false);
            setCommitMode();
            cancel.setVisibility(View.GONE);
            back.setVisibility(View.VISIBLE);
            fish_location_edit.setVisibility(View.GONE);

        } else if (id == R.id.fish_log_location_edit) {
            if (FishDemoDataSource.isDemoMode()) {
                return;
            }
            killKeyboard();
            // Title and memos are saved into the change model before the location editor opens, so
            // onResume can restore them from it. A rejected title keeps the editor closed.
            if (!setPointModelMemoForChange()) {
                return;
            }
            detailActivity.startEditLocationFragment();
        }
        super.onClick(v);
    }

    /**
     * Validates the edited title and copies it and the point memos into the change model. An empty
     * field fails with ERR400_002. Only ASCII spaces and U+3000 are removed, and a title made only
     * of those fails with ERR400_003. The stored title has every such space removed, not just the
     * ends: "My Fish" is stored as "MyFish". Returns false when the title is rejected.
     */
    private boolean setPointModelMemoForChange(){
        String txt = fishDetailTitleEdit.getText().toString();
        if ("".equals(txt)) {
            Validation val = new Validation(getFragmentManager());
            val.showErrorDialog(FishError.ERR400_002);
            return false;
        }
        Validation val = new Validation(getFragmentManager());
        // Any ASCII space or U+3000 character anywhere in the title is deleted, not only at the
        // ends.
        txt = txt.replaceAll("[ \u3000]","");
        if (txt.length() <= 0) {
            val.showErrorDialog(FishError.ERR400_003);
            return false;
        }
        detailActivity.getLogModelForChange().setTitle(txt);

        // Memos are matched to points by position: the i-th edited memo goes to the i-th point of
        // the change model.
        List<FishMemoDetailPointModel> pointModels = detailActivity.getLogModelForChange().getDetailPointModels();
        List<String>  changePointMemo = mAdapter.getChangePointMemo();
        int i = 0;
        for (String memo : changePointMemo) {
            FishMemoDetailPointModel memoDetailPointModel = pointModels.get(i);
            String oldMemo = memoDetailPointModel.getPointMemo();
            // Only memos that really differ are written back, so unchanged points are left as they
            // are.
            if(!oldMemo.equals(memo)){
                memoDetailPointModel.setPointMemo(memo);
            }
            i++;
        }
        detailActivity.getLogModelForChange().setDetailPointModels(pointModels);
        return true;
    }

    /**
     * Drops pending edits: the activity supplies the model to show, the original title comes back,
     * and every control returns to view mode.
     */
    public void doCancel() {
        killKeyboard();
        FishMemoDetailModel mFishMemoDetailMod = detailActivity.updateChangeFishMemoModel();
        // The same model is passed as both current and original, so the adapter shows no
        // differences.
        initFishMemoDetail( mFishMemoDetailMod, mFishMemoDetailMod);
        fishDetailTitleEdit.setVisibility(View.GONE);
        fishDetailTitle.setVisibility(View.VISIBLE);
        fishDetailTitle.setText(preTitleText);
        detailCommitBtn.setVisibility(View.GONE);
        detailEditlBtn.setVisibility(View.VISIBLE);
        btnMapdeploy.setClickable(true);
        btnMapMode.setClickable(true);
        btnOutputGPX.setClickable(true);
        detailActivity.isEditMode = false;
        // Unlike commit and entering edit mode, this passes true as the second argument to the
        // adapter.
        mAdapter.editViewHolder(false, true, false);
        cancel.setVisibility(View.GONE);
        back.setVisibility(View.VISIBLE);
        fish_location_edit.setVisibility(View.GONE);
    }

    /**
     * Delegates to the map view, passing the tile URL resource and the loading flag.
     */
    private void loadMap(final int typeResId, boolean loadUrl) {
        detailMapView.loadMap(typeResId, loadUrl);
    }

    private void initViews() {
        toolbar = (Toolbar) mView.findViewById(R.id.toolbar_group_detail);

        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        // Both the home-as-up arrow and the home icon are turned off; the layout's own back view
        // handles navigation.
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);

        btnMapdeploy = ((ObbButton) mView.findViewById(R.id.action_mapdeploy_group));
        btnMapdeploy.setOnClickListener(this);

        timeLineLayout = ((ObbLinearLayout) mView.findViewById(R.id.timeline_layout));

        btnOutputGPX = ((ObbImageButton) mView.findViewById(R.id.fish_output_gpx_btn));
        btnOutputGPX.setOnClickListener(this);

        btnMapMode = ((ObbButton) mView.findViewById(R.id.btn_map_mode));
        btnMapMode.setOnClickListener(this);

        groupScroll = ((FishDetailScrollView) mView.findViewById(R.id.group_scroll));

        detailInfoTime = ((ObbTextView) mView.findViewById(R.id.detail_info_time));

        detailInfoDistance = ((ObbTextView) mView.findViewById(R.id.detail_info_distance));

        relativeLayout = (MapContainer) mView.findViewById(R.id.baseMaplayout);

        fishDetailTitle = (TextView) mView.findViewById(R.id.fish_detail_title);
        fishDetailTitleEdit = (EditText) mView.findViewById(R.id.fish_detail_title_edit);
        // View mode is the default, so the editable title and the commit button start hidden.
        fishDetailTitleEdit.setVisibility(View.GONE);

        moonAgeView = (ObbImageView) mView.findViewById(R.id.fish_detail_moon_age_view);
        moonAgeTv = (TextView) mView.findViewById(R.id.fish_detail_moon_age_text);
        sunRiseTv = (TextView) mView.findViewById(R.id.fish_detail_sun_rise_text);
        sunSetTv  = (TextView) mView.findViewById(R.id.fish_detail_sun_set_text);
        mapLayoutEdit = mView.findViewById(R.id.show_map_layout_edit);
        fish_location_edit = (LinearLayout) mView.findViewById(R.id.fish_log_location_edit);
        fish_location_edit.setOnClickListener(this);

        // The map edit layout is disabled from the start.
        mapLayoutEdit.setEnabled(false);

        back = mView.findViewById(R.id.back);
        back.setOnClickListener(this);

        cancel = (Button) mView.findViewById(R.id.cancel);
        cancel.setOnClickListener(this);

        detailEditlBtn = (Button) mView.findViewById(R.id.fish_detail_edit);
        detailEditlBtn.setOnClickListener(this);
        detailEditlBtn.setVisibility(View.VISIBLE);
        detailCommitBtn = (Button) mView.findViewById(R.id.fish_detail_commit);
        detailCommitBtn.setOnClickListener(this);
        detailCommitBtn.setVisibility(View.GONE);

    }


    /**
     * Ends edit mode after checking the edited title with the same rules as
     * setPointModelMemoForChange; an invalid title shows an error and keeps the screen in edit
     * mode.
     */
    private void setCommitMode() {

        String txt = fishDetailTitleEdit.getText().toString();
        if ("".equals(txt)) {
            Validation val = new Validation(getFragmentManager());
            val.showErrorDialog(FishError.ERR400_002);
            return;
        }
        Validation val = new Validation(getFragmentManager());
        txt = txt.replaceAll("[ \u3000]","");
        if (txt.length() <= 0) {
            val.showErrorDialog(FishError.ERR400_003);
            return;
        }

        fishDetailTitleEdit.setVisibility(View.GONE);
        fishDetailTitle.setVisibility(View.VISIBLE);
        // The displayed title keeps its spaces, while the saved title has them removed.
        fishDetailTitle.setText(fishDetailTitleEdit.getText());
        detailCommitBtn.setVisibility(View.GONE);
        detailEditlBtn.setVisibility(View.VISIBLE);
        detailActivity.isEditMode = false;
        mAdapter.editViewHolder(false, false, false);
        btnMapdeploy.setClickable(true);
        btnMapMode.setClickable(true);
        btnOutputGPX.setClickable(true);

        // The title is saved only when its space-stripped form differs from the title captured at
        // edit start; for example "My Fish" against "My Fish" saves "MyFish".
        if (!preTitleText.equals(txt)) {
            detailActivity.updateFishMemoTitle(detailActivity.getFishMemoDetailModel().getId(), txt);
        }
        // Point memos are copied into the change model and saved, then the activity refreshes the
        // displayed model.
        updateFishPointMemo();
        detailActivity.updateDisplayFishMemoModel();
    }

    public void setTextInputData(FishMemoModel model) {
        String txt = model.getTitle();
        if (txt == null || txt.length() == 0) {
            txt = model.getTitleText();
        }
    }

    /**
     * Opens the expanded map over this screen and hands over the current map type through the same
     * "MAP_TYPE" key this fragment reads.
     */
    public void startMapDeploy() {
        Fragment mapFragment = new FishMemoDetailMapExpandFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("MAP_TYPE", isShowSatelliteMap);
        mapFragment.setArguments(bundle);
        // The replace is added to the back stack, so pressing back returns to this detail screen.
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container_group_detail, mapFragment)
                .addToBackStack(null)
                .commit();
    }

    /**
     * Copies edits into the change model before asking the activity to save the point memos; the
     * validation result is not checked here.
     */
    public void updateFishPointMemo() {
        setPointModelMemoForChange();
        detailActivity.updateFishPointMemo();
    }

    /**
     * Reads the edit flag kept on the activity, which is the single place the edit state is
     * stored.
     */
    public boolean isEditMode() {
        return detailActivity.isEditMode;
    }
}
