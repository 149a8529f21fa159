/* Stand-in for Realm's RealmFieldType (io.realm): the stored type of a field. */
package io.realm;

public enum RealmFieldType {
    INTEGER, BOOLEAN, STRING, BINARY, DATE, FLOAT, DOUBLE, OBJECT, LIST
}
