// Stand-in for the managed app (the host): what it initialises at start and the entry points it
// calls, one button each on HostActivity. Each part of the program adds its own entries here.
package host;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import com.dradania.casiolib.application.CasioLib;
import com.dradania.casiolib.application.CasioLibApplicationApi;
import com.dradania.casiolib.application.CasioLibConfig;
import com.dradania.casiolib.ble.client.GattClientService;
import md5d0a04015aae7ff2abf80a42134126ca6.CasioLibApplicationApiImpl;
import java.util.ArrayList;
import java.util.List;

public final class HostEntries {
    public interface Action {
        void run(HostActivity host);
    }

    public static final class Entry {
        public final String label;
        public final Action action;

        Entry(String label, Action action) {
            this.label = label;
            this.action = action;
        }
    }

    private HostEntries() {
    }

    /** The watch library's service, once bound. */
    static GattClientService gattClientService;

    /** Initialises the Java parts as the managed app does at start. */
    static void initialise(Context context) {
        CasioLibApplicationApi.setApplicationApi(new CasioLibApplicationApiImpl());
        CasioLib.getInstance().init(context, CasioLibConfig.load(context));
        GattClientService.bindService(context, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // Robolectric's start hands no binder unless a test registers the service's.
                if (binder instanceof GattClientService.LocalBinder) {
                    gattClientService = ((GattClientService.LocalBinder) binder).getService();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                gattClientService = null;
            }
        });
        CommonHost.initialise();
        GravitymasterHost.initialise(context);
    }

    static List<Entry> all() {
        List<Entry> entries = new ArrayList<>();
        GravitymasterHost.addEntries(entries);
        return entries;
    }
}
