/* Stand-in for Realm's DynamicRealmObject (io.realm): a stored object written by field name. */
package io.realm;

public class DynamicRealmObject {
    private final Object row;

    DynamicRealmObject(Object row) {
        this.row = row;
    }

    /**
     * This is private here, unlike Realm's public set(String, Object), so callers can only use the
     * typed setters below.
     */
    private void set(String fieldName, Object value) {
        try {
            RealmStore.set(RealmStore.field(row.getClass(), fieldName), row, value);
        } catch (IllegalArgumentException e) {
            throw new IllegalArgumentException("Field '" + fieldName + "' can't hold " + value + ": " + e.getMessage());
        }
    }

    public void setInt(String fieldName, int value) {
        set(fieldName, value);
    }

    public void setLong(String fieldName, long value) {
        set(fieldName, value);
    }

    public void setDouble(String fieldName, double value) {
        set(fieldName, value);
    }

    public void setBoolean(String fieldName, boolean value) {
        set(fieldName, value);
    }
}
