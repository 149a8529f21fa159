/*
 * Process-wide singleton that keeps an application Context and sets up Realm's default
 * configuration once. initialize() must run before getInstance(), which throws otherwise. The
 * private constructor opens the named database with CMMigration. If Realm still reports that a
 * migration is needed, it falls back to a configuration that deletes the database instead.
 */
package com.dradania.gshockplus2.ext.common.util;

import android.content.Context;

import com.dradania.gshockplus2.ext.gravitymaster.R;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.exceptions.RealmMigrationNeededException;

public class CommonApplication {

    public static final String TWITTER_KEY = "YOUR_TWITTER_KEY";
    public static final String TWITTER_SECRET = "YOUR_TWITTER_SECRET";

    private static Context mContext;
    static CommonApplication self = null;

    private CommonApplication(Context context) {
        mContext = context;
        Realm.init(context);
        RealmConfiguration config = null;
        try {
            // The schema version CMMigration ends at, the one the data transfer opens too. The
            // fallback below uses the same name and version, so both must change together.
            config = new RealmConfiguration
                    .Builder()
                    .name(context.getString(R.string.gravitymaster_db_name))
                    .migration(new CMMigration())
                    .schemaVersion(CMMigration.CURRENT_VERSION)
                    .build();
            // Opening and closing once forces the schema check now, so a migration failure is
            // caught here rather than on a later open.
            Realm.getInstance(config).close();
        } catch (RealmMigrationNeededException e) {
            _Log.d("" + e.getMessage());
            // This fallback drops the migration, so existing stored data is discarded whenever the
            // schema does not match.
            config
                    = new RealmConfiguration
                    .Builder()
                    .name(context.getString(R.string.gravitymaster_db_name))
                    .deleteRealmIfMigrationNeeded()
                    .schemaVersion(CMMigration.CURRENT_VERSION)
                    .build();
        }

        // Whichever configuration was built becomes the default that later
        // Realm.getDefaultInstance() calls use.
        Realm.setDefaultConfiguration(config);
    }

    public static CommonApplication getInstance() {
        if (self == null) {
            throw new RuntimeException("CommonApplication should be initialized!");
        }
        return self;
    }

    /**
     * The synchronized null check builds only one instance; a later call with another context is
     * ignored.
     */
    public static synchronized void initialize(Context context) {
        if (self == null) {
            self = new CommonApplication(context);
        }
    }

    public Context getApplicationContext() {
        return mContext;
    }
}
