// Stand-in for the managed app's (the host's) application: as the app starts, FirebaseApp is
// initialised from the Firebase project's values (res/values/values_firebase.xml), which on a phone
// firebase-common's FirebaseInitProvider does (Robolectric starts no manifest providers).
package host;

import android.app.Application;

import com.google.firebase.FirebaseApp;

public class HostApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseApp.initializeApp(this);
    }
}
