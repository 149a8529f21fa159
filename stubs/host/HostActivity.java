// Stand-in for the managed app (the host), which is not in this repository: its launcher. It
// initialises the Java parts as the managed app does and offers one button per entry point the
// managed app calls to open a Java screen or control (HostEntries lists them).
package host;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import com.dradania.protrekconnected.R;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class HostActivity extends AppCompatActivity {
    private TextView status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HostEntries.initialise(getApplicationContext());
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        status = new TextView(this);
        status.setId(R.id.host_status);
        list.addView(status);
        for (HostEntries.Entry entry : HostEntries.all()) {
            Button button = new Button(this);
            button.setText(entry.label);
            button.setOnClickListener(v -> entry.action.run(this));
            list.addView(button);
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        setContentView(scroll);
    }

    /** Shows what an entry point or an observer reported. */
    public void showStatus(CharSequence text) {
        status.setText(text);
    }
}
