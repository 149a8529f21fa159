package com.dradania.casiokeyboard_droid;

/**
 * Posted after a multi-tap press: when no key follows in time, the pending character is fixed.
 */
class FixTimerTask implements Runnable {
    final CustomKeyboardController controller;

    FixTimerTask(CustomKeyboardController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.setTextFixed();
    }
}
