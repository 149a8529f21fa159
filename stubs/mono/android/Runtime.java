// Stand-in for the managed runtime's mono.android.Runtime: the host (managed code) is absent, so a
// peer's registration is only kept, by peer class, for the host stand-in and tests to look up.
package mono.android;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Runtime {
    /** Method tables handed in by peers' static initialisers, by peer class. */
    public static final Map<Class<?>, String> registered = new ConcurrentHashMap<>();

    private Runtime() {
    }

    public static void register(String managedType, Class<?> peer, String methods) {
        registered.put(peer, methods);
    }
}
