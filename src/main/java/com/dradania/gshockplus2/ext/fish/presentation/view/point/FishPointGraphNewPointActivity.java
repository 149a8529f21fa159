/*
 * Shows the screen for a new fishing point. It reads the point's data from the launching intent
 * into a FishPointModel and hosts the detail fragment that reads and edits that model. It also
 * tracks whether the watch is connected: while resumed it listens for watch-status broadcasts and
 * asks for a fresh status. If a positive status arrives after the fragment has flagged a transfer
 * click, the activity opens FishPointTransferActivity. When that transfer succeeds,
 * onActivityResult passes RESULT_OK to this activity's own caller and closes the screen, while
 * time zone results arrive through the presenter callback registered in setInitData.
 */
package com.dradania.gshockplus2.ext.fish.presentation.view.point;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;

import com.dradania.gshockplus2.ext.fish.domain.model.FishPointModel;
import com.dradania.gshockplus2.ext.fish.presentation.presenter.point.FishPointGraphPresenter;
import com.dradania.gshockplus2.ext.fish.presentation.presenter.xamarin.WatchIFReceptorPresenter;
import com.dradania.gshockplus2.ext.fish.presentation.view.BaseFishActivity;
import com.dradania.gshockplus2.ext.gravitymaster.R;

import java.util.Date;

public class FishPointGraphNewPointActivity extends BaseFishActivity implements FishPointGraphPresenter.TimeZoneCallback {

    /**
     * Request code that ties startActivityForResult for the transfer screen to the check in
     * onActivityResult.
     */
    private final static int REQUEST_NEW_POINT = 97;
    private BroadcastReceiver receiver;
    private IntentFilter intentFilter;
    /**
     * Set through setClickTransfered; when true, the next positive watch status opens the transfer
     * screen once and clears it again.
     */
    private boolean clickTransfered = false;
    private boolean isWatchConnect = false;
    private FishPointModel tidePointModel;
    private Location nowLocation;
    private FishGraphNewPointFragment detailFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fish_activity_point_graph_new_point);
        // Must run before startFragment so the model exists when the fragment asks for it through
        // getTidePointModel or getNowLocation.
        setInitData();
        startFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new receiver is built on every resume and removed in onPause, so registering and
        // unregistering stay paired.
        registerReceiver();
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver(receiver);
    }

    private void setInitData() {
        Intent intent = getIntent();
        tidePointModel = new FishPointModel();
        // Missing numeric extras fall back to -1 and missing strings to null; a missing date gives
        // a Date one millisecond before the epoch.
        tidePointModel.setPortId(intent.getIntExtra("portId", -1));
        tidePointModel.setName(intent.getStringExtra("name"));
        tidePointModel.setCountry(intent.getStringExtra("country"));
        tidePointModel.setLongitude(intent.getDoubleExtra("longitude", -1));
        tidePointModel.setLatitude(intent.getDoubleExtra("latitude", -1));
        tidePointModel.setTimeTiff(intent.getIntExtra("timeTiff", -1));
        tidePointModel.setDst(intent.getBooleanExtra("dst", false));
        tidePointModel.setDate(new Date(intent.getLongExtra("date", -1)));

        tidePointModel.setTideDate(intent.getStringExtra("tideDate"));
        tidePointModel.setTideHour(intent.getStringExtra("tideHour"));
        tidePointModel.setTideMinute(intent.getStringExtra("tideMinute"));
        // Registers this activity with the presenter so its time zone lookup is delivered to
        // getTimeZone.
        FishPointGraphPresenter.setMapViewCallback(this);
    }

    private void registerReceiver(){
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null){
                    int result = intent.getIntExtra("results", 0);
                    // A results value above zero counts as connected; zero, a negative value or an
                    // absent extra counts as disconnected.
                    if (result > 0) {
                        if (clickTransfered) {
                            Intent i = new Intent(FishPointGraphNewPointActivity.this, FishPointTransferActivity.class);
                            startActivityForResult(i, REQUEST_NEW_POINT);
                            clickTransfered = false;
                        }
                        isWatchConnect = true;
                        // detailFragment is created in onCreate, before the first resume registers
                        // the receiver, so it is set when a broadcast arrives.
                        detailFragment.updateTransferLayout(true);
                    }else{
                        isWatchConnect = false;
                        detailFragment.updateTransferLayout(false);
                    }
                }
            }
        };
        intentFilter = new IntentFilter();
        intentFilter.addAction("FISH_WATCH_STATUS_RESULT_ACTION");
        registerReceiver(receiver, intentFilter);
        // The status is requested only after the receiver is registered, so the reply broadcast is
        // caught.
        WatchIFReceptorPresenter.getWatchStatus();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_NEW_POINT){
            // Only RESULT_OK finishes this screen; any other result from the transfer screen
            // leaves the user here.
            if (resultCode == RESULT_OK) {
                FishPointGraphPresenter.updateTransfer();
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    public void startFragment() {
        detailFragment = new FishGraphNewPointFragment();
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fragment_container_new_point, detailFragment)
                .commit();
    }

    public FishPointModel getTidePointModel(){
        return tidePointModel;
    }

    public Location getNowLocation(){
        // Built fresh from the model on each call, so coordinates changed in the model are picked
        // up; the provider name is left empty.
        Location location = new Location("");
        location.setLongitude(tidePointModel.getLongitude());
        location.setLatitude(tidePointModel.getLatitude());
        return location;
    }

    public void setClickTransfered(boolean clickTransfered){
        this.clickTransfered = clickTransfered;
    }

    public boolean isWatchConnect(){
        return isWatchConnect;
    }

    @Override
    public void getTimeZone(final int timeZoneMinute, final boolean dstStatus) {
        // The fragment is updated on the UI thread, whichever thread the presenter calls back on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Integer division turns minutes into whole hours truncated toward zero, e.g. 330
                // gives 5 and -210 gives -3.
                detailFragment.updateTimeZone(timeZoneMinute/60, dstStatus);
            }
        });
    }
}
