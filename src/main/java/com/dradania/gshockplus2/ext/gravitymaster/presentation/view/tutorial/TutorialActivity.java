/*
 * Shows the tutorial screen: creating the activity only inflates the activity_tutorial layout,
 * with no further setup or state.
 */
package com.dradania.gshockplus2.ext.gravitymaster.presentation.view.tutorial;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dradania.gshockplus2.ext.gravitymaster.R;

public class TutorialActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tutorial);
    }
}
