/*
 * Base fragment for a group detail screen. It draws a group's stamps on one of two maps, switches
 * between a read-only detail layout and an edit layout, and swaps in sibling fragments for map
 * deploy, stamp combination and the detail view. Every widget lookup goes through mView, or
 * groupCombinationView on the combination screen, so that root must be assigned before any setup
 * method runs. onClick is the one click listener for all buttons and text fields and dispatches on
 * view id, while mode flags (edit, input, map deploy, 3D, combination) live on the host
 * GroupDetailActivity. setMapData chooses AMap or an ArcGIS view, and the lifecycle callbacks
 * forward resume, pause, save and destroy to whichever map exists.
 */
package com.dradania.gshockplus2.ext.gravitymaster.presentation.view.stampdetail;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.dradania.gshockplus2.ext.common.util.CountryCodeDataSource;
import com.dradania.gshockplus2.ext.common.util.MapManager;
import com.dradania.gshockplus2.ext.common.util.ObbUtil;
import com.dradania.gshockplus2.ext.common.view.ObbButton;
import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.gravitymaster.data.datasource.GroupDetailSource;
import com.dradania.gshockplus2.ext.gravitymaster.domain.model.GroupDetailModel;
import com.dradania.gshockplus2.ext.gravitymaster.domain.model.GroupStampListModel;
import com.dradania.gshockplus2.ext.gravitymaster.domain.model.GroupStampModel;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.presenter.threed.ThreeDMapPresenter;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.view.common.CustomEditText;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.view.common.InputChecker;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.view.common.QuickClickChecker;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.view.dialog.GroupDetailReleaseDialogFragment;
import com.dradania.gshockplus2.ext.gravitymaster.util.GMError;
import com.dradania.gshockplus2.ext.gravitymaster.util.MapHelper;
import com.dradania.gshockplus2.ext.gravitymaster.util.NetworkStatus;
import com.dradania.gshockplus2.ext.gravitymaster.util.Validation;
import com.dradania.gshockplus2.ext.gravitymaster.xamarin.WatchIFReceptor;
import com.esri.arcgisruntime.geometry.Point;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Serves as the click listener for its own widgets and, on the AMap path, as the info-window
 * adapter, map-click listener and marker-click listener, so the map callbacks below share state
 * with the detail UI.
 */
public class GroupDetailBaseFragment extends Fragment implements View.OnClickListener

																, AMap.InfoWindowAdapter

																, AMap.OnMapClickListener

																, AMap.OnMarkerClickListener {

	/**
	 * Host activity, set in onAttachContext; holds the mode flags and data loading that the
	 * handlers call into.
	 */
	protected GroupDetailActivity groupDetailActivity;
	protected View mView;
	protected InputMethodManager inputMethodManager;
	/**
	 * Stamp list last passed to setMapData; getInfoWindowView indexes into it by marker object and
	 * the 3D-map branch reads its first stamp's country code. Stays null until setMapData runs.
	 */
	private GroupStampListModel mGroupStampListModel = null;
	protected TextView textTitle;
	protected TextView groupDetailTitle;
	protected Button btnGroupEdit;
	protected Button btnGroupEditCancel;
	protected ObbButton btnGroupShare;
	protected ObbButton btnMapdeploy;
	protected Button btnGroupEditCommit;
	protected Button btnGroupDelete;
	protected TextView titleOutput;
	protected TextView memoOutput;
	protected CustomEditText titleInput;
	protected CustomEditText memoInput;
	protected Button btnMapdeployReturn;
	protected Button btnStampEditCommit;
	protected Button btnStampEditCancel;
	protected TextView groupCombinationTitleOutput;
	protected CustomEditText groupCombinationTitleInput;
	/**
	 * ArcGIS map view, only used on the non-AMap path; disposed and cleared in onDestroyView so
	 * resume and pause skip it afterwards.
	 */
	public com.esri.arcgisruntime.mapping.view.MapView newMap;
	/**
	 * AMap view, only used when setMapData takes the AMap path; onResume, onPause,
	 * onSaveInstanceState, onDestroyView and onDestroy all forward to it while it is non-null.
	 */
	public MapView mAMapView;
	protected View groupCombinationView;
	protected RecyclerView mRecyclerView;
	protected GroupDetailStampListAdapter mAdapter;
	protected ObbButton btn3dMap;
	/**
	 * Map object taken from mAMapView in setMapData; onMarkerClick animates its camera, so it must
	 * be set before markers exist.
	 */
	public AMap aMap;

	protected RelativeLayout groupCombination;
	protected ScrollView groupScroll;
	protected int lastMemoInputCursorPosition = 0;
	protected String language;
	protected static final String CODE_RUSSIA = "ru";
	protected static final String CODE_ARABIA="ar";
	protected String memo="";

	/**
	 * Alpha applied to buttons disabled in demo mode, dimming them to half opacity.
	 */
	protected float inactiveAlpha = 0.5f;

	protected ImageView noImage;
	/**
	 * 緯度経度座標変換Private処理
	 *
	 * @param resPoint ArcGISPointオブジェクト
	 * @return LatLngオブジェクト
	 */
	private LatLng convertToLongAndLat(Point resPoint) {
		//---------------------------------------------
		// ArcGISPointオジェクトの値はメートル単位のため球体に対応する
		// 経度、緯度に変換する
		//---------------------------------------------
		double x = (resPoint.getX() / 20037508.6387999d) * 180;

		// Latitude uses the inverse Mercator form 2·atan(exp(y·π)) − π/2, converted to degrees by
		// the 57.2957… factor. Trace for y = 0: t1 = exp(0) = 1, atan(1) ≈ 0.7853982, doubled ≈
		// 1.5707963, minus 1.57079635 ≈ 0, so latitude ≈ 0.
		double t1 = Math.exp(((resPoint.getY() / 20037508.6387999d) * 180) * 3.1415927d / 180);
		double t2 = Math.atan(t1);
		double y = (57.29577866666166d * ((t2 * 2) - 1.57079635d));

		// LatLng takes latitude first, hence (y, x).
		return new LatLng(y, x);
	}




	/**
	 * Marker whose info window is currently shown; set on marker tap and cleared on a map tap.
	 */
	private Marker mCurrentMarker;

	/**
	 * Builds the callout view for a marker. It relies on marker.getObject() being the Integer
	 * index that setMapData stored, which is also the stamp's position in mGroupStampListModel.
	 */
	private View getInfoWindowView(Marker marker) {

		View view = View.inflate(groupDetailActivity, R.layout.group_detail_callout, null);

		TextView title = (TextView) view.findViewById(R.id.title);
		TextView datetime = (TextView) view.findViewById(R.id.datetime);
		TextView location = (TextView) view.findViewById(R.id.location);
		GroupStampModel model = (GroupStampModel) mGroupStampListModel.getModels().get((int) marker.getObject());
		// The bubble background is loaded from a bitmap, then tinted: alpha 179 of 255 is about
		// 70% opacity, and SRC_IN keeps the bitmap's shape while painting it in the main
		// background colour.
		view.setBackground(new BitmapDrawable(ObbUtil.getBitmapFromPath(getActivity(), "custom_info_bubble")));
		Drawable drawable = view.getBackground();
		drawable.setAlpha(179);
		drawable.setColorFilter(getResources().getColor(R.color.main_background_color), PorterDuff.Mode.SRC_IN);
		view.setBackground(drawable);

		String title_text=  model.getTitle();
		// A stamp without a title shows its coordinates in degrees-minutes-seconds instead, so the
		// title line is never blank; the location line always shows the same string.
		if(title_text == null || title_text.length() == 0)
			title_text=  MapHelper.getDMSString(model.getLat(), model.getLon());
		title.setText(title_text);
		datetime.setText(model.getDate());
		location.setText(MapHelper.getDMSString(model.getLat(), model.getLon()));

		return view;
	}





	/**
	 * @see Fragment#onAttach(Activity)
	 * @param context Context
	 */
    @SuppressWarnings("deprecation")
	@Override
    public void onAttach(Activity context) {
		super.onAttach(context);
		// On API 23 and above the framework also calls onAttach(Context), so returning here keeps
		// onAttachContext from running twice; below API 23 only this overload is called.
		if(Build.VERSION.SDK_INT>Build.VERSION_CODES.LOLLIPOP_MR1) // API 23 and above are handled by onAttach(Context)
			return;
		onAttachContext(context);
	}

	@Override
	public void onAttach(Context context){
    		super.onAttach(context);
    		onAttachContext(context);
	}

	/**
	 * Shared attach step for both overloads. If the host is not a GroupDetailActivity the cast
	 * fails, the exception is swallowed, and groupDetailActivity keeps its previous value (null on
	 * a first attach).
	 */
	private void onAttachContext(Context context){

		Log.d("StampDetailFragment", "onAttach");
		try{
			groupDetailActivity = (GroupDetailActivity) context;
		}
		catch (ClassCastException e){
		}
	}

	/**
	 * Walks every ancestor up to the root and tells each ScrollView among them whether it may
	 * intercept touches; non-ScrollView parents are passed over but the walk continues past them.
	 */
	final void requestDisallowParentInterceptTouchEvent(View v, Boolean disallowIntercept) {

		while (v.getParent() != null && v.getParent() instanceof View) {
			if (v.getParent() instanceof ScrollView) {
				v.getParent().requestDisallowInterceptTouchEvent(disallowIntercept);
			}
			v = (View) v.getParent();

		}
	}
	/**
	 * Replaces this fragment in the detail container with the combination editor and pushes the
	 * change on the back stack, so Back returns to the current screen.
	 */
	public void startGroupCombinationEdit() {
		Fragment fragment = new GroupDetailChangeCombinationFragment();
        getFragmentManager().beginTransaction()
                .replace(R.id.fragment_container_group_detail, fragment)
				.addToBackStack(null)
                .commit();
    }
	
	/**
	 * デモでの操作不可にするメソッド.
	 */
    protected void setDemoMode() {

		// Demo mode uses the detail-mode flag but, unlike setDetailAction, registers no listeners
		// on the edit, deploy, share or delete buttons.
		groupDetailActivity.setEditMode(false);

		groupDetailTitle =(TextView)mView.findViewById(R.id.group_detail_title);
		groupDetailTitle.setText(R.string.group_detail_title);
		
    	titleOutput = (TextView)mView.findViewById(R.id.group_title_output);
		memoOutput = (TextView)mView.findViewById(R.id.group_memo_output);
		titleOutput.setBackgroundColor(getResources().getColor(R.color.transparent));
		memoOutput.setBackgroundColor(getResources().getColor(R.color.transparent));
		// The title and memo outputs are disabled so tapping them cannot reach the onClick
		// branches that open the editors.
		titleOutput.setEnabled(false);
		memoOutput.setEnabled(false);

		Toolbar toolbar = (Toolbar) mView.findViewById(R.id.toolbar_group_detail);
		((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
		((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);


		btnGroupEdit =(Button) mView.findViewById(R.id.group_edit);
		btnMapdeploy =(ObbButton) mView.findViewById(R.id.action_mapdeploy_group);
		btnGroupShare =(ObbButton) mView.findViewById(R.id.group_share);
		btnGroupDelete =(Button) mView.findViewById(R.id.group_delete);
		groupScroll =(ScrollView)mView.findViewById(R.id.group_scroll);
		btn3dMap =(ObbButton) mView.findViewById(R.id.map_3d);
		btnGroupEdit.setEnabled(false);
		btnGroupEdit.setAlpha(inactiveAlpha);
		btnMapdeploy.setEnabled(false);
		btnMapdeploy.setAlpha(inactiveAlpha);
		btnGroupShare.setEnabled(false);
		btnGroupShare.setAlpha(inactiveAlpha);
		// The delete button is disabled here without the inactive alpha applied to the others.
		btnGroupDelete.setEnabled(false);
		// Only the 3D map button is left usable in demo mode and gets this fragment as its
		// listener.
		btn3dMap.setVisibility(View.VISIBLE);
		btn3dMap.setOnClickListener(this);
	}

    /**
     * ボタン押下時のハンドラ.
     * @param view クリックしたView
     */
    @Override
    public void onClick(View view) {

		// Taps that come too soon after a previous one are dropped before any branch runs.
		if (QuickClickChecker.isQuickClick()) {
			return;
		}

		if (view.getId() == R.id.group_edit) { //モード切替
			// Flight Log Data Group Edit screen
			WatchIFReceptor.sendGoogleAnalyticsScreenName("FlightLogGroupEditData");
			setEditAction();
			killKeyboard();

		} else if(view.getId() == R.id.action_mapdeploy_group) { // 展開図
			groupDetailActivity.setMapDeployMode(true);
			killKeyboard();
			startMapDeploy();

		} else if(view.getId() == R.id.group_edit_cancel) { //モード切替
			killKeyboard();
			setDetailAction();
			switchTitleToTextView();
			switchMemoToTextView();
			endEditMode();

		} else if(view.getId() == R.id.group_edit_commit) { //Save information stamp
			closeInput();
			// The inputs are looked up again after closeInput, which has already copied their text
			// into the output views.
			titleInput = (CustomEditText) mView.findViewById(R.id.group_title_input);
			memoInput = (CustomEditText) mView.findViewById(R.id.group_memo_input);

			//Check error input
			Validation validation = new Validation(getFragmentManager());
			String titleWithoutSpaces = titleInput.getText().toString().replaceAll("[ 　]","");
			// Each valid call returns true when its rule is broken; with || the checks run in this
			// order and evaluation stops at the first that returns true, after which the error
			// dialog is shown and nothing is saved.
			if(validation.valid(GMError.ERR400_002, titleInput.getText().toString().length()) || //Title length check
					validation.valid(GMError.ERR400_001_1, titleInput.getText().toString().trim().length()) || //Title should not be empty.
					validation.valid(GMError.ERR400_001_2, memoInput.getText().toString().trim().length()) || //Memo should not be empty.
					validation.valid(GMError.ERR400_003, titleWithoutSpaces.length())) { //Title can't contain space only
				validation.showErrorDialog();
				return;
			}
			//group_edit_commit
			Log.d("GroupDetailBaseFragment","group_edit_commit");

			String title = titleInput.getText() +"";
			String memo =  memoInput.getText() +"";
			// Emoji are checked only after the length rules pass, and produce their own error
			// dialog.
			if(InputChecker.containsEmoji(title) || InputChecker.containsEmoji(memo)){
				validation.showErrorDialog(GMError.ERR400_004); //Title and memo can't contain emoji
				return;
			}
			// Saving happens through the groupEditCommit hook, which does nothing in this class. A
			// fresh adapter is set before loadData; endEditMode below calls loadData again.
			groupEditCommit();
			mAdapter = new GroupDetailStampListAdapter();
			mRecyclerView.setAdapter(mAdapter);
			groupDetailActivity.loadData();
			setDetailAction();
			endEditMode();

		} else if(view.getId() == R.id.map_3d) { //Transition to 3D Map
			//3D Map screen
			Validation validation = new Validation(getFragmentManager());
			WatchIFReceptor.sendGoogleAnalyticsScreenName("FlightLog3DMap");
			// The group id is read before the checks because both the single-data query and the 3D
			// screen need it.
			int nGroupId = groupDetailActivity.getGroupId();

			// The 3D map is refused without a network connection, and refused when isSingleData
			// returns 1 for this group.
			if(!NetworkStatus.getInstance().isConnected()) {
				validation.showErrorDialog(GMError.ERR200_001);
				return;
			}

			int singleData = GroupDetailSource.isSingleData(nGroupId);
			if(singleData == 1) {
				validation.showErrorDialog(GMError.ERR100_009);
				return;
			}
			groupDetailActivity.set3dMapMode(true); // Set 3D Draw mode

			//For UI 3D Vertical Specification
            boolean legalTW = mGroupStampListModel != null && mGroupStampListModel.getModels() != null &&
                    mGroupStampListModel.getModels().size() > 0 && "TW".equals(((GroupStampModel) mGroupStampListModel.getModels().get(0)).getCountryCode());

            // isCN uses the same country-code test as setMapData's choice of AMap, so both
            // decisions agree.
            boolean isCN = "CN".equals(CountryCodeDataSource.getCountryCodeSync()) ||
                    "99".equals(CountryCodeDataSource.getCountryCodeSync());

			ThreeDMapPresenter.goThreeDMap(groupDetailActivity, nGroupId, legalTW,isCN); // Transition to 3D Map

		} else if(view.getId() == R.id.group_title_output) { //Change to EditText
			// Tapping the title output enters input mode with the edit layout, opens the title
			// editor and makes sure the memo is shown as text, so only one editor is open at a
			// time.
			groupDetailActivity.setInputMode(true);
			setEditAction();
			switchTitleToEditText();
			switchMemoToTextView();

		} else if(view.getId() == R.id.group_memo_output) { //Change to EditText
			// Same as the title branch with the roles swapped.
			groupDetailActivity.setInputMode(true);
			setEditAction();
			switchMemoToEditText();
			switchTitleToTextView();

		} else if(view.getId() == R.id.group_select_stamp_commit) { //Select stamp commit
			// Confirming the stamp selection leaves combination mode and then runs the same
			// groupEditCommit hook as the edit commit.
			groupDetailActivity.setChangeCombinationMode(false); // Set Change combination mode flag.
			closeGroupCombinationInput();

            groupEditCommit();
		} else if(view.getId() == R.id.group_select_stamp_cancel) { //Select stamp cancel
			groupDetailActivity.setChangeCombinationMode(false); // Set Change combination mode flag.
			closeGroupCombinationInput();
			backToDetail();

		} else if(view.getId() ==  R.id.group_combination) { //Combination
			// Before the combination fragment replaces this one, setEditState copies the current
			// title and memo inputs into the activity's model and closeInput hides any open
			// editor.
			groupDetailActivity.setChangeCombinationMode(true); // Set Change combination mode flag.
			setEditState();
			closeInput();
			startGroupCombinationEdit();

		} else if(view.getId() == R.id.group_delete) {
			// Group shred screen
			DialogFragment newFragment = GroupDetailReleaseDialogFragment.newInstance();
			// The delete flow is handed to a confirmation dialog; nothing is deleted in this
			// branch.
			newFragment.show(getFragmentManager(), "comfirmDelete");

		} else if(view.getId() == R.id.group_share) {
			// Flight Log GPX screen
			WatchIFReceptor.keepConnectionObserver.sendGoogleAnalyticsScreenName("FlightLogGPX");
			groupDetailActivity.outputGPXfile();

		} else if (view.getId() == R.id.select_stamp_title_output) { //Change to EditText
			// Only the combination title editor is opened here; the combination-mode flag was
			// already set when that screen was entered.
			groupDetailActivity.setChangeCombinationInputMode(true);
			switchGroupCombinationTitleToEditText();

		} else if(view.getId() == R.id.group_mapdeploy_return) { //戻る
			backToDetailFromMapDeploy();
		}
    }
    /**
     * Hook run on both commit paths; this class leaves it empty for subclasses to override.
     */
    protected void groupEditCommit() {
	}

    /**
     * Opens a new detail fragment with "groupEdit" set to true and pushes it on the back stack
     * rather than popping back.
     */
    public void backToDetail() {

        Bundle bundle = new Bundle();
        bundle.putBoolean("groupEdit", true);
        Fragment fragment = new GroupDetailFragment();
        fragment.setArguments(bundle);

        getFragmentManager().beginTransaction()
                .replace(R.id.fragment_container_group_detail, fragment)
				.addToBackStack(null)
                .commit();
    }

    /**
     * Replaces the detail view with the map-deploy fragment; the caller sets the map-deploy flag
     * on the activity first.
     */
    public void startMapDeploy() {
        Fragment fragment = new GroupDetailMapDeployFragment();
        getFragmentManager().beginTransaction()
                .replace(R.id.fragment_container_group_detail, fragment)
				.addToBackStack(null)
                .commit();
    }

	/**
	 * The map-deploy flag is cleared before the new detail fragment is created, so that fragment
	 * starts outside map-deploy mode. No arguments are passed, unlike backToDetail.
	 */
	public void backToDetailFromMapDeploy() {
		groupDetailActivity.setMapDeployMode(false);// Set mapDeploy mode flag.

		Fragment fragment = new GroupDetailFragment();
		getFragmentManager().beginTransaction()
				.replace(R.id.fragment_container_group_detail, fragment)
				.addToBackStack(null)
				.commit();
	}

	/**
	 * フラグメント表示時処理
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * フラグメント再表示時処理
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Both maps are forwarded the resume only if they exist; either may be null depending on
		// which path setMapData took.
		if (newMap != null) {
			newMap.resume();
		}
		if(mAMapView != null){
			mAMapView.onResume();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle mapViewSaveState) {
		// Only AMap takes saved state here; its onCreate in setMapData receives the bundle back.
		super.onSaveInstanceState(mapViewSaveState);
		if(mAMapView != null){
			mAMapView.onSaveInstanceState(mapViewSaveState);
		}
	}

	/**
	 * フラグメント一時中断処理
	 */
	@Override
	public void onPause() {
		super.onPause();
		// Pause mirrors onResume for both maps.
		if (newMap != null) {
			newMap.pause();
		}
		if(mAMapView != null){
			mAMapView.onPause();
		}
	}
	/**
	 * フラグメント終了時処理
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Both maps are normally released with the view in onDestroyView, which clears
		// mAMapView, so this only runs if the view was not torn down first.
		if(mAMapView != null){
			mAMapView.onDestroy();
		}
	}

	/**
	 * フラグメントのViewが破棄された際の処理
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (newMap != null) {
			// The ArcGIS view is disposed and cleared along with the view hierarchy, so onResume
			// and onPause skip it until setMapData adds a new one.
			newMap.dispose();
			newMap = null;
		}
		// A back-stacked fragment only loses its view, so AMap is destroyed here; setMapData
		// creates it again when the view is rebuilt.
		if(mAMapView != null){
			mAMapView.onDestroy();
			mAMapView = null;
		}
	}


	/**
	 * 地図データの設定
	 * @param models StampListデータItem
	 * @param savedInstanceState 地図表示に使うBundleデータ
	 */
	protected void setMapData(GroupStampListModel models, Bundle savedInstanceState) {

		// The list is stored before the empty check, so info windows and the 3D branch see it even
		// when nothing is drawn. A null or empty stamp list returns here and leaves both maps and
		// the no-image view untouched.
		mGroupStampListModel = models;
        if(mGroupStampListModel.getModels() == null || mGroupStampListModel.getModels().size() == 0) {
            return;
        }

		// AMap is used when the synchronous country code is "CN" or "99"; every other code uses
		// the ArcGIS path below.
		if("CN".equals(CountryCodeDataSource.getCountryCodeSync()) || "99".equals(CountryCodeDataSource.getCountryCodeSync())) {
			((RelativeLayout)mView.findViewById(R.id.baseGroupMaplayout)).setVisibility(View.VISIBLE);
			((ImageView) mView.findViewById(R.id.no_image_group)).setVisibility(View.GONE);

			mAMapView = (MapView)mView.findViewById(R.id.aMap);
			mAMapView.setVisibility(View.VISIBLE);
			// AMap must receive onCreate with the saved bundle before getMap is called.
			mAMapView.onCreate(savedInstanceState);
			aMap = mAMapView.getMap();
			// Zoom and pan gestures stay on; rotation, tilt and the on-screen zoom and scale
			// controls are off.
			aMap.getUiSettings().setZoomControlsEnabled(false);
			aMap.getUiSettings().setScaleControlsEnabled(false);
			aMap.getUiSettings().setZoomGesturesEnabled(true);
			aMap.getUiSettings().setScrollGesturesEnabled(true);
			aMap.getUiSettings().setRotateGesturesEnabled(false);
			aMap.getUiSettings().setTiltGesturesEnabled(false);
			// This fragment supplies info windows and handles both map and marker taps, which
			// share mCurrentMarker.
			aMap.setInfoWindowAdapter(this);
			aMap.setOnMapClickListener(this);
			aMap.setOnMarkerClickListener(this);
			List<LatLng> latLngs = new ArrayList<>();
			List<GroupStampModel> stampModels = models.getModels();
            // Each stamp's point is converted by MapManager into a LatLng; list order is stamp
            // order, which the polyline and marker icons depend on.
            for (int i = 0; i< stampModels.size(); i++) {
                GroupStampModel model=stampModels.get(i);
				latLngs.add(MapManager.getInstance().convertToLongAndLat(model.getPoint()));
			}

			aMap.addPolyline(new PolylineOptions().color(groupDetailActivity.getResources().getColor(R.color.lineRed)) //Add poly line to aMap.
					.addAll(latLngs).width(5).zIndex(-1));

			// Display stamp mark
			DisplayMetrics metrics = new DisplayMetrics();
			((WindowManager) groupDetailActivity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
			// Icon choice by position: the first point gets the start icon, the last the goal
			// icon, the rest the via icon. With one stamp, i == 0 wins and only a start icon
			// appears; with two, start then goal.
			for (int i = 0; i < latLngs.size(); i++) {
				MarkerOptions markerOptions = new MarkerOptions();
				String iconName = "";
				if(i == 0) { //start
					iconName = "qx_sb1_ms_icon_start";
				} else if(i == latLngs.size() - 1) { //goal
					iconName = "qx_sb1_ms_icon_goal";
				} else { //via
					iconName = "qx_sb1_ms_icon_via";
				}

				markerOptions.icon(BitmapDescriptorFactory.fromBitmap(ObbUtil.getBitmapFromPath(getActivity(), iconName)));

				// Anchor (0.5, 0.5) centres the icon on the point instead of placing its bottom
				// edge there.
				markerOptions.position(latLngs.get(i)).anchor(0.5f, 0.5f).zIndex(101f);
				Marker marker =aMap.addMarker(markerOptions);
				// The index stored here is the key getInfoWindowView uses to find the stamp; it
				// matches the position in both the latLngs list and the model list.
				marker.setObject(i);
			}

			// Adjust display range
			LatLngBounds.Builder builder = new LatLngBounds.Builder();
			// The camera is fitted to a bounds box built from every stamp point, with 80 pixels of
			// padding on each side.
			for (int i = 0; i < latLngs.size(); i++) {
				builder.include(latLngs.get(i));
			}
			aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 80));

		}else{ // ArcMap
			// This local noImage hides the field of the same name. It is hidden before the
			// presenter builds the map, and the same view is passed to the presenter.
			ImageView noImage = (ImageView) mView.findViewById(R.id.no_image_group);
			noImage.setVisibility(View.GONE);
			mView.findViewById(R.id.aMap).setVisibility(View.GONE);
			// Obtaining and processing acquired map
			newMap = groupDetailActivity.getGroupDetailPresenter().getMapView(groupDetailActivity, noImage, models);
			if (newMap != null) {
				Log.d("GroupDetailBaseFragment","setMapData");
				RelativeLayout baseGroupMaplayout = (RelativeLayout) mView.findViewById(R.id.baseGroupMaplayout);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams (LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
				// Index 0 puts the ArcGIS view beneath the layout's other children. If the
				// presenter returns null, nothing is added and the layout is left without a map.
				baseGroupMaplayout.addView(newMap, 0, params);
			}
		}
	}


	/**
	 * Needs titleOutput, titleInput, memoOutput and memoInput already bound, as setTextView does;
	 * both the text and the input views receive the same values.
	 */
	public void setTextInputData(GroupDetailModel model) {
		titleOutput.setText(model.getTitle());
		titleInput.setText(model.getTitle());
		memoInput.setText(model.getMemo());
		memoOutput.setText(model.getMemo());
	}
	
	/**
	 * Detail (read-only) layout: the view-mode buttons are shown and get this fragment as
	 * listener, the edit-mode buttons and combination row are hidden, and Up navigation is turned
	 * on. Widgets are looked up again on each call.
	 */
	protected void setDetailAction() {
	
		groupDetailActivity.setEditMode(false); // Set edit mode flag.

		groupDetailTitle =(TextView)mView.findViewById(R.id.group_detail_title);
		groupDetailTitle.setText(R.string.group_detail_title);
		
    	titleOutput = (TextView)mView.findViewById(R.id.group_title_output);
		memoOutput = (TextView)mView.findViewById(R.id.group_memo_output);
		titleOutput.setBackgroundColor(getResources().getColor(R.color.transparent));
		memoOutput.setBackgroundColor(getResources().getColor(R.color.transparent));

		Toolbar toolbar = (Toolbar) mView.findViewById(R.id.toolbar_group_detail);
		((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
		((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);


		btnGroupEdit =(Button) mView.findViewById(R.id.group_edit);
		btnMapdeploy =(ObbButton) mView.findViewById(R.id.action_mapdeploy_group);
		btnGroupShare =(ObbButton) mView.findViewById(R.id.group_share);
		btnGroupDelete =(Button) mView.findViewById(R.id.group_delete);
		btnGroupEditCancel =(Button) mView.findViewById(R.id.group_edit_cancel);
		btnGroupEditCommit =(Button) mView.findViewById(R.id.group_edit_commit);
		groupCombination =(RelativeLayout) mView.findViewById(R.id.group_combination);

		btn3dMap =(ObbButton) mView.findViewById(R.id.map_3d);
		btnGroupEdit.setOnClickListener(this);
		btnMapdeploy.setOnClickListener(this);
		btn3dMap.setOnClickListener(this);
		btnGroupShare.setOnClickListener(this);

		btnGroupEdit.setVisibility(View.VISIBLE);
		btnMapdeploy.setVisibility(View.VISIBLE);
		btnGroupShare.setVisibility(View.VISIBLE);
		btn3dMap.setVisibility(View.VISIBLE);
		btnGroupDelete.setVisibility(View.GONE);
		btnGroupEditCancel.setVisibility(View.GONE);
		btnGroupEditCommit.setVisibility(View.GONE);
		groupCombination.setVisibility(View.GONE);

		// The language is read on each call; for Russian the edit button and screen title use
		// smaller fixed font sizes, set in pixels from dimension resources.
		language = Locale.getDefault().getLanguage();
		if(CODE_RUSSIA.equals(language)){
			btnGroupEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX,getActivity().getResources().getDimension(R.dimen.gravity_master_font_size_10));
			groupDetailTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,getActivity().getResources().getDimension(R.dimen.gravity_master_font_size_12));

		}
	}

    /**
     * Edit layout, the mirror of setDetailAction: view-mode buttons hidden, delete, cancel, commit
     * and combination shown and wired to onClick, Up navigation turned off, and the text outputs
     * given an input-box background.
     */
    protected void setEditAction() {

		groupDetailActivity.setEditMode(true); // Set edit mode flag.

		groupDetailTitle =(TextView)mView.findViewById(R.id.group_detail_title);
		groupDetailTitle.setText(R.string.group_edit);

		titleOutput = (TextView)mView.findViewById(R.id.group_title_output);
		memoOutput = (TextView)mView.findViewById(R.id.group_memo_output);
		titleOutput.setBackground(getResources().getDrawable(R.drawable.shape_edittext_input));
		memoOutput.setBackground(getResources().getDrawable(R.drawable.shape_edittext_input));

		Toolbar toolbar = (Toolbar) mView.findViewById(R.id.toolbar_group_detail);
		((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
		((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(false);


		btnGroupEdit = (Button) mView.findViewById(R.id.group_edit);
		btnMapdeploy = (ObbButton) mView.findViewById(R.id.action_mapdeploy_group);
		btnGroupShare = (ObbButton) mView.findViewById(R.id.group_share);
		btnGroupDelete = (Button) mView.findViewById(R.id.group_delete);
		btnGroupEditCancel = (Button) mView.findViewById(R.id.group_edit_cancel);
		btnGroupEditCommit = (Button) mView.findViewById(R.id.group_edit_commit);
		groupCombination = (RelativeLayout) mView.findViewById(R.id.group_combination);
		groupScroll = (ScrollView)mView.findViewById(R.id.group_scroll);

		btn3dMap = (ObbButton) mView.findViewById(R.id.map_3d);
		btnGroupDelete.setOnClickListener(this);
		btnGroupEditCancel.setOnClickListener(this);
		btnGroupEditCommit.setOnClickListener(this);
		groupCombination.setOnClickListener(this);

		btnGroupEdit.setVisibility(View.GONE);
		btnMapdeploy.setVisibility(View.GONE);
		btnGroupShare.setVisibility(View.GONE);
		btn3dMap.setVisibility(View.GONE);
		btnGroupDelete.setVisibility(View.VISIBLE);
		btnGroupEditCancel.setVisibility(View.VISIBLE);
		btnGroupEditCommit.setVisibility(View.VISIBLE);
		groupCombination.setVisibility(View.VISIBLE);
		// Any touch on the scroll area closes an open editor; returning false lets the ScrollView
		// still handle the touch and scroll.
		groupScroll.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				closeInput();
				return false;
			}
		});
	}

	/**
	 * Copies the current inputs into the activity's model, so the text typed so far is held there
	 * when the combination fragment replaces this one. titleInput and memoInput must already be
	 * bound.
	 */
	protected void setEditState() {
		GroupDetailModel groupDetailModel = groupDetailActivity.getGroupDetailModel();
		groupDetailModel.setTitle(titleInput.getText()+"");
		groupDetailModel.setMemo(memoInput.getText()+"");
	}
	
	/**
	 * Wires the combination screen from groupCombinationView, which must be set first; its commit,
	 * cancel and title widgets all report to onClick.
	 */
	protected void setChangeGroupCombinationAction() {

		Toolbar toolbar = (Toolbar) groupCombinationView.findViewById(R.id.toolbar_group_combinaton);
		((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
		((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(false);

		btnStampEditCommit = (Button) groupCombinationView.findViewById(R.id.group_select_stamp_commit);
		btnStampEditCancel = (Button) groupCombinationView.findViewById(R.id.group_select_stamp_cancel);
		groupCombinationTitleOutput = (TextView)groupCombinationView.findViewById(R.id.select_stamp_title_output);
		groupCombinationTitleInput = (CustomEditText)groupCombinationView.findViewById(R.id.select_stamp_title_input);

		btnStampEditCommit.setOnClickListener(this);
		btnStampEditCancel.setOnClickListener(this);
        groupCombinationTitleOutput.setOnClickListener(this);
        groupCombinationTitleInput.setOnClickListener(this);

    }

    /**
     * Binds the title and memo views and makes all four report to onClick; only the two output
     * views have onClick branches.
     */
    protected void setTextView() {

    	titleOutput = (TextView)mView.findViewById(R.id.group_title_output);
		titleInput = (CustomEditText)mView.findViewById(R.id.group_title_input);
		memoOutput = (TextView)mView.findViewById(R.id.group_memo_output);
		memoInput = (CustomEditText)mView.findViewById(R.id.group_memo_input);

		titleOutput.setOnClickListener(this);
		titleInput.setOnClickListener(this);
    	memoOutput.setOnClickListener(this);
    	memoInput.setOnClickListener(this);
	}
    
    /**
     * Only the return button is wired for the map-deploy screen; its onClick branch calls
     * backToDetailFromMapDeploy.
     */
    protected void setMapdeployAction() {

		btnMapdeployReturn = (Button) mView.findViewById(R.id.group_mapdeploy_return);
		btnMapdeployReturn.setOnClickListener(this);
	}


	/**
	 * 変更処理時の終了処理(クライアント)
	 */
	public void endEditMode() {

		// Puts the title back into its text view before the activity reloads data.
		switchTitleToTextView();
    	groupDetailActivity.loadData();

	}

	/**
	 * キーボードを閉じるメソッド.
	 */
	public void killKeyboard() {

		// The keyboard is hidden only when some view has focus, because the window token comes
		// from that focused view.
		inputMethodManager = (InputMethodManager) getActivity().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);

		//フォーカスがある場合のみキーボードを閉じる
		if (getActivity().getCurrentFocus() != null) {
			inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	/**
	 * Leaves input mode and shows both fields as text; each switch copies the input's text into
	 * its output view.
	 */
	public void closeInput() {

		groupDetailActivity.setInputMode(false); // Set input change mode.
		killKeyboard();
		switchTitleToTextView();
		switchMemoToTextView();
	}

	public void closeGroupCombinationInput() {
		killKeyboard();
		switchGroupCombinationTitleToTextView();
	}

	/**
	 * Shows the title editor, focuses it and asks for the soft keyboard. Listeners are set on each
	 * call, so the latest set replaces the earlier one.
	 */
	public void switchTitleToEditText(){

		titleOutput = (TextView)mView.findViewById(R.id.group_title_output);
		titleInput = (CustomEditText)mView.findViewById(R.id.group_title_input);
		titleOutput.setVisibility(View.GONE);
		titleInput.setVisibility(View.VISIBLE);
		titleInput.requestFocus();
		inputMethodManager = (InputMethodManager) getActivity().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.showSoftInput(titleInput, InputMethodManager.SHOW_IMPLICIT);
		titleInput.setVerticalScrollBarEnabled(true);
		titleInput.setMovementMethod(ScrollingMovementMethod.getInstance());

		titleInput.setOnKeyListener(new View.OnKeyListener(){
			@Override
			public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
				// Enter on key-down closes the editor and consumes the key, so the title never
				// receives a newline.
				if ((keyEvent.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)){
					closeInput();
					return true;
				}
				return false;
			}
		});
		//カスタムエディットテキストのKeyIme変化のリスナを追加。戻るキーでソフトキーボードを閉じるようにする
		titleInput.setKeyImeChangeListener(new CustomEditText.KeyImeChange() {
			public void onKeyIme(int keyCode, KeyEvent event) {
				// The back key from the keyboard hides it and returns the title to text view
				// without touching the memo.
				if (event.KEYCODE_BACK == event.getKeyCode()) {

					killKeyboard();
					switchTitleToTextView();
				}
			}});
	}

	/**
	 * The output takes the input's current text, so the shown title reflects edits even before
	 * they are saved.
	 */
	public void switchTitleToTextView() {

		titleOutput = (TextView)mView.findViewById(R.id.group_title_output);
		titleInput = (CustomEditText)mView.findViewById(R.id.group_title_input);
		titleInput.setVisibility(View.GONE);
		titleOutput.setVisibility(View.VISIBLE);
		titleInput.clearComposingText();
		titleOutput.setText(titleInput.getText());
	}

	/**
	 * Unlike the title editor, the memo has no Enter handler, so Enter reaches the memo field;
	 * only the back key closes it.
	 */
	public void switchMemoToEditText() {

		memoOutput = (TextView)mView.findViewById(R.id.group_memo_output);
		memoInput = (CustomEditText)mView.findViewById(R.id.group_memo_input);

		memoOutput.setVisibility(View.GONE);
		memoInput.setVisibility(View.VISIBLE);
		memoInput.requestFocus();
		inputMethodManager = (InputMethodManager) getActivity().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.showSoftInput(memoInput, InputMethodManager.SHOW_IMPLICIT);
		//カスタムエディットテキストのKeyIme変化のリスナを追加。戻るキーでソフトキーボードを閉じるようにする
		memoInput.setKeyImeChangeListener(new CustomEditText.KeyImeChange() {
			public void onKeyIme(int keyCode, KeyEvent event) {
				if (event.KEYCODE_BACK == event.getKeyCode()) {

					killKeyboard();
					switchMemoToTextView();
				}
			}});
	}

	public void switchMemoToTextView() {

		memoOutput = (TextView)mView.findViewById(R.id.group_memo_output);
		memoInput = (CustomEditText)mView.findViewById(R.id.group_memo_input);

		memoInput.setVisibility(View.GONE);
		memoOutput.setVisibility(View.VISIBLE);
		memoInput.clearComposingText();
		// The memo text view gets scrolling movement, so long memos scroll inside the view.
		memoOutput.setText(memoInput.getText());
		memoOutput.setMovementMethod(ScrollingMovementMethod.getInstance());

		memoOutput.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				// On touch down, every ScrollView ancestor is told not to intercept, so drags
				// scroll the memo rather than the page; on up or cancel interception is allowed
				// again. All paths return false so the TextView still handles the touch.
				if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){
					requestDisallowParentInterceptTouchEvent(view, true);
				}else if(motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL){
					requestDisallowParentInterceptTouchEvent(view, false);
				}else{
					return false;
				}
				return false;
			}
		});
	}

	/**
	 * Same pattern as the title editor, applied to the combination title inside
	 * groupCombinationView.
	 */
	public void switchGroupCombinationTitleToEditText(){

		groupCombinationTitleOutput = (TextView)groupCombinationView.findViewById(R.id.select_stamp_title_output);
		groupCombinationTitleInput = (CustomEditText)groupCombinationView.findViewById(R.id.select_stamp_title_input);
		groupCombinationTitleOutput.setVisibility(View.GONE);
		groupCombinationTitleInput.setVisibility(View.VISIBLE);
		groupCombinationTitleInput.requestFocus();
		inputMethodManager = (InputMethodManager) getActivity().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.showSoftInput(groupCombinationTitleInput, InputMethodManager.SHOW_IMPLICIT);
		groupCombinationTitleInput.setOnKeyListener(new View.OnKeyListener(){
			@Override
			public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
				// Enter closes the combination editor and is consumed.
				if ((keyEvent.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)){					
					closeGroupCombinationInput();
					return true;
				}
				return false;
			}
		});
		//カスタムエディットテキストのKeyIme変化のリスナを追加。戻るキーでソフトキーボードを閉じるようにする
		groupCombinationTitleInput.setKeyImeChangeListener(new CustomEditText.KeyImeChange() {
			public void onKeyIme(int keyCode, KeyEvent event) {
				if (event.KEYCODE_BACK == event.getKeyCode()) {

					killKeyboard();
					switchGroupCombinationTitleToTextView();
				}
			}});
	}

	/**
	 * Copies the combination title's input text into its output view, as the other text-view
	 * switches do.
	 */
	public void switchGroupCombinationTitleToTextView() {
		groupCombinationTitleOutput = (TextView)groupCombinationView.findViewById(R.id.select_stamp_title_output);
		groupCombinationTitleInput = (CustomEditText)groupCombinationView.findViewById(R.id.select_stamp_title_input);
		groupCombinationTitleInput.setVisibility(View.GONE);
		groupCombinationTitleOutput.setVisibility(View.VISIBLE);
		groupCombinationTitleInput.clearComposingText();
		groupCombinationTitleOutput.setText(groupCombinationTitleInput.getText());
	}

	/**
	 * getInfoWindow and getInfoContents both return the same full custom callout built by
	 * getInfoWindowView.
	 */
	@Override
	public View getInfoWindow(Marker marker) {
		return getInfoWindowView(marker);
	}

	@Override
	public View getInfoContents(Marker marker) {
		return getInfoWindowView(marker);
	}

	/**
	 * 地図上をタップされた際の処理
	 * @param latLng タップされたマップ緯度経度座標
	 */
	@Override
	public void onMapClick(LatLng latLng) {
		// A tap on empty map hides the open callout and forgets its marker; with no callout open
		// it does nothing.
		if (mCurrentMarker != null) {
			mCurrentMarker.hideInfoWindow();
			mCurrentMarker = null;
		}
	}

	/**
	 * マーカー(吹き出し)押下時の表示処理
	 * @param marker マーカーオブジェクト
	 * @return 常にtrue
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returning true consumes the tap, which stops AMap's default marker handling, so the
		// callout is shown and the camera is moved to the marker here instead.
		mCurrentMarker = marker;
		mCurrentMarker.showInfoWindow();
		aMap.animateCamera(CameraUpdateFactory.changeLatLng(marker.getPosition()));
		return true;
	}

}
