/*
 * Mutable holder of one mail account's settings, with a plain getter and setter for each field and
 * no checks. Until set, the strings are null, the port is 0, the three flags are false and
 * mNewestData is 0. The getter names vary: getUseSSL, isImap and isEnabled, with the setters
 * setIsImap and setIsEnabled.
 */
package com.dradania.casiolib.application;

/**
 * メール着信通知で確認するメールアカウント.
 */
public class MailAccountInfo {
    private String mAddress;
    private String mAccountName;
    /**
     * The password is stored exactly as given and getAccountPassword returns that same String.
     */
    private String mAccountPassword;
    private String mDescription;
    private String mServerName;
    /**
     * Any int is accepted. Nothing ties the port to mUseSSL or mImap.
     */
    private int mServerPort;
    private boolean mUseSSL;
    private boolean mImap;
    private boolean mEnabled;
    /**
     * setNewestData stores any long as it is, and nothing in this class reads or compares it.
     */
    private long mNewestData;

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    public String getAccountName() {
        return mAccountName;
    }

    public void setAccountName(String accountName) {
        mAccountName = accountName;
    }

    public String getAccountPassword() {
        return mAccountPassword;
    }

    public void setAccountPassword(String accountPassword) {
        mAccountPassword = accountPassword;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public String getServerName() {
        return mServerName;
    }

    public void setServerName(String serverName) {
        mServerName = serverName;
    }

    public int getServerPort() {
        return mServerPort;
    }

    public void setServerPort(int serverPort) {
        mServerPort = serverPort;
    }

    public boolean getUseSSL() {
        return mUseSSL;
    }

    public void setUseSSL(boolean useSSL) {
        mUseSSL = useSSL;
    }

    public boolean isImap() {
        return mImap;
    }

    public void setIsImap(boolean imap) {
        mImap = imap;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setIsEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public long getNewestData() {
        return mNewestData;
    }

    public void setNewestData(long newestData) {
        mNewestData = newestData;
    }
}
