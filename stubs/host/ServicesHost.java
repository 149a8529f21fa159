// Stand-in for the managed app's (the host's) part in the watch library's background jobs: what
// the app and the phone give them at start, its service wrapper's peer (handed to the library as
// its service is bound), and what the library reports back to that wrapper and the app's mail
// listener (their code: WatchHost), which the launcher shows on a line under its status (each job's
// latest report) and which is printed. The jobs start on the library's own triggers (the watch's
// requests, alarms, the phone's broadcasts). Data given at start (README):
//   -Dsntp.offset=<seconds>: a local SNTP server (stubs/server) answers with this machine's clock
//     plus that offset; the library's SNTP host names point at it (server_address_<host>);
//   -Dgeoplugin.country=<code>: a local GeoPlugin service answers that country for this machine;
//   -Dwatch.serial=<module id>=<serial>,<model name>,<warranty start>,<warranty period>: a watch
//     the local watch-serial service knows, reached through the server_url setting;
//   -Dprivacy=<choices>: the user's privacy answer (mandatory, google_analytics, adobe_analytics),
//     passed to PrivacySettings.setSettings as the app passes it;
//   -Dfirebase.config=<key>=<value>;...: what the Firebase project's remote config holds (its
//     stand-in fetches nothing, so they are set as its values);
//   -Dcognito.identity=<id>: the identity Cognito gave the phone on an earlier run (the SDK's store);
//   -Dphone.battery=<percent>: the phone's battery, as its sticky battery broadcast tells it;
//   -Dmail.account=<user>,<password>,<pop3|imap>,<sender>@<minutes ago>,...: a mailbox on a local
//     POP3/IMAP server, stored as the user's mail account with new-mail alerts on.
package host;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amazonaws.auth.AWSCognitoIdentityProvider;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Regions;
import com.dradania.casiolib.application.CasioLib;
import com.dradania.casiolib.application.MailAccountInfo;
import com.dradania.casiolib.application.PrivacySettings;
import com.dradania.casiolib.ble.client.GattClientService;
import com.dradania.casiolib.gts.NtpServer;
import com.dradania.casiolib.util.CasioLibPrefs;
import com.dradania.protrekconnected.R;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import md5d0a04015aae7ff2abf80a42134126ca6.ServiceWrapper;
import server.GeoPluginServer;
import server.MailboxServer;
import server.SntpServer;
import server.WatchSerialServer;

final class ServicesHost {
    static final Map<String, String> reports = new LinkedHashMap<>();
    static ServiceWrapper wrapper;
    private static Activity launcher;
    private static TextView line;

    private ServicesHost() {
    }

    /** Gives the jobs what the app and the phone give them; called once the library is initialised. */
    static void initialise(Context context) {
        try {
            serve(context);
        } catch (IOException e) {
            report("start", "servers not started: " + e.getMessage());
        }
        String battery = System.getProperty("phone.battery", "");
        if (!battery.isEmpty()) {
            context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                    .putExtra(BatteryManager.EXTRA_LEVEL, Integer.parseInt(battery)).putExtra(BatteryManager.EXTRA_SCALE, 100));
        }
        String identity = System.getProperty("cognito.identity", "");
        if (!identity.isEmpty()) {
            ((AWSCognitoIdentityProvider) new CognitoCachingCredentialsProvider(context, "YOUR_COGNITO_IDENTITY_POOL_ID",
                    Regions.AP_NORTHEAST_1).getIdentityProvider()).identityChanged(identity);
        }
        Map<String, Object> remoteConfig = new HashMap<>();
        for (String entry : System.getProperty("firebase.config", "").split(";")) {
            if (entry.contains("=")) remoteConfig.put(entry.split("=", 2)[0], entry.split("=", 2)[1]);
        }
        FirebaseRemoteConfig.getInstance().setDefaults(remoteConfig);
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                if (activity instanceof HostActivity && activity != launcher) show(activity);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle state) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /** The local servers named at start, and the settings that point the library at them. */
    private static void serve(Context context) throws IOException {
        String offset = System.getProperty("sntp.offset", "");
        if (!offset.isEmpty()) {
            SntpServer sntp = new SntpServer(Math.round(Double.parseDouble(offset) * 1000), 2);
            for (NtpServer server : NtpServer.values()) {
                CasioLibPrefs.getSharedPreferences(context).edit().putString("server_address_" + server.getUrl(), sntp.getAddress()).commit();
            }
        }
        String country = System.getProperty("geoplugin.country", "");
        if (!country.isEmpty()) {
            GeoPluginServer geoPlugin = new GeoPluginServer(Collections.singletonMap("127.0.0.1", country));
            CasioLibPrefs.getSharedPreferences(context).edit().putString("server_address_www.geoplugin.net", geoPlugin.getAddress()).commit();
        }
        String[] serial = System.getProperty("watch.serial", "").split("=", 2);
        if (serial.length == 2) {
            String[] values = serial[1].split(",", 4);
            WatchSerialServer serialServer = new WatchSerialServer();
            serialServer.watches.put(serial[0], new WatchSerialServer.Watch(values[0], values[1], values[2], values[3]));
            CasioLib.getInstance().getConfig().mServerUrl = serialServer.getUrl();
        }
        String[] mail = System.getProperty("mail.account", "").split(",");
        if (mail.length >= 3) {
            MailboxServer mailbox = new MailboxServer("imap".equals(mail[2]), mail[0], mail[1]);
            for (int i = 3; i < mail.length; i++) {
                int at = mail[i].lastIndexOf('@');
                mailbox.addMail(mail[i].substring(0, at), System.currentTimeMillis()
                        - TimeUnit.MINUTES.toMillis(Long.parseLong(mail[i].substring(at + 1))));
            }
            // the phone's own id keys the stored password
            if (Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) == null) {
                Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c21d4e8b706");
            }
            MailAccountInfo account = new MailAccountInfo();
            account.setAddress(mail[0]);
            account.setAccountName(mail[0]);
            account.setAccountPassword(mail[1]);
            account.setServerName("127.0.0.1");
            account.setServerPort(mailbox.getPort());
            account.setIsImap("imap".equals(mail[2]));
            account.setIsEnabled(true);
            CasioLib.getInstance().getDBHelper().insertOrUpdateMailAccountInfo(account);
            CasioLibPrefs.setEnabledIncomingMailAlertNotification(context, true);
        }
    }

    /** The app's answers and listeners, once the library's service is bound (HostEntries binds it). */
    static void listen(Context context, GattClientService service) {
        String privacy = System.getProperty("privacy");
        if (privacy != null) {
            PrivacySettings.Settings settings = PrivacySettings.getSettings(context);
            settings.mMandatory = privacy.contains("mandatory");
            settings.mOptionGoogleAnalytics = privacy.contains("google_analytics");
            settings.mOptionAdobeAnalytics = privacy.contains("adobe_analytics");
            PrivacySettings.setSettings(service, settings, saved -> report("privacy", "privacy answer " + settings + (saved ? " saved" : " not saved")));
        }
        // the managed app's wrapper of the library's service (its code: WatchHost), handed to it for the
        // extra BLE events and the service's lifecycle (for the connection state and location settings
        // at the connect: WatchHost)
        wrapper = new ServiceWrapper();
        service.addOnExtraBleEventListener(wrapper);
        service.addServiceLifecycleCallbacks(wrapper);
    }

    /** Keeps the job's latest report, prints it and shows the reports on the launcher. */
    static synchronized void report(String job, String text) {
        reports.put(job, text);
        System.out.println("library " + job + ": " + text);
        if (launcher != null) launcher.runOnUiThread(() -> show(launcher));
    }

    private static synchronized void show(Activity activity) {
        if (activity != launcher) {
            launcher = activity;
            TextView status = activity.findViewById(R.id.host_status);
            line = new TextView(activity);
            ((ViewGroup) status.getParent()).addView(line, ((ViewGroup) status.getParent()).indexOfChild(status) + 1);
        }
        line.setText(String.join("\n", reports.values()));
    }
}
