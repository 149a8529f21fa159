// Stand-in for the managed runtime's mono.android.TypeManager: there is no managed counterpart to
// create, so activation leaves the Java peer as it is.
package mono.android;

public final class TypeManager {
    private TypeManager() {
    }

    public static void Activate(String typeName, String signature, Object instance, Object[] args) {
    }
}
