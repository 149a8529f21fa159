/*
 * Routes each click on a key that types nothing to one controller action, chosen by the clicked
 * view's id. The same listener serves all six keyboards, so one action matches a group of ids, one
 * id for each keyboard that has that key. The ids are tested in order and the first match wins.
 * Any id that is not listed, such as a keyboard's background, passes every branch and the click
 * does nothing.
 */
package com.dradania.casiokeyboard_droid;

import android.view.View;

/**
 * The keys that type nothing: next (fixes the pending character), small kana / voicing marks,
 * delete, done (closes the keyboard) and the keys that switch keyboards. A click on a keyboard's
 * background does nothing.
 */
class SpecialKeyClickListener implements View.OnClickListener {
    final CustomKeyboardController controller;

    SpecialKeyClickListener(CustomKeyboardController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        // Only the view id is read. Unlike the typing keys, no tag is used, so these views need no
        // tag.
        int id = view.getId();
        // The next key only ends the pending multi-tap toggle; it inserts nothing.
        if (id == R.id.gvw_keyboard_kana_next) {
            controller.setTextFixed();
        } else if (id == R.id.gvw_keyboard_kana_komoji) {
            controller.changeKomoji();
        } else if (id == R.id.gvw_keyboard_kana_delete || id == R.id.gvw_keyboard_number_delete || id == R.id.gvw_keyboard_english_low_delete
                || id == R.id.gvw_keyboard_english_up_delete || id == R.id.gvw_keyboard_symbol1_delete || id == R.id.gvw_keyboard_symbol2_delete) {
            // Every keyboard has its own delete key id, and all six lead to the same deleteText
            // call.
            controller.deleteText();
        } else if (id == R.id.gvw_keyboard_kana_comp || id == R.id.gvw_keyboard_number_comp || id == R.id.gvw_keyboard_english_low_comp
                || id == R.id.gvw_keyboard_english_up_comp || id == R.id.gvw_keyboard_symbol1_comp || id == R.id.gvw_keyboard_symbol2_comp) {
            // The comp key of each of the six keyboards closes the keyboard.
            controller.close();
        } else if (id == R.id.gvw_keyboard_kana_abc || id == R.id.gvw_keyboard_number_abc || id == R.id.gvw_keyboard_english_up_low
                || id == R.id.gvw_keyboard_symbol1_alpha || id == R.id.gvw_keyboard_symbol2_alpha) {
            // The lower-case English keyboard is reached from the kana, number, upper-case English
            // and both symbol keyboards; it has no id in this group itself.
            controller.changeKeyboard(CustomKeyboardController.KEYBOARD_ENGLISH_LOW);
        } else if (id == R.id.gvw_keyboard_english_low_up) {
            // Only the lower-case English keyboard switches to upper case, so the two English
            // layouts toggle through this branch and the one above.
            controller.changeKeyboard(CustomKeyboardController.KEYBOARD_ENGLISH_UP);
        } else if (id == R.id.gvw_keyboard_kana_123 || id == R.id.gvw_keyboard_english_low_num || id == R.id.gvw_keyboard_english_up_num
                || id == R.id.gvw_keyboard_symbol1_num || id == R.id.gvw_keyboard_symbol2_num) {
            // The number keyboard is reached from every keyboard except itself.
            controller.changeKeyboard(CustomKeyboardController.KEYBOARD_NUMBER);
        } else if (id == R.id.gvw_keyboard_number_kana || id == R.id.gvw_keyboard_english_low_kana || id == R.id.gvw_keyboard_english_up_kana
                || id == R.id.gvw_keyboard_symbol1_kana || id == R.id.gvw_keyboard_symbol2_kana) {
            // The kana keyboard is reached from every keyboard except itself.
            controller.changeKeyboard(CustomKeyboardController.KEYBOARD_KANA);
        } else if (id == R.id.gvw_keyboard_kana_symbol || id == R.id.gvw_keyboard_number_symbol || id == R.id.gvw_keyboard_english_low_symbol
                || id == R.id.gvw_keyboard_english_up_symbol || id == R.id.gvw_keyboard_symbol2_symbol1) {
            // The first symbol keyboard is reached from every other keyboard, including the second
            // symbol keyboard.
            controller.changeKeyboard(CustomKeyboardController.KEYBOARD_SYMBOL1);
        } else if (id == R.id.gvw_keyboard_symbol1_symbol2) {
            // The second symbol keyboard is reached only from the first one.
            controller.changeKeyboard(CustomKeyboardController.KEYBOARD_SYMBOL2);
        }
    }
}
