package com.dradania.gshockplus2.ext.mudmaster.domain.usecase.common;

import android.net.Uri;

/**
 * Called once per createGPXfile: true with the written document's URI, or false with null.
 */
public interface MakeGPXfileOutput {
    void finishOutputGPXfile(boolean isSuccess ,Uri fileUri);
}
