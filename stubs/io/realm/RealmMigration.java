/* Stand-in for Realm's RealmMigration (io.realm): run when a store's schema version is older. */
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
