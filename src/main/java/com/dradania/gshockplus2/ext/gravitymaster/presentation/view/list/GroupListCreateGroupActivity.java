/*
 * Hosts GroupListCreateGroupFragment and makes the back key leave input mode before it closes the
 * screen. isInputMode is set through setInputMode and read by onBackPressed.
 */
package com.dradania.gshockplus2.ext.gravitymaster.presentation.view.list;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;

import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.view.BaseMissionActivity;

public class GroupListCreateGroupActivity extends BaseMissionActivity {

    GroupListCreateGroupFragment groupListCreateGroupFragment;

    protected boolean isInputMode;

    /**
     * Finishes this activity.
     */
    public void backToStampListActivity(){
        Intent intent = new Intent(this, StampListActivity.class);
        intent.putExtra("isFromCreateGroup", true);
        finish();
    }

    @Override
    public void onBackPressed() {
        // In input mode a back press only clears the flag; the next back press finishes the
        // activity.
        if (isInputMode) {
            setInputMode(false);
        } else {
            finish();
        }
    }

    /**
     * When the activity creates
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_create_group);
        // The fragment is placed into the create-group container on the first onCreate only.
        GroupListCreateGroupFragment fragment = new GroupListCreateGroupFragment();

        FragmentTransaction transaction = getFragmentManager().beginTransaction();

        if (savedInstanceState == null) transaction.add(R.id.fragment_container_create_group, fragment).commit();

        // Clears the activity title.
        setTitle("");
    }


    public void setInputMode(boolean flag){
        isInputMode = flag;
    }
}
