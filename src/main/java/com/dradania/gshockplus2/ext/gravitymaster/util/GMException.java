/*
 * An exception carrying a GMError code. getMessage looks up the code's string each time it is
 * called, through the application held by WatchIFReceptor, so the text follows the current
 * resources and that field must be set.
 */
package com.dradania.gshockplus2.ext.gravitymaster.util;

import com.dradania.gshockplus2.ext.gravitymaster.xamarin.WatchIFReceptor;

/**
 * AlertDialog表示用Exception
 */
public class GMException extends Exception {

    private GMError gmError;

    public GMException(GMError gmError) {
        this.gmError = gmError;
    }

    public GMError getGmError() {
        return gmError;
    }

    @Override
    public String getMessage(){
        return WatchIFReceptor.gravitymasterApplication.getApplicationContext().getResources().getString(gmError.getMessageId());
    }
}
