/*
 * Base fragment that declares view and text references, a language string and two-letter language
 * codes as protected members for walkthrough pages that extend it. It adds no behavior of its own,
 * since onCreate only defers to the Fragment superclass, and nothing in this class assigns these
 * fields.
 */
package com.dradania.gshockplus2.ext.gravitymaster.presentation.view.walkthrough;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dradania.gshockplus2.ext.common.view.ObbImageView;

/**
 * This is simple fragment.
 */
public class WalkThroughBaseFragment extends Fragment {

    protected ObbImageView backgroundImage;
    protected ObbImageView textDotA;
    protected ObbImageView textDotB;
    protected TextView textContent;
    protected TextView textSub1, textSub2,textSub3;
    protected TextView textTitle;
    protected View view;
    protected String language;

    protected static final String CODE_FRANCE = "fr";
    protected static final String CODE_SPAIN = "es";
    protected static final String CODE_RUSSIA = "ru";
    protected static final String CODE_DEUTSCH = "de";
    protected static final String CODE_ITALIA = "it";
    protected static final String CODE_ARABIA = "ar";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
