/* Stand-in for Realm's RealmObject (io.realm): the base of stored model classes. */
package io.realm;

import java.util.Collections;

public abstract class RealmObject {
    transient RealmStore store;

    public final boolean isManaged() {
        return store != null;
    }

    /** False once the object has been deleted from its store; unmanaged objects are always valid. */
    public final boolean isValid() {
        return store == null || store.contains(this);
    }

    public final void deleteFromRealm() {
        if (store == null) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        store.deleteAll(Collections.singletonList(this));
    }
}
