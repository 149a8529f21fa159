/*
 * Sets up the feature's shared services from a host-supplied Context: it stores the context
 * statically, initializes Realm, starts Stetho with a Realm inspector, builds the database
 * configuration and finally initializes CommonApplication. getApplicationContext returns whichever
 * context the latest constructor call stored.
 */
package com.dradania.gshockplus2.ext.gravitymaster.util;

import android.content.Context;

import com.dradania.gshockplus2.ext.common.util.CMMigration;
import com.dradania.gshockplus2.ext.common.util.CommonApplication;
import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.facebook.stetho.Stetho;
import com.uphyca.stetho_realm.RealmInspectorModulesProvider;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.exceptions.RealmMigrationNeededException;

/**
 * 独自のApplicationクラス
 * 各種初期化を投下している  in:Context
 */
public class GravitymasterApplication{

    private static final String TWITTER_KEY = "YOUR_TWITTER_KEY";
    private static final String TWITTER_SECRET = "YOUR_TWITTER_SECRET";

    //selfはこのクラス内では設定されない
    static GravitymasterApplication self = null;
    private static Context mContext = null;

    /**
     * This is applications constructor
     */

    public GravitymasterApplication(Context context) {
        mContext = context;
        // Realm.init must run before any RealmConfiguration is built below.
        Realm.init(context);

        //Stethoの初期化を行う
        Stetho.initialize(
            Stetho.newInitializerBuilder(context)
                .enableDumpapp(Stetho.defaultDumperPluginsProvider(context)) // For shell access
                .enableWebKitInspector(RealmInspectorModulesProvider.builder(context).build()) // For management and setup
                .build());

        //DB設定の生成
        try {
            // Uses the database name from resources, CMMigration and schema version 4. If this
            // throws RealmMigrationNeededException, the message is logged and a second
            // configuration with the same name and version is built, one that allows deleting the
            // file when a migration is needed.
            new RealmConfiguration.Builder()
                    .name(mContext.getString(R.string.gravitymaster_db_name))
                    .migration(new CMMigration())
                    .schemaVersion(4)
                    .build();
        }catch(RealmMigrationNeededException e){
            _Log.d("" + e.getMessage());
            new RealmConfiguration.Builder()
                    .name(mContext.getString(R.string.gravitymaster_db_name))
                    .deleteRealmIfMigrationNeeded()
                    .schemaVersion(4)
                    .build();
        }

        // Runs last, after Realm and Stetho are ready; GFont takes its context from
        // CommonApplication.
        CommonApplication.initialize(mContext);
    }

    public static synchronized GravitymasterApplication getInstance(){
        return self ;
    }

    public Context getApplicationContext() {
        return mContext;
    }
}
