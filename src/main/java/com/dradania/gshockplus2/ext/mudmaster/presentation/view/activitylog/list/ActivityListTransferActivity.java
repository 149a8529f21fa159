/*
 * Shows a transfer-in-progress screen with an indicator that starts running as soon as the screen
 * is created. The cancel button cancels the indicator and closes the screen. While the screen is
 * resumed, a broadcast on "MDW_LOG_DATA_RESULT_ACTION" whose "results" extra is true starts the
 * indicator's closing animation. The screen finishes when the indicator reports `onCompleted`.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.view.activitylog.list;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.mudmaster.presentation.view.BaseMudMasterActivity;
import com.dradania.gshockplus2.ext.mudmaster.presentation.view.common.MDWTransferIndicatorView;

public class ActivityListTransferActivity extends BaseMudMasterActivity implements MDWTransferIndicatorView.TransferIndicatorCallback {
    private MDWTransferIndicatorView mdwTransferIndicatorView;
    private Button btnTransferCancel;
    RelativeLayout layoutTransferring;
    private IntentFilter intentFilter;
    private BroadcastReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdw_activity_activity_list_transfer);
        // The indicator is bound to the included layout, and this activity is passed as its
        // completion callback.
        mdwTransferIndicatorView = new MDWTransferIndicatorView(this, findViewById(R.id.rm_transfer_indicator_include), this);
        // `setUI` must run before the listener is set, because `btnTransferCancel` is assigned
        // there.
        setUI();
        mdwTransferIndicatorView.execute();
        btnTransferCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mdwTransferIndicatorView.cancel();
                finish();
            }
        });

        // The receiver is created here but only registered between `onResume` and `onPause`. A
        // result sent while the screen is paused is not received.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    // A missing extra defaults to false. Both false and missing results leave the
                    // indicator running.
                    boolean result = intent.getBooleanExtra("results", false);
                    if (result) {
                        _Log.d("BroadcastReceiver results:true");
                        mdwTransferIndicatorView.closeAnimation();
                    }
                }
            }
        };
        intentFilter = new IntentFilter();
        intentFilter.addAction("MDW_LOG_DATA_RESULT_ACTION");
    }
    @Override
    public void onResume() {
        super.onResume();
        // Paired with `unregisterReceiver` in `onPause`, so the same receiver is never registered
        // twice.
        registerReceiver(receiver,intentFilter);
    }
    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver(receiver);
    }
    public void setUI(){
        layoutTransferring = (RelativeLayout)findViewById(R.id.layout_transferring);
        btnTransferCancel = (Button)findViewById(R.id.cancel);
        layoutTransferring.setVisibility(View.VISIBLE);
    }
    @Override
    public void onCompleted() {
        finish();
    }
}
