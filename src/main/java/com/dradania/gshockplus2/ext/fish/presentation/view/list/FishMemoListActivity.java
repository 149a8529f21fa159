/*
 * Runs the memo list screen: a toolbar with back and delete buttons above a container that shows
 * either the memo list fragment or a no-data fragment. The choice between them depends on the memo
 * count at creation. Delete mode is held in isDeleteMode and mirrored to a registered
 * ItemDeleteModeCallback, which also gets the first say on back presses outside delete mode. In
 * demo mode the delete button is greyed out and gets no listeners. On first use, a separate
 * notification activity is started on top of this one.
 */
package com.dradania.gshockplus2.ext.fish.presentation.view.list;

import android.content.Intent;
import android.os.Bundle;
import android.transition.Fade;
import android.transition.Slide;
import android.transition.TransitionSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import android.support.v7.widget.Toolbar;
import android.support.v4.app.Fragment;

import com.dradania.gshockplus2.ext.common.presentation.view.common.QuickClickChecker;
import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.fish.data.datasource.FishDemoDataSource;
import com.dradania.gshockplus2.ext.fish.presentation.presenter.dialog.FishMemoNotificationDialogPresenter;
import com.dradania.gshockplus2.ext.fish.presentation.presenter.list.FishMemoPresenter;
import com.dradania.gshockplus2.ext.fish.presentation.view.BaseFishActivity;
import com.dradania.gshockplus2.ext.fish.presentation.view.dialog.MyActivityNotificationDialogActivity;
import com.dradania.gshockplus2.ext.gravitymaster.R;

public class FishMemoListActivity extends BaseFishActivity {
    protected TextView listTitle;
    protected Button itemEditor;
    protected View back;
    /**
     * True while rows are being picked for deletion. A back press in this mode first leaves the
     * mode before anything else happens.
     */
    protected boolean isDeleteMode = false;
    protected float inactiveAlpha = 0.5f;
    protected float activeAlpha = 1f;
    protected Button itemEditorCancel;
    protected Button btnActionCancel;
    /**
     * Set through setItemDeleteModeCallback. It may be null, and each use checks for that.
     */
    private ItemDeleteModeCallback callback;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Content transitions must be requested before setContentView, because the window rejects
        // feature requests once content has been added.
        final Window window = getWindow();
        // 共有の要素のトランジション
        window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);

        setContentView(R.layout.fish_activity_memo_list);
        // Must run before setUI, which calls getSupportActionBar and would find no action bar
        // until setSupportActionBar has been called.
        setToolBar();
        setTitle("");

        setUI();

        Log.d("class", "FishMemoListActivity");

        if (!FishDemoDataSource.isDemoMode()) {
            itemEditorCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (QuickClickChecker.isQuickClick()) {
                        return;
                    }

                    setDeleteMode(false);
                }
            });

            itemEditor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (QuickClickChecker.isQuickClick()) {
                        return;
                    }
                    setDeleteMode(true);
                }
            });

            _Log.d("isDemo false");
        } else {
            _Log.d("isDemo true");
            // デモモードでは削除ボタンを押せない状態にする
            itemEditor.setAlpha(inactiveAlpha);
            // No listeners are attached in demo mode, and setDeleteMemoBtnEnabled leaves the
            // button unchanged in demo mode, so it stays disabled.
            itemEditor.setEnabled(false);
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // データがあるかどうかで分ける
        if (FishMemoPresenter.count() == 0) {
            // Decided once at creation. A count of zero shows the empty fragment, which also
            // disables the delete button.
            startNoDataFragment();
        } else {
            // フラグメント差し替え
            startFishMemoListFragment();
        }
    }

    public void setUI() {
        listTitle = (TextView) findViewById(R.id.memo_title);
        itemEditorCancel = (Button) findViewById(R.id.fish_item_editor_cancel_btn);
        itemEditor = (Button) findViewById(R.id.fish_item_editor_btn);
        itemEditor.setText(getResources().getString(R.string.action_delete));
        // Starts hidden. setDeleteMode swaps its visibility with the delete button.
        itemEditorCancel.setVisibility(View.GONE);
        back = findViewById(R.id.back);

        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);

        // Starts the notification activity above this one while setup continues, so the list
        // fragment is still added underneath.
        if (FishMemoNotificationDialogPresenter.isFirstTime()) {
            Log.d("___", "isFirstTime:");
            showFirstDialog();
        }

    }

    private void showFirstDialog() {
        Intent intent = new Intent(this, MyActivityNotificationDialogActivity.class);
        startActivity(intent);
    }

    public void setDeleteMemoBtnEnabled(final int activityCount) {
        _Log.d("setDeleteMemoBtnEnabled");
        // Posted to the UI thread so it can be called from any thread. Example: a count of 0
        // disables and dims the button, while a count of 3 enables it only outside demo mode.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activityCount == 0) {
                    // アクティビティがないのでボタンを押せない状態にする
                    itemEditor.setEnabled(false);
                    itemEditor.setAlpha(inactiveAlpha);
                } else if (!FishDemoDataSource.isDemoMode()) {
                    itemEditor.setEnabled(true);
                    itemEditor.setAlpha(activeAlpha);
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

    public void startFishMemoListFragment() {

        Fragment fragmentList = new FishMemoListFragment();
        Bundle bundle = new Bundle();
        fragmentList.setArguments(bundle);

        TransitionSet set = new TransitionSet();

        Fade fade = new Fade();

        // 右から出現させる
        Slide slide = new Slide();
        slide.setSlideEdge(Gravity.RIGHT);
        set.addTransition(fade);
        set.addTransition(slide);

        fragmentList.setEnterTransition(set);

        // replace removes whatever fragment is in the container, and the transaction is added to
        // the back stack.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container_memo_list, fragmentList)
                .addToBackStack(null).commit();
    }

    public void startNoDataFragment() {
        // Disables the delete button first, since an empty list has nothing to delete.
        setDeleteMemoBtnEnabled(0);
        Fragment nodataFragment = new NoDataFragment();
        TransitionSet set = new TransitionSet();

        Fade fade = new Fade();

        // 右から出現させる
        Slide slide = new Slide();
        slide.setSlideEdge(Gravity.RIGHT);
        set.addTransition(fade);
        set.addTransition(slide);

        nodataFragment.setEnterTransition(set);

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container_memo_list, nodataFragment)
                .addToBackStack(null).commit();
    }

    public void setDeleteMode(boolean isDeleteMode) {
        _Log.d("setDeleteMode:" + isDeleteMode);
        // The callback is told first, so it can update its rows before the buttons swap here.
        if (callback != null) {
            callback.setDeleteMode(isDeleteMode);
        }
        this.isDeleteMode = isDeleteMode;
        if (isDeleteMode) {
            itemEditor.setVisibility(View.GONE);
            itemEditorCancel.setVisibility(View.VISIBLE);
            setSupportActionBar((Toolbar) findViewById(R.id.toolbar_memo_list));

        } else {
            itemEditor.setVisibility(View.VISIBLE);

            itemEditorCancel.setVisibility(View.GONE);
            setSupportActionBar((Toolbar) findViewById(R.id.toolbar_memo_list));
        }
    }

    @Override
    public void onBackPressed() {
        // A true result from the callback means it handled the press; false, or no callback at
        // all, finishes the activity. super is never called, so back presses here do not pop the
        // fragment back stack.
        if (isDeleteMode) {
            setDeleteMode(false);
        } else if (callback == null || !callback.onBackPressed()) {
            finish();
        }
    }

    public void setToolBar() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar_memo_list));
        // Looks up the same view as itemEditorCancel, which setUI also hides.
        btnActionCancel = (Button) findViewById(R.id.fish_item_editor_cancel_btn);
        btnActionCancel.setVisibility(View.GONE);
    }

    public void setItemDeleteModeCallback(ItemDeleteModeCallback callback) {
        this.callback = callback;
    }

    public interface ItemDeleteModeCallback {

        /**
         * 削除モードの切り替えを通知する
         *
         * @param isDeleteMode 削除モードかどうか
         */
        void setDeleteMode(boolean isDeleteMode);

        /**
         * Returns true when the back press was handled, which stops the activity from finishing.
         */
        boolean onBackPressed();

    }

}
