/*
 * Subclass of the compat EditText that hands each key event reaching onKeyPreIme, before the input
 * method sees it, to an optional KeyImeChange listener.
 */
package com.dradania.gshockplus2.ext.fish.presentation.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import android.support.v7.widget.AppCompatEditText;

public class CustomEditText extends AppCompatEditText {
    private KeyImeChange keyImeChangeListener;

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setKeyImeChangeListener(KeyImeChange listener) {
        keyImeChangeListener = listener;
    }

    public interface KeyImeChange {
        void onKeyIme(int keyCode, KeyEvent event);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyImeChangeListener != null) {
            keyImeChangeListener.onKeyIme(keyCode, event);
        }
        // Returning false never consumes the event, so the input method and normal key dispatch
        // still receive it after the listener is told.
        return false;
    }
}
