/* Stand-in for Realm's DynamicRealm (io.realm): a store seen by class name, as a migration sees it. */
package io.realm;

public class DynamicRealm {
    private final RealmStore store;

    DynamicRealm(RealmStore store) {
        this.store = store;
    }

    public RealmSchema getSchema() {
        return store.schema;
    }

    public void delete(String className) {
        store.clearTable(className);
    }
}
