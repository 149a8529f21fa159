/*
 * Four public NTP pool hosts, each enabled. getUrl() is a bare hostname, so SntpClient.requestTime
 * uses its default port 123 for it.
 */
package com.dradania.casiolib.gts;

/**
 * 時刻補正で問い合わせるNTPサーバー. 有効なサーバーすべてに問い合わせ, 3つ以上の応答から補正値を決めます.
 */
public enum NtpServer {
    POOL_0("0.pool.ntp.org", true),
    POOL_1("1.pool.ntp.org", true),
    POOL_2("2.pool.ntp.org", true),
    POOL_3("3.pool.ntp.org", true);

    private final String mUrl;
    private final boolean mEnable;

    NtpServer(String url, boolean enable) {
        mUrl = url;
        mEnable = enable;
    }

    public String getUrl() {
        return mUrl;
    }

    public boolean isEnable() {
        return mEnable;
    }
}
