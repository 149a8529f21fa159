/*
 * Extends AppCompatEditText so that each key event is passed to an optional listener before the
 * input method handles it, without consuming the event.
 */
package com.dradania.gshockplus2.ext.gravitymaster.presentation.view.common;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;

public class CustomEditText extends AppCompatEditText {
    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returning false leaves the event unconsumed, so the IME and the view's normal key handling
     * still receive it after the listener runs.
     */
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyImeChangeListener != null) {
            keyImeChangeListener.onKeyIme(keyCode, event);
        }
        return false;
    }

    public void setKeyImeChangeListener(KeyImeChange listener) {
        keyImeChangeListener = listener;
    }

    private KeyImeChange keyImeChangeListener;

    /**
     * Receives the raw key code and event; passing null to setKeyImeChangeListener stops the
     * callbacks.
     */
    public interface KeyImeChange {
        public void onKeyIme(int keyCode, KeyEvent event);
    }
}
