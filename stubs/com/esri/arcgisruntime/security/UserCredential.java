// Stand-in for the mapping runtime's public API: a user name and password for secured services.
package com.esri.arcgisruntime.security;

public final class UserCredential {
    private final String mUsername;
    private final String mPassword;

    public UserCredential(String username, String password) {
        mUsername = username;
        mPassword = password;
    }
}
