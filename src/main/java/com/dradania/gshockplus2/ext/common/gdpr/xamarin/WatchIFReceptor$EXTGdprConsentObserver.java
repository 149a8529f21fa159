package com.dradania.gshockplus2.ext.common.gdpr.xamarin;

/**
 * Implemented by the host and called once after each attempt to clear the database.
 */
public interface WatchIFReceptor$EXTGdprConsentObserver {
    /*************************************************************************
     * @brief Database clearance processing result
     *
     * @param isSuccess_ true..Success  false..fail
     *
     *************************************************************************/
    void sendDatabaseClearResults(boolean isSuccess_);
}
