package com.dradania.gshockplus2.ext.common.gdpr.xamarin;

import android.content.Context;

import com.dradania.gshockplus2.ext.common.gdpr.util.GdprApplication;
import com.dradania.gshockplus2.ext.common.util.CommonApplication;
import com.dradania.gshockplus2.ext.common.util._Log;

public class WatchIFReceptor {
    static WatchIFReceptor self;

    /**
     * Empties the stored data and reports the outcome to the registered observer on the calling
     * thread.
     */
    private void deleteTableAllData() {
        final boolean[] isSuccess = new boolean[1];
        isSuccess[0] = false;
        // To initialize and obtain Realm Configuration settings.
        GdprApplication.getInstance();
        // The getInstance call above ensures the instance exists, so this call does not throw.
        CommonApplication.initialize(GdprApplication.getApplicationContext());
        isSuccess[0] = WatchIFReceptor$GdprRealm.deleteData();
        // The reported value is false whenever the Realm transaction failed.
        GdprApplication.getInstance().getEXTGdprConsentObserver().sendDatabaseClearResults(isSuccess[0]);
    }

    public static synchronized WatchIFReceptor getInstance() {
        if (self == null) {
            self = new WatchIFReceptor();
        }
        return self;
    }

    /*************************************************************************
     * @brief WatchIFRecepter Notification Receiver
     *
     * @param gdprCallback observer notified of the database clearance result
     * @param context context used to initialize the library
     *
     *************************************************************************/
    public void libraryInitialize(WatchIFReceptor$EXTGdprConsentObserver gdprCallback, Context context) {
        _Log.d("libraryInitialize:");
        // The argument order here is the reverse of GdprApplication.libraryInitialize.
        GdprApplication.libraryInitialize(context, gdprCallback);
    }

    /*************************************************************************
     * @brief Logs the consent state and clears the database
     *
     * @param gdprConsentData GDPR consent state
     *
     *************************************************************************/
    public void sendGdprConsent(WatchIFReceptor$GdprConsentData gdprConsentData) {
        _Log.d("sendGdprConsent:"
                +"gdprConsent:"+ gdprConsentData.gdprConsent
                +" sendGoogleAnalytics:"+ gdprConsentData.sendGoogleAnalytics
                +" sendAdobeAnalytics:"+ gdprConsentData.sendAdobeAnalytics
        );
        // The clear runs for every consent value. The flags above are only logged.
        deleteTableAllData();
    }
}
