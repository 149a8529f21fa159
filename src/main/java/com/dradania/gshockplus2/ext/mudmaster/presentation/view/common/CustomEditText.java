/*
 * An AppCompatEditText that passes each key event it sees before the input method to an optional
 * KeyImeChange listener.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.view.common;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;

public class CustomEditText extends AppCompatEditText {

    private KeyImeChange keyImeChangeListener;

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyImeChangeListener != null)
            keyImeChangeListener.onKeyIme(keyCode, event);
        // Returning false leaves the event unconsumed, so normal IME and view handling continue;
        // the listener can observe keys but cannot block them.
        return false;
    }

    /**
     * Passing null stops the notifications.
     */
    public void setKeyImeChangeListener(KeyImeChange listener) {
        keyImeChangeListener = listener;
    }

    public interface KeyImeChange {
        void onKeyIme(int keyCode, KeyEvent event);
    }
}
