/*
 * Lets the user pick a port by drilling down from area to country to point, swapping a fragment
 * for each level into one container. The port list arrives as the "PortList" JSON extra, an array
 * of rows parsed into FishPortModel, with rows named "Unknown" skipped. areaChoose and
 * countryChoose are set by the fragments through the setters and record how deep the user is. Back
 * clears the deepest non-empty choice and reopens the level above it, and search text goes to the
 * fragment of the deepest level. setResultBack returns the chosen longitude and latitude with
 * RESULT_OK and closes the activity.
 */
package com.dradania.gshockplus2.ext.fish.presentation.view.point;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import android.support.v7.widget.Toolbar;

import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.common.view.ObbButton;
import com.dradania.gshockplus2.ext.fish.domain.model.FishPortModel;
import com.dradania.gshockplus2.ext.fish.presentation.view.BaseFishActivity;
import com.dradania.gshockplus2.ext.gravitymaster.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class FishPointGraphChooseActivity extends BaseFishActivity {
    private ObbButton back;
    private SearchView mSearchView;
    private TextView choose_title;
    /**
     * Filled once in onCreate; a JSONException stops parsing, so the list keeps only the rows read
     * before the bad one.
     */
    public ArrayList<FishPortModel> portModelList;
    private String areaChoose;
    private String countryChoose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.fish_activity_point_graph_choose);
        String JacksonStr = getIntent().getStringExtra("PortList");
        // findView must run first because showOrHideSearchView and the search setup use the views
        // it looks up.
        findView();
        showOrHideSearchView(false);
        portModelList = new ArrayList<>();

        try {
            JSONArray array = new JSONArray(JacksonStr);
            for(int i = 0; i < array.length(); i++) {
                // Each row is positional: indices 0 and 1 are ints, 2 to 4 strings and 5 and 6
                // doubles, passed to the constructor in that order.
                JSONArray object = array.getJSONArray(i);
                String portName = object.getString(2);
                // Rows named "Unknown" are the same placeholder the map view skips, so they never
                // appear in the choice lists.
                if(!("Unknown".equals(portName))) {
                    portModelList.add(new FishPortModel(
                                    object.getInt(0),
                                    object.getInt(1),
                                    portName,
                                    object.getString(3),
                                    object.getString(4),
                                    object.getDouble(5),
                                    object.getDouble(6)
                            )
                    );
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            _Log.d(e.getMessage());
        }

        // Empty strings mean nothing is chosen yet, so back and search routing start at the area
        // level.
        areaChoose = "";
        countryChoose = "";
        setToolBar();
        startTideGraphAreaFragment();

    }

    private void setupSearchView() {
        setSearchEditText(R.string.tide_graph_point_setting_list_country);
        mSearchView.setOnClickListener((View view) -> {
            mSearchView.requestFocus();
        });
        mSearchView.setOnQueryTextListener(onQueryTextListener);
    }

    protected void setSearchEditText(int resID){
        // Internal SearchView children are found by their framework id names and restyled
        // directly.
        int textViewID = mSearchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        TextView textView = (TextView) mSearchView.findViewById(textViewID);
        textView.setHint(getResources().getString(resID));
        textView.setTextColor(getResources().getColor(R.color.fontBlack));
        textView.setHintTextColor(getResources().getColor(R.color.searchgray));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.gravity_master_font_size_14));
        try {
            // Reflection sets the private cursor drawable field so the caret uses my_cursor.
            Field cursor = TextView.class.getDeclaredField("mCursorDrawableRes");
            cursor.setAccessible(true);
            cursor.set(textView,R.drawable.my_cursor);
        } catch (Exception e) {
            // the cursor field is not accessible on every platform version
        }
        // The layout params are changed in place: the negative margins pull the text 10 px left
        // and the close button 15 px right.
        ViewGroup.MarginLayoutParams lp =(ViewGroup.MarginLayoutParams)textView.getLayoutParams();
        lp.leftMargin=-10;

        int searchiconid=mSearchView.getContext().getResources().getIdentifier( "android:id/search_mag_icon", null, null );
        ImageView searchicon = (ImageView) mSearchView.findViewById(searchiconid);
        searchicon.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);

        int iconiclosedbtn = mSearchView.getContext().getResources().getIdentifier("android:id/search_close_btn",null,null);
        ImageView closebtn = (ImageView) mSearchView.findViewById(iconiclosedbtn);
        closebtn.setColorFilter(Color.BLACK,PorterDuff.Mode.SRC_ATOP);
        ViewGroup.MarginLayoutParams rl =(ViewGroup.MarginLayoutParams)closebtn.getLayoutParams();
        rl.rightMargin=-15;
        // Keeps the search field expanded, and clearFocus stops it from taking focus and opening
        // the keyboard on start.
        mSearchView.setIconifiedByDefault(false);
        mSearchView.clearFocus();
    }

    private void findView() {
        choose_title = findViewById(R.id.tide_graph_choose_title);
        mSearchView = findViewById(R.id.searchview);
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });
        setupSearchView();

    }

    /**
     * Submitting only logs; returning false leaves the submit to SearchView's default handling.
     */
    private SearchView.OnQueryTextListener onQueryTextListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            _Log.d("onQueryTextSubmit:" + query);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
            return false;
        }
        @Override
        public boolean onQueryTextChange(String newText) {
            _Log.d("onQueryTextChange:"+newText);
            // Routing follows the deepest choice: with a country chosen, the text filters the
            // "Point" fragment; with only an area chosen, it filters the "Country" fragment; with
            // neither, it is ignored. The tags are the ones given in the start methods.
            if(!("".equals(countryChoose))){
                PointGraphPointFragment pointFragment = (PointGraphPointFragment) getSupportFragmentManager().findFragmentByTag("Point");
                if(pointFragment!=null){
                    pointFragment.updateAdapter(newText);
                }
            }else if(!("".equals(areaChoose)))
            {
                PointGraphCountryFragment countryFragment = (PointGraphCountryFragment) getSupportFragmentManager().findFragmentByTag("Country");
                if(countryFragment!=null){
                    countryFragment.updateAdapter(newText);
                }
            }
            return false;
        }
    };


    private void showOrHideSearchView(boolean isSearch) {
        if (isSearch) {
            mSearchView.setVisibility(View.VISIBLE);
            choose_title.setVisibility(View.GONE);
        } else {
            mSearchView.setVisibility(View.GONE);
            choose_title.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The area level is added without a tag, so onQueryTextChange never routes to it, and the
     * search view is hidden at this level.
     */
    public void startTideGraphAreaFragment() {
        PointGraphAreaFragment areaFragment=new PointGraphAreaFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container_tide_graph_choose,areaFragment)
                .addToBackStack(null).commit();
        showOrHideSearchView(false);
        hideInput();

    }


    /**
     * Each start replaces the container and adds to the back stack; since onBackPressed is
     * overridden, back navigation goes through back() and these entries are never popped.
     */
    public void startTideGraphCountryFragment()
    {
        PointGraphCountryFragment countryFragment = new PointGraphCountryFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container_tide_graph_choose,countryFragment,"Country")
                .addToBackStack(null).commit();
        showOrHideSearchView(true);
        hideInput();
    }

    public void startTideGraphPointFragment()
    {
        PointGraphPointFragment pointFragment = new PointGraphPointFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container_tide_graph_choose,pointFragment,"Point")
                .addToBackStack(null).commit();
        showOrHideSearchView(true);
        hideInput();
    }

    public void setAreaChoose(String areaChoose) {
        this.areaChoose = areaChoose;
    }

    public String getAreaChoose(){
        return areaChoose;
    }

    public void setCountryChoose(String countryChoose) {

        this.countryChoose = countryChoose;
    }

    public String getCountryChoose() {
        return countryChoose;
    }

    public void setToolBar()
    {
        Toolbar toolbar = findViewById(R.id.toolbar_tide_graph_choose);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * With both choices set, the first back clears the country and shows the country list, the
     * second clears the area and shows the area list, and the third finishes the activity.
     */
    private void back() {
        if(!(("".equals(countryChoose))))
        {
            countryChoose = "";
            startTideGraphCountryFragment();
        }else if(!(("".equals(areaChoose))))
        {
            areaChoose= "";
            startTideGraphAreaFragment();
        }else {
            finish();
        }

    }

    protected void hideInput(){

        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView returns null if the window has no decor yet, in which case only the query
        // is reset.
        View view = getWindow().peekDecorView();
        if(null != view){
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        // Clears the query without submitting, so the new level starts unfiltered.
        mSearchView.setQuery("", false);
    }

    /**
     * Takes longitude before latitude; the extras are keyed by name, so the caller reads them by
     * key, not by order.
     */
    public void setResultBack(double Longitude,double Latitude)
    {
        Intent it = new Intent();
        it.putExtra("Longitude",Longitude);
        it.putExtra("Latitude",Latitude);
        setResult(RESULT_OK,it);
        finish();
    }
}
