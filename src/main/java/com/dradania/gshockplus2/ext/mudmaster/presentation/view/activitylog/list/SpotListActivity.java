/*
 * Hosts a two-tab screen that swaps one fragment container between a group (activity) list and a
 * single (spot) list, with an empty-state fragment for each tab picked from a presenter count.
 * isStartGroup records which tab is showing; it comes from the launch intent, then changes on tab
 * clicks, on a log-data broadcast and in onChangeCountryCode, and it decides which count drives
 * the delete button in onResume. Delete mode hides the tab bar and swaps the delete button for a
 * cancel button, and is forwarded to an optional callback that can also take back presses. A
 * broadcast receiver, registered in onResume and unregistered in onPause, shows the group list
 * after a successful log-data result and opens a transfer screen after a nonzero watch-status
 * result. In demo mode the delete button is never enabled.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.view.activitylog.list;

import android.support.v4.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.transition.Fade;
import android.transition.Slide;
import android.transition.TransitionSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.view.common.QuickClickChecker;
import com.dradania.gshockplus2.ext.mudmaster.data.datasource.MDWDemoDataSource;
import com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.activitylog.list.MyActivityListPresenter;
import com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.activitylog.list.SpotListPresenter;
import com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.dialog.MyactivityNotificationDialogPresenter;
import com.dradania.gshockplus2.ext.mudmaster.presentation.view.BaseMudMasterActivity;
import com.dradania.gshockplus2.ext.mudmaster.presentation.view.dialog.MyactivityNotificationDialogActivity;

import java.util.Locale;

/**
 * スポット・アクティビティ・リスト画面
 */
public class SpotListActivity extends BaseMudMasterActivity {

	/**
	 * Implemented by whatever registers through setSpotListActivityCallback; its onBackPressed
	 * returns true when it handled the press, which stops the activity from finishing.
	 */
	public interface SpotListActivityCallback{
		boolean onBackPressed();
		public void setDeleteMode(boolean flag);
	}

    //////////////////////////////////////////////////////////////////////////////////////////
    // Field
    //////////////////////////////////////////////////////////////////////////////////////////
    public static final String START_GROUP = "startGroup";
	/**
	 * True while delete mode is shown; written only by setDeleteMode, and read by onBackPressed so
	 * Back leaves delete mode instead of navigating.
	 */
	protected boolean isDeleteMode = false;
	/**
	 * Overwritten in onCreate from the START_GROUP extra; true means the group tab is current.
	 */
	protected boolean isStartGroup = false;
	/**
	 * Alpha used to dim the delete button whenever it is disabled; activeAlpha restores it.
	 */
	protected float inactiveAlpha = 0.5f;
	protected float activeAlpha = 1.0f;
	private SpotListActivityCallback callback;
	private BroadcastReceiver receiver;
	private IntentFilter intentFilter;
	protected LinearLayout tabActivityBackground;
	protected LinearLayout tabSpotBackground;
	protected TextView tabActivityCount;
	protected TextView tabSpotCount;
	protected LinearLayout tabActivityText;
	protected LinearLayout tabSpotText;
	protected View back;
	protected TextView tabActivityTitle;

	protected TextView tabSpotTitle;
    protected Button  stampListCancel;
    protected Button  stampListDeleteMode;
    protected RelativeLayout listTab;
    protected TextView listTitle;
    protected Button  btnActionCancel;
    protected View listTabBlank;

	/**
	 * Any nonzero results value opens the transfer screen; zero does nothing. Called from the
	 * receiver for watch-status broadcasts.
	 */
	final  void hundleImportDataAction(int results) {
		_Log.d("hundleImportDataAction:results:" + results);
		if (results != 0)
			startActivity(new Intent(this, ActivityListTransferActivity.class));
	}

	/**
	 * Called from setUI, so it runs during onCreate, only when the presenter reports a first run.
	 */
	private void showFirstDialog(){
		Intent intent = new Intent(this, MyactivityNotificationDialogActivity.class);
		startActivity(intent);
	}

	@Override
    public void onBackPressed() {
    	// Back first leaves delete mode; only outside delete mode does the callback get the press,
    	// and the activity finishes when there is no callback or the callback returns false.
    	if(isDeleteMode) {
    		setDeleteMode(false);
    	}else {
	    	if (callback == null || !callback.onBackPressed()) {
	    		finish();
	    	}
    	}
    }

    /**
     * 国コードの変更
     */
    public void onChangeCountryCode(){
        _Log.d("onChangeCountryCode");
        // Rebuilds the current tab's content using the same count-based choice as onCreate, so an
        // empty list still gets its empty-state fragment.
        if(isStartGroup){
        	if (MyActivityListPresenter .count() == 0) {
        		startNoGroupDataFragment();
        	} else {
        		startGroupFragment();
        	}
        }else{
	        if (SpotListPresenter.count() == 0) {
	            startNoSingleDataFragment();
	        } else {
	            startFragment();
	        }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Content transitions must be requested before setContentView; Window.requestFeature
        // throws once content has been added.
        window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        setContentView(R.layout.mdw_activity_spot_activity_list);
        // setToolBar must run before setUI, because setUI calls getSupportActionBar, which stays
        // null until a toolbar is set as the action bar.
        setToolBar();
        setTitle("");
        setUI();

        Log.d("class", "SpotListActivity");

        // Delete and cancel listeners are attached only outside demo mode; in demo mode the delete
        // button is dimmed and disabled instead.
        if(!MDWDemoDataSource.isDemoMode()) {
	        stampListCancel.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                // Returns without acting whenever QuickClickChecker.isQuickClick() reports
	                // true.
	                if(QuickClickChecker.isQuickClick()){
	                    return;
	                }
	                setDeleteMode(false);
	            }
	        });
	        stampListDeleteMode.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                if(QuickClickChecker.isQuickClick()){
	                    return;
	                }
	                setDeleteMode(true);
	            }
	        });
        	_Log.d("isDemo false");
        }else {
        	_Log.d("isDemo true");
        	stampListDeleteMode.setAlpha(inactiveAlpha);
        	stampListDeleteMode.setEnabled(false);
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	onBackPressed();
            }
        });

		Intent intent = getIntent();
		// A missing extra defaults to true, so the group tab is shown unless the caller passes
		// false.
		isStartGroup = intent.getBooleanExtra(START_GROUP, true);


        // Makes the spot tab current and shows the spot list, or the empty spot fragment when
        // SpotListPresenter.count() is 0.
        tabSpotText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(QuickClickChecker.isQuickClick()){
                    return;
                }
                isStartGroup = false;
		        if (SpotListPresenter.count() == 0) {
		            startNoSingleDataFragment();
		        } else {
		            startFragment();
		        }
            }
        });

        // callOnClick runs the tabSpotText listener, so the title and the text area share one
        // path, including its quick-click check.
        tabSpotTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	tabSpotText.callOnClick();
            }
        });

        tabActivityText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(QuickClickChecker.isQuickClick()){
                    return;
                }
                isStartGroup = true;
                if (MyActivityListPresenter .count() == 0) {
                    startNoGroupDataFragment();
                } else {
                    startGroupFragment();
                }
            }
        });

        tabActivityTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	tabActivityText.callOnClick();
            }
        });

        // Picks the first fragment after the listeners exist; for example, START_GROUP false with
        // zero spots shows NoSpotDataFragment.
        if(isStartGroup){
            if (MyActivityListPresenter.count() == 0) {
                startNoGroupDataFragment();
            } else {
                startGroupFragment();
            }
        }else{
	        if (SpotListPresenter.count() == 0) {
	            startNoSingleDataFragment();
	        } else {
	            startFragment();
	        }
        }

        // Created here but only active between onResume and onPause, where it is registered and
        // unregistered.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if(intent != null){
                    final String action = intent.getAction();
                    if("MDW_LOG_DATA_RESULT_ACTION".equals(action)){
                        // A false or missing results extra does nothing; on true the group tab
                        // becomes current without checking its count.
                        if(intent.getBooleanExtra("results", false)){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    isStartGroup = true;
                                    startGroupFragment();
                                }
                            });
                        }
                    }
                    else if("MDW_WATCH_STATUS_RESULT_ACTION".equals(action)){
                    	// Defaults to 0 when the extra is missing, which hundleImportDataAction
                    	// treats as nothing to import.
                    	int results = intent.getIntExtra("results", 0);
                    	_Log.d("onReceive:MDW_WATCH_STATUS_RESULT_ACTION:" + results);

                    	hundleImportDataAction(results);
                    }
                }
            }
        };

        // The filter is built once here and reused by each registration in onResume.
        intentFilter = new IntentFilter();
        intentFilter.addAction("MDW_LOG_DATA_RESULT_ACTION");
        intentFilter.addAction("MDW_WATCH_STATUS_RESULT_ACTION");
    }


    public void onPause(){
    	 super.onPause();
    	 // Pairs with registerReceiver in onResume; unregistering a receiver that is not
    	 // registered throws IllegalArgumentException, so the two calls must stay balanced.
    	 unregisterReceiver(receiver);
    }

    public void onResume(){
    	super.onResume();

    	// Both tab counts are refreshed, but only the current tab's count decides whether delete
    	// is allowed.
    	if(isStartGroup) {
	    	int activityCount = updateGroupCount();
	    	setDeleteActivityBtnEnabled(activityCount);
	        updateSingleCount();
    	} else {
    		int spotCount = updateSingleCount();
    		setDeletePointBtnEnabled(spotCount);
    		updateGroupCount();
    	}
        registerReceiver(receiver, intentFilter);
    }

    /**
     * Posted through runOnUiThread. A count of 0 disables and dims the button; a nonzero count
     * enables it only outside demo mode. In demo mode it returns early and leaves the button as
     * onCreate set it, so a count of 3 there keeps it disabled.
     */
    public void setDeleteActivityBtnEnabled(final int activityCount) {
    	_Log.d("setDeleteActivityBtnEnabled");
    	runOnUiThread(new Runnable() {
			@Override
			public void run() {
		        if(activityCount == 0 ){
		        	stampListDeleteMode.setEnabled(false);
		        	stampListDeleteMode.setAlpha(inactiveAlpha);
		        }else {
		        	if(MDWDemoDataSource.isDemoMode()) {
		        		return;
		        	}
		        	stampListDeleteMode.setEnabled(true);
		        	stampListDeleteMode.setAlpha(activeAlpha);
		        }
			}
		});
    }

    public void setDeleteMode(boolean isDelete) {
    	_Log.d("setDeleteMode:" + isDelete);
    	// The callback hears about the change before the activity's own views are updated.
    	if(callback != null) {
    		callback.setDeleteMode(isDelete);
    	}

    	isDeleteMode = isDelete;
    	// Delete mode hides the tab bar, its blank spacer and the delete button and shows cancel;
    	// leaving it reverses each change. The toolbar is set as the action bar again in both
    	// branches.
    	if(isDelete){
	        listTab.setVisibility(View.GONE);
	        stampListDeleteMode.setVisibility(View.GONE);
	        stampListCancel.setVisibility(View.VISIBLE);
	        setSupportActionBar((Toolbar)findViewById(R.id.toolbar_stamp_list));
	        listTabBlank.setVisibility(View.GONE);
        } else {
    	    listTab.setVisibility(View.VISIBLE);
            stampListDeleteMode.setVisibility(View.VISIBLE);
            stampListCancel.setVisibility(View.GONE);
            setSupportActionBar((Toolbar)findViewById(R.id.toolbar_stamp_list));
         	listTabBlank.setVisibility(View.VISIBLE);
        }
    }
    /**
     * 削除ボタン使用可否
     * @param singleCount 0 or more...
     */
    public void setDeletePointBtnEnabled(int singleCount) {
    	// Same rule as setDeleteActivityBtnEnabled, but it runs directly on the calling thread
    	// instead of being posted.
    	_Log.d("setDeletePointBtnEnabled");
        if(singleCount == 0 ){
        	stampListDeleteMode.setEnabled(false);
        	stampListDeleteMode.setAlpha(inactiveAlpha);
        }else {
        	if(MDWDemoDataSource.isDemoMode()) {
        		return ;
        	}
        	stampListDeleteMode.setEnabled(true);
        	stampListDeleteMode.setAlpha(activeAlpha);
        }
    }


    public void setGroupCount(int count){
        // The count fills the format argument of the string resource; for example, a count of 5 is
        // substituted into the group-count label.
        String label = getResources().getString(R.string.flight_log_group_count, count);
        tabActivityCount.setText(label);
    }

    public void setSingleCount(int count){
        String label = getResources().getString(R.string.flight_log_single_count, count);
        tabSpotCount.setText(label);
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    // Public Method
    //////////////////////////////////////////////////////////////////////////////////////////
	public void setSpotListActivityCallback(SpotListActivityCallback listener) {
		callback = listener;
	}

	public void setToolBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_stamp_list);
        setSupportActionBar(toolbar);

        // Same view id as stampListCancel in setUI, so both fields refer to one button, which
        // starts hidden.
        btnActionCancel = (Button) findViewById(R.id.stamp_list_cancel);
        btnActionCancel.setVisibility(View.GONE);
	}

	public void setUI() {
		tabActivityBackground = (LinearLayout) findViewById(R.id.my_activity_tab_background);
		tabSpotBackground = (LinearLayout) findViewById(R.id.my_spot_tab_background);
		listTab = (RelativeLayout) findViewById(R.id.stamp_list_tab);
		listTitle = (TextView) findViewById(R.id.list_title);
		tabActivityText = (LinearLayout) findViewById(R.id.my_activity_tab_text);
		tabSpotText = (LinearLayout) findViewById(R.id.my_spot_tab_text);
		tabActivityTitle = (TextView) findViewById(R.id.my_activity_tab);
		tabSpotTitle = (TextView) findViewById(R.id.my_spot_tab);
		tabActivityCount = (TextView) findViewById(R.id.my_activity_tab_count);
		tabSpotCount = (TextView) findViewById(R.id.my_spot_tab_count);
        stampListCancel = (Button)findViewById(R.id.stamp_list_cancel);
        // The delete button uses the route_data_editor view, and its label is replaced with the
        // action_delete string.
        stampListDeleteMode = (Button) findViewById(R.id.route_data_editor);
        stampListDeleteMode.setText(getResources().getString(
				R.string.action_delete));
        stampListCancel.setVisibility(View.GONE);
		listTabBlank = findViewById(R.id.list_tab_blank);
		back = findViewById(R.id.back);

        // Non-null only because setToolBar has already installed the toolbar.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);

        String lang = Locale.getDefault().getLanguage();
        // Reached during onCreate, so the first-run dialog opens on top of this screen as it
        // starts.
        if(MyactivityNotificationDialogPresenter.isFirstTime()){
        	Log.d("___","isFirstTime:");
			showFirstDialog();
        }
	}

    public void startFragment() {
    	// Unlike the other start methods, this one looks its views up again when a field is null
    	// before using it.
    	if(tabSpotBackground == null) {
        	tabSpotBackground = (LinearLayout) findViewById(R.id.my_spot_tab_background);
    	}
    	// Hides the spot tab background and shows the activity one; the group methods do the
    	// reverse.
    	tabSpotBackground.setVisibility(View.INVISIBLE);

    	if(tabActivityBackground == null) {
        	tabActivityBackground = (LinearLayout) findViewById(R.id.my_activity_tab_background);
    	}
    	tabActivityBackground.setVisibility(View.VISIBLE);

    	if(tabSpotTitle == null) {
    		tabSpotTitle = (TextView) findViewById(R.id.my_spot_tab);
    	}
    	if(tabActivityTitle == null) {
    		tabActivityTitle = (TextView) findViewById(R.id.my_activity_tab);
    	}

        Fragment fragment;
        fragment = new SpotListFragment();

        // Each start method replaces the single container and adds the transaction to the back
        // stack. Because onBackPressed never calls the superclass, Back does not pop these entries
        // and finishes the activity instead.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container_stamplist_single, fragment)
                .addToBackStack(null)
                .commit();
    }

    public void startGroupFragment() {
    	tabSpotBackground.setVisibility(View.VISIBLE);
    	tabActivityBackground.setVisibility(View.INVISIBLE);

        // Given an empty Bundle as its arguments.
        Fragment fragment = new ActivityListFragment();
        fragment.setArguments(new Bundle());

        //transition
        TransitionSet transitionSet = new TransitionSet();
        // A Fade and a right-edge Slide play together as the enter transition; the spot-side
        // fragments get no transition.
        Slide slide = new Slide();
        slide.setSlideEdge(Gravity.RIGHT);
        transitionSet.addTransition(new Fade());
        transitionSet.addTransition(slide);
        fragment.setEnterTransition(transitionSet);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container_stamplist_single, fragment)
                .addToBackStack(null)
                .commit();
    }

    public void startNoGroupDataFragment() {
    	// Passing 0 disables and dims the delete button, since an empty group list has nothing to
    	// delete.
    	setDeleteActivityBtnEnabled(0);
    	tabSpotBackground.setVisibility(View.VISIBLE);
    	tabActivityBackground.setVisibility(View.INVISIBLE);


        Fragment fragment = new NoActivityDataFragment();

        //transition
        TransitionSet transitionSet = new TransitionSet();
        Slide slide = new Slide();
        slide.setSlideEdge(Gravity.RIGHT);
        transitionSet.addTransition(new Fade());
        transitionSet.addTransition(slide);
        fragment.setEnterTransition(transitionSet);

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container_stamplist_single, fragment)
                .addToBackStack(null)
                .commit();
    }

    /**
     * No data display
     */
    public void startNoSingleDataFragment() {
    	// Passing 0 disables the delete button directly, without posting to the UI thread.
    	setDeletePointBtnEnabled(0);
    	tabSpotBackground.setVisibility(View.INVISIBLE);
    	tabActivityBackground.setVisibility(View.VISIBLE);

        Fragment fragment = new NoSpotDataFragment();

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container_stamplist_single, fragment)
                .addToBackStack(null)
                .commit();
    }

	/**
	 * Returns the count so onResume can feed it to the delete-button check.
	 */
	public int updateGroupCount() {
		int count = MyActivityListPresenter.count();
		setGroupCount(count);
		return count;
	}

	public int updateSingleCount() {
		int count = SpotListPresenter.count();
		setSingleCount(count);
		return count;
	}

}
