package com.dradania.gshockplus2.ext.mudmaster.presentation.view.common;

import android.view.KeyEvent;

/**
 * Receives every key passed to onKeyPreIme; it cannot consume the event.
 */
public interface CustomEditText$KeyImeChange {
    void onKeyIme(int keyCode, KeyEvent event);
}
