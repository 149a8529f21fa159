package com.dradania.casiokeyboard_droid;

import android.view.MotionEvent;
import android.view.View;

/**
 * A tap on the text field opens this keyboard instead of the system one.
 */
class EditTextTouchListener implements View.OnTouchListener {
    final CustomKeyboardController controller;

    EditTextTouchListener(CustomKeyboardController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            controller.open();
        }
        return true;
    }
}
