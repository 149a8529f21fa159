/*
 * Receives a GPX export's success flag and the written URI, or null.
 */
package com.dradania.gshockplus2.ext.fish.domain.usecase.commom;

import android.net.Uri;

public interface MakeGPXfileOutput {
        void finishOutputGPXfile(boolean result, Uri fileUri);
}
