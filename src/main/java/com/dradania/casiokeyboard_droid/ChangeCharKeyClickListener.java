package com.dradania.casiokeyboard_droid;

import android.view.View;

/**
 * A multi-tap key (its tag is its row of codes): a first press types the row's first code, left
 * selected; each further press of the same key before the text is fixed replaces it with the
 * next code in the row, wrapping round.
 */
class ChangeCharKeyClickListener implements View.OnClickListener {
    final CustomKeyboardController controller;

    ChangeCharKeyClickListener(CustomKeyboardController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        byte[] codes = (byte[]) view.getTag();
        byte code = codes[0];
        synchronized (controller.TIMER_LOCK) {
            if (controller.mBeforeKeyId == view.getId()) {
                controller.mHandler.removeCallbacks(controller.mFixTimerTask);
                for (int i = 0; i < codes.length; i++) {
                    if (codes[i] == controller.mBeforeKeyCode) {
                        code = codes[(i + 1) % codes.length];
                        break;
                    }
                }
            } else {
                controller.setTextFixed();
            }
            controller.mBeforeKeyId = view.getId();
            controller.mBeforeKeyCode = code;
        }
        controller.insertKeyCodeSelection(new byte[] {code});
        // A rejected insert has ended the pending toggle; otherwise the timer fixes it later.
        if (controller.mBeforeKeyId != 0) {
            controller.mHandler.postDelayed(controller.mFixTimerTask, CustomKeyboardController.AUTO_FIXED_TIME_MS);
        }
    }
}
