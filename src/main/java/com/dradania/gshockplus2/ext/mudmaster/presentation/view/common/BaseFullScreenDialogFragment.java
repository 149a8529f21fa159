package com.dradania.gshockplus2.ext.mudmaster.presentation.view.common;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;

/**
 * A dialog fragment that covers the whole screen; subclasses get the context they attach to
 * through onAttachContext.
 */
public abstract class BaseFullScreenDialogFragment extends DialogFragment {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        onAttachContext(context);
    }

    protected void onAttachContext(Context context) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
    }
}
