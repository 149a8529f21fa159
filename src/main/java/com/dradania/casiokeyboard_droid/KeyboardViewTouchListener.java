package com.dradania.casiokeyboard_droid;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touches between the keys stay on the keyboard and don't reach the views behind it.
 */
class KeyboardViewTouchListener implements View.OnTouchListener {
    final CustomKeyboardController controller;

    KeyboardViewTouchListener(CustomKeyboardController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
