/*
 * Runs an on-screen keyboard inflated from a layout and writes its keys into one EditText,
 * converting byte codes to text through WatchStringUtil. The constructor wires every key view to
 * one of three listeners. Toggle keys carry their whole row of codes as a tag, direct keys carry a
 * single Byte, and special keys and panels carry no tag. Toggled or cycled characters are left
 * selected as pending text until setTextFixed collapses the selection, either directly or after
 * mFixTimerTask is posted on the shared Handler. While the watcher is attached, edits pass through
 * afterTextChanged, which filters the text, enforces the length limit read in setInitialize and
 * reports to OnTextChangedListener.
 */
package com.dradania.casiokeyboard_droid;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Arrays;

/**
 * 独自キーボードコントローラークラス。
 * 独自キーボードの制御を行います。
 */
public class CustomKeyboardController implements TextWatcher
{
	/**
	 * Panel indices into KEYBOARD_RESOURCE_IDS and mKeyboard, so their values must follow that
	 * array's order.
	 */
	static final int KEYBOARD_KANA = 0;
	static final int KEYBOARD_NUMBER = 1;
	static final int KEYBOARD_ENGLISH_LOW = 2;
	static final int KEYBOARD_ENGLISH_UP = 3;
	static final int KEYBOARD_SYMBOL1 = 4;
	static final int KEYBOARD_SYMBOL2 = 5;
	/**
	 * Panel view ids in the order of the KEYBOARD_ constants; a panel missing from the layout
	 * leaves a null slot in mKeyboard.
	 */
	private static final int[] KEYBOARD_RESOURCE_IDS = { R.id.gvw_keyboard_kana, R.id.gvw_keyboard_number, R.id.gvw_keyboard_english_low, R.id.gvw_keyboard_english_up, R.id.gvw_keyboard_symbol1, R.id.gvw_keyboard_symbol2 };
	/**
	 * Entry i is bound to row i of TOGGLE_KEY_CODES, so both arrays must keep the same order and
	 * length.
	 */
	private static final int[] TOGGLE_KEY_RESOURCE_IDS = { R.id.gvw_keyboard_kana_a, R.id.gvw_keyboard_kana_k, R.id.gvw_keyboard_kana_s, R.id.gvw_keyboard_kana_t, R.id.gvw_keyboard_kana_n,
			R.id.gvw_keyboard_kana_h, R.id.gvw_keyboard_kana_m, R.id.gvw_keyboard_kana_y, R.id.gvw_keyboard_kana_r, R.id.gvw_keyboard_kana_w };
	/**
	 * Marks that changeKomoji treats as belonging to the code before them, so a base code plus a
	 * mark is cycled as one unit.
	 */
	private static final byte DAKUTEN = (byte) 0xde;
	private static final byte HANDAKUTEN = (byte) 0xdf;
	/**
	 * Each row becomes the tag of one toggle key, and its first code is also the label shown on
	 * that key.
	 */
	private static final byte[][] TOGGLE_KEY_CODES = { { (byte) 0xb1, (byte) 0xb2, (byte) 0xb3, (byte) 0xb4, (byte) 0xb5, (byte) 0xa7, (byte) 0xa8, (byte) 0xa9, (byte) 0xaa, (byte) 0xab },
			{ (byte) 0xb6, (byte) 0xb7, (byte) 0xb8, (byte) 0xb9, (byte) 0xba }, { (byte) 0xbb, (byte) 0xbc, (byte) 0xbd, (byte) 0xbe, (byte) 0xbf },
			{ (byte) 0xc0, (byte) 0xc1, (byte) 0xc2, (byte) 0xc3, (byte) 0xc4, (byte) 0xaf }, { (byte) 0xc5, (byte) 0xc6, (byte) 0xc7, (byte) 0xc8, (byte) 0xc9 },
			{ (byte) 0xca, (byte) 0xcb, (byte) 0xcc, (byte) 0xcd, (byte) 0xce }, { (byte) 0xcf, (byte) 0xd0, (byte) 0xd1, (byte) 0xd2, (byte) 0xd3 },
			{ (byte) 0xd4, (byte) 0xd5, (byte) 0xd6, (byte) 0xac, (byte) 0xad, (byte) 0xae }, { (byte) 0xd7, (byte) 0xd8, (byte) 0xd9, (byte) 0xda, (byte) 0xdb },
			{ (byte) 0xdc, (byte) 0xa6, (byte) 0xdd, (byte) 0xb0 } };
	/**
	 * Cycle groups for changeKomoji: a match at entry i becomes entry i+1, and the last entry
	 * wraps to the first. For a group {X},{X,DAKUTEN},{X,HANDAKUTEN}, X becomes X plus DAKUTEN,
	 * then X plus HANDAKUTEN, then X again. Groups are searched in order and the first match wins.
	 */
	private static final byte[][][] TOGGLE_KEY_KOMOJI = { { new byte[] { (byte) 0xb1 }, new byte[] { (byte) 0xa7 } }, { new byte[] { (byte) 0xb2 }, new byte[] { (byte) 0xa8 } },
			{ new byte[] { (byte) 0xb3 }, new byte[] { (byte) 0xa9 } }, { new byte[] { (byte) 0xb4 }, new byte[] { (byte) 0xaa } }, { new byte[] { (byte) 0xb5 }, new byte[] { (byte) 0xab } },
			{ new byte[] { (byte) 0xa7 }, new byte[] { (byte) 0xb1 } }, { new byte[] { (byte) 0xa8 }, new byte[] { (byte) 0xb2 } }, { new byte[] { (byte) 0xa9 }, new byte[] { (byte) 0xb3 } },
			{ new byte[] { (byte) 0xaa }, new byte[] { (byte) 0xb4 } }, { new byte[] { (byte) 0xab }, new byte[] { (byte) 0xb5 } }, { new byte[] { (byte) 0xb6 }, new byte[] { (byte) 0xb6, (byte) 0xde } },
			{ new byte[] { (byte) 0xb7 }, new byte[] { (byte) 0xb7, (byte) 0xde } }, { new byte[] { (byte) 0xb8 }, new byte[] { (byte) 0xb8, (byte) 0xde } },
			{ new byte[] { (byte) 0xb9 }, new byte[] { (byte) 0xb9, (byte) 0xde } }, { new byte[] { (byte) 0xba }, new byte[] { (byte) 0xba, (byte) 0xde } },
			{ new byte[] { (byte) 0xbb }, new byte[] { (byte) 0xbb, (byte) 0xde } }, { new byte[] { (byte) 0xbc }, new byte[] { (byte) 0xbc, (byte) 0xde } },
			{ new byte[] { (byte) 0xbd }, new byte[] { (byte) 0xbd, (byte) 0xde } }, { new byte[] { (byte) 0xbe }, new byte[] { (byte) 0xbe, (byte) 0xde } },
			{ new byte[] { (byte) 0xbf }, new byte[] { (byte) 0xbf, (byte) 0xde } }, { new byte[] { (byte) 0xc0 }, new byte[] { (byte) 0xc0, (byte) 0xde } },
			{ new byte[] { (byte) 0xc1 }, new byte[] { (byte) 0xc1, (byte) 0xde } }, { new byte[] { (byte) 0xc2 }, new byte[] { (byte) 0xaf }, new byte[] { (byte) 0xc2, (byte) 0xde } },
			{ new byte[] { (byte) 0xc3 }, new byte[] { (byte) 0xc3, (byte) 0xde } }, { new byte[] { (byte) 0xc4 }, new byte[] { (byte) 0xc4, (byte) 0xde } },
			{ new byte[] { (byte) 0xca }, new byte[] { (byte) 0xca, (byte) 0xde }, new byte[] { (byte) 0xca, (byte) 0xdf } },
			{ new byte[] { (byte) 0xcb }, new byte[] { (byte) 0xcb, (byte) 0xde }, new byte[] { (byte) 0xcb, (byte) 0xdf } },
			{ new byte[] { (byte) 0xcc }, new byte[] { (byte) 0xcc, (byte) 0xde }, new byte[] { (byte) 0xcc, (byte) 0xdf } },
			{ new byte[] { (byte) 0xcd }, new byte[] { (byte) 0xcd, (byte) 0xde }, new byte[] { (byte) 0xcd, (byte) 0xdf } },
			{ new byte[] { (byte) 0xce }, new byte[] { (byte) 0xce, (byte) 0xde }, new byte[] { (byte) 0xce, (byte) 0xdf } },
			{ new byte[] { (byte) 0xd4 }, new byte[] { (byte) 0xac } }, { new byte[] { (byte) 0xd5 }, new byte[] { (byte) 0xad } },
			{ new byte[] { (byte) 0xd6 }, new byte[] { (byte) 0xae } } };
	/**
	 * Entry i gets DIRECT_KEY_CODES[i] as its tag, so the code array must be at least as long and
	 * in the same order; the last six entries are the space keys of the six panels.
	 */
	private static final int[] DIRECT_KEY_RESOURCE_IDS = { R.id.gvw_keyboard_number_0, R.id.gvw_keyboard_number_1, R.id.gvw_keyboard_number_2, R.id.gvw_keyboard_number_3, R.id.gvw_keyboard_number_4,
			R.id.gvw_keyboard_number_5, R.id.gvw_keyboard_number_6, R.id.gvw_keyboard_number_7, R.id.gvw_keyboard_number_8, R.id.gvw_keyboard_number_9, R.id.gvw_keyboard_english_low_a,
			R.id.gvw_keyboard_english_low_b, R.id.gvw_keyboard_english_low_c, R.id.gvw_keyboard_english_low_d, R.id.gvw_keyboard_english_low_e, R.id.gvw_keyboard_english_low_f,
			R.id.gvw_keyboard_english_low_g, R.id.gvw_keyboard_english_low_h, R.id.gvw_keyboard_english_low_i, R.id.gvw_keyboard_english_low_j, R.id.gvw_keyboard_english_low_k,
			R.id.gvw_keyboard_english_low_l, R.id.gvw_keyboard_english_low_m, R.id.gvw_keyboard_english_low_n, R.id.gvw_keyboard_english_low_o, R.id.gvw_keyboard_english_low_p,
			R.id.gvw_keyboard_english_low_q, R.id.gvw_keyboard_english_low_r, R.id.gvw_keyboard_english_low_s, R.id.gvw_keyboard_english_low_t, R.id.gvw_keyboard_english_low_u,
			R.id.gvw_keyboard_english_low_v, R.id.gvw_keyboard_english_low_w, R.id.gvw_keyboard_english_low_x, R.id.gvw_keyboard_english_low_y, R.id.gvw_keyboard_english_low_z,
			R.id.gvw_keyboard_english_up_a, R.id.gvw_keyboard_english_up_b, R.id.gvw_keyboard_english_up_c, R.id.gvw_keyboard_english_up_d, R.id.gvw_keyboard_english_up_e,
			R.id.gvw_keyboard_english_up_f, R.id.gvw_keyboard_english_up_g, R.id.gvw_keyboard_english_up_h, R.id.gvw_keyboard_english_up_i, R.id.gvw_keyboard_english_up_j,
			R.id.gvw_keyboard_english_up_k, R.id.gvw_keyboard_english_up_l, R.id.gvw_keyboard_english_up_m, R.id.gvw_keyboard_english_up_n, R.id.gvw_keyboard_english_up_o,
			R.id.gvw_keyboard_english_up_p, R.id.gvw_keyboard_english_up_q, R.id.gvw_keyboard_english_up_r, R.id.gvw_keyboard_english_up_s, R.id.gvw_keyboard_english_up_t,
			R.id.gvw_keyboard_english_up_u, R.id.gvw_keyboard_english_up_v, R.id.gvw_keyboard_english_up_w, R.id.gvw_keyboard_english_up_x, R.id.gvw_keyboard_english_up_y, R.id.gvw_keyboard_english_up_z,
			R.id.gvw_keyboard_symbol_21, R.id.gvw_keyboard_symbol_26, R.id.gvw_keyboard_symbol_23, R.id.gvw_keyboard_symbol_24, R.id.gvw_keyboard_symbol_25, R.id.gvw_keyboard_symbol_2a,
			R.id.gvw_keyboard_symbol_27, R.id.gvw_keyboard_symbol_22, R.id.gvw_keyboard_symbol_28, R.id.gvw_keyboard_symbol_29, R.id.gvw_keyboard_symbol_84, R.id.gvw_keyboard_symbol_2f,
			R.id.gvw_keyboard_symbol_3a, R.id.gvw_keyboard_symbol_40, R.id.gvw_keyboard_symbol_5e, R.id.gvw_keyboard_symbol_2b, R.id.gvw_keyboard_symbol_5b, R.id.gvw_keyboard_symbol_5d,
			R.id.gvw_keyboard_symbol_3d, R.id.gvw_keyboard_symbol_a5, R.id.gvw_keyboard_symbol_2e, R.id.gvw_keyboard_symbol_2c, R.id.gvw_keyboard_symbol_3f, R.id.gvw_keyboard_symbol_3c,
			R.id.gvw_keyboard_symbol_3e, R.id.gvw_keyboard_symbol_a2, R.id.gvw_keyboard_symbol_a3, R.id.gvw_keyboard_symbol_7b, R.id.gvw_keyboard_symbol_7d, R.id.gvw_keyboard_symbol_7e,
			R.id.gvw_keyboard_symbol_7c, R.id.gvw_keyboard_symbol_8d, R.id.gvw_keyboard_symbol_8c, R.id.gvw_keyboard_symbol_90, R.id.gvw_keyboard_symbol_91, R.id.gvw_keyboard_symbol_5f,
			R.id.gvw_keyboard_symbol_5c, R.id.gvw_keyboard_symbol_3b, R.id.gvw_keyboard_symbol_80, R.id.gvw_keyboard_symbol_60, R.id.gvw_keyboard_symbol_87, R.id.gvw_keyboard_symbol_82,
			R.id.gvw_keyboard_symbol_8b, R.id.gvw_keyboard_symbol_2d, R.id.gvw_keyboard_symbol_a1, R.id.gvw_keyboard_symbol_a4, R.id.gvw_keyboard_symbol_8af, R.id.gvw_keyboard_symbol_92, R.id.gvw_keyboard_symbol_93,
			R.id.gvw_keyboard_kana_space, R.id.gvw_keyboard_number_space, R.id.gvw_keyboard_english_low_space, R.id.gvw_keyboard_english_up_space, R.id.gvw_keyboard_symbol1_space,
			R.id.gvw_keyboard_symbol2_space };
	/**
	 * Space keys are tagged with this code, but the constructor leaves their layout label in
	 * place.
	 */
	private static final byte KEY_CODE_SPACE = 0x20;
	private static final byte[] DIRECT_KEY_CODES = { 0x30, 0x31, 0x32, 0x33, 0x34, 0x35, 0x36, 0x37, 0x38, 0x39, 0x61, 0x62, 0x63, 0x64, 0x65, 0x66, 0x67, 0x68, 0x69, 0x6a, 0x6b, 0x6c, 0x6d, 0x6e, 0x6f, 0x70,
			0x71, 0x72, 0x73, 0x74, 0x75, 0x76, 0x77, 0x78, 0x79, 0x7a, 0x41, 0x42, 0x43, 0x44, 0x45, 0x46, 0x47, 0x48, 0x49, 0x4a, 0x4b, 0x4c, 0x4d, 0x4e, 0x4f, 0x50, 0x51, 0x52, 0x53, 0x54, 0x55, 0x56, 0x57,
			0x58, 0x59, 0x5a, 0x21, 0x26, 0x23, 0x24, 0x25, 0x2a, 0x27, 0x22, 0x28, 0x29, (byte) 0x84, 0x2f, 0x3a, 0x40, 0x5e, 0x2b, 0x5b, 0x5d, 0x3d, (byte) 0xa5, 0x2e, 0x2c, 0x3f, 0x3c, 0x3e, (byte) 0xa2,
			(byte) 0xa3, 0x7b, 0x7d, 0x7e, 0x7c, (byte) 0x8d, (byte) 0x8c, (byte) 0x90, (byte) 0x91, 0x5f, 0x5c, 0x3b, (byte) 0x80, 0x60, (byte) 0x87, (byte) 0x82, (byte) 0x8b, 0x2d, (byte) 0xa1, (byte) 0xa4,
			(byte) 0x8a, (byte) 0x92, (byte) 0x93, KEY_CODE_SPACE, KEY_CODE_SPACE, KEY_CODE_SPACE, KEY_CODE_SPACE, KEY_CODE_SPACE, KEY_CODE_SPACE };
	/**
	 * Keys with no code tag; all of them share mSpecialKeyClickListener, and so do the panel
	 * views.
	 */
	private static final int[] SPECIAL_KEY_RESOURCE_IDS = { R.id.gvw_keyboard_kana_next, R.id.gvw_keyboard_kana_komoji, R.id.gvw_keyboard_kana_delete, R.id.gvw_keyboard_number_delete,
			R.id.gvw_keyboard_english_low_delete, R.id.gvw_keyboard_english_up_delete, R.id.gvw_keyboard_symbol1_delete, R.id.gvw_keyboard_symbol2_delete, R.id.gvw_keyboard_kana_comp,
			R.id.gvw_keyboard_number_comp, R.id.gvw_keyboard_english_low_comp, R.id.gvw_keyboard_english_up_comp, R.id.gvw_keyboard_symbol1_comp, R.id.gvw_keyboard_symbol2_comp, R.id.gvw_keyboard_kana_abc,
			R.id.gvw_keyboard_number_abc, R.id.gvw_keyboard_english_up_low, R.id.gvw_keyboard_symbol1_alpha, R.id.gvw_keyboard_symbol2_alpha, R.id.gvw_keyboard_english_low_up, R.id.gvw_keyboard_kana_123,
			R.id.gvw_keyboard_english_low_num, R.id.gvw_keyboard_english_up_num, R.id.gvw_keyboard_symbol1_num, R.id.gvw_keyboard_symbol2_num, R.id.gvw_keyboard_number_kana, R.id.gvw_keyboard_english_low_kana,
			R.id.gvw_keyboard_english_up_kana, R.id.gvw_keyboard_symbol1_kana, R.id.gvw_keyboard_symbol2_kana, R.id.gvw_keyboard_kana_symbol, R.id.gvw_keyboard_number_symbol, R.id.gvw_keyboard_english_low_symbol,
			R.id.gvw_keyboard_english_up_symbol, R.id.gvw_keyboard_symbol2_symbol1, R.id.gvw_keyboard_symbol1_symbol2 };
	/**
	 * Delay before mFixTimerTask runs after changeKomoji has replaced a character.
	 */
	static final long AUTO_FIXED_TIME_MS = 1000L;
	private String mInitializeText = "";
	/**
	 * Pending-key state read by the listener classes; every fixing path resets both fields to 0,
	 * and changeKomoji sets the id to the komoji key.
	 */
	int mBeforeKeyId = 0;
	byte mBeforeKeyCode = 0;
	private final View.OnClickListener mChangeCharKeyClickListener;
	private final View.OnClickListener mFixedCharKeyClickListener;
	private final View.OnClickListener mSpecialKeyClickListener;
	/**
	 * Held by setTextFixed, deleteText and insertKeyCodeSelection while they cancel the timer and
	 * clear the pending state.
	 */
	final Object TIMER_LOCK = new Object();
	Runnable mFixTimerTask = new FixTimerTask(this);
	private View[] mKeyboard;
	private View mKeyboardView;
	/**
	 * Code-count limit taken from the EditText's LengthFilter in setInitialize; while it is 0,
	 * afterTextChanged applies no limit.
	 */
	private int mMaxLength = 0;
	/**
	 * Last text accepted by afterTextChanged, restored when an edit exceeds mMaxLength.
	 */
	private String mBeforeText = "";
	private OnTextChangedListener mListener;
	final Handler mHandler;
	final EditText mEditText;

	public CustomKeyboardController(EditText argEditText, Context argContext, Handler argHandler, OnTextChangedListener argListener)
	{
		this.mChangeCharKeyClickListener = new ChangeCharKeyClickListener(this);
		this.mFixedCharKeyClickListener = new FixedCharKeyClickListener(this);
		this.mSpecialKeyClickListener = new SpecialKeyClickListener(this);
		this.mEditText = argEditText;

		// argContext must be an Activity, because it is cast to reach the inflater.
		LayoutInflater layoutInflater = ((Activity) argContext).getLayoutInflater();
		// Inflated with no parent; the host gets the view through getKeyboardView.
		this.mKeyboardView = layoutInflater.inflate(R.layout.gvw_view_custom_keyboard, null);
		this.mHandler = argHandler;
		this.mListener = argListener;

		this.mKeyboard = new View[KEYBOARD_RESOURCE_IDS.length];
		for (int i = 0; i < KEYBOARD_RESOURCE_IDS.length; i++)
		{
			mKeyboard[i] = this.mKeyboardView.findViewById(KEYBOARD_RESOURCE_IDS[i]);
			if (this.mKeyboard[i] != null)
			{
				// Panels start hidden, and open reveals one through showFirstKeyboard.
				mKeyboard[i].setVisibility(View.INVISIBLE);
				mKeyboard[i].setOnClickListener(mSpecialKeyClickListener);
			}
		}

		for (int i = 0; i < TOGGLE_KEY_RESOURCE_IDS.length; i++)
		{
			View targetView = this.mKeyboardView.findViewById(TOGGLE_KEY_RESOURCE_IDS[i]);
			if (targetView != null)
			{
				if (targetView instanceof TextView)
				{
					((TextView) targetView).setText(WatchStringUtil.getDisplayText(TOGGLE_KEY_CODES[i][0]));
				}
				// The whole row is the tag, so the listener can step through the row's codes on
				// repeated presses.
				targetView.setTag(TOGGLE_KEY_CODES[i]);
				targetView.setOnClickListener(this.mChangeCharKeyClickListener);
			}
		}

		for (int i = 0; i < DIRECT_KEY_RESOURCE_IDS.length; i++)
		{
			View targetView = this.mKeyboardView.findViewById(DIRECT_KEY_RESOURCE_IDS[i]);
			if (targetView != null)
			{
				// Space keys keep the label from the layout.
				if ((targetView instanceof TextView) && (DIRECT_KEY_CODES[i] != KEY_CODE_SPACE))
				{
					((TextView) targetView).setText(WatchStringUtil.getDisplayText(DIRECT_KEY_CODES[i]));
				}
				targetView.setTag(Byte.valueOf(DIRECT_KEY_CODES[i]));
				targetView.setOnClickListener(this.mFixedCharKeyClickListener);
			}
		}

		for (int keyId : SPECIAL_KEY_RESOURCE_IDS)
		{
			View targetView = this.mKeyboardView.findViewById(keyId);
			if (targetView != null)
			{
				targetView.setOnClickListener(this.mSpecialKeyClickListener);
			}
		}

		// The whole keyboard starts GONE; open and close switch it and fire the listener
		// callbacks.
		this.mKeyboardView.setVisibility(View.GONE);
		this.mEditText.setRawInputType(InputType.TYPE_CLASS_TEXT);
		this.mEditText.setTextIsSelectable(true);
		this.mEditText.setCustomSelectionActionModeCallback(new SelectionActionModeCallback(this));
		// Registers this controller as the watcher, so afterTextChanged sees later edits.
		this.mEditText.addTextChangedListener(this);
		this.mEditText.setOnTouchListener(new EditTextTouchListener(this));
		this.mKeyboardView.setOnTouchListener(new KeyboardViewTouchListener(this));
	}

	/**
	 * Fixes any pending character, then shows panel index and hides the others. Index must name a
	 * panel present in the layout, because that slot is used without a null check.
	 */
	final void changeKeyboard(int index)
	{
		setTextFixed();
		this.mKeyboard[index].setVisibility(View.VISIBLE);

		for (int i = 0; i < this.mKeyboard.length; i++)
		{
			if ((i != index) && (mKeyboard[i] != null))
			{
				mKeyboard[i].setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Replaces the character before the cursor, or the selected range, with the next entry of its
	 * TOGGLE_KEY_KOMOJI group and leaves the result selected. Because the result stays selected,
	 * the next call takes that selection as its range and cycles it again.
	 */
	final void changeKomoji()
	{
		// The earlier timer is cancelled so it cannot fire during the swap; it is posted again
		// only if a replacement happens.
		this.mHandler.removeCallbacks(this.mFixTimerTask);
		this.mBeforeKeyId = R.id.gvw_keyboard_kana_komoji;

		int start = this.mEditText.getSelectionStart();
		int end = this.mEditText.getSelectionEnd();
		String beforeString = this.mEditText.getText().toString();

		if (start == end)
		{
			// At the start of the text there is nothing to convert; the timer stays cancelled.
			if (start == 0)
			{
				return;
			}
			// A collapsed cursor takes the one character before it, e.g. cursor 3 gives the range
			// 2..3.
			end = start;
			start -= 1;
		}
		else if (start > end)
		{
			// Selection ends can be reversed; they are ordered so substring gets start <= end.
			int temp = start;
			start = end;
			end = temp;
		}
		byte[] before = WatchStringUtil.getCodes(beforeString.substring(start, end));

		if (before.length == 1)
		{
			// A lone mark is widened back over its base character, so the pair can match a
			// two-code entry.
			if (((before[0] == DAKUTEN) || (before[0] == HANDAKUTEN)) && (start > 0))
			{
				start -= 1;
				before = WatchStringUtil.getCodes(beforeString.substring(start, end));
			}
			else if ((end < beforeString.length()))
			{
				// A mark just after the range is pulled in instead. With X then DAKUTEN and the
				// cursor after X, the range 0..1 widens to 0..2 and before becomes {X,DAKUTEN}.
				byte[] beforeNext = WatchStringUtil.getCodes(beforeString.substring(end, end + 1));
				if ((beforeNext[0] == DAKUTEN) || (beforeNext[0] == HANDAKUTEN))
				{
					end += 1;
					before = WatchStringUtil.getCodes(beforeString.substring(start, end));
				}
			}
		}

		byte[] after = null;
		for (byte[][] komoji : TOGGLE_KEY_KOMOJI)
		{
			for (int i = 0; i < komoji.length; i++)
			{
				if (Arrays.equals(komoji[i], before))
				{
					if (i < komoji.length - 1)
					{
						i++;
						after = komoji[i];
					}
					else
					{
						after = komoji[0];
					}
					break;
				}
			}
			if (after != null)
			{
				break;
			}
		}

		if (after != null)
		{
			String afterString = WatchStringUtil.getTexts(after);
			String nowString = beforeString.substring(0, start) + afterString + beforeString.substring(end);
			this.mEditText.setText(nowString);
			// If afterTextChanged rejected or shortened the new text, the computed range may not
			// fit, so the cursor moves to the end.
			if (this.mEditText.getText().length() != nowString.length())
			{
				this.mEditText.setSelection(this.mEditText.getText().length());
			}
			else
			{
				// The replacement stays selected, which keeps it pending for the next cycle.
				this.mEditText.setSelection(start, start + afterString.length());
			}
			this.mHandler.postDelayed(this.mFixTimerTask, AUTO_FIXED_TIME_MS);
		}
		else
		{
			// No group contains the range, so the text is fixed as it stands.
			setTextFixed();
		}
	}

	/**
	 * Clears pending state, then removes the selected range or the one character before the
	 * cursor, e.g. "abc" with the cursor at 2 becomes "ac" with the cursor at 1. At position 0
	 * with no selection, nothing changes.
	 */
	final void deleteText()
	{
		synchronized (TIMER_LOCK)
		{
			this.mHandler.removeCallbacks(this.mFixTimerTask);
			this.mBeforeKeyCode = 0;
			this.mBeforeKeyId = 0;

			int start = this.mEditText.getSelectionStart();
			int end = this.mEditText.getSelectionEnd();
			if (start != end)
			{
				if (start > end)
				{
					int temp = start;
					start = end;
					end = temp;
				}
				String beforeString = this.mEditText.getText().toString();
				String nowString = beforeString.substring(0, start) + beforeString.substring(end);
				this.mEditText.setText(nowString);
				this.mEditText.setSelection(start);
			}
			else if (start > 0)
			{
				String beforeString = this.mEditText.getText().toString();
				String nowString = beforeString.substring(0, start - 1) + beforeString.substring(start);
				this.mEditText.setText(nowString);
				this.mEditText.setSelection(start - 1);
			}
		}
	}

	/**
	 * Replaces the selection, or inserts at the cursor, with the text of the given codes and
	 * leaves the cursor after it.
	 */
	final void insertKeyCode(byte[] argKeyCodes)
	{
		String insertText = "";
		for (byte keyCode : argKeyCodes)
		{
			insertText += WatchStringUtil.getText(keyCode);
		}

		this.mEditText.removeTextChangedListener(this);
		String beforeString = this.mEditText.getText().toString();
		int start = this.mEditText.getSelectionStart();
		int end = this.mEditText.getSelectionEnd();
		if (start > end)
		{
			int temp = start;
			start = end;
			end = temp;
		}
		String nowString = beforeString.substring(0, start) + insertText + beforeString.substring(end);
		// The watcher is attached again before setText, so afterTextChanged still filters and
		// length-checks the new text.
		this.mEditText.addTextChangedListener(this);
		this.mEditText.setText(nowString);
		int newCursor = start + insertText.length();
		// afterTextChanged may have restored shorter text: if four characters come back after one
		// was inserted at 4, newCursor 5 is clamped to 4.
		if (newCursor > this.mEditText.getText().length())
		{
			newCursor = this.mEditText.getText().length();
		}
		this.mEditText.setSelection(newCursor);
	}

	/**
	 * Same as insertKeyCode, except that the inserted text stays selected as pending text that a
	 * following key or changeKomoji can replace.
	 */
	final void insertKeyCodeSelection(byte[] argKeyCodes)
	{
		String insertText = "";
		for (byte keyCode : argKeyCodes)
		{
			insertText += WatchStringUtil.getText(keyCode);
		}

		this.mEditText.removeTextChangedListener(this);
		String beforeString = this.mEditText.getText().toString();
		int start = this.mEditText.getSelectionStart();
		int end = this.mEditText.getSelectionEnd();
		if (start > end)
		{
			int temp = start;
			start = end;
			end = temp;
		}
		String nowString = beforeString.substring(0, start) + insertText + beforeString.substring(end);
		this.mEditText.addTextChangedListener(this);
		this.mEditText.setText(nowString);

		int newStart = start;
		int newEnd = start + insertText.length();
		// A rejected insertion would push the selection past the end, so the pending state is
		// dropped and the cursor collapses at start.
		if (newEnd > this.mEditText.getText().length())
		{
			synchronized (TIMER_LOCK)
			{
				this.mHandler.removeCallbacks(this.mFixTimerTask);
				this.mBeforeKeyCode = 0;
				this.mBeforeKeyId = 0;
				newEnd = newStart;
			}
		}

		this.mEditText.setSelection(newStart, newEnd);
	}

	/**
	 * Confirms pending text by cancelling the timer, clearing both before-key fields and
	 * collapsing the selection to its end; with nothing pending it only collapses the selection.
	 */
	final void setTextFixed()
	{
		synchronized (TIMER_LOCK)
		{
			this.mHandler.removeCallbacks(this.mFixTimerTask);
			this.mBeforeKeyCode = 0;
			this.mBeforeKeyId = 0;
			this.mEditText.setSelection(this.mEditText.getSelectionEnd());
		}
	}

	/**
	 * Prefers the kana panel and falls back to the lower-case English one, so at least one of
	 * these must exist in the layout.
	 */
	private void showFirstKeyboard()
	{
		if (mKeyboard[KEYBOARD_KANA] != null)
		{
			mKeyboard[KEYBOARD_KANA].setVisibility(View.VISIBLE);
		}
		else
		{
			mKeyboard[KEYBOARD_ENGLISH_LOW].setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Filters the text through getEnableText and counts its codes. Over the limit, the last
	 * accepted text is restored and the listener is not told. Otherwise the filtered text is kept,
	 * recorded and reported. For example, with a limit of 4 and four codes present, a fifth code
	 * is undone.
	 */
	public void afterTextChanged(Editable argEditable)
	{
		String argString = argEditable.toString();
		String targetString = WatchStringUtil.getEnableText(argString);
		if ((this.mMaxLength > 0) && (WatchStringUtil.getCodes(targetString).length > this.mMaxLength))
		{
			// The watcher is detached while restoring, so the restore does not re-enter this
			// method.
			this.mEditText.removeTextChangedListener(this);
			int cursor = mEditText.getSelectionStart();
			this.mEditText.setText(this.mBeforeText);
			this.mEditText.setSelection(cursor);
			this.mEditText.addTextChangedListener(this);
		}
		else
		{
			// If filtering changed the text, the filtered form is written back and the cursor
			// stays at its old start.
			if (!argString.equals(targetString))
			{
				this.mEditText.removeTextChangedListener(this);
				int cursor = mEditText.getSelectionStart();
				this.mEditText.setText(targetString);
				this.mEditText.setSelection(cursor);
				this.mEditText.addTextChangedListener(this);
			}
			this.mBeforeText = targetString;
			if (this.mListener != null)
			{
				// The flag is true when the accepted text differs from the text given to
				// setInitialize.
				this.mListener.onTextChanged(!targetString.equals(this.mInitializeText), targetString);
			}
		}
	}

	public void beforeTextChanged(CharSequence argCharSequence, int argStart, int argCount, int argAfter)
	{
		// 処理なし
	}

	/**
	 * Fixes pending text and hides every panel.
	 */
	public void close()
	{
		setTextFixed();
		for (int i = 0; i < this.mKeyboard.length; i++)
		{
			if (this.mKeyboard[i] != null)
			{
				this.mKeyboard[i].setVisibility(View.INVISIBLE);
			}
		}
		// Only a visible keyboard is hidden and reported, so repeated close calls fire
		// onKeyboardClose once.
		if (this.mKeyboardView.getVisibility() == View.VISIBLE)
		{
			this.mKeyboardView.setVisibility(View.GONE);
			if (this.mListener != null)
			{
				this.mListener.onKeyboardClose();
			}
		}
	}

	public View getKeyboardView()
	{
		return mKeyboardView;
	}

	public boolean isVisible()
	{
		return (mKeyboardView.getVisibility() == View.VISIBLE);
	}

	public void onTextChanged(CharSequence argCharSequence, int argStart, int argBefore, int argCount)
	{
		// 処理なし
	}

	/**
	 * Focuses the field, fixes pending text and moves the cursor to the end.
	 */
	public void open()
	{
		this.mEditText.requestFocus();
		setTextFixed();

		this.mEditText.setSelection(this.mEditText.getText().length());

		// Only a hidden keyboard is shown and reported, so repeated open calls fire onKeyboardOpen
		// once and the visible panel is kept.
		if (this.mKeyboardView.getVisibility() != View.VISIBLE)
		{
			this.mKeyboardView.setVisibility(View.VISIBLE);

			showFirstKeyboard();
			if (this.mListener != null)
			{
				this.mListener.onKeyboardOpen();
			}
		}
	}

	/**
	 * Sets the baseline text used for the changed flag and reads the length limit from the field's
	 * filters.
	 */
	public void setInitialize(String argString)
	{
		this.mInitializeText = argString;
		// The watcher is detached, so setting the initial text triggers no callback.
		this.mEditText.removeTextChangedListener(this);
		this.mEditText.setText(this.mInitializeText);
		this.mEditText.setSelection(this.mInitializeText.length());
		this.mEditText.addTextChangedListener(this);

		// The first LengthFilter wins; if there is none, mMaxLength keeps its value.
		InputFilter[] filters = this.mEditText.getFilters();
		for (InputFilter filter : filters)
		{
			if (filter instanceof InputFilter.LengthFilter)
			{
				this.mMaxLength = ((InputFilter.LengthFilter) filter).getMax();
				break;
			}
		}
	}

	/**
	 * Tells the host about text edits and about the keyboard opening and closing.
	 */
	public interface OnTextChangedListener
	{
		/**
		 * changed is true when text, already filtered, differs from the string given to
		 * setInitialize.
		 */
		void onTextChanged(boolean changed, String text);

		/**
		 * Called by open only when the keyboard was not already visible.
		 */
		void onKeyboardOpen();

		/**
		 * Called by close only when it hides a visible keyboard.
		 */
		void onKeyboardClose();
	}
}
