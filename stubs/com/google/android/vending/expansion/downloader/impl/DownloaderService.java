// Stand-in for the APK-expansion downloader service. Its licence check always refuses (no licence
// server stands behind it), so nothing is ever downloaded.
package com.google.android.vending.expansion.downloader.impl;

import android.app.IntentService;
import android.content.Intent;

public abstract class DownloaderService extends IntentService {
    public DownloaderService() {
        super("DownloaderService");
    }

    public abstract String getPublicKey();

    public abstract byte[] getSALT();

    public abstract String getAlarmReceiverClassName();

    @Override
    protected void onHandleIntent(Intent intent) {
        // The licence server refuses: the download does not start.
    }
}
