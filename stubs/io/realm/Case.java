/* Stand-in for Realm's Case (io.realm): whether string conditions match case. */
package io.realm;

public enum Case {
    SENSITIVE, INSENSITIVE
}
