// Stand-in for firebase-database's DatabaseError (not served): the error a write reports.
package com.google.firebase.database;

public class DatabaseError {
    private final int mCode;
    private final String mMessage;

    public DatabaseError(int code, String message) {
        mCode = code;
        mMessage = message;
    }

    public int getCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }

    /**
     * Always empty here; Firebase returns the error's stored details.
     */
    public String getDetails() {
        return "";
    }

    @Override
    public String toString() {
        return "DatabaseError: " + mMessage;
    }
}
