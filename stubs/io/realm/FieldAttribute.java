/* Stand-in for Realm's FieldAttribute (io.realm), used by migrations when adding fields. */
package io.realm;

public enum FieldAttribute {
    INDEXED, PRIMARY_KEY, REQUIRED
}
