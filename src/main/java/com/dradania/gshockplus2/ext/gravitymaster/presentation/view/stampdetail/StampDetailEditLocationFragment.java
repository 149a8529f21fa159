/*
 * Lets the user move a mission stamp's position on a map and search for places. When the
 * synchronous country code is "CN" or "99" it uses an AMap map with a draggable marker; otherwise
 * it uses an ArcGIS MapView built by StampDetailSearchMapViewPresenter. Typed text starts a
 * suggestion search (AMap POI search or the presenter), and results return through onPoiSearched
 * or setLocatorSuggestionResults, which load a MatrixCursor shown under the SearchView. The static
 * searchClickFlag and suggestClickFlag block further submits until a search finishes. OK writes
 * the chosen coordinates and country code into the activity's MissionStampModel and opens
 * StampDetailFragment; Cancel opens it without writing.
 */
package com.dradania.gshockplus2.ext.gravitymaster.presentation.view.stampdetail;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.support.v4.widget.SimpleCursorAdapter;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.dradania.gshockplus2.ext.common.util.CountryCodeDataSource;
import com.dradania.gshockplus2.ext.common.util.MapManager;
import com.dradania.gshockplus2.ext.common.util.ObbUtil;
import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.gravitymaster.domain.model.MissionStampModel;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.presenter.service.GeoDataPresenter;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.presenter.stampdetail.StampDetailSearchMapViewOutput;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.presenter.stampdetail.StampDetailSearchMapViewPresenter;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.view.common.GeoDataInput;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.view.common.QuickClickChecker;
import com.dradania.gshockplus2.ext.gravitymaster.xamarin.WatchIFReceptor;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.tasks.geocode.SuggestResult;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * スタンプ詳細の位置編集画面のFragment
 */
public class StampDetailEditLocationFragment extends StampDetailBaseFragment
        implements StampDetailSearchMapViewOutput, PoiSearch.OnPoiSearchListener {

    /**
     * Column names of the suggestion cursor; only the address column is bound to a view, while x
     * and y are always filled with "0".
     */
    private static final String COLUMN_NAME_ADDRESS = "address";
    private static final String COLUMN_NAME_X = "x";
    private static final String COLUMN_NAME_Y = "y";

    /**
     * プログレスダイアログ
     */
    static ProgressDialog mProgressDialog;

    /**
     * マップViewのインスタンス
     */
    MapView mMapView;
    /**
     * ARCGISマップViewのユースケース
     */
    StampDetailSearchMapViewPresenter stampDetailSearchMapViewPresenter;
    /**
     * serchviewのインスタンス
     */
    SearchView mSearchView;
    /**
     * Suggesteionカーソル
     */
    MatrixCursor mSuggestionCursor;
    /**
     * Suggesteionリスト
     */
    List suggestResults;

    /**
     * 中国地域の候補座標リスト
     */
    List mSuggestionList = new ArrayList<>();

    /**
     * serchButtonのインスタンス
     */
    private ImageButton mMenuSearchButton;
    /**
     * カスタム使用可フラグ(searchViewでのenterボタンによる検索)
     */
    static boolean searchClickFlag;
    /**
     * カスタム使用可フラグ(Suggestion選択による検索)
     */
    static boolean suggestClickFlag;

    /**
     * 中国地域で確定された検索文字
     */
    String submitString = "";

    /**
     * 選択したマーカーのインスタンス
     */
    protected Marker mMarker = null;

    /**
     * タッチ時の緯度経度
     */
    protected LatLng mTempLatLng = null;

    /**
     * 初期化処理
     * 各View有効化の処理
     *
     * @param inflater
     * @param parentView
     * @param savedInstanceState
     * @return 生成したView
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup parentView, Bundle savedInstanceState) {
        // The base call runs first, but mView is then replaced by this fragment's own layout,
        // which every later findViewById in this class searches.
        super.onCreateView(inflater, parentView, savedInstanceState);
        mView = inflater.inflate(R.layout.fragment_stamp_detail_edit_location, parentView, false);

        // Making the root view focusable lets it take focus when the SearchView calls clearFocus,
        // so the input field does not keep focus and pop the keyboard up again.
        mView.setFocusable(true);
        mView.setFocusableInTouchMode(true);

        Toolbar toolbar = (Toolbar) mView.findViewById(R.id.toolbar_edit_location);

        //SearchViewプルダウンの初期化処理
        toolbar.inflateMenu(R.menu.menu_search);
        // The dialog overrides the back key so that pressing back only dismisses the dialog. It
        // goes through the static field, which onPause and onDestroy set to null.
        mProgressDialog = new ProgressDialog(getActivity()) {
            @Override
            public void onBackPressed() {
                mProgressDialog.dismiss();
            }
        };

        mMenuSearchButton = (ImageButton) mView.findViewById(R.id.menu_search_button);
        // The button stays visible but partly transparent at 70% opacity.
        mMenuSearchButton.setAlpha(0.7f);

        // inheriting status bar color
        Window window = getActivity().getWindow();
        // Clearing the translucent flag and asking to draw the system bar background are both
        // needed for setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getActivity().getResources().getColor(R.color.transparent));

        // The SearchView comes from the toolbar menu inflated just above, so the menu must be
        // inflated before this lookup.
        mSearchView = (SearchView) toolbar.getMenu().findItem(R.id.location_search).getActionView();
        // With iconifiedByDefault off, the input field is always expanded instead of collapsing to
        // a search icon.
        mSearchView.setIconifiedByDefault(false);

        // Styles every TextView inside the SearchView before focus is cleared.
        changeSearchViewTextColor(mSearchView);
        mSearchView.clearFocus();

        // The magnifier icon is shrunk to zero width and given no drawable, so it takes up no
        // space in the search bar.
        ImageView searchIcon = (ImageView) mSearchView.findViewById(android.support.v7.appcompat.R.id.search_mag_icon);
        searchIcon.setAdjustViewBounds(true);
        searchIcon.setMaxWidth(0);
        searchIcon.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        searchIcon.setImageDrawable(null);

        //入力欄と候補リストの背景、カーソル
        AutoCompleteTextView search_src_text = (AutoCompleteTextView) mSearchView.findViewById(R.id.search_src_text);
        search_src_text.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        search_src_text.setDropDownBackgroundDrawable(getResources().getDrawable(R.drawable.shape_search_suggestions));

        // Sets the text cursor drawable through TextView's private mCursorDrawableRes field by
        // reflection. If the field is missing or not accessible, the exception is only logged and
        // the default cursor stays.
        try {
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.set(search_src_text, R.drawable.shape_search_cursor);
        } catch (Exception e) {
            Log.d("error:", String.valueOf(e));
        }

        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            //入力文字の変更時に候補を検索する
            public boolean onQueryTextChange(String newText) {
                Log.d("StampDetailEditLocation", "___onQueryTextChange");
                // On the AMap path the listener returns false, and results arrive later in
                // onPoiSearched. On the ArcGIS path it returns whatever the presenter's
                // getSuggestions reports.
                boolean result = false;
                // mapView (AMap) is checked first; it is set only when setMissionStampModel took
                // the "CN"/"99" branch, and mMapView only in the other branch.
                if (mapView != null) {
                    searchPoi(newText);
                } else if (mMapView != null) {
                    result = stampDetailSearchMapViewPresenter.getSuggestions(newText);
                }
                return result;
            }

            @Override
            //検索文字確定時の処理
            public boolean onQueryTextSubmit(String newText) {

                Log.d("onQueryTextSubmit", "___" + newText);

                // While a submit or a suggestion pick is still in progress, further submits are
                // refused. This includes the submit that setQuery(…, true) itself fires after a
                // successful search.
                if (suggestClickFlag || searchClickFlag) {
                    return false;
                }
                // For country code "CN" or "99" a submit records the text and starts a POI search
                // for it, and onPoiSearched moves the map only when the result's query string
                // equals submitString.
                if ("CN".equals(CountryCodeDataSource.getCountryCodeSync()) ||
                        "99".equals(CountryCodeDataSource.getCountryCodeSync())) {
                    // The submitted text is kept so that onPoiSearched can tell this POI search
                    // apart from suggestion searches started by typing. If no AMap view exists,
                    // the text is kept but no search is started.
                    submitString = newText;
                    if (mapView != null) {
                        searchPoi(newText);
                    }
                } else {
                    // The flag is set before the search so that any submit arriving meanwhile is
                    // ignored. searchResult clears it, or onSearchButtonClicked does when it
                    // rejects a quick click.
                    searchClickFlag = true;
                    onSearchButtonClicked(newText);
                    mSearchView.clearFocus();
                }

                return true;
            }
        });

        /**
         * SearchViewのSuggestionがクリック時の処理
         * SearchViewのSuggestionがクリックの場合に、クリックされたポジションにマーカーを移動する。
         * また、クリックされたポジションを画面のCenterに表示する。
         */
        mSearchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
            @Override
            public boolean onSuggestionClick(final int position) {
                Log.d("StampDetailEditLocation", "___onSuggestionClick");
                // A click that QuickClickChecker reports as too quick is dropped before any flag
                // is set, so no search state changes.
                if (QuickClickChecker.isQuickClick()) {
                    return false;
                }
                Log.d("StampDetailEditLocation", "___onSuggestionClick:position:" + position);
                // The adapter's item at this position is its cursor moved to that row, so the
                // address column gives the label shown in the list.
                final MatrixCursor selectedSuggestion = (MatrixCursor) mSearchView.getSuggestionsAdapter().getItem(position);
                final String searchMessage = selectedSuggestion.getString(selectedSuggestion
                        .getColumnIndex(COLUMN_NAME_ADDRESS));

                // The flag is raised before the map moves. It makes the setQuery(…, true) below,
                // and any submit during the ArcGIS lookup, return early in onQueryTextSubmit.
                suggestClickFlag = true;
                if (mMapView != null) {
                    // suggestResults holds the locator results in the order they were added to the
                    // cursor, so the list position picks the matching SuggestResult.
                    stampDetailSearchMapViewPresenter.findSearchLocation((SuggestResult) suggestResults.get(position));
                } else {
                    try {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // 選択位置が位置情報リストの範囲外なら何もしない
                                if (position > mSuggestionList.size() - 1) {
                                    return;
                                }
                                // Row i of the cursor and entry i of mSuggestionList come from the
                                // same PoiItem, so the position maps straight to its coordinates.
                                LatLonPoint latLng = (LatLonPoint) mSuggestionList.get(position);
                                // 座標を変換
                                LatLng convertedLatLng = new LatLng(latLng.getLatitude(), latLng.getLongitude());
                                mMarker.setPosition(convertedLatLng);
                                aMap.animateCamera(CameraUpdateFactory.changeLatLng(convertedLatLng));

                                if (mProgressDialog != null) {
                                    mProgressDialog.dismiss();
                                }
                                // setQuery with submit true runs while both flags are still set,
                                // so onQueryTextSubmit ignores it. The flags are cleared only
                                // afterwards.
                                mSearchView.setQuery(searchMessage, true);
                                searchClickFlag = false;
                                suggestClickFlag = false;
                                hideKeyboard();
                            }
                        });
                    } catch (Exception e) {
                    }
                }
                // The address has already been copied into the final searchMessage, which the
                // posted UI task uses after this cursor is closed.
                selectedSuggestion.close();
                return true;
            }

            @Override
            public boolean onSuggestionSelect(int position) {
                // Returning false leaves selection by keyboard or trackball to the default
                // handling.
                return false;
            }
        });

        Button okButton = (Button) mView.findViewById(R.id.edit_location_ok);
        Button cancelButton = (Button) mView.findViewById(R.id.edit_location_cancel);
        // Both buttons send their clicks to this fragment's onClick, which tells them apart by
        // view id.
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        return mView;
    }

    /**
     * searchView内のTextの色、サイズ、Hintを変更する
     *
     * @param view
     */
    private void changeSearchViewTextColor(View view) {
        // Walks the view tree depth first. Each TextView found is styled, and the return ends only
        // that branch, so later siblings are still visited and every TextView below the SearchView
        // gets styled.
        if (view != null) {
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(getResources().getColor(R.color.searchgray));
                ((TextView) view).setHintTextColor(getResources().getColor(R.color.searchgray));
                ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen
                        .gravity_master_font_size_12));
                ((TextView) view).setHint(R.string.search_hint);
                return;
            } else if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    changeSearchViewTextColor(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }

    /**
     * サジェストカーソルの初期化
     */
    final void initSuggestionCursor() {
        // CursorAdapter needs a column named _id, which BaseColumns._ID supplies. Each call makes
        // a new empty cursor, so rows from an earlier search are dropped.
        String[] columnNames = {BaseColumns._ID, COLUMN_NAME_ADDRESS, COLUMN_NAME_X, COLUMN_NAME_Y};
        mSuggestionCursor = new MatrixCursor(columnNames);
    }

    /**
     * サジェストカーソルをSearchViewに設定
     */
    final void applySuggestionCursor() {
        // Only the address column is shown, in the suggestion_item_address view of each row.
        String[] columns = new String[]{COLUMN_NAME_ADDRESS};

        int[] viewIds = new int[]{R.id.suggestion_item_address};
        SimpleCursorAdapter cursorAdapter;
        // The adapter context comes from whichever map view exists. If neither map view exists,
        // the else branch fails on a null mapView.
        if (mMapView != null) {
            cursorAdapter = new SimpleCursorAdapter(mMapView.getContext(), R.layout.suggestion_item,
                    mSuggestionCursor, columns, viewIds, 0);
        } else {
            cursorAdapter = new SimpleCursorAdapter(mapView.getContext(), R.layout.suggestion_item,
                    mSuggestionCursor, columns, viewIds, 0);
        }
        this.mSearchView.setSuggestionsAdapter(cursorAdapter);

        cursorAdapter.notifyDataSetChanged();
    }

    @Override
    public void setMissionStampModel(MissionStampModel missionStampModel) {
        // Reads views from mView, so it must be called after onCreateView has inflated the layout.
        Log.d("StampDetail", "___StampDetailFragment setMissionStampModel");

        if ("CN".equals(CountryCodeDataSource.getCountryCodeSync()) ||
                "99".equals(CountryCodeDataSource.getCountryCodeSync())) {
            // The AMap view is created and moved through its lifecycle here, in this order:
            // onCreate with the saved map state, then getMap, then UI settings.
            mapView = (com.amap.api.maps.MapView) mView.findViewById(R.id.map);
            mapView.setVisibility(View.VISIBLE);
            mapView.onCreate(mSavedInstanceStateAMap);
            aMap = mapView.getMap();
            // Only zoom and scroll gestures are allowed. Rotation, tilt and the on-screen zoom and
            // scale controls are turned off, so the map stays flat and north-up.
            aMap.getUiSettings().setZoomControlsEnabled(false);
            aMap.getUiSettings().setScaleControlsEnabled(false);
            aMap.getUiSettings().setZoomGesturesEnabled(true);
            aMap.getUiSettings().setScrollGesturesEnabled(true);
            aMap.getUiSettings().setRotateGesturesEnabled(false);
            aMap.getUiSettings().setTiltGesturesEnabled(false);
            LatLng mapLatLng = new LatLng(missionStampModel.getLat(), missionStampModel.getLon());
            // Centres the camera on the stamp's stored latitude and longitude at zoom level 10.
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mapLatLng, 10));

            MarkerOptions mMarkerOptions = new MarkerOptions();
            mMarkerOptions.position(mapLatLng);
            mMarkerOptions.icon(BitmapDescriptorFactory.fromBitmap(ObbUtil.getBitmapFromPath(getActivity(), "qx_sb1_point_icon")));
            mMarkerOptions.draggable(true);
            // Clearing the map first means repeated calls to this method leave one marker, and
            // mMarker is always the one on the map.
            aMap.clear();
            mMarker = aMap.addMarker(mMarkerOptions);
            // A long press jumps the marker to the pressed point. On OK, the marker's current
            // position is what gets saved.
            aMap.setOnMapLongClickListener(new AMap.OnMapLongClickListener() {
                @Override
                public void onMapLongClick(LatLng latLng) {
                    mMarker.setPosition(latLng);
                    mTempLatLng = latLng;
                }
            });

            RelativeLayout layout = (RelativeLayout) mView.findViewById(R.id.baseMaplayout);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The map view is removed and added again at index 0, so it is drawn below the
            // layout's other children.
            layout.removeView(mapView);
            layout.addView(mapView, 0, params);
        } else {
            // On the ArcGIS path the presenter and map view are built only once. Later calls
            // return here without applying the new model.
            if (mMapView != null) {
                return;
            }

            // The no_image view is shown and passed to the presenter, which gets it before any map
            // view exists.
            ImageView imageView = (ImageView) mView.findViewById(R.id.no_image);
            imageView.setVisibility(View.VISIBLE);

            stampDetailSearchMapViewPresenter = new StampDetailSearchMapViewPresenter(getActivity(), missionStampModel, imageView, this);

            mMapView = stampDetailSearchMapViewPresenter.getMapView();

            // If the presenter returns no map view, nothing is added, and the search and OK
            // handlers that use the presenter still run.
            if (mMapView != null) {
                RelativeLayout layout = (RelativeLayout) mView.findViewById(R.id.baseMaplayout);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                layout.addView(mMapView, 0, params);
            }
        }
    }

    /**
     * タッチされた場合の処理
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        Log.d("StampDetailEditLocation", "___onClick");
        int id = view.getId();
        // The keyboard is closed before any branch runs, so it is gone whichever button was
        // pressed.
        killKeyboard();
        if (id == R.id.edit_location_ok) {
            // Edit-location mode ends before the country-code lookup. The return to the detail
            // screen happens later, in the GeoDataInput callbacks.
            stampDetailActivity.setEditLocationMode(false);

            final MissionStampModel missionStampModel = stampDetailActivity.getMissionStampModel();
            // In AMap mode the saved position is the marker, which suggestion picks and long
            // presses move. In ArcGIS mode it is the presenter's map centre point.
            if ("CN".equals(CountryCodeDataSource.getCountryCodeSync()) ||
                    "99".equals(CountryCodeDataSource.getCountryCodeSync())) {
                missionStampModel.setLat(mMarker.getPosition().latitude);
                missionStampModel.setLon(mMarker.getPosition().longitude);
            } else {
                Point point = stampDetailSearchMapViewPresenter.getCenterP();
                // getCenterP gives x as longitude and y as latitude. A point that MapManager says
                // lies inside China is turned into China-map coordinates before saving; any other
                // point is stored unchanged.
                if (MapManager.getInstance().isLatLonInChina(point.getY(), point.getX())) {
                    com.amap.api.maps.model.LatLng gps = MapManager.getInstance().convertGPS2China(point.getY(), point.getX());

                    missionStampModel.setLat(gps.latitude);
                    missionStampModel.setLon(gps.longitude);
                } else {
                    missionStampModel.setLat(point.getY());
                    missionStampModel.setLon(point.getX());
                }
            }

            // Success and error both store the country code they are given and go back to the
            // detail screen. A failed lookup therefore never keeps the user on this screen.
            GeoDataInput input = new GeoDataInput() {
                @Override
                public void onSuccessGetGeoData(String countryCode) {
                    missionStampModel.setCountryCode(countryCode);
                    startStampDetailFragment();
                }

                @Override
                public void onErrorGetGeoData(String countryCode) {
                    missionStampModel.setCountryCode(countryCode);
                    startStampDetailFragment();
                }
            };

            GeoDataPresenter presenter = new GeoDataPresenter(input);
            // The lookup uses the coordinates just written, so they must be set before this call.
            presenter.getGeoData(missionStampModel.getLat(), missionStampModel.getLon());

        } else if (id == R.id.edit_location_cancel) {
            stampDetailActivity.setEditLocationMode(false);
            startStampDetailFragment();
        } else if (id == R.id.menu_search_button) {
            // A click on the search menu button is passed on to the SearchView.
            this.mSearchView.performClick();
        }
    }

    /**
     * {@link StampDetailFragment}を表示させる
     */
    final void startStampDetailFragment() {
        Fragment fragment = new StampDetailFragment();
        Bundle args = new Bundle();
        // The new detail fragment is given "modeEdit" set to true. The transaction goes on the
        // back stack, so back returns here.
        args.putBoolean("modeEdit", true);
        fragment.setArguments(args);
        final FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container_single_detail, fragment)
                .addToBackStack(null)
                .commit();
    }

    // Starts the AMap POI search for the text; onPoiSearched shows its results.
    private void searchPoi(String text) {
        // Empty category and city strings are passed to the query. Only the first page, of at most
        // 20 POIs, is requested.
        PoiSearch.Query query = new PoiSearch.Query(text, "", "");
        query.setPageSize(20);
        query.setPageNum(1);
        PoiSearch poiSearch = new PoiSearch(stampDetailActivity, query);
        // Results come back through this fragment's onPoiSearched, so typed-text suggestions and
        // submitted searches share one callback.
        poiSearch.setOnPoiSearchListener(StampDetailEditLocationFragment.this);
        poiSearch.searchPOIAsyn();
    }

    /**
     * SearchViewでのenterボタンの検索処理(中国地域以外の場合)
     *
     * @param searchMessage
     */
    public void onSearchButtonClicked(String searchMessage) {
        // A rejected quick click resets searchClickFlag, which the submit handler set just before
        // calling. Without the reset, every later submit would be blocked.
        if (QuickClickChecker.isQuickClick()) {
            searchClickFlag = false;
            return;
        }

        try {
            hideKeyboard();
            // mapView is checked first, as in the other search paths. The ArcGIS presenter reports
            // back through searchPreEcecute and searchResult.
            if (mapView != null) {
                PoiSearch.Query query = new PoiSearch.Query(searchMessage, "", "");
                query.setPageSize(20);

                PoiSearch poiSearch = new PoiSearch(stampDetailActivity, query);
                poiSearch.setOnPoiSearchListener(StampDetailEditLocationFragment.this);
                poiSearch.searchPOIAsyn();
            } else if (mMapView != null) {
                stampDetailSearchMapViewPresenter.findLocation(searchMessage);
            }
        } catch (Exception e) {
            Log.d("error：", String.valueOf(e));
        }
    }

    /**
     * 中国地域処理
     *
     * @param result
     */
    @Override
    public void onPoiSearched(final PoiResult result, int rCode) {
        // Only result code 1000 is handled. Any other code leaves the suggestions, the map and
        // both flags as they were.
        if (rCode == 1000) {
            // The suggestion list and cursor are rebuilt on the UI thread. The map move below runs
            // directly in this callback.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //位置リストを一度リセットする必要がある
                    mSuggestionList = new ArrayList<>();
                    // 位置リストを作る
                    if (result.getPois().size() > 0) {
                        // 位置リスト作成
                        initSuggestionCursor();
                        // 位置リストを追加
                        int number = 0;

                        for (PoiItem item : result.getPois()) {
                            mSuggestionCursor.addRow(new Object[]{number, item.getTitle(), "0", "0"});
                            mSuggestionList.add(item.getLatLonPoint());
                            number++;
                        }

                        // 位置リストを添付
                        applySuggestionCursor();
                    }
                }
            });

            //確定された検索文字と検索結果のクエリーが同じ場合、マップを移動させる
            if (submitString.equals(result.getQuery().getQueryString()) && result.getPois().size() > 0) {

                //先頭の検索結果の緯度経度を取得する
                PoiItem poiItem = result.getPois().get(0);
                // A POI reply is treated as the submitted search only when its query string equals
                // submitString. The camera then moves to the first POI's coordinates.
                LatLng mapLatLng = new LatLng(poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude());
                // カメラを移動
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(mapLatLng));

                // Clearing submitString makes later replies to typed-text searches for the same
                // words leave the camera alone.
                submitString = "";
                mSearchView.clearFocus();

                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                // Clears the flags so the next submit or suggestion pick is accepted.
                searchClickFlag = false;
                suggestClickFlag = false;
                hideKeyboard();
            }
        }
    }

    /**
     * {@link #suggestResults}を構築
     * 非中国地域の候補検索結果リスト
     *
     * @param results
     */
    @Override
    public void setLocatorSuggestionResults(final List results) {
        // The presenter may call this from another thread, so the cursor and adapter are built
        // inside runOnUiThread.
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                //位置情報リストを生成
                if (results == null || results.size() <= 0) {
                    // A null or empty result list returns early, so the old suggestions and
                    // suggestResults stay as they are.
                    return;
                }

                // Results are copied into a new list in the same order as the cursor rows, which
                // keeps click positions matching their SuggestResult.
                suggestResults = new ArrayList<>(results);
                // 位置リストを生成
                if (results.size() > 0) {
                    // 位置リスト作成
                    initSuggestionCursor();

                    // 位置リストを追加
                    int number = 0;
                    for (Object obj : results) {
                        SuggestResult suggestResult = (SuggestResult) obj;
                        // Row ids count up from 0 and match positions in suggestResults. For
                        // example, the third label gets id 2 and maps to suggestResults.get(2).
                        mSuggestionCursor.addRow(new Object[]{number, suggestResult.getLabel(), "0", "0"});
                        number++;
                    }
                    // 位置リストを添付
                    applySuggestionCursor();
                }
            }
        });
    }

    /**
     * プログレスダイアログを閉じ、検索成功時は検索文字を反映する
     *
     * @param successFlag
     * @param searchMessage
     */
    @Override
    public void searchResult(final boolean successFlag, final String searchMessage) {
        // The presenter ends each ArcGIS search here, and the UI work is posted to the main
        // thread.
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // The dialog closes whether or not the search succeeded. The query text changes
                // only on success, and the flags are cleared either way.
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }

                if (successFlag) {
                    // On success the query is set and submitted while the flags are still set, so
                    // onQueryTextSubmit ignores that submit. The flags are cleared right after.
                    mSearchView.setQuery(searchMessage, true);
                    searchClickFlag = false;
                    suggestClickFlag = false;
                    hideKeyboard();
                } else {
                    searchClickFlag = false;
                    suggestClickFlag = false;
                }
            }
        });
    }

    @Override
    public void searchPreEcecute() {
        // Called before an ArcGIS search starts. It shows the progress dialog, unless onPause or
        // onDestroy has already set the static dialog to null.
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                //progressDialog start
                if (mProgressDialog != null) {
                    mProgressDialog.setMessage("Searching for Address");
                    mProgressDialog.show();
                }
            }
        });
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {

    }

    /**
     * キーボードの非表示処理
     */
    public void hideKeyboard() {
        // Clearing focus first stops the SearchView from asking for the keyboard again. The search
        // view's window token tells the input method which window to hide it from.
        mSearchView.clearFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(mSearchView.getWindowToken(), 0);
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed and the static field set to null, so no dialog outlives the
        // fragment. The AMap view is then told it is being destroyed.
        super.onDestroy();
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    @Override
    public void onPause() {
        // The AMap view must receive pause, resume, destroy and save-state calls from its host.
        // The ArcGIS view is not forwarded these calls here.
        super.onPause();
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reports the screen name "FlightLogGroupEditLocation" through
        // WatchIFReceptor.
        WatchIFReceptor.sendGoogleAnalyticsScreenName("FlightLogGroupEditLocation");
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The AMap view saves its own state into the fragment's bundle when it exists.
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }
}
