// Stand-in for the managed runtime's mono.android.TypeManager: activation hands the new Java peer and
// its constructor arguments to the host stand-in's code for the managed type (Runtime.types), which
// makes the peer's managed object; a type the host has no code for leaves the peer without one.
package mono.android;

public final class TypeManager {
    private TypeManager() {
    }

    public static void Activate(String typeName, String signature, Object instance, Object[] args) {
        Runtime.activate(typeName, instance, args);
    }
}
