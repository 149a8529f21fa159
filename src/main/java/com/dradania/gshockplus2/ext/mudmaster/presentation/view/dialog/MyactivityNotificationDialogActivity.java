/*
 * Hosts MyactivityNotificationDialogFragment in the base single-container layout and routes the
 * back button to that fragment. onCreate adds the fragment under FRAGMENT_TAG_MAIN only when no
 * fragment with that tag exists yet. onBackPressed looks the fragment up by the same tag, so both
 * must keep using this one constant. createIntent builds the Intent that launches this activity.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.view.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.mudmaster.presentation.view.BaseMudMasterActivity;

/**
 * [Activity] My-Activity通知ダイアログ
*/
public class MyactivityNotificationDialogActivity extends BaseMudMasterActivity {
    /**
     * The container in stw_activity_base that receives the fragment.
     */
    public static final int FRAGMENT_ID_MAIN = R.id.stw_activity_base_fragment;

    /** Fragment Tag */
    public static final String FRAGMENT_TAG_MAIN = "main_fragment";


    //==========================================================================
    // static メソッド
    //==========================================================================
    public static Intent createIntent(Context context) {
        return new Intent(context, MyactivityNotificationDialogActivity.class);
    }


    //==========================================================================
    // ライフサイクルイベント
    //==========================================================================
    @Override
    public void onBackPressed() {
        // If the tagged fragment is present, it handles back entirely and the default behaviour is
        // not run; otherwise the activity's normal back handling applies.
        Fragment f = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_MAIN);
        if (f instanceof MyactivityNotificationDialogFragment) {
            ((MyactivityNotificationDialogFragment)f).onBackPressed();
        } else {
            super.onBackPressed();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // レイアウト適用
        setContentView(R.layout.stw_activity_base);

        MyactivityNotificationDialogFragment f = MyactivityNotificationDialogFragment.newInstance();
        if (f == null) {
            finish();
        }
        else if (getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_MAIN) == null) {
            // Reached only when no tagged fragment exists. After the activity is recreated the
            // framework restores the earlier fragment, and adding it again would stack a
            // duplicate.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(FRAGMENT_ID_MAIN, f, FRAGMENT_TAG_MAIN);
            // commit schedules the add rather than performing it at once, so the fragment's view
            // appears after onCreate returns.
            transaction.commit();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
    }
}
