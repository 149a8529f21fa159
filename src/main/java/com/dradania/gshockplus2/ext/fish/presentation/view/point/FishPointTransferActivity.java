/*
 * Shows a transfer-in-progress screen while tide point data is sent. It starts the indicator
 * animation, registers for the result broadcast and then asks the presenter to transfer. The
 * broadcast sets RESULT_OK on success or 2 otherwise and closes the animation. onCompleted from
 * the indicator then finishes the activity, so the caller receives that result.
 */
package com.dradania.gshockplus2.ext.fish.presentation.view.point;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.fish.presentation.presenter.point.FishPointGraphPresenter;
import com.dradania.gshockplus2.ext.fish.presentation.view.BaseFishActivity;
import com.dradania.gshockplus2.ext.fish.presentation.view.common.FishTransferIndicatorView;
import com.dradania.gshockplus2.ext.gravitymaster.R;

public class FishPointTransferActivity extends BaseFishActivity implements FishTransferIndicatorView.TransferIndicatorCallback {

    private FishTransferIndicatorView fishTransferIndicatorView;
    private BroadcastReceiver receiver;
    private IntentFilter intentFilter;
    /**
     * Tracks registration so the first onResume does not register the receiver a second time after
     * onCreate already did.
     */
    private boolean receiverRegistered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fish_activity_point_transfer);
        fishTransferIndicatorView = new FishTransferIndicatorView(FishPointTransferActivity.this,
                findViewById(R.id.fish_transfer_indicator_include),
                this);
        setUI();
        fishTransferIndicatorView.execute();
        receiver =  new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null && intent.getBooleanExtra("results", false)) {
                    _Log.d("BroadcastReceiver results:true");
                    fishTransferIndicatorView.closeAnimation();
                    FishPointTransferActivity.this.setResult(RESULT_OK);
                }else{
                    // Any other outcome, including a missing extra, reports result code 2, which
                    // FishPointGraphNewPointActivity passes over because it only acts on
                    // RESULT_OK.
                    FishPointTransferActivity.this.setResult(2);
                    fishTransferIndicatorView.closeAnimation();
                }
            }
        };
        intentFilter = new IntentFilter();
        intentFilter.addAction("FISH_POINT_DATA_RESULT_ACTION");
        // Registered before transferTideData is called so the result broadcast cannot arrive
        // unheard.
        registerReceiver(receiver, intentFilter);
        receiverRegistered = true;
        FishPointGraphPresenter.transferTideData();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!receiverRegistered) {
            registerReceiver(receiver, intentFilter);
            receiverRegistered = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver(receiver);
        // Cleared so the next onResume registers the receiver again.
        receiverRegistered = false;
    }

    public void setUI() {
        ((RelativeLayout) findViewById(R.id.layout_transferring)).setVisibility(View.VISIBLE);
    }

    @Override
    public void onCompleted() {
        // Finishing is skipped when the activity is already closing.
        if (!isFinishing() && !isDestroyed()) {
            finish();
        }
    }
}
