package com.dradania.casiokeyboard_droid;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Text is selected only to mark a pending multi-tap character: no cut, copy or paste menu opens
 * for it, so every change goes through the keyboard.
 */
class SelectionActionModeCallback implements ActionMode.Callback {
    final CustomKeyboardController controller;

    SelectionActionModeCallback(CustomKeyboardController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
    }
}
