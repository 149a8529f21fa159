/*
 * Sends either a profile or a unit with its profile to the watch while a transfer indicator plays,
 * then closes with a result. onCreate shows the transferring layout, starts the indicator and
 * checks the connection. If the watch is disconnected or no profile was given, the indicator is
 * cancelled and the screen finishes with RESULT_CANCELED. Otherwise sendUnit or sendProfile runs
 * with this activity as listener, and onReceive records the outcome. On success the screen stays
 * open until onCompleted; on failure it finishes at once. Every closing path first claims
 * mCloseLock under CLOSE_LOCK_OBJECT, so only the first outcome sets a result.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.view.transfer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWProfileEntity;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWUnitEntity;
import com.dradania.gshockplus2.ext.mudmaster.presentation.view.BaseMudMasterActivity;
import com.dradania.gshockplus2.ext.mudmaster.util.MudMasterApplication;

public class ActivityListTransferActivity  extends BaseMudMasterActivity
        implements MudMasterApplication.UpdateWatchStatusListener, MDWTransferIndicatorView.TransferIndicatorCallback {

    private static final String INTENT_EXTRA_DATA_TYPE = "data_type";
    private static final String INTENT_EXTRA_PROFILE_ENTITY = "profile_entity";
    private static final String INTENT_EXTRA_UNIT_ENTITY = "unit_entity";

    private static final int DATA_TYPE_PROFILE = 0;
    private static final int DATA_TYPE_UNIT = 1;

    /**
     * Extra key in the result intent for the boolean send outcome.
     */
    public static final String SEND_REQUEST_RESULT = "send_request_result";
    /**
     * Static, so it is one lock shared by every instance, while the flag it guards belongs to each
     * activity.
     */
    private static final Object CLOSE_LOCK_OBJECT = new Object();

    private MDWTransferIndicatorView rMWTransferIndicatorView;

    public static Intent createIntent(Context context, MDWProfileEntity profileEntity) {
        Intent intent = new Intent(context, ActivityListTransferActivity.class);
        intent.putExtra(INTENT_EXTRA_PROFILE_ENTITY, profileEntity);
        intent.putExtra(INTENT_EXTRA_DATA_TYPE, DATA_TYPE_PROFILE);
        return intent;
    }

    public static Intent createIntent(Context context, MDWUnitEntity unitEntity, MDWProfileEntity profileEntity) {
        Intent intent = new Intent(context, ActivityListTransferActivity.class);
        intent.putExtra(INTENT_EXTRA_PROFILE_ENTITY, profileEntity);
        intent.putExtra(INTENT_EXTRA_UNIT_ENTITY, unitEntity);
        intent.putExtra(INTENT_EXTRA_DATA_TYPE, DATA_TYPE_UNIT);
        return intent;
    }

    // Guarded by CLOSE_LOCK_OBJECT so the screen result is set only once
    private boolean mCloseLock = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdw_activity_activity_list_transfer);

        // Passes this activity as callback, so the indicator reports back through onCompleted.
        rMWTransferIndicatorView = new MDWTransferIndicatorView(this, findViewById(R.id.mdw_transfer_indicator_include), this);
        setUI();

        rMWTransferIndicatorView.execute();

        // Cleared before the connection check starts, so the first outcome that follows can claim
        // it.
        mCloseLock = false;


        MudMasterApplication.checkWatchConnected(new MudMasterApplication.UpdateWatchStatusListener() {
            @Override
            public void onReceive(boolean connected) {
                // Unregisters at once so this connection result is handled only once.
                MudMasterApplication.removeWatchConnectedListener(this);
                if (!connected) {
                    // Claims the flag; if a send result has already claimed it, this path does
                    // nothing.
                    synchronized (CLOSE_LOCK_OBJECT) {
                        if (mCloseLock) {
                            return;
                        }
                        mCloseLock = true;
                    }

                    // runOnUiThread runs the cancel and finish on the main thread, immediately if
                    // already there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            rMWTransferIndicatorView.cancel();
                            /*任務取消*/
                            setResult(RESULT_CANCELED);
                            finish();
                        }
                    });
                } else {
                    // Only checks the flag and does not claim it, because the send result that
                    // follows claims it in onReceive.
                    synchronized (CLOSE_LOCK_OBJECT) {
                        if (mCloseLock) {
                            return;
                        }
                    }
                    final Intent intent = getIntent();
                    MDWProfileEntity profileEntity = (MDWProfileEntity) intent.getSerializableExtra(INTENT_EXTRA_PROFILE_ENTITY);
                    MDWUnitEntity unitEntity = (MDWUnitEntity) intent.getSerializableExtra(INTENT_EXTRA_UNIT_ENTITY);
                    // A unit is sent only with its profile. An intent from the profile-only
                    // factory has no unit extra, so unitEntity is null and sendProfile is used.
                    if (profileEntity != null && unitEntity != null) {
                        MudMasterApplication.sendUnit(unitEntity, profileEntity, ActivityListTransferActivity.this);
                    } else if (profileEntity != null) {
                        MudMasterApplication.sendProfile(profileEntity, ActivityListTransferActivity.this);
                    } else {
                        // With no profile the transfer cannot start, so this path cancels the same
                        // way as the disconnected case.
                        synchronized (CLOSE_LOCK_OBJECT) {
                            if (mCloseLock) {
                                return;
                            }
                            mCloseLock = true;
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                rMWTransferIndicatorView.cancel();
                                /*任務取消*/
                                setResult(RESULT_CANCELED);
                                finish();
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void setUI() {
        RelativeLayout layoutTransferring = (RelativeLayout) findViewById(R.id.layout_transferring);
        layoutTransferring.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCompleted() {
        // Skips finish when the activity is already finishing or destroyed, for example after a
        // cancel path has closed it.
        if (!isFinishing() && !isDestroyed()) {
            finish();
        }
    }

    /**
     * Receives the send outcome through UpdateWatchStatusListener, since this activity is the
     * listener given to sendUnit and sendProfile.
     */
    @Override
    public void onReceive(boolean result) {

        // Claims the flag so a late cancel path cannot overwrite this result, and a second outcome
        // is ignored.
        synchronized (CLOSE_LOCK_OBJECT) {
            if (mCloseLock) {
                return;
            }
            mCloseLock = true;
        }

        // RESULT_OK is set even when the send fails; the caller must read the SEND_REQUEST_RESULT
        // boolean. RESULT_CANCELED comes only from the disconnected and missing-profile paths.
        Intent intent = new Intent();
        intent.putExtra(SEND_REQUEST_RESULT, result);
        // 這邊設定的結果核心是Result_OK或Result_Canceled，相對於resultCode
        setResult(RESULT_OK, intent);

        // On success the screen is not finished here; it stays open until the indicator calls
        // onCompleted.
        if (result) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 完成動畫
                    rMWTransferIndicatorView.closeAnimation();
                }
            });
        } else {
            // On failure the screen closes at once with RESULT_OK and a false extra, without the
            // closing animation.
            finish();
        }
    }
}
