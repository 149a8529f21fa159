/*
 * Hosts the walkthrough screen by putting one WalkThroughFragment into its container and routing
 * the back key to that fragment. Callers build the launch intent with createIntent, which stores
 * two boolean extras. The activity reads them back later. The next_finish extra is passed to the
 * fragment and decides what skip does. When it is true, skip just closes the screen. Otherwise
 * skip opens the unit settings screen for a result and closes the walkthrough once that screen
 * returns OK.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.view.walkthrough;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.mudmaster.domain.usecase.util.LockUtil;
import com.dradania.gshockplus2.ext.mudmaster.presentation.view.BaseMudMasterActivity;
import com.dradania.gshockplus2.ext.mudmaster.presentation.view.setting.unit.UnitSettingsActivity;
import com.dradania.gshockplus2.ext.mudmaster.util.MDGA;
import com.dradania.gshockplus2.ext.mudmaster.util.MudMasterApplication;

/**
 * ウォークスルーActivityクラスです。
 *
 */
public class WalkThroughActivity extends BaseMudMasterActivity {

    //--------------------------------------------------
    // 定数宣言
    //--------------------------------------------------
    /**
     * インテントのextra"next_finish"
     */
    private static final String INTENT_EXTRA_KEY_NEXT_FINISH = "next_finish";

    /**
     * インテントのextra"can_change_setting"
     */
    private static final String INTENT_EXTRA_KEY_CAN_CHANGE_SETTING = "can_change_setting";

    /**
     * Request code that skip uses to start UnitSettingsActivity. onActivityResult checks for this
     * code, so changing it in only one place would stop the walkthrough from closing after unit
     * settings.
     */
    public static final int START_ACTIVITY_REQUEST_TYPE_UNIT = 104;

    //------------------------------------------------------------
    // publicメソッド
    //------------------------------------------------------------

    /**
     * ウォークスルーActivityを起動するintentを生成して返します。
     *
     * @param context   画面遷移を行いたいActivityのcontextです。
     * @param nextFinish 「NEXT」ボタン押下時にfinishするかどうか
     * @param canChangeSetting 設定変更権限ありならtrue
     *
     * @return 生成した遷移を行うためのintentです。
     */
    public static Intent createIntent(final Context context, final boolean nextFinish, final boolean canChangeSetting) {
        Intent intent = new Intent(context, WalkThroughActivity.class);
        createBaseIntent(intent, false);
        // Both extras are read back through getIntent with a default of false, so an intent built
        // without createIntent behaves as if both were false.
        intent.putExtra(INTENT_EXTRA_KEY_NEXT_FINISH, nextFinish);
        intent.putExtra(INTENT_EXTRA_KEY_CAN_CHANGE_SETTING, canChangeSetting);
        return intent;
    }

    /**
     * Activity間のデータ転送のリターンを受けた時に呼ばれるメソッドです。
     * @param requestCode         呼び出し時と同じリクエストコードです。
     * @param resultCode          戻り先のActivityがセットする結果ステータスです。 デフォルトはcanceledです。
     * @param data                終了したActivityからの結果データを持ったIntentです。
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only an OK result for the unit settings request closes this activity. A cancel or any
        // other request code leaves the walkthrough on screen, so the user comes back to it.
        super.onActivityResult(requestCode, resultCode, data);
        // 結果が正常に戻ってきた場合
        if (requestCode == START_ACTIVITY_REQUEST_TYPE_UNIT && resultCode == Activity.RESULT_OK) {

            // 自身のActivityを終了
            finish();
        }
    }

    /**
     * While the container holds a WalkThroughFragment, the presenter handles back and the default
     * finish does not run. Only with no such fragment does the activity fall back to the normal
     * back behaviour.
     */
    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragmentWalkthrough = fragmentManager.findFragmentById(R.id.fragment_container_walk_through);
        if (fragmentWalkthrough instanceof WalkThroughFragment){
            WalkThroughFragment walkThroughFragment = (WalkThroughFragment) fragmentWalkthrough;
            walkThroughFragment.onBackPressed();
        }else{
            // 呼び出し元に処理を戻す
            super.onBackPressed();
        }
    }

    //------------------------------------------------------------
    // Override
    //------------------------------------------------------------

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdw_activity_walk_through);

        Intent intent = getIntent();
        // Read here only to seed the fragment's arguments. skip reads the same extra again from
        // the intent rather than from the fragment.
        boolean isNextFinish = intent.getBooleanExtra(INTENT_EXTRA_KEY_NEXT_FINISH, false);

        // 初期化
        if (savedInstanceState == null) {
            // The fragment is added only on first creation. After a recreation the FragmentManager
            // restores the existing one, and adding another would stack a second fragment in the
            // same container.
            WalkThroughFragment walkThroughFragment = WalkThroughFragment.newInstance(isNextFinish);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(R.id.fragment_container_walk_through, walkThroughFragment);
            ft.commit();
        }
    }

    @Override
    public void onResume() {
        // The screen name is sent on every resume, so coming back from unit settings or from the
        // background counts as another walkthrough view.
        super.onResume();

        // GA
        MudMasterApplication.shouldSendAnalyticsWithScreenName(MDGA.GA_MSG025);
    }

    /**
     * Returns at once while LockUtil reports a lock. Otherwise it takes the lock before
     * navigating, so repeated calls during the transition do nothing more. This method never
     * releases the lock.
     */
    public void skip() {
        if (LockUtil.isLocked()) {
            return;
        }
        LockUtil.lock();

        boolean nextFinish = getIntent().getBooleanExtra(INTENT_EXTRA_KEY_NEXT_FINISH, false);
        if (nextFinish) {
            finish();
        } else {
            boolean canChangeSetting = getIntent().getBooleanExtra(INTENT_EXTRA_KEY_CAN_CHANGE_SETTING, false);
            //単位設定画面表示
            Intent intent = UnitSettingsActivity.createIntent(this, true, canChangeSetting, false);
            // Started for a result so that onActivityResult can finish the walkthrough when unit
            // settings completes with RESULT_OK.
            startActivityForResult(intent, START_ACTIVITY_REQUEST_TYPE_UNIT);
        }
    }
}
