/*
 * Base activity that hides the title bar and passes itself to CommonApplication.initialize on
 * every create and resume.
 */
package com.dradania.gshockplus2.ext.common.presentation.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

import com.dradania.gshockplus2.ext.common.util.CommonApplication;

public class BaseCommonActivity extends AppCompatActivity {
    private void initializeCommonApplication() {
        CommonApplication.initialize(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this precedes
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.initializeCommonApplication();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.initializeCommonApplication();
    }
}
