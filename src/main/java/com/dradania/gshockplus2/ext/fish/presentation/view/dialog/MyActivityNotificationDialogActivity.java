/*
 * Hosts the notification dialog screen as a full activity holding a single fragment in the
 * container of the base layout. onCreate adds that fragment under a fixed tag unless one was
 * restored. onBackPressed finds the fragment by the same tag and hands back presses to it instead
 * of closing the activity.
 */
package com.dradania.gshockplus2.ext.fish.presentation.view.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.dradania.gshockplus2.ext.fish.presentation.view.BaseFishActivity;
import com.dradania.gshockplus2.ext.gravitymaster.R;

public class MyActivityNotificationDialogActivity extends BaseFishActivity {
    /**
     * メイン部分フラグメントタグ
     */
    public static final String FRAGMENT_TAG_MAIN = "main_fragment";

    /**
     * メイン部分フラグメントID
     */
    public static final int FRAGMENT_ID_MAIN = R.id.fish_activity_base_fragment;

    /**
     * {@link MyActivityNotificationDialogActivity} のインテントを作成します.
     * <p>
     * クライアントは Android の startActivity() の引数としてこのメソッドが返す Intent を渡します。
     *
     * @param context context
     * @return 画面遷移を実行する Intent
     */
    public static Intent createIntent(Context context) {
        // Builds an explicit intent that names this class, with no extras.
        return new Intent(context, MyActivityNotificationDialogActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fish_activity_base);

        // After the activity is recreated, the fragment manager restores the earlier fragment, so
        // adding another would put a duplicate in the same container.
        if (getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_MAIN) != null) {
            return;
        }

        MyActivityNotificationDialogFragment fragment = MyActivityNotificationDialogFragment.newInstance();
        if (fragment == null) {
            finish();
        } else {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();

            // The tag is what onBackPressed uses to find this fragment again. The fragment is
            // added only when no restored fragment already exists.
            ft.add(FRAGMENT_ID_MAIN, fragment, FRAGMENT_TAG_MAIN);
            ft.commit();
        }
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_MAIN);
        // instanceof is false for null, so when no fragment is found the default back handling
        // runs.
        if (fragment instanceof MyActivityNotificationDialogFragment) {
            ((MyActivityNotificationDialogFragment) fragment).onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
