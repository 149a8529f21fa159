/*
 * Reads the largest value of a numeric field across every stored object of a Realm class. Each
 * method opens the default Realm and closes it in finally. getPrimaryLastId returns that maximum
 * or null, and getPrimaryNextId returns the maximum plus one, or 1.
 */
package com.dradania.gshockplus2.ext.mudmaster.data.util;

import io.realm.Realm;

public class MDWRealmUtils {

    public static Integer getPrimaryLastId(Class clazz, String fieldName) {
        Integer id = null;
        Realm realm = null;

        try {
            realm = Realm.getDefaultInstance();
            // max returns null when the class has no rows, which leaves id as null.
            Number lastId = realm.where(clazz).max(fieldName);
            if (lastId != null) {
                id = lastId.intValue();
            }
        } catch (Exception e) {
            // ignore.
        } finally {
            if (realm != null) {
                realm.close();
            }
        }

        return id;
    }

    public static int getPrimaryNextId(Class clazz, String fieldName) {
        int nextId = 1;
        Realm realm = null;

        try {
            realm = Realm.getDefaultInstance();
            Number lastId = realm.where(clazz).max(fieldName);
            if (lastId != null) {
                // Example: a stored maximum of 41 gives 42. intValue truncates a wider number to
                // int.
                nextId = lastId.intValue() + 1;
            }
        } catch (Exception e) {
            // ignore.
        } finally {
            if (realm != null) {
                realm.close();
            }
        }

        return nextId;
    }
}
