// Stand-in for firebase-config's FirebaseRemoteConfig (not served): there is no remote server, so
// a fetch completes at once with nothing new and the values read are the defaults set.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    private final Map<String, Object> mDefaults = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public synchronized void setDefaults(Map<String, Object> defaults) {
        mDefaults.putAll(defaults);
    }

    public Task<Void> fetch(long cacheExpirationSeconds) {
        return Tasks.forResult(null);
    }

    public boolean activateFetched() {
        return false;
    }

    public synchronized boolean getBoolean(String key) {
        Object value = mDefaults.get(key);
        // Only "true", ignoring case, counts as true here; Firebase also takes 1, t, yes, y and
        // on.
        return value != null && Boolean.parseBoolean(value.toString());
    }

    public synchronized long getLong(String key) {
        Object value = mDefaults.get(key);
        return value == null ? 0L : Long.parseLong(value.toString());
    }

    public Info getInfo() {
        return new Info();
    }

    public static class Info {
        public Settings getConfigSettings() {
            return new Settings();
        }
    }

    public static class Settings {
        public boolean isDeveloperModeEnabled() {
            return false;
        }
    }
}
