/*
 * Mutable holder with one getter and setter for each field and no checks on set. The strings stay
 * null and mOwner stays 0 until they are set.
 */
package com.dradania.casiolib.application;

/**
 * 時計から操作するアプリ(パッケージ名, アプリ名, 操作権を持つか).
 */
public class AppControlInfo {
    private String mPackageName;
    private String mAppName;
    private int mOwner;

    public String getPackageName() {
        return mPackageName;
    }

    public void setPackageName(String packageName) {
        mPackageName = packageName;
    }

    public String getAppName() {
        return mAppName;
    }

    public void setAppName(String appName) {
        mAppName = appName;
    }

    public int getOwner() {
        return mOwner;
    }

    public void setOwner(int owner) {
        mOwner = owner;
    }
}
