// Stand-in for the managed app's name-entry page (the host): a text field limited to the length it
// was given, the custom keyboard under it, and a line that shows what the keyboard reports.
package host;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.dradania.casiokeyboard_droid.CustomKeyboardController;

/**
 * Builds its page in code, loads the controller with the intent's text, then opens it; without a
 * max_length extra the LengthFilter gets 0, so the field keeps no characters.
 */
public class KeyboardHostActivity extends Activity implements CustomKeyboardController.OnTextChangedListener {
    public static final String EXTRA_TEXT = "text";
    public static final String EXTRA_MAX_LENGTH = "max_length";

    public EditText editText;
    public TextView report;
    public CustomKeyboardController controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        editText = new EditText(this);
        editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(getIntent().getIntExtra(EXTRA_MAX_LENGTH, 0))});
        page.addView(editText);
        report = new TextView(this);
        page.addView(report);
        controller = new CustomKeyboardController(editText, this, new Handler(), this);
        page.addView(controller.getKeyboardView());
        controller.setInitialize(getIntent().getStringExtra(EXTRA_TEXT));
        setContentView(page);
        controller.open();
    }

    @Override
    public void onTextChanged(boolean changed, String text) {
        report.setText((changed ? "changed: " : "unchanged: ") + text);
    }

    @Override
    public void onKeyboardOpen() {
        report.setText("keyboard open");
    }

    @Override
    public void onKeyboardClose() {
        report.setText("keyboard closed: " + editText.getText());
    }
}
