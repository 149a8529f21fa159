/*
 * Shows a full-screen point picker that combines a map, a top panel with the current point plus up
 * to six history rows, a transfer panel and a search box with suggestions. The map goes through
 * FishPointGraphAMapView (AMap) when the country code is "CN" or "99", and through
 * FishPointGraphMapView (ArcGIS) otherwise; mIsChina decides which one exists, so nearly every map
 * call branches on it. The presenter sends port lists, location, history, suggestions and tide
 * models back through the FishPointGraphOutput callbacks, and the activity posts that work onto
 * the UI thread. User actions go back to the presenter or the map wrapper, and child screens
 * report through onActivityResult request codes. Opening the transfer screen waits for a
 * watch-status broadcast.
 */
package com.dradania.gshockplus2.ext.fish.presentation.view.point;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.dradania.gshockplus2.ext.common.presentation.view.common.QuickClickChecker;
import com.dradania.gshockplus2.ext.common.util.CountryCodeDataSource;
import com.dradania.gshockplus2.ext.common.util.ObbUtil;
import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.fish.domain.model.FishHistoryPortModel;
import com.dradania.gshockplus2.ext.fish.domain.model.FishPortModel;
import com.dradania.gshockplus2.ext.fish.domain.usecase.BaseMapViewUseCase;
import com.dradania.gshockplus2.ext.fish.domain.usecase.util.FontUtil;
import com.dradania.gshockplus2.ext.fish.presentation.presenter.point.FishPointGraphOutput;
import com.dradania.gshockplus2.ext.fish.presentation.presenter.point.FishPointGraphPresenter;
import com.dradania.gshockplus2.ext.fish.presentation.presenter.xamarin.WatchIFReceptorPresenter;
import com.dradania.gshockplus2.ext.fish.presentation.view.BaseFishActivity;
import com.dradania.gshockplus2.ext.fish.presentation.view.custom.ConfirmDialogFragment;
import com.dradania.gshockplus2.ext.fish.xamarin.WatchIFReceptor;
import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.tasks.geocode.SuggestResult;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings({"unused", "deprecation"})
public class FishPointGraphActivity extends BaseFishActivity
		implements FishPointGraphOutput, BaseMapViewUseCase.CloseInputCallback, FishPointGraphMapView.MapViewCallback, PoiSearch.OnPoiSearchListener, FishPointGraphAMapView.AMapViewCallback, WatchIFReceptor.IsDisplayedOutput, ConfirmDialogFragment.ConfirmDialogListener {

	// Compared against a port model's name. History rows with this name hide their favourite
	// checkbox, and tapping them opens the map instead of selecting a port.
	public static final String CITY_UNKNOW = "Unknown";

	// Only one of this wrapper and the AMap wrapper below is created in onCreate, chosen by
	// mIsChina. The other stays null, so callers must branch on mIsChina before using either.
	private FishPointGraphMapView fMWTideGraphMapView;
	private FishPointGraphAMapView fMWTideGraphAMapView;    //Amap

	private FishPointGraphPresenter fMWTideGraphPresenter;
	// Used when ObbUtil.getAssetsRootPath() is empty: DATA_URL is then loaded as it stands, and
	// otherwise this relative path is resolved through ObbUtil.getAssetsPath.
	public static final String DATA_URL_OBB = "/web/index_fish_point.html";
	public static final String DATA_URL = "file:///android_asset/obb/assets/web/index_fish_point.html";
	public static final String IMAGE_ID_LOCATION_POINT = "cmn_st_figure_locationpoint";
	public static final String IMAGE_ID_POINT = "qx_vn9_tide_pointicon";
	public static final String IMAGE_ID_POINT_MINI = "qx_vn9_tide_minipointicon";
	public static final String NO_DATA = "No Data";
	// modeType holds one of these two values and is copied to the map wrapper through setModeType
	// whenever it changes. The new-point value is set only after REQUEST_FIGURE returns RESULT_OK.
	protected static final int MODEL_TYPE_COMMON = 0; //通常モード
	protected static final int MODEL_TYPE_NEW_POINT = 1; //新規ボタンモード

	// Non-null only in the AMap branch of initMapView, and mMapView only in the other branch. The
	// search listeners test these fields rather than mIsChina to pick the suggestion backend.
	private MapView mAMapView; //Amap
	private com.esri.arcgisruntime.mapping.view.MapView mMapView;

	private FrameLayout mMainView;
	private LinearLayout layoutTop;
	private LinearLayout layoutTransferring;
	private ImageButton locationNew;
	private View chooseBtn;

	// Both lists come from the presenter in setFMWPortModelList. The unknown list is read by
	// updateModelByCsvFile to override the name and country of matching models.
	private List<FishPortModel> fMWPortModelList;
	private List<FishPortModel> fMWUnknownPortModelList;
	// These three lists are index-aligned: initViews fills each with six views, the ones whose ids
	// are suffixed 1 to 6, so index i is one history row.
	private List<TextView> groupCity;
	private List<TextView> groupCountory;
	private List<CheckBox> groupFavorite;
	// Starts empty rather than null so that visibleTop, onPortTap and callbackTideDataModel can
	// iterate it before the presenter first delivers history.
	private List<FishHistoryPortModel> fMWHistoryPortModelList = new ArrayList<FishHistoryPortModel>();

	private TextView mainCity;
	private TextView mainLocation;
	private TextView mainTimezone;
	private TextView mainDate;
	private TextView mainTime;
	private TextView transferCity;
	private TextView transferCountory;
	private TextView transferTime;
	private TextView transferLocation;
	private TextView transferSummerTime;
	private TextView transferSummerTimeTerm;
	private TextView transferBtnText;
	private RelativeLayout transferBtn;
	private SearchView mSearchView;
	private LinearLayout mainDelete;
	private Location nowLocation;
	private int modeType;
	// Stays null until the presenter calls setFMWPortModelJson; until then the choose button does
	// nothing.
	private String portModelListJson;
	private WebView mWebView;
	// Set by moveCurrentLocation and cleared after the next setLocation has moved the camera, so
	// only one location update recentres the map.
	private boolean canLocationMove = false;
	// Stops repeated taps on the transfer button from requesting watch status again; onResume sets
	// it back to false.
	private boolean disableTransfer = false;
	// Marks that the status request came from the transfer button. Status requests from
	// setFMWPortModelList leave it false, so their broadcasts never open the transfer screen.
	private boolean clickTransfered = false;
	private BroadcastReceiver receiver;
	private IntentFilter intentFilter;
	// Request codes for child screens. The transfer screen is started with request code 0, which
	// onActivityResult checks directly.
	private static final int REQUEST_FIGURE = 97;
	private static final int REQUEST_GRAPH = 98;
	private static final int REQUEST_GET_CHOOSE = 99;

	// Column names for the suggestion cursor. Every row added here stores "0" in x and y, and only
	// the address column is bound to the row view.
	private static final String COLUMN_NAME_X = "x";
	private static final String COLUMN_NAME_Y = "y";
	private static final String COLUMN_NAME_ADDRESS = "address";
	private MatrixCursor mSuggestionCursor;

	private boolean mIsChina = false;
	// Set by back(); visibleTop then finishes the activity when there is no history to show.
	private boolean isBack = false;
	// Index-aligned with the rows of the latest AMap suggestion cursor, so a clicked suggestion
	// position picks its coordinates here.
	private List<LatLonPoint> mSuggestionList = new ArrayList<>();
	// Holds the last text submitted in AMap mode. onPoiSearched compares it with each result's
	// query string to decide whether to move the camera.
	private String submitString = "";

	@SuppressLint("WrongViewCast")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fish_activity_point_graph);
		String countryCode = CountryCodeDataSource.getCountryCodeSync();
		// Either country code selects the AMap path for the whole lifetime of the activity,
		// including which map wrapper is created below.
		mIsChina = (countryCode.equals("CN") || countryCode.equals("99"));

		mMainView = (FrameLayout) findViewById(R.id.mainViewlayout);
		// Any touch reaching the full-screen black cover finishes the activity. Returning false
		// leaves the event unconsumed.
		mMainView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				finish();
				return false;
			}
		});

		// The cover starts opaque black and visible; setIsDisplayed hides it once the watch
		// interface answers isDisplayed.
		mMainView.setBackgroundColor(0xff000000);
		mMainView.setVisibility(View.VISIBLE);

		layoutTop = (LinearLayout) findViewById(R.id.layout_top);

		layoutTransferring = (LinearLayout) findViewById(R.id.layout_transferring);
		// The transfer panel starts hidden; visibleTransfer slides it on when a port with a
		// non-zero id is chosen.
		layoutTransferring.setVisibility(View.GONE);
		transferBtnText = (TextView) findViewById(R.id.transfer_btn_text);

		findViewById(R.id.location_move).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				moveCurrentLocation();
			}
		});

		modeType = MODEL_TYPE_COMMON;
		locationNew = (ImageButton) findViewById(R.id.location_new);
		locationNew.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivityForResult(new Intent(FishPointGraphActivity.this, FishPointGraphNewFigureDiveActivity.class), REQUEST_FIGURE);
			}
		});

		// Runs before mWebView and mSearchView are assigned. The history list is still empty and
		// isBack is false, so nothing slides on and the activity does not finish; the null check
		// on mSearchView inside visibleTop matters here.
		visibleTop(); //最初に履歴を表示させる、user clicked以外は


		mWebView = (WebView) findViewById(R.id.web_view);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				_Log.d("back");
				back();
			}
		});

		transferBtn = (RelativeLayout) findViewById(R.id.transfer_btn);
		transferBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				_Log.d("transfer_btn");
				// The gate stays closed after the first tap until onResume reopens it.
				// clickTransfered must be set before the status request so the receiver knows to
				// open the transfer screen.
				if (disableTransfer) { //防止连续点击会打开多次transfer View
					return;
				} else {
					disableTransfer = true;
				}
				clickTransfered = true;
				WatchIFReceptorPresenter.getWatchStatus();
			}
		});

		// The presenter receives the WebView along with the activity and this output.
		fMWTideGraphPresenter = new FishPointGraphPresenter(FishPointGraphActivity.this, mWebView, this);

		// The wrapper must exist before initMapView runs, because initMapView calls its
		// createMapView. Only the ArcGIS wrapper is also handed the top, relative and transferring
		// layouts.
		if (mIsChina) {
			fMWTideGraphAMapView = new FishPointGraphAMapView(FishPointGraphActivity.this);
			fMWTideGraphAMapView.setCloseInputCallback(this); //回调接口实现类，监听close事件
			fMWTideGraphAMapView.setMapViewCallback(this);
		} else {
			fMWTideGraphMapView = new FishPointGraphMapView(FishPointGraphActivity.this);
			fMWTideGraphMapView.setCloseInputCallback(this); //回调接口实现类，监听close事件
			fMWTideGraphMapView.setMapViewCallback(this);
			fMWTideGraphMapView.setTopLayout(layoutTop);
			fMWTideGraphMapView.setRelativeLayout(findViewById(R.id.relative_layout));
			fMWTideGraphMapView.setLayoutTransferring(layoutTransferring);
		}

		mSearchView = (SearchView) findViewById(R.id.searchview);
		// The SearchView's inner text field, magnifier icon and close button are found by looking
		// up platform ids by name, then recoloured and given negative margins to pull them
		// together.
		int autoCompleteTextViewID = mSearchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
		TextView textView = (TextView) mSearchView.findViewById(autoCompleteTextViewID);
		textView.setTextColor(getResources().getColor(R.color.fontBlack));
		textView.setHintTextColor(getResources().getColor(R.color.searchgray));

		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
		lp.leftMargin = -10;
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.gravity_master_font_size_14));

		// Reflection points the private cursor-drawable field of TextView at R.drawable.my_cursor.
		// Any failure is swallowed and the platform's default cursor remains.
		try {
			Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
			mCursorDrawableRes.setAccessible(true);//设置可访问
			mCursorDrawableRes.set(textView, R.drawable.my_cursor);
		} catch (Exception e) {
		}

		int magId = mSearchView.getContext().getResources().getIdentifier("android:id/search_mag_icon", null, null);
		ImageView magImage = (ImageView) mSearchView.findViewById(magId);
		magImage.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
		int closeBtnId = mSearchView.getContext().getResources().getIdentifier("android:id/search_close_btn", null, null);
		ImageView closeButImage = (ImageView) mSearchView.findViewById(closeBtnId);
		closeButImage.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
		FrameLayout.MarginLayoutParams closeImageParam = (FrameLayout.MarginLayoutParams) closeButImage.getLayoutParams();
		closeImageParam.rightMargin = -15;

		// Keeps the search field expanded, and clearing focus stops the keyboard from opening when
		// the screen appears.
		mSearchView.setIconifiedByDefault(false);
		mSearchView.clearFocus();

		mSearchView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				visibleMap();
				mSearchView.requestFocus();
			}
		});

		mSearchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
			@Override
			public boolean onSuggestionSelect(int i) {
				return false;
			}
			@Override
			public boolean onSuggestionClick(final int position) {
				Log.d("StampDetailEditLocation", "___onSuggestionClick");
				// A click that QuickClickChecker reports as too quick returns false, leaving
				// SearchView's default handling in place.
				if (QuickClickChecker.isQuickClick()) {
					return false;
				}

				Log.d("StampDetailEditLocation", "___onSuggestionClick:position:" + position);
				// The adapter item is its cursor moved to this row. The address is read here.
				MatrixCursor cursor = (MatrixCursor) mSearchView.getSuggestionsAdapter().getItem(position);
				// The address column holds the label that setQuery will put back into the field.
				final String address = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_ADDRESS));
				// In ArcGIS mode the clicked position indexes suggestResults, which was copied
				// when the rows were built. In AMap mode it indexes mSuggestionList, whose rows
				// line up with the cursor.
				if (mMapView != null) {
					fMWTideGraphPresenter.findSearchLocation(suggestResults.get(position));
				} else {//AMap
					try {
						FishPointGraphActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// mSuggestionList is replaced on every POI result, so the position
								// may no longer exist when this runs; out-of-range positions are
								// ignored.
								if (position > mSuggestionList.size() - 1) {
									return;
								}
								LatLonPoint suggestPoint = mSuggestionList.get(position);
								LatLng suggestLatLng = new LatLng(suggestPoint.getLatitude(), suggestPoint.getLongitude());
								// Animates the AMap camera to the suggestion at zoom level 15.
								mAMapView.getMap().animateCamera(CameraUpdateFactory.newLatLngZoom(suggestLatLng, 15));
								// Submitting the query calls onQueryTextSubmit, which in AMap mode
								// records the text in submitString.
								mSearchView.setQuery(address, true);
								killKeyboard();
							}
						});
					} catch (Exception e) {
					}

				}

				return true;
			}
		});
		// The order matters: initMapView needs the wrapper created above, initViews must bind the
		// panel views before any presenter callback fills them, and loadUrl starts the page last.
		mSearchView.setOnQueryTextListener(onQueryTextListener);
		initMapView(savedInstanceState);
		initViews();
		loadUrl();


		// レシーバ
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent == null) return;

				// The "results" extra is read as a count, defaulting to 0 when absent. Zero or
				// less disables the transfer button, greys it and shows the reconnect error text.
				int connectCount = intent.getIntExtra("results", 0);
				if (connectCount > 0) {
					// A positive count opens the transfer screen only for a button-initiated
					// request, and clearing the flag keeps later broadcasts from opening it again.
					if (clickTransfered) {
						startActivityForResult(new Intent(FishPointGraphActivity.this, FishPointTransferActivity.class), 0); //opened after watch is connected
						clickTransfered = false;
					}
				} else {
					transferBtn.setEnabled(false);
					transferBtn.setBackgroundColor(FishPointGraphActivity.this.getResources().getColor(R.color.fish_gray_7f));
					transferBtnText.setText(FishPointGraphActivity.this.getResources().getText(R.string.re_connect_error));
				}
			}
		};

		// インテントフィルター
		intentFilter = new IntentFilter();
		intentFilter.addAction("FISH_WATCH_STATUS_RESULT_ACTION");
		this.registerReceiver(receiver, this.intentFilter);
	}

	@JavascriptInterface
	public void loadUrl() {
		FishPointGraphActivity.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (TextUtils.isEmpty(ObbUtil.getAssetsRootPath())) {
					mWebView.loadUrl(DATA_URL);
				} else {
					String url = ObbUtil.getAssetsPath(FishPointGraphActivity.this, DATA_URL_OBB);
					mWebView.loadUrl(url);
				}
			}
		});
	}

	@Override
	public void onBackPressed() {

		// Hides the keyboard and finishes directly, skipping the panel handling that the on-screen
		// back button does through back().
		killKeyboard();
		finish();
	}

	// In AMap mode the wrapper builds on the layout's map view. Otherwise the placeholder image is
	// shown, and the ArcGIS map view is created once and inserted at index 0 of baseMaplayout, so
	// it is drawn beneath that layout's other children.
	protected void initMapView(Bundle savedInstanceState) {
		ImageView noMapImage = (ImageView) findViewById(R.id.no_image);
		MapView mapView = (MapView) findViewById(R.id.map);
		if (mIsChina) {
			mapView.setVisibility(View.VISIBLE);
			mAMapView = fMWTideGraphAMapView.createMapView(mapView, savedInstanceState);
		} else {
			noMapImage.setVisibility(View.VISIBLE);
			if (mMapView == null) {
				mMapView = fMWTideGraphMapView.createMapView(noMapImage);
				RelativeLayout baseMapLayout = (RelativeLayout) findViewById(R.id.baseMaplayout);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				baseMapLayout.addView(mMapView, 0, layoutParams);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// The WebView is stopped, detached from its clients and destroyed before super.onDestroy,
		// and the field is nulled so the timer calls in onResume and onPause skip it.
		if (mWebView != null) {
			mWebView.stopLoading();
			mWebView.setWebChromeClient(null);
			mWebView.setWebViewClient(null);
			mWebView.destroy();
			mWebView = null;
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();

		if (mWebView != null) {
			// Resumes the WebView timers paused in onPause.
			mWebView.resumeTimers();
		}
		// Asks the presenter for the current location, which comes back through setLocation.
		fMWTideGraphPresenter.loadLocation();


		this.registerReceiver(receiver, intentFilter);
		// Reopens the transfer-button gate after returning, for example from the transfer screen.
		disableTransfer = false;

		// The watch interface answers through setIsDisplayed, which hides the black cover.
		WatchIFReceptorPresenter.isDisplayed(this);
	}

	@Override
	public void onPause() {
		super.onPause();

		if (mWebView != null) {
			mWebView.pauseTimers();
		}

		// Balances the registration in onResume; no status broadcasts reach the receiver while
		// paused.
		this.unregisterReceiver(receiver);
	}

	@Override
	public void setFMWPortModelList(List<FishPortModel> portModelList, List<FishPortModel> unknownPortModelList) {
		this.fMWPortModelList = portModelList;
		this.fMWUnknownPortModelList = unknownPortModelList;
		if (mIsChina) {
			fMWTideGraphAMapView.setFMWPortModelList(portModelList);
		} else {
			fMWTideGraphMapView.setFMWPortModelList(portModelList);
		}
		WatchIFReceptorPresenter.getWatchStatus();
	}

	@Override
	public void setFMWPortModelJson(String portModelListJson) {
		this.portModelListJson = portModelListJson;
	}

	@Override
	public void setLocation(Location location) {
		_Log.d("setLocation:" + location.getLongitude() + "," + location.getLatitude());

		this.nowLocation = location;
		// The ArcGIS wrapper takes a map point built from longitude and latitude, while the AMap
		// wrapper takes the raw Location.
		Point portNow = BaseMapViewUseCase.getMapPointFromLongitudeAndLatitude(location.getLongitude(), location.getLatitude());
		if (mIsChina) {
			fMWTideGraphAMapView.setCurrentLocation(location);
		} else {
			fMWTideGraphMapView.setCurrentLocation(portNow);
		}
		// Recentring happens only when moveCurrentLocation asked for it, and it runs on the UI
		// thread because this callback may not.
		if (canLocationMove) {
			this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (mIsChina) {
						fMWTideGraphAMapView.moveCurrentLocation();
					} else {
						fMWTideGraphMapView.moveCurrentLocation();
					}
					canLocationMove = false;
				}
			});
		}
	}

	// Copied from the latest ArcGIS suggestion batch so that onSuggestionClick can map a clicked
	// row position back to its SuggestResult.
	private List<SuggestResult> suggestResults;
	@Override
	public void setSuggestionResults(final List<SuggestResult> suggestionModelResults) {
		_Log.d("setSuggestionResults:" + suggestionModelResults.size());
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// An empty or null batch returns early, which leaves the previous cursor and
				// suggestResults in place.
				if (suggestionModelResults == null || suggestionModelResults.size() <= 0) {
					return;
				}
				suggestResults = new ArrayList<>(suggestionModelResults);
				if (suggestionModelResults.size() > 0) {
					initSuggestionCursor();
					int i = 0;
					for (SuggestResult result : suggestionModelResults) {
						// Each row is its index as _id, the label as address, and "0" for both
						// coordinates.
						mSuggestionCursor.addRow(new Object[]{i++, result.getLabel(), "0", "0"});
					}
					applySuggestionCursor();
				}

			}
		});

	}

	@Override
	public void setFindLocationResults(final Point mapPoint) {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mapPoint != null) {
					Point portNow = BaseMapViewUseCase.getMapPointFromLongitudeAndLatitude(mapPoint.getX(), mapPoint.getY());
					if (mIsChina) {
						fMWTideGraphAMapView.centerAt(portNow);
					} else {
						fMWTideGraphMapView.centerAt(portNow);
					}
				}
				mSearchView.clearFocus();
			}
		});
	}

	@Override
	public void setFMWHistoryPortModelList(final List<FishHistoryPortModel> historyPortModelList) {
		_Log.d("setFMWHistoryPortModelList:" + historyPortModelList.size());
		this.fMWHistoryPortModelList = historyPortModelList;
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Margins are given in dp and scaled to pixels; at density 2.0, 61 gives 122 px
				// and 8 gives 16 px. An empty history lifts the new-point button and shows the map
				// at the current location.
				float scale = getResources().getDisplayMetrics().density;
				ViewGroup.LayoutParams layoutParams = locationNew.getLayoutParams();
				RelativeLayout.MarginLayoutParams relativeMarginParams = (ViewGroup.MarginLayoutParams) layoutParams;
				if (historyPortModelList.size() == 0) { // 起動時に履歴が0の場合は地図を表示
					moveCurrentLocation();
					slideOffView(layoutTop);
					relativeMarginParams.setMargins(relativeMarginParams.leftMargin, relativeMarginParams.topMargin, relativeMarginParams.rightMargin, (int) (61 * scale));//8+45+8
					locationNew.setLayoutParams(relativeMarginParams);
				} else {
					relativeMarginParams.setMargins(relativeMarginParams.leftMargin, relativeMarginParams.topMargin, relativeMarginParams.rightMargin, (int) (8 * scale));//8
					locationNew.setLayoutParams(relativeMarginParams);
				}

				// index counts the rows actually filled. Entries without a port model are skipped
				// without using a row, and the loop stops once all row views are used.
				int index = 0;
				for (FishHistoryPortModel historyPortModel : historyPortModelList) {
					if (index >= groupCity.size()) {
						break;
					}

					if (historyPortModel.getPortModel() == null) {
						continue;
					}

					FishPortModel portModel = historyPortModel.getPortModel(); //履歴是从DB取得的，没有PortId
					// updateModelByCsvFile can rename the history entry's own model in place, so
					// the renamed values also show on later reads of that entry.
					portModel = updateModelByCsvFile(portModel);
					final FishPortModel model = portModel;
					TextView groupCity = FishPointGraphActivity.this.groupCity.get(index);
					groupCity.setText(model.getCountory());//先默认用Countory作为首次显示的地址
					// The row's grandparent RelativeLayout is the tap target; it is given focus
					// and a click listener bound to this model.
					RelativeLayout relativeLayout = (RelativeLayout) groupCity.getParent().getParent();
					relativeLayout.requestFocus();
					relativeLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (CITY_UNKNOW.equals(model.getName())) { //未上传到服务器的潮位地址无法显示在地图上，所以无需setSelectedPort
								visibleMap();
								return;
							}
							onPortTap(model);
							if (mIsChina) {
								fMWTideGraphAMapView.setSelectedPort(model);
							} else {
								fMWTideGraphMapView.setSelectedPort(model);
							}
						}
					});

					TextView groupCountory = FishPointGraphActivity.this.groupCountory.get(index);
					groupCountory.setText(model.getCountory());
					final CheckBox groupFavorite = FishPointGraphActivity.this.groupFavorite.get(index);
					groupFavorite.setVisibility(View.VISIBLE);
					// A status of 2 checks the favourite box and any other value clears it.
					if (historyPortModel.getStatus() == 2) { //1：保存 2：お気に入り
						groupFavorite.setChecked(true);
					} else {
						groupFavorite.setChecked(false);
					}

					// Unknown-name entries cannot be favourites: the box is hidden, and a stored
					// favourite flag is cleared through the presenter.
					if (CITY_UNKNOW.equals(model.getName())) {//地址没有上传到服务器，没有必要开启收藏操作并更新数据库。
						groupFavorite.setVisibility(View.GONE);
						if (groupFavorite.isChecked()) { //CITY_UNKNOW 不应该被保存在favorite
							FishPointGraphPresenter.updateFavoriteTideData(model.getPortId(), model.getPortListId(), model.getLocation().getLatitude(), model.getLocation().getLongitude(), false);
						}
					}

					groupFavorite.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// isChecked already reflects the toggle made by this click, so the new
							// state is what gets stored.
							boolean checked = ((CheckBox) v).isChecked();
							FishPointGraphPresenter.updateFavoriteTideData(model.getPortId(), model.getPortListId(), model.getLocation().getLatitude(), model.getLocation().getLongitude(), checked);
						}
					});
					// Replaces the country text set earlier with the port name.
					groupCity.setText(model.getName());
					groupCountory.setText(model.getCountory());
					index++;
				}

				if (historyPortModelList.size() != 0) {
					boolean isCenter = false;
					// Only the first transferred entry fills the main panel. A port id of 0 shows
					// the delete button and the date, and any other id hides both.
					for (int i = 0; i < historyPortModelList.size(); i++) {
						FishHistoryPortModel historyPortModel = historyPortModelList.get(i);
						if (historyPortModel.isTransferred()) {
							isCenter = true;
							FishPortModel portModel = historyPortModel.getPortModel(); //履歴是从DB取得的，没有PortId
							portModel = updateModelByCsvFile(portModel); //尝试使用CSV文件的数据，补正没有从Country&Area表取到的数据
							if (historyPortModel.getPortId() == 0) {
								mainDelete.setVisibility(View.VISIBLE);
								mainDate.setVisibility(View.VISIBLE);
							} else {
								mainDelete.setVisibility(View.INVISIBLE);
								mainDate.setVisibility(View.GONE);
							}
							mainCity.setText(portModel.getName());
							mainLocation.setText(portModel.getLocationString2());
							// %+03d always prints a sign and pads to three characters, so a
							// difference of 9 shows "UTC+0900" and -5 shows "UTC-0500".
							mainTimezone.setText(String.format("UTC%+03d00", portModel.getTimeZoneDiff()));
							String _month = portModel.getTideDate();
							if (_month != null) {
								mainDate.setText(dateFormat(_month));
							}
							String hour = portModel.getTideHour();
							String minute = portModel.getTideMinute();
							// The time text is cleared only when both hour and minute are null.
							if (hour == null && minute == null) {
								mainTime.setText("");
							} else {
								mainTime.setText(hour + ":" + minute);
							}
							if (mIsChina) {
								fMWTideGraphAMapView.showTopGraphicsLayer(portModel);
							} else {
								fMWTideGraphMapView.showTopGraphicsLayer(portModel);
							}
							break;
						}
					}
					// With no transferred entry, the first history entry fills the main panel
					// using the same rules.
					if (!isCenter) { //没有设置过中心点，直接取listData第一位。
						FishHistoryPortModel historyPortModel = historyPortModelList.get(0);
						FishPortModel portModel = historyPortModel.getPortModel();  //履歷取得的PortModel沒有包含PortId的信息
						portModel = updateModelByCsvFile(portModel);
						if (historyPortModel.getPortId() == 0) {
							mainDelete.setVisibility(View.VISIBLE);
							mainDate.setVisibility(View.VISIBLE);
						} else {
							mainDelete.setVisibility(View.INVISIBLE);
							mainDate.setVisibility(View.GONE);
						}
						mainCity.setText(portModel.getName());
						mainLocation.setText(portModel.getLocationString2());
						mainTimezone.setText(String.format("UTC%+03d00", portModel.getTimeZoneDiff()));
						String _month = portModel.getTideDate();
						if (_month != null) {
							mainDate.setText(dateFormat(_month));
						}
						String hour = portModel.getTideHour();
						String minute = portModel.getTideMinute();
						if (hour == null && minute == null) {
							mainTime.setText("");
						} else {
							mainTime.setText(hour + ":" + minute);
						}
						if (mIsChina) {
							fMWTideGraphAMapView.showTopGraphicsLayer(portModel);
						} else {
							fMWTideGraphMapView.showTopGraphicsLayer(portModel);
						}
					}
				} else {
					// No history: the main panel shows NO_DATA with blank fields and an invisible
					// delete button.
					mainCity.setText(NO_DATA);
					mainLocation.setText("");
					mainTimezone.setText("");
					mainDate.setText("");
					mainTime.setText("");
					mainDelete.setVisibility(View.INVISIBLE);
				}

				// Rows from index up to 5 show NO_DATA, hide their checkbox, and open the map when
				// tapped. This relies on initViews having built exactly six rows.
				if (index < 6) {
					for (int i = index; i < 6; i++) {
						TextView groupCity = FishPointGraphActivity.this.groupCity.get(i);
						TextView groupCountory = FishPointGraphActivity.this.groupCountory.get(i);
						CheckBox groupFavorite = FishPointGraphActivity.this.groupFavorite.get(i);
						groupFavorite.setVisibility(View.GONE);

						groupCity.setText(NO_DATA);
						((View) groupCity.getParent().getParent()).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								visibleMap();
							}
						});
						groupCountory.setText("");
					}
				}

				// Slides the top panel on when there is history. With an empty history after
				// back(), this finishes the activity instead.
				visibleTop();
			}
		});
	}

	@Override
	public void callbackTideDataModel(final FishPortModel model) {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A port id of 0 opens the new-point screen with defaults (date now in ms, blank
				// tide fields). If a history entry has exactly the same coordinates, its values
				// replace those defaults. Any other id shows the model in the transfer panel.
				if (model.getPortId() == 0) {
					FishPointGraphActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Intent intent = new Intent(FishPointGraphActivity.this, FishPointGraphNewPointActivity.class);
							intent.putExtra("portId", model.getPortId());
							intent.putExtra("name", model.getName());
							intent.putExtra("country", model.getCountory());
							intent.putExtra("longitude", model.getLocation().getLongitude());
							intent.putExtra("latitude", model.getLocation().getLatitude());
							intent.putExtra("timeTiff", model.getTimeZoneDiff());
							intent.putExtra("dst", model.isDstStatus());
							intent.putExtra("date", new Date().getTime());
							intent.putExtra("tideDate", "");
							intent.putExtra("tideHour", "");
							intent.putExtra("tideMinute", "");
							FishPortModel portModel;
							for (FishHistoryPortModel historyPortModel : fMWHistoryPortModelList) {
								portModel = historyPortModel.getPortModel();  //履歴是从DB取得的，没有PortId
								// Coordinates are matched with exact double equality, so only
								// identical stored values match.
								if (portModel.getLocation().getLongitude() == model.getLocation().getLongitude() && portModel.getLocation().getLatitude() == model.getLocation().getLatitude()) {
									intent.putExtra("portId", portModel.getPortId());
									intent.putExtra("name", portModel.getName());
									intent.putExtra("country", portModel.getCountory());
									intent.putExtra("longitude", portModel.getLocation().getLongitude());
									intent.putExtra("latitude", portModel.getLocation().getLatitude());
									intent.putExtra("timeTiff", portModel.getTimeZoneDiff());
									intent.putExtra("dst", portModel.isDstStatus());
									intent.putExtra("date", portModel.getDate().getTime());
									intent.putExtra("tideDate", portModel.getTideDate());
									intent.putExtra("tideHour", portModel.getTideHour());
									intent.putExtra("tideMinute", portModel.getTideMinute());
									break;
								}
							}
							startActivityForResult(intent, REQUEST_GRAPH);
						}
					});

				} else {
					visibleTransfer();
					setTransferPortModel(model);
					if (mIsChina) {
						fMWTideGraphAMapView.showTopGraphicsLayer(model);
					} else {
						fMWTideGraphMapView.showTopGraphicsLayer(model);
					}
				}
			}
		});
	}

	@Override
	public void searchResult(final boolean result, final String address) {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (result) {
					mSearchView.setQuery(address, true);
					killKeyboard();
				}
			}
		});
	}

	@Override
	public void closeInput() {
		_Log.d("closeInput");
		killKeyboard();
		visibleMap();
	}

	@Override
	public void onPortTap(final FishPortModel model) {
		_Log.d(model.getPortId() + "," + model.getName());
		if (model.getPortId() == 0) {//我的历史
			this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					boolean onClick = true;
					for (FishHistoryPortModel historyPortModel : fMWHistoryPortModelList) {
						FishPortModel portModel = historyPortModel.getPortModel();  //履歴取得的PortModel沒有包含PortId的信息
						if (portModel.getLocation().getLongitude() == model.getLocation().getLongitude() && portModel.getLocation().getLatitude() == model.getLocation().getLatitude()) {
							FishPointGraphPresenter.getSelectedModelFromDB(model);
							Intent intent = new Intent(FishPointGraphActivity.this, FishPointGraphNewPointActivity.class);
							intent.putExtra("portId", portModel.getPortId());
							intent.putExtra("name", portModel.getName());
							intent.putExtra("country", portModel.getCountory());
							intent.putExtra("longitude", portModel.getLocation().getLongitude());
							intent.putExtra("latitude", portModel.getLocation().getLatitude());
							intent.putExtra("timeTiff", portModel.getTimeZoneDiff());
							intent.putExtra("dst", portModel.isDstStatus());
							intent.putExtra("date", portModel.getDate().getTime());
							intent.putExtra("tideDate", portModel.getTideDate());
							intent.putExtra("tideHour", portModel.getTideHour());
							intent.putExtra("tideMinute", portModel.getTideMinute());
							startActivityForResult(intent, REQUEST_GRAPH);
							onClick = false;
							break;
						}
					}
					if (onClick) {
						FishPointGraphPresenter.loadHighTideTime(model);
					}
				}
			});
		} else {//新地址
			FishPointGraphPresenter.preSelectedModel = null;
			FishPointGraphPresenter.loadHighTideTime(model);
		}
	}

	@Override
	public boolean isPortProcess() {
		if (layoutTop.getVisibility() == View.VISIBLE || layoutTransferring.getVisibility() == View.VISIBLE) { //top界面和转地址中
			return false;
		}
		return true;
	}

	@Override
	public boolean isNewPortProcess() {
		if (layoutTop.getVisibility() == View.VISIBLE || layoutTransferring.getVisibility() == View.VISIBLE || modeType != MODEL_TYPE_NEW_POINT) { //top界面和转地址中
			return false;
		}
		return true;
	}

	// updateModelByCsvFile may rename transferModel itself, not a copy.
	public void setTransferPortModel(final FishPortModel transferModel) {
		// Fills the transfer panel. The daylight-saving label and its term text appear only when
		// the model's DST status is set.
		FishPortModel model = updateModelByCsvFile(transferModel);
		transferCity.setText(model.getName());
		transferCountory.setText(model.getCountory());
		transferTime.setText(model.getTideTimeString());
		transferLocation.setText(model.getLocationString());
		if (model.isDstStatus()) {
			transferSummerTime.setVisibility(View.VISIBLE);
			transferSummerTimeTerm.setText(model.getDstTermString());
		} else {
			transferSummerTime.setVisibility(View.GONE);
			transferSummerTimeTerm.setText("");
		}
	}

	private void initViews() {
		chooseBtn = findViewById(R.id.search_choose_btn);
		mainCity = (TextView) findViewById(R.id.main_city);
		FontUtil.setFont(mainCity, 4);
		mainLocation = (TextView) findViewById(R.id.main_location);
		// In AMap mode the location text of both panels stays hidden.
		if (mIsChina) {
			mainLocation.setVisibility(View.GONE);
		} else {
			mainLocation.setVisibility(View.VISIBLE);
		}
		mainTimezone = (TextView) findViewById(R.id.main_timezone);
		mainDate = (TextView) findViewById(R.id.main_date);
		mainTime = (TextView) findViewById(R.id.main_time);
		FontUtil.setFont(mainTime, 4);
		mainDelete = (LinearLayout) findViewById(R.id.main_delete);
		mainDelete.setVisibility(View.INVISIBLE);
		transferCity = (TextView) findViewById(R.id.transfer_city);
		FontUtil.setFont(transferCity, 4);
		transferCountory = (TextView) findViewById(R.id.transfer_countory);
		transferTime = (TextView) findViewById(R.id.transfer_time);
		transferLocation = (TextView) findViewById(R.id.transfer_location);
		if (mIsChina) {
			transferLocation.setVisibility(View.GONE);
		} else {
			transferLocation.setVisibility(View.VISIBLE);
		}
		transferSummerTime = (TextView) findViewById(R.id.transfer_summer_time);
		transferSummerTimeTerm = (TextView) findViewById(R.id.transfer_summer_time_term);

		groupCity = new ArrayList<TextView>();
		groupCountory = new ArrayList<TextView>();
		groupFavorite = new ArrayList<CheckBox>();

		Resources mResources = getResources();
		// Row views are found by ids named with suffixes 1 to 6, so the three group lists hold
		// indexes 0 to 5.
		for (int i = 1; i <= 6; i++) {
			int id;

			id = mResources.getIdentifier("city_" + i, "id", getPackageName());
			groupCity.add((TextView) findViewById(id));

			id = mResources.getIdentifier("countory_" + i, "id", getPackageName());
			groupCountory.add((TextView) findViewById(id));

			id = mResources.getIdentifier("favorite_" + i, "id", getPackageName());
			groupFavorite.add((CheckBox) findViewById(id));
		}

		// Must run after chooseBtn and mainDelete are bound above.
		initListener();
	}

	private void initListener() {
		chooseBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The chooser receives the port list as JSON, and its answer arrives as
				// REQUEST_GET_CHOOSE.
				if (portModelListJson != null) {
					Intent intent = new Intent(FishPointGraphActivity.this, FishPointGraphChooseActivity.class);
					intent.putExtra("PortList", portModelListJson);
					startActivityForResult(intent, REQUEST_GET_CHOOSE);
				}
			}
		});

		mainDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes this activity, which implements ConfirmDialogListener, to the presenter's
				// delete confirmation.
				FishPointGraphPresenter.deleteNewTideDataConfirm(FishPointGraphActivity.this);
			}
		});
	}

	private void back() {
		// isBack is set before any panel change so visibleTop can finish the activity when the
		// reloaded history is empty. The activity finishes at once if the top panel is showing,
		// and otherwise reloads history, which slides the top panel back on.
		isBack = true;
		modeType = FishPointGraphActivity.MODEL_TYPE_COMMON;
		if (mIsChina) {
			fMWTideGraphAMapView.setModeType(modeType);
		} else {
			fMWTideGraphMapView.setModeType(modeType);
		}
		killKeyboard();
		if (layoutTop.getVisibility() == View.VISIBLE) {
			finish();
		} else if (layoutTransferring.getVisibility() == View.VISIBLE) {
			fMWTideGraphPresenter.loadPortHistory();
		} else {
			fMWTideGraphPresenter.loadPortHistory();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 0 is the transfer screen. On success the presenter records the transfer and the
		// history is reloaded.
		if (requestCode == 0 && resultCode == RESULT_OK) { // 転送処理の自動更新
			FishPointGraphPresenter.updateTransfer();
			fMWTideGraphPresenter.loadPortHistory();
			
		} else if (requestCode == REQUEST_GET_CHOOSE && resultCode == RESULT_OK) {
			modeType = FishPointGraphActivity.MODEL_TYPE_COMMON;
			if (mIsChina) {
				fMWTideGraphAMapView.setModeType(modeType);
			} else {
				fMWTideGraphMapView.setModeType(modeType);
			}
			// The chooser's coordinates default to 0 when missing; showChoosePoint selects only
			// ports at exactly those coordinates.
			showChoosePoint(data.getDoubleExtra("Longitude", 0), data.getDoubleExtra("Latitude", 0));

		} else if (requestCode == REQUEST_GRAPH) {  //Graph界面はMapViewモードに戻す
			if (resultCode == RESULT_OK) {
				modeType = FishPointGraphActivity.MODEL_TYPE_COMMON;
				if (mIsChina) {
					fMWTideGraphAMapView.setModeType(modeType); //map mode
				} else {
					fMWTideGraphMapView.setModeType(modeType);
				}
				// Uses the presenter's static selectedModel to update the history record before
				// reloading the main screen, so selectedModel must be set when the graph screen
				// returns RESULT_OK.
				FishPointGraphPresenter.updateHistoryTideData(FishPointGraphPresenter.selectedModel.getPortId(),//利用selectedModel刷新mainPortModel
						FishPointGraphPresenter.selectedModel.getPortListId(),
						FishPointGraphPresenter.selectedModel.getLocation().getLatitude(),
						FishPointGraphPresenter.selectedModel.getLocation().getLongitude());
				fMWTideGraphPresenter.loadPortHistory(); //メイン画面表示更新
			} else{
				// Any other result slides both panels off, leaving the map showing.
				if (layoutTop.getVisibility() == View.VISIBLE) {
					slideOffView(layoutTop);
				}
				if (layoutTransferring.getVisibility() == View.VISIBLE) {
					slideOffView(layoutTransferring);
				}
			}
		} else if (requestCode == REQUEST_FIGURE && resultCode == RESULT_OK) {
			// New-point mode hides the new-point button and shows the map so the wrapper can take
			// a tap for the new point.
			modeType = FishPointGraphActivity.MODEL_TYPE_NEW_POINT;
			locationNew.setVisibility(View.GONE);
			if (mIsChina) {
				fMWTideGraphAMapView.setModeType(modeType);
			} else {
				fMWTideGraphMapView.setModeType(modeType);
			}
			visibleMap();
		}
	}

	public void visibleTop() {
		// Slides off the transfer panel and clears search focus. The top panel and new-point
		// button appear only when history exists; otherwise, after back(), the activity finishes.
		if (layoutTransferring.getVisibility() == View.VISIBLE) {
			slideOffView(layoutTransferring);
		}

		if (mSearchView != null) {
			mSearchView.clearFocus();
		}

		if (fMWHistoryPortModelList != null && fMWHistoryPortModelList.size() > 0) {
			slideOnView(layoutTop);
			locationNew.setVisibility(View.VISIBLE);
		}else if (isBack){ //点击back，有可能导致会Top界面被隐藏，所以退出界面。
			finish();
		}
	}

	public void visibleMap() {
		// The new-point button is hidden only when the top panel was showing. It comes back only
		// when the transfer panel was showing and there is no history. The wrapper's graphics
		// layer is refreshed afterwards on the UI thread.
		if (layoutTop.getVisibility() == View.VISIBLE) {
			locationNew.setVisibility(View.GONE);
		}
		slideOffView(layoutTop);
		if (layoutTransferring.getVisibility() == View.VISIBLE) {
			slideOffView(layoutTransferring);
			if (fMWHistoryPortModelList == null || fMWHistoryPortModelList.size() == 0) {
				locationNew.setVisibility(View.VISIBLE);
			}
		}
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mIsChina) {
					fMWTideGraphAMapView.updateGraphicsLayer();
				} else {
					fMWTideGraphMapView.updateGraphicsLayer();
				}
			}
		});
	}

	public void visibleTransfer() {
		// Replaces the top panel with the transfer panel and hides the new-point button.
		slideOffView(layoutTop);
		locationNew.setVisibility(View.GONE);
		slideOnView(layoutTransferring);
	}

	public void moveCurrentLocation() {
		_Log.d("moveCurrentLocation");
		fMWTideGraphPresenter.loadLocation();
		// The flag makes the next setLocation recentre the camera.
		canLocationMove = true;
	}

	private void slideOnView(final View v) {
		// The view becomes visible at once, then animates back to its resting position at full
		// opacity. The listener set here replaces any slide-off listener still attached to the
		// same animator.
		v.setVisibility(View.VISIBLE);
		v.animate()
				.translationY(0)
				.alpha(1.0f)
				.setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						v.setVisibility(View.VISIBLE);
						super.onAnimationEnd(animation);
					}
				});
	}

	private void slideOffView(final View view) {
		// A view that is already GONE is left alone. Otherwise it moves down by its own height
		// with alpha kept at 1.0, and becomes GONE only when the animation ends.
		if (view.getVisibility() == View.GONE) {
			return;
		}
		view.animate()
				.translationY(view.getHeight())
				.alpha(1.0f)
				.setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						super.onAnimationEnd(animation);
						view.setVisibility(View.GONE);
					}
				});
	}

	public void killKeyboard() {
		// Clears search focus first, then hides the keyboard from whichever view still holds
		// focus, if any.
		if (mSearchView != null) {
			mSearchView.clearFocus();
		}
		InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public void setIsDisplayed(boolean isDisplayed) {
		// Hides the black cover whatever value the watch interface reports.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mMainView.setVisibility(View.GONE);
			}
		});
	}

	private void showChoosePoint(double longitude, double latitude) {
		mSearchView.clearFocus();

		// Every port at exactly the chosen coordinates is drawn on the top graphics layer and
		// tapped. With no match, only search focus is cleared.
		for (final FishPortModel model : fMWPortModelList) {
			if (longitude == model.getLocation().getLongitude() && latitude == model.getLocation().getLatitude()) {
				if (mIsChina) {
					fMWTideGraphAMapView.showTopGraphicsLayer(model);
				} else {
					fMWTideGraphMapView.showTopGraphicsLayer(model);
				}
				onPortTap(model);
			}
		}
	}

	@Override
	public void onConfirmDialogOk() {
		FishPortModel portModel;
		// Deletes the transferred history entry, or else the first entry, so the list must not be
		// empty. The map point is cleared, the local list updated, and the UI redrawn before the
		// presenter deletes the stored record.
		FishHistoryPortModel historyPortModel = fMWHistoryPortModelList.get(0);
		for (int i = 0; i < fMWHistoryPortModelList.size(); i++) {
			FishHistoryPortModel historyModel = fMWHistoryPortModelList.get(i);
			if (historyModel.isTransferred()) { //削除対象は現在の表示データのみ
				historyPortModel = historyModel;
				break;
			}
		}

		portModel = historyPortModel.getPortModel();
		if (mIsChina) {
			fMWTideGraphAMapView.initDeletePoint(historyPortModel.getPortId(), portModel.getLocation().getLatitude(), portModel.getLocation().getLongitude());
		} else {
			fMWTideGraphMapView.initDeletePoint(historyPortModel.getPortId(), portModel.getLocation().getLatitude(), portModel.getLocation().getLongitude());
		}
		fMWHistoryPortModelList.remove(historyPortModel);
		// With no history left, the map is shown and the new-point button is raised to the 61 dp
		// margin and made visible.
		if (fMWHistoryPortModelList.size() == 0) {
			visibleMap();
			ViewGroup.LayoutParams layoutParams = locationNew.getLayoutParams();
			float scale = getResources().getDisplayMetrics().density;
			ViewGroup.MarginLayoutParams relativeMarginParams = (ViewGroup.MarginLayoutParams)layoutParams;
			relativeMarginParams.setMargins(relativeMarginParams.leftMargin, relativeMarginParams.topMargin, relativeMarginParams.rightMargin, (int) (61 * scale));//8+45+8
			locationNew.setLayoutParams(relativeMarginParams);
			locationNew.setVisibility(View.VISIBLE);
		} else {
			setFMWHistoryPortModelList(fMWHistoryPortModelList);
		}

		FishPointGraphPresenter.deleteNewTideData(historyPortModel.getPortId(), portModel.getLocation().getLatitude(), portModel.getLocation().getLongitude());
	}

	@Override
	public void onConfirmDialogCancel() {
	}

	private String dateFormat(String date) {
		// Expects year/month/day separated by slashes, with a two-digit month. For "yyyy/04/05"
		// the month key "04" maps to "Apr", giving "Apr.05.yyyy".
		String resultDate = "";
		String[] dataArray = date.split("\\/");
		Map<String, String> map = new HashMap<String, String>();
		map.put("01", "Jan");
		map.put("02", "Feb");
		map.put("03", "Mar");
		map.put("04", "Apr");
		map.put("05", "May");
		map.put("06", "Jun");
		map.put("07", "Jul");
		map.put("08", "Aug");
		map.put("09", "Sep");
		map.put("10", "Oct");
		map.put("11", "Nov");
		map.put("12", "Dec");
		resultDate = map.get(dataArray[1]) + "." + dataArray[2] + "." + dataArray[0];
		return resultDate;
	}

	private FishPortModel updateModelByCsvFile(FishPortModel model) {
		// Models with port id 0, or with no unknown list loaded yet, come back unchanged.
		// Otherwise the first entry in the unknown list that equals the model (by equals) supplies
		// the name and country, written into the model itself.
		if (model.getPortId() == 0) { //历史的气象不需要修正
			return model;
		}
		if (fMWUnknownPortModelList == null) {
			return model;
		}

		int index = fMWUnknownPortModelList.indexOf(model);
		if (index != -1) {
			FishPortModel unknownPortModel = fMWUnknownPortModelList.get(index);
			model.setName(unknownPortModel.getName());
			model.setCountory(unknownPortModel.getCountory());
		}
		return model;
	}

	private void initSuggestionCursor() {
		// CursorAdapter needs the "_id" column. The other columns match the names bound in
		// applySuggestionCursor and read in onSuggestionClick.
		String[] cols = new String[]{"_id",
				COLUMN_NAME_ADDRESS,
				COLUMN_NAME_X,
				COLUMN_NAME_Y};
		mSuggestionCursor = new MatrixCursor(cols);
	}

	private SearchView.OnQueryTextListener onQueryTextListener = new SearchView.OnQueryTextListener() {
		@Override
		public boolean onQueryTextSubmit(String s) {
			_Log.d("onQueryTextSubmit:" + s);
			if (mAMapView != null) {
				FishPointGraphActivity.this.submitString = s;//然后手动搜索
			} else if (mMapView != null) {
				fMWTideGraphPresenter.findLocation(s);
			}
			return false;
		}

		@Override
		public boolean onQueryTextChange(final String s) {
			_Log.d("onQueryTextChange:" + s);
			FishPointGraphActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// AMap skips only an exactly empty query, while ArcGIS also skips
					// whitespace-only text. Every other change starts a new asynchronous POI
					// search for the first page of 20 results, with empty type and city filters.
					if (mAMapView != null) { //Amap suggestion
						if ("".equals(s)) {
							return;
						}
						PoiSearch.Query query = new PoiSearch.Query(s, "", "");
						query.setPageSize(20);
						query.setPageNum(1);
						PoiSearch poiSearch = new PoiSearch(FishPointGraphActivity.this, query);
						poiSearch.setOnPoiSearchListener(FishPointGraphActivity.this);
						poiSearch.searchPOIAsyn();
					} else if (mMapView != null) {//arcgis suggestion
						if (!"".equals(s.trim())) {
							fMWTideGraphPresenter.getSuggestions(s);
						}
					}
				}
			});
			return false;
		}
	};

	private void applySuggestionCursor() {
		// Binds only the address column to the suggestion row's text view. The adapter's context
		// comes from whichever map view exists, preferring the ArcGIS one.
		String[] cols = new String[]{
				COLUMN_NAME_ADDRESS
		};

		int[] to = new int[]{
				R.id.suggestion_item_address
		};
		SimpleCursorAdapter adapter = null;
		if (mMapView != null) {
			adapter = new SimpleCursorAdapter(mMapView.getContext(),
					R.layout.suggestion_item,
					mSuggestionCursor,
					cols,
					to,
					0);
		} else {
			adapter = new SimpleCursorAdapter(mAMapView.getContext(),
					R.layout.suggestion_item,
					mSuggestionCursor,
					cols,
					to,
					0);
		}
		mSearchView.setSuggestionsAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onPoiSearched(final PoiResult poiResult, int i) { //更新最上面的suggestion
		if (i == 1000) { //POI检索结果
			this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mSuggestionList = new ArrayList<>();
					if (poiResult.getPois().size() > 0) {
						initSuggestionCursor();
						int i = 0;
						for (PoiItem poiItem : poiResult.getPois()) {
							mSuggestionCursor.addRow(new Object[]{i++, poiItem.getTitle(), "0", "0"});
							mSuggestionList.add(poiItem.getLatLonPoint());
						}
						applySuggestionCursor();
					}

				}
			});

			//检索到POI后，在页面中展现POI结果
			if (submitString.equals(poiResult.getQuery().getQueryString()) && poiResult.getPois().size() > 0) { // 通过提交，切换到AMap显示查询结果
				PoiItem poiItem = poiResult.getPois().get(0);
				final LatLng latLng = new LatLng(poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude());
				mAMapView.getMap().moveCamera(CameraUpdateFactory.changeLatLng(latLng));
				submitString = "";
				mSearchView.clearFocus();
				killKeyboard();
			}

		}
	}

	@Override
	public void onPoiItemSearched(PoiItem poiItem, int i) {

	}
}
