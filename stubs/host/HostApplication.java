// Stand-in for the managed app's (the host's) start: on a phone the app's process starts the managed
// runtime, which loads the app's managed types before Android creates the first activity. Here the
// application class starts the runtime stand-in (mono.android.Runtime, which then binds the peers
// loaded after it) as it loads, before Android creates the manifest's receivers (peers too), and
// hands it the host stand-in's code for the managed types of the Java peers that Android, the host
// and the Java parts create. Then FirebaseApp is initialised from the Firebase project's values
// (res/values/values_firebase.xml), which on a phone firebase-common's FirebaseInitProvider does
// (Robolectric starts no manifest providers).
package host;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import com.google.firebase.FirebaseApp;
import com.dradania.protrekconnected.SplashActivity;
import java.lang.invoke.MethodType;
import mono.android.Runtime;

public class HostApplication extends Application {
    static {
        Runtime.init();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Runtime.types.put("PROTREK.Droid.SplashActivity, PROTREK.Droid", (peer, args) -> new Splash((SplashActivity) peer));
        HostEntries.addTypes();
        CommonHost.addTypes();
        MudmasterHost.addTypes();
        FishHost.addTypes();
        LibraryHost.addTypes();
        WatchHost.addTypes();
        FirebaseApp.initializeApp(this);
    }

    /** The managed SplashActivity, the activity Android starts: it opens the launcher. */
    static final class Splash {
        private final SplashActivity activity;

        Splash(SplashActivity activity) {
            this.activity = activity;
        }

        public void onCreate(Bundle savedInstanceState) throws Throwable {
            Runtime.base(activity, "onCreate", MethodType.methodType(void.class, Bundle.class), savedInstanceState);
            activity.startActivity(new Intent(activity, HostActivity.class));
            activity.finish();
        }

        public void onResume() throws Throwable {
            Runtime.base(activity, "onResume", MethodType.methodType(void.class));
        }

        public void onPause() throws Throwable {
            Runtime.base(activity, "onPause", MethodType.methodType(void.class));
        }
    }
}
