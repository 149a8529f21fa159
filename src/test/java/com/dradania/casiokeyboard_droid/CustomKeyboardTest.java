/*
 * Robolectric tests of the watch-text keyboard hosted in KeyboardHostActivity. Each test builds
 * the activity with a start text and a code limit, taps key views by id, then reads the edit text,
 * its caret and the host's report line. The last test calls WatchStringUtil directly to show which
 * characters convert to watch codes and which are dropped.
 */
package com.dradania.casiokeyboard_droid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import host.KeyboardHostActivity;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomKeyboardTest {
    private KeyboardHostActivity page;

    /**
     * Clicks the view through its click listener, the same way a user tap would reach it.
     */
    private void tap(int id) {
        page.findViewById(id).performClick();
    }

    @Test
    public void typedKeysGiveTheWatchTextUpToTheLimit() {
        // The extras set the starting text and the most codes the field takes; here two are used
        // and two are left.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KeyboardHostActivity.class)
                .putExtra(KeyboardHostActivity.EXTRA_TEXT, "AB")
                .putExtra(KeyboardHostActivity.EXTRA_MAX_LENGTH, 4);
        // setup() drives the activity through create, start, resume and visible, so the keyboard
        // is laid out before any tap.
        page = Robolectric.buildActivity(KeyboardHostActivity.class, intent).setup().get();
        tap(R.id.gvw_keyboard_kana_k);
        tap(R.id.gvw_keyboard_kana_k);
        // Two presses of the same key within the time-out add one character, not two.
        assertEquals("AB\uff77", page.editText.getText().toString());
        // the pending character stays selected until a second passes
        assertEquals(2, page.editText.getSelectionStart());
        // Advancing the main looper's clock by a second runs the commit timer without a real wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(3, page.editText.getSelectionStart());
        tap(R.id.gvw_keyboard_kana_komoji);
        // The small-kana key after this character appends a voicing mark, which fills the fourth
        // and last code.
        assertEquals("AB\uff77\uff9e", page.editText.getText().toString());
        tap(R.id.gvw_keyboard_kana_123);
        tap(R.id.gvw_keyboard_number_5);
        // a fifth code is over the limit of 4 and is refused
        assertEquals("AB\uff77\uff9e", page.editText.getText().toString());
        // The report still reads the last accepted text.
        assertEquals("changed: AB\uff77\uff9e", page.report.getText().toString());
        tap(R.id.gvw_keyboard_number_delete);
        tap(R.id.gvw_keyboard_number_delete);
        tap(R.id.gvw_keyboard_number_5);
        // The two deletes removed the mark and the character, leaving "AB", and the completion key
        // reports the final text and closes the keyboard.
        tap(R.id.gvw_keyboard_number_comp);
        assertEquals("keyboard closed: AB5", page.report.getText().toString());
        assertFalse(page.controller.isVisible());
    }

    @Test
    public void multiTapWrapsAndSmallKanaCycles() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KeyboardHostActivity.class)
                .putExtra(KeyboardHostActivity.EXTRA_TEXT, "")
                .putExtra(KeyboardHostActivity.EXTRA_MAX_LENGTH, 8);
        page = Robolectric.buildActivity(KeyboardHostActivity.class, intent).setup().get();
        for (int i = 0; i < 5; i++) {
            tap(R.id.gvw_keyboard_kana_w);
        }
        // four codes on the key: the fifth press is back at the first
        assertEquals("\uff9c", page.editText.getText().toString());
        tap(R.id.gvw_keyboard_kana_h);
        tap(R.id.gvw_keyboard_kana_komoji);
        tap(R.id.gvw_keyboard_kana_komoji);
        // Two small-kana presses after the h key end on the semi-voiced mark.
        assertEquals("\uff9c\uff8a\uff9f", page.editText.getText().toString());
        tap(R.id.gvw_keyboard_kana_komoji);
        // A third press removes the mark, so the key cycles back to the plain character.
        assertEquals("\uff9c\uff8a", page.editText.getText().toString());
    }

    @Test
    public void aLoneVoicingMarkAtTheStartIsLeftAsItIs() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KeyboardHostActivity.class)
                .putExtra(KeyboardHostActivity.EXTRA_TEXT, "\uff9e")
                .putExtra(KeyboardHostActivity.EXTRA_MAX_LENGTH, 8);
        page = Robolectric.buildActivity(KeyboardHostActivity.class, intent).setup().get();
        // the caret is after a mark that begins the text: there is nothing before it to voice
        tap(R.id.gvw_keyboard_kana_komoji);
        assertEquals("\uff9e", page.editText.getText().toString());
    }

    @Test
    public void onlyCharactersTheWatchShowsAreKept() {
        // Five characters go in and four codes come out, so one input character has no watch code
        // and is left out.
        assertArrayEquals(new byte[] {0x41, (byte) 0xb1, (byte) 0x84, 0x2d}, WatchStringUtil.getCodes("A\u00e9\uff71\uff0d-"));
        // Characters without a watch code are removed from the text, and the rest keep their
        // order.
        assertEquals("A\uff71", WatchStringUtil.getEnableText("A\u00e9\u20ac\uff71"));
        assertEquals("\u266a", WatchStringUtil.getText((byte) 0x8d));
        // A code with no character gives the empty string instead of null or an exception.
        assertEquals("", WatchStringUtil.getText((byte) 0x83));
    }
}
