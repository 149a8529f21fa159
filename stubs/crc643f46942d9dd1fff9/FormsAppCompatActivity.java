// Stand-in for the managed UI framework's FormsAppCompatActivity, the base of the host's main peer.
package crc643f46942d9dd1fff9;

import android.support.v7.app.AppCompatActivity;

public class FormsAppCompatActivity extends AppCompatActivity {
    public FormsAppCompatActivity() {
    }

    /** The support library's activity takes no content layout id; the managed side sets its content. */
    public FormsAppCompatActivity(int contentLayoutId) {
    }
}
