package com.dradania.casiokeyboard_droid;

import android.view.View;

/**
 * A key with one code (its tag): ends any pending toggle and types the code at the caret.
 */
class FixedCharKeyClickListener implements View.OnClickListener {
    final CustomKeyboardController controller;

    FixedCharKeyClickListener(CustomKeyboardController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        controller.setTextFixed();
        controller.insertKeyCode(new byte[] {(Byte) view.getTag()});
    }
}
