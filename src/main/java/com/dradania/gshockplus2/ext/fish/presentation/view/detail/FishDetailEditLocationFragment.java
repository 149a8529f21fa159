/*
 * Lets the user move the located points of a fish memo on a map, either by searching for a place
 * or by tapping, and hands the edited model back to the detail activity. On each resume it reads
 * the activity's working model; when the country code is CN or 99 it sets up an AMap view that
 * draws numbered markers and handles marker and map taps, otherwise it builds a search-map
 * presenter and inserts that presenter's map view into the layout. The search view sends queries
 * either to AMap POI search, whose results fill a MatrixCursor of suggestions, or to the
 * presenter, which calls back through the view-output methods. Picking an AMap suggestion shifts
 * the whole track by one offset, while a map tap moves only the marker chosen last. OK stores
 * distances and the model on the activity; Cancel rebuilds the points by merging each changed
 * point with its original of the same id.
 */
package com.dradania.gshockplus2.ext.fish.presentation.view.detail;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.location.Location;
import android.os.Bundle;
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

import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.support.v4.widget.SimpleCursorAdapter;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.dradania.gshockplus2.ext.common.presentation.view.common.QuickClickChecker;
import com.dradania.gshockplus2.ext.common.util.CountryCodeDataSource;
import com.dradania.gshockplus2.ext.fish.domain.model.FishMemoDetailModel;
import com.dradania.gshockplus2.ext.fish.domain.model.FishMemoDetailPointModel;
import com.dradania.gshockplus2.ext.fish.presentation.presenter.detail.FishMemoDetailSearchMapViewOutput;
import com.dradania.gshockplus2.ext.fish.presentation.presenter.detail.FishMemoDetailSearchMapViewPresenter;
import com.dradania.gshockplus2.ext.fish.util.BitmapUtil;
import com.dradania.gshockplus2.ext.fish.util.MapHelper;
import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.esri.arcgisruntime.tasks.geocode.SuggestResult;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class FishDetailEditLocationFragment extends FishMemoDetailBaseFragment
        implements FishMemoDetailSearchMapViewOutput, PoiSearch.OnPoiSearchListener, AMap.OnMapClickListener {
    /**
     * The address column is read back on a suggestion click to get the text for the search box;
     * the x and y columns exist in the cursor but both fillers write "0" into them.
     */
    private static final String COLUMN_NAME_ADDRESS = "address";
    private static final String COLUMN_NAME_X = "x";
    private static final String COLUMN_NAME_Y = "y";
    /**
     * Static, so it is shared by all instances; it is created in onCreateView and set to null in
     * onPause and onDestroy, which is why every show or dismiss checks for null first.
     */
    private static ProgressDialog mProgressDialog;
    /**
     * Coordinates of the AMap POI results in the same order as the cursor rows, so a suggestion
     * position indexes both.
     */
    private List<LatLonPoint> mSuggestionList = new ArrayList<>();
    private ImageButton mMenuSearchButton;
    private SearchView mSearchView;
    private MatrixCursor mSuggestionCursor;
    /**
     * searchClickFlag and suggestClickFlag make onQueryTextSubmit return false while a search or
     * suggestion pick is pending; the result handlers clear them. Being static, their values
     * outlive the fragment instance.
     */
    private static boolean searchClickFlag = false;
    private static boolean suggestClickFlag = false;
    /**
     * Suggestions from the presenter path; a clicked suggestion position is used directly as an
     * index into this list.
     */
    private List<SuggestResult> suggestResults;
    private FishMemoDetailSearchMapViewPresenter fishMemoDetailSearchMapViewPresenter;
    /**
     * Working model read from the activity on every resume; all map edits are made on it until OK
     * or Cancel.
     */
    private FishMemoDetailModel logModelForChange;
    /**
     * True only while a marker click redraws the map, so onMapClick ignores taps arriving in that
     * window.
     */
    private boolean isOnMarkerClick;
    /**
     * 1-based number of the marker chosen for moving, parsed from the marker title; 0 means none
     * is chosen, so map taps do nothing. Each AMap resume resets it to 0.
     */
    private int nowCanMovePointId;
    /**
     * Query submitted on the AMap path; onPoiSearched centres the map only for a result whose
     * query string equals this, then empties it.
     */
    private String submitString = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_fish_memo_detail_edit_location, container, false);
        mView.setFocusable(true);
        mView.setFocusableInTouchMode(true);

        //アクションバー
        Toolbar mToolbar = mView.findViewById(R.id.toolbar_edit_location);
        mToolbar.inflateMenu(R.menu.menu_search);
        // Back on the dialog only dismisses it; it calls through the static field, so it acts on
        // whichever dialog that field holds at that moment.
        mProgressDialog = new ProgressDialog(getActivity()) {
            @Override
            public void onBackPressed() {
                mProgressDialog.dismiss();
            }
        };
        mMenuSearchButton = (ImageButton) mView.findViewById(R.id.menu_search_button);
        mMenuSearchButton.setAlpha(0.7f); //AlphaOpercity

        Window window = getActivity().getWindow();
        /**Set Statusbar 透明**/
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getActivity().getResources().getColor(R.color.transparent));
        mSearchView = (SearchView) mToolbar.getMenu().findItem(R.id.location_search).getActionView();
        // The search field is shown expanded rather than as an icon, and changeSearchViewTextColor
        // then walks its view tree to style each TextView in it.
        mSearchView.setIconifiedByDefault(false);
        changeSearchViewTextColor(mSearchView);
        mSearchView.clearFocus();
        ImageView btnCloseSearch = (ImageView) mSearchView.findViewById(R.id.search_close_btn);
        btnCloseSearch.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);
        // The magnifier icon is shrunk to zero width and its drawable removed, so the field has no
        // leading search icon.
        ImageView searchImg =  (ImageView)mSearchView.findViewById(R.id.search_mag_icon);
        searchImg.setAdjustViewBounds(true);
        searchImg.setMaxWidth(0);
        searchImg.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        searchImg.setImageDrawable(null);
        //入力テキスト
        AutoCompleteTextView textView = (AutoCompleteTextView) mSearchView.findViewById(R.id.search_src_text);
        textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        textView.setDropDownBackgroundDrawable(this.getResources().getDrawable(R.drawable.shape_search_suggestions));
        try {
            // Sets the text cursor drawable through reflection on the private TextView field; if
            // that field is missing the exception is only logged and the default cursor stays.
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(textView, R.drawable.shape_search_cursor);
        } catch (Exception e) {
            Log.d("error:", String.valueOf(e));
        }
        //Submit and change
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Log.d("onQueryTextSubmit", "___" + query);
                // While a search or suggestion pick is pending, returning false leaves the submit
                // to the SearchView's default handling instead of starting another search.
                if (suggestClickFlag || searchClickFlag) {
                    return false;
                } else {
                    // On the CN or 99 path a submit reuses the live POI search and records the
                    // query so that onPoiSearched also centres the map on the first hit; otherwise
                    // it sets searchClickFlag and searches through onSearchButtonClicked.
                    if ("CN".equals(CountryCodeDataSource.getCountryCodeSync()) || "99".equals(CountryCodeDataSource.getCountryCodeSync())) {
                        submitString = query;
                        onQueryTextChange(query);
                    } else {
                        searchClickFlag = true;
                        onSearchButtonClicked(query);
                        mSearchView.clearFocus();
                    }
                    return true;
                }
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                Log.d("StampDetailEditLocation", "___onQueryTextChange");
                // Which map exists picks the backend: with the AMap view each non-empty text
                // starts an async POI search of up to 20 results from page 1, answered in
                // onPoiSearched; with the other map the presenter fetches suggestions and its
                // return value is passed back.
                if (mAMapView != null) {
                    // Empty text returns false and starts no search, so the suggestions from the
                    // previous text stay.
                    if (!"".equals(newText)) {
                        PoiSearch.Query query = new PoiSearch.Query(newText, "", "");
                        //keyword表示检索字符串//poiType表示poi搜索类型//cityCode表示POI搜索区域，可以是城市编码也可以是城市名称，也可以传空字符串，传空字符串会进行全国范围的搜索
                        query.setPageSize(20);
                        query.setPageNum(1);//设置查第一页
                        PoiSearch poiSearch = new PoiSearch(detailActivity, query);
                        poiSearch.setOnPoiSearchListener(FishDetailEditLocationFragment.this);
                        poiSearch.searchPOIAsyn();
                    } else {
                        return false;
                    }
                } else if (mMapView != null) {
                    return fishMemoDetailSearchMapViewPresenter.getSuggestions(newText);
                }
                return false;
            }
        });
        mSearchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
            @Override
            public boolean onSuggestionSelect(int position) {
                return false;
            }

            @Override
            public boolean onSuggestionClick(final int position) {
                Log.d("StampDetailEditLocation", "___onSuggestionClick");
                // Taps that QuickClickChecker reports as too quick are dropped by returning false.
                if (QuickClickChecker.isQuickClick()) {
                    return false;
                }
                Log.d("StampDetailEditLocation", "___onSuggestionClick:position:" + position);
                // The adapter row at this position is a MatrixCursor row; its address column
                // supplies the text later put into the search box.
                MatrixCursor cursor = (MatrixCursor) mSearchView.getSuggestionsAdapter().getItem(position);
                int indexColumnSuggestion = cursor.getColumnIndex(COLUMN_NAME_ADDRESS);
                final String address = cursor.getString(indexColumnSuggestion);
                suggestClickFlag = true;
                // On the presenter path the Esri result at the same position is resolved by the
                // presenter, which reports back through searchPreEcecute and searchResult.
                if (mMapView != null) {
                    fishMemoDetailSearchMapViewPresenter.findSearchLocation(suggestResults.get(position));
                } else {
                    try {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A position past the stored coordinates, for instance when the
                                // list and cursor came from different searches, does nothing.
                                if (position > mSuggestionList.size() - 1) {
                                    return;
                                }
                                LatLonPoint latLonPoint = mSuggestionList.get(position);
                                LatLng latLng = new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
                                // The track is moved before setQuery; setQuery with submit true
                                // fires onQueryTextSubmit, which returns false at once because
                                // suggestClickFlag is still true at that moment and is cleared
                                // only afterwards.
                                drawPointBySearch(latLng);
                                if (mProgressDialog != null) {
                                    mProgressDialog.dismiss();
                                }
                                mSearchView.setQuery(address, true);
                                searchClickFlag = false;
                                suggestClickFlag = false;
                                hideKeyboard();
                            }
                        });
                    } catch (Exception e) {
                    }
                }
                return true;
            }
        });

        // Both buttons are routed to this fragment's onClick.
        Button btnYes = (Button) mView.findViewById(R.id.edit_location_ok);
        Button btnNo = (Button) mView.findViewById(R.id.edit_location_cancel);
        //イベントリスナ登録
        btnYes.setOnClickListener(this);
        btnNo.setOnClickListener(this);
        return mView;
    }

    /**
     * Moves the whole track so its first located point lands on latlng while every other located
     * point keeps its offset from that point; unlocated points stay where they are and list order
     * is kept.
     */
    private void drawPointBySearch(LatLng latlng) {
        List<FishMemoDetailPointModel> detailPointModelList = logModelForChange.getDetailPointModels();
        double oLatitude = 0, oLongitude = 0;
        List<FishMemoDetailPointModel> updatePointModels = new ArrayList<>();
        for (int i = 0; i < detailPointModelList.size(); i++) {
            FishMemoDetailPointModel fishMemoDetailPointModel = detailPointModelList.get(i);
            // A point whose latitude and longitude are both exactly 0 counts as unlocated and is
            // kept unchanged; such a point can therefore never become the anchor.
            if (fishMemoDetailPointModel.getLocation().getLongitude() == 0 &&
                    fishMemoDetailPointModel.getLocation().getLatitude() == 0) {
                updatePointModels.add(fishMemoDetailPointModel);
            } else if (oLatitude == 0 && oLongitude == 0) {
                oLatitude = fishMemoDetailPointModel.getLocation().getLatitude();
                oLongitude = fishMemoDetailPointModel.getLocation().getLongitude();
                fishMemoDetailPointModel.setLocation(MapHelper.getLocation(latlng.latitude,latlng.longitude));
                updatePointModels.add(fishMemoDetailPointModel);
            } else {
                FishMemoDetailPointModel detailPointNowModel = detailPointModelList.get(i);
                double newlat= latlng.latitude;
                double newlon= latlng.longitude;
                double nowlat = detailPointNowModel.getLocation().getLatitude();
                double nowlon = detailPointNowModel.getLocation().getLongitude();
                // The offset from the old anchor is reapplied to the new place; with the anchor at
                // (35.0, 139.0), this point at (35.1, 139.2) and a pick at (30.0, 120.0), the
                // point goes to (30.1, 120.2).
                double latitudeDiff = nowlat -oLatitude;
                double longitudeDiff = nowlon -oLongitude;
                fishMemoDetailPointModel.setLocation(MapHelper.getLocation(newlat + latitudeDiff, newlon + longitudeDiff));

                updatePointModels.add(fishMemoDetailPointModel);
            }
        }
        // The model gets the rebuilt list in the same order, and the map is redrawn from it.
        logModelForChange.setDetailPointModels(updatePointModels);
        drawPoint(logModelForChange);
    }

    /**
     * Stores on each enabled point the running distance along the track from the first enabled
     * point, using Location.distanceTo in metres. The compound add into a long truncates each
     * running sum, e.g. legs of 100.6 and 50.7 give 0, 100, then (long)(100 + 50.7) = 150.
     * Disabled points are skipped and keep their old distance.
     */
    private void updateChangeModelDistance() {
        Location lastLocation = null;
        long distance = 0;
        for (FishMemoDetailPointModel fishMemoDetailPointModel : logModelForChange.getDetailPointModels()) {
            if (!fishMemoDetailPointModel.isDisablePoint()) {
                if (lastLocation != null) {
                    distance += lastLocation.distanceTo(fishMemoDetailPointModel.getLocation());
                }
                lastLocation = fishMemoDetailPointModel.getLocation();
                fishMemoDetailPointModel.setDistance(distance);
            }
        }
    }

    @Override
    public void onClick(View view) {
        Log.d("divingEditLocation","___onClick");
        int id = view.getId();
        // Every button path first removes the keyboard, then clears the activity's edit-map flag
        // before returning to the detail fragment.
        killKeyboard();
        if (id == R.id.edit_location_ok) {
            detailActivity.isEditMap = false;
            // OK recomputes distances first so the model handed to the activity carries them.
            updateChangeModelDistance();
            detailActivity.setLogModelForChange(logModelForChange);
            startFishMemoDetailFragment();
        } else if (id == R.id.edit_location_cancel) {
            detailActivity.isEditMap = false;
            List<FishMemoDetailPointModel> pointListForEdit = new ArrayList<>();
            // Cancel keeps the changed list's order and only ids found in both lists; each kept
            // point comes from the constructor that combines the changed and the original point,
            // and a changed point with no original of the same id is dropped.
            List<FishMemoDetailPointModel> pointListForOriginal = detailActivity.getFishMemoDetailModel().getDetailPointModels();
            List<FishMemoDetailPointModel> pointListForChange = detailActivity.getLogModelForChange().getDetailPointModels();
            for (FishMemoDetailPointModel pointForChange : pointListForChange) {
                for (FishMemoDetailPointModel pointForOriginal : pointListForOriginal) {
                    if (pointForOriginal.getId() == pointForChange.getId()) {
                        FishMemoDetailPointModel mergedPoint = new FishMemoDetailPointModel(pointForChange, pointForOriginal);
                        pointListForEdit.add(mergedPoint);
                        break;
                    }
                }
            }
            logModelForChange.setDetailPointModels(pointListForEdit);
            detailActivity.setLogModelForChange(logModelForChange);
            startFishMemoDetailFragment();
        } else if (id == R.id.menu_search_button) {
            mSearchView.performClick();
        }
    }

    private void startFishMemoDetailFragment() {
        detailActivity.startFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marks the activity as editing the map; OK and Cancel in onClick set the flag back to
        // false.
        detailActivity.isEditMap = true;
        isOnMarkerClick = false;
    }

    /**
     * Clears the AMap and adds one clickable, non-draggable marker per point, numbered from 1 in
     * list order, then animates the camera to fit every point with padding around the bounds.
     */
    private void drawPoint(FishMemoDetailModel model) {
        mAMapView.getMap().clear();
        List<FishMemoDetailPointModel> pointList = model.getDetailPointModels();
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        ArrayList<LatLng> list = new ArrayList<>();
        int idx = 1;
        LatLng latLng = null;
        for (int i = 0, l = pointList.size(); i < l; i++) {
            FishMemoDetailPointModel fishMemoDetailPointModel = pointList.get(i);

            latLng = new LatLng(fishMemoDetailPointModel.getLocation().getLatitude(), fishMemoDetailPointModel.getLocation().getLongitude());
            list.add(latLng);
            builder.include(latLng);

            MarkerOptions options = new MarkerOptions();
            options.anchor(0.5f, 0.45f);
            options.position(latLng);
            //Marker移動はなし
            options.draggable(false);
            //Marker Image
            if (idx == nowCanMovePointId) {
                options.icon(BitmapDescriptorFactory.fromBitmap(BitmapUtil.creatEditBitmap(getContext(), idx + "")));
            } else {
                options.icon(BitmapDescriptorFactory.fromBitmap(BitmapUtil.creatDetailBitmap(getContext(), idx + "")));
            }
            Marker marker = mAMapView.getMap().addMarker(options);
            marker.setClickable(true);
            // The title holds the 1-based number that the marker click listener parses back into
            // nowCanMovePointId.
            marker.setTitle(idx + "");
            idx++;
        }

        mAMapView.getMap().animateCamera(CameraUpdateFactory.newLatLngBoundsRect(builder.build(), 300, 300, 260, 260));
    }

    @Override
    public boolean onBackPressed() {
        // Back returns to the detail fragment without the distance or merge steps of OK and
        // Cancel, then passes on the base class result.
        startFishMemoDetailFragment();
        return super.onBackPressed();
    }

    /**
     * Tapping a marker chooses it for moving: its title number becomes nowCanMovePointId and the
     * map is redrawn so that marker shows the edit icon. isOnMarkerClick is true only during that
     * redraw, and returning true consumes the tap.
     */
    AMap.OnMarkerClickListener markerClickListener = new AMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
            if (marker.isClickable()) {
                marker.setInfoWindowEnable(false);
                isOnMarkerClick = true;
                nowCanMovePointId = Integer.parseInt(marker.getTitle());
                mAMapView.getMap().clear(); // 清理原有所有点
                drawPoint(logModelForChange);
                isOnMarkerClick = false;
            }
            return true;
        }
    };

    @Override
    public void onMapClick(LatLng latLng) {
        // Nothing moves until a marker has been chosen, or while a marker click is redrawing.
        if (nowCanMovePointId == 0 || isOnMarkerClick) {
            return;
        }
        mAMapView.getMap().clear(); // 清理原有所有点

        List<FishMemoDetailPointModel> pointList = new ArrayList<>();
        for (FishMemoDetailPointModel originPoint: logModelForChange.getDetailPointModels()) {
            FishMemoDetailPointModel newPoint = new FishMemoDetailPointModel(originPoint.getId(),originPoint.getHhmm()
                    ,originPoint.getPointTitle(),originPoint.getPointMemo(),originPoint.getPhotos(),originPoint.getLocation()
                    ,originPoint.getTideGraphNumber(),originPoint.getFishGraphNumber(), originPoint.getAtmValueList(), originPoint.getAtmMeasureInterval()
                    ,originPoint.getCountryCode(), originPoint.getDate(), originPoint.getDistance());
            pointList.add(newPoint);
        }

        int i = 1;
        List<FishMemoDetailPointModel> pointListCache = new ArrayList<>();
        for (int p = 0; p < pointList.size(); p++) {
            FishMemoDetailPointModel point = pointList.get(p);
            // The counter i runs from 1 in step with p, matching the numbering drawPoint uses for
            // marker titles.
            if (nowCanMovePointId == i) {
                double nowLat = latLng.latitude;
                double nowLon = latLng.longitude;
                Log.i("getGraphics", "getGraphics" + "Identifying graphics:" + nowLat + "longitude:" + nowLon);
                point.setLocation(MapHelper.getLocation(nowLat,nowLon));
                pointListCache.add(point);
            } else {
                pointListCache.add(point);
            }
            i++;
        }
        logModelForChange.setDetailPointModels(pointListCache);
        drawPoint(logModelForChange);

    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mSuggestionList = new ArrayList<>();
                    if (poiResult.getPois().size() > 0) {
                        initSuggestionCursor();
                        int index = 0;

                        for (PoiItem poi : poiResult.getPois()) {
                            // add addresses to the suggestions list
                            mSuggestionCursor.addRow(new Object[]{index, poi.getTitle(), "0", "0"});
                            mSuggestionList.add(poi.getLatLonPoint());
                            index++;
                        }

                        // apply the cursor with the found addresses
                        applySuggestionCursor();
                    }
                }
            });
            // Only a result for the submitted query centres the camera on its first POI and resets
            // the pending state; results whose query string differs only update the suggestions.
            if (poiResult.getPois().size() > 0 && submitString.equals(poiResult.getQuery().getQueryString())) {
                PoiItem poi = poiResult.getPois().get(0);
                LatLng latLng = new LatLng(poi.getLatLonPoint().getLatitude(),poi.getLatLonPoint().getLongitude());
                mAMapView.getMap().moveCamera(CameraUpdateFactory.changeLatLng(latLng));
                submitString = "";
                mSearchView.clearFocus();
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                searchClickFlag = false;
                suggestClickFlag = false;
                hideKeyboard();
            }
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    @Override
    public void onError(Throwable throwable) {

    }

    /**
     * Starts a lookup for name: on the AMap path a 20-result POI search answered in onPoiSearched,
     * otherwise the presenter's findLocation. A click that QuickClickChecker reports as too quick
     * clears searchClickFlag and returns, so later submits are not blocked; any exception is only
     * logged.
     */
    public void onSearchButtonClicked(String name) {
        if (QuickClickChecker.isQuickClick()) {
            searchClickFlag = false;
            return;
        }
        try {
            hideKeyboard();
            if (mAMapView != null) {
                PoiSearch.Query query = new PoiSearch.Query(name, "", "");
                //keyword表示检索字符串//poiType表示poi搜索类型//cityCode表示POI搜索区域，可以是城市编码也可以是城市名称，也可以传空字符串，传空字符串会进行全国范围的搜索
                query.setPageSize(20);
                PoiSearch poiSearch = new PoiSearch(detailActivity, query);
                poiSearch.setOnPoiSearchListener(this);
                poiSearch.searchPOIAsyn();
            } else if (mMapView != null) {
                fishMemoDetailSearchMapViewPresenter.findLocation(name);
            }
        } catch (Exception e) {
            Log.d("error：", String.valueOf(e));
        }
    }

    /**
     * Takes focus from the search view and asks the input method manager to hide the soft keyboard
     * for that view's window.
     */
    public void hideKeyboard() {
        mSearchView.clearFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mSearchView.getWindowToken(), 0);
    }


    @Override
    public void searchPreEcecute() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProgressDialog != null) {
                    mProgressDialog.setMessage("Searching for Address");
                    mProgressDialog.show();
                }
            }
        });
    }

    @Override
    public void searchResult(final boolean result, final String address) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                if (result == true) {
                    mSearchView.setQuery(address, true);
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
    public void setLocatorSuggestionResults(final List<SuggestResult> locSuggestionResults) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (locSuggestionResults != null && locSuggestionResults.size() > 0) {
                    suggestResults = new ArrayList<>(locSuggestionResults);
                    if (locSuggestionResults.size() > 0) {
                        initSuggestionCursor();
                        int index = 0;

                        for (SuggestResult result : locSuggestionResults) {
                            // add addresses to the suggestions list
                            mSuggestionCursor.addRow(new Object[]{index, result.getLabel(), "0", "0"});
                            index++;
                        }

                        // apply the cursor with the found addresses
                        applySuggestionCursor();
                    }
                }
            }
        });
    }

    /**
     * Binds the address column to the suggestion item's text view and installs the adapter on the
     * search view; its context comes from the presenter map if it exists, otherwise from the AMap
     * view.
     */
    private void applySuggestionCursor() {

        String[] columns = {COLUMN_NAME_ADDRESS};
        int[] columnTextId = new int[]{R.id.suggestion_item_address};

        SimpleCursorAdapter adapter;
        if (mMapView != null) {
            adapter = new SimpleCursorAdapter(mMapView.getContext(),
                    R.layout.suggestion_item,
                    mSuggestionCursor,
                    columns,
                    columnTextId,
                    0);
        } else {
            adapter = new SimpleCursorAdapter(mAMapView.getContext(),
                    R.layout.suggestion_item,
                    mSuggestionCursor,
                    columns,
                    columnTextId,
                    0);
        }
        mSearchView.setSuggestionsAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void initSuggestionCursor() {
        // CursorAdapter needs the _id column, which both fillers set to the row index.
        String[] columns = {"_id", COLUMN_NAME_ADDRESS, COLUMN_NAME_X, COLUMN_NAME_Y};
        mSuggestionCursor = new MatrixCursor(columns);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The dialog is dismissed and dropped here, so later dialog calls see null until
        // onCreateView builds a new one.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        if (mAMapView != null) {
            // The AMap view gets the fragment's pause, resume, destroy and save-state calls, as
            // the AMap MapView requires.
            mAMapView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAMapView != null) {
            mAMapView.onResume();
        }
        // Reading the model before either branch means both the redraw and a first-time presenter
        // see the activity's current working copy.
        logModelForChange = detailActivity.getLogModelForChange();
        // The AMap view is set up on the first resume, and each resume redraws the points from
        // the activity's current model.
        if ("CN".equals(CountryCodeDataSource.getCountryCodeSync()) || "99".equals(CountryCodeDataSource.getCountryCodeSync())) {
            // use AMapView
            nowCanMovePointId = 0; // Initialize Point Id
            if (mAMapView == null) {
                mAMapView = (MapView) mView.findViewById(R.id.map);
                mAMapView.setVisibility(View.VISIBLE);
                mAMapView.onCreate(mSavedInstanceState);
                mAMapView.onResume();
            }
            AMap aMap = mAMapView.getMap();
            UiSettings mUiSettings = aMap.getUiSettings();
            mUiSettings.setZoomControlsEnabled(false);// 设置默认缩放按钮是否显示
            mUiSettings.setScaleControlsEnabled(false);// 控制比例尺控件是否显示
            mUiSettings.setZoomGesturesEnabled(true);// 设置地图是否可以通过手势缩放大小
            mUiSettings.setScrollGesturesEnabled(true);// 设置地图是否可以手势滑动
            mUiSettings.setRotateGesturesEnabled(false);// 设置地图是否可以通过手势旋转角度
            mUiSettings.setTiltGesturesEnabled(false);// 设置是否可以通过手势倾斜地图
            drawPoint(logModelForChange);
            // Listeners are attached after the first draw; map taps go to this fragment's
            // onMapClick.
            aMap.setOnMarkerClickListener(markerClickListener);
            aMap.setOnMapClickListener(this);
            return;
        }
        // The presenter path runs only once: later resumes return here, and the presenter keeps
        // the model read on that first resume.
        if (mMapView != null){
            return;
        }
        fishMemoDetailSearchMapViewPresenter = new FishMemoDetailSearchMapViewPresenter(getActivity(), logModelForChange
                , null, FishDetailEditLocationFragment.this);
        mMapView = fishMemoDetailSearchMapViewPresenter.getMapView();
        if (mMapView != null) {
            //Display MapView UI in this layout
            RelativeLayout layoutMap = (RelativeLayout) mView.findViewById(R.id.baseMaplayout);
            ViewGroup.LayoutParams mapViewParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // Adding at index 0 places the map beneath the layout's other children, so they are
            // drawn on top of it.
            layoutMap.addView(mMapView, 0, mapViewParam);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        if (mAMapView != null) {
            mAMapView.onDestroy();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mAMapView != null) {
            mAMapView.onSaveInstanceState(outState);
        }
    }


    /**
     * Walks the view tree depth-first and styles each TextView it finds with gray text and hint, a
     * pixel size from a dimension resource and the search hint string; null views are skipped.
     */
    private void changeSearchViewTextColor(View view) {
        if (view != null) {
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                textView.setTextColor(getResources().getColor(R.color.searchgray));
                textView.setHintTextColor(getResources().getColor(R.color.searchgray));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.gravity_master_font_size_12));
                textView.setHint(R.string.search_hint);

                return;
            } else if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    changeSearchViewTextColor(viewGroup.getChildAt(i));
                }
            }
        }
    }
}
