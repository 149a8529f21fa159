/*
 * Plain mutable holder for one new mail's sender, date and display text; each value stays null or
 * zero until its setter runs, and getters return whatever was last set.
 */
package com.dradania.casiolib.email;

/**
 * 新着メールの情報(差出人, 日時, 表示用の文字列).
 */
public class NewMailInfo {
    private String mAddress;
    private long mDate;
    private String mDisplayString;

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    public long getDate() {
        return mDate;
    }

    public void setDate(long date) {
        mDate = date;
    }

    public String getDisplayString() {
        return mDisplayString;
    }

    public void setDisplayString(String displayString) {
        mDisplayString = displayString;
    }
}
