// Stand-in for firebase-database's DatabaseReference (not served): a path in the in-memory tree of
// FirebaseDatabase; setValue stores the value, prints what it keeps and completes at once without
// an error.
package com.google.firebase.database;

import java.util.concurrent.atomic.AtomicLong;

public class DatabaseReference {
    private static final AtomicLong sPushCount = new AtomicLong();
    private final FirebaseDatabase mDatabase;
    private final String mPath;

    DatabaseReference(FirebaseDatabase database, String path) {
        mDatabase = database;
        mPath = path;
    }

    public DatabaseReference child(String name) {
        return new DatabaseReference(mDatabase, mPath + "/" + name);
    }

    /** A child with a new key that sorts by creation time. */
    public DatabaseReference push() {
        return child(String.format("%013d%06d", System.currentTimeMillis(), sPushCount.incrementAndGet() % 1000000));
    }

    public String getKey() {
        return mPath.substring(mPath.lastIndexOf('/') + 1);
    }

    public void setValue(Object value, CompletionListener listener) {
        mDatabase.mValues.put(mPath, value);
        System.out.println("firebase database keeps " + mPath + " = " + new com.google.gson.Gson().toJson(value));
        if (listener != null) {
            listener.onComplete(null, this);
        }
    }

    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference reference);
    }
}
